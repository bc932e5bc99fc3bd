/*
 * Saves an AdcProject on a worker thread and reports the outcome to a JobWaiter. run calls
 * saveProject, which installs the project's tag dictionary globally, writes tasks, SRAM data, the
 * data view, histograms and version info into the export and temp directories, runs a chain of
 * checks, and finally writes the project file either plainly or encrypted with the account list.
 * When provisioning is enabled and the save succeeded, run then exports or removes the HMI file.
 * Its finally block always clears the global dictionary and deletes the temporary project
 * directory, so neither outlives the job.
 */
package unnamed;

import com.renlalio.comm.data.JobResult;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.InflaterOutputStream;

import javax.crypto.NoSuchPaddingException;

import unnamed.FirmwareFeatures.Feature;
import unnamed.ZipUtils.FileSignature;

public class ProjectSaveTask extends ProjectSaveBase implements Runnable {
    private AdcProject project = null;
    /**
     * Receives the JobResult and is signalled once per run; if saving throws, run logs the
     * exception and the waiter receives a failed result.
     */
    private JobWaiter callback = null;

    public ProjectSaveTask(AdcProject project, JobWaiter callback) {
        this.project = project;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JobResult job = saveProject(this.project);
            if (job.getStatus() == 0 && Feature.PROVISION.isEnabled()) {
                int err = 0;
                // Derives the HMI file beside the project, so line1.adpro becomes line1.adhmi;
                // replace acts on every occurrence of .adpro in the path.
                String pathName = this.project.getPathName().replace(".adpro", ".adhmi");
                // With no HMI in use and no HMI modules in the PLC config, a leftover HMI file
                // from an earlier save is removed instead of exported, and err stays 0.
                if (HMIDataManager.getInstance().isUnused() && !this.project.getPlcConfig().hasHmiModules()) {
                    FileUtils2.deletePath(pathName);
                } else {
                    // The temp project directory is cleared before the export, and the HMI path is
                    // stored on the project ahead of exportHmi.
                    FileUtils2.deletePath(this.project.getTempProjDirName());
                    this.project.setHMIPathName(pathName);
                    err = new ExportFormats().exportHmi(this.project);
                }
                if (err == 0) {
                    // Dirty flags are reset only when the HMI step succeeded; its code then
                    // replaces the job status, so a failed export reports failure even though the
                    // project files were written.
                    HmiProjectUndoEdit.resetDirtyFlags();
                }
                job.setStatus(err);
            }
            this.callback.setCallback(job);
            this.callback.signal();
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.callback.setCallback(new JobResult(1));
            this.callback.signal();
        } finally {
            // Runs on success and failure alike, undoing the dictionary installed at the start of
            // saveProject and dropping the temp directory name.
            AdcSystem.setTagDictionary((BaseTagDictionary) null);
            FileUtils2.deletePath(this.project.getTempProjDirName());
            this.project.setTempProjDirName(null);
        }
    }

    /**
     * Each step returns nonzero on failure and only sets err to 1, so later steps still run and
     * the result is 1 if any step failed, 0 otherwise. A task write failure is the one case that
     * returns at once with a default JobResult and skips every later step.
     */
    private JobResult saveProject(AdcProject project) {
        int err = 0;
        // Set before any step runs; run's finally block clears it again.
        AdcSystem.setTagDictionary(project.getTagnameDictionary());
        ProjectTagFacade tagFacadeForModel = new ProjectTagFacade();
        if (tagFacadeForModel.getTagCount(project) != 0) {
            err = 1;
        }
        if (tagFacadeForModel.getForceTagCount(project) != 0) {
            err = 1;
        }
        // Tasks are written only for project type 0, numbered from 1 in list order, so the third
        // task gets number 3.
        if (project.getProjectType() == 0) {
            int taskNumber = 1;
            for (AdcTask t : project.getTasks()) {
                if (this.saveTask(project, t, taskNumber++) != 0) {
                    return new JobResult();
                }
            }
        }
        Vector<AdcPlcSramData> sramFileData = project.getSramData();
        // A null SRAM vector skips the write without counting as an error.
        if (!(sramFileData == null || this.saveSramData(project, sramFileData) == 0)) {
            err = 1;
        }
        if (this.saveDataView(project) != 0) {
            err = 1;
        }
        if (Feature.ALARMS.isEnabled() && tagFacadeForModel.getAliasCount(project) != 0) {
            err = 1;
        }
        if (tagFacadeForModel.getTagDataCount(project) != 0) {
            err = 1;
        }
        if (tagFacadeForModel.getTagFlagCount(project) != 0) {
            err = 1;
        }
        if (this.saveHistograms(project) != 0) {
            err = 1;
        }
        if (new DisconnectRequest2().validate(project) != 0) {
            err = 1;
        }
        AccountChecker accChecker = new AccountChecker();
        if (accChecker.checkAccounts(project, project.getUserAccountList(), false) != 0) {
            err = 1;
        }
        if (accChecker.checkAccountSecurity(project) != 0) {
            err = 1;
        }
        if (new ConfigChecker().checkConfig(project) != 0) {
            err = 1;
        }
        if (new UdiFacade().countUdiDefinitions(project) != 0) {
            err = 1;
        }
        if (this.saveVersionInfo(project) != 0) {
            err = 1;
        }
        // The project file itself is written after all other steps; with no account list or
        // security disabled it is saved as is, otherwise through writeEncryptedProject, and any
        // exception there becomes err 1.
        try {
            AdcUserAccountList accounts = project.getUserAccountList();
            if (accounts == null || !accounts.isSecurityEnabled()) {
                if (new ProjectSaver().saveProject(project) != 0) {
                    err = 1;
                }
            } else if (this.writeEncryptedProject(accounts) != 0) {
                err = 1;
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            err = 1;
        }
        return new JobResult(err);
    }

    /**
     * Writes the plain project first, reads that file back and encrypts it with the account
     * session key into memory, then writes the account list to a temp file, deflates and
     * transforms those bytes, and overwrites the same project path with the combined layout. The
     * plain file must be fully read into projBytes before writeProjectFile truncates it. Only the
     * two writer results set err; exceptions propagate to saveProject.
     */
    private int writeEncryptedProject(final AdcUserAccountList accounts) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        int err = 0;
        if (new ProjectSaver().saveProject(this.project) != 0) {
            err = 1;
        }
        final ByteArrayOutputStream projBytes = new ByteArrayOutputStream();
        try (final FileInputStream projBlob = new FileInputStream(this.project.getPathName())) {
            accounts.encryptWithSessionKey(projBlob, projBytes);
        }
        // The temp account file is deleted in the finally below even if reading or writing it
        // fails.
        final Path tmpAcf = Files.createTempFile("proj", "act");
        if (new AccountFileWriter().write(accounts, tmpAcf.toFile().getPath(), false) != 0) {
            err = 1;
        }
        try (final FileInputStream acfBlob = new FileInputStream(tmpAcf.toFile())) {
            final byte[] buffer = new byte[(int)tmpAcf.toFile().length()];
            acfBlob.read(buffer);
            final byte[] deflated = deflate(buffer);
            CryptoUtils.xorObfuscate(deflated);
            writeProjectFile(new File(this.project.getPathName()), deflated, projBytes.toByteArray());
        } finally {
            Files.deleteIfExists(tmpAcf);
        }
        this.project.setTempXferDirName(null);
        return err;
    }

    /**
     * Returns 0 on success and 1 after logging any failure, in which case the file may be left
     * partly written.
     */
    private static int writeProjectFile(final File projFile, final byte[] prefix, final byte[] buffer) {
        try (final FileOutputStream fs = new FileOutputStream(projFile)) {
            // Layout: signature, 16-bit big-endian length of the prefix block, prefix block, encrypted project
            fs.write(FileSignature.PROJECT_ENCRYPTED.getBytes());
            final int len = prefix.length;
            // Length is stored high byte first: a 300-byte prefix gives 0x01 then 0x2C. Only the
            // low 16 bits are kept, so a prefix over 65535 bytes cannot be described by this
            // header.
            final byte[] hdr = { (byte)(len >> 8 & 0xFF), (byte)(len & 0xFF) };
            fs.write(hdr);
            fs.write(prefix);
            fs.write(buffer);
            return 0;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return 1;
        }
    }
    
    /**
     * Compresses with a default zlib Deflater in 1 KB chunks. finish is called as soon as a chunk
     * comes back short, telling the Deflater all input is given so it flushes the rest and
     * eventually reports finished; end then releases its native memory.
     */
    private static byte[] deflate(final byte[] buffer) throws IOException {
        final Deflater compresser = new Deflater();
        compresser.setInput(buffer);
        final ByteArrayOutputStream outputAcf = new ByteArrayOutputStream(buffer.length);
        final byte[] writeBuffer = new byte[1024];
        while (!compresser.finished()) {
            final int wrote = compresser.deflate(writeBuffer);
            outputAcf.write(writeBuffer, 0, wrote);
            if (wrote < writeBuffer.length) {
                compresser.finish();
            }
        }
        compresser.end();
        outputAcf.flush();
        outputAcf.close();
        return outputAcf.toByteArray();
    }

    /**
     * Deletes any previous output file for this task first, so a stale file cannot remain if the
     * new write fails; if it cannot be deleted the task is not written and 1 is returned.
     */
    private int saveTask(AdcProject project, AdcTask tsk, Object number) {
        File projectDir = this.resolveProjectDir(ProjectStore.taskDirName, project, true);
        if (projectDir == null) {
            return 1;
        }
        TaskSaveInfo si = new TaskSaveInfo(tsk, projectDir, number);
        File f = si.getOutputFile();
        if (f.exists() && !f.delete()) {
            ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Cannot delete " + f);
            return 1;
        }
        return new DataWriter().writeTask(si);
    }

    /**
     * Writes program.ram in the SRAM subdirectory of the export root, replacing any earlier copy;
     * an undeletable old file yields 1 without writing.
     */
    private int saveSramData(AdcProject project, Vector<AdcPlcSramData> sd) {
        File programDir = this.getProgramDir(project);
        if (programDir == null) {
            return 1;
        }
        File f = new File(programDir, "program.ram");
        if (f.exists() && !f.delete()) {
            ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Cannot delete " + f);
            return 1;
        }
        return this.saveSramDataToFile(sd, f.getPath());
    }

    private int saveSramDataToFile(Vector<AdcPlcSramData> sd, String fileName) {
        return new DataWriter().writeSramData(sd, fileName);
    }

    /**
     * The data view list goes to program.adv in the temp project directory, created if absent, not
     * to the export root.
     */
    private int saveDataView(AdcProject project) {
        File fn = new File(ProjectStore.getTempProjectDir(project, true), "program.adv");
        return new XmlDataStore().saveDataViewList(project.getDataView2Data(), fn.getPath());
    }

    /**
     * Index i pairs each directory name with its map: 0 holds bit histograms, 1 word histograms.
     * Each map value is inflated on the way out, so key T1 becomes T1.csv holding the decompressed
     * bytes. The first failing entry stops the method with 1, leaving earlier CSV files in place.
     */
    private int saveHistograms(AdcProject project) {
        String[] dirName = new String[]{ProjectStore.bitHistogramDirName, ProjectStore.wordHistogramDirName};
        ArrayList<HashMap<String, byte[]>> histogramMaps = new ArrayList<HashMap<String, byte[]>>();
        histogramMaps.add(project.getBitHistogramData());
        histogramMaps.add(project.getWordHistogramData());
        for (int i = 0; i < dirName.length; ++i) {
            File dir = new File(ProjectStore.getTempProjectDir(project, true), dirName[i]);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            HashMap<String, byte[]> tagDataMap = histogramMaps.get(i);
            for (String key : tagDataMap.keySet()) {
                try {
                    FileOutputStream histogramFile = new FileOutputStream(new File(dir, String.valueOf(key) + ".csv"));
                    InflaterOutputStream out = new InflaterOutputStream(histogramFile);
                    try {
                        out.write(tagDataMap.get(key));
                    }
                    finally {
                        // Closing the inflater stream finishes the output and closes the
                        // underlying file stream.
                        out.close();
                    }
                }
                catch (Exception ex) {
                    ErrorLogger.log(ex);
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Resolves, creating it if needed, the SRAM subdirectory that holds program.ram.
     */
    private File getProgramDir(AdcProject project) {
        return this.getProjectSubDir(project, true);
    }

    private File getProjectSubDir(AdcProject project, boolean create) {
        return this.resolveProjectDir(ProjectStore.sramDirName, project, create);
    }

}
