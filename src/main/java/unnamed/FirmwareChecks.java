/*
 * Checks of a project against the firmware of the connected controller before a transfer.
 * getNewerFirmwareTags gives the tags of the modules whose model the connected firmware does not
 * yet know: a model's lowest registered firmware version (FirmwareFeatures.minVersion) is newer
 * than the connected one. getIoUpdateRateBaseGroup gives the first remote base group whose I/O
 * update option is not plain remote I/O, a setting older project firmware cannot carry out.
 */
package unnamed;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.util.TreeSet;

public class FirmwareChecks {

    private FirmwareChecks() {
    }

    /**
     * @return the tags, ordered by system id
     */
    public static TreeSet<AdcTag> getNewerFirmwareTags(AdcProject project) {
        TreeSet<AdcTag> tags = new TreeSet<>(new TagUtil.SystemIdComparator());
        AdcPlc plc = project == null ? null : project.getPlcConfig();
        if (plc == null) {
            return tags;
        }
        AdcVersionId connected = AdcVersions.getConnectedFirmwareVersion();
        for (AdcBaseGroup group : plc.getBaseGroups()) {
            for (AdcModule module : group.getModules()) {
                AdcVersionId required = module == null ? null : FirmwareFeatures.minVersion(module.getModuleId());
                if (required != null && required.compareTo(connected) > 0) {
                    for (AdcDataOperand operand : module.getTags()) {
                        if (operand != null && operand.getData() instanceof AdcTag) {
                            tags.add((AdcTag) operand.getData());
                        }
                    }
                }
            }
        }
        return tags;
    }

    /**
     * @return the group number, or 0 when every remote group uses remote I/O
     */
    public static int getIoUpdateRateBaseGroup(AdcProject project) {
        AdcPlc plc = project == null ? null : project.getPlcConfig();
        if (plc != null) {
            for (AdcBaseGroup group : plc.getRemoteBaseGroups()) {
                if (group.getHubModule() instanceof AdcRemoteSlaveModule
                    && ((AdcRemoteSlaveModule) group.getHubModule()).getIOUpdateOption() != 0) {
                    return group.getGroupNumber();
                }
            }
        }
        return 0;
    }
}
