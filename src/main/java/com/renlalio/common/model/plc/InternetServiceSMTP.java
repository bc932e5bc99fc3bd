/*
 * An e-mail (SMTP) client service: the CPU sends e-mail through the server with the mail
 * configuration of FileSystemLocal (login, encryption, certificate). The system type tells which
 * mail system the controller's firmware uses for it (1 or 2), as the controller reports it.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

public class InternetServiceSMTP extends FileSystemLocal {
    private int systemType = 1;

    public InternetServiceSMTP() {
        this(false);
    }

    protected InternetServiceSMTP(boolean presetClient) {
        super(presetClient);
    }

    @XmlElement
    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    @Override
    public String getTypeName() {
        return "SMTP Client";
    }

    @Override
    public String getServiceTitle() {
        return "SMTP";
    }

    @Override
    protected String getPathPrefix() {
        return "smtp";
    }
}
