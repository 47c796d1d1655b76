package org.ellalix.msa;

/**
 * Plain stand-in for the device-id reader: it reads no hardware id, so the id is empty.
 */
public class DeviceIdHelper {

    private static final DeviceIdHelper instance = new DeviceIdHelper();

    public static DeviceIdHelper getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return "";
    }
}
