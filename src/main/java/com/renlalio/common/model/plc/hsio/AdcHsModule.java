package com.renlalio.common.model.plc.hsio;

public interface AdcHsModule extends com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc {
}
