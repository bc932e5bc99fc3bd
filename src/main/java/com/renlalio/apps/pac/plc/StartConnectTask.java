/*
 * Sends the CONNECT request of a PLC connection for PlcConnectDialog, with the link's PLC timeout
 * and the dialog's connect flags. A successful reply (code 0 or 2) carries the CPU's details by
 * fixed position, which are stored on the link: firmware, scan library and hardware versions,
 * firmware mode, project format version, route and SRAM size. Code 905 also releases the link's
 * client context. The outcome goes to the dialog's handlePlcConnect, 0 for success.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import unnamed.AppSettings2;
import unnamed.ClientContext;
import unnamed.PlcCommand;
import unnamed.Request;

/**
 * Connects to the CPU of a link and reports the result to the connecting dialog.
 */
public class StartConnectTask implements Runnable {
    private final Window owner;
    private final AdcProjectLink link;
    private final PlcConnectDialog connector;

    public StartConnectTask(Window owner, AdcProjectLink link, PlcConnectDialog connector) {
        this.owner = owner;
        this.link = link;
        this.connector = connector;
    }

    @Override
    public void run() {
        Vector<Integer> params = new Vector<>(Arrays.asList(link.getPlcTimeout(), connector.getConnectFlags()));
        AppSettings2.getInstance().submit(new Request(link, PlcCommand.CommandType.CONNECT, params, (cmd, resp) -> {
            int ec = resp.getErrorCode();
            if (ec == 0 || ec == 2) {
                Vector<?> devInfo = (Vector<?>) resp.getPayload();
                link.setFirmwareVersion((Integer) devInfo.get(0));
                link.setScanLibVersion((Integer) devInfo.get(1));
                link.setHardwareVersion((Integer) devInfo.get(2));
                link.setFirmwareMode((Integer) devInfo.get(3));
                link.setFwProjVersion((Integer) devInfo.get(4));
                link.setRoute((int[]) devInfo.get(5));
                link.setSramSize((Integer) devInfo.get(6));
                ec = 0;
            } else if (ec == 905) {
                ClientContext.release(link);
            }
            connector.handlePlcConnect(owner, link, ec);
        }));
    }
}
