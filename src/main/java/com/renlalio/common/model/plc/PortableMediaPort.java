/*
 * A port for portable media (USB drive, SD card) through which a project can be loaded into the
 * controller, optionally protected by a four-digit password.
 */
package com.renlalio.common.model.plc;

public interface PortableMediaPort {
    boolean getPasswordOption();

    void setPasswordOption(boolean passwordOption);

    String getPassword();

    void setPassword(String password);

    /** The password as the four bytes sent to the controller. */
    byte[] getRawPassword();

    /** The bean property names of the option and the password, for property edits. */
    String getPasswordOptPropName();

    String getPasswordPropName();

    /** The kind of media, e.g. "USB drive". */
    String getDescription();
}
