/*
 * Confirmations asked before hardware is taken out of a project: when modules that go away have
 * I/O tags the program uses, the user sees them listed and decides whether to go on. Without such
 * modules nothing is asked.
 */
package unnamed;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public final class ChassisChecks {

    private ChassisChecks() {
    }

    /**
     * Asks before a base goes whose modules have used I/O tags; true to go on.
     */
    public static boolean confirmBaseRemoval(Component parent, AdcBaseGroup group, AdcBaseChassis chassis,
            AdcProject project) {
        List<String> used = chassis.getModules().stream()
                .filter(module -> hasUsedTags(module, project))
                .map(module -> module.getPartNumber() + " (slot " + (chassis.getModuleIndex(module)) + ")")
                .collect(Collectors.toList());
        return confirm(parent, used, "Delete Base Chassis");
    }

    /**
     * Asks before the listed modules go when any has used I/O tags; true to go on.
     */
    public static boolean confirmModuleCopies(Component parent,
            List<? extends Map.Entry<CommConnection, AdcModule>> modules, AdcProject project) {
        List<String> used = modules.stream()
                .filter(entry -> hasUsedTags(entry.getValue(), project))
                .map(entry -> entry.getValue().getPartNumber() + " at " + entry.getKey())
                .collect(Collectors.toList());
        return confirm(parent, used, "Replace Base Chassis");
    }

    private static boolean hasUsedTags(AdcModule module, AdcProject project) {
        if (module == null || project == null || module.getIoComponents() == null) {
            return false;
        }
        for (AdcIoComponent component : module.getIoComponents()) {
            if (component instanceof AdcIoPoint) {
                AdcAbstractTag tag = project.getTag(((AdcIoPoint) component).getTagName());
                if (tag != null && tag.isUsed()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean confirm(Component parent, List<String> usedModules, String title) {
        if (usedModules.isEmpty()) {
            return true;
        }
        String message = "The I/O tags of these modules are used in the program:\n  "
                + String.join("\n  ", usedModules) + "\nRemove the modules anyway?";
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
