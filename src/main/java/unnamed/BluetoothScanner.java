/*
 * Runs Bluetooth device discovery through the JSR-82 DiscoveryAgent and reports each found device
 * and the end of the inquiry to a ScanListener. startSearch clears earlier results, records the
 * start time and begins a general inquiry with this object as the DiscoveryListener.
 * deviceDiscovered then fills two parallel vectors of devices and display names, and
 * inquiryCompleted clears the searching flag and stamps the end time. getDeviceAddresses and
 * getDeviceNames join those vectors into comma-separated strings.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

public final class BluetoothScanner extends Thread  implements DiscoveryListener   {

    private LocalDevice localDevice;
    private DiscoveryAgent discoveryAgent;
    private ScanListener listener;
    /**
     * Grows together with foundNames in deviceDiscovered, one entry each per device, so index i in
     * both vectors refers to the same device.
     */
    private Vector foundDevices = new Vector();
    private Vector foundNames = new Vector(0);

    private Date searchStarted;
    private Date searchEnded;
    private Date lastRetrieved;
    private boolean searching = false;
    public final Date getSearchStarted() {
        return this.searchStarted;
    }
    public final Date getLastRetrieved() {
        return this.lastRetrieved;
    }
    public final Date getSearchEnded() {
        return this.searchEnded;
    }
    /**
     * Joins addresses with commas and no spaces, so two devices give "A,B"; with no devices the
     * result is the empty string.
     */
    public final String getDeviceAddresses() {
        String out = "";
        if(this.foundDevices != null) {
            for(int i = 0; i < this.foundDevices.size(); ++i) {
                RemoteDevice device = (RemoteDevice)this.foundDevices.elementAt(i);
                String address = device.getBluetoothAddress();
                out = out + (i > 0?",":"") + address;
            }
        }

        return out;
    }
    public final String getDeviceNames() {
        String out = "";
        // Reading the names also records lastRetrieved.
        this.lastRetrieved = new Date();

        for(int i = 0; i < this.foundNames.size(); ++i) {
            out = out + (i > 0?",":"") + (String)this.foundNames.elementAt(i);
        }

        return out;
    }
    public final boolean isSearching() {
        return this.searching;
    }

    public final void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        try {
            System.out.println("device found");
            String address = btDevice.getBluetoothAddress();
            this.foundDevices.addElement(btDevice);

            String friendlyName;
            try {
                // false asks for the cached name without contacting the device; an empty name or
                // an exception falls back to the Bluetooth address.
                friendlyName = btDevice.getFriendlyName(false);
                if(friendlyName.equals("")) {
                    friendlyName = address;
                }

                this.foundNames.addElement(friendlyName);
            } catch (Exception e) {
                this.foundNames.addElement(address);
                friendlyName = address;
            }

            // Exceptions here, including ones from the listener, are swallowed so the discovery
            // callback returns normally.
            this.listener.onDeviceFound(friendlyName, address);
        } catch (Exception e) {
        }
    }

    public final void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
    }

    public final void serviceSearchCompleted(int transID, int respCode) {
    }

    /**
     * Called by the stack at the end of an inquiry, or directly by startSearch with INQUIRY_ERROR.
     * onInquiryFinished runs before searching is cleared, and onRetrieveFinished runs after
     * searchEnded is set.
     */
    public final void inquiryCompleted(int discType) {
        System.out.println("bluetooth search is over");
        this.listener.onInquiryFinished();
        this.searching = false;
        this.searchEnded = new Date();
        System.out.println("retrieve is over");
        this.listener.onRetrieveFinished();
    }

    /**
     * Synchronized so that two callers cannot interleave the flag update and the clearing of
     * results; running records whether a search was already active before this call.
     */
    public final synchronized void startSearch(ScanListener scanListener) {
        this.searchStarted = new Date();
        this.listener = scanListener;
        boolean running = this.searching;
        this.searching = true;
        // A restart discards the devices found by the earlier search.
        this.clearResults();
        System.out.println("running lookaround thread");

        try {
            this.localDevice = LocalDevice.getLocalDevice();
            this.discoveryAgent = this.localDevice.getDiscoveryAgent();
            this.discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
            System.out.println("search started");
        } catch (BluetoothStateException e) {
            // No inquiry started (no radio, or one is still running and will end the search).
            if (!running) {
                inquiryCompleted(DiscoveryListener.INQUIRY_ERROR);
            }
        }

    }

    public final void clearResults() {
        this.foundDevices.removeAllElements();
        this.foundNames.removeAllElements();
    }
    /**
     * Uses the local device's friendly name, falling back to its address when that name is empty
     * or reading it throws.
     */
    public static String getDeviceDisplayName(LocalDevice device) {
        String deviceName = device.getBluetoothAddress();
        String friendlyName;
        try {
            friendlyName = device.getFriendlyName();
        }
        catch (Exception e) {
            friendlyName = deviceName;
        }
        return friendlyName.length() == 0 ? deviceName : friendlyName;
    }
}
