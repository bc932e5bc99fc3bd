/*
 * Edits an AdcInst_CPS instruction. The dialog lets the user pick a serial port and bind integer
 * tags or constants to its communication settings, plus four boolean status outputs. The
 * constructor builds the widgets and loads saved values through refreshValues. It then has
 * updateEnabledStates switch fields on or off from the chosen port's protocol, port type and
 * location bits, and the port combo box reruns that step on every change. verify walks the same
 * port facts to range-check constant values and to reject tags left on settings the port cannot
 * use, stopping at the first error dialog. getTagComponents returns the status pickers, the three
 * always-present settings, and only those optional pickers that are currently enabled.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagUtil;
import unnamed.EditorField;
import unnamed.Resources;
import unnamed.ValueComboBox;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;

/**
 * Every widget field is created only in initComponents, so all other methods assume the
 * constructor has already run it.
 */
public class AdcInst_CPS_Editor extends InstructionEditor {

	/**
	 * Pane listener that records a collapsed size the first time its pane folds: the width is the
	 * pane's width at that moment and the height is fixed at 23 pixels, the same height given to
	 * the port combo box. Later collapses keep the stored size because of the null check.
	 */
	class CollapseSizeListener extends PaneResizeListener {
		@Override
		public void paneCollapsed(CollapsiblePaneEvent event) {
			if (collapsedSize == null) {
				CollapsiblePane pane = (CollapsiblePane) event.getSource();
				collapsedSize = new Dimension((int) pane.getSize().getWidth(), 23);
			}
			super.paneCollapsed(event);
		}

		CollapseSizeListener() {
			super();
		}
	}

	/**
	 * Joins parameter names into a quoted list and shows it in an error dialog using the text
	 * keyed by errorKey. It always returns false, so verify can assign its result straight to
	 * valid and stop further checks.
	 */
	private boolean showParamListError(List<String> paramNames, String errorKey) {
		String message = "'";
		int i = 1;
		for (String name : paramNames) {
			// The nested ternary picks the separator: ", '" before all but the last two names, "
			// and '" before the last one, and a single space after it. For A, B, C this gives 'A',
			// 'B' and 'C' with a trailing space; a single name gives 'A' followed by a space.
			message = message + name + "'" + (i < paramNames.size() ? i == paramNames.size() - 1 ? " and '" : ", '" : " ");

			i++;
		}

		Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", errorKey, new Object[] { message }),
				Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));

		return false;
	}

	/**
	 * Shows a range or allowed-list error for a parameter whose constant failed its check and
	 * returns false; returns true with no dialog when there is nothing to report.
	 */
	private boolean validateParamRange(AdcInst_CPS.CheckConstantCPSParameter parameter, boolean valid, boolean restricted) {
		boolean result = true;

		// getErrorString(valid) decides whether anything is reported; a null return means the
		// value passed.
		if (parameter.getErrorString(valid) != null) {
			if (parameter.usesList()) {
				String allowedValues = "";
				int j = 1;
				// restricted selects which allowed-value list is read, the same flag that was
				// passed to isValid for this parameter.
				int size = parameter.getList(restricted).size();

				for (Iterator iterator = parameter.getList(restricted).iterator(); iterator.hasNext();) {
					Integer value = (Integer) iterator.next();
					// Same join as showParamListError but without quotes: for 1, 2, 3 the text
					// becomes "1, 2 or 3 ".
					allowedValues = allowedValues + value.toString() + (j < size ? j == size - 1 ? " or " : ", " : " ");

					j++;
				}

				Dialogs.showErrorIn(this,
						Resources.getText("apps/uilabels/AdcInstructionErrors", parameter.getErrorString(), new Object[] { allowedValues }),
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			} else {
				// Without a list the parameter supplies a two-element array, and its first and
				// second entries fill the message's two arguments.
				int[] range = parameter.getRange();
				Dialogs.showErrorIn(this,
						Resources.getText("apps/uilabels/AdcInstructionErrors", parameter.getErrorString(), new Object[] { Integer.valueOf(range[0]), Integer.valueOf(range[1]) }),
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			}

			result = false;
		}

		return result;
	}

	/**
	 * Reports whether a picker holds a tag whose name currently resolves. A disabled picker that
	 * still holds a tag is cleared with updateValue(null) and counts as unbound, so calling this
	 * on a disabled field drops its value as a side effect.
	 */
	private boolean isTagBound(TagNamePicker picker) {
		boolean bound = false;
		AdcDataOperand operand = (AdcDataOperand) picker.getValue();

		if (operand != null) {
			AdcAbstractTag tag = operand.getTag();

			if (tag != null) {
				if (picker.isEnabled()) {
					// Only the first slot of the resolution result is read; a non-null entry
					// counts as bound.
					Object[] resolved = TagUtil.resolveTag(tag.getTagName(), false);

					bound = resolved[0] != null;
				} else {
					picker.updateValue(null);
				}
			}
		}
		return bound;
	}

	/**
	 * Unrestricted form of validateConstantField, used for every parameter except baud rate.
	 */
	private boolean validateField(AdcInst_CPS.CheckConstantCPSParameter parameter, TagNamePicker picker) {
		return validateConstantField(parameter, picker, false);
	}

	/**
	 * Only constants are range-checked. When the picker is empty or holds a tag that is not an
	 * AdcConstTag, the field passes here. Otherwise the int value is read from the operand's data
	 * and handed to isValid, and on failure validateParamRange shows the dialog.
	 */
	private boolean validateConstantField(AdcInst_CPS.CheckConstantCPSParameter parameter, TagNamePicker picker, boolean restricted) {
		boolean result = true;
		AdcDataOperand operand = (AdcDataOperand) picker.getValue();

		if ((operand != null) && ((operand.getTag() instanceof AdcConstTag))) {
			boolean valid = parameter.isValid(Integer.valueOf(Integer.valueOf(((AdcConstTag) operand.getData()).getIntValue()).intValue()), restricted);

			result = validateParamRange(parameter, valid, restricted);
		}

		return result;
	}

	/**
	 * Looks up the combo box's selected label in the project's port dictionary and returns label,
	 * location and port in slots 0 to 2. Slot 1 is written on every pass, so after a loop with no
	 * match it holds the last entry's location while slot 2 stays null. Callers therefore need
	 * both slots non-null to treat the port as found; an empty dictionary leaves both null.
	 */
	private Object[] findSelectedPort() {
		Object[] result = { null, null, null };
		result[0] = this.portName.getSelectedLabel();

		for (Map.Entry entry : ProjectContext.getInstance().getDictEntryList()) {
			AdcPortKey portDef = (AdcPortKey) entry.getValue();
			result[1] = portDef.getFwPortLocation();

			// A match needs exact string equality between the port's name and the selected label.
			if (((AdcSerialPort) portDef.getPort()).getName().equals(result[0])) {
				result[2] = portDef.getPort();
				break;
			}
		}

		return result;
	}

	/**
	 * Enables or disables each optional setting and its label from the selected port. When no port
	 * is found, every state is left as it was.
	 */
	private void updateEnabledStates() {
		Object[] optionFields = findSelectedPort();

		String portName = (String) optionFields[0];
		Integer portLocation = (Integer) optionFields[1];
		AdcSerialPort selectedPort = (AdcSerialPort) optionFields[2];

		if ((portLocation != null) && (selectedPort != null)) {
			// Worked values: location 0x05 sets only the low byte, so lowByteOnly is true and
			// isModulePort false. Location 0x0102 has bits 8 to 23 set, so isModulePort is true.
			// Location 0x01000000 has neither, so otherLocation is true.
			boolean lowByteOnly = (portLocation.intValue() & 0xFFFFFF00) == 0;
			boolean isModulePort = (portLocation.intValue() & 0xFFFF00) != 0;
			boolean otherLocation = (!lowByteOnly) && (!isModulePort);

			// Protocol 2 enables data bits and protocol 1 enables node id; any other protocol
			// disables both.
			boolean usesDataBits = selectedPort.getProtocol() == 2;
			boolean usesNodeId = selectedPort.getProtocol() == 1;

			this.nodeId.setEnabled(usesNodeId);
			this.nodeIdLabel.setEnabled(usesNodeId);
			this.dataBits.setEnabled(usesDataBits);
			this.dataBitsLabel.setEnabled(usesDataBits);
			// Stop bits stay editable only when bits 8 to 23 of the location are clear.
			this.stopBits.setEnabled(!isModulePort);
			this.stopBitsLabel.setEnabled(!isModulePort);

			boolean enabled = selectedPort.isDuplexMutable();
			this.duplexMode.setEnabled(enabled);
			this.duplexModeLabel.setEnabled(enabled);

			enabled = selectedPort.getPortType() == 0;

			this.rtsMode.setEnabled(enabled);
			this.rtsModeLabel.setEnabled(enabled);
			// The delays need both port type 0 and an RTS mode of 0 on the port; otherwise they
			// are disabled even while RTS mode itself is editable.
			enabled = (enabled) && (selectedPort.getRtsMode() == 0);

			this.rtsOnDelay.setEnabled(enabled);
			this.rtsOnDelayLabel.setEnabled(enabled);
			this.rtsOffDelay.setEnabled(enabled);
			this.rtsOffDelayLabel.setEnabled(enabled);

			enabled = selectedPort.getPortType() == 1;

			this.reqRespDelay.setEnabled(enabled);
			this.reqRespDelayLabel.setEnabled(enabled);
			// CTS settings need all three conditions: a module-port location, port type 0, and CTS
			// support reported by the port.
			boolean ctsEnabled = (isModulePort) && (selectedPort.getPortType() == 0) && (selectedPort.isCtsAvailable());

			this.ctsMode.setEnabled(ctsEnabled);
			this.ctsModeLabel.setEnabled(ctsEnabled);
			this.ctsTimeout.setEnabled(ctsEnabled);
			this.ctsTimeoutLabel.setEnabled(ctsEnabled);
		}
	}

	/**
	 * Returns false after showing exactly one error dialog for the first problem found. It first
	 * rejects the case where node id, baud rate, parity, data bits and stop bits are all empty and
	 * neither pane has a filled enabled picker. It then needs a matched port and checks each
	 * setting in a fixed order, each step guarded by valid so later checks and dialogs are skipped
	 * once one fails.
	 */
	@Override
	protected boolean verify() {
		boolean valid = true;

		if ((allValuesNull(Arrays.asList(new TagItem[] { this.nodeId, this.baudRate, this.parity, this.dataBits, this.stopBits })))
				&& (isPaneEmpty(this.extendedSettingsPane)) && (isPaneEmpty(this.serialModulePane))) {
			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "CPS_ERR_PARAM_NOT_DEFINED"),
					Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			valid = false;
		} else {
			Object[] portInfo = findSelectedPort();

			String selectedName = (String) portInfo[0];
			Integer portLocation = (Integer) portInfo[1];
			AdcSerialPort port = (AdcSerialPort) portInfo[2];

			// A selection that matches no dictionary entry lands here, with the selected label
			// passed into the message.
			if ((portLocation == null) || (port == null)) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "CPS_ERR_INVALID_PORT_ID", new Object[] { selectedName }),
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				valid = false;
			} else {
				boolean lowByteOnly = (portLocation.intValue() & 0xFFFFFF00) == 0;
				boolean isModulePort = (portLocation.intValue() & 0xFFFF00) != 0;

				boolean usesDataBits = port.getProtocol() == 2;
				boolean usesNodeId = port.getProtocol() == 1;

				// valid is always true at this point; the guard only keeps the same shape as the
				// later steps.
				if (valid) {
					valid = (validateField(AdcInst_CPS.CheckConstantCPSParameter.PARITY, this.parity)) && (validateField(AdcInst_CPS.CheckConstantCPSParameter.COMM_HB, this.commHeartbeat));
				}

				if (valid) {
					// Baud rate is checked in restricted mode when the port's baud list lacks
					// 115200, so a failure then reports the restricted list or range instead of
					// the full one.
					valid = validateConstantField(AdcInst_CPS.CheckConstantCPSParameter.BAUDRATE, this.baudRate,
							!port.getBaudValues().contains(Integer.valueOf(115200)));
				}

				AdcInst_CPS.CheckConstantCPSParameter nodeIdParam = AdcInst_CPS.CheckConstantCPSParameter.NODE_ID;

				// Each optional setting follows one pattern: if the port supports it, its constant
				// is range-checked; if not, a tag that still resolves on it is an error naming
				// that parameter. isTagBound is reached only while valid is true, so a field keeps
				// its value when an earlier check has already failed.
				if (usesNodeId) {
					if (valid)
						valid = validateField(nodeIdParam, this.nodeId);
				} else if ((valid) && (isTagBound(this.nodeId))) {
					valid = showParamListError(Arrays.asList(new String[] { nodeIdParam.getParamName() }), "CPS_ERR_PARAM_NOT_AVAIL_NODE_ID");
				}

				AdcInst_CPS.CheckConstantCPSParameter dataBitsParam = AdcInst_CPS.CheckConstantCPSParameter.DATA_BITS;

				if (usesDataBits) {
					if (valid)
						valid = validateField(dataBitsParam, this.dataBits);
				} else if ((valid) && (isTagBound(this.dataBits))) {
					valid = showParamListError(Arrays.asList(new String[] { dataBitsParam.getParamName() }), "CPS_ERR_PARAM_NOT_AVAIL_DATA_BITS");
				}

				AdcInst_CPS.CheckConstantCPSParameter stopBitsParam = AdcInst_CPS.CheckConstantCPSParameter.STOP_BITS;

				if (!isModulePort) {
					if (valid)
						valid = validateField(stopBitsParam, this.stopBits);
				} else if ((valid) && (isTagBound(this.stopBits))) {
					valid = showParamListError(Arrays.asList(new String[] { stopBitsParam.getParamName() }), "CPS_ERR_PARAM_NOT_AVAIL_STOP_BITS");
				}

				AdcInst_CPS.CheckConstantCPSParameter duplexParam = AdcInst_CPS.CheckConstantCPSParameter.DUPLEX_MODE;

				// Duplex is checked only when the port uses the data-bits protocol and also
				// reports duplex as mutable.
				if ((usesDataBits) && (port.isDuplexMutable())) {
					if (valid)
						valid = validateField(duplexParam, this.duplexMode);
				} else if ((valid) && (isTagBound(this.duplexMode))) {
					valid = showParamListError(Arrays.asList(new String[] { duplexParam.getParamName() }), "CPS_ERR_PARAM_NOT_AVAIL_DUPLEX_MODE");
				}

				AdcInst_CPS.CheckConstantCPSParameter rtsModeParam = AdcInst_CPS.CheckConstantCPSParameter.RTS_MODE;

				// RTS checks are nested. The mode is checked whenever the port lets it change, and
				// the two delays only when the port's current RTS mode is 0. With any other mode,
				// a bound delay tag gives one combined error naming both delays.
				if (port.isRtsModeMutable()) {
					if (valid)
						valid = validateField(rtsModeParam, this.rtsMode);
					if (port.getRtsMode() == 0) {
						if (valid)
							valid = validateField(AdcInst_CPS.CheckConstantCPSParameter.RTS_ON_DELAY, this.rtsOnDelay);
						if (valid)
							valid = validateField(AdcInst_CPS.CheckConstantCPSParameter.RTS_OFF_DELAY, this.rtsOffDelay);
					} else if ((valid) && ((isTagBound(this.rtsOnDelay)) || (isTagBound(this.rtsOffDelay)))) {
						valid = showParamListError(Arrays.asList(new String[] { AdcInst_CPS.CheckConstantCPSParameter.RTS_ON_DELAY.getParamName(), AdcInst_CPS.CheckConstantCPSParameter.RTS_OFF_DELAY.getParamName() }),
								"CPS_ERR_PARAM_NOT_AVAIL_RTS_DELAY");
					}
				} else if ((valid) && ((isTagBound(this.rtsMode)) || (isTagBound(this.rtsOnDelay)) || (isTagBound(this.rtsOffDelay)))) {
					valid = showParamListError(Arrays.asList(new String[] { rtsModeParam.getParamName(), AdcInst_CPS.CheckConstantCPSParameter.RTS_ON_DELAY.getParamName(), AdcInst_CPS.CheckConstantCPSParameter.RTS_OFF_DELAY.getParamName() }),
							"CPS_ERR_PARAM_NOT_AVAIL_RTS_MODE");
				}

				AdcInst_CPS.CheckConstantCPSParameter reqRespParam = AdcInst_CPS.CheckConstantCPSParameter.REQRSP_DELAY;

				// Request/response delay applies only to port type 1.
				if (port.getPortType() == 1) {
					if (valid)
						valid = validateField(reqRespParam, this.reqRespDelay);
				} else if ((valid) && (isTagBound(this.reqRespDelay))) {
					valid = showParamListError(Arrays.asList(new String[] { reqRespParam.getParamName() }), "CPS_ERR_PARAM_NOT_AVAIL_REQRESP_DELAY");
				}

				// CTS mode and timeout are checked together under the same module-port, port type 0
				// and CTS-available condition that updateEnabledStates uses.
				if ((isModulePort) && (port.getPortType() == 0) && (port.isCtsAvailable())) {
					if (valid)
						valid = validateField(AdcInst_CPS.CheckConstantCPSParameter.CTS_MODE, this.ctsMode);
					if (valid)
						valid = validateField(AdcInst_CPS.CheckConstantCPSParameter.CTS_TIMEOUT, this.ctsTimeout);
				} else if ((valid) && ((isTagBound(this.ctsMode)) || (isTagBound(this.ctsTimeout)))) {
					valid = showParamListError(Arrays.asList(new String[] { AdcInst_CPS.CheckConstantCPSParameter.CTS_MODE.getParamName(), AdcInst_CPS.CheckConstantCPSParameter.CTS_TIMEOUT.getParamName() }),
							"CPS_ERR_PARAM_NOT_AVAIL_CTS_MODE");
				}
			}
		}

		return valid;
	}

	/**
	 * This dialog offers no bindables; each call returns a new empty list.
	 */
	@Override
	protected Collection<? extends TagItem> getAllBindables() {
		return new ArrayList<TagItem>();
	}

	/**
	 * The status outputs plus node id, baud rate and parity are always included, node id even
	 * while disabled. The other settings appear only while enabled, so the result depends on the
	 * last updateEnabledStates pass. The order of the checks below fixes the order of the list.
	 */
	@Override
	public Collection<TagItem> getTagComponents() {
		ArrayList<TagItem> components = new ArrayList<TagItem>();
		components.addAll(Arrays.asList(new TagItem[] { this.inProgress, this.complete, this.success, this.error, this.nodeId, this.baudRate, this.parity }));
		if (this.dataBits.isEnabled())
			components.add(this.dataBits);
		if (this.stopBits.isEnabled())
			components.add(this.stopBits);
		if (this.duplexMode.isEnabled())
			components.add(this.duplexMode);
		if (this.rtsMode.isEnabled())
			components.add(this.rtsMode);
		if (this.rtsOnDelay.isEnabled())
			components.add(this.rtsOnDelay);
		if (this.rtsOffDelay.isEnabled())
			components.add(this.rtsOffDelay);
		if (this.reqRespDelay.isEnabled())
			components.add(this.reqRespDelay);
		if (this.commHeartbeat.isEnabled())
			components.add(this.commHeartbeat);
		if (this.ctsMode.isEnabled())
			components.add(this.ctsMode);
		if (this.ctsTimeout.isEnabled())
			components.add(this.ctsTimeout);
		return components;
	}

	public AdcInst_CPS_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);

		// Must come first, because the rest of the constructor dereferences the widget fields that
		// initComponents creates.
		initComponents();
		this.comment.attachTo(this);

		List serialPorts = ProjectContext.getInstance().getSerialPortNames();

		// With no serial ports, a single placeholder label is shown so the combo box is never
		// empty.
		if (serialPorts.size() == 0) {
			List noPorts = new ArrayList();
			noPorts.add("No Serial Ports Configured");
			portName.setLabelsAsValues(noPorts);
		} else {
			portName.setLabelsAsValues(serialPorts);
		}

		// One map instance is shared by all four status pickers, so any later change to it would
		// affect every one of them.
		DataTypeMap boolOut = new DataTypeMap(DataType.BOOLEAN_OUT);
		boolOut.setBooleanPresent(false);
		boolOut.setDefaultAllowed(false);
		this.complete.setDictionary(tagDictionary, boolOut);
		this.complete.setName("Complete");
		this.complete.setComment("Complete");
		this.inProgress.setDictionary(tagDictionary, boolOut);
		this.inProgress.setName("In Progress");
		this.inProgress.setComment("InProgress");
		this.success.setDictionary(tagDictionary, boolOut);
		this.success.setName("Success");
		this.success.setComment("Success");
		this.error.setDictionary(tagDictionary, boolOut);
		this.error.setName("Error");
		this.error.setComment("Error");

		// All settings pickers share one INTEGER_IN map, left at its defaults.
		DataTypeMap intIn = new DataTypeMap(DataType.INTEGER_IN);
		this.nodeId.setDictionary(tagDictionary, intIn);
		this.nodeId.setName("Node Id");
		this.baudRate.setDictionary(tagDictionary, intIn);
		this.baudRate.setName("Baud Rate");
		this.parity.setDictionary(tagDictionary, intIn);
		this.parity.setName("Parity");
		this.dataBits.setDictionary(tagDictionary, intIn);
		this.dataBits.setName("Data Bits");
		this.stopBits.setDictionary(tagDictionary, intIn);
		this.stopBits.setName("Stop Bits");
		this.duplexMode.setDictionary(tagDictionary, intIn);
		this.duplexMode.setName("Duplex Mode");
		this.rtsMode.setDictionary(tagDictionary, intIn);
		this.rtsMode.setName("RTS Mode");
		this.rtsOnDelay.setDictionary(tagDictionary, intIn);
		this.rtsOnDelay.setName("RTS On Delay");
		this.rtsOffDelay.setDictionary(tagDictionary, intIn);
		this.rtsOffDelay.setName("RTS Off Delay");
		this.reqRespDelay.setDictionary(tagDictionary, intIn);
		this.reqRespDelay.setName("Req/Resp Delay");
		this.commHeartbeat.setDictionary(tagDictionary, intIn);
		this.commHeartbeat.setName("Comm Heartbeat");
		this.ctsMode.setDictionary(tagDictionary, intIn);
		this.ctsMode.setName("CTS Mode");
		this.ctsTimeout.setDictionary(tagDictionary, intIn);
		this.ctsTimeout.setName("CTS Timeout");

		// Keys and fields are paired by position, so the two lists must keep the same length and
		// order. Adding an entry to only one list would load saved values into the wrong widget.
		refreshValues(
				Arrays.asList(new String[] { "Comment", "PortName", "BusyBit", "CompleteBit", "SuccessBit", "ErrorBit", "NodeId", "Baudrate", "Parity", "DataBits", "StopBits", "DuplexMode", "RTSMode",
						"RTSDelayOn", "RTSDelayOff", "ReqRespDelay", "CommHeartbeat", "CTSMode", "CTSTimeout" }),
				Arrays.asList(new EditorField[] { comment, portName, inProgress, complete, success, error, nodeId, baudRate, parity, dataBits, stopBits, duplexMode, rtsMode, rtsOnDelay, rtsOffDelay,
						reqRespDelay, commHeartbeat, ctsMode, ctsTimeout }));

		// pack sizes the dialog while every field is still enabled. The enabling pass follows, and
		// the panes are collapsed last because isPaneEmpty ignores disabled pickers and so depends
		// on the states just set.
		pack();
		updateEnabledStates();

		if (isPaneEmpty(this.extendedSettingsPane))
			this.extendedSettingsPane.collapse(true);
		if (isPaneEmpty(this.serialModulePane)) {
			this.serialModulePane.collapse(true);
		}
	}

	/**
	 * Returns true for a null or empty list, and also when every item's value is null; it stops at
	 * the first non-null value.
	 */
	private boolean allValuesNull(List<TagItem> items) {
		boolean allNull = true;
		if ((items != null) && (!items.isEmpty())) {
			for (TagItem item : items) {
				if (item.getValue() != null) {
					allNull = false;
					break;
				}
			}
		}

		return allNull;
	}

	/**
	 * A pane counts as empty when none of its enabled TagItem children has a value; disabled
	 * pickers are ignored even if they still hold a tag. Any exception while reading the children
	 * is swallowed and only the items gathered so far are judged, so a failure before the first
	 * item reports the pane as empty.
	 */
	private boolean isPaneEmpty(CollapsiblePane pane) {
		ArrayList<TagItem> components = new ArrayList<TagItem>();

		try {
			for (Component component : pane.getContentPane().getComponents()) {
				if ((component instanceof TagItem) && (component.isEnabled())) {
					components.add((TagItem) component);
				}

			}

		} catch (Exception e) {
		}
		return allValuesNull(components);
	}

	/**
	 * Lays out a four-column GridBagLayout. Column 0 holds the serial port label and a 55-pixel
	 * strut. Columns 1 and 2 hold the main setting labels and pickers. Column 3 holds a status
	 * panel spanning rows 1 to 6. Rows 7, 8 and 9 carry the two collapsible panes and the comment
	 * panel across all four columns.
	 */
	private void initComponents() {
		
		// These placeholder entries are replaced by the constructor's setLabelsAsValues call.
		String[] portNames = { "Item 1", "Item 2", "Item 3", "Item 4" };
		this.comment = new CommentPanel();
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);

		contentPane.add(createStructureSelector(), new GridBagConstraints(1, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		this.serialPortLabel = new JLabel("Serial Port");
		// The other labels use TRAILING, so their text sits against the picker beside them.
		this.serialPortLabel.setHorizontalAlignment(JLabel.LEFT);
		contentPane.add(this.serialPortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.portName = new ValueComboBox();
		this.portName.setModel(new DefaultComboBoxModel(portNames));
		this.portName.setPreferredSize(new Dimension(56, 23));
		// Any selection change rechecks which settings the newly chosen port supports.
		this.portName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				AdcInst_CPS_Editor.this.updateEnabledStates();
			}
		});
		contentPane.add(this.portName, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		this.spacer = Box.createHorizontalStrut(55);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 2;
		contentPane.add(this.spacer, constraints);

		this.nodeIdLabel = new JLabel("Node Id");
		this.nodeIdLabel.setHorizontalAlignment(JLabel.TRAILING);
		contentPane.add(this.nodeIdLabel, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.nodeId = new TagNamePicker();
		contentPane.add(this.nodeId, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.baudRateLabel = new JLabel("Baud Rate");
		this.baudRateLabel.setHorizontalAlignment(JLabel.TRAILING);
		contentPane.add(this.baudRateLabel, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.baudRate = new TagNamePicker();
		contentPane.add(this.baudRate, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.parityLabel = new JLabel("Parity");
		this.parityLabel.setHorizontalAlignment(JLabel.TRAILING);
		contentPane.add(this.parityLabel, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.parity = new TagNamePicker();
		contentPane.add(this.parity, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.dataBitsLabel = new JLabel("Data Bits");
		this.dataBitsLabel.setHorizontalAlignment(JLabel.TRAILING);
		contentPane.add(this.dataBitsLabel, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.dataBits = new TagNamePicker();
		contentPane.add(this.dataBits, new GridBagConstraints(2, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.stopBitsLabel = new JLabel("Stop Bits");
		this.stopBitsLabel.setHorizontalAlignment(JLabel.TRAILING);
		contentPane.add(this.stopBitsLabel, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.stopBits = new TagNamePicker();
		contentPane.add(this.stopBits, new GridBagConstraints(2, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.statusPanel = new JPanel(new GridBagLayout());
		// Spanning six rows places the four status pickers beside the main settings; an ipadx of
		// 10 widens the panel slightly.
		contentPane.add(this.statusPanel, new GridBagConstraints(3, 1, 1, 6, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 10, 0));

		this.inProgressLabel = new JLabel("In Progress");
		this.statusPanel.add(this.inProgressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.inProgressLabel.setHorizontalAlignment(JLabel.TRAILING);

		this.inProgress = new TagNamePicker();
		this.statusPanel.add(this.inProgress, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.completeLabel = new JLabel("Complete");
		this.statusPanel.add(this.completeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.completeLabel.setHorizontalAlignment(JLabel.TRAILING);

		this.complete = new TagNamePicker();
		this.statusPanel.add(this.complete, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.successLabel = new JLabel("Success");
		this.statusPanel.add(this.successLabel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.successLabel.setHorizontalAlignment(JLabel.TRAILING);

		this.success = new TagNamePicker();
		this.statusPanel.add(this.success, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.errorLabel = new JLabel("Error");
		this.statusPanel.add(this.errorLabel, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		this.errorLabel.setHorizontalAlignment(JLabel.TRAILING);

		this.error = new TagNamePicker();
		this.statusPanel.add(this.error, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.extendedSettingsPane = new CollapsiblePane();
		this.extendedSettingsPane.setLayout(new GridBagLayout());
		this.extendedSettingsPane.setStyle(CollapsiblePane.DROPDOWN_STYLE);
		this.extendedSettingsPane.setTitle("Extended Settings");
		this.extendedSettingsPane.setContentAreaFilled(false);
		this.extendedSettingsPane.addCollapsiblePaneListener(new CollapseSizeListener());

		this.duplexModeLabel = new JLabel("Duplex Mode");
		this.duplexModeLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.extendedSettingsPane.add(this.duplexModeLabel, new GridBagConstraints(0, 0, 1, 1, 0.1D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		this.duplexMode = new TagNamePicker();
		this.extendedSettingsPane.add(this.duplexMode, new GridBagConstraints(1, 0, 2, 1, 0.9D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		this.rtsModeLabel = new JLabel("RTS Mode");
		this.rtsModeLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.extendedSettingsPane.add(this.rtsModeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.rtsMode = new TagNamePicker();
		this.extendedSettingsPane.add(this.rtsMode, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.rtsOnDelayLabel = new JLabel("RTS On Delay");
		this.rtsOnDelayLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.extendedSettingsPane.add(this.rtsOnDelayLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.rtsOnDelay = new TagNamePicker();
		this.extendedSettingsPane.add(this.rtsOnDelay, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.rtsOffDelayLabel = new JLabel("RTS Off Delay");
		this.rtsOffDelayLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.extendedSettingsPane.add(this.rtsOffDelayLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.rtsOffDelay = new TagNamePicker();
		this.extendedSettingsPane.add(this.rtsOffDelay, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.reqRespDelayLabel = new JLabel("Req/Resp Delay");
		this.reqRespDelayLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.extendedSettingsPane.add(this.reqRespDelayLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.reqRespDelay = new TagNamePicker();
		this.extendedSettingsPane.add(this.reqRespDelay, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		// HTML splits the label over two right-aligned lines. The fixed 40-pixel height and top
		// alignment keep it level with its picker, which is anchored NORTHWEST.
		this.commHeartbeatLabel = new JLabel("<html><p align=\"right\">Comm Heartbeat<br>Value</p></html>");

		this.commHeartbeatLabel.setVerticalAlignment(JLabel.TOP);
		this.commHeartbeatLabel.setPreferredSize(new Dimension(81, 40));
		this.commHeartbeatLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.extendedSettingsPane.add(this.commHeartbeatLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		this.commHeartbeat = new TagNamePicker();
		this.extendedSettingsPane.add(this.commHeartbeat, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		contentPane.add(this.extendedSettingsPane, new GridBagConstraints(0, 7, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		this.serialModulePane = new CollapsiblePane();
		this.serialModulePane.setLayout(new GridBagLayout());
		this.serialModulePane.setStyle(CollapsiblePane.DROPDOWN_STYLE);
		this.serialModulePane.setTitle("Serial COM Module Specific");
		this.serialModulePane.setContentAreaFilled(false);
		this.serialModulePane.addCollapsiblePaneListener(new CollapseSizeListener());

		this.ctsModeLabel = new JLabel("CTS Mode");
		this.ctsModeLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.serialModulePane.add(this.ctsModeLabel, new GridBagConstraints(0, 0, 1, 1, 0.15D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		this.ctsMode = new TagNamePicker();
		this.serialModulePane.add(this.ctsMode, new GridBagConstraints(1, 0, 1, 1, 0.85D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		this.ctsTimeoutLabel = new JLabel("CTS Timeout");
		this.ctsTimeoutLabel.setHorizontalAlignment(JLabel.TRAILING);
		this.serialModulePane.add(this.ctsTimeoutLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		this.ctsTimeout = new TagNamePicker();
		this.serialModulePane.add(this.ctsTimeout, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		contentPane.add(this.serialModulePane, new GridBagConstraints(0, 8, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// Fill BOTH, so the comment panel stretches in both directions within its cell.
		contentPane.add(this.comment, new GridBagConstraints(0, 9, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	}

	/**
	 * Every TagNamePicker below holds an AdcDataOperand value that verify reads. Each optional
	 * setting's JLabel is enabled and disabled together with its picker.
	 */
	private CommentPanel comment;
	private JLabel serialPortLabel;
	private JLabel baudRateLabel;
	private JLabel ctsModeLabel;
	private JLabel ctsTimeoutLabel;
	private JLabel commHeartbeatLabel;
	private JLabel completeLabel;
	private JLabel dataBitsLabel;
	private JLabel duplexModeLabel;
	private JLabel errorLabel;
	private JLabel inProgressLabel;
	private JLabel nodeIdLabel;
	private JLabel parityLabel;
	private JLabel rtsModeLabel;
	private JLabel rtsOffDelayLabel;
	private JLabel rtsOnDelayLabel;
	private JLabel reqRespDelayLabel;
	private JLabel stopBitsLabel;
	private JLabel successLabel;
	private CollapsiblePane extendedSettingsPane;
	private CollapsiblePane serialModulePane;
	/**
	 * Its selected label is the key that findSelectedPort matches against port names.
	 */
	private ValueComboBox portName;
	private TagNamePicker baudRate;
	private TagNamePicker ctsMode;
	private TagNamePicker ctsTimeout;
	private TagNamePicker commHeartbeat;
	private TagNamePicker complete;
	private TagNamePicker dataBits;
	private TagNamePicker duplexMode;
	private TagNamePicker inProgress;
	private TagNamePicker nodeId;
	private TagNamePicker parity;
	private TagNamePicker rtsMode;
	private TagNamePicker rtsOffDelay;
	private TagNamePicker rtsOnDelay;
	private TagNamePicker reqRespDelay;
	private TagNamePicker stopBits;
	private TagNamePicker success;
	private JPanel statusPanel;
	private TagNamePicker error;
	private Component spacer;
}
