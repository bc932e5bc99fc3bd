/*
 * The connection a transfer dialog works through: a file transfer whose host is the link of the
 * connected controller, with the options of the transfer. A full transfer is a stop-mode transfer
 * (mode 0); retentive values are copied when the copy option is on; the transfer option also reads
 * the retentive values when a project is fetched. The serial ports whose settings are taken from
 * the controller are those the project's CPU has.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProjectLink;

/**
 * Connection of a project transfer.
 */
public class FtpConnection extends FtpTransfer {
    private int copyRetentive;
    private int transferOption;

    public FtpConnection() {
    }

    public FtpConnection(AdcProjectLink link, Object statusListener) {
        setHost(link);
        setStatusListener(statusListener);
    }

    public AdcProjectLink getLink() {
        return getHost();
    }

    public void setLink(AdcProjectLink link) {
        setHost(link);
    }

    public boolean isSimulatorMode() {
        return getHost() != null && getHost().isSimulatorMode();
    }

    public boolean isFullTransfer() {
        return getTransferMode() == 0;
    }

    public boolean isCopyRetentiveValues() {
        return copyRetentive != 0;
    }

    public void setCopyRetentive(int copyRetentive) {
        this.copyRetentive = copyRetentive;
    }

    /** True when the retentive values are read along with the project. */
    public boolean getSettings() {
        return transferOption != 0;
    }

    public void setTransferOption(int transferOption) {
        this.transferOption = transferOption;
    }

    public boolean isRs232Enabled() {
        final AdcCpuModule cpu = getProject() != null ? getProject().getPlcConfig().getCpuModule() : null;
        return cpu != null && cpu.getRs232Port() != null;
    }

    public boolean isRs485Enabled() {
        final AdcCpuModule cpu = getProject() != null ? getProject().getPlcConfig().getCpuModule() : null;
        return cpu != null && cpu.getRs485Port() != null;
    }
}
