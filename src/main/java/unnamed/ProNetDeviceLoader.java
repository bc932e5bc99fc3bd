/*
 * Collects a project's PeerSync devices from ProNETDevice*.cfg files under config/pronet in the
 * project directory. Each device has its operands resolved against the system tag dictionary
 * before it is added. The result is an empty vector, never null, when there is no PLC
 * configuration or the folder cannot be listed.
 */
package unnamed;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Map;
import java.util.Vector;

public class ProNetDeviceLoader {
	
	private static final String CONFIG_DIR = File.separator + "config";
	private static final String PRONET_DIR = CONFIG_DIR + File.separator + "pronet";


	public  Vector<PeerSync> loadProNetDevices( AdcProject proj) {
		Vector<PeerSync> retList = new Vector<PeerSync>();
		if( proj.getPlcConfig() != null) {
			String deviceDir = ExportFormats.getProjectDirectory( proj).getPath() + PRONET_DIR;
			File deviceDirFile = new File( deviceDir);
			File[] fileList = deviceDirFile.listFiles();
			// A null listing, from a missing folder or a plain file, skips all reading.
			if( fileList != null) {
				TagDictionary dict = AdcSystem.getTagDictionary();
				for( File deviceFile : deviceDirFile.listFiles()) {
					// read only the files with ProNETDevice prefix
					String fileName = deviceFile.getName();
					if ( deviceFile.exists() && fileName.startsWith("ProNETDevice") && fileName.endsWith(".cfg")) {
						String filePath = deviceFile.getPath();
						// get pronet device from configuration file.
						PeerSync device =
								new ProgramFileReader().readPeerSync(filePath);
						// Files that yield no device are left out without error.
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
