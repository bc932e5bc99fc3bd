/*
 * Client-side facade for talking to a PLC and for loading a project's stored PLC configuration.
 * The synchronous request methods build a Request, make this object its reply handler through
 * sendAndWait, and block on this object's monitor. The caller wakes when handleReply stores the
 * Reply in the shared reply field and notifies, then reads the code and data from that field. The
 * field is overwritten by each accepted reply, so results are read right after sendAndWait
 * returns. loadPlc reads program.cfg and then upgrades the result through
 * applyVersionCompatibility, while the static helpers run their own connect and disconnect
 * handshakes with separate waiting.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.PortSpec;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.FtpTransfer;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSerialInterfaceModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.UserAccountList;
import com.renlalio.data.VersionId;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import unnamed.CommProtocol.CommandType;
import unnamed.Controller.BaseView;
import unnamed.Controller.Processor;
import unnamed.Controller.RawDataView;
import unnamed.DeviceInfo.RouteType;

public class PlcRequestService implements ReplyHandler {
    /**
     * Set from ProgramFileReader only when loadPlc finds and reads a program file; no other method
     * changes it.
     */
    private String message;
    /**
     * Most recent reply accepted by handleReply; the retrieve methods read it right after
     * sendAndWait returns.
     */
    private Reply reply;

    public String getMessage() {
        return message;
    }

    public int getConnectionIndex(AdcProjectLink link, boolean toSet) {
        return LinkService.getInstance().findConnectionIndex(link, toSet);
    }

    /**
     * Calls run() directly rather than starting a thread, so the task executes on the caller's
     * thread before this method returns.
     */
    public void runOperation(AdcProjectLink link, ReplyHandler handler, SystemCatalog.SystemKind kind) {
        new SystemDiscoveryTask(link, handler, kind).run();
    }

    public byte[] retrieveIoConfig(AdcProjectLink link) {
        Request req = new Request();
        req.setLink(link);
        req.setCommandType(CommandType.RETRIEVE_IO_CONFIG);
        // The Processor runs against the controller's I/O model and replies code 0 with the CPU
        // route's raw-data header when that data exists, otherwise code 1 with null data.
        req.setData((Processor) (controller, reply) -> {
            RawDataView data = controller.getRawData(RouteType.cpu);
            boolean found = data != null;
            reply.replyWith(found ? 0 : 1, found ? data.getHeader() : null);
        });
        sendAndWait(req);
        // Any nonzero code, including the 1 from the processor above, yields null.
        return reply.getReplyCode() == 0 ? (byte[]) reply.getReplyData() : null;
    }

    public int[] retrieveModuleConfig(AdcProjectLink link, int rackIndex, int slotIndex) {
        Request req = new Request();
        req.setLink(link);
        req.setCommandType(CommandType.RETRIEVE_IO_CONFIG);
        // Reads the outputs of the base at the given rack and slot; a missing base replies code 1
        // with no data, which becomes null below.
        req.setData((Processor) (controller, reply) -> {
            BaseView base = controller.getBase(rackIndex, slotIndex, null);
            boolean found = base != null;
            reply.replyWith(found ? 0 : 1, found ? base.getOutputs() : null);
        });
        sendAndWait(req);
        return reply.getReplyCode() == 0 ? (int[]) reply.getReplyData() : null;
    }

    public AdcVersionId retrieveModuleConfigVersion(AdcProjectLink link, AdcModuleKey key) {
        Request req = new Request();
        req.setLink(link);
        req.setCommandType(CommandType.GET_MOD_CONFIG_VERSION);
        // The key travels as a one-element Vector, and the reply data's string form is parsed back
        // into the version.
        req.setData(new Vector(Arrays.asList(key)));
        sendAndWait(req);
        return reply.getReplyCode() == 0 ? AdcVersionId.valueOf(reply.getReplyData().toString()) : null;
    }

    public void dispatchRequest(Request req) {
        CommandType cmd = req.getCommandType();
        // The ten data-group and system-ID commands listed are sent through ConnectionManager2;
        // every other command goes through AppSettings2.
        ClientContext ctx = !(cmd == CommandType.SET_DATA_GROUP_CONTENT || cmd == CommandType.GET_DATA_GROUP_INFO || cmd == CommandType.SET_IND_DATA_GROUP_CONTENT || cmd == CommandType.GET_IND_DATA_GROUP_INFO || cmd == CommandType.UPDATE_DATA_INFO || cmd == CommandType.UPDATE_IND_DATA_INFO || cmd == CommandType.GET_SYSTEM_ID_DATA || cmd == CommandType.TRANSFER_MEMORY_DATA || cmd == CommandType.VALIDATE_SYSTEM_ID || cmd == CommandType.CLEAR_SYSTEM_ID_DATA) ? AppSettings2.getInstance() : ConnectionManager2.getInstance();
        // Disconnect and reconnect use sendWithTimeout with 900; every other command uses plain
        // send.
        if (cmd == CommandType.DISCONNECT || cmd == CommandType.RECONNECT) {
            ctx.sendWithTimeout(req, 900);
        } else {
            ctx.send(req);
        }
    }

    /**
     * Blocks the caller until handleReply notifies this object. wait() releases this monitor,
     * which lets the synchronized handleReply run on the replying thread; an interrupt is logged,
     * waiting continues until a reply is stored, and the interrupt status is then restored.
     */
    public synchronized void sendAndWait(Request req) {
        // The handler is set before dispatch so the reply is routed back to this object.
        req.setClientReplyHandler(this);
        reply = null;
        dispatchRequest(req);
        boolean interrupted = false;
        while (reply == null) {
            try {
                wait();
            } catch (InterruptedException ex) {
                ErrorLogger.log(ex);
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public void releaseLink(AdcProjectLink link) {
        ClientContext.release(link);
    }

    /**
     * Builds the path to program.cfg under the project's program directory and lets
     * ProgramFileReader validate the project's PLC config against that file.
     */
    public int loadProgramConfigValue(AdcProject project) {
        checkProgramConfig(project);
        String path = ExportFormats.getProgramDir(project).getPath() + File.separator + "program.cfg";
        return new ProgramFileReader().validateProgramConfig(project.getPlcConfig(), path);
    }

    public AdcPlc loadPlc(AdcProject project, AdcVersionId compilerVersion) {
        File programFile = new File(ExportFormats.getProgramFolder(project, false), "program.cfg");
        // A missing program file gives a fresh, empty AdcPlc rather than null; a file the reader
        // cannot parse may still give null.
        if (!programFile.isFile()) {
            return new AdcPlc();
        }

        ProgramFileReader reader = new ProgramFileReader();
        AdcPlc plc = reader.readPlc(programFile.getPath());
        // Stored so callers can read the reader's message through getMessage after this returns.
        message = reader.getMessage();
        if (plc != null) {
            // Upgrades are applied only to a parsed PLC; a null compiler version is treated as
            // older than every compiler threshold.
            applyVersionCompatibility(project, plc, compilerVersion);
        }

        return plc;
    }

    public int checkProgramConfig(AdcProject project) {
        String path = ExportFormats.getProgramDir(project).getPath() + File.separator + "program.cfg";
        return new ProgramFileReader().checkProgramFile(path);
    }

    public Object requestModulePort(AdcProject project, AdcProjectLink link, PortSpec portConfig, int portIndex, AdcModule module) {
        // A fresh waiter per call blocks until the port reply arrives and returns null for a
        // nonzero reply code.
        return new ModuleRequestWaiter().requestPort(project, link, portConfig, portIndex, module);
    }

    public void runFtpTransfer(FtpTransfer ftpTransfer) {
        ProjectSyncRunner runner = new ProjectSyncRunner(ftpTransfer);
        // Runs on the calling thread, so the transfer executes before this method returns.
        runner.run();
    }

    public void runTagTransfer(AdcProjectLink link, Vector<AdcTag> tags, StatusListener listener) {
        new ProjectSyncRunner(link, tags, listener).run();
    }

    public Vector<AdcCpuErrorData> getCpuErrors(AdcProjectLink link, int module) {
        // Each call uses a new request object, so no state carries over between calls.
        return new CpuErrorRequest().getErrors(link, module);
    }

    public int getCpuErrorCount(AdcProjectLink link, int module) {
        return new CpuErrorRequest().getErrorCount(link, module);
    }

    public Vector<AdcCpuEventData> getCpuEvents(AdcProjectLink link, int module) {
        return new CpuEventRequest().getEvents(link, module);
    }

    // Brings a PLC configuration read from an older project or compiler version up to date.
    private void applyVersionCompatibility(AdcProject project, AdcPlc plc, AdcVersionId compilerVersion) {
        // Each check compares against a fixed four-part version. For example, a project at 1.8.x
        // sets needsCommModuleFix but not needsStatusTagFix, while a 2.x project needs only the
        // serial port fix and the SMTP step. The project version must be non-null.
        VersionId projectVersion = project.getVersionId();
        boolean needsExternalModuleTags = compilerVersion == null || compilerVersion.compareTo(new AdcVersionId(1, 10, 1, 0)) < 0;
        boolean needsCommModuleFix = projectVersion.compareTo(new AdcVersionId(1, 9, 0, 0)) < 0;
        boolean needsStatusTagFix = projectVersion.compareTo(new AdcVersionId(1, 7, 0, 0)) < 0;
        boolean needsDiscreteModuleFix = compilerVersion == null || compilerVersion.compareTo(new AdcVersionId(2, 1, 0, 5)) < 0;
        boolean needsSerialPortFix = projectVersion.compareTo(new AdcVersionId(3, 0, 0, 3)) < 0;
        if (needsCommModuleFix || needsExternalModuleTags || needsDiscreteModuleFix || needsSerialPortFix) {
            long magicNum = AdcProject.nextMagicInt();
            // Copies the value into the upper 32 bits as well; for a non-negative value n, n ends
            // up in both halves, so 5 becomes 0x0000000500000005.
            magicNum = (magicNum << 32) | magicNum;
            // New tags are marked as I/O placeholders only when default tag names are turned off.
            boolean isPlaceholder = !AppSettings.isDefaultTagnames();

            for (AdcBaseGroup baseGroup : plc.getBaseGroups()) {
                int groupNum = baseGroup.getGroupNumber();

                for (AdcBaseChassis baseChassis : baseGroup.getChassis()) {
                    int baseNum = baseChassis.getBaseNumber();

                    for (AdcSlot slot : baseChassis.getSlots()) {
                        AdcModule module = slot.getAdminModule();
                        int slotNum = slot.getSlotNumber();
                        Vector<AdcTag> statusTags = null;
                        // External comm modules are repaired only for projects older than 1.9, and
                        // serial interface modules only for projects older than 3.0.0.3.
                        if ((needsCommModuleFix && module instanceof AdcExternalCommModule) || (needsSerialPortFix && module instanceof AdcSerialInterfaceModule)) {
                            // Status bits are re-initialized before tags are generated, so the
                            // tags are built from the fresh bits.
                            if (needsStatusTagFix || needsSerialPortFix) {
                                module.initStatusBits();
                            }

                            // Base 1 slot 0 is addressed as base 0, and any other slot keeps its
                            // base number, so base 1 slot 3 passes 1.
                            int baseArg = baseNum == 1 && slotNum == 0 ? 0 : baseNum;
                            statusTags = TagUtil.addStatusBitTags(project, groupNum, baseArg, slotNum, module);

                            for (AdcTag tag : statusTags) {
                                tag.setIOPlaceholder(isPlaceholder);
                                // Each generated status tag is also entered into the project's tag
                                // name dictionary.
                                project.getTagnameDictionary().addTag(tag, null);
                            }
                        }

                        if (needsExternalModuleTags && module instanceof AdcCommInterfaceModule) {
                            // The same combined value is set for every matching module, so several
                            // comm interface modules leave one result.
                            project.setMagicNum(magicNum);
                        }

                        // Discrete input modules always get their status bits reset here and,
                        // unlike the branch above, always pass the real base number.
                        if (needsDiscreteModuleFix && module instanceof AdcDiscreteInputModule) {
                            module.initStatusBits();
                            statusTags = TagUtil.addStatusBitTags(project, groupNum, baseNum, slotNum, module);

                            for (AdcTag tag : statusTags) {
                                tag.setIOPlaceholder(isPlaceholder);
                                project.getTagnameDictionary().addTag(tag, null);
                            }
                        }
                    }
                }
            }
        }

        // Runs regardless of the flags above: SMTP services in projects older than 4.3 get system
        // type 1 with a legacy CPU and 2 otherwise.
        boolean needsLegacySmtpService = projectVersion.compareTo(new AdcVersionId(4, 3, 0, 0)) < 0;
        if (needsLegacySmtpService) {
            int systemType = plc.getCpuModule().isLegacy() ? 1 : 2;
            plc.getInternetServices().stream().filter((service) -> {
                return service instanceof InternetServiceSMTP;
            }).forEach((service) -> {
                ((InternetServiceSMTP) service).setSystemType(systemType);
            });
        }
    }

    @Override
    public synchronized void handleReply(Object data, Reply replyObj) {
        int replyCode = replyObj.getReplyCode();
        // Codes 656 to 659 are dropped without storing or notifying, so sendAndWait keeps waiting
        // for a later reply on the same handler.
        if (replyCode == 659 || replyCode == 658 || replyCode == 657 || replyCode == 656) {
            return;
        }

        // Stored before notify so the woken caller reads this reply; notify wakes one thread
        // waiting on this object.
        this.reply = replyObj;
        this.notify();
    }

    /**
     * Connects once and reports the outcome through the callbacks' writes into replyPayload. The
     * payload is returned after connect returns and holds whatever code and data the callbacks
     * have set by then, or its defaults if neither callback ran.
     */
    public static ReplyPayload readConnectionState(ProjectLink ethernetInfo) {
        final ReplyPayload replyPayload = new ReplyPayload();
        DeviceConnector connector = new DeviceConnector() {
            @Override
            protected void notifyFailureAndRelease(ProjectLink ethernetInfo, int errorCode) {
                // Failure codes 600, 905 and 908 pass through unchanged, and every other code is
                // reported as 800, so 901 becomes 800.
                replyPayload.setCode(errorCode != 600 && errorCode != 905 && errorCode != 908 ? 800 : errorCode);
                super.notifyFailureAndRelease(ethernetInfo, errorCode);
            }

            @Override
            protected void storeAndNotifyConnected(ProjectLink ethernetInfo) {
                // The device is registered before the payload is filled; service mode gives code
                // 15, otherwise 0, with the link as data.
                DeviceRegistry.registerDevice(new AdcProjectLink(ethernetInfo));
                replyPayload.setCode(ethernetInfo.isServiceMode() ? 15 : 0);
                replyPayload.setData(ethernetInfo);
                super.storeAndNotifyConnected(ethernetInfo);
            }

            @Override
            protected void setCurrentAccount(UserAccountList account) {
                super.setCurrentAccount(account);
            }

            @Override
            protected int getConnectFlags() {
                // The connect flags are the release version's integer value.
                return AdcVersions.getReleaseVersion().getIntValue();
            }
        };
        connector.connect(ethernetInfo, true);
        return replyPayload;
    }

    public static void disconnectAndWait(AdcProjectLink link) {
        // The one-element array is both a flag the anonymous handler can modify and the monitor
        // that both sides synchronize on.
        final boolean[] finishedFlag = new boolean[1];
        ReplyHandler replyHandler = new ReplyHandler() {
            @Override
            public void handleReply(Object data, Reply replyObj) {
                // Releases the client context for the reply's data before waking the waiter.
                ClientContext.release(data);
                synchronized (finishedFlag) {
                    finishedFlag[0] = true;
                    finishedFlag.notify();
                }
            }
        };
        Request disconnectRequest = new Request(link, CommandType.DISCONNECT, null, replyHandler);
        new DisconnectRequest2().send(disconnectRequest);

        synchronized (finishedFlag) {
            // The loop rechecks the flag, so a reply that comes before waiting starts is still
            // seen. Interrupts are ignored, and waiting continues until the handler has run.
            while (!finishedFlag[0]) {
                try {
                    finishedFlag.wait();
                } catch (InterruptedException e) {
                }
            }

        }
    }
}
