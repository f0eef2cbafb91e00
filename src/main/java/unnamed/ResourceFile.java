package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource file of the jar, plain UTF-8 text: "theme NAME" and "l10n BUNDLE LANG" open a section
 * whose "key=value" lines follow ("\n" in a value is a newline); "image NAME PATH" names an image
 * of the jar; "#" starts a comment line.
 */
public final class ResourceFile {
    private final Vector themeNames = new Vector();
    private final Hashtable sections = new Hashtable();
    private final Hashtable imagePaths = new Hashtable();
    private final Hashtable images = new Hashtable();

    private ResourceFile() {
    }

    static byte[] read(String path) throws IOException {
        InputStream in = ResourceFile.class.getResourceAsStream(path);
        // getResourceAsStream gives null for a missing path, and that becomes an IOException so
        // callers handle a single case.
        if (in == null) {
            throw new IOException("missing " + path);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read returns -1 only at the end of the stream. Each pass writes only the n bytes that
        // were read.
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads the file; a missing or unreadable file throws a RuntimeException.
     */
    public static ResourceFile open(String path) {
        ResourceFile file = new ResourceFile();
        String text;
        try {
            text = new String(read(path), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        Hashtable section = null;
        int start = 0;
        while (start < text.length()) {
            // Splits on \n only; the trim below removes the \r of CRLF lines.
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("theme ")) {
                // Sections are keyed with their prefix, so a theme and a bundle of the same name
                // do not collide.
                String name = line.substring(6).trim();
                file.themeNames.addElement(name);
                section = new Hashtable();
                file.sections.put("theme " + name, section);
            } else if (line.startsWith("l10n ")) {
                section = new Hashtable();
                // The whole trimmed line is the key, so getLocalization matches it only when
                // single spaces separate the parts, e.g. "l10n main en".
                file.sections.put(line, section);
            } else if (line.startsWith("image ")) {
                int space = line.indexOf(' ', 6);
                // The name runs from after "image " to the next space, and the rest of the line is
                // the path.
                file.imagePaths.put(line.substring(6, space), line.substring(space + 1).trim());
            } else if (section != null && line.indexOf('=') > 0) {
                String value = line.substring(line.indexOf('=') + 1);
                // Each two-character escape \n becomes one newline character.
                for (int i; (i = value.indexOf("\\n")) >= 0;) {
                    value = value.substring(0, i) + "\n" + value.substring(i + 2);
                }
                // A later duplicate key in the same section overwrites the earlier one.
                section.put(line.substring(0, line.indexOf('=')).trim(), value);
            }
        }
        return file;
    }

    public final String[] getThemeNames() {
        String[] names = new String[themeNames.size()];
        // Returns a copy, so callers cannot change the stored list.
        themeNames.copyInto(names);
        return names;
    }

    public final Hashtable getTheme(String name) {
        return (Hashtable) sections.get("theme " + name);
    }

    /**
     * The strings of the bundle in the language, or null when the file has no such bundle.
     */
    public final Hashtable getLocalization(String bundle, String language) {
        return (Hashtable) sections.get("l10n " + bundle + " " + language);
    }

    /**
     * The named image, or null when the file names no such image or it cannot be read.
     */
    public final Image getImage(String name) {
        Image image = (Image) images.get(name);
        String path = (String) imagePaths.get(name);
        // Each image decodes once per name and is then cached. A failed read is not cached, so it
        // is tried again on the next call.
        if (image == null && path != null) {
            try {
                image = LazyImage.fromBytes(read(path));
                images.put(name, image);
            } catch (IOException e) {
                return null;
            }
        }
        return image;
    }

    /**
     * A named resource of the file: its image.
     */
    public final Object getResource(String name) {
        return getImage(name);
    }
}
