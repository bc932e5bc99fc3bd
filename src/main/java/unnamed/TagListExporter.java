/*
 * Writes the compiled output of a CompilationResult to a file as consecutive 4-byte big-endian
 * ints. exportFiles uses the export directory, or the default one when none is set, records the
 * file and returns the exported list. Any failure is logged and null is returned.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

public class TagListExporter extends FileExportTask {

    private CompilationResult tagSource;

    public TagListExporter(String outputName, File outputLocation, CompilationResult source) {
        super(outputName, outputLocation);
        tagSource = source;
    }

    @Override
    public Vector<File> exportFiles() {
        File outputRoot = getExportDirectory();
        String rootPath = outputRoot != null? outputRoot.getPath() : getDefaultDirectory().getPath();
        File output = new File(rootPath, getFileName());

        try {
            try ( DataOutputStream stream = openOutputStream(output)) {

                for (Integer cell : tagSource.getOutput()) {
                    // Unboxing a null element throws NullPointerException. The catch logs it, and
                    // the file is then not recorded as exported.
                    stream.writeInt(cell);
                }

                addExportedFile(output);

                return getExportedFiles();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        return null;
    }

}
