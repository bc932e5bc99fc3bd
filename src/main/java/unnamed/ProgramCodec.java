/*
 * Converts a task library program between its XML form and its ladder form; the conversion is
 * ProgramConverter's.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;

public class ProgramCodec extends ProgramConverter {

    public ProgramCodec(int programType) {
        super(programType);
    }

    public GuiRllProgram read(AdcXmlRllProgram xmlProgram) {
        return convert(xmlProgram);
    }

    public AdcXmlRllProgram write(GuiRllProgram program, String programName) {
        return convert(program, programName);
    }
}
