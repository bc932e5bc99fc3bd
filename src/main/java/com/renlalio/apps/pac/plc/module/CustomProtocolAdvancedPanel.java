/*
 * The custom protocol device panel used when the VCI1 firmware features are on: the device panel
 * whose target address and port numbers are operands, as the VCI1 instructions read them (the
 * address a constant or a string tag, each port a constant or a number tag), and whose UDP mode
 * asks for the extra operand the VCI1 instructions need: the UDP enable bit, on the VCI row. The
 * base panel decides this from the same feature flag.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.IpAddressField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueEditor;

public class CustomProtocolAdvancedPanel extends ExternalDeviceConfigPanel {

	/*
	 * The fields below are created by the base layout, before this constructor's body runs, so
	 * they take no initial values here.
	 */
	/** The UDP enable bit. */
	private TagNamePicker udpEnableCounter;
	private IpAddressField ipAddressValue;
	private ValueEditor<IpAddressField> ipAddressTag;
	private TagNamePicker tcpPortTag;
	private TagNamePicker cpuTcpPortTag;
	private TagNamePicker udpPortTag;
	private TagNamePicker cpuUdpPortTag;

	public CustomProtocolAdvancedPanel(AdcCustomProtocolClient client) {
		super(client);
	}

	@Override
	protected Component createIpAddressField() {
		ipAddressValue = new IpAddressField();
		ipAddressValue.setColumns(12);
		ipAddressTag = new ValueEditor<>(ipAddressValue, "IP");
		ipAddressTag.setName("Target IP Address");
		return ipAddressTag;
	}

	@Override
	protected Component createTcpPortField() {
		tcpPortTag = createPortPicker("TCP Port Number");
		return tcpPortTag;
	}

	@Override
	protected Component createCpuTcpPortField() {
		cpuTcpPortTag = createPortPicker("(TCP) CPU Port Number");
		return cpuTcpPortTag;
	}

	@Override
	protected Component createUdpPortField() {
		udpPortTag = createPortPicker("UDP Port Number");
		return udpPortTag;
	}

	@Override
	protected Component createCpuUdpPortField() {
		cpuUdpPortTag = createPortPicker("(UDP) CPU Port Number");
		return cpuUdpPortTag;
	}

	private static TagNamePicker createPortPicker(String name) {
		TagNamePicker picker = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.INTEGER_IN));
		picker.setName(name);
		return picker;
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

	/** The address and ports bind to the operands the compiler reads, in the base panel's order. */
	@Override
	protected Map.Entry<List<String>, List<EditorField>> getPortMappingEntry() {
		return Map.entry(
				new ArrayList<>(Arrays.asList("IpAddressTag", "CpuPortSlaveTag", "UdpPortTag", "UdpCpuPortTag",
						"TcpPortMasterTag", "EnableBitUdp")),
				new ArrayList<>(Arrays.asList(ipAddressTag, cpuTcpPortTag, udpPortTag, cpuUdpPortTag, tcpPortTag,
						udpEnableCounter)));
	}

	@Override
	protected void setIpAddressEnabled(boolean enabled) {
		ipAddressTag.setEnabled(enabled);
	}

	@Override
	protected void setTcpPortEnabled(boolean enabled) {
		tcpPortTag.setEnabled(enabled);
	}

	@Override
	protected void setCpuTcpPortEnabled(boolean enabled) {
		cpuTcpPortTag.setEnabled(enabled);
	}

	/** The UDP enable bit is used in UDP mode only, as the label beside it. */
	@Override
	protected void setUdpEnabled(boolean enabled, boolean useIp) {
		udpPortTag.setEnabled(enabled && !useIp);
		cpuUdpPortTag.setEnabled(enabled);
		udpEnableCounter.setEnabled(enabled);
	}

	/** A port tag (-1) passes; its value is the tag's at run time. */
	@Override
	protected boolean isValidPort(Integer port) {
		return port != null && port == -1 || super.isValidPort(port);
	}

	@Override
	protected boolean validateTcpMaster() {
		return checkPort(getTcpPortValue(), tcpPortTag.getName());
	}

	@Override
	protected boolean validateCpuTcpSlave() {
		return checkPort(getCpuTcpPortValue(), cpuTcpPortTag.getName());
	}

	@Override
	protected boolean validateUdp() {
		return checkPort(getUdpPortValue(), udpPortTag.getName());
	}

	@Override
	protected boolean validateCpuUdp() {
		return checkPort(getCpuUdpPortValue(), cpuUdpPortTag.getName());
	}

	@Override
	protected Integer getTcpPortValue() {
		return readPort(tcpPortTag);
	}

	@Override
	protected Integer getCpuTcpPortValue() {
		return readPort(cpuTcpPortTag);
	}

	@Override
	protected Integer getUdpPortValue() {
		return readPort(udpPortTag);
	}

	@Override
	protected Integer getCpuUdpPortValue() {
		return readPort(cpuUdpPortTag);
	}

	/** The constant port number, -1 for a tag, null when there is none or it is no whole number. */
	private static Integer readPort(TagNamePicker picker) {
		AdcDataOperand operand = (AdcDataOperand) picker.getValue();
		if (operand == null || !operand.containsTag()) {
			return null;
		}
		AdcAbstractTag tag = operand.getTag();
		if (!(tag instanceof AdcConstTag)) {
			return -1;
		}
		try {
			return Integer.valueOf(((AdcConstTag) tag).getConstText());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected boolean hasIpAddress() {
		return ipAddressTag.isTagMode() ? ipAddressTag.getValue() != null : ipAddressValue.getValidAddress(this) != null;
	}

	@Override
	protected String getCpuTcpPortName() {
		return cpuTcpPortTag.getName();
	}

	@Override
	protected String getCpuUdpPortName() {
		return cpuUdpPortTag.getName();
	}

	@Override
	public void setIpAddressText(String ipAddress) {
		ipAddressTag.setNewValue(ipAddress);
	}

	/** The address and port operands are checked with the status tags, when they are filled in. */
	@Override
	protected List<TagItem> getRowsForCpuPort(Integer mode) {
		return new ArrayList<>(Arrays.asList(ipAddressTag, tcpPortTag, cpuTcpPortTag, udpPortTag, cpuUdpPortTag));
	}

	@Override
	protected List<TagItem> getExtraRows() {
		List<TagItem> rows = new ArrayList<>();
		rows.add(udpEnableCounter);
		return rows;
	}
}
