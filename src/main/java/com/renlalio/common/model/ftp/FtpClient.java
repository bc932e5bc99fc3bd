/*
 * A file transfer that fetches files from the connected controller for a tool, over the link the
 * tool gives as transport; the tool listens to its status events.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.common.model.project.AdcProjectLink;

/**
 * File transfer client of a tool.
 */
public class FtpClient extends FtpTransfer {

    public void setTransport(AdcProjectLink transport) {
        setHost(transport);
    }

    public void addListener(Object listener) {
        setStatusListener(listener);
    }
}
