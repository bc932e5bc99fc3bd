/*
 * The analog output side of a module: the values outputs take when the CPU stops, output ranges
 * with their labels and values, and the module diagnostic status. MstFail reports a failed module
 * diagnostic on status bit 25.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.Vector;

public interface AdcCommonAoModule extends CommonOutputModule, CommonAnalogModule {

    /** What each output does when the CPU stops: 0 holds the last value, 1 sets it to 0. */
    int[] getStopModeValue();

    void setStopModeValue(int[] stopModeValues);

    int getStopModeValue(int point);

    Object getModuleDiagFailedStatus();

    void setModuleDiagFailedStatus(Object statusItem);

    void setOutputRange(int range);

    int getOutputRange();

    void setOutputRanges(byte[] outputRanges);

    byte[] getOutputRanges();

    /** The range code of an output channel, or -1 when the ranges are fixed. */
    int getOutputRange(int channel);

    List<String> getOutputRangeLabels();

    List<Integer> getOutputRangeValues();

    /**
     * Reports a failed module diagnostic.
     */
    public static class MstFail extends AdcModule.MstProvider {
        public static final int DIAG_FAILED_BIT = 25;
        public static final int MISSING_24V_BIT = 26;

        private final AdcCommonAoModule module;

        public MstFail(AdcCommonAoModule module) {
            this.module = module;
            defineStatusText(DIAG_FAILED_BIT, "Module Diagnostic Failed");
            defineStatusText(MISSING_24V_BIT, "Missing 24V");
        }

        @Override
        protected void init() {
            module.setModuleDiagFailedStatus(new AdcIoStatusItem(DIAG_FAILED_BIT));
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            if (module.getModuleDiagFailedStatus() != null) {
                items.add((AdcIoStatusItem) module.getModuleDiagFailedStatus());
            }
            return items;
        }
    }
}
