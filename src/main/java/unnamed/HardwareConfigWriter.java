/*
 * Writes the hardware report of the system report: the CPU of the open project and every module
 * of its base groups with group, base and slot, part number and module id.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

public class HardwareConfigWriter implements Runnable {

    private final String path;

    public HardwareConfigWriter(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        StatusFileWriter.writeReport(path, out -> {
            AdcProject project = AdcSystem.getCurrentProject();
            AdcPlc plc = project == null ? null : project.getPlcConfig();
            if (plc == null) {
                out.println("No project configuration");
                return;
            }
            out.println("CPU: " + (plc.getCpuModule() == null ? "none" : plc.getCpuModule().getPartNumber()));
            for (AdcBaseGroup group : plc.getBaseGroups()) {
                out.println("Group " + group.getGroupNumber() + " (" + group.getLabelText() + ")");
                for (int base = 0; base < group.getNumChassis(); base++) {
                    AdcBaseChassis chassis = group.getChassis(base);
                    out.println("  Base " + base + (chassis == null ? "" : ": " + chassis));
                }
                for (AdcModule module : group.getModules()) {
                    if (module != null) {
                        out.println("  " + module.getPartNumber() + " id " + Integer.toHexString(module.getModuleId())
                            + " at " + module);
                    }
                }
            }
        });
    }
}
