/*
 * Save step of the PLC configuration: writes the project's AdcPlc as XML to program.cfg in the
 * project's program folder, where loading reads it back. Returns 0 when the file was written and 1
 * when the project has no configuration or writing failed.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import java.io.File;

public class ConfigChecker {

	private static JAXBContext getContext() throws Exception {
		return ProjectSerializer.getContext();
	}

	public int checkConfig(AdcProject project) {
		AdcPlc plc = project.getPlcConfig();
		if (plc == null) {
			ErrorLogger.log(ErrorLogger.ERROR, "The project has no PLC configuration");
			return 1;
		}
		File file = new File(ExportFormats.getProgramDir(project), "program.cfg");
		try {
			Marshaller marshaller = getContext().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(plc, file);
			return 0;
		} catch (Exception ex) {
			ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + file + ": " + ex);
			return 1;
		}
	}
}
