/*
 * The SD card slot of a CPU, through which a project can be loaded. Like the USB port it stores a
 * four-digit password and its on/off option, the password kept as text and turned into four bytes
 * on request; it defaults to "0000" with the option off.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcSdPort implements Copyable, PortableMediaPort {
    private boolean sdCardPasswordOption = false;
    private String sdCardPassword = "0000";

    public AdcSdPort() {
    }

    @XmlElement
    public boolean getSdCardPasswordOption() {
        return sdCardPasswordOption;
    }

    public void setSdCardPasswordOption(boolean sdCardPasswordOption) {
        this.sdCardPasswordOption = sdCardPasswordOption;
    }

    @XmlElement
    public String getSdCardPassword() {
        return sdCardPassword;
    }

    public void setSdCardPassword(String sdCardPassword) {
        this.sdCardPassword = sdCardPassword;
    }

    /**
     * The password's four decimal digits, thousands first; text that is not a number gives four
     * 0xFF bytes.
     */
    public byte[] getRawSdCardPassword() {
        byte[] bytes = new byte[4];
        try {
            int pwd = Integer.parseInt(sdCardPassword);
            bytes[0] = (byte) (pwd / 1000);
            bytes[1] = (byte) (pwd % 1000 / 100);
            bytes[2] = (byte) (pwd % 100 / 10);
            bytes[3] = (byte) (pwd % 10);
        } catch (NumberFormatException e) {
            java.util.Arrays.fill(bytes, (byte) 0xFF);
        }
        return bytes;
    }

    @Override
    public boolean getPasswordOption() {
        return getSdCardPasswordOption();
    }

    @Override
    public void setPasswordOption(boolean passwordOption) {
        setSdCardPasswordOption(passwordOption);
    }

    @Override
    public String getPassword() {
        return getSdCardPassword();
    }

    @Override
    public void setPassword(String password) {
        setSdCardPassword(password);
    }

    @Override
    public byte[] getRawPassword() {
        return getRawSdCardPassword();
    }

    @Override
    public String getPasswordOptPropName() {
        return "SdCardPasswordOption";
    }

    @Override
    public String getPasswordPropName() {
        return "SdCardPassword";
    }

    @Override
    public String getDescription() {
        return "SD card";
    }

    @Override
    public String toString() {
        return "\nAdcSdPort::sdCardPassword=" + sdCardPassword;
    }
}
