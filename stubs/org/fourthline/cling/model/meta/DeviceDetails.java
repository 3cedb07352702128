// Cling stand-in: the device description fields the app shows (friendly name, serial number).
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;
    private final String serialNumber;

    public DeviceDetails(String friendlyName, String serialNumber) {
        this.friendlyName = friendlyName;
        this.serialNumber = serialNumber;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
