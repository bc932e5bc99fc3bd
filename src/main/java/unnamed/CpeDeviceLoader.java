/*
 * Builds the list of custom protocol clients for a project by reading each CpeDevice*.cfg file in
 * the project's config/cpedevice folder. Each device's operands are then resolved against the
 * system tag dictionary. The result is an empty vector, never null, when the project has no PLC
 * configuration or the folder cannot be listed.
 */
package unnamed;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Map;
import java.util.Vector;

public class CpeDeviceLoader {
	
	private static final String CONFIG_DIR = File.separator + "config";
	private static final String CPE_DEVICE_DIR = CONFIG_DIR + File.separator + "cpedevice";

	public  Vector<AdcCustomProtocolClient> loadCpeDevices( AdcProject proj)
	{
		Vector<AdcCustomProtocolClient> retList = new Vector<AdcCustomProtocolClient>();
		if( proj.getPlcConfig() != null) {
			String deviceDir = ExportFormats.getProjectDirectory( proj).getPath() +
					CPE_DEVICE_DIR;
			File deviceDirFile = new File( deviceDir);
			// listFiles returns null when the folder is missing or is not a directory, which is
			// why the loop is guarded.
			if( deviceDirFile.listFiles() != null)
			{
				// The dictionary is fetched once and shared by every device's operand update.
				TagDictionary dict = AdcSystem.getTagDictionary();
				for( File deviceFile : deviceDirFile.listFiles()) {
					// read only the files with CpeDevice prefix
					String fileName = deviceFile.getName();
					if ( deviceFile.exists() && fileName.startsWith("CpeDevice") && fileName.endsWith(".cfg")) {
						String filePath = deviceFile.getPath();
						// get the device from its configuration file.
						AdcCustomProtocolClient device = new ProgramFileReader().readCustomProtocolClient(filePath);
						// A file the reader turns into null is skipped, so one bad file does not
						// stop the rest from loading.
						if( device != null) {
							TagUtil.updateOperands( (DataOperandHolder) device, (Map) dict);
							retList.add( device);
						}
					}
				}
			}
		}
		return retList;
	}
}
