/*
 * What a transfer of the project from a controller needs: the project that is replaced, the link
 * of the controller and the transfer option.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.common.model.project.AdcProjectLink;

/**
 * Settings of a project transfer from a controller.
 */
public class TransferInfo extends FtpConnection {

    public void setProjectLink(AdcProjectLink link) {
        setLink(link);
    }
}
