/*
 * One chassis as a row of the data view's I/O view: the chassis, its base number and part number,
 * and its label text as the base group it belongs to names it.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

public class ChassisRow {

    private final AdcBaseChassis chassis;
    private final String labelText;

    public ChassisRow(AdcBaseChassis chassis, AdcBaseGroup baseGroup) {
        this.chassis = chassis;
        this.labelText = chassis.getLabelText(baseGroup);
    }

    public AdcBaseChassis getChassis() {
        return chassis;
    }

    public int getBaseNumber() {
        return chassis.getBaseNumber();
    }

    public String getPartNumber() {
        return chassis.getPartNumber();
    }

    public String getLabelText() {
        return labelText;
    }
}
