/*
 * The identity of a network device in the project: its user name, its id number among devices of
 * its kind, its type name and the device type code sent to the controller.
 */
package com.renlalio.common.model;

public interface DeviceIdentity {
    String getDeviceName();

    void setDeviceName(String deviceName);

    int getIdNumber();

    void setIdNumber(int idNumber);

    String getTypeName();

    int deviceType();
}
