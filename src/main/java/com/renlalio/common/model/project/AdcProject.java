/*
 * Holds the in-memory model of one PLC project: its tasks and subtasks, tags, PLC configuration,
 * user accounts, monitoring data and the folder trees that group tasks by scan option. Project
 * identity (name, version, magic number, checksum, sync id, load block, runtime memory map and
 * security context) is stored inside the AdcUserAccountList, so those accessors forward to it, and
 * replacing that list replaces all of them at once. Every insertion into the task lists goes
 * through TaskList, which gives each task a fresh number, and changes to the main list fire a
 * "tasks" property change. The tag list keeps lookup maps that are rebuilt lazily, and tag
 * additions and removals are reported to TagDatabase. The project can hold a lock on its own file:
 * call open, then getOutputFile to write, then close.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.BaseItem;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.NamedSymbolStore;
import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.SystemidAllocator;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;
import com.renlalio.data.VersionId;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.ErrorLogger;
import unnamed.FileUtils2;
import unnamed.ModelLoadException;
import unnamed.NumberedTag;
import unnamed.RepoRegistry;
import unnamed.Resources;
import unnamed.TagDatabase;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;

/**
 * Bound to the XML root element named Project; the annotated getters, with their matching setters,
 * are the properties that go to and from XML.
 */
@XmlRootElement(name = "Project")
public class AdcProject extends BaseItem implements NamedSymbolStore, Copyable, AssignmentScope, Comparable<AdcProject>
{
    /**
     * Tokens available for bit-of-word references; the constructor installs element 0 as the
     * project's token, which also sets the static token on AdcBitOfWordTag.
     */
    public static final String[] BIT_OF_WORD_TOKENS = {":"};
    /**
     * Tokens available for structure member references; element 0 becomes the default in the
     * constructor.
     */
    public static final String[] STRUCTURE_TOKENS = {"."};
    /**
     * Delimiters that open and close a reference to a project item inside text, reserved like the
     * tokens above.
     */
    public static final String[] OPEN_DELIMITERS = {"{"};
    public static final String[] CLOSE_DELIMITERS = {"}"};

    private int projectType = 0;
    private boolean backedUp = false;
    /**
     * Starts as an empty string rather than null, so getFileName on an unsaved project returns an
     * empty name instead of failing.
     */
    private String pathName = "";
    private String hmiPathName = "";
    private String author;
    private String lastFileName;
    private boolean autoSaveMode = false;
    private int autoSaveInterval = 10;
    private boolean autoBackupMode = false;
    private String backupDirectory;
    private int associatedPlcType = 0;
    private boolean protection = false;

    private Date createTime;
    private Date lastModifyTime;

    private boolean bitOfWordEnabled;
    private String bitOfWordToken;
    private boolean structuresEnabled;
    private String structureToken;

    private AdcProjectLink commLink;
    private AdcPlc plcConfig;
    /**
     * Both task lists are never reassigned: setTasks and setSubtasks clear and refill them, so a
     * Vector obtained from getTasks or getSubtasks stays the live list.
     */
    private TaskList tasks = new TaskList();
    private TaskList subtasks = new TaskList();
    /**
     * The tag list is a TagIndex, so index and duplicate lookups can reuse cached maps until the
     * list is structurally changed.
     */
    private TagIndex tagList = new TagIndex();
    /**
     * Rebuilt by syncAllocators each time setTags replaces the tag list, so it always reflects the
     * current tags after that call.
     */
    private SystemidAllocator sysIdAllocator = null;
    private Vector<AdcPlcSramData> sramData = null;
    private AdcDataViewDataList dataViewData;
    private DataViewDataList dataView2Data;
    /**
     * Keyed by scan option 0 to 5, one folder tree per option; ensureTaskFileSystems guarantees
     * that all six keys exist.
     */
    private HashMap<Integer,AdcTaskFileSystem> projectTaskPaths = null;
    private String projectExpandedRows = null;
    private AdcModbusAddress modbusAddrOption = null;

    /**
     * Created by the initializer before any constructor body runs, because the constructor
     * immediately stores version, magic number and checksum in it.
     */
    private AdcUserAccountList userAccountList = AdcUserAccountList.newInstance();

    private Vector<AdcForceTagEntry> forceData = null;
    private AdcPlcLoggerData loggerData = new AdcPlcLoggerData();
    private HashMap<String, byte[]> bitHistogramData = new HashMap<>();
    private HashMap<String, byte[]> wordHistogramData = new HashMap<>();

    private AdcPlcControlData plcControlData = null;

    private boolean dirty = false;

    /**
     * A TreeSet orders and deduplicates by NumberedTag comparison, so two symbols that compare
     * equal occupy a single entry.
     */
    private TreeSet<NumberedTag> persistSymbols = new TreeSet<>();
    private HashMap<String, String> aliasTagNameMap = new HashMap<>();
    private boolean gsTransferOption = true;

    private boolean savable = true;
    private boolean versionControlled = false;
    private String versionControlPath = null;

    private String tempProjDirName;
    private String tempXferDirName;
    /**
     * Set together with outputFile by open and cleared together by close; a non-null value means
     * this project currently holds the file lock.
     */
    private RandomAccessFile randomAccessFile;
    private FileOutputStream outputFile;
    private TagDictionary tagnameDictionary;
    private boolean retentiveTransfer;

    /**
     * Marked transient, so Java serialization skips it; it is set only through setUDIManager.
     */
    private transient UDIDataManager udiManager;
    /**
     * Replaced with a random UUID by every constructor and by setProjectKey(null), so a project
     * always has a key unless the field is later set otherwise.
     */
    private UUID projectKey = null;

    /**
     * Takes the raw IEEE bits of a random double and keeps only the low 32 bits: shifting left 32
     * then unsigned right 32 clears the upper half. The result therefore lies in 0 to 4294967295
     * and is never negative as a long.
     */
    public static long nextMagicInt() {
        return (Double.doubleToRawLongBits(Math.random()) << 32) >>> 32;
    }

    /**
     * Builds a project without a temporary directory (flag false), adds the default task, enables
     * both tag syntaxes, gives the user list a random sync id and then runs version-control setup,
     * which may create a repository or show a dialog.
     */
    public static AdcProject NewProject() {
        AdcProject proj = new AdcProject(false);
        proj.setAuthor(System.getProperty("user.name"));
        proj.addDefaultTask();
        proj.setBitOfWordEnabled(true);
        proj.setStructuresEnabled(true);
        // The cast keeps the low 32 bits, so sync ids above Integer.MAX_VALUE become negative
        // ints, for example 4294967295 becomes -1.
        proj.userAccountList.setProjectSyncId((int) AdcProject.nextMagicInt());
        proj.userAccountList.update();
        proj.initVersionControl();
        return proj;
    }

    /**
     * Constructor order matters: task folder trees and the task-number reset come first, and the
     * remaining setters write mostly into userAccountList, which the field initializer has already
     * created.
     */
    public AdcProject() {
        ensureTaskFileSystems();
        // Runs before any task is added, since every TaskList insertion path calls
        // allocateNewTaskNumber.
        AdcTask.resetTaskNumbers();
        setForceData(new Vector<AdcForceTagEntry>());
        setUsers(new Vector<>());
        setCreateTime(new Date());
        setPlcControlData(new AdcPlcControlData());
        setModbusAddrOption(new AdcModbusAddress());
        setPlcConfig(new AdcPlc());
        setVersionId(new AdcVersionId(0, 0, 0, 0));
        setBitOfWordToken(BIT_OF_WORD_TOKENS[0]);
        setStructureToken(STRUCTURE_TOKENS[0]);
        long magic = AdcProject.nextMagicInt();
        // The 32-bit value is copied into both halves of the long, for example 0x1234ABCD gives
        // 0x1234ABCD1234ABCD; the result is non-zero unless the random draw was zero, which
        // matters to isIdentical.
        setMagicNum((magic << 32) | magic);
        // The checksum is the same 32 bits narrowed to int, so it is negative when the top bit of
        // magic is set.
        userAccountList.setProjectChecksum((int) magic);
        projectKey = UUID.randomUUID();
    }

    /**
     * Chains through this(true), so a temporary project directory is created before the name and
     * author are set.
     */
    public AdcProject(String name, String author) {
        this(true);
        setProjectName(name);
        setAuthor(author);
    }

    public AdcProject(String name, String pathName, String author) {
        this(true);
        setProjectName(name);
        setPathName(pathName);
        setAuthor(author);
    }

    /**
     * Only a true flag creates a temporary project directory; NewProject passes false and leaves
     * tempProjDirName null.
     */
    public AdcProject(boolean proj) {
        this();
        if (proj) {
            tempProjDirName = FileUtils2.createTempDir().getPath();
        }
    }

    /**
     * Runs only when the application setting enables it. An existing repository is used as is, a
     * valid but empty location gets a new repository, and an invalid location turns version
     * control back off and shows a dialog on the main frame.
     */
    private void initVersionControl() {
        boolean enabled = AppSettings.isVcAutoEnable();
        String os = AppSettings.getVcDefaultRepo();
        if (enabled) {
            setVersionControlled(true);
            setVersionControlPath(os);
            boolean validRepo = RepoRegistry.isRepository(os);
            boolean validLocation = RepoRegistry.isValidLocation(new File(os));
            if (!validRepo) {
                if (validLocation) {
                    RepoRegistry.createRepository(os);
                } else {
                    setVersionControlled(false);
                    RepoRegistry.showInvalidRepoDialog(AdcSwingUtil.mainFrame());
                }
            }
        }
    }

    public UUID getProjectKey() {
        return projectKey;
    }
    
    /**
     * A null value generates a fresh random key; a string that is not a UUID makes UUID.fromString
     * throw IllegalArgumentException.
     */
    public void setProjectKey(String value) {
        if (value != null) {
            projectKey = UUID.fromString(value);
        } else {
            projectKey = UUID.randomUUID();
        }
    }

    /**
     * False when either key is null, since UUID.equals(null) is false.
     */
    public boolean matchesProjectKey(UUID other) {
        return (projectKey != null && projectKey.equals(other));
    }
    
    @Override
    public String getName() {
        // A project with no name reports itself as "[Main]"; getProjectName itself still returns
        // null.
        String n = getProjectName();
        if (n == null) {
            n = "[Main]";
        }

        return n;
    }
    
    /**
     * Lazily creates the dictionary on first use through getTagnameDictionary.
     */
    @Override
    public BaseTagDictionary getActiveTagDictionary() {
        return getTagnameDictionary();
    }
    
    @XmlElement
    public int getProjectType() {
        return projectType;
    }

    /**
     * Read from the user account list, so it changes whenever setUserAccountList installs a
     * different list.
     */
    public String getProjectName() {
        return userAccountList.getProjectName();
    }

    public String getPathName() {
        return pathName;
    }

    public String getHMIPathName() {
        return hmiPathName;
    }

    @XmlElement
    public String getAuthor() {
        return author;
    }

    @XmlElement
    public String getLastFileName() {
        return lastFileName;
    }

    @XmlElement
    public boolean getAutoSaveMode() {
        return autoSaveMode;
    }

    @XmlElement
    public int getAutoSaveInterval() {
        return autoSaveInterval;
    }

    @XmlElement
    public boolean getAutoBackupMode() {
        return autoBackupMode;
    }

    @XmlElement
    public String getBackupDirectory() {
        return backupDirectory;
    }

    public int getAssociatedPlcType() {
        return associatedPlcType;
    }

    @XmlElement
    public boolean getProtection() {
        return protection;
    }

    @XmlElement
    public Date getCreateTime() {
        return createTime;
    }

    public Date getLastModifyTime() {
        return lastModifyTime;
    }

    @XmlElement
    public boolean isBitOfWordEnabled() {
        return bitOfWordEnabled;
    }

    @XmlElement
    public String getBitOfWordToken() {
        return bitOfWordToken;
    }

    public String getStructureToken() {
        return this.structureToken;
    }

    @XmlElement
    public boolean isStructuresEnabled() {
        return structuresEnabled;
    }

    public AdcProjectLink getCommLink() {
        return commLink;
    }

    public AdcPlc getPlcConfig() {
        return plcConfig;
    }

    @XmlElement
    public Vector<AdcTask> getTasks() {
        return tasks;
    }

    @XmlElement
    public Vector<AdcTask> getSubtasks() {
        return subtasks;
    }

    public Vector<AdcTask> getInitTasks() {
        return new Vector<>();
    }

    public Vector<AdcTask> getImmedTasks() {
        return new Vector<>();
    }

    public Vector<AdcTask> getPidTasks() {
        return new Vector<>();
    }

    public AdcTask getStageContTask() {
        return null;
    }

    public AdcTask getStageImmedTask() {
        return null;
    }

    @XmlElement
    public HashMap<Integer, AdcTaskFileSystem> getProjectTaskPaths() {
        return projectTaskPaths;
    }

    @XmlElement
    public String getProjectExpandedRows() {
        return projectExpandedRows;
    }

    public Vector<AdcStage> getStages() {
        return new Vector<>();
    }

    /**
     * Returns the live TagIndex; changes made through it bypass the TagDatabase notifications that
     * addTag and removeTag send.
     */
    public Vector<AdcTag> getTags() {
        return tagList;
    }

    public void setSysIdAllocator(SystemidAllocator allocator) {
        sysIdAllocator = allocator;
    }

    public SystemidAllocator getSysIdAllocator() {
        return sysIdAllocator;
    }

    public Vector<AdcForceTagEntry> getForceData() {
        return forceData;
    }

    public Vector<AdcPlcSramData> getSramData() {
        return sramData;
    }

    public AdcDataViewDataList getDataViewData() {
        return dataViewData;
    }

    public DataViewDataList getDataView2Data() {
        return dataView2Data;
    }

    /**
     * Returns the application-wide singleton, so every project sees the same alarm data.
     */
    public AlarmDataManager getAlarmData() {
        return AlarmDataManager.getInstance();
    }

    @XmlElement
    public AdcModbusAddress getModbusAddrOption() {
        return modbusAddrOption;
    }

    public AdcRuntimeEditMemMap getRuntimeEditMemMap() {
        return userAccountList.getRuntimeEditMemMap();
    }

    public AdcUserAccountList getUserAccountList() {
        return this.userAccountList;
    }

    /**
     * Builds a new Vector on each call, casting each stored UserAccount to AdcUserAccount; adding
     * to the returned Vector does not change the project.
     */
    public Vector<AdcUserAccount> getUsers() {
        return userAccountList.getUserAccounts().stream()
                .map(v -> (AdcUserAccount)v)
                .collect(Collectors.toCollection(Vector::new));
    }

    /**
     * Casts whatever security context the user list holds; a context that is not an
     * AdcProjectSecurity throws ClassCastException.
     */
    public AdcProjectSecurity getSecurityContext() {
        return (AdcProjectSecurity) userAccountList.getSecurityContext();
    }

    public int getLoadBlock() {
        return userAccountList.getProjectLoadBlock();
    }

    public AdcPlcLoggerData getLoggerData() {
        return loggerData;
    }

    public HashMap<String, byte[]> getBitHistogramData() {
        return bitHistogramData;
    }

    public HashMap<String, byte[]> getWordHistogramData() {
        return wordHistogramData;
    }

    @XmlElement
    public AdcPlcControlData getPlcControlData() {
        return plcControlData;
    }

    public VersionId getVersionId() {
        return userAccountList.getVersionId();
    }

    public boolean getDirty() {
        return dirty;
    }

    public long getMagicNum() {
        return userAccountList.getProjectMagicNum();
    }

    public int getChecksum() {
        return userAccountList.getProjectChecksum();
    }

    public int getSyncId() {
        return userAccountList.getProjectSyncId();
    }

    @Override
    @XmlElement
    public HashMap<String, String> getAliasTagNameMap() {
        return aliasTagNameMap;
    }

    @Override
    public TreeSet<NumberedTag> getPersistSymbols() {
        return persistSymbols;
    }

    @Override
    @XmlElement
    public Collection<SymbolToken> getSymbolTokens() {
        return NamedSymbolStore.super.getSymbolTokens();
    }

    @XmlElement
    public boolean getGsTransferOption() {
        return gsTransferOption;
    }

    public boolean hasBeenBackedUp() {
        return backedUp;
    }

    @XmlElement
    public boolean isVersionControlled() {
        return versionControlled;
    }

    @XmlElement
    public String getVersionControlPath() {
        return versionControlPath;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setProjectName(String name) {
        userAccountList.setProjectName(name);
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setHMIPathName(String hmiPathName) {
        this.hmiPathName = hmiPathName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLastFileName(String lastFileName) {
        this.lastFileName = lastFileName;
    }

    public void setAutoSaveMode(boolean mode) {
        autoSaveMode = mode;
    }

    public void setAutoSaveInterval(int interval) {
        autoSaveInterval = interval;
    }

    public void setAutoBackupMode(boolean mode) {
        autoBackupMode = mode;
    }

    public void setBackupDirectory(String dir) {
        backupDirectory = dir;
    }

    public void setAssociatedPlcType(int plcType) {
        associatedPlcType = plcType;
    }

    public void setProtection(boolean setting) {
        protection = setting;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyTime(Date lastModTime) {
        this.lastModifyTime = lastModTime;
    }

    public void setBitOfWordEnabled(boolean enabled) {
        this.bitOfWordEnabled = enabled;
    }
    
    public void setStructuresEnabled(boolean enabled) {
        this.structuresEnabled = enabled;
    }

    /**
     * Also sets the static token on AdcBitOfWordTag, which all projects share, so the project
     * whose token was set last decides it.
     */
    public void setBitOfWordToken(String token) {
        this.bitOfWordToken = token;
        AdcBitOfWordTag.setToken(token);
    }

    public void setStructureToken(String token) {
        this.structureToken = token;
    }

    public void setCommLink(AdcProjectLink link) {
        commLink = link;
    }

    public void setPlcConfig(AdcPlc config) {
        plcConfig = config;
    }

    /**
     * Copies the old contents before clearing, so listeners get the previous and new lists as
     * distinct objects; addAll gives every incoming task a new task number.
     */
    public void setTasks(Vector<AdcTask> tasks) {
        Vector<AdcTask> oldTasks = new Vector<>(this.tasks);
        this.tasks.clear();
        this.tasks.addAll(tasks);
        firePropertyChange("tasks", oldTasks, this.tasks);
    }

    /**
     * Refills the subtask list in place; tasks are renumbered through addAll, but unlike setTasks
     * no property change is fired.
     */
    public void setSubtasks(Vector<AdcTask> map) {
        subtasks.clear();
        subtasks.addAll(map);
    }

    public void setStageContTask(AdcTask task) {

    }

    public void setStageImmedTask(AdcTask task) {

    }

    /**
     * Fills any of keys 0 to 5 missing from the given map with empty folder trees, so lookups by
     * scan option do not return null. Because the map is used as given, later changes to it by the
     * caller are seen here.
     */
    public void setProjectTaskPaths(HashMap<Integer, AdcTaskFileSystem> projectTaskPaths) {
        this.projectTaskPaths = projectTaskPaths;
        ensureTaskFileSystems();
    }

    public void setProjectExpandedRows(String projectExpandedRows) {
        this.projectExpandedRows = projectExpandedRows;
    }

    public void setStages(Vector<AdcStage> stages) {
    }

    /**
     * After the tag list is replaced, syncAllocators rebuilds the Modbus and system-id allocators
     * from the new tags.
     */
    public void setTags(Vector<AdcTag> tags) {
        this.tagList.clear();
        this.tagList.addAll(tags);
        syncAllocators();
    }

    /**
     * A Modbus allocator that already exists is derived again through create with all tags; when
     * none exists, one is built from the tags. The system-id allocator is always rebuilt from this
     * project.
     */
    public void syncAllocators() {
        Vector<AdcTag> allTags = getTags();
        AdcModbusAddress mbAllocator = getModbusAddrOption();
        setModbusAddrOption(mbAllocator == null ? new AdcModbusAddress(allTags) : mbAllocator.create(allTags));
        setSysIdAllocator(new SystemidAllocator(this));
    }

    public void setForceData(Vector<AdcForceTagEntry> data) {
        forceData = data;
    }

    public void setSramData(Vector<AdcPlcSramData> data) {
        sramData = data;
    }

    public void setDataViewData(AdcDataViewDataList data) {
        dataViewData = data;
    }

    public void setDataView2Data(DataViewDataList data) {
        dataView2Data = data;
    }

    public void setModbusAddrOption(AdcModbusAddress option) {
        modbusAddrOption = option;
    }

    /**
     * Swaps project name, version, magic number, checksum, sync id, load block, runtime memory
     * sizes and security context in one step, since all of them live in this list.
     */
    public void setUserAccountList(AdcUserAccountList userAccountList) {
        this.userAccountList = userAccountList;
    }

    public void setRuntimeEditMemMap(AdcRuntimeEditMemMap map) {
        userAccountList.setRtMemSizes(map);
    }

    /**
     * Each account is narrowed to UserAccount and collected into a new Vector before being handed
     * to the user list.
     */
    public void setUsers(Vector<AdcUserAccount> accounts) {
        userAccountList.setUserAccounts(accounts.stream()
                .map(v -> (UserAccount)v)
                .collect(Collectors.toCollection(Vector<UserAccount>::new)));
    }

    public void setSecurityContext(AdcProjectSecurity validator) {
        userAccountList.setSecurityContext(validator);
    }

    public void setLoadBlock(int block) {
        userAccountList.setProjectLoadBlock(block);
    }

    public void setLoggerData(AdcPlcLoggerData loggerData) {
        this.loggerData = loggerData;
    }

    public void setPlcControlData(AdcPlcControlData controlData) {
        plcControlData = controlData;
    }

    /**
     * The version is stored in the user account list; getVersionId reads it back from there as a
     * VersionId.
     */
    public void setVersionId(AdcVersionId versionId) {
        userAccountList.setVersionId(versionId);
    }

    public void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    public void setMagicNum(long num) {
        userAccountList.setProjectMagicNum(num);
    }

    public void setAliasTagNameMap(HashMap<String, String> map) {
        this.aliasTagNameMap = map;
    }

    @Override
    public void setSymbolTokens(Collection<SymbolToken> tokens) {
        NamedSymbolStore.super.setSymbolTokens(tokens);
    }

    public void setGsTransferOption(boolean option) {
        gsTransferOption = option;
    }

    public void setBackedUp(boolean backedUp) {
        this.backedUp = backedUp;
    }

    public void setVersionControlled(boolean value) {
        versionControlled = value;
    }

    public void setVersionControlPath(String path) {
        versionControlPath = path;
    }

    public boolean isProtected() {
        return this.getProtection();
    }

    public boolean isSavable() {
        return savable;
    }

    public void setSavable(boolean b) {
        savable = b;
    }

    /**
     * Returns only the last element of pathName, for example "C:/p/Line1.adc" gives "Line1.adc";
     * an empty pathName gives "".
     */
    public String getFileName() {
        return new File(pathName).getName();
    }

    public void setTempProjDirName(String tempProjDirName) {
        this.tempProjDirName = tempProjDirName;
    }

    public String getTempProjDirName() {
        return this.tempProjDirName;
    }

    public void setTempXferDirName(String tempXferDirName) {
        this.tempXferDirName = tempXferDirName;
    }

    public String getTempXferDirName() {
        return this.tempXferDirName;
    }

    public boolean existsOutputFile() {
        return outputFile != null;
    }

    /**
     * Truncates the locked file to zero length before handing out the stream. Because
     * RandomAccessFile.setLength moves the shared file pointer back to the new length, writes
     * through the returned stream start at offset 0. It returns null if open has not succeeded.
     */
    public FileOutputStream getOutputFile() {
        if (this.randomAccessFile != null) {
            try {
                this.randomAccessFile.setLength(0);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return outputFile;
    }

    /**
     * A second call returns true without locking again. A null result from lockFile means the lock
     * was not obtained, and exceptions are logged and turned into false.
     */
    public boolean open() {
        try {
            if (this.randomAccessFile != null) {
                return true;
            }
            this.randomAccessFile = FileUtils2.lockFile(pathName);
            if (randomAccessFile != null) {
                this.outputFile = new FileOutputStream(randomAccessFile.getFD());
                return true;
            }
            return false;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /**
     * Closing the RandomAccessFile releases the shared descriptor; both references are cleared
     * even if close throws, so a later open can lock again.
     */
    public void close() {
        if (this.randomAccessFile != null) {
            try {
                this.randomAccessFile.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            this.randomAccessFile = null;
            this.outputFile = null;
        }
    }

    /**
     * A failure to load the default program is ignored and the task is added without it. addTask
     * refuses the task if a task named "New Task" already exists in any letter case, so calling
     * this twice adds only one.
     */
    public void addDefaultTask() {
        AdcTask task = new AdcTask(0, "New Task", "", "Unknown");
        try {
            task.setProgram(GuiRllProgram.DefaultProgram());
        } catch (ModelLoadException ex) {}
        addTask(task);
    }

    /**
     * Matches names case-insensitively and returns the first hit or null; the stream is consumed
     * while the task list's lock is held.
     */
    public AdcTask findTask(String name) {
        return tasks.applyToStream((s) -> {
            return s
                    .filter(a -> a.getTaskName().equalsIgnoreCase(name))
                    .findFirst()
                    .orElse(null);
        });
    }

    /**
     * Returns the first task with the given number or null; the numbers come from
     * allocateNewTaskNumber on insertion.
     */
    public AdcTask findTask(int num) {
        return tasks.applyToStream((s) -> {
            return s
                    .filter(a -> a.getTaskNumber() == num)
                    .findFirst()
                    .orElse(null);
        });
    }

    /**
     * Rejects null and names already in use in any letter case, for example "Main" when "MAIN"
     * exists. A snapshot taken before the add is passed as the old value of the "tasks" event.
     */
    public boolean addTask(AdcTask task) {
        if (task == null) {
            return false;
        }
        if (findTask(task.getTaskName()) != null) {
            return false;
        }
        Vector<AdcTask> oldTasks = new Vector<>(tasks);
        tasks.addTask(task);
        firePropertyChange("tasks", oldTasks, tasks);
        return true;
    }

    /**
     * The "tasks" event fires even when the task was not in the list; the return value tells
     * whether anything was removed.
     */
    public boolean removeTask(AdcTask task) {
        if (task == null) {
            return false;
        }
        Vector<AdcTask> oldTasks = new Vector<>(tasks);
        boolean retval = tasks.remove(task);
        firePropertyChange("tasks", oldTasks, tasks);
        return retval;
    }

    public int getSizeOfTasks() {
        return tasks.size();
    }

    /**
     * Returns an array snapshot, so later list changes do not affect it.
     */
    public AdcTask[] getAllTasks() {
        return (AdcTask[]) tasks.toArray(new AdcTask[0]);
    }

    /**
     * Sorts a copy by AdcTask's natural order and leaves the stored order unchanged.
     */
    public Vector<AdcTask> getAllTasksOrdered() {
        Vector<AdcTask> retval = new Vector<>(tasks);
        Collections.sort(retval);
        return retval;
    }

    /**
     * The scan option must be 0 to 5, since other values yield no folder tree and no folder path.
     * If that folder has child nodes, their order decides the result, and tasks are matched to
     * nodes by exact, case-sensitive name; tasks with no matching node are left out. Only an empty
     * folder falls back to filtering tasks by scan option and sorting them.
     */
    public Vector<AdcTask> getTasksOrdered(int scanOption) {
        Vector<AdcTask> retval = new Vector<AdcTask>();
        AdcTaskFileSystem tfs = getFileSystemForScanOption(scanOption);
        AdcTaskFileSystem.TaskPath root = new AdcTaskFileSystem.TaskPath(getFolderPathForScanOption(scanOption), "", true);
        ArrayList<AdcTaskFileSystem.TaskPath> children = tfs.getFileChildren(root);
        if (children.size() > 0) {
            // we have an ordered list, build using that 
            for (AdcTaskFileSystem.TaskPath child : children) {
                for (Object element : tasks) {
                    AdcTask task = (AdcTask) element;
                    if (task.getTaskName().equals(child.getNodeName())) {
                        retval.add(task);
                        break;
                    }
                }
            }
        } else {
            // no ordered list, filter by scanOption and sort
            for (Object element : tasks) {
                AdcTask task = (AdcTask) element;
                if (task.getScanOption() == scanOption) {
                    retval.add(task);
                }
            }
            Collections.sort(retval);
        }
        return retval;
    }

    /**
     * Keeping the task's own name, including a change of letter case only, such as "main" to
     * "Main", is accepted without any further check. Any other name must pass NameValidator and
     * must not match another task's name in any letter case.
     */
    public boolean validateTaskName(String taskName, AdcTask taskObj) {
        boolean returnVal = true;
        Vector<AdcTask> taskList = getAllTasksOrdered();
        if (!taskName.equalsIgnoreCase(taskObj.getTaskName())) {

            if (NameValidator.isValidName(taskName)) {

                for (AdcTask element : taskList) {
                    if ("".equals(taskName)) {
                        return false;
                    }
                    if (taskName.equalsIgnoreCase(element.getTaskName())) {
                        return false;
                    }

                }
            } else {
                returnVal = false;
            }
        }
        return returnVal;
    }

    /**
     * Checks only against existing task names, ignoring case; there is no task object to exclude,
     * so the current name of a task counts as taken.
     */
    public boolean validateTaskName(String taskName) {
        boolean returnVal = true;
        Vector<AdcTask> taskList = getAllTasksOrdered();
        for (AdcTask element : taskList) {
            if (taskName == null) {
                returnVal = false;
                break;
            }
            if ("".equals(taskName)) {
                returnVal = false;
                break;
            }
            if (taskName.equalsIgnoreCase(element.getTaskName())) {
                returnVal = false;
                break;
            }

        }
        return returnVal;
    }

    /**
     * Numbers the tasks in the given order starting at 0, for example [A, B, C] gives 0, 1, 2; the
     * caller decides the order.
     */
    public void setSequenceNumbers(Vector<AdcTask> allOrderedTasks) {
        int ord = 0;
        for (AdcTask task : allOrderedTasks) {
            task.setTaskSeqNum(ord++);
        }
    }

    /**
     * Uses the dictionary's identifiable parts as the list of cards.
     */
    public Map<Identifiable, List<CustomNameInstruction>> getCustomNameInstructions(ChannelDictionary dictionary) {
        return getCustomNameInstructions(dictionary.getIdentifiableParts());
    }
    
    /**
     * A null or empty card list returns an empty map without touching any program. Otherwise each
     * task's program adds its matches into the shared result map, so all tasks contribute to one
     * map.
     */
    public Map<Identifiable, List<CustomNameInstruction>> getCustomNameInstructions(List<Identifiable> cards) {
        Map<Identifiable, List<CustomNameInstruction>> result =
                new HashMap<>();

        if ((cards != null) && (!cards.isEmpty())) {
            tasks.forEach(t -> {
                GuiRllProgram prog =
                        (GuiRllProgram)((AdcTask)t).getProgram();
                prog.collectCustomNameInstructions(result, cards);
            });
        }
        
        return result;
    }

    /**
     * Tasks whose program has no instruction of the class are left out of the map, so an empty
     * result means no task uses it.
     */
    public <T extends AdcInstruction> Map<AdcTask, List<T>>
            getInstructions(Class<T> klass) {
        return tasks.applyToStream((s) -> {
            return s.map(
                    t -> {
                        GuiRllProgram prog =
                                (GuiRllProgram)t.getProgram();
                        return Map.entry(t, prog.getInstructions(klass));
            })
               .filter(e -> !e.getValue().isEmpty())
               .collect(Collectors.toMap(
                       Map.Entry::getKey,
                       Map.Entry::getValue)
               );
        });
    }
    
    /**
     * Tasks with no match are dropped, but every UDI definition is put in afterwards even when its
     * inner map is empty. UDI entries are keyed by the definition, next to the task entries, under
     * the ProgramSource type.
     */
    public Map<ProgramSource, Map<AdcRllRung, List<AdcInstruction>>>
            getInstructions(boolean nest, Class<?>... klasses) {
        Map<ProgramSource, Map<AdcRllRung, List<AdcInstruction>>> ret =
                tasks.applyToStream((s) -> {
                    return s.map(
                            t -> {
                                GuiRllProgram prog =
                                        (GuiRllProgram)t.getProgram();
                                return Map.entry(t, prog.getInstructions(nest, klasses));
                    })
                       .filter(e -> !e.getValue().isEmpty())
                       .collect(Collectors.toMap(
                               Map.Entry::getKey,
                               Map.Entry::getValue)
                       );
                });
        
        List<UDIDefinition> udis =
                new ArrayList<>(UDIDataManager.getInstance().getUDIDefs());
        udis.forEach(u -> {
            ret.put(u,
                    u.getProgram().getInstructions(nest, klasses));
        });
        
        return ret;
    }
        
    /**
     * Exclusion is by identity, so an equal but different instruction object is still returned; a
     * null exclude keeps everything. The result is unmodifiable, from Stream.toList.
     */
    @Override
    public <T extends AdcInstruction> List<T> getInstructions(
            Class<T> kls, T exclude) {
        return tasks.applyToStream((s) -> {
            return s.flatMap(
                    t -> {
                        GuiRllProgram prog =
                                (GuiRllProgram)t.getProgram();
                        return prog.getInstructions(kls).stream();
            })
               .filter(e -> !(e == exclude))
               .toList();
        });
    }
    
    /**
     * Keeps enabled tasks only and skips scan options 4 and 5, which getFolderPathForScanOption
     * maps to the Run When Called and Interrupt Service Routines folders. Disabled rungs are
     * dropped before instructions are collected, so a disabled rung inside an enabled task adds
     * nothing.
     */
    public <T extends AdcInstruction> List<T>
            getActiveInstructions(Class<T> kls) {
        return tasks.applyToStream((s) -> {
            return s.filter(
                        t -> t.isEnabled() &&
                           (t.getScanOption() != 4) &&
                           (t.getScanOption() != 5))
                   .flatMap(
                    t -> {
                        GuiRllProgram prog =
                                (GuiRllProgram)t.getProgram();
                        return prog.getRungs().stream();
                    })
               .filter(r -> !r.getDisabled())
               .flatMap(
                    r -> {
                        return ((InstructionRung)r).getInstructions(kls).stream();
                    })
               .toList();
        });
    }

    @Override
    public List<? extends SymbolIndex> getSymbolNameContainers() {
        // Every instruction in every task counts as a symbol name container, since a null exclude
        // removes nothing.
        return getInstructions(AdcInstruction.class, null);
    }

    @Override
    public boolean isCallableUnit() {
        return false;
    }

    /**
     * A null or negative device id counts as unassigned, for example -1 is empty while 0 is
     * assigned.
     */
    @Override
    public boolean isAssignedEmpty(UDIDeviceAssignment assignment) {
        Integer assigned = assignment.getAssignedDeviceId();
        return ((assigned == null) || (assigned < 0));
    }

    /**
     * The assignment is valid when its peripheral reports that the assigned device exists in this
     * project's PLC configuration.
     */
    @Override
    public boolean validate(UDIDeviceAssignment assignment) {
        return assignment
                .getPeripheral()
                .existsDevice(plcConfig, assignment.getAssignedDeviceId());
    }

    @Override
    public String getAssignedName(UDIDeviceAssignment assignment) {
        return assignment
                .getPeripheral()
                .getDeviceName(plcConfig, assignment.getAssignedDeviceId());
    }

    /**
     * Tasks come first and UDI definitions after them; the list is unmodifiable and holds only the
     * sources present at call time.
     */
    public List<ProgramSource> getProgramSources() {
        return Stream.concat(tasks.stream(),
                UDIDataManager.getInstance().getUDIDefs().stream()
                ).toList();
    }
    
    /**
     * The udi flag chooses which list is searched; the name match ignores case and null is
     * returned when nothing matches.
     */
    public ProgramSource getProgramSource(String name, boolean udi) {
        List<? extends ProgramSource> p =
                udi
                 ? UDIDataManager.getInstance().getUDIDefs()
                 : tasks;
        return p.stream()
                .filter(ps -> ps.getName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }
    
    /**
     * Reads SYS_MEM_START_ADDR from the CPU part's configuration resource. Long.decode accepts
     * decimal or hex with a 0x or # prefix, for example "0x100" gives 256, and throws
     * NumberFormatException on other text.
     */
    @Override
    public long getStartAddress() {
        String cpu = plcConfig.getCpuModule().getPartNumber();
        
        return Long.decode(
                Resources.getText("core/conf/" + cpu,
                        "SYS_MEM_START_ADDR"));
    }

    /**
     * Case-insensitive linear search of the subtask list; returns null when nothing matches.
     */
    public AdcTask findSubtask(String name) {
        for (AdcTask task : getSubtasks()) {
            if (task.getTaskName().equalsIgnoreCase(name)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Removal is by equals on the live subtask list; a null argument returns false.
     */
    public boolean removeSubtask(AdcTask taskObj) {
        if (taskObj == null) {
            return false;
        }
        Vector<AdcTask> sTasks = getSubtasks();
        return sTasks.remove(taskObj);
    }

    public AdcTask[] getAllSubtasks() {
        Vector<AdcTask> sTasks = getSubtasks();
        return sTasks.toArray(new AdcTask[0]);
    }

    /**
     * Creates the map if needed and adds an empty folder tree for each scan option 0 to 5 that is
     * missing, leaving existing trees as they are.
     */
    private void ensureTaskFileSystems() {
        if (projectTaskPaths == null) {
            projectTaskPaths = new HashMap<Integer, AdcTaskFileSystem>();
        }
        if (!projectTaskPaths.containsKey(0)) {
            projectTaskPaths.put(0, new AdcTaskFileSystem());
        }
        if (!projectTaskPaths.containsKey(1)) {
            projectTaskPaths.put(1, new AdcTaskFileSystem());
        }
        if (!projectTaskPaths.containsKey(2)) {
            projectTaskPaths.put(2, new AdcTaskFileSystem());
        }
        if (!projectTaskPaths.containsKey(3)) {
            projectTaskPaths.put(3, new AdcTaskFileSystem());
        }
        if (!projectTaskPaths.containsKey(4)) {
            projectTaskPaths.put(4, new AdcTaskFileSystem());
        }
        if (!projectTaskPaths.containsKey(5)) {
            projectTaskPaths.put(5, new AdcTaskFileSystem());
        }
    }

    /**
     * The scan option comes from the path prefix; a path outside the six known folders maps to -1,
     * which has no tree, so the call does nothing.
     */
    public void addProjectPath(AdcTaskFileSystem.TaskPath parentPath, int location) {
        int scanOption = getScanOptionFromProjectPath(parentPath.getPath());
        if (projectTaskPaths.containsKey(scanOption)) {
            AdcTaskFileSystem system = projectTaskPaths.get(scanOption);
            system.addPathRelativeToParent(parentPath, location);
        }
    }

    /**
     * Like addProjectPath, a path with an unknown prefix maps to -1 and is ignored.
     */
    public void removeProjectPath(AdcTaskFileSystem.TaskPath path) {
        int scanOption = getScanOptionFromProjectPath(path.getPath());
        if (projectTaskPaths.containsKey(scanOption)) {
            AdcTaskFileSystem system = projectTaskPaths.get(scanOption);
            system.removePath(path);
        }
    }

    /**
     * Only file nodes are matched, by exact case-sensitive name. Folder trees are searched in
     * HashMap key order, so the first match across trees is returned.
     */
    public AdcTaskFileSystem.TaskPath getPathForTaskName(String name) {
        for (Integer i : projectTaskPaths.keySet()) {
            AdcTaskFileSystem taskFs = projectTaskPaths.get(i.intValue());
            Vector<AdcTaskFileSystem.TaskPath> allPaths = taskFs.getPaths();
            for (AdcTaskFileSystem.TaskPath path : allPaths) {
                if (path.isFile()
                        && path.getNodeName().equals(name)) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * The scan option must be a key of the map (0 to 5 after ensureTaskFileSystems); any other
     * value throws NullPointerException.
     */
    public Vector<AdcTaskFileSystem.TaskPath> getProjectPathsForScanOption(int scanOption) {
        return projectTaskPaths.get(scanOption).getPaths();
    }

    /**
     * Returns null for a scan option that has no folder tree.
     */
    public AdcTaskFileSystem getFileSystemForScanOption(int scanOption) {
        return projectTaskPaths.get(scanOption);
    }

    /**
     * Maps a path to its scan option by prefix, for example "~Project~Tasks~Run Every Second~Pump"
     * gives 1; null or an unknown prefix gives -1. The prefixes match getFolderPathForScanOption,
     * so the two methods undo each other for 0 to 5.
     */
    public static int getScanOptionFromProjectPath(String projectPath) {
        if (projectPath != null) {

            if (projectPath.startsWith("~Project~Tasks~Run Every Scan~")) {
                return 0;
            }
            if (projectPath.startsWith("~Project~Tasks~Run Every Second~")) {
                return 1;
            }
            if (projectPath.startsWith("~Project~Tasks~Run First Scan Only~")) {
                return 2;
            }
            if (projectPath.startsWith("~Project~Tasks~Disable Task~")) {
                return 3;
            }
            if (projectPath.startsWith("~Project~Tasks~Run When Called~")) {
                return 4;
            }
            if (projectPath.startsWith("~Project~Interrupt Service Routines~")) {
                return 5;
            }
        }
        return -1;
    }

    /**
     * Returns the folder prefix for scan options 0 to 5 and null for any other value.
     */
    public static String getFolderPathForScanOption(int scanOption) {
        switch (scanOption) {
            case 0:
                return "~Project~Tasks~Run Every Scan~";
            case 1:
                return "~Project~Tasks~Run Every Second~";
            case 2:
                return "~Project~Tasks~Run First Scan Only~";
            case 3:
                return "~Project~Tasks~Disable Task~";
            case 4:
                return "~Project~Tasks~Run When Called~";
            case 5:
                return "~Project~Interrupt Service Routines~";
            default:
                return null;
        }
    }

    /**
     * Renames only the folder-tree node; the AdcTask itself keeps its name, so callers rename both
     * to keep getTasksOrdered matching by name.
     */
    public void renameTaskPath(String oldName, String newName) {
        AdcTaskFileSystem.TaskPath path = getPathForTaskName(oldName);
        if (path != null) {
            path.setNodeName(newName);
        }
    }

    /**
     * Folder trees with no paths are skipped, and each printed tree is labelled with its scan
     * option.
     */
    public void printAllTaskPaths() {
        for (Integer i : projectTaskPaths.keySet()) {
            AdcTaskFileSystem taskFs = projectTaskPaths.get(i.intValue());
            Vector<AdcTaskFileSystem.TaskPath> children = taskFs.getPaths();
            if (children.size() > 0) {
                taskFs.printAllPaths("AdcProject[" + i.intValue() + "]");
            }
        }
    }
    /**
     * Tag vector that caches each tag's position and counts of tag names and system ids, for fast
     * index lookups and duplicate checks.
     */
    private class TagIndex extends Vector<AdcTag> {
        /**
         * Starts at -1 so that the first lookup always builds the maps, because modCount starts at
         * 0.
         */
        private int lastInitCount = -1;
        private Map<AdcTag, Integer> tagIndices = new HashMap<>();
        private Map<String, Integer> tagNameCounts = new HashMap<>();
        private Map<String, Integer> systemIdCounts = new HashMap<>();
        
        // rebuilds the lookup maps whenever the list has been modified
        private void init() {
            // modCount changes only on structural edits such as add, insert, remove or clear.
            // Replacing an element with set, or renaming a tag in place, does not refresh the
            // maps.
            if (lastInitCount != this.modCount) {
                tagIndices.clear();
                tagNameCounts.clear();
                systemIdCounts.clear();
                int sz = size();
                for (int ix = 0; ix < sz; ++ix) {
                    AdcTag tag = get(ix);
                    // If the same tag object appears twice, the later position overwrites the
                    // earlier one in tagIndices.
                    tagIndices.put(tag, ix);
                    
                    String u = tag.getTagName();
                    Integer c = tagNameCounts.get(u);
                    if (c == null) {
                        c = 0;
                    }
                    tagNameCounts.put(u, ++c);
                    
                    u = tag.getSystemId();
                    c = systemIdCounts.get(u);
                    if (c == null) {
                        c = 0;
                    }
                    systemIdCounts.put(u, ++c);
                }
                lastInitCount = this.modCount;
            }
        }
        
        private Integer findIndex(AdcTag tag) {
            init();
            return tagIndices.get(tag);
        }
        
        /**
         * True when the tag's name or its system id occurs more than once in the list, for example
         * two tags named "Pump" give a count of 2. A tag that is not in the list is a duplicate
         * only if two listed tags already share its name or id.
         */
        private boolean hasDuplicate(AdcTag tag) {
            init();
            Integer c = tagNameCounts.get(tag.getTagName()),
                    c2 = systemIdCounts.get(tag.getSystemId());
            return ((c != null) && (c > 1)) || ((c2 != null) && (c2 > 1));
        }
    }
    
    /**
     * The purpose of this class is to give us a way for complete control over
     * all of the ways a task can be added to the list.
     */
    private class TaskList extends Vector {

        /**
         * Assigns a new task number before appending; every other way of inserting in this class
         * goes through the same step.
         */
        public synchronized boolean addTask(AdcTask taskObj) {
            taskObj.allocateNewTaskNumber();
            return super.add(taskObj);
        }

        /**
         * Every incoming task is renumbered before the bulk add, which is how setTasks and
         * setSubtasks renumber a whole replaced list.
         */
        @Override
        public synchronized boolean addAll(Collection c) {
            for (AdcTask taskObj : (Collection<AdcTask>) c) {
                taskObj.allocateNewTaskNumber();
            }
            return super.addAll(c);
        }

        @Override
        public synchronized boolean addAll(int index, Collection c) {
            for (AdcTask taskObj : (Collection<AdcTask>) c) {
                taskObj.allocateNewTaskNumber();
            }
            return super.addAll(index, c);
        }

        public synchronized void addElementNumbered(AdcTask obj) {
            obj.allocateNewTaskNumber();
            super.addElement(obj);
        }

        public synchronized void insertTask(AdcTask obj, int index) {
            obj.allocateNewTaskNumber();
            super.insertElementAt(obj, index);
        }

        public synchronized AdcTask replaceTask(int index, AdcTask obj) {
            obj.allocateNewTaskNumber();
            return (AdcTask) super.set(index, obj);
        }

        public synchronized void setTaskAt(AdcTask obj, int index) {
            obj.allocateNewTaskNumber();
            super.setElementAt(obj, index);
        }

        /**
         * Runs fn while this list's monitor is held, so the synchronized mutators cannot
         * interleave while fn consumes the stream. The stream must be consumed inside fn, because
         * the lock is released on return.
         */
        public synchronized <T> T applyToStream
                (Function<Stream<AdcTask>, T> fn) {
            return fn.apply((Stream<AdcTask>) stream());
        }

        /**
         * The plain Vector entry points forward to the numbering methods, so raw adds, sets and
         * inserts also get a task number.
         */
        @Override
        public boolean add(Object o) {
            return addTask((AdcTask) o);
        }

        @Override
        public Object set(int index, final Object value) {
            return replaceTask(index, (AdcTask) value);
        }

        @Override
        public void addElement(Object obj) {
            addElementNumbered((AdcTask) obj);
        }

        @Override
        public void insertElementAt(Object obj, int index) {
            insertTask((AdcTask) obj, index);
        }

        @Override
        public void setElementAt(Object obj, int index) {
            setTaskAt((AdcTask) obj, index);
        }
    }

    /** This project, for callers that reach it through the system state. */
    public AdcProject getProject() {
        return this;
    }

    /** The tag of the given name in this project's tag database, null if none. */
    public AdcAbstractTag getTag(String tagName) {
        return getTagnameDictionary().getTag(tagName);
    }

    /**
     * Created once on first use and reused afterwards; it is built from this project.
     */
    public TagDictionary getTagnameDictionary() {
        TagDictionary retval;
        if (tagnameDictionary == null) {
            retval = tagnameDictionary = new TagDictionary(this);
        } else {
            retval = tagnameDictionary;
        }
        return retval;
    }

    public AdcTag findTagBySysId(String sysId) {
        return getTagnameDictionary().getTagBySysId(sysId);
    }

    /**
     * Uses TagIndex's cached map, which rebuilds first if the list changed structurally; null
     * means the tag is absent.
     */
    public Integer findTagIndex(AdcTag tag) {
        return tagList.findIndex(tag);
    }

    /**
     * A tag already present is rejected. A null index appends, for example with 3 tags it inserts
     * at 3. The tag is marked not deleted before TagDatabase hears of the addition at that
     * position.
     */
    public boolean addTag(AdcTag tag, Integer index) {
        boolean ret = false;

        if (tag != null && findTagIndex(tag) == null) {
            if (index == null) {
                index = tagList.size();
            }
            tagList.insertElementAt(tag, index);
            tag.setDeleted(false);
            TagDatabase.getInstance().notifyAdded(new EditEvent(this, tag, index));
            ret = true;
        }
        return ret;
    }

    /**
     * The index is looked up before removal, so the removal event carries the position the tag
     * held; the tag is marked deleted only if remove succeeded.
     */
    public boolean removeTag(AdcTag tag) {
        boolean ret = false;
        if (tag != null) {
            Integer index = findTagIndex(tag);
            if (index != null) {
                if (tagList.remove(tag)) {
                    tag.setDeleted(true);
                    TagDatabase.getInstance().notifyRemoved(new EditEvent(this, tag, index));
                    ret = true;
                }
            }
        }
        return ret;
    }

    public boolean hasDuplicate(AdcTag tag) {
        return tagList.hasDuplicate(tag);
    }

    /**
     * Returns the dictionary's retentive tags for the given address range.
     */
    public Collection<AdcTag> getAllTagsSortBySysId(int startAddr, int endAddr) {
        return getTagnameDictionary().getRetentiveTags(startAddr, endAddr);
    }

    /**
     * Sorts a copy by compareTagName, so the stored order and the TagIndex cache stay as they are.
     */
    public AdcTag[] getAllTagsSortByTagName() {
        Vector<AdcTag> allTags = new Vector<AdcTag>(tagList);
        Collections.sort(allTags, new Comparator<AdcTag>() {
            @Override
            public int compare(AdcTag object1, AdcTag object2) {
                return object1.compareTagName(object2);
            }
        });
        return allTags.toArray(new AdcTag[0]);
    }

    /**
     * The user account list does the check, given this project for context.
     */
    public boolean tagMemOverflow(String[] tagNames) {
        return userAccountList.tagMemOverflow(this, tagNames);
    }
    
    public int computeMaxTagMemSize(int length, boolean newTagKind) {
        return userAccountList.computeMaxTagMemSize(
                length, newTagKind, this);
    }
    
    /**
     * Takes the runtime memory sizes of the given list into this project's list; nothing else from
     * the given list is taken.
     */
    public void setRuntimeMemSizes(AdcUserAccountList list) {
        userAccountList.setRtMemSizes(
                list.getRtMemSizes());
    }
    
    public int getSizeOfRetentiveTags() {
        return getTagnameDictionary().getSizeOfRetentiveTags();
    }

    /**
     * User names match exactly, with case; null is returned when none matches.
     */
    public AdcUserAccount findUserAccount(String userName) {
        for (UserAccount acc : userAccountList.getUserAccounts()) {
            if (acc.getUserName().equals(userName)) {
                return (AdcUserAccount)acc;
            }
        }
        return null;
    }

    /**
     * Refuses null and any user name already present with the same case; only new names reach the
     * list.
     */
    public boolean addUserAccount(AdcUserAccount userObj) {
        boolean ret = false;
        if (userObj == null) {
            return ret;
        }
        AdcUserAccount userExist =
                findUserAccount(userObj.getUserName());
        if (userExist == null) {
            userAccountList.addUserAccount(userObj);
            ret = true;
        }
        return ret;
    }

    public boolean removeUserAccount(AdcUserAccount userObj) {
        boolean ret = false;
        if (userObj == null) {
            return ret;
        }
        ret = userAccountList.removeUserAccount(userObj);
        return ret;
    }

    /**
     * An unknown name gives null from findUserAccount, so this returns false.
     */
    public boolean removeUserAccount(String userName) {
        return removeUserAccount(findUserAccount(userName));
    }

    public int getSizeOfUserAccounts() {
        return userAccountList.getUserAccounts().size();
    }

    /**
     * With users defined, at least one must hold the FULL role, for example two users with lower
     * roles fail. With no users, security must be disabled. Each failure is logged, and a null
     * list counts as valid.
     */
    public boolean isUserAccountsValid() {
        boolean ret = false;
        if (userAccountList == null) {
            return true;
        }
        int numOfUsers = userAccountList.getUserAccounts().size();
        if (numOfUsers > 0) {

            // Ensure that there is a user at Full Control, if not ret = false
            boolean hasFullControlUser = false;
            for (UserAccount acc : userAccountList.getUserAccounts()) {
                if (acc.getRole() == UserAccount.Role.FULL.ordinal()) {
                    hasFullControlUser = true;
                    break;
                }
            }
            if (!hasFullControlUser) {
                ErrorLogger.log("User accounts invalid: No Full Control user found");
            } else {
                ret = true;
            }

        } else {
            // if there are no user accounts, make sure security is disabled,
            if (userAccountList.isSecurityEnabled()) {
                ErrorLogger.log("User accounts invalid: Security enabled without users defined");
            } else {
                ret = true;
            }
        }

        return ret;
    }

    public void setRetentiveTransfer(boolean bRT) {
        this.retentiveTransfer = bRT;
    }

    public boolean isRetentiveTransfer() {
        return this.retentiveTransfer;
    }

    public void setUDIManager(UDIDataManager mgr) {
        udiManager = mgr;
    }

    public UDIDataManager getUDIManager() {
        return udiManager;
    }

    /**
     * Clears the symbol's new flag once it is stored, so a symbol in the set is never reported as
     * new.
     */
    @Override
    public void addSymbol(NumberedTag globalTag) {
        persistSymbols.add(globalTag);
        globalTag.setNew(false);
    }
    
    @Override
    public void removeSymbol(NumberedTag e) {
        persistSymbols.remove(e);
    }

    /**
     * Clears every used flag; the flags must then be set again before getUnusedSymbols gives a
     * meaningful answer.
     */
    @Override
    public void resetSymbolsUsed() {
        for (NumberedTag e : persistSymbols) {
            e.setUsed(false);
        }
    }
    
    /**
     * Returns a new HashSet of the symbols whose used flag is clear; changing it does not change
     * the stored set.
     */
    @Override
    public HashSet<NumberedTag> getUnusedSymbols() {
        return persistSymbols
                .stream()
                .filter(v -> !v.isUsed())
                .collect(Collectors.toCollection(HashSet<NumberedTag>::new));
    }

    public void clearSymbols() {
        persistSymbols.clear();
    }

    /**
     * Does nothing without a PLC configuration; otherwise clears the configuration version on
     * every configurable module.
     */
    public void clearConfigurationVersion() {
        if (plcConfig != null) {
            plcConfig.applyOnModules(AdcConfigurableModule.class, m -> {
                m.setConfigVersion(null);
            });
        }
    }

    /**
     * The integer form of the version as stored in the user account list.
     */
    public int getVersionIdIntValue() {
        return userAccountList.getProjectVersion();
    }
    
    /**
     * If both magic numbers are non-zero, only they are compared. If both are zero, the names must
     * match exactly and the major and minor versions must match. If only one is zero, the answer
     * is false. A null sample counts as magic 0 with a null name, so it is never identical.
     */
    public boolean isIdentical(UserAccountList sampleAccountList) {
        long thatMagicNum = (sampleAccountList == null) ? 0 :
                sampleAccountList.getProjectMagicNum();
        long thisMagicNum = userAccountList.getProjectMagicNum();

        if((thisMagicNum != 0) && (thatMagicNum != 0)) {
            return (thisMagicNum == thatMagicNum);
        } else if((thisMagicNum == 0) && (thatMagicNum == 0)) {
            String thatProjName = (sampleAccountList == null) ? null :
                    sampleAccountList.getProjectName();
            if(thatProjName == null) {
                return false;
            } else if(getProjectName().compareTo(thatProjName) != 0) {
                return false;
            } else {
                VersionId versionIdObj = new VersionId((sampleAccountList == null) ? 0 :
                        sampleAccountList.getProjectVersion());

                VersionId versionId = getVersionId();
                return versionIdObj.getMajorId() == versionId.getMajorId() &&
                        versionIdObj.getMinorId() == versionId.getMinorId();
            }
        } else {
            return false;
        }

    }

    /**
     * Falls back to 0 when no PLC control data is present.
     */
    public int getWatchdogTimer() {
        AdcPlcControlData pcData = getPlcControlData();
        return pcData != null ? pcData.getWatchdogTimer() : 0;
    }

    /**
     * Falls back to 9 when no PLC control data is present.
     */
    public int getLastTransferMode() {
        AdcPlcControlData pcDAta = getPlcControlData();
        return pcDAta != null ? pcDAta.getLastTransferMode() : 9;
    }

    /**
     * The write is dropped silently when there is no PLC control data; setLastTransferMode behaves
     * the same way.
     */
    public void setWatchdogTimer(int timer) {
        AdcPlcControlData pcDAta = getPlcControlData();
        if (pcDAta != null) {
            pcDAta.setWatchdogTimer(timer);
        }
    }

    public void setLastTransferMode(int mode) {
        AdcPlcControlData pcDAta = getPlcControlData();
        if (pcDAta != null) {
            pcDAta.setLastTransferMode(mode);
        }
    }

    /**
     * Orders by the case-sensitive project name from the user account list.
     */
    @Override
    public int compareTo(AdcProject o) {
        return getProjectName().compareTo(o.getProjectName());
    }

    /**
     * Lists type, name, path, author, protection and creation time, each on its own line after a
     * leading newline.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("\nAdcProject::");
        b.append("\nprojectType=").append(getProjectType());
        b.append("\nprojectName=").append(getProjectName());
        b.append("\ndirectoryName=").append(getPathName());
        b.append("\nauthor=").append(getAuthor());
        b.append("\nprotection=").append(getProtection());
        b.append("\ncreateTime=").append(createTime);
        return b.toString();
    }
}
