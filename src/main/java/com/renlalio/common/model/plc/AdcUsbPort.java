/*
 * Stores the USB drive password and its on/off option, and serves them through PortableMediaPort
 * by forwarding each generic password method to its pen-drive counterpart. The password is kept as
 * text and converted to a four-byte form only on request; it defaults to "0000" with the option
 * off.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcUsbPort implements Copyable, PortableMediaPort {
    private boolean penDrivePasswordOption = false;
    private String penDrivePassword = "0000";
    
    public AdcUsbPort() {
        // Needed for JAXB
    }

    @XmlElement
    public boolean getPenDrivePasswordOption() {
        return this.penDrivePasswordOption;
    }

    @XmlElement
    public String getPenDrivePassword() {
        return this.penDrivePassword;
    }
    
    public void setPenDrivePasswordOption(boolean penDrivePasswordOption) {
        this.penDrivePasswordOption = penDrivePasswordOption;
    }
    
    public void setPenDrivePassword(String penDrivePassword) {
        this.penDrivePassword = penDrivePassword;
    }

    /**
     * Splits a numeric password into decimal digits, thousands first: "1234" gives {1, 2, 3, 4}
     * and the default "0000" gives four zeros. Text that Integer cannot parse, including null,
     * fills all four bytes with 0xff instead of throwing.
     */
    public byte[] getRawPenDrivePassword() {
        byte[] bytes = new byte[4];
        try {
            int pwd = new Integer(this.getPenDrivePassword());
            bytes[0] = (byte)(pwd / 1000);
            int remainder = pwd % 1000;
            bytes[1] = (byte)(remainder / 100);
            remainder = remainder % 100;
            bytes[2] = (byte)(remainder / 10);
            remainder = remainder % 10;
            bytes[3] = (byte)(remainder);
        } catch (NumberFormatException nfe) {
            for (int c = 0; c < bytes.length; ++c) bytes[c] = (byte)0xff;
        }
        return bytes;
    }
    
    @Override
    public boolean getPasswordOption() {
        return this.getPenDrivePasswordOption();
    }

    @Override
    public void setPasswordOption(boolean passwordOption) {
        this.setPenDrivePasswordOption(passwordOption);
    }

    @Override
    public String getPassword() {
        return this.getPenDrivePassword();
    }

    @Override
    public void setPassword(String password) {
        this.setPenDrivePassword(password);
    }

    @Override
    public byte[] getRawPassword() {
        return this.getRawPenDrivePassword();
    }

    /**
     * Both property names match the pen-drive getter names without their get prefix.
     */
    @Override
    public String getPasswordOptPropName() {
        return "PenDrivePasswordOption";
    }

    @Override
    public String getPasswordPropName() {
        return "PenDrivePassword";
    }

    @Override
    public String getDescription() {
        return "USB drive";
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcUsbPort::");
        sb.append("penDrivePassword="); sb.append(this.getPenDrivePassword());
        return sb.toString();
    }

}
