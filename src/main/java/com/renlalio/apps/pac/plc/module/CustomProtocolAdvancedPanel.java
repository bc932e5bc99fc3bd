/*
 * The custom protocol device panel used when the VCI1 firmware features are on: the device panel
 * whose UDP mode asks for the extra operands the VCI1 instructions need (the base panel decides
 * this from the same feature flag): the UDP enable bit, on the VCI row.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public class CustomProtocolAdvancedPanel extends ExternalDeviceConfigPanel {

	/** The UDP enable bit; created by the base layout, before this constructor's body runs. */
	private TagNamePicker udpEnableCounter;

	public CustomProtocolAdvancedPanel(AdcCustomProtocolClient client) {
		super(client);
	}

	@Override
	protected Component createVciField() {
		udpEnableCounter = new TagNamePicker();
		return udpEnableCounter;
	}

	/** The UDP enable bit follows the base rows, named and typed as an input bit. */
	@Override
	public List<String> getNames() {
		List<String> names = new ArrayList<>(super.getNames());
		names.add("UDP Enable");
		return names;
	}

	@Override
	public List<DataTypeMap> getItemTypes() {
		List<DataTypeMap> types = new ArrayList<>(super.getItemTypes());
		types.add(new DataTypeMap(DataType.BOOLEAN_IN, false, false));
		return types;
	}

	@Override
	protected Map.Entry<List<String>, List<EditorField>> getPortMappingEntry() {
		Map.Entry<List<String>, List<EditorField>> entry = super.getPortMappingEntry();
		entry.getKey().add("EnableBitUdp");
		entry.getValue().add(udpEnableCounter);
		return entry;
	}

	/** The UDP enable bit is used in UDP mode only, as the label beside it. */
	@Override
	protected void setUdpEnabled(boolean enabled, boolean useIp) {
		super.setUdpEnabled(enabled, useIp);
		udpEnableCounter.setEnabled(enabled);
	}

	@Override
	protected List<TagItem> getExtraRows() {
		List<TagItem> rows = new ArrayList<>();
		rows.add(udpEnableCounter);
		return rows;
	}
}
