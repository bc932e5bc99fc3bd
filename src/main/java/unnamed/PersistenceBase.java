/*
 * Base of the classes that store project data as XML. NamedProgram pairs a ladder program with the
 * name it is stored under, as the task library writes it.
 */
package unnamed;

import com.renlalio.common.model.rll.GuiRllProgram;

public class PersistenceBase {

	public static class NamedProgram {
		private final String programName;
		private final GuiRllProgram program;

		public NamedProgram(String programName, GuiRllProgram program) {
			this.programName = programName;
			this.program = program;
		}

		public String getProgramName() {
			return programName;
		}

		public GuiRllProgram getProgram() {
			return program;
		}
	}
}
