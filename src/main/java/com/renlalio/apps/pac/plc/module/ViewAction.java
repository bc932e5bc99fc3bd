/*
 * Menu action bound to an MqttDevicePanel, enabled only if requested and that panel has fewer than
 * eight messages.
 */
package com.renlalio.apps.pac.plc.module;

import javax.swing.AbstractAction;

abstract class ViewAction extends AbstractAction {
	final MqttDevicePanel owner;
	ViewAction(MqttDevicePanel owner, String name, boolean enabled, String toolTipText) {
		super(name);
		this.owner = owner;
		this.setEnabled(enabled & (owner.subscriberCount + owner.publisherCount) < 8);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, toolTipText);
	}
}
