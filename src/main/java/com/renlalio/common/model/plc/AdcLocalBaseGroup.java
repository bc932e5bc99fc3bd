/*
 * The local base group, group 0, headed by the CPU in slot 0 of base 1.
 */
package com.renlalio.common.model.plc;

public class AdcLocalBaseGroup extends AdcBaseGroup {

    public AdcLocalBaseGroup() {
        super(0);
    }

    @Override
    public String getLabelText() {
        String name = getGroupNameUserDef();
        return name.isEmpty() ? "Local Group" : "Local Group (" + name + ")";
    }
}
