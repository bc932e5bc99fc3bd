/*
 * Base of the writers of the binary files a project transfer sends to the controller (program,
 * modules, Modbus map, data logger, alarms, joined configuration). Each is given its file name and
 * the folder to write it in (the default folder when none is given), writes the file in
 * generateFiles or exportFiles, records it, and returns the files it wrote, or null after a
 * failure whose reason setMessage keeps. The file, folder and list accessors each go by the two
 * names the writers use.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public abstract class FileExportTask {

    private String fileName;
    /** The folder to write in, or null for the default one; the writers read it by both names. */
    protected File exportDirectory;
    protected File outputDirectory;
    private final Vector<File> outputFiles = new Vector<>();
    protected String message;
    /** The tags a writer puts in its file, when it writes tags. */
    protected Vector<AdcAbstractTag> tags;

    protected FileExportTask() {
    }

    protected FileExportTask(String fileName, File directory) {
        this.fileName = fileName;
        this.exportDirectory = directory;
        this.outputDirectory = directory;
    }

    /**
     * Writes the file; the writers override this or exportFiles.
     *
     * @return the files written, or null after a failure
     */
    public Vector<File> generateFiles() {
        return getOutputFiles();
    }

    public Vector<File> exportFiles() {
        return generateFiles();
    }

    public String getFileName() {
        return fileName;
    }

    public String getOutputFileName() {
        return fileName;
    }

    /**
     * @return the folder given, or null
     */
    public File getExportDirectory() {
        return exportDirectory;
    }

    public File getOutputDirectory() {
        return outputDirectory;
    }

    /**
     * @return the folder for files when none was given: the temporary folder
     */
    public File getDefaultDirectory() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    protected DataOutputStream openOutputStream(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create the folder " + dir);
        }
        return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    protected DataInputStream openInputStream(File file) throws IOException {
        return new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    }

    /**
     * @return whether there is something to write: the writer was given its tags
     */
    protected boolean isEnabled() {
        return tags != null;
    }

    /**
     * @return the system id of the tag, or 0 for no tag
     */
    protected long getTagId(AdcAbstractTag tag) {
        return tag == null ? 0L : tag.getLongSystemId();
    }

    /**
     * @return the tag name in a 64-byte field, zero-padded and cut to 63 bytes; all zeros for no tag
     */
    protected byte[] getTagBytes(AdcAbstractTag tag) {
        byte[] field = new byte[64];
        if (tag != null && tag.getTagName() != null) {
            byte[] name = tag.getTagName().getBytes(StandardCharsets.UTF_8);
            System.arraycopy(name, 0, field, 0, Math.min(name.length, field.length - 1));
        }
        return field;
    }

    protected void addOutputFile(File file) {
        outputFiles.add(file);
    }

    protected void addExportedFile(File file) {
        outputFiles.add(file);
    }

    public Vector<File> getOutputFiles() {
        return outputFiles;
    }

    public Vector<File> getExportedFiles() {
        return outputFiles;
    }

    public String getMessage() {
        return message;
    }

    protected void setMessage(String message) {
        this.message = message;
    }
}
