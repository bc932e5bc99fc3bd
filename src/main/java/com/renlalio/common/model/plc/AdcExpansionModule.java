/*
 * The expansion module that sits in slot 0 of every expansion base of a P3000 group and links it
 * to the CPU base over its USB expansion cable. It has no points and no settings of its own.
 */
package com.renlalio.common.model.plc;

public class AdcExpansionModule extends AdcModule implements AdcP3Module {

    @Override
    public boolean isHotSwappable() {
        return false;
    }
}
