/*
 * Defaults report no expansion support for any model and a block capacity of -1 unless an
 * implementer overrides them.
 */
package com.renlalio.common.model.plc;

/**
 * The interface implemented by modules that link other modules, with defaults for
 * expansion support and block capacity.
 */
public interface AdcLinkModule {
    public default boolean supportsExpansion(AdcModuleDefine.ModelDef moduleDef) { return false; }
    public default int getModuleBlockCapacity() { return -1; }
}
