/*
 * The preset e-mail service of Yahoo Mail: its server, port and certificate are fixed.
 */
package com.renlalio.common.model.plc;

public class InternetServiceYahoo extends InternetServiceSMTP {

    public InternetServiceYahoo() {
        super(true);
        setAddressType(1);
        setPort(465);
    }

    @Override
    public String getServerURI() {
        return "smtp.mail.yahoo.com";
    }

    @Override
    public String getServiceTitle() {
        return "Yahoo";
    }

    @Override
    public String getDefaultCertFileName() {
        return "smtp.mail.yahoo.com.crt";
    }
}
