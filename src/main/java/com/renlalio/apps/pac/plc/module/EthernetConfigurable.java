/*
 * Contract of the panels that configure a device or service reached over Ethernet (Modbus,
 * EtherNet/IP, MQTT and PeerSync clients, Internet services). The dialog that holds the panel asks
 * verify before it accepts, then isComplete, which records the changed values as undoable edits
 * and tells whether there were any. The type parameter is the key type under which the panel
 * collects its changed values. As a MonitorSource the panel also offers its module and tags to
 * the Monitor button.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.EthernetPortDictionary;
import unnamed.TagItem;
import unnamed.ValueComboBox;

public interface EthernetConfigurable<T> extends MonitorSource {

	/** True when the fields hold a usable configuration; verify reports what is missing. */
	boolean isConfigured();

	/** The tag fields of the panel, checked by verify. */
	List<? extends TagItem> getDataOperands();

	/** The tag fields that must be filled in; none unless the panel says so. */
	default List<? extends TagItem> getExtraOperands() {
		return null;
	}

	/**
	 * Records the panel's changes as undoable edits.
	 *
	 * @return true when there were changes to record
	 */
	boolean isComplete();

	/** Offers the names of the project's open Ethernet ports, through which the device is reached. */
	default void setEthernetPortNames(ValueComboBox selector) {
		EthernetPortDictionary ports = ProjectContext.getAeContext();
		selector.setLabelsAsValues(ports == null ? new ArrayList<String>() : ports.getOpenEthernetPortNames());
	}

	/**
	 * Checks the configuration and the panel's tag fields, showing a message for the first
	 * problem found.
	 */
	default boolean verify() {
		return isConfigured() && new InstructionVerifier(SwingUtilities.getWindowAncestor((Component) this),
				getDataOperands(), getExtraOperands()).verify();
	}
}
