/*
 * The options of a transfer of the project to a controller, as the transfer action collects them:
 * stop-mode or run-time transfer, the run-time transfer speed, whether retentive values are copied
 * and whether the documentation goes along.
 */
package com.renlalio.common.model.ftp;

/**
 * Options of a project transfer to a controller.
 */
public class TransferOptions extends FtpConnection {
    private int rtTransferSpeed;
    private int transferDoc;

    public int getRtTransferSpeed() {
        return rtTransferSpeed;
    }

    public void setRtTransferSpeed(int rtTransferSpeed) {
        this.rtTransferSpeed = rtTransferSpeed;
    }

    public boolean isTransferDoc() {
        return transferDoc != 0;
    }

    public void setTransferDoc(int transferDoc) {
        this.transferDoc = transferDoc;
    }
}
