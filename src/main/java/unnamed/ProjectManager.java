/*
 * Moves a project between disk, the compiler and a connected device, and checks the device before
 * a transfer. importProject finds a project file and hands it to a background transfer task.
 * exportProject validates the configuration, compiles into a temporary folder, builds the file set
 * and copies it into the target folder. downloadProject compiles into a caller-supplied folder and
 * builds the download data, reporting each stage to the context's StatusListener. validateModules
 * compares configured bases and modules with what the device reports, and checkEthernetAddresses
 * probes static port addresses; several steps set state on the project or AdcSystem that is
 * cleared or restored afterwards.
 */
package unnamed;

import com.renlalio.apps.pac.action.FormatRungsAction;
import com.renlalio.apps.pac.desktop.AppDesktop;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.ui.AbstractSavable;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.undo.UndoableEdit;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.TransferFile;
import com.renlalio.comm.data.TransferResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.TransferContext;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.UserAccountList;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public class ProjectManager {

    /**
     * Returns 1 when no project file can be found from the given file, after reporting status 808
     * if a listener is set. Otherwise it queues the single found file on a FileTransferTask and
     * returns 0 straight away, so the transfer's outcome comes through the task, not through this
     * return value.
     */
    public int importProject(TransferContext context, File file) {
        AdcProjectLink link = (AdcProjectLink) context.getProjectLink();
        StatusListener handler = (StatusListener) context.getStatusListener();
        File projectFile = ProjectFileLocator.findProjectFile(file);
        if (projectFile == null) {
            if (handler != null) {
                handler.handleStatus(link, new StatusEvent(808));
            }
            return 1;
        }

        Vector<TransferFile> fileList = new Vector();
        fileList.add(new TransferFile(projectFile));
        new FileTransferTask(context, fileList, 1).execute();
        return 0;
    }

    /**
     * Delegates to createProject with the file's path, so the result is null when loading fails
     * and otherwise a dirty, unsavable project named No Name.
     */
    public AdcProject openProjectFile(File projectFile, boolean noConfirm) {
        return createProject(projectFile.getPath(), noConfirm);
    }

    /**
     * Writes the project into projectDir and returns true only when validation, compilation, file
     * building and every copy succeed. All work happens in a fresh temporary folder that the
     * finally block always deletes. The same block clears the temporary folder name, the attached
     * dataview data and the configuration version from the project, whether the export succeeds,
     * fails or throws.
     */
    public boolean exportProject(Component parent, File projectDir, AdcProject project,
            boolean overwriteFiles, int format) {

        // Validate project before trying to compile it.
        if (!validateWrite(parent, project.getPlcConfig(), project.getTasks(), projectDir)) {
            return false;
        }

        String tmpDir = FileUtils2.createTempDir().getPath();
        boolean success = false;
        // Status of the most recent copy, where 0 means success; it stays 1 when no file is
        // copied.
        int results = 1;

        try {
            // Compile project to the temporary directory.
            UndoManager.beginGroup("Transfer Portable Project");
            // Set before compiling so the project points at the temporary folder during both
            // compile and build; the finally block resets it to null.
            project.setTempXferDirName(tmpDir);
            CompilationResult compResult = (new ProjectUtil()).compile(project, 0, true, null);
            // When the compile result is not accepted, the undo edit is cancelled and false is
            // returned; the finally block still removes the temporary folder.
            if (!ProjectCompiler.showCompileResult(parent, compResult, false, true, false)) {
                UndoManager.cancelGroup();
                return false;
            }

            // Format and add dataview2 data to the project before saving it to disk.
            FormatRungsAction.getInstance().formatProject(project);
            project.setDataView2Data(((DataViewPanel) DataViewPanel.getInstance()).buildDataViewData());

            // Create project file data in memory.
            AdcProjectLink svPlcLink = AdcSystem.getProjectLink();
            // The global project link is cleared while the file data is built, and the builder
            // also gets a null link, so the build runs without an active device link. The saved
            // link is put back before the undo edit ends.
            AdcSystem.setProjectLink(null);
            boolean bTransferDoc = AppSettings.isTransferDoc();
            ProjectFileBuilder projectBuilder = new ProjectFileBuilder();
            // The documentation setting is passed as 1 or 0 in the same argument position where
            // downloadProject passes the device data version.
            TransferResult result = projectBuilder.build(format, null, project, bTransferDoc ? 1 : 0, 0, 0,
                    overwriteFiles, compResult, null);
            success = (result.getStatus() == 0);

            // On success the result's data is read as a map whose values are the generated files;
            // a null map means nothing is written.
            Map<?, TransferFile> projectFiles = (Map<?, TransferFile>) result.getData();
            if (!success) {
                String errorMsg = projectBuilder.getMessage();
                // Falls back to a generic message when the builder gives none.
                if (errorMsg == null) {
                    errorMsg = "Could not generate project data.";
                }

                JOptionPane.showMessageDialog(parent, errorMsg,
                        Resources.getText("apps/uilabels/AdcActionMessages", "ERROR"),
                        JOptionPane.ERROR_MESSAGE);
            } else if (projectFiles != null) {
                // Write all files to disk.
                Path tmpDirPath = Path.of(tmpDir);
                for (TransferFile projectFile: projectFiles.values()) {
                    Path projectFilePath = Path.of(projectFile.getFileName());
                    // For format 1 every file lands directly in projectDir under its bare name,
                    // which flattens subfolders. For other formats the path relative to the
                    // temporary folder is kept. Example: a built file at tmp/sub/a.x goes to
                    // projectDir/a.x with format 1 and to projectDir/sub/a.x otherwise.
                    Path outputPath = projectDir.toPath().resolve(
                            (format == 1) ? projectFilePath.getFileName() : tmpDirPath.relativize(projectFilePath));
                    outputPath.getParent().toFile().mkdirs();
                    // Parent folders are created and any existing file is deleted before the skip
                    // check, so a skipped entry leaves no old copy in the folder.
                    outputPath.toFile().delete();

                    if (!projectFile.isSkipped()) {
                        results = FileUtils2.copyPath(projectFilePath.toString(), outputPath.toString());
                        // A failed copy shows an error and marks the export failed, but the loop
                        // goes on with the remaining files, so each failure can show its own
                        // dialog.
                        if (results != 0) {
                            JOptionPane.showMessageDialog(parent,
                                    "Could not save project in folder '" + projectDir
                                    + "'.\nPlease check the folder or file permission.",
                                    Resources.getText("apps/uilabels/AdcActionMessages", "ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
                            success = false;
                        }
                    }
                }
            }

            AdcSystem.setProjectLink(svPlcLink);
            // The undo edit is committed or rolled back according to the final success value.
            UndoManager.endGroup(success);
        } finally {
            FileUtils2.deletePath(tmpDir);
            project.clearConfigurationVersion();
            project.setTempXferDirName(null);
            project.setDataView2Data(null);
        }

        return success;
    }

    /**
     * Runs the pre-write checks in a fixed order and stops at the first failure with an error
     * dialog. The order is project code validity, presence of a CPU module, base configuration,
     * tag database, task numbering, and finally a confirmation when projectDir is not empty. The
     * task renumbering is performed and added to the undo manager before the folder prompt, so
     * declining the prompt leaves the renumbering in place.
     */
    private boolean validateWrite(Component parent, AdcPlc plc, Vector<AdcTask> tasks,
            File projectDir) {

        final String ERROR_TITLE = Resources.getText("apps/uilabels/AdcPlcTools", "ERROR");
        String encKey = AdcVersions.getProjectCode();
        if ((encKey == null) || !LicenseValidator.isValid(encKey)) {
            JOptionPane.showMessageDialog(parent,
                    Resources.getText("apps/uilabels/AdcPlcTools", "NO_LICENSE_KEY_ERROR"), ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else if ((plc == null) || (plc.getCpuModule() == null)) {
            JOptionPane.showMessageDialog(parent,
                    Resources.getText("apps/uilabels/AdcPlcTools", "NO_CPU_ERROR"), ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            // First check bases configuration.
            int[] invBaseInfo = plc.getInvalidBase();
            // getInvalidBase returns null when the bases are fine; otherwise its first two entries
            // fill the message's placeholders.
            if (invBaseInfo != null) {
                JOptionPane.showMessageDialog(parent,
                        Resources.getText("apps/uilabels/AdcPlcTools", "INVALID_BASE_ERROR",
                        invBaseInfo[0], invBaseInfo[1]), ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Then if tag database is ok.
            TagDatabaseChecker tagDbChecker = new TagDatabaseChecker();
            if (!tagDbChecker.validate(false)) {
                JOptionPane.showMessageDialog(parent,
                        Resources.getText("apps/uilabels/AdcActionMessages", "TAG_DB_ERROR"),
                        ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Finally renumber the tasks. We need to validate the tasks
            // before we try writing it.
            UndoableEdit undoEdit = TaskRenumberUtil.renumberTasks(tasks);
            // When performEdit returns false the renumbering could not be applied, and nothing is
            // added to the undo manager.
            if (!undoEdit.performEdit()) {
                JOptionPane.showMessageDialog(parent, "Task numbers are invalid.", ERROR_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Add the task renumber edit to the user edits.
            UndoManager.addEdit(undoEdit);

            // Check if any files exist in the project folder.
            File[] existingFiles = projectDir.listFiles();
            // listFiles returns null when the folder does not exist or cannot be read; that case
            // is treated like an empty folder and asks no question.
            if ((existingFiles != null) && (existingFiles.length != 0)) {
                int result = JOptionPane.showConfirmDialog(parent,
                        "Files exist in folder '" + projectDir.getPath()
                        + "' and may be overwritten.\nDo you want to continue?",
                        "Write Project", JOptionPane.YES_NO_OPTION);
                if (result != JOptionPane.YES_OPTION) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Loads the project from projectDir through ProjectUtil. When loading succeeds it renames the
     * project to No Name under the configured project folder and marks it unsavable and dirty.
     * Returns null when loading fails.
     */
    public AdcProject createProject(String projectDir, boolean dirName) {
        AdcProject project = null;

        ProjectUtil compileUtil = new ProjectUtil();
        project = compileUtil.loadProject(projectDir, true, false);
        if (project != null) {
            // This is a new project.
            String projectFolder = AppSettings.getProjectDir();
            // Example: with a project folder of /p the path name becomes /p/No Name; with no
            // folder set it is just No Name.
            projectFolder = (projectFolder != null) ? projectFolder + File.separator : "";
            project.setPathName(projectFolder + "No Name");
            project.setSavable(false);
            project.setDirty(true);
        }

        return project;
    }

    /**
     * Prepares download data for the device linked through the context. It saves the active
     * editor's state, compiles into projectTempDir, formats rungs, then builds the transfer data.
     * Each stage reports a status code to the context's StatusListener, which is used without a
     * null check and so must be present. A failure returns a TransferResult carrying that code; on
     * success the compile result and load block are also stored on the context.
     */
    public static TransferResult downloadProject(TransferContext context,
            String projectTempDir, boolean ignoreUnusedLabels) {
        StatusListener handler = (StatusListener) context.getStatusListener();
        AdcProject project = context.getProject();
        AdcProjectLink svPlcLink = (AdcProjectLink) context.getProjectLink();
        AbstractSavable ladderEditor = AppDesktop.getInstance().getActiveEditor();
        // The active editor's state is saved before anything is compiled; when no editor is active
        // this step is skipped.
        if (ladderEditor != null) {
            ladderEditor.saveState();
        }

        // The temporary folder must already exist, because it is not created here; otherwise
        // status 816 is both reported and returned.
        if (!new File(projectTempDir).isDirectory()) {
            handler.handleStatus(svPlcLink, new StatusEvent(816));
            return new TransferResult(816);
        }

        // Project will be compiled into this directory.
        project.setTempXferDirName(projectTempDir);
        int mode = context.getTransferMode();
        // Transfer mode 1 selects compile format 1, and every other mode compiles with format 0;
        // the raw mode is still passed to the builder.
        boolean portableFormat = (mode == 1);

        // Compile the project now.
        int sramSize = svPlcLink.getSramSize();
        // A positive SRAM size on the link overrides the CPU revision with a lambda that reports
        // that size for any module. Otherwise the revision is looked up on the configured CPU by
        // the link's SRAM size index. Example: a link reporting 65536 yields a revision that
        // returns 65536.
        AdcCpuModule.Revision cpuRev = (sramSize > 0)
                ? module -> sramSize
                : project.getPlcConfig().getCpuModule().getRevisionByIndex(svPlcLink.getSramSizeIndex());
        ProjectUtil compileUtil = new ProjectUtil();
        CompilationResult compResult = compileUtil.compile(project, portableFormat ? 1 : 0, true, cpuRev);
        // On a rejected compile, status 807 is sent with the compile result as its data.
        if (!ProjectCompiler.showCompileResult(context, compResult, false, ignoreUnusedLabels, false)) {
            StatusEvent errorEvent = new StatusEvent(807);
            errorEvent.setData(compResult);
            handler.handleStatus(svPlcLink, errorEvent);
            return new TransferResult(807);
        }

        // If no compilation errors were detected.
        FormatRungsAction.getInstance().formatProject(project);
        // Status 852 reports a successful compile and carries the compile result.
        StatusEvent successEvent = new StatusEvent(852);
        successEvent.setData(compResult);
        handler.handleStatus(svPlcLink, successEvent);
        context.setCompilationResult(compResult);

        // Calculate the load block size.
        int loadBlock = project.getLoadBlock();
        context.setLoadBlock(loadBlock);

        // The dataview data comes from the desktop panel, so it is only built when a display is
        // available. In a headless run the project keeps whatever dataview data it already held.
        if (!GraphicsEnvironment.isHeadless()) {
            project.setDataView2Data(((DataViewPanel) DataViewPanel.getInstance()).buildDataViewData());
        }

        int dataVersion = context.getDataVersion();

        // Build the project data for the download.
        ProjectFileBuilder projectBuilder = new ProjectFileBuilder();
        UserAccountList accounts = DeviceRegistry.getUserAccounts();
        // The builder's data size comes from the registered user accounts, or is 0 when there are
        // none.
        projectBuilder.setDataSize((accounts != null) ? accounts.getProjectDataSize() : 0);
        // Unlike the export path, this build gets format 0, the live link, the device data
        // version, the load block and the transfer mode.
        TransferResult projectFile = projectBuilder.build(0, svPlcLink, project, dataVersion,
                loadBlock, mode, true, compResult, null);
        // Success sends status 853 with the built result as data; failure sends 808 with the
        // builder's message. Either way the build result itself is returned, so callers must check
        // its status.
        if (projectFile.getStatus() == 0) {
            successEvent = new StatusEvent(853);
            successEvent.setData(projectFile);
            handler.handleStatus(svPlcLink, successEvent);
        } else {
            StatusEvent errorEvent = new StatusEvent(808);
            errorEvent.setData(projectBuilder.getMessage());
            handler.handleStatus(svPlcLink, errorEvent);
        }

        return projectFile;
    }

    /**
     * This function checks a set of restrictions and rules that need to pass before proceeding
     * with the given action being requested.
     * @param context The context information.
     * @return {@code true} if all validations pass successfully, or {@code false} otherwise.
     */
    public static boolean validateModules(TransferContext context) {
        // Walks every base in every group of the registered PLC, skipping bases with no
        // configurable module, and compares them with what the device reports through a
        // DisconnectRequest2. It returns false at the first base mismatch (818), CPU mismatch
        // (817) or too-old firmware (819). Along the way each configurable module's config version
        // is set, first to the highest known version for its ID and then to the device's version
        // when the slot matches.
        AdcProjectLink svPlcLink = (AdcProjectLink) context.getProjectLink();
        AdcPlc plc = DeviceRegistry.getPlc();
        DisconnectRequest2 disconnectRequest = new DisconnectRequest2();
        boolean fwWasUploaded = false;
        // Read lazily, so a PLC with only empty bases never queries the device; fwWasUploaded
        // records that the read happened, even if it returned null.
        byte[] numBasesPerGroup = null;

        StatusListener handler = (StatusListener) context.getStatusListener();
        for (AdcBaseGroup baseGroup : plc.getBaseGroups()) {
            int groupNumber = baseGroup.getGroupNumber();
            for (AdcBaseChassis baseChassis : baseGroup.getChassis()) {
                int baseNumber = baseChassis.getBaseNumber();

                // Skip configuring empty base.
                List<AdcSlot> modSlots = new ArrayList<>();
                for (AdcSlot slot : baseChassis.getSlots()) {
                    if (slot.getAdminModule() instanceof AdcConfigurableModule) {
                        modSlots.add(slot);
                    }
                }
                if (modSlots.isEmpty()) {
                    continue;
                }

                if (!fwWasUploaded) {
                    // Read the number of bases per group from the device only once.
                    numBasesPerGroup = disconnectRequest.readBaseCounts(svPlcLink);
                    fwWasUploaded = true;
                }

                int[] actualBaseInfo = null;
                // A base is compared only when the device reports at least one base in its group.
                // When the counts are unknown or zero, the slots keep the maximum version and no
                // ID check is done.
                if ((numBasesPerGroup != null) && (numBasesPerGroup[groupNumber] > 0)) {
                    // Rule: Only compare if the base is physically connected.
                    actualBaseInfo = disconnectRequest.readBaseInfo(svPlcLink, groupNumber, baseNumber);
                    AdcModuleDefine.ModelDef actualBase = (actualBaseInfo == null || actualBaseInfo.length < 1)
                            ? null : AdcModuleDefine.getModelDef(actualBaseInfo[0]);
                    // Fails when the base info is missing or unrecognised, or when both model
                    // definitions share a declaring class but are not compatible; a base of a
                    // different declaring class passes. The event data is the group and base
                    // number when nothing was recognised, otherwise the actual model.
                    if ((actualBase == null) || ((actualBase.getDeclaringClass() == baseChassis.getModelDef().getDeclaringClass())
                            && !baseChassis.isCompatibleBase(actualBase))) {
                        // If comparison does not match, display a warning to the user.
                        StatusEvent statusEvent = new StatusEvent(818);
                        statusEvent.setData((actualBase == null)
                                ? new int[]{groupNumber, baseNumber}
                                : actualBase);
                        handler.handleStatus(svPlcLink, statusEvent);
                        return false;
                    }
                }

                for (AdcSlot slot : modSlots) {
                    int slotNumber = slot.getSlotNumber();
                    AdcModule expectedMod = slot.getAdminModule();
                    int expectedId = (expectedMod != null) ? expectedMod.getModuleId() : 0;
                    // Each module starts at the highest firmware version known for its ID; this
                    // stays its config version unless a matching device version replaces it below.
                    expectedMod.setConfigVersion(FirmwareFeatures.maxVersion(expectedId));

                    // The expected ID of the module should match the actual ID.
                    int actualId = 0;
                    // Per-slot module IDs start at index 2, so slot 0 is read from index 2 and
                    // slot 3 from index 5. A slot beyond the reported data keeps actualId 0 and is
                    // not checked.
                    if ((actualBaseInfo != null) && (actualBaseInfo.length > (slotNumber + 2))) {
                        // The module ID of a slot is stored at the slot number plus two.
                        actualId = actualBaseInfo[slotNumber + 2];

                        // Rule: Warn if module in slot does not match configuration.
                        boolean isMatched = (expectedId == actualId);
                        // For a CPU, the plain ID comparison is replaced by an equivalence check
                        // against the model definition, so a different but equivalent CPU ID still
                        // matches.
                        if (expectedMod instanceof AdcCpuModule) {
                            AdcCpuModule configuredCpu = (AdcCpuModule) expectedMod;
                            AdcModuleDefine.ModelDef cpuDef = (actualId == 0) ? null : AdcModuleDefine.getModelDef(actualId);
                            isMatched = ((cpuDef != null) && configuredCpu.isEquivalent(cpuDef));
                            // Unknown is reported when the slot gives ID 0 or an ID with no model
                            // definition.
                            String actModel = (cpuDef == null) ? "Unknown" : cpuDef.getPartNumber();
                            if (!isMatched) {
                                // Report this error to the user.
                                StatusEvent statusEvent = new StatusEvent(817);
                                statusEvent.setData(actModel);
                                handler.handleStatus(svPlcLink, statusEvent);
                                return false;
                            }

                            // Rule: Fail if the device firmware is older than the required version.
                            AdcVersionId reqVersion = configuredCpu.getRequiredFwVersion();
                            // The link's firmware version must not be lower than the CPU's
                            // required version; when no version is required, no check is made.
                            if ((reqVersion != null) && ((new AdcVersionId(svPlcLink.getFirmwareVersion())).compareTo(reqVersion) < 0)) {
                                // Report this error to the user.
                                StatusEvent statusEvent = new StatusEvent(819);
                                statusEvent.setData(reqVersion);
                                handler.handleStatus(svPlcLink, statusEvent);
                                return false;
                            }
                        }

                        if (isMatched) {
                            // Only set the actual version if the expected ID matches the actual ID.
                            AdcModuleKey modKey = new AdcModuleKey(expectedMod.getClass(),
                                    new int[]{groupNumber, baseNumber, slotNumber});
                            // When the device gives no version, only a hub module falls back to
                            // the minimum version for the actual ID; other modules keep the
                            // maximum set earlier.
                            AdcVersionId actVersion = disconnectRequest.readModuleVersion(svPlcLink, modKey);
                            if (actVersion != null) {
                                expectedMod.setConfigVersion(actVersion);
                            } else if (expectedMod instanceof AdcHubModule) {
                                // Set the module to the minimum supported version since the actual firmware
                                // version was not retrieved from the device.
                                expectedMod.setConfigVersion(FirmwareFeatures.minVersion(actualId));
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * This function checks if any statically assigned ethernet address already answers
     * in the network.
     * @param context The context information.
     * @return Whether the specified setting is valid or not.
     */
    public static boolean checkEthernetAddresses(TransferContext context) {
        // Returns false with status 907 and the address as data when an open CPU port in IP mode 2
        // has a static address that answers a reachability probe within 3000 ms. Addresses of the
        // link's own open ports are excluded so they do not count as conflicts, and probe errors
        // count as no conflict.
        StatusListener handler = (StatusListener) context.getStatusListener();
        AdcPlc plc = DeviceRegistry.getPlc();
        AdcProjectLink svPlcLink = (AdcProjectLink) context.getProjectLink();

        // Built once before the loop; parsed addresses are compared by byte content with
        // Arrays.equals, because arrays have no value equality.
        List<byte[]> excludeAddrs = svPlcLink.getEthernetPortIds().stream()
                .filter((portId) -> (svPlcLink.isOpen(portId)))
                .map((portId) -> (com.renlalio.data.IpUtils.parseAddress(svPlcLink.getExtendedPortIpAddress(portId))))
                .collect(Collectors.toList());

        for (AdcEthernetPort port : plc.getCpuModule().getEthernetPorts()) {
            if (!port.isOpen() || (port.getIpMode() != 2)) {
                continue;
            }

            // Check if user-specified static address already exists.
            String staticIpAddr = port.getIpAddress();
            byte[] dpAddr = com.renlalio.data.IpUtils.parseAddress(staticIpAddr);
            try {
                boolean noCon = excludeAddrs.stream().noneMatch((addr) -> (Arrays.equals(dpAddr, addr)));
                // An address of illegal length makes getByAddress throw UnknownHostException, an
                // IOException, which is handled like an unreachable address.
                InetAddress reqAddr = InetAddress.getByAddress(dpAddr);
                // The probe, which can block up to 3000 ms per port, only runs when the address is
                // not one of the link's own ports.
                if (noCon && reqAddr.isReachable(3000)) {
                    // The statically-assigned IP address already exists.
                    StatusEvent statusEvent = new StatusEvent();
                    statusEvent.setStatus(907);
                    statusEvent.setData(staticIpAddr);
                    handler.handleStatus(svPlcLink, statusEvent);
                    return false;
                }
            } catch (IOException ex) {
                // We cannot reach the address, this is okay.
            }
        }

        return true;
    }
}
