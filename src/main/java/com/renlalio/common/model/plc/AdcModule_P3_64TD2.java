package com.renlalio.common.model.plc;

/**
 * Discrete digital output module; inherits everything from {@link AdcModule_P3_64TD1}.
 */

public class AdcModule_P3_64TD2 extends AdcModule_P3_64TD1
{

}
