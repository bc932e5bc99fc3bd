/*
 * Builds the steps of a read-from-PLC transfer: one project step, then one HMI step for each
 * selected HMI. The project step's handler starts the download in startTransfer and gets the
 * transferred entries back through handleStatus. It opens the first entry as the current project
 * and, when enabled, pulls retentive values and serial-port settings from the device. Every
 * outcome, success or failure, ends in finish, which closes the step panel and ends the dialog's
 * transfer. A successful open also registers the handler for SyncEvent, so the next sync event
 * ends the transfer again and removes the registration.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.comm.data.ModuleKey;
import com.renlalio.comm.data.ProjectEntry;
import com.renlalio.common.model.ftp.FtpConnection;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import unnamed.AppStatus;
import unnamed.DisconnectRequest;
import unnamed.ErrorLogger;
import unnamed.FileUtils2;
import unnamed.ProjectDataUtils;
import unnamed.ProjectOpener;
import unnamed.ProjectStore;
import unnamed.ProjectStore.ModuleRefreshTask;
import unnamed.Reply;
import unnamed.StatusEvent;
import unnamed.StatusListener;
import unnamed.SystemIdReadTask;

/**
 * Transfer dialog that reads the project from the PLC and opens it,
 * followed by a transfer step for each selected HMI.
 *
 */
public class PlcProjectDownloadDialog extends PlcTransferDialog {

    public PlcProjectDownloadDialog(Frame parent, FtpConnection ftpConnection, HmiInfo hmiInfo) {
        super(parent, ftpConnection, hmiInfo);
    }

    /**
     * The project step is always first. HMI steps are appended only when the list is non-empty,
     * and all of them share one temporary file path and the local host's hardware address.
     */
    @Override
    protected List<TransferStepPanel> createSteps(FtpConnection ftpConnection,
                                                  boolean retainValues,
                                                  List<HmiInfo> hmisToTransfer) {
        List<TransferStepPanel> steps = new ArrayList<>();
        steps.add(new ProjectDownloadTask(ftpConnection));
        if (!hmisToTransfer.isEmpty()) {
            try {
                // An IOException from creating the temp dir or resolving the local host drops
                // every HMI step, so the list then holds only the project step.
                File tmpDir = FileUtils2.createTempDir();
                // Only a path inside the new temp dir; nothing here creates the file.
                File tmpFile = new File(tmpDir, "project.adhmi");
                InetAddress address = InetAddress.getLocalHost();
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
                byte[] macAddress = networkInterface == null ? null : networkInterface.getHardwareAddress();
                hmisToTransfer.forEach(hmiInfo -> {
                    steps.add(new HmiTransferPanel(ftpConnection, tmpFile, macAddress, hmiInfo));
                });
            } catch (IOException ioe) {
                // skip HMI step
            }
        }
        return steps;
    }

    /**
     * Step that downloads the project from the PLC and opens it.
     *
     */
    private class ProjectDownloadTask extends CpuStepPanel {

        private ProjectDownloadTask(FtpConnection ftpConnection) {
            super(ftpConnection.getLink(), false, ftpConnection.getSettings());

            // The handler reads through the same FTP connection this panel was built from.
            setTask(new ProjectDownloadHandler(ftpConnection));
        }

        /**
         * Gets the download result through handleStatus and, once a project is open, SyncEvent
         * notices through viewChanged.
         */
        private class ProjectDownloadHandler extends ModuleRefreshTask
                implements ViewListener {

            /**
             * Starts as the connection's project and is replaced in loadProject by the project
             * opened from the downloaded file; null after loadProject means the open failed.
             */
            private AdcProject project;

            private ProjectDownloadHandler(FtpConnection ftpConnection) {
                super(ftpConnection, false);
                this.project = ftpConnection.getProject();
                setFile(null);
            }

            /**
             * Reading needs no compiled project and no CPU mode switch: the transfer starts at once.
             */
            @Override
            public void checkAndStart() {
                startTransfer();
            }

            /**
             * Status 0 carries the downloaded entries, 13 and 854 are passed over, and any other
             * status fails the step with a message chosen by its code.
             */
            @Override
            public void handleStatus(final Object obj,
                                     final StatusEvent evt) {
                final int statusCode = evt.getStatus();
                final Object evtData = evt.getData();
                if (statusCode == 0) {
                    // A null, non-Vector or empty payload gives no file to open, so the step fails
                    // with FILE_CORRUPTED before any project is closed.
                    if (evtData == null
                            || !(evtData instanceof Vector)
                            || ((Vector) evtData).isEmpty()) {
                        finish(false, () -> ProjectDownloadTask.this.addLocalizedError("FILE_CORRUPTED"));
                        return;
                    }
                    Vector<ProjectEntry> importedFiles = new Vector<>();
                    Vector<?> incomingEntries = (Vector<?>)evtData;
                    // Copies the raw Vector into a typed one; an element that is not a
                    // ProjectEntry makes Arrays.copyOf throw ArrayStoreException, which nothing
                    // here catches.
                    Collections.addAll(importedFiles, Arrays.copyOf(incomingEntries.toArray(), incomingEntries.size(), ProjectEntry[].class));
                    // Only the first entry is opened; any later entries are ignored.
                    loadProject(importedFiles);
                    // loadProject has already closed the previous project, so a failed open ends
                    // the step with no project and no extra message.
                    if (project == null) {
                        finish(false, null);
                        return;
                    }

                    DeviceRegistry.ensureDevices();
                    // The listener is in place before the project is assigned and registered, so
                    // any SyncEvent posted from then on reaches viewChanged.
                    ViewEventBus.register(SyncEvent.class, this);

                    // When the context accepts the project, VALIDATED, OPENED and EDITED are
                    // posted in that order, with the app mode set to 1 between OPENED and EDITED,
                    // followed by validation and registration against the registry's link.
                    if (ProjectContext.assignProject(project)) {
                        ViewEventBus.post(new ProjectStateEvent(project, ProjectState.VALIDATED));
                        ViewEventBus.post(new ProjectStateEvent(project, ProjectState.OPENED));
                        AppStatus.setMode(1);
                        ViewEventBus.post(new ProjectStateEvent(project, ProjectState.EDITED));
                        ProjectContext.validateProject(project);
                        DeviceRegistry.registerProject(project, DeviceRegistry.getProjectLink(), false);
                    } else {
                        // On rejection the step reports INVALID_PROJ_DIR with the file path,
                        // marks the registry IN_SYNC and finishes as a failure.
                        ProjectDownloadTask.this.addFormattedError("apps/uilabels/AdcActionMessages", "INVALID_PROJ_DIR", filePath);
                        DeviceRegistry.setSyncState(true, SyncState.IN_SYNC);
                        finish(false, null);
                        return;
                    }
                    // after importing, set the data view.
                    DataViewPanel dataView = (DataViewPanel) DataViewPanel.getInstance();
                    // Runs only when the context accepted the project, so the data view
                    // shows the downloaded project's data.
                    dataView.loadData(project.getDataView2Data());
                    ProjectStore.syncVersionControl(project);
                    finish(true, null);
                } else if (statusCode == 13
                        || statusCode == 854) {
                    // ignore
                } else {
                    // The error reporter is deferred and run inside finish after the failed result
                    // is shown; for example, status 903 adds FAILED_LOSS_OF_COMM, and any code not
                    // listed adds FAILED_READ_TRANSFER.
                    finish(false, () -> {
                        if (statusCode == 810) {
                            ProjectDownloadTask.this.addLocalizedError("FAILED_FTP_END");
                        } else if (statusCode == 808) {
                            ProjectDownloadTask.this.addLocalizedError("FAILED_FILE_GEN");
                        } else if (statusCode == 809) {
                            ProjectDownloadTask.this.addLocalizedError("FAILED_FTP_START");
                        } else if (statusCode == 802) {
                            ProjectDownloadTask.this.addLocalizedError("FILE_NOT_EXIST");
                        } else if (statusCode == 903) {
                            ProjectDownloadTask.this.addLocalizedError("FAILED_LOSS_OF_COMM");
                        } else {
                            ProjectDownloadTask.this.addLocalizedError("FAILED_READ_TRANSFER");
                        }
                    });
                }
            }

            /**
             * The outcome of this step arrives only through handleStatus; replies are not acted
             * on.
             */
            @Override
            public void handleReply(Object obj, Reply reply) {
            }

            /**
             * Registration is for SyncEvent only, so the first sync event after a successful open
             * ends the dialog's transfer, and the registration is dropped whatever event arrives.
             */
            @Override
            public void viewChanged(ViewEvent<?> evt) {
                if (evt instanceof SyncEvent) {
                    PlcProjectDownloadDialog.this.endTransfer();
                }
                ViewEventBus.unregisterFor(SyncEvent.class, this);
            }

            /**
             * Order matters for the panel: advance, progress to 100 on success or 0 on failure,
             * show the result, restore the cursor, then add any error message, clear files, end
             * the dialog's transfer and signal the task finished. For example, finish(true, null)
             * sets progress 100 and adds no message.
             */
            protected void finish(boolean success, Runnable errorCode) {
                ProjectDownloadTask.this.advanceStep();
                ProjectDownloadTask.this.updateProgress(false, success ? 100 : 0);
                ProjectDownloadTask.this.showResult(success);
                ProjectDownloadTask.this.setCursor(Cursor.getDefaultCursor());
                if (errorCode != null) {
                    errorCode.run();
                }
                clearFiles();
                PlcProjectDownloadDialog.this.endTransfer();
                ProjectDownloadTask.this.onTaskFinished();
            }

            @Override
            public void startTransfer() {
                // Progress goes into its true mode at 0 and the dialog enters its transfer state
                // before the load starts; the results come back later through handleStatus.
                ProjectDownloadTask.this.updateProgress(true, 0);
                PlcProjectDownloadDialog.this.beginTransfer();
                new ProjectOpener().loadFromFtp(ftpConnection, new File(filePath));
            }

            /**
             * Closes the current project first, so a failed open leaves project null rather than
             * the old project.
             */
            private void loadProject(Vector<ProjectEntry> transferredFiles) {
                ProjectContext.closeProject(project);
                project = new ProjectOpener().openProjectFile(transferredFiles.get(0).getFileName());
                if (project == null) {
                    return;
                }
                // Without a stored file name, use the system ID tag read from the PLC.
                if (project.getLastFileName() == null) {
                    // The tag's value is cleared before the read so that a failed read leaves null
                    // and falls through to "No Name".
                    AdcTag tag = project.getTagnameDictionary().findTag("SSTR-000102");
                    if (tag != null) {
                        tag.setCurnValue(null);
                        AdcTagList tags = new AdcTagList(Arrays.asList(tag));
                        // Reads only this one tag and waits for the read, so the value below
                        // reflects the PLC.
                        new SystemIdReadTask(null, tags).startAndAwait();
                        AdcString sysID = (AdcString)tag.getCurnValue();
                        String fileName = sysID != null ? sysID.getValue() : null;
                        // For example, a value of "  LINE3 " becomes "LINE3", while null, empty or
                        // all-blank becomes "No Name"; without the tag the name stays null.
                        if (fileName == null || fileName.trim().isEmpty()) {
                            fileName = "No Name";
                        } else {
                            fileName = fileName.trim();
                        }
                        project.setLastFileName(fileName);
                    }
                }
                // Read retentive values from the PLC into the project.
                if (ProjectDownloadTask.this.isRetentive()) {
                    // Resets the retentive progress with a null event before the read starts.
                    ProjectDownloadTask.this.updateRetentiveProgress((StatusEvent)null);
                    AdcProjectLink link = ftpConnection.getLink();
                    // A separate connection whose status events go to SramReadHandler, which
                    // writes the values into the newly opened project; the request is sent only
                    // when the link is not null.
                    FtpConnection ftpForSram = new FtpConnection(link, new SramReadHandler());
                    if (link != null) {
                        ftpForSram.setLink(link);
                        ftpForSram.setProject(project);
                        new DisconnectRequest().execute(ftpForSram);
                    }
                }

                // Serial settings are taken from the device: index 0 pairs the RS-232 flag,
                // channel 1 and the RS-232 port, and index 1 pairs the RS-485 flag, channel 2 and
                // the RS-485 port.
                AdcCpuModule cpuModule = project.getPlcConfig().getCpuModule();
                ModuleKey cpuKey = ModuleKey.getCpuModuleKey();
                boolean[] enabled = new boolean[] {
                    ftpConnection.isRs232Enabled(),
                    ftpConnection.isRs485Enabled()
                };
                int[] channels = new int[]{ 1, 2 };
                AdcSerialPort[] localSettings = new AdcSerialPort[] {
                    cpuModule.getRs232Port(),
                    cpuModule.getRs485Port()
                };
                for (int i = 0; i < enabled.length; ++i) {
                    // The registry link is read again for each channel; a null link or a disabled
                    // port leaves that port's project settings as they were.
                    AdcProjectLink link = DeviceRegistry.getProjectLink();
                    if (link != null && enabled[i]) {
                        DisconnectRequest ect = new DisconnectRequest();
                        // Builds the port as the device reports it for this CPU channel; its
                        // values overwrite the project's port below.
                        AdcSerialPort oldData = (AdcSerialPort)ect.buildSerialPort(project, link, cpuKey, channels[i], cpuModule);
                        copySerialPortSettings(oldData, localSettings[i]);
                    }
                }
            }

            /**
             * Copies each listed field from target onto source, so the built device-side port
             * overrides the project's port; a null target leaves source unchanged.
             */
            private void copySerialPortSettings(AdcSerialPort target, AdcSerialPort source) {
                if (target == null) {
                    return;
                }
                source.setBuffFullTagName(target.getBuffFullTagName());
                source.setProtocol(target.getProtocol());
                source.setBaudRate(target.getBaudRate());
                source.setParity(target.getParity());
                source.setDataBits(target.getDataBits());
                source.setStopBits(target.getStopBits());
                source.setRtsOffDelayTime(target.getRtsOffDelayTime());
                source.setRtsOffDelayTimeOption(target.getRtsOffDelayTimeOption());
                source.setRtsOnDelayTime(target.getRtsOnDelayTime());
                source.setRtsOnDelayTimeOption(target.getRtsOnDelayTimeOption());
                source.setResponseDelayTime(target.getResponseDelayTime());
                source.setResponseDelayTimeOption(target.getResponseDelayTimeOption());
                source.setNodeAddress(target.getNodeAddress());
                source.setDataQueryTimeout(target.getDataQueryTimeout());
                source.setDataQueryTimeoutOption(target.getDataQueryTimeoutOption());
                source.setModbusTimeout(target.getModbusTimeout());
                source.setModbusTimeoutOption(target.getModbusTimeoutOption());
                source.setHeartbeatTimeout(target.getHeartbeatTimeout());
                source.setHeartbeatTimeoutOption(target.getHeartbeatTimeoutOption());
                source.setPortSecurity(target.getPortSecurity());
            }

            /**
             * Handles status for the SRAM read. Every event updates the retentive progress, and
             * status 0 with a Vector payload applies the values to the opened project.
             */
            private class SramReadHandler implements StatusListener {

                @Override
                public void handleStatus(final Object obj, final StatusEvent evt) {
                    int res = evt.getStatus();
                    ProjectDownloadTask.this.updateRetentiveProgress(evt);
                    if (res == 0) {
                        Object pos = evt.getData();
                        if (pos != null && pos instanceof Vector) {
                            Vector<?> incomingValues = (Vector<?>)pos;
                            Vector<AdcPlcSramData> values = new Vector<>();
                            try {
                                Collections.addAll(values, Arrays.copyOf(incomingValues.toArray(), incomingValues.size(), AdcPlcSramData[].class));
                                ProjectDataUtils.applyRetentiveValues(project, values, false);
                            } catch (Exception e) {
                                // A failed conversion or apply is logged and treated like a status
                                // of 1, so it gets the same READ_SRAM_FAILED message.
                                res = 1;
                                ErrorLogger.log(e);
                            }
                        }
                    }
                    // Only a result of 1 is reported; other nonzero statuses add no message here.
                    if (res == 1) {
                        ProjectDownloadTask.this.addFormattedError("apps/uilabels/AdcPlcReadSram", "READ_SRAM_FAILED");
                    }
                }
            }
        }
    }
}
