/*
 * Passes UDI definition loading and saving for a project or a file to one UdiFileManager that is
 * created with the facade, so every call on the same instance goes through that one helper and any
 * state it keeps.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.io.File;
import java.util.List;

public class UdiFacade {
	
	private UdiFileManager helper = new UdiFileManager();
	
	public List<UDIDefinition> getUdiDefinitions(AdcProject project) {
		return helper.loadProjectUdis(project);
	}
	
	public List<UDIDefinition> getUdiDefinitionsAll(AdcProject project) {
		return helper.getProjectUdiDefs(project);
	}
	
	public UDIDataManager loadUdiDataManager(File file) {
		return helper.loadUdiFile(file);
	}
	
	public int countUdiDefinitions(AdcProject project) {
		return helper.saveProjectUdi(project);
	}
	
	public int saveUdiDataManager(String name, UDIDataManager mgr) {
		return helper.writeUdiFile(name, mgr);
	}
}
