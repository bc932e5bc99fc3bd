/*
 * A message panel inside a device panel (the MQTT publish and subscribe panels): it is verified
 * with its device, records no edits of its own, and its text fields share one maximum length.
 */
package com.renlalio.apps.pac.plc.module;

public interface ModuleConfigView extends EthernetConfigurableDefaults {

	/** Longest text the panel's topic and payload fields accept. */
	int getMaxLength();
}
