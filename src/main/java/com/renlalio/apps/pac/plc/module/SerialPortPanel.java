/*
 * The serial ports of a module, one group of settings each: name, protocol, baud rate, parity,
 * data and stop bits and node address. Each changed value is handed on under the port, named by
 * its bean property (BaudRate, Parity, ...), for the port's undoable edit. Port names are bound
 * in the project's port name dictionary, so they stay unique.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.SearchableDictionary;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class SerialPortPanel extends ConfigPanel {

	/** The fields of one port, by the port's property name. */
	private final Map<AdcSerialPort, Map<String, EditorField>> fields = new LinkedHashMap<>();

	public SerialPortPanel(AdcSerialPort[] ports, ModuleConfigDialog.ModuleDialogListener listener) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		if (ports == null) {
			return;
		}
		for (AdcSerialPort port : ports) {
			add(buildPort(port));
		}
	}

	private JPanel buildPort(AdcSerialPort port) {
		JPanel panel = new JPanel(new GridBagLayout());
		String form = port.getSerialForm() != null ? port.getSerialForm().toString() : "Serial Port";
		panel.setBorder(BorderFactory.createTitledBorder(form + " " + port.getPortId()));
		Map<String, EditorField> portFields = new LinkedHashMap<>();
		ValueTextField name = new ValueTextField(16);
		name.setNewValue(port.getName());
		portFields.put("Name", name);
		portFields.put("Protocol", combo(Arrays.asList("Modbus RTU", "ASCII", "Custom Protocol"), Arrays.asList(1, 2, 3),
				port.getProtocol()));
		List<Integer> bauds = port.getBaudValues();
		List<String> baudLabels = new ArrayList<>();
		bauds.forEach(b -> baudLabels.add(String.valueOf(b)));
		portFields.put("BaudRate", combo(baudLabels, bauds, port.getBaudRate()));
		portFields.put("Parity", combo(Arrays.asList("None", "Odd", "Even"), Arrays.asList(0, 1, 2), port.getParity()));
		portFields.put("DataBits", combo(Arrays.asList("7", "8"), Arrays.asList(7, 8), port.getDataBits()));
		portFields.put("StopBits", combo(Arrays.asList("1", "2"), Arrays.asList(1, 2), port.getStopBits()));
		NumberField node = new NumberField(false, 1, 247);
		node.setColumns(5);
		node.setNewValue(port.getNodeAddress());
		portFields.put("NodeAddress", node);
		String[] labels = {"Port Name", "Protocol", "Baud Rate", "Parity", "Data Bits", "Stop Bits", "Node Address"};
		int row = 0;
		for (EditorField field : portFields.values()) {
			panel.add(new JLabel(labels[row]), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
			panel.add((java.awt.Component) field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
			row++;
		}
		fields.put(port, portFields);
		return panel;
	}

	private static ValueComboBox combo(List<String> labels, List<Integer> values, int current) {
		ValueComboBox box = new ValueComboBox(labels, values);
		box.setNewValue(current);
		return box;
	}

	@Override
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
		Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> bindings = new HashMap<>();
		List<String> names = new ArrayList<>();
		for (Map<String, EditorField> portFields : fields.values()) {
			String name = String.valueOf(portFields.get("Name").getValue()).trim();
			if (!name.isEmpty()) {
				names.add(name);
			}
		}
		if (!names.isEmpty() && ProjectContext.getAeContext() != null) {
			bindings.put(ProjectContext.getAeContext(), new AbstractMap.SimpleEntry<>("Serial port", names));
		}
		return bindings;
	}

	@Override
	public void onActivate() {
		for (Map<String, EditorField> portFields : fields.values()) {
			portFields.values().forEach(EditorField::adjust);
		}
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext,
			HashMap<Object, HashMap<String, Object>> moduleSettings) {
		for (Map.Entry<AdcSerialPort, Map<String, EditorField>> port : fields.entrySet()) {
			for (Map.Entry<String, EditorField> field : port.getValue().entrySet()) {
				if (field.getValue().isValueChanged()) {
					Object value = field.getValue().getValue();
					putNested(moduleSettings, port.getKey(),
							field.getKey(), value instanceof String ? ((String) value).trim() : value);
				}
			}
		}
	}
}
