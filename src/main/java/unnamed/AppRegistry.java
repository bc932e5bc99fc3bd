/*
 * The name some classes use for DeviceRegistry, the registry of the connected device; it adds the
 * states of the CPU's forced data that the registry reports as its "Forced" property.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;

public class AppRegistry extends DeviceRegistry {

	/** Whether any data in the CPU is forced. */
	public enum ForceState {
		OFF,
		ON
	}
}
