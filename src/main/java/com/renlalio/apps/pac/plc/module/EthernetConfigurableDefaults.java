/*
 * Fallback implementations: report not complete and no module unless an implementer overrides
 * them.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;

public interface EthernetConfigurableDefaults extends EthernetConfigurable {

	@Override
	default boolean isComplete() {return false;}

	@Override
	default AdcModule getModule() {return null;}

}
