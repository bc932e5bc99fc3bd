/*
 * A configurable part of a device panel (a message or data definition) that may not apply to
 * every device. It is configured when it applies, and it records no edits of its own and has no
 * module unless the implementing panel says otherwise.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.PropertyBinding;

import java.util.Collection;

import unnamed.TagItem;

public interface ModuleConfigurable extends EthernetConfigurableDefaults, PropertyBinding {

	/** Whether the part is used by the device being edited. */
	default boolean isApplicable() {
		return true;
	}

	@Override
	default boolean isConfigured() {
		return isApplicable();
	}

	/** The editors of the part, in the order of getNames and getItemTypes, which give them names and dictionaries. */
	@Override
	default Collection<? extends TagItem> getTagComponents() {
		return getDataOperands();
	}

	/** The editors of the part, in position order. */
	default Collection getEditorComponents() {
		return getDataOperands();
	}

	/** The editors of the part, in position order. */
	default Collection getFieldComponents() {
		return getEditorComponents();
	}
}
