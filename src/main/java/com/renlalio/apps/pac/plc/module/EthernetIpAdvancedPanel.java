/*
 * The EtherNet/IP client panel used when the VCI1 firmware features are on: the client panel whose
 * target address and TCP port are operands, as the VCI1 instructions read them (the address a
 * constant or a string tag, the port a constant or a number tag).
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.IpAddressField;
import unnamed.Resources;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueEditor;

public class EthernetIpAdvancedPanel extends EipDevicePanel {

	/*
	 * The fields below are created by the base layout, before this constructor's body runs, so
	 * they take no initial values here.
	 */
	private IpAddressField ipAddressValue;
	private ValueEditor<IpAddressField> ipAddressTag;
	private TagNamePicker tcpPortTag;

	public EthernetIpAdvancedPanel(Window window, AdcEthernetIPClient client) {
		super(window, client);
	}

	@Override
	protected Component createIpAddressField() {
		ipAddressValue = new IpAddressField();
		ipAddressTag = new ValueEditor<>(ipAddressValue, "IP");
		ipAddressTag.setName("Target IP Address");
		return ipAddressTag;
	}

	@Override
	protected Component createTcpPortField() {
		tcpPortTag = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.INTEGER_IN));
		tcpPortTag.setName("TCP Port Number");
		return tcpPortTag;
	}

	@Override
	protected void loadNetworkValues() {
		ipAddressTag.setNewValue(client.getIpAddress());
		tcpPortTag.setNewValue(client.getTcpPortNumber());
		if (client.getTcpPortNumber() == null) {
			// a new client shows the model's default port, taken at OK as a typed one is
			tcpPortTag.updateValue(new AdcDataOperand(client.getTcpPort()));
		}
	}

	@Override
	protected boolean hasNetworkChanges() {
		return ipAddressTag.isValueChanged() || tcpPortTag.isValueChanged();
	}

	/** The address and port are checked with the status tags, when they are filled in. */
	@Override
	protected List<TagItem> getExtraFields() {
		return new ArrayList<>(Arrays.asList(ipAddressTag, tcpPortTag));
	}

	@Override
	protected void collectNetworkChanges(HashMap<String, Object> props) {
		if (ipAddressTag.isValueChanged()) props.put("IpAddress", ipAddressTag.getValue());
		if (tcpPortTag.isValueChanged()) props.put("TcpPortNumber", tcpPortTag.getValue());
	}

	/** A constant address must be valid, a tag address and the port must be filled in. */
	@Override
	protected boolean validateTcpPort() {
		if (!ipAddressTag.isTagMode()) {
			if (ipAddressValue.validate(this) == null) {
				return false;
			}
		} else if (ipAddressTag.getValue() == null) {
			return refuse("INVALID_IPADDR_EMPTY");
		}
		return tcpPortTag.getValue() != null || refuse("INVALID_TCPPORT_FORMAT");
	}

	private boolean refuse(String key) {
		Dialogs.showWarningMessage(SwingUtilities.getWindowAncestor(this),
				Resources.getText("apps/uilabels/AdcEthernetIPConfig", key),
				Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
		return false;
	}
}
