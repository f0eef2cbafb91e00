/*
 * Prepares background services on the shared NearConn. It creates the updater and the search
 * notifier, runs the updater on this thread, and then starts GPS where it is supported.
 */
package valroNo;

import unnamed.UpdaterHost;
import unnamed.XmlParser;
import unnamed.GpsHost;
import unnamed.GpsSupport;
import unnamed.Notifier;

final class BackgroundInitTask implements Runnable {
    private final NearConn conn;

    BackgroundInitTask(final NearConn conn) {
	this.conn = conn;
    }

    public final void run() {
        try {
	conn.updater = new UpdaterHost();
	conn.userSearchAgent = new Notifier();
	// If this throws, GPS is never started and the catch below swallows the exception.
	conn.updater.run();
	// start GPS only where it is available
	if (GpsSupport.isAvailable()) {
	    conn.gpsAgent = new GpsHost();
	    conn.gpsAgent.start();
	}
            String closeClient;
	closeClient = XmlParser.getTagValue(NearConn.userXml, "closeClient");
            closeClient.equals("0");

        } catch (Exception ex) {

        }
    }
}
