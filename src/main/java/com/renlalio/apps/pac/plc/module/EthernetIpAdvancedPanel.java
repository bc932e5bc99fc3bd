/*
 * The EtherNet/IP client panel used when the VCI1 firmware features are on; it is the client
 * panel, whose message tabs take the structure-based operands VCI1 adds.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcEthernetIPClient;

import java.awt.Window;

public class EthernetIpAdvancedPanel extends EipDevicePanel {

	public EthernetIpAdvancedPanel(Window window, AdcEthernetIPClient client) {
		super(window, client);
	}
}
