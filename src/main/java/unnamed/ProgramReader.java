/*
 * Reads one task file (<task>.rll) of a project: the XML program with its name, converted to the
 * ladder form the editor uses. DataWriter writes these files.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcXmlRllProgram;

import java.io.File;

public class ProgramReader {

    /**
     * @return the program and the name stored with it, or null when the file cannot be read
     */
    public PersistenceBase.NamedProgram read(File taskFile) {
        AdcXmlRllProgram xmlProgram = new ProgramFileReader().read(taskFile.getPath(), AdcXmlRllProgram.class);
        if (xmlProgram == null) {
            return null;
        }
        ProgramCodec codec = new ProgramCodec(xmlProgram.getPgmType());
        return new PersistenceBase.NamedProgram(xmlProgram.getPgmName(), codec.read(xmlProgram));
    }
}
