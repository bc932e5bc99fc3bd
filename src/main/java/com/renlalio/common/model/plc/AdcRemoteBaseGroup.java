/*
 * A remote base group, numbered from 1, headed by its remote slave module in slot 0 of base 1.
 */
package com.renlalio.common.model.plc;

public class AdcRemoteBaseGroup extends AdcBaseGroup {

    public AdcRemoteBaseGroup() {
        super();
    }

    public AdcRemoteBaseGroup(int groupNumber) {
        super(groupNumber);
    }

    /**
     * The remote slave module heading the group, or null.
     */
    public AdcRemoteSlaveModule getRsModule() {
        AdcModule head = getHeadModule();
        return head instanceof AdcRemoteSlaveModule ? (AdcRemoteSlaveModule) head : null;
    }
}
