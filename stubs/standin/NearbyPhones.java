// Stand-in for the phones near the user: a discoverable device on bluecove-emu's emulated radio for
// every ADDR.deviceName in users.properties but the phone's own, named so (by the radio's config).
package standin;

import com.intel.bluetooth.emu.DeviceManagerService;
import com.intel.bluetooth.rmi.Client;
import java.util.Properties;
import javax.bluetooth.DiscoveryAgent;

public final class NearbyPhones {
    public static void main(String[] args) throws Exception {
        start();
    }

    /**
     * Joins the radio of bluecove.emu.rmiRegistryPort: the EmuServer process (default port 8090), or
     * with "0" the radio in this JVM (call this before the MIDlet's first Bluetooth use).
     */
    public static void start() throws Exception {
        String file = WebServer.file();
        if (System.getProperty("bluecove.emulator.properties") == null) {
            System.setProperty("bluecove.emulator.properties", file);
        }
        Properties d = WebServer.read(file);
        DeviceManagerService radio = (DeviceManagerService) Client.getService(DeviceManagerService.class, false,
                System.getProperty("bluecove.emu.rmiRegistryHost"), System.getProperty("bluecove.emu.rmiRegistryPort"));
        for (String key : d.stringPropertyNames()) {
            String addr = key.replace(".deviceName", "");
            if (key.endsWith(".deviceName") && !addr.equals(d.getProperty("phone"))) {
                long a = radio.createNewDevice(null, addr).getAddress();
                radio.setLocalDeviceDiscoverable(a, DiscoveryAgent.GIAC);
                // a device that stops polling is dropped by the radio
                new Thread(() -> {
                    while (radio.pollCommand(a) != null) {
                    }
                }, addr).start();
                System.out.println("nearby phone " + addr + " " + d.getProperty(key));
            }
        }
    }
}
