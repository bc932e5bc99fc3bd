/*
 * The custom protocol device panel used when the VCI1 firmware features are on: the device panel
 * whose UDP mode asks for the extra operands the VCI1 instructions need (the base panel decides
 * this from the same feature flag).
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;

public class CustomProtocolAdvancedPanel extends ExternalDeviceConfigPanel {

	public CustomProtocolAdvancedPanel(AdcCustomProtocolClient client) {
		super(client);
	}
}
