/*
 * Confirmation asked before base groups are changed in a way that takes their hardware out of the
 * project: when modules of the groups have I/O tags the program uses, the user sees them listed
 * and decides whether to go on. Without such modules nothing is asked.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public final class BaseGroupChecks {

    private BaseGroupChecks() {
    }

    /**
     * True to go on: no module of the groups has used I/O tags, or the user agrees.
     */
    public static boolean canChange(Component parent, List<AdcBaseGroup> groups, AdcProject project) {
        List<String> used = groups.stream()
                .filter(group -> group != null)
                .flatMap(group -> group.getModules().stream()
                        .filter(module -> hasUsedTags(module, project))
                        .map(module -> module.getPartNumber() + " (group " + group.getGroupNumber() + ")"))
                .collect(Collectors.toList());
        if (used.isEmpty()) {
            return true;
        }
        String message = "The I/O tags of these modules are used in the program:\n  "
                + String.join("\n  ", used) + "\nChange the base group anyway?";
        return JOptionPane.showConfirmDialog(parent, message, "Change Base Group", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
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
}
