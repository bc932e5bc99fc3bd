/*
 * Concatenates previously generated data files into one output file. It walks
 * ProjectFileBuilder.fileTable in table order and resolves each entry's name for this class. It
 * then looks that name up in fileDataMap and appends the named file's bytes when the entry exists
 * and has a non-zero size.
 */
package unnamed;

import com.renlalio.comm.data.DataFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class ConfigFileExport extends FileExportTask {
    private HashMap<String, DataFile> fileDataMap;

    public ConfigFileExport() {
    }

    public ConfigFileExport(String filename, File filePath,
                            HashMap<String, DataFile> fileDataMap) {
        super(filename, filePath);

        this.fileDataMap = fileDataMap;
    }

    @Override
    public Vector<File> generateFiles() {

        File outputFile;

        File fileDir = getOutputDirectory();


        if (fileDir == null)
            outputFile = new File(getDefaultDirectory(), getOutputFileName());
        else
            outputFile = new File(fileDir, getOutputFileName());

        try (DataOutputStream output = openOutputStream(outputFile)) {
            ProjectFileBuilder.FileType[] types = ProjectFileBuilder.fileTable;
            DataFile fileData;

            String name;

            for (ProjectFileBuilder.FileType type : types) {
                name = type.nameFor(this.getClass());
                fileData = fileDataMap.get(name);

                if (fileData != null && fileData.getSize() > 0) {
                    appendFile(output, fileData.getFileName());
                }
            }
            addOutputFile(outputFile);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }

        return getOutputFiles();
    }


    /**
     * Copies the file in 4096-byte chunks until read returns -1. A null name is skipped; a read
     * or write failure is passed on to generateFiles, which logs it and gives null.
     */
    private void appendFile(DataOutputStream output, String fileName) throws IOException {
        if (fileName != null) {
            try (DataInputStream input = openInputStream(new File(fileName))) {
                byte[] buf = new byte[4096];
                int len = 0;

                while ((len = input.read(buf)) != -1)
                    output.write(buf, 0, len);
            }
        }
    }
}
