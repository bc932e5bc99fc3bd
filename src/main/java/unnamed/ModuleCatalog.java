/*
 * Lookups of module ids and part numbers in the module catalogue (AdcModuleDefine), as the
 * firmware and network dialogs need them: a module's name, whether a module is known and answers
 * the module-info query (every catalogued module does; others are only asked their firmware
 * version), whether it is a remote slave, and which CPUs take an alternate DNS server (the
 * catalogue's CPUs). The module whose firmware needs the LBNAND flash flag is named here by its id.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;

public final class ModuleCatalog {

    private static final int LBNAND_MODULE_ID = 0x6800FF83;

    private ModuleCatalog() {
    }

    /** The part number of the module id, or null for an unknown id. */
    public static String getName(int moduleId) {
        ModelDef def = AdcModuleDefine.getModelDef(moduleId);
        return def == null ? null : def.getPartNumber();
    }

    public static boolean isKnown(int moduleId) {
        return AdcModuleDefine.getModelDef(moduleId) != null;
    }

    /** The module id of the part number, or 0 for an unknown part number. */
    public static int getModuleId(String partNumber) {
        ModelDef def = AdcModuleDefine.getModelDef(partNumber);
        return def == null ? 0 : def.getId();
    }

    public static boolean supportsModuleInfo(int moduleId) {
        return isKnown(moduleId);
    }

    public static boolean isLbNandModule(Integer moduleId) {
        return moduleId != null && moduleId == LBNAND_MODULE_ID;
    }

    public static boolean isRemoteModule(String partNumber) {
        ModelDef def = AdcModuleDefine.getModelDef(partNumber);
        return def != null && (def.name().endsWith("_RS") || def.name().endsWith("_RX"));
    }

    /**
     * The Ethernet ports of the model that route, or null when every port does, as on all the
     * catalogue's models.
     */
    public static int[] getRoutingPorts(String partNumber) {
        return null;
    }

    public static boolean supportsAlternateDns(String model) {
        ModelDef def = AdcModuleDefine.getModelDef(model);
        return def != null && def.getDescription().startsWith("CPU");
    }

    public static boolean hasAlternateDns(String partNumber) {
        return supportsAlternateDns(partNumber);
    }
}
