/*
 * The preset e-mail service of AOL Mail: its server, port and certificate are fixed.
 */
package com.renlalio.common.model.plc;

public class InternetServiceAol extends InternetServiceSMTP {

    public InternetServiceAol() {
        super(true);
        setAddressType(1);
        setPort(465);
    }

    @Override
    public String getServerURI() {
        return "smtp.aol.com";
    }

    @Override
    public String getServiceTitle() {
        return "AOL";
    }

    @Override
    public String getDefaultCertFileName() {
        return "smtp.aol.com.crt";
    }
}
