/*
 * Reads the internal servers (the EtherNet/IP server and the like) of a project older than the
 * single configuration file, from the InternalServer*.cfg files in its config/internalserver
 * folder. Empty when there are none.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class InternalServerFacade {

    public Vector<AdcInternalServerModule> loadInternalServers(AdcProject project) {
        return InternetServiceFacade.readConfigFiles(project, "internalserver", "InternalServer", AdcInternalServerModule.class);
    }
}
