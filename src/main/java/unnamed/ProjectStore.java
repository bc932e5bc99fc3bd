/*
 * Loads, saves, backs up and converts project files on disk, and drives the dialogs around those
 * steps. Opening runs decryptProjectFile, which removes an optional account header and asks for a
 * login, then extractProjectArchive, which unpacks the archive or falls back to legacy layouts,
 * then ProjectSerializer and ProjectOpener2. openProjectPath wraps that in a progress dialog, may
 * load an HMI companion file and posts the opened-state event. Saving writes program.prj into the
 * project's temporary directory and hands the rest to JobWaiter. Reads set the global AdcSystem
 * current version and reset it to null afterwards, and most public operations suspend UndoManager
 * and resume it in a finally block.
 */
package unnamed;

import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.ui.LoginPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.FtpConnection;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.comm.data.CommResult;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.TransferFile;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import unnamed.ZipUtils.FileSignature;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.security.auth.login.LoginException;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Instances hold no fields of their own, so callers create one per operation, as openProjectFile
 * does. The static members and nested classes can be used without an instance.
 */
public class ProjectStore
{
    // this class is responsible for communicating with all parts of the project model
    // to save it to a file or load it from a file

    public static final String taskDirName = File.separator + "task";
    /**
     * Each directory name begins with File.separator so it can be appended to a path string. new
     * File(parent, name) also accepts it and treats it as a child of parent, which is how
     * saveSubProject uses taskDirName.
     */
    public static final String subtaskDirName = File.separator + "subtask";
    public static final String interruptTaskDirName = File.separator
        + "inttask";
    public static final String imdTaskDirName = File.separator + "imdtask";
    public static final String pidTaskDirName = File.separator + "pidtask";

    public static final String udiDirName = File.separator + "udi";
    public static final String stageDirName = File.separator + "stage";
    public static final String sramDirName = File.separator + "sram";
    public static final String bitHistogramDirName = File.separator
        + "BitHistogram";
    public static final String wordHistogramDirName = File.separator
        + "WordHistogram";

    /**
     * The pattern gives month/day/year, then 24-hour hours, minutes and seconds, then the time
     * zone.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
        "MM/dd/yyyy HH:mm:ss z");

    /**
     * Returns the project's scratch directory and makes one on first use. The path is stored back
     * into the project, so later calls return the same directory until clearTempProjectDir or an
     * opener resets the name. The method is synchronized so two threads cannot each create a
     * different directory for the same project. It returns null only when create is true and the
     * directory can neither be found nor made.
     */
    public static synchronized File getTempProjectDir(AdcProject project,
        boolean create)
    {
        File dir;
        // No recorded name yet, so a fresh temporary directory is made and its path is saved on
        // the project.
        if (project.getTempProjDirName() == null)
        {
            dir = FileUtils2.createTempDir();
            project.setTempProjDirName(dir.getPath());
        }
        else
        {
            dir = new File(project.getTempProjDirName());
        }
        // A stored path can point at a directory that was deleted since, so it is recreated here
        // when the caller asks for it.
        if (create && !dir.isDirectory() && !dir.mkdirs())
        {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot create " + dir);
            dir = null;
        }
        return dir;
    }

    /**
     * Deletes the scratch directory and clears its recorded name, so the next getTempProjectDir
     * call makes a new one. It always returns 0, even when no directory was set.
     */
    public int clearTempProjectDir(AdcProject project)
    {
        String path = project.getTempProjDirName();
        if (path != null)
        {
            FileUtils2.deletePath(path);
            project.setTempProjDirName(null);
        }
        return 0;
    }

    /**
     * Copies the project file into the backup location at most once per project. It does nothing
     * when backups are off, the project is already flagged as backed up, or the source file does
     * not exist yet. It returns the copy code, and 0 whenever no copy was tried.
     */
    public int backupProject(AdcProject project)
    {
        if (AppSettings.isBackup() && !project.hasBeenBackedUp())
        {
            String srcPath = project.getPathName();
            if (new File(srcPath).exists())
            {
                // The first ".adpro" in the name is replaced, so "plant.adpro" becomes
                // "plant.backup.adpro" in the backup directory.
                String fileName = project.getFileName().replace(".adpro",
                    ".backup.adpro");
                String dstPath = AppSettings.getBackupLocation() + File.separator
                    + fileName;
                // The backed-up flag is set only on a 0 result, so a failed copy is tried again on
                // the next call.
                int code = FileUtils2.copyPath(srcPath, dstPath);
                if (code == 0)
                {
                    project.setBackedUp(true);
                }
                return code;
            }
        }
        return 0;
    }

    /**
     * Looks for a recovery copy in the system temp directory, keyed by the project's hash code,
     * and copies it over the project's file name. It returns 0 when there is nothing to recover or
     * the copy worked, and 1 when the copy failed.
     */
    public int recoverProject(AdcProject project)
    {
        int result = 0;
        // The name is the temp directory string followed directly by "$adc", the hash code and
        // "prj$". A hash code of 12345 gives tmpdir + "$adc12345prj$".
        String srcPath = System.getProperty("java.io.tmpdir")
            + "$adc" + project.hashCode() + "prj$";
        if (new File(srcPath).exists())
        {
            // Any nonzero copy code becomes 1. The recovery copy is removed only after a
            // successful copy, so a failure leaves it for another attempt.
            result = FileUtils2.copyPath(srcPath, project.getPathName()) == 0 ? 0 : 1;
            if (result == 0)
            {
                FileUtils2.deletePath(srcPath);
            }
        }
        return result;
    }

    /**
     * Writes program.prj into the scratch directory, creating that directory if needed. A stale
     * program.prj is removed first, and the method returns 1 without writing when it cannot be
     * deleted. Otherwise it returns the serializer's code.
     */
    public int writeProgramFile(AdcProject project)
    {
        File file = new File(getTempProjectDir(project, true), "program.prj");
        if (file.exists() && !file.delete())
        {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot delete " + file);
            return 1;
        }
        return saveProgramFile(project, file.getPath());
    }

    /**
     * Checks the account setup, writes the program file, then runs the save job and returns its
     * result. It returns 1 on a security failure or a failed write.
     */
    public int saveProject(AdcProject project)
    {
        // This check runs before anything touches the disk, so an invalid account setup leaves the
        // existing files as they are.
        if (!validateSecurity(project))
            return 1;
        
        try
        {
            // Undo recording is suspended for the whole save. The finally block resumes it on the
            // early returns and on exceptions too.
            UndoManager.suspend();
            int result = writeProgramFile(project);
            if (result != 0)
            {
                return 1;
            }

            return new JobWaiter().runProjectJob(project);
        }
        finally
        {
            UndoManager.resume();
        }
    }
    
    /**
     * Shows an HTML error dialog built from four resource strings and returns false when the
     * project's user accounts are not valid. It returns true otherwise.
     */
    private boolean validateSecurity(AdcProject project)
    {
        if (!project.isUserAccountsValid())
        {
            StringBuffer sb = new StringBuffer("<html>");
            sb.append(ResourceMessages.getString("apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_1"));
            sb.append(ResourceMessages.getString("apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_2"));
            sb.append(ResourceMessages.getString("apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_3"));
            sb.append(ResourceMessages.getString("apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_4"));
            sb.append("</html>");
            Dialogs.showErrorMessage(AdcSwingUtil.activeWindow(), 
                sb.toString(), "Invalid Project Security Configuration");
            return false;
        }
        
        return true;
    }

    /**
     * Runs the HMI export through TaskWaiter with undo recording suspended, and returns that job's
     * code.
     */
    public int processProject(AdcProject project)
    {
        try
        {
            UndoManager.suspend();
            return new TaskWaiter().exportProjectHmi(project);
        }
        finally
        {
            UndoManager.resume();
        }
    }
    
    /**
     * Loads an HMI file through TaskWaiter with undo suspended. openProjectPath reads code 0 as
     * success with HMIImportData in getData, and code 10 as a mismatch to report.
     */
    public CommResult readHmiData(String path)
    {
        CommResult result = null;
        try
        {
            UndoManager.suspend();
            result = new TaskWaiter().loadProject(path);
        }
        finally
        {
            UndoManager.resume();
        }
        return result;
    }

    /**
     * Decrypts and unpacks a project file, reads program.pld into props, and deserializes
     * program.prj. It returns a pair of the project and the account list used to log in. Either
     * value can be null: the project when any step fails, the list when the file had no account
     * header. LoginException and SecurityException propagate; every other exception is logged and
     * gives a null project.
     */
    protected Map.Entry<AdcProject, UserAccountList> openProjectEntry(String path, 
        Properties props) throws LoginException
    {
        AdcProject project = null;
        File tmpDecFile = null;
        UserAccountList accountList = null;
        try
        {
            File file = new File(path);
            // A null entry means the file could not be read or no user logged in, so the method
            // falls through and returns a pair of nulls.
            Map.Entry<File, UserAccountList> entry = decryptProjectFile(file);
            if (entry != null)
            {
                tmpDecFile = entry.getKey();
                accountList = entry.getValue();
                // The archive goes into a fresh temporary directory, which is deleted here only
                // when deserialization returns no project.
                String dirName = FileUtils2.createTempDir().getPath();
                String extractedPath = extractProjectArchive(
                        tmpDecFile.getPath(), dirName);
                if (extractedPath != null)
                {
                    // load program file
                    File programFile = new File(dirName, "program.pld");
                    try (FileInputStream fis = new FileInputStream(programFile))
                    {
                        props.loadFromXML(fis);
                    }
                    // PROJ_VER from program.pld becomes the global current version before
                    // program.prj is read, so the serializer parses against the version that wrote
                    // the file. openProject resets it to null.
                    AdcVersionId version = new AdcVersionId(
                            props.getProperty("PROJ_VER"));
                    AdcSystem.setCurrentVersion(version);

                    // load project file
                    programFile = new File(dirName, "program.prj");

                    ProjectSerializer serializer = new ProjectSerializer();
                    project = serializer.readProject(programFile.getPath());
                    if (project != null)
                    {
                        // The stored path is the file the user chose, not the decrypted temporary
                        // copy, and the modify time comes from that file too.
                        project.setPathName(path);
                        project.setLastModifyTime(new Date(file.lastModified()));
                    }
                    else
                    {
                        FileUtils2.deletePath(dirName);
                    }
                }
            }
        }
        catch (SecurityException | LoginException e)
        {
            // These are rethrown unchanged so openProject can turn a cancelled login into a null
            // project and openProjectPath can show the security message. The generic catch below
            // would otherwise swallow them.
            throw e;
        }
        catch (Exception e1)
        {
            ErrorLogger.log(e1);
        }
        finally
        {
            // The account list is non-null only when decryptProjectFile wrote a temporary
            // decrypted copy. For a plain archive the key is the user's own file, so this test
            // keeps it from being deleted.
            if (accountList != null)
            {
                FileUtils2.deleteRecursive(tmpDecFile);
            }
        }
        return new AbstractMap.SimpleEntry<AdcProject, UserAccountList>(project, accountList);
    }

    /**
     * Unpacks an HMI archive into a new temporary directory and loads its program.pld into props.
     * props is left unchanged when the file is not an HMI archive or reading fails. The directory
     * is returned in every case, and the caller must delete it.
     */
    protected String loadProjectProperties(String path, Properties props)
    {
        String targetDir = FileUtils2.createTempDir().getPath();
        try
        {
            if (checkHmiArchive(path, targetDir))
            {
                File propFile = new File(targetDir, "program.pld");
                try (FileInputStream fis = new FileInputStream(propFile))
                {
                    props.loadFromXML(fis);
                }
            }
        }
        catch (SecurityException e)
        {
            throw e;
        }
        catch (Exception e1)
        {
            ErrorLogger.log(e1);
        }
        
        return targetDir;
    }

    /**
     * Opens a project through openProjectEntry and ProjectOpener2. It returns null on a cancelled
     * login or any failure. A SecurityException is not caught here and reaches the caller.
     */
    public AdcProject openProject(String path, boolean validate, boolean importNewer)
    {
        AdcProject project = null;
        UserAccountList origAccountList = null;
        String tmpDirName = null;
        
        try
        {
            UndoManager.suspend();
            Properties props = new Properties();
            Map.Entry<AdcProject, UserAccountList> ent = openProjectEntry(path, props);
            project = ent.getKey();
            origAccountList = ent.getValue();
            // Whatever temporary directory the loaded project points at is captured now, because
            // the finally block must delete it even if ProjectOpener2 throws.
            tmpDirName = project == null ? null : project.getTempProjDirName();

            ProjectOpener2 opener = new ProjectOpener2();
            // validate and importNewer are passed straight to ProjectOpener2, which can return
            // null to reject the project.
            project = opener.openProject(project, path, props, validate, importNewer);
            if (project != null)
            {
                // The name is cleared because the finally block deletes that directory. A later
                // save then gets a new one from getTempProjectDir.
                project.setTempProjDirName(null);
                // The login made against the file's own account list is carried over: the opened
                // project's matching account receives its current state from the original list, so
                // the user does not have to log in again.
                if (origAccountList != null)
                {
                    UserAccountList newAccountList = project.getUserAccountList();
                    UserAccount currentUser = origAccountList.getCurrentUser();
                    newAccountList.setCurrentStates(newAccountList.getUserAccount(currentUser), 
                        origAccountList);
                }
            }
        }
        catch (LoginException e1)
        {
            // A cancelled login is not an error here. It simply gives a null project.
            project = null;
        }
        finally
        {
            if (tmpDirName != null)
            {
                FileUtils2.deletePath(tmpDirName);
            }
            // The version set while reading is cleared so later operations do not parse against
            // it.
            AdcSystem.setCurrentVersion((AdcVersionId)null);
            UndoManager.resume();
        }
        
        return project;
    }
    
    /**
     * Looks up a tag list by the given path through ProjectTagFacade.
     */
    public AdcTagList loadTags(String path)
    {
        return new ProjectTagFacade().getTagListByName(path);
    }

    /**
     * Opens a project file and makes it the active project. After a successful open it assigns the
     * project to ProjectContext, calls open, records the file name and, with a display, moves the
     * stored data view contents into DataViewPanel. The project is returned either way, null on
     * failure.
     */
    public static AdcProject openProjectFile(File srcFile, boolean importOlder, boolean importNewer)
    {
        ProjectStore ps = new ProjectStore();
        AdcProject newProject = ps.openProject(srcFile.getPath(), importOlder, importNewer);
        if (newProject != null)
        {
            ProjectContext.assignProject(newProject);
            newProject.open();
            newProject.setLastFileName(srcFile.getName());
            if (!GraphicsEnvironment.isHeadless())
            {
                DataViewPanel dataView = (DataViewPanel) DataViewPanel.getInstance();
                dataView.loadData(newProject.getDataView2Data());
                // The data view contents are released from the project once DataViewPanel has
                // them.
                newProject.setDataView2Data(null);
            }
        }
        return newProject;
    }

    /**
     * Opens a project from a user-chosen path behind a progress dialog. It reports a missing or
     * unreadable file in a dialog and returns null without starting the job. The returned project
     * is whatever the job stored in ret[0] by the time runWithProgress returns.
     */
    public AdcProject openProjectPath(String path)
    {
        // A one-element array gives the lambda somewhere to store its result, since it cannot
        // assign to a local variable.
        final AdcProject[] ret = new AdcProject[] {null};
        final File srcFile = new File(path);
        if (!srcFile.isFile())
        {
            Dialogs.showWarningMessage(AdcSwingUtil.activeWindow(),
                "Path '" + path + "' does not exist.", "Error");
            return null;
        }
        if (!srcFile.canRead())
        {
            String message = ResourceMessages.getString(
                    "apps/uilabels/AdcActionMessages","NO_READ_DIR", srcFile.getPath());
            String label = ResourceMessages.getString(
                    "apps/uilabels/AdcActionMessages","CANNOT_READ");
            Dialogs.showWarningMessage(AdcSwingUtil.activeWindow(),
                message, label);
            return null;
        }
        ProgressDialog.runWithProgress(AdcSwingUtil.mainFrame(),
                "Opening Project...", true, () -> {
                try
                {
                    // Older project versions are accepted and newer ones are not.
                    boolean enableOlder = true;
                    boolean enableNewer = false;
                    AdcProject newProject = openProjectFile(srcFile, enableOlder,
                        enableNewer);
                    if (newProject != null)
                    {
                        syncVersionControl(newProject);
                        // The companion HMI file shares the base name: "C:\p\plant.adpro" gives
                        // "C:\p\plant.adhmi". A path with no dot is left unchanged, and the
                        // equality test below then skips HMI loading.
                        String hmiPath = srcFile.getPath();
                        int ind = hmiPath.lastIndexOf('.');
                        if (ind >= 0)
                            hmiPath = hmiPath.substring(0, ind) + ".adhmi";
                        if (FirmwareFeatures.Feature.PROVISION.isEnabled() && !hmiPath.equals(srcFile.getPath())
                            && new File(hmiPath).exists())
                        {
                            CommResult result = readHmiData(hmiPath);
                            // Only codes 0 and 10 are acted on. Any other failure code from
                            // readHmiData is skipped with no message.
                            if (result.getCode() == 0)
                            {
                                HMIImportData hmiData = (HMIImportData)result.getData();
                                // HMI data is loaded only when its project key matches the opened
                                // project. A mismatch offers the import dialog instead.
                                if (newProject.matchesProjectKey(hmiData.getProjectKey()))
                                {
                                    hmiData.updateReferences(null, hmiData, () -> {
                                        return true;
                                    });
                                    HMIDataManager.getInstance().copyFrom(hmiData.getManager());
                                    HtmlEditorFrame.getInstance().loadHMIProject(HMIDataManager.getInstance());
                                }
                                else
                                {
                                    showHmiImportError(hmiPath);
                                }
                            }
                            else if (result.getCode() == 10)
                            {
                                showHmiImportError(hmiPath);
                            }
                        }

                        // Fire state event
                        ViewEvents.ProjectStateEvent opened = new ViewEvents.ProjectStateEvent(newProject,
                            ViewEvents.ProjectStateEvent.ProjectState.OPENED);
                        // The opened-state event is posted after any HMI data is loaded, so
                        // listeners see both.
                        ViewEventBus.post(opened);

                        ProjectContext.validateProject(newProject);
                        DeviceRegistry.updateProject(newProject, DeviceRegistry.getCurrentDevice());

                        // Mode 1 is set only when the open succeeded. A failed open leaves
                        // AppStatus unchanged.
                        AppStatus.setMode(1);
                    }
                    ret[0] = newProject;
                }
                catch (SecurityException e)
                {
                    // A SecurityException from decrypting or opening ends the job with a warning,
                    // and ret[0] stays null.
                    Dialogs.showWarningMessage(AdcSwingUtil.activeWindow(),
                        e.getMessage(), "Error");
                }
            });
        
        return ret[0];
    }

    /**
     * Checks the repository of a version-controlled project. If the path is not a repository but
     * is a valid location, a repository is created there. If it is neither, version control is
     * switched off for the project and a dialog explains why. An existing repository is left
     * alone, and a null project is ignored.
     */
    public static void syncVersionControl(AdcProject project)
    {
        if (project != null && project.isVersionControlled())
        {
            // verify that the version control project still exists and is valid
            String temp = project.getVersionControlPath();
            boolean isRepo = RepoRegistry.isRepository(temp);
            boolean isValid = RepoRegistry.isValidLocation(new File(temp));
            if (!isRepo)
            {
                if (isValid)
                {
                    RepoRegistry.createRepository(temp);
                }
                else
                {
                    project.setVersionControlled(false);
                    RepoRegistry.showInvalidRepoDialog(
                        AdcSwingUtil.mainFrame());
                }
            }
        }
    }
    
    /**
     * Reads the file's signature. A file that starts with the PROJECT signature is returned as it
     * is, paired with a null account list. Any other file is read as a length header, then a
     * compressed account list of that length, then encrypted project data. After a login, the data
     * is decrypted into a temporary file that is returned with the account list. It returns null
     * when no user ends up logged in or on any error other than LoginException.
     */
    public Map.Entry<File, UserAccountList> decryptProjectFile(File prjFile)
        throws LoginException
    {
        try
        {
            try (FileInputStream fs = new FileInputStream(prjFile))
            {
                FileSignature format = ZipUtils.readSignature(fs);
                if (format == null || !format.equals(FileSignature.PROJECT))
                {
                    // The value read here is the byte length of the account block that follows. It
                    // is rejected when negative or larger than the whole file.
                    int encLength = ZipUtils.readVersion(fs);
                    if (encLength < 0 || encLength > prjFile.length())
                    {
                        throw new IOException("Invalid header length in " + prjFile);
                    }
                    byte[] encBytes = new byte[encLength];
                    
                    fs.read(encBytes);
                    // The account block is transformed in place by CryptoUtils and then inflated,
                    // before it is parsed as XML.
                    CryptoUtils.xorObfuscate(encBytes);
                    encBytes = inflateData(encBytes);
                    
                    AdcUserAccountList xmlAccountList = new AccountListParser().parse(encBytes);
                    
                    // Reuse the currently logged in user if this account list knows it
                    UserAccountList deviceUsers = DeviceRegistry.getCurrentUserAccounts();
                    // If the device's logged-in user also exists in this file's account list, that
                    // login is reused and no dialog appears.
                    UserAccount authUser = deviceUsers == null ? null : deviceUsers.getCurrentUser();
                    UserAccount authAcct = authUser == null ? null : xmlAccountList.getUserAccount(authUser);
                    
                    if (authAcct != null)
                    {
                        // Pre-authenticate with the already logged in user
                        xmlAccountList.setCurrentStates(authAcct, deviceUsers);
                    }
                    else
                    {
                        // initiate login dialog
                        LoginPanel login = new LoginPanel(xmlAccountList);
                        login.setVisible(true);
                        // Cancel is reported as LoginException so callers can tell it apart from a
                        // damaged file, which gives null.
                        if (login.isCancelled())
                        {
                            // Throw LoginException if login was cancelled, instead
                            // of returning a parse error
                            throw new LoginException("Login cancelled");
                        }
                        else if (xmlAccountList.getCurrentUser() == null)
                            return null;
                    }
                    
                    // A pre-authenticated list can still leave no current user, so this is checked
                    // again on both branches.
                    if (xmlAccountList.getCurrentUser() == null)
                        return null;
                    
                    File temp = Files.createTempFile("adc", "prj").toFile();
                    try (FileOutputStream ds = new FileOutputStream(temp))
                    {
                        // The stream is already past the header, so only the remaining encrypted
                        // project bytes are decrypted with the session key.
                        xmlAccountList.decryptWithSessionKey(fs, ds);
                    }
                    catch (Exception e)
                    {
                        temp.delete();
                        throw e;
                    }
                    // The temporary file is not deleted here. openProjectEntry removes it once the
                    // archive has been extracted.
                    return Map.entry(temp, xmlAccountList);
                }
                else
                {
                    return new AbstractMap.SimpleEntry<>(prjFile, null);
                }
            }
        }
        catch (LoginException e)
        {
            throw e;
        }
        catch (Exception e2)
        {
            ErrorLogger.log(e2);
        }
        
        return null;
    }

    /**
     * Inflates a zlib stream into a byte array, starting with an output buffer the size of the
     * input.
     */
    private static byte[] inflateData(byte[] data)
        throws IOException, DataFormatException
    {
        Inflater decompresser = new Inflater();
        decompresser.setInput(data);
        
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length))
        {
            byte[] buf = new byte[1024];
            
            // Decompress the data
            int lastRes = -1;
            // The loop ends when the stream's end marker is reached. Input that runs out before
            // that makes inflate return 0 without finishing.
            while (!decompresser.finished())
            {
                int res = decompresser.inflate(buf);
                // lastRes starts at -1, so a first call that yields 0 bytes fails at once. Later,
                // a single 0 after a positive result is allowed, and two 0 results in a row throw
                // EOFException instead of looping forever.
                if (res <= 0 && lastRes <= 0)
                {
                    throw new EOFException("Unexpected end of compressed input");
                }
                bos.write(buf, 0, res);
                lastRes = res;
            }

            return bos.toByteArray();
        }
        finally
        {
            decompresser.end();
        }
    }

    /**
     * Queues the mismatch dialog on the Swing event thread, because openProjectPath calls it from
     * inside the progress job. Choosing the first button opens ImportDialog for the HMI file.
     */
    private void showHmiImportError(String hmiPath)
    {
        SwingUtilities.invokeLater(() -> {
            String openButton = "Import HMI Project";
            String okButton = "OK";
            String[] btns = {openButton, okButton};
            int btn = Dialogs.showOptionDialog(AdcSwingUtil.activeWindow(),
                "The HMI project does not match the CPU project.",
                "HMI Import Error",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                btns,
                okButton);
            // Index 0 is the "Import HMI Project" button in btns. OK and closing the dialog do
            // nothing.
            if (btn == 0)
            {
                new ImportDialog(AdcSwingUtil.activeWindow(), true, hmiPath);
            }
        });
    }

    /**
     * Accepts files whose text from the last dot onward is one of projectExtensions.
     */
    private class ProjectFileFilter implements FileFilter
    {
        @Override
        public boolean accept(File pathname)
        {
            String fileName = pathname.getName();
            int ind = fileName.lastIndexOf('.');
            // "line1.tag" gives ".tag" and is accepted. "a.prj.bak" gives ".bak" and is rejected.
            // A name with no dot is always rejected.
            return ind >= 0 && projectExtensions.contains(
                fileName.substring(ind));
        }
    }
    
    /**
     * Reads an analogy archive, which holds program.alg and the subdirectories project1 and
     * project2. It returns the analogy, or null when unzipping or parsing fails. Its two projects
     * are loaded and attached only when its version is supported; otherwise the analogy is
     * returned without them.
     */
    public ProjectAnalogy loadAnalogy(String path)
    {
        ProjectAnalogy analogy = null;
        String dirPath = FileUtils2.createTempDir().getPath();
        // The archive must carry the ANALOGY signature, and a nonzero code skips all parsing.
        if (ZipUtils.unzipFile(path, FileSignature.ANALOGY, dirPath) == 0)
        {            
            File file = new File(dirPath, "program.alg");
            // program.alg is read at the latest project version, and the version stored in the
            // analogy is then used for both sub-projects.
            AdcSystem.setCurrentVersion(AdcVersions.swProjLast);
            ProjectSerializer serializer = new ProjectSerializer();
            analogy = serializer.readAnalogy(file.getPath());
            if (analogy != null)
            {
                AdcVersionId version = analogy.getVersion();
                // props repeats what program.pld supplies for a normal project, so ProjectOpener2
                // can restore each sub-project the same way.
                AdcSystem.setCurrentVersion(version);
                Properties props = new Properties();
                if (version != null)
                {
                    props.setProperty("PROJ_VER", version.toString());
                }
                props.setProperty("SW_VER", analogy.getAppVersionId().toString());
                props.setProperty("TEST_FEATURES", Boolean.FALSE.toString());
                
                if (analogy != null && AdcVersions.isSupportedSwVersion(
                    analogy.getVersion()))
                {
                    AdcProject project = loadSubProject(dirPath, "project1", props);
                    AdcProject project2 = loadSubProject(dirPath, "project2", props);
                    if (project == null || project2 == null)
                    {
                        analogy = null;
                    }
                    else
                    {
                        // The scratch names are cleared because the whole extraction directory is
                        // deleted below.
                        project.setTempProjDirName(null);
                        project2.setTempProjDirName(null);
                        analogy.initProjects(project, project2);
                    }
                }
            }
            
            AdcSystem.setCurrentVersion((AdcVersionId)null);
        }
        // The extraction directory is removed whether or not reading worked.
        FileUtils2.deletePath(dirPath);
        
        return analogy;
    }
    
    /**
     * Reads dir/projName/program.prj, copies its global tags into a Vector set on the project, and
     * then lets ProjectOpener2 finish restoring it with props. It returns null when the serializer
     * yields no project.
     */
    private AdcProject loadSubProject(String dir, String projName, Properties props)
    {
        File file = new File(new File(dir,  projName), "program.prj");
        ProjectSerializer serializer = new ProjectSerializer();
        AdcProject proj = serializer.readProject(file.getPath());
        if (proj != null)
        {
            ProjectTagFacade tagFacade = new ProjectTagFacade();
            AdcTagList globalTagList = tagFacade.getTagList(proj);
            Vector vec = new Vector();
            if (globalTagList != null)
            {
                for (AdcAbstractTag next : globalTagList.getTags())
                {
                    vec.add((AdcTag)next);
                }
                proj.setTags(vec);
            }
            new ProjectOpener2().retrieveProject(proj, props);
        }
        return proj;
    }
    
    /**
     * Stamps the analogy with the latest project version, the release version and the current
     * time, and writes program.alg into a temporary directory. It then writes both sub-projects
     * and zips the directory to path with the ANALOGY signature.
     */
    public boolean saveAnalogy(ProjectAnalogy analogy, String path)
    {
        boolean success = false;
        String dirName = FileUtils2.createTempDir().getPath();
        File programFile = new File(dirName, "program.alg");
        analogy.setVersion(AdcVersions.swProjLast);
        analogy.setAppVersionId(AdcVersions.getReleaseVersion());
        analogy.setSaveTime(Calendar.getInstance().getTime());
        new ProjectSerializer().writeAnalogy(analogy, programFile.getPath());
 
        // The && chain stops at the first failure. If project1 fails, project2 is not written and
        // no archive is made.
        success = saveSubProject(analogy.getProject1(), dirName, "project1")
            && saveSubProject(analogy.getProject2(), dirName, "project2")
            && ZipUtils.zipDirectoryToFile(dirName,path,
                FileSignature.ANALOGY) == 0;
        // The temporary directory is removed on every outcome. Only the zip at path remains.
        FileUtils2.deletePath(dirName);

        return success;
    }
    
    /**
     * Writes one project into analogyDir/projectName and, under the condition below, its tasks
     * into a task subdirectory. It returns true only when the project write returned 0, the tag
     * count check passed and every task wrote with code 0.
     */
    private boolean saveSubProject(AdcProject project, String analogyDir,
        String projectName)
    {
        boolean success = false;
        File programDir = new File(analogyDir,  projectName);
        programDir.mkdirs();
        // The project's scratch directory points at the subdirectory while it is written, and it
        // is cleared again below on every path.
        project.setTempProjDirName(programDir.getPath());
        File programFile = new File(programDir, "program.prj");
        if (new ProjectSerializer().writeProject(project,programFile.getPath()) == 0)
        {
            if (new ProjectTagFacade().getTagCount(project) == 0)
            {
                success = true;
                
                // Embed any selected tasks
                File taskDir = new File(new File(analogyDir,  projectName), taskDirName);

                taskDir.mkdirs();
                // Task files are numbered from 1 in the order getTasks returns them. A failed task
                // makes the result false, but the rest are still written.
                int taskIndex = 1;
                ProjectSerializer taskSerializer = new ProjectSerializer();
                Iterator taskIt = project.getTasks().iterator();
                while (taskIt.hasNext())
                {
                    AdcTask nextTask = (AdcTask)taskIt.next();
                    int result = taskSerializer.writeTask(
                        new TaskFiles.TaskFileEntry(nextTask, taskDir,
                            Integer.valueOf(taskIndex++)));
                    if (result != 0)
                    {
                        success = false;
                    }
                }
            }
        }
        project.setTempProjDirName(null);
        
        return success;
    }
    
    public TaskLibrary.TaskGroup loadTaskGroup(String path)
    {
        return new ProjectSerializer().readTaskGroup(path);
    }
    
    public void saveTaskGroup(TaskLibrary.TaskGroup tg)
    {
        new ProjectSerializer().writeTaskGroup(tg);
    }
    
    /**
     * Compiles the project for target 0 outside monitor mode. It returns early only when the code
     * is 1. Otherwise it builds the download file into a temporary directory that is deleted right
     * after. The compile result is returned; the builder's outcome is not part of it.
     */
    public CompilationResult downloadProject(AdcProject project,
        AdcProjectLink link)
    {
        int target = 0;
        boolean monitorMode = false;
        CompilationResult compResult = buildProjectData(project, target, monitorMode, null);
        if (compResult.getReturnCode() == 1)
        {
            return compResult;
        }
        int startOption = 1;
        int saveOption = 1;
        boolean saveStartup = false;
        File dir = FileUtils2.createTempDir();
        ProjectFileBuilder builder = new ProjectFileBuilder();
        // Start and save options are both 1, saving to startup is off, and target is passed in two
        // argument positions.
        builder.buildProjectFile(target, link, project, 
            startOption, saveOption, target, saveStartup, compResult, dir);
            
        FileUtils2.deleteRecursive(dir);
              
        return compResult;
    }
    
    /**
     * Reads PROJ_VER from the program.pld entry of a PROJECT archive without unpacking the rest.
     * It returns null when the entry cannot be extracted, the key is missing or the XML fails to
     * parse.
     */
    public AdcVersionId readProjectVersion(String path)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int code = ZipUtils.extractEntry(path, FileSignature.PROJECT, null,
            "program.pld", out);
        if (code == 0)
        {
            Properties props = new Properties();
            try
            {
                props.loadFromXML(new ByteArrayInputStream(out.toByteArray()));
                String str = props.getProperty("PROJ_VER");
                return str == null ? null : new AdcVersionId(str);
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
                return null;
            }
        }
        else
        {
            return null;
        }
        
    }
    
    /**
     * Hands compilation to a new ProjectCompiler. The cpuRevision may be null, as downloadProject
     * passes.
     */
    public CompilationResult buildProjectData(AdcProject project, int target,
        boolean monitorMode, AdcCpuModule.Revision cpuRevision)
    {
        return new ProjectCompiler().compile(project, target, monitorMode, cpuRevision);
    }
    
    /**
     * Brings rung comments into the project from a CSV or XLS file through RungCommentCsv's import
     * methods. Only index 0 is handled. Any other index or format returns 1 without reading the
     * file.
     */
    public int exportWithIndex(AdcProject project, String path,
        ExportFormats.ExportFormat format, int index)
    {
        RungCommentCsv rungCommentCsv = new RungCommentCsv();
        if(format == ExportFormats.ExportFormat.csvFile)
        {
            if(index == 0)
            {
                return rungCommentCsv.importRungComments(project, path);
            }
            else
            {
                return 1;
            }
        }
        else if(format == ExportFormats.ExportFormat.xlsFile)
        {
            if(index == 0)
            {
                return rungCommentCsv.importFromFile(project, path);
            }
            else
            {
                return 1;
            }
        }
        else
            return 1; 
    }
    
    /**
     * Writes the project's rung comments to path as CSV or XLS, and returns 1 for any other
     * format.
     */
    public int exportProjectFile(AdcProject project, String path,
        ExportFormats.ExportFormat format)
    {
        RungCommentCsv rungCommentCsv = new RungCommentCsv();
        if(format == ExportFormats.ExportFormat.csvFile)
        {
            return rungCommentCsv.exportRungComments(project, path);
        }
        else if(format == ExportFormats.ExportFormat.xlsFile)
        {
            return rungCommentCsv.exportToFile(project, path);
        }
        else 
            return 1;
    }
    
    private int saveProgramFile(AdcProject project, String path)
    {
        return new ProjectSerializer().writeProject(project, path);
    }
    
    /**
     * Compiles one UDI definition through a new ProjectCompiler.
     */
    public static CompilationResult buildUdiData(UDIDefinition udi)
    {
        return new ProjectCompiler().compileUdi(udi);
    }
    
    /**
     * A modal "Reconnecting to CPU" dialog with a Cancel button. A Swing timer fires every three
     * seconds while it is shown and retries the last project link. Success, a non-600 error, three
     * callbacks ending in 600, Cancel, closing the window or hiding it all go through closeDialog.
     */
    public static abstract class ReconnectDialog
    {
        /**
         * Created and started in showReconnectDialog. closeDialog assumes both fields are set.
         */
        private Timer reconnectTimer;
        private JDialog dialog;
        /**
         * Timer listener that also receives connect results. Because a Swing timer fires on the
         * event thread, busy and count need no locking.
         */
        private class ReconnectListener
            implements ActionListener, ConnectionListener
        {
            /**
             * Stays true from the start of a connect attempt until its result arrives, so timer
             * ticks in between do not start a second attempt.
             */
            private boolean busy = false;
            /**
             * Counts every connect result, of any code, since the dialog opened.
             */
            private int count = 0;
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Ticks are skipped while an attempt is running or once the application is already
                // online.
                if (!busy && !AppStatus.isOnline())
                {
                    busy = true;
                    PlcConnectDialog pcd = new PlcConnectDialog(AdcSwingUtil.activeWindow())
                    {
                        @Override
                        protected void onConnected(ProjectLink link)
                        {
                        }
                        
                        @Override
                        protected void showConnectError(int result)
                        {
                            // Error 600 is not shown on each tick. handlePlcConnect decides when
                            // to give up on it.
                            if (result != 600)
                            {
                                super.showConnectError(result);
                            }
                        }
                    };
                    pcd.setListener(this);
                    pcd.connect(AppSettings.getLastProjectLink(), false);
                }
            }
            
            /**
             * Code 0 stores the new link on the current project and closes the dialog. Code 600
             * closes the dialog and opens the normal connect action once three results have
             * arrived. Any other code closes the dialog at once.
             */
            @Override
            public void handlePlcConnect(Window parent, Object data, int result)
            {
                ++count;
                if (result == 0)
                {
                    DeviceRegistry.setProjectLink(ProjectContext.getProject(),
                        (AdcProjectLink)data, false);
                    closeDialog();
                }
                else if (result == 600)
                {
                    // count includes results from every attempt. For example, if the results are
                    // 600, 600 and then 600, the third one reaches 3 and switches to the connect
                    // dialog.
                    if (count >= 3)
                    {
                        closeDialog();
                        ConnectPlcAction.getInstance().execute((ActionEvent)null);
                    }
                }
                else
                {
                    closeDialog();
                }
                // Cleared last so the next tick can start another attempt.
                busy = false;
            }
        }
        
        /**
         * Builds the dialog and shows it. Passing false does nothing, and source is not used.
         */
        public void showReconnectDialog(Object source, boolean show)
        {
            if (show)
            {
                JButton button = new JButton("Cancel");
                Box box = Box.createVerticalBox();
                Component filler = Box.createVerticalStrut(5);
                box.add(filler);
                JLabel label = new JLabel("Reconnecting to CPU...");
                label.setAlignmentX(Component.LEFT_ALIGNMENT);
                box.add(label);
                filler = Box.createVerticalStrut(10);
                box.add(filler);
                JProgressBar progress = new JProgressBar();
                progress.setIndeterminate(true);
                progress.setAlignmentX(Component.LEFT_ALIGNMENT);
                box.add(progress);
                filler = Box.createVerticalStrut(5);
                box.add(filler);
                JOptionPane pane = new JOptionPane(box, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
                    null, new JButton[] {button});
                dialog = pane.createDialog(AdcSwingUtil.activeWindow(), "Reconnect to CPU");
                // The close button does nothing itself. The windowClosing listener below calls
                // closeDialog instead, so the timer is stopped along with the window.
                dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); 
                button.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        closeDialog();
                    }
                });
                dialog.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent event)
                    {
                        closeDialog();
                    }
                });
                // Hiding the dialog from anywhere else also stops the timer.
                dialog.addComponentListener(new ComponentAdapter()
                {
                    public void componentHidden(ComponentEvent event)
                    {
                        closeDialog();
                    }
                });
                // The timer must start before setVisible, because a dialog made by
                // JOptionPane.createDialog is modal and setVisible(true) blocks until it closes.
                reconnectTimer = new Timer(3000,
                    new ReconnectListener());
                reconnectTimer.start();
                dialog.setVisible(true);
            }
        }
        
        /**
         * Stops retries and releases the window. It can be reached more than once for a single
         * close, for example from Cancel and then from the hidden event.
         */
        private void closeDialog()
        {
            reconnectTimer.stop();
            dialog.dispose();
        }
    }
    
    /**
     * An UpgradeSession that reads a project back from the CPU over FTP. It collects the returned
     * transfer lists and clears the config version of every configurable module. Subclasses supply
     * the rest.
     */
    public abstract static class ModuleRefreshTask extends UpgradeSession
    {
        protected FtpConnection ftpConnection;
        private boolean scanOnly;
        
        protected ModuleRefreshTask(FtpConnection conn, boolean so)
        {
            super(conn);
            ftpConnection = conn;
            scanOnly = so;
            // The connection state is reset to 0 when the task is built, before any transfer.
            ftpConnection.setState(0);
        }
     
        /**
         * Runs ProjectManager.downloadProject with the inherited projectName and the scanOnly
         * flag, then passes every TransferFile it returns to setTransferList. It returns the
         * download's result code.
         */
        @Override
        protected int getRequiredMode()
        {
            setFile(null);
            // No file is set for this session before the transfer.
            CommResult restoreResult = ProjectManager.downloadProject(ftpConnection,filePath,scanOnly);
           
            Map data = (Map)restoreResult.getData();
            java.util.List list = new Vector();
            TransferFile scanInfo = null;
            if (data != null)
            {
                Iterator it = data.keySet().iterator();
                while (it.hasNext())
                {
                    Object next = it.next();
                    TransferFile nextList = (TransferFile)data.get(next);
                    list.add(nextList);
                    // The entry under the key "SCAN" is also passed on separately, but only when
                    // it is not empty. A null data map gives an empty list and a null scan entry.
                    if (next.equals("SCAN") && !nextList.isEmpty())
                    {
                        scanInfo = nextList;
                    }
                }
            }
            setTransferList(list, scanInfo);

            // clear the configuration version of every configurable module
            ftpConnection.getProject().getPlcConfig().applyOnModules(
                AdcConfigurableModule.class, next -> next.setConfigVersion(null));

            // Module config versions were cleared above whatever the code is, so modules are
            // treated as unconfigured after any refresh attempt.
            return restoreResult.getCode();
        }
    }
    
    /**
     * The six file types a loose project has. The checks below count files that match these
     * extensions and compare the count to six.
     */
    private static final List<String> projectExtensions = Arrays.asList(new String[]{
        ".prj", ".tag", ".for", ".cfg", ".dat", ".act"});
    
    /**
     * Checks that the directory has at least six project-type files, then renames every plain file
     * with an extension in it to "program" plus that extension. It returns false without renaming
     * anything when there are too few.
     */
    private boolean normalizeProjectFiles(String path)
    {
        File file = new File(path);
        int fileCount = file.listFiles(new ProjectFileFilter()).length;
        // Treat the project as corrupt if it lacks any required file
        if (fileCount < projectExtensions.size())
        {
            return false;
        }
        
        // rename files to the generic program filename
        Iterator it = Arrays.asList(file.listFiles()).iterator();
        while (it.hasNext())
        {
            File next = (File)it.next();
            if (next.isFile() && next.getName().lastIndexOf('.') >= 0)
            {
                String fileName = next.getName();
                String ext = fileName.substring(fileName.lastIndexOf('.'));
                // "line3.tag" becomes "program.tag". Two files with the same extension map to the
                // same new name.
                next.renameTo(new File(path, "program" + ext));
            }
        }
        
        return true;
    }
    
    /**
     * Zips the normalized files at extractPath into a new PROJECT archive one level above
     * basePath's directory, named from basePath up to its first dot. basePath's whole directory is
     * deleted first. For basePath /work/plant/plant.adc.zip, /work/plant is removed and
     * /work/plant.adpro is written. It returns the new path, or null when zipping fails.
     */
    private String findAdproPath(String extractPath, String basePath)
    {
        File baseFile = new File(basePath);
        File baseParentDir = baseFile.getParentFile();
        FileUtils2.deleteRecursive(baseParentDir);
        String name = baseFile.getName();
        name = name.substring(0, name.indexOf('.'));
        File adpro = new File(baseParentDir.getParent(), name + ".adpro");
        String adproPath = adpro.getPath();
        int code = ZipUtils.zipDirectoryToFile(extractPath, adproPath,
            FileSignature.PROJECT);
        
        return code == 0 ? adproPath : null;
    }
    
    /**
     * Finds the program files for an extracted archive, using the files next to srcPath when the
     * archive has none. It checks that all six kinds are there and renames them to "program.*" if
     * needed. It returns the path the caller should treat as the project: srcPath, a rebuilt
     * .adpro path, or null when the files are not complete.
     */
    private String findProjectFile(String extDir, String srcPath)
    {
        ProgramFileFilter filter = new ProgramFileFilter();
        File[] files = new File(extDir).listFiles(filter);
        boolean copied = false;
        // The first match from the source's own directory is copied in, and copied records this so
        // a rebuilt archive is written afterwards.
        if (files.length == 0)
        {
            File dir = new File(srcPath).getParentFile();
            files = dir.listFiles(filter);
            if (files.length == 0)
            {
                return null;
            }
            
            FileUtils2.copyRecursive(files[0], new File(extDir));
            copied = true;
        }

        // The same minimum of six is applied to what is now in the extraction directory.
        int fileCount = new File(extDir).listFiles(new ProjectFileFilter()).length;
        // Treat the project as corrupt if it lacks any required file
        if (fileCount < projectExtensions.size())
        {
            return null;
        }
        
        // Only files[0] is checked. If it is already program.prj, the files are taken as named
        // correctly and srcPath is returned without renaming.
        if (!files[0].getName().equals("program.prj"))
        {
            if (!normalizeProjectFiles(extDir))
            {
                return null;
            }
            // Files copied in from beside the source are repacked as a new .adpro. Files that came
            // from the archive itself keep srcPath.
            return copied ? findAdproPath(extDir, srcPath) : srcPath;
        }
        else
        {
            return srcPath;
        }
    }
    
    /**
     * Unpacks srcPath into extDir and returns the path of the project to use, or null. It tries
     * three sources in order: the file as a PROJECT archive, a legacy "<name>.adc.zip" beside it,
     * and loose project files in the same folder when exactly six match. Exceptions are logged and
     * give null, and extDir is deleted whenever the result is null.
     */
    private String extractProjectArchive(String srcPath, String extDir)
    {
        String adproPath = null;
        try (FileInputStream fis = new FileInputStream(srcPath))
        {
            int code = ZipUtils.unzipStream(fis, FileSignature.PROJECT, extDir);
            if (code == 0)
            {
                adproPath = findProjectFile(extDir, srcPath);
            }
            else
            {
                // Try a legacy project archive next to the file
                File oldExport = new File(srcPath);
                String name = oldExport.getName();
                int ind = name.indexOf('.');
                // The base name stops at the first dot, so "plant.v2.adpro" looks for
                // "plant.adc.zip".
                name = name.substring(0, ind) + ".adc.zip";
                oldExport = new File(oldExport.getParent(), name);
                String oldZipPath = oldExport.getPath();
                if (oldExport.exists() &&
                    ZipUtils.unzipFile(oldZipPath, FileSignature.PROJECT, extDir) == 0)
                {
                    adproPath = findProjectFile(extDir, oldZipPath);
                }
                else if (new File(srcPath).getParentFile().listFiles(
                    new ProjectFileFilter()).length ==
                    projectExtensions.size())
                {
                    // Try legacy loose project files in the same folder
                    FileUtils2.copyRecursive(new File(srcPath).getParentFile(),
                        new File(extDir));
                    // Loose files copied from the folder are renamed to "program.*" and then
                    // packed by findAdproPath into a new archive.
                    if (normalizeProjectFiles(extDir))
                    {
                        adproPath = findAdproPath(extDir, srcPath);
                    }
                }
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
        if (adproPath == null)
        {
            FileUtils2.deletePath(extDir);
        }
        return adproPath;
    }
    
    /**
     * Reports whether srcPath unpacks as an HMI-signed archive into extDir. Any exception is
     * logged and gives false.
     */
    private boolean checkHmiArchive(String srcPath, String extDir)
    {
        boolean success = false;
        try (FileInputStream fis = new FileInputStream(srcPath))
        {
            success = ZipUtils.unzipStream(fis, FileSignature.HMI, extDir) == 0;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
        
        return success;
    }
}
