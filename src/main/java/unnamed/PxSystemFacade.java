/*
 * Reads the Protos X system of a project older than the single configuration file, from the
 * PxSystem*.cfg file in its config/pxsystem folder; null when there is none.
 */
package unnamed;

import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class PxSystemFacade {

    public PxSystem loadPxSystem(AdcProject project) {
        Vector<PxSystem> systems = InternetServiceFacade.readConfigFiles(project, "pxsystem", "PxSystem", PxSystem.class);
        return systems.isEmpty() ? null : systems.get(0);
    }
}
