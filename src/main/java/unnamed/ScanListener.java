package unnamed;

/**
 * Receives the results of a Bluetooth inquiry from BluetoothScanner.
 */
public interface ScanListener {
    void onDeviceFound(String name, String address);

    void onInquiryFinished();

    void onRetrieveFinished();
}
