/*
 * Wraps an arbitrary payload as a UI event that handlers can mark as consumed. It also offers a
 * static helper that fetches an image over a connector address.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;

public class UiEvent {
    private Object data;
    private boolean consumed;

    /**
     * The kind argument is not kept; only the payload is stored.
     */
    public UiEvent(Object obj, int kind) {
        this.data = obj;
    }

    public UiEvent(final Object data) {
        this.data = data;
    }

    public final Object getData() {
        return this.data;
    }

    /**
     * Returns null, not a failed cast, when the payload is not a Widget.
     */
    public final Widget getWidget() {
        Widget widget;
        if (this.data instanceof Widget) {
            widget = (Widget) this.data;
        } else {
            widget = null;
        }

        return widget;
    }

    public final void markConsumed() {
        this.consumed = true;
    }

    public final boolean isConsumed() {
        return this.consumed;
    }

    public UiEvent() {
    }

    /**
     * Opens the address as a content connection and reads the image bytes in one of two ways. A
     * known length reads exactly that many bytes. A length of -1 reads one byte at a time into a
     * growing buffer until end of stream. Any exception while opening, reading or decoding leaves
     * the image null, so callers get null. The finally block closes the stream, the connection and
     * the buffer, whichever were opened.
     */
    public static Image loadRemoteImage(final String address) {


        DataInputStream in = null;
        Image im = null;
        ContentConnection ci = null;
        ByteArrayOutputStream o = null;
        try {

            ci = (ContentConnection) Connector.open(address);
            System.out.println("loadRemoteImage");
            in = ci.openDataInputStream();
            int length;
            // getLength returns -1 when the server gives no content length, which selects the
            // unbounded read.
            if ((length = (int) ci.getLength()) != -1) {
                byte imageData[] = new byte[length];
                in.readFully(imageData);
                im = Image.createFromBytes(imageData, 0, imageData.length);

            } else {
                o = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    o.write(b);

                }
                byte imageData[] = o.toByteArray();
                o.close();
                im = Image.createFromBytes(imageData, 0, imageData.length);

            }
        } catch (Exception ex) {


        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (ci != null) {
                    ci.close();
                }
                if (o != null) {
                    o.close();
                }

            } catch (IOException e) {
                // a failing close is not swallowed
                throw new RuntimeException(e.toString());
            }
        }
        System.out.println("loadImage im" + im);
        if (im == null) {
            return null;
        }
        return im;

    }
}
