/*
 * An Ethernet device panel whose text fields share one maximum length, such as the MQTT client
 * panel; its changed values are collected under model keys.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.ModelKey;

public interface Configurable extends EthernetConfigurable<ModelKey> {

	/** Longest text the panel's name and topic fields accept. */
	int getMaxLength();
}
