package com.renlalio.common.model.plc.p1;

public class MstBasicRemoteSlave extends com.renlalio.common.model.plc.AdcModule.MstProvider {
}
