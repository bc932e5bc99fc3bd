/*
 * Runs a reset-to-factory of the CPU behind a project as a two-step exchange. run() checks the
 * switch state, asks for confirmation, then sends a RESET request with this object as its reply
 * handler. handleReply() is called for each reply and uses deleteStarted to tell the two steps
 * apart: a successful RESET reply triggers a DELETE_DATA request, and the reply to that finishes
 * the operation. The CPU operation begun in run() is ended in each of the two terminal branches of
 * handleReply().
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.security.AdcUserAccountList;

import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.Command;
import unnamed.DeviceScanner;
import unnamed.DisconnectRequest2;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;
import unnamed.Resources;

public class ResetToFactoryTask implements Runnable, ReplyHandler
{
    private AdcProjectLink project;
    private ProgressDialog progressDialog;
    /**
     * Set just before the DELETE_DATA request is sent; once true, the next reply is treated as the
     * end of the whole reset, whatever its error code.
     */
    private boolean deleteStarted;
    
    public ResetToFactoryTask(AdcProjectLink project)
    {
        this.project = project;
    }
    
    @Override
    public void run()
    {
        String[] options = new String[] {"Remove CPU Project", "Cancel"};
        
        // When checkStatusOk returns true, only the Run/Stop switch error is shown: no request is
        // sent and no CPU operation is begun.
        if (DeviceScanner.getInstance().checkStatusOk(project) == true)
        {
            JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), 
                    "The CPU Run/Stop switch must be switched to stop position.", "Error", 
                    JOptionPane.ERROR_MESSAGE);
        }
        else if (JOptionPane.showOptionDialog(AdcSwingUtil.mainFrame(), Resources.getText(
                "apps/uilabels/AdcActionMessages", 
                "RESET_TO_FACTORY_TEXT"), 
                Resources.getText(
                "apps/uilabels/AdcActionMessages", 
                "RESET_TO_FACTORY_TITLE"), 
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, 
                null, options, options[1]) == JOptionPane.OK_OPTION)
        {
            // showOptionDialog returns the index of the chosen option and OK_OPTION equals 0, so
            // only "Remove CPU Project" reaches this point; Cancel (1) or closing the dialog (-1)
            // does nothing.
            DeviceRegistry.beginCpuOperation();
            progressDialog = ProgressDialog.showProgress(
                    AdcSwingUtil.mainFrame(), "Removing CPU project...");
            new DisconnectRequest2().send(new Request(
                    this.project, Command.CommandType.RESET, null, this));
        }
    }

    @Override
    public void handleReply(Object source, Reply reply)
    {
        if (deleteStarted == true)
        {
            ProgressDialog.close(progressDialog);
            // An existing account list is replaced with a new AdcUserAccountList(0); a null list
            // stays null.
            DeviceRegistry.setUserAccounts(DeviceRegistry.getUserAccounts() == null ? 
                    null : new AdcUserAccountList(0));
            // Project version and monitor permission are zeroed and a sync is flagged, and the
            // posted SyncEvent marks the project as out of sync with the CPU.
            project.setProjectVersion(0);
            AdcAllowedModes.SetMonitorAllowed(0);
            DeviceRegistry.setSyncRequired(true);
            ViewEventBus.post(new SyncEvent(this, 
                    SyncEvent.SyncState.OUT_OF_SYNC));
            Dialogs.showInfo(
                    AdcSwingUtil.mainFrame(), 
                    Resources.getText(
                            "apps/uilabels/AdcActionMessages", 
                            "RESET_TO_FACTORY_DONE"), 
                    Resources.getText(
                            "apps/uilabels/AdcActionMessages", 
                            "RESET_TO_FACTORY_TITLE"));
            DeviceRegistry.endCpuOperation();
        }
        else if (reply.getErrorCode() == 0)
        {
            // reset succeeded, now delete the project file on the CPU
            deleteStarted = true;
            DisconnectRequest2 disconnectRequest = new DisconnectRequest2();
            Request deleteDataRequest = new Request(this.project, 
                    Command.CommandType.DELETE_DATA, null, this);
            // DELETE_DATA parameters, in order: a null first entry, the path length autoboxed to
            // an Integer, then the path; at runtime the path has single backslashes, so its length
            // is 23.
            Vector params = new Vector();
            params.add(null);
            String path = "C:\\fw_image\\project.csv";
            params.add(path.length());
            params.add(path);
            deleteDataRequest.setParameters(params);
            disconnectRequest.send(deleteDataRequest);
        }
        else
        {
            // A failed RESET reply closes the progress dialog and ends the CPU operation without
            // sending DELETE_DATA, leaving project version and user accounts unchanged.
            ProgressDialog.close(progressDialog);
            AdcAllowedModes.SetMonitorAllowed(0);
            Dialogs.showError(
                    AdcSwingUtil.mainFrame(), 
                    Resources.getText(
                            "apps/uilabels/AdcActionMessages", 
                            "RESET_TO_FACTORY_FAILED"), 
                    Resources.getText(
                            "apps/uilabels/AdcActionMessages", 
                            "RESET_TO_FACTORY_TITLE"));
            DeviceRegistry.endCpuOperation();
        }
    }

}
