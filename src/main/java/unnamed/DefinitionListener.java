/*
 * Callbacks for a definition's peripherals and HS channels. Both default to doing nothing, so
 * implementers override only what they need.
 */
package unnamed;

import com.renlalio.common.model.udi.HsChannel;
import com.renlalio.common.model.udi.Peripheral;

/**
 * A listener for the top-level parts of a UDI definition.
 */
public interface DefinitionListener {
	default void onPeripheral(Peripheral peripheral) {
	}

	default void onHsChannel(HsChannel channel) {
	}

}
