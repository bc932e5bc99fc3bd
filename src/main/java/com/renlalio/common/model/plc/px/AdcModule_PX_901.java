/*
 * The end module that closes a Protos X stack. It has no I/O and no settings.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_901 extends PxModule {
}
