/*
 * Loads a saved project from its temporary project directory into an AdcProject on a worker thread
 * and hands the outcome back to a ProjectOpener2. run picks either the full load (loadProject) or
 * only the task step (prepareTasks) by mode, stores the OperationResult on the callback and then
 * signals it. loadProject first checks versions, then fills the project in a fixed order: tags and
 * the global symbol table first, then UDIs, logger data, PLC configuration, accounts, force data,
 * tasks, DataView, alarms, histograms and controller capacity. The global symbol table installed
 * while loading is cleared in run once a full load ends, whether it succeeded or not.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.util.WindowUtils;
import com.renlalio.comm.data.OperationResult;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.udi.UDIDataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.zip.DeflaterInputStream;

import javax.swing.JOptionPane;

//-----------------------------------------------------------
// Class that loads the project files asynchronously
//-----------------------------------------------------------

public class ProjectLoader implements Runnable {

    /**
     * Project being filled; loadProject changes it in place and also returns it inside the result.
     */
    private AdcProject project = null;
    /**
     * Mode 0 runs the full load; any other value only parses task programs through prepareTasks.
     */
    private int mode = 0;
    /**
     * Receives the result and is signalled once per run, even when loading throws.
     */
    private ProjectOpener2 callback = null;
    /**
     * Source of the PROJ_VER, SW_VER, TEST_FEATURES and HMI_KEY values read by loadProject.
     */
    private Properties settings;

    public ProjectLoader(AdcProject proj, Properties settings, int mode, ProjectOpener2 c) {
        project = proj;
        this.mode = mode;
        callback = c;
        this.settings = settings;
    }

    /**
     * Runs on the loader thread. Exceptions from either step are caught and logged, so setResult
     * and signal are always reached.
     */
    public void run() {
        OperationResult rc = null;
        try {
            if(mode == 0) {
                try {
                    rc = loadProject(project);
                }
                finally {
                    // Cleared in finally so a symbol table installed from this project does not
                    // outlive the load, even when loadProject returns early or throws.
                    AdcSystem.setTagDictionary((BaseTagDictionary) null);
                }
            }
            else {
                rc = prepareTasks(project);
            }
        }
        catch (Exception e) {
            // A failure is replaced by an OperationResult from the no-argument constructor, so the
            // callback still gets a non-null result.
            ErrorLogger.log(e);
            rc = new OperationResult();
        }

        // The result is stored before signal so it is already set when the waiting side is woken.
        callback.setResult(rc);

        callback.signal();
    }

    /**
     * Load project.
     *
     * @param p project to be loaded.
     * @return the result of the operation.
     */
    private OperationResult loadProject(AdcProject p) {
        // Stays 0 unless the version is supported but differs from swProjLast, when it becomes 14;
        // the early exits return 10 (version check) or 1 (no PLC configuration).
        int returnCode = 0;
        AdcVersionId projectVersion;
        AdcVersionId swVersion;
        projectVersion = AdcVersionId.valueOf(settings.getProperty("PROJ_VER"));
        // Boolean.valueOf yields false when TEST_FEATURES is missing or holds any text other than
        // "true", ignoring case.
        boolean testFeatures = Boolean.valueOf(settings.getProperty("TEST_FEATURES"));
        swVersion = AdcVersionId.valueOf(settings.getProperty("SW_VER"));
        p.setProjectKey(settings.getProperty("HMI_KEY"));

        // The version gate is skipped entirely in developer mode. Otherwise loading stops with
        // code 10, carrying the project and software versions, when the project version is
        // unsupported, or when the saving software matches the release version at minor level, the
        // project used test features and this installation does not allow them.
        boolean supported = AdcVersions.isSupportedSwVersion(projectVersion);
        if(!AdcSystem.isDeveloperMode()) {
            boolean release = AdcVersions.getReleaseVersion().compareToMinor(swVersion) == 0;
            if(!supported || (release && testFeatures && !AdcSystem.isTestFeaturesAllowed()))
            {
                return new OperationResult(10, new AdcVersionId[] {projectVersion, swVersion});
            }
        }

        p.setVersionId(projectVersion);

        // Cleared before tags are read so nothing from an earlier project stays installed while
        // this one loads.
        AdcSystem.setTagDictionary((BaseTagDictionary) null);

        ProjectTagFacade tagFacade = new ProjectTagFacade();

        // Load tags.
        AdcTagList tagList = tagFacade.getTagList(p);
        // Without a tag list, tags, the symbol table and UDS definitions are all left unset and
        // loading goes on.
        if(tagList != null)
        {
            // Each element is cast to AdcTag and collected into a new Vector for the project.
            p.setTags(tagList.getTags().stream().map(tag -> (AdcTag)tag).collect(Collectors.toCollection(Vector::new)));
            TagDictionary tagDictionary = p.getTagnameDictionary();
            // From here on the project's tag dictionary is the global symbol table until run
            // clears it.
            AdcSystem.setTagDictionary(tagDictionary);
            // Struct tag elements are refreshed before UDS definitions are read and resolved; the
            // dictionary then receives the definitions, null included when none were found.
            tagList.refreshStructTagElements(p);
            UDSDefinitions udsDefs = tagFacade.getUdsDefinitions(p);
            if(udsDefs != null) {
                udsDefs.resolveStructReferences();
            }
            tagDictionary.setUDSDefinitions(udsDefs);
        }

        // Load UDIs
        UdiFacade udiFacade = new UdiFacade();
        // The return value is not used; the project is then bound to the shared UDIDataManager
        // singleton.
        udiFacade.getUdiDefinitions(p);
        // Bind the project to the shared UDI manager.
        p.setUDIManager(UDIDataManager.getInstance());

        // Load logger data.
        AdcPlcLoggerData loggerData = tagFacade.getPlcLoggerData(p);
        if (loggerData != null)
        {
            // Tag references are resolved only after the tags have been set on the project above.
            loggerData.resolveTagRefs();
            p.setLoggerData(loggerData);
        }


        // Load PLC configuration.
        DisconnectRequest2 plcRequest = new DisconnectRequest2();
        AdcPlc plcConfig = plcRequest.loadPlc(p, swVersion);
        // A missing PLC configuration ends the load with code 1 and the request's message; nothing
        // later runs.
        if (plcConfig == null) {
            return new OperationResult(1, plcRequest.getMessage());
        }
        plcConfig.resetConfigModules();
        // The CPU revision is chosen from the size of the project's retentive tags, so tags must
        // already be loaded.
        plcConfig.getCpuModule().setRevisionBySize(p.getSizeOfRetentiveTags());
        p.setPlcConfig(plcConfig);

        // Only for project versions older than fwVersion3002 are these device lists read through
        // their own facades and set on the PLC configuration; newer versions keep whatever loadPlc
        // returned.
        if (projectVersion.compareTo(AdcVersions.fwVersion3002) < 0)
        {
            GsDriveConfigs edriveFacade = new GsDriveConfigs();
            Vector<AdcGsDriveModule> edriveDevices = edriveFacade.listGsDriveModules(p);
            plcConfig.addEdrives(edriveDevices);

            CpeDeviceLoader cpeFacade = new CpeDeviceLoader();
            plcConfig.setCpeDevices(cpeFacade.loadCpeDevices(p));

            ProNetDeviceLoader peerSyncFacade = new ProNetDeviceLoader();
            plcConfig.setPeerSyncDevices(peerSyncFacade.loadProNetDevices(p));

            EipDeviceLoader eipFacade = new EipDeviceLoader();
            plcConfig.setEipDevices(eipFacade.loadEipDevices(p));

            InternetServiceFacade internetServiceFacade = new InternetServiceFacade();
            plcConfig.setInternetServices(internetServiceFacade.loadInternetServices(p));

            InternalServerFacade internalServerFacade = new InternalServerFacade();
            plcConfig.setInternalServers(internalServerFacade.loadInternalServers(p));

            PxSystemFacade pxSystemFacade = new PxSystemFacade();
            PxSystem pxSystem = pxSystemFacade.loadPxSystem(p);
            // A null Px system leaves the PLC configuration's existing value untouched.
            if (pxSystem != null) {
                plcConfig.setPxSystem(pxSystem);
            }
        }

        // Guarantees at least one internal server: when none was loaded, an initialised
        // AdcEthernetIPServer is added.
        if(plcConfig.getInternalServers().isEmpty()) {
            AdcEthernetIPServer server = new AdcEthernetIPServer();
            server.init();
            plcConfig.addInternalServer(server);
        }

        // Update PLC configuration to make sure it is consistent.
        plcConfig.getCpuModule().update(projectVersion);

        // Load user accounts.
        UserAccountFacade accountFacade = new UserAccountFacade();
        AdcUserAccountList userList = accountFacade.loadUserAccounts(p);
        if (userList != null)
        {
            if (userList.getProjectVersion() == 0) {
                /*
                 * If the user account list has no project version, take it from the project.
                 */
                userList.setProjectVersion(p.getVersionIdIntValue());
            }
            p.setUserAccountList(userList);
            // After the list is attached, its version is set to this project's version regardless
            // of what it held before.
            userList.setProjectVersion(projectVersion.getIntValue());
        }
        // Load HMI permissions.
        HMIPermissionsManager hmiPermissions = accountFacade.loadPermissions(p);
        if (hmiPermissions != null)
        {
            // Loaded permissions are passed to setInstance on the existing singleton; when none
            // load, the singleton is not touched.
            HMIPermissionsManager.getInstance().setInstance(hmiPermissions);
        }

        // Load force data.
        Vector<com.renlalio.common.model.tag.AdcForceTagEntry> forceData = tagFacade.getForceTagEntries(p);
        if (forceData != null)
        {
            p.setForceData(forceData);
        }

        // Load program tasks.
        prepareTasks(p);

        // The result of prepareTasks is not checked here; tasks without a program file have
        // already been given a default program and flagged invalid. A project with no tasks at all
        // gets a default one.
        if (p.getSizeOfTasks() == 0)
        {
            p.addDefaultTask();
        }

        // Load DataView2 configuration.
        boolean isDataView2LoadFromFile = false;
        // A DataView list read from the project files is used as is; without one, the shared
        // DataViewPanel is asked to load its tags instead.
        DataViewDataList dv2List = loadDataView(p);
        if (dv2List != null) {
            isDataView2LoadFromFile = true;
            p.setDataView2Data(dv2List);
        }

        if(!isDataView2LoadFromFile) {
            DataViewPanel dataView2Panel = (DataViewPanel)DataViewPanel.getInstance();
            dataView2Panel.ensureTagsLoaded();
        }

        // Alarm data replaces the AlarmDataManager instance only when the ALARMS firmware feature
        // is enabled.
        if(FirmwareFeatures.Feature.ALARMS.isEnabled()) {
            AlarmDataManager.setInstance(tagFacade.getAlarmDataManager(p));
        }
        // Load histogram data.
        loadHistograms(p);


        // Update the capacity of every controller system.

        Iterator<ControllerSystem> csIt = plcConfig.getControllerSystems().iterator();
        // Capacities are recomputed last, after tasks, devices and data are in place.
        while (csIt.hasNext()) {
            csIt.next().updateCapacity();
        }

        // Code 0 carries the project and the test features flag; it is returned when the project
        // version equals swProjLast, or when it is unsupported, which is only reachable in
        // developer mode since the gate above returns otherwise. Any other version returns code 14
        // with the project and software version.
        if (projectVersion.compareTo(AdcVersions.swProjLast) == 0 || !supported)
        {
            return new OperationResult(returnCode, new Object[] {p, Boolean.valueOf(testFeatures)});
        }
        else {
            returnCode = 14;
            return new OperationResult(returnCode, new Object[] {p, swVersion});
        }

    }

    /**
     * Parse programs in tasks.
     *
     * @param p project containing tasks.
     * @return the result of the operation.
     */
    private OperationResult prepareTasks(AdcProject p) {
        // Only projects of type 0 have their program files read; other types return code 0 with
        // the project unchanged.
        int rc = 0;
        if (p.getProjectType() == 0)
        {
            // Load program files into tasks.
            HashMap<String, AdcTask> tasksByName = new HashMap<String, AdcTask>();
            for (AdcTask task : p.getTasks())
            {
                tasksByName.put(task.getTaskName(), task);
            }

            File taskDirectory = new File(p.getTempProjDirName(), ProjectStore.taskDirName);

            // When the task directory is missing or cannot be listed, no files are read, CALL
            // naming is skipped and every task ends up in the missing-program report below.
            if(taskDirectory.listFiles() != null) {
                for (File taskFile: taskDirectory.listFiles())
                {
                    PersistenceBase.NamedProgram entry = new ProgramReader().read(taskFile);
                    if (entry != null)
                    {
                        String taskName = entry.getProgramName();
                        // Without a program name in the file, the task name is the file name cut
                        // at its last ".rll", e.g. "Main.rll" gives "Main".
                        if (taskName == null) {
                            String fileName = taskFile.getName();
                            taskName = fileName.substring(0, fileName.lastIndexOf(".rll"));
                        }
                        // remove gives each task at most one program; a later file with the same
                        // name finds nothing and is ignored, as are files naming no known task.
                        AdcTask task = tasksByName.remove(taskName);
                        if (task != null) {
                            GuiRllProgram program = entry.getProgram();
                            // Rung numbers are reset before the program is attached to the task.
                            program.resetRungNumbers();
                            task.setProgram(program);
                        }
                    }
                }

                Map<AdcTask, List<AdcInst_CALL>> instructionMap = p.getInstructions(AdcInst_CALL.class);
                // Parameter frames of every CALL are updated against all project tasks and the tag
                // dictionary, so this must follow the program assignment above.
                instructionMap.forEach((task, callList) -> {
                    callList.forEach(c -> c.updateParamFrames(p.getTasks(), p.getTagnameDictionary()));
                });

                // Seeds the set with names the CALL instructions already carry, so generated names
                // below never repeat one of them.
                Set<String> usedCallNames = instructionMap.values().stream()
                        .flatMap(Collection::stream)
                        .map(AdcInst_CALL::getName)
                        .filter(n -> n != null && !n.isEmpty())
                        .collect(Collectors.toSet());

                for(AdcTask t : instructionMap.keySet()) {
                    // Unnamed CALLs get "<task name> CALL", then "_1", "_2" and so on until a name
                    // not in the set is found, and each name is added afterwards. Example: task
                    // "Main" with an existing "Main CALL" and two unnamed CALLs gives "Main
                    // CALL_1" and then "Main CALL_2".
                    for(AdcInst_CALL ih: instructionMap.get(t)) {
                        String name = ih.getName();
                        if(name == null || name.isEmpty()) {
                            int instance = 0;
                            do {
                                name = t.getName() + " CALL" + (instance > 0 ? "_" + instance : "");
                                ++instance;
                            } while(usedCallNames.contains(name));
                            ih.setName(name);
                        }
                        usedCallNames.add(name);
                    }
                }
            }
            // Tasks left in the map get GuiRllProgram.DefaultProgram and are marked invalid; their
            // names, each after a newline, go into one TASK_MISSING_PROGRAM error dialog and the
            // result code becomes 1. A task whose default program throws ModelLoadException is
            // skipped and not listed.
            if(!tasksByName.isEmpty()) {
                String taskNames = "";
                for (AdcTask t : tasksByName.values())
                {
                    try {
                        t.setProgram(GuiRllProgram.DefaultProgram());
                        t.setInvalid(true);
                        taskNames += "\n" + t.getTaskName();
                    }catch(ModelLoadException mle) {
                    }

                }
                CompilerException compilerException= new CompilerException(null, CompilerException.ErrorCode.TASK_MISSING_PROGRAM, CompilerException.ErrorLevel.error, taskNames);
                JOptionPane.showMessageDialog(WindowUtils.getMainFrame(), compilerException.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                rc=1;
            }
            //Link UDI instructions to a definition.
            p.getInstructions(AdcInst_UDI.class).values().stream().flatMap(List::stream).forEach(AdcInst_UDI::updateParamFrame);
        }
        return new OperationResult(rc, p);
    }


    /**
     * Returns the DataView list read from "program.adv" in the temporary project directory,
     * falling back to "DataView2.adv2" when the first is absent; null when neither exists.
     */
    private DataViewDataList loadDataView(AdcProject project) {
        DataViewDataList dv2List = null;

        File xmlFile = new File(ProjectStore.getTempProjectDir(project, true), "program.adv");
        if(!xmlFile.exists()) {
            xmlFile = new File(ProjectStore.getTempProjectDir(project, true), "DataView2.adv2");
        }


        if (xmlFile.exists()) {
            XmlDataStore reader = new XmlDataStore();
            dv2List = reader.loadDataViewList(xmlFile.getPath(), project);
        }

        return dv2List;
    }

    /**
     * Fills the project's bit and word histogram maps from files in their matching folders;
     * folders and maps are paired by position, so index must advance once per folder whether or
     * not it exists.
     */
    private void loadHistograms(com.renlalio.common.model.project.AdcProject p)
    {
        String[] folders = {ProjectStore.bitHistogramDirName, ProjectStore.wordHistogramDirName};
        ArrayList<HashMap<String, byte[]>> histograms = new ArrayList<>();
        histograms.add(p.getBitHistogramData());
        histograms.add(p.getWordHistogramData());
        int index = 0;
        for(String folder: folders)
        {
            HashMap<String, byte[]> map = histograms.get(index);
            File file = new File(ProjectStore.getTempProjectDir(p, true), folder);
            if(file.isDirectory())
            {
                File[] children = file.listFiles();
                for(File child: children)
                {
                    String name = child.getName();
                    // Only ".csv" files are taken; the key is the name before the first ".csv",
                    // e.g. "Motor1.csv" gives "Motor1".
                    if(name.endsWith(".csv"))
                    {
                        try
                        {
                            // Each file has its own try, so a failure is logged and the next file
                            // is still read.
                            FileInputStream fis = new FileInputStream(new File(file, name));
                            // Bytes read through a DeflaterInputStream over the file are gathered
                            // in memory and stored under the key; read returns -1 at end of
                            // stream, which ends the loop.
                            DeflaterInputStream is = new DeflaterInputStream(fis);
                            try
                            {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int read = 0;
                                while((read = is.read(buffer)) > 0)
                                {
                                    out.write(buffer, 0, read);
                                }
                                map.put(name.substring(0, name.indexOf(".csv")), out.toByteArray());
                            }
                            finally
                            {
                                is.close();
                            }
                        }
                        catch(Exception e) { ErrorLogger.log(e); }
                    }
                }
            }
            index++;
        }
    }

}
