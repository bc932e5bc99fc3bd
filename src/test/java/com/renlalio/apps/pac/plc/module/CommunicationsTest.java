package com.renlalio.apps.pac.plc.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.print.MBusDeviceReport;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.ChannelField;
import com.renlalio.apps.pac.undoedits.EthernetPortEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PeerSyncPublisher;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.p2.AdcModule_P2_ESCM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_HSI;
import com.renlalio.common.model.plc.p2.AdcModule_P2_SCM;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.data.ByteUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import unnamed.ComboEditorWrapper;
import unnamed.CompilationResult;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExportFormats;
import unnamed.EthernetPortSettings.EthernetPortValidator;
import unnamed.IpAddressField;
import unnamed.PasswordEditField;
import unnamed.StructureChooserPanel;
import unnamed.BaseTagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueEditor;
import unnamed.ValueTextField;

class CommunicationsTest {

	/**
	 * Port 1 takes a static address the port check accepts (an invalid one gets the error
	 * dialog, which headless tests see as HeadlessException), and a Modbus device applied through its
	 * panel is offered to the instructions.
	 */
	@Test
	void staticAddressIsStoredAndModbusDeviceIsOfferedToInstructions() {
		AdcProject project = NewProjectAction.createProject("Comm", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcEthernetPort port = ((AdcExternalCommModule) plc.getCpuModule()).getEthernetPorts()[0];

		assertTrue(new EthernetPortValidator(2, "192.168.1.10", "255.255.255.0", null, -1, null, null)
				.validateConnection(null, -1, null, null));
		assertThrows(HeadlessException.class, () -> new EthernetPortValidator(2, "192.168.1.300", "255.255.255.0",
				null, -1, null, null).validateConnection(null, -1, null, null));
		HashMap<String, Object> values = new HashMap<>(Map.of("IpMode", 2, "IpAddress", "192.168.1.10", "SubnetMask", "255.255.255.0"));
		assertTrue(UndoManager.addEdit(new EthernetPortEdit(port, values)));
		assertEquals("192.168.1.10", port.getIpAddress());
		assertEquals(2, port.getIpMode());

		AdcModbusDevice device = new AdcModbusDevice();
		device.setIdNumber(1);
		device.setDeviceName("Modbus_Device_1");
		UndoManager.addStep(() -> plc.addMBusDevice(device), () -> plc.removeMBusDevice(device));
		ModbusDevicePanel panel = namedModbusPanel(device);
		List<EditorField> fields = panel.getPropertyEntries().getValue();
		fields.get(4).updateValue("502");
		fields.get(5).updateValue("1");
		project.getTagnameDictionary().addTag(new AdcTag("Pump_Enable", 180));
		fields.get(6).updateValue("Pump_Enable");
		assertTrue(panel.verify());
		assertTrue(panel.isComplete());
		assertEquals(List.of("Pump_Server"), ProjectContext.getModbusDeviceNames(true, false));
		assertEquals("192.168.1.20", ((AdcConstTag) device.getIpAddressTag().getTag()).getConstValue().toString());
		// the I/O overview's Modbus row shows the constant address
		assertEquals("192.168.1.20", MBusDeviceReport.buildRows(plc).get(0).getColumnValue(4));
	}

	/**
	 * A Modbus TCP port typed as 5.5 is refused with the port error dialog (HeadlessException
	 * here), not a NumberFormatException out of OK.
	 */
	@Test
	void aModbusPortThatIsNoWholeNumberGetsThePortError() {
		ProjectContext.assignProject(NewProjectAction.createProject("Comm", AdcModuleDefine.P2ModelDef.P2_550));
		ModbusDevicePanel panel = namedModbusPanel(new AdcModbusDevice());
		panel.getPropertyEntries().getValue().get(4).updateValue("5.5");
		assertThrows(HeadlessException.class, panel::verify);
	}

	/**
	 * The static-address checks: a mask must be leading ones, and port 2 may not share port 1's
	 * subnet (each refusal is an error dialog, HeadlessException here).
	 */
	@Test
	void portChecksRefuseBadMasksAndSharedSubnets() {
		assertThrows(HeadlessException.class, () -> new EthernetPortValidator(2, "192.168.1.10", "255.0.255.0",
				null, -1, null, null).validateConnection(null, -1, null, null));
		EthernetPortValidator port2 = new EthernetPortValidator(2, "192.168.1.20", "255.255.255.0", true, -1, null, null);
		assertThrows(HeadlessException.class,
				() -> port2.validateConnection(null, 2, "192.168.1.10", "255.255.255.0"));
		assertTrue(port2.validateConnection(null, 2, "10.0.0.10", "255.255.255.0"));
		assertTrue(port2.validateConnection(null, 1, "192.168.1.10", "255.255.255.0"));
	}

	/**
	 * OK in the CPU's properties dialog checks each port name against the port dictionary: the entry
	 * must be a module key whose position holds the CPU itself, else the name counts as taken.
	 */
	@Test
	void cpuPortNamesPointBackAtTheCpu() {
		AdcProject project = NewProjectAction.createProject("Ports", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		String name = ((AdcExternalCommModule) plc.getCpuModule()).getEthernetPorts()[0].getName();
		AdcModuleKey key = (AdcModuleKey) ProjectContext.getPortDictionary().get(name);
		assertSame(plc.getCpuModule(), plc.getAdminModule(key.getGroup(), key.getBase(), key.getSlot()));
	}

	/**
	 * A serial module swapped for another of its kind sends the port settings it took over, not
	 * those of the port it replaced.
	 */
	@Test
	void aSwappedSerialModuleSendsThePortSettingsItTookOver() {
		AdcModule_P2_SCM module = (AdcModule_P2_SCM) AdcModuleDefine.P2ModelDef.P2_SCM.createModelObject();
		module.getSerialPorts()[0].setBaudRate(19200);
		AdcModule_P2_SCM swapped = (AdcModule_P2_SCM) AdcModuleDefine.P2ModelDef.P2_SCM.createModelObject();
		swapped.duplicate((AdcModule) module);
		assertEquals(19200, ByteUtils.readInt(swapped.getSerialPorts()[0].getCommData().getBytes(), 4));
	}

	/**
	 * An Ethernet/serial module swapped for another of its kind sends what is later set on its own
	 * Ethernet port, not what the port it copied holds.
	 */
	@Test
	void aSwappedEthernetModuleSendsItsOwnPortSettings() {
		AdcModule_P2_ESCM module = (AdcModule_P2_ESCM) AdcModuleDefine.P2ModelDef.P2_ESCM.createModelObject();
		AdcModule_P2_ESCM swapped = (AdcModule_P2_ESCM) AdcModuleDefine.P2ModelDef.P2_ESCM.createModelObject();
		swapped.duplicate((AdcModule) module);
		swapped.getEthernetPorts()[0].setModbusTcpPort(503);
		assertEquals(503, ByteUtils.readShort(swapped.getEthernetPorts()[0].getConfigData().getBytes(), 22));
	}

	/**
	 * Custom protocol devices edited in the VCI panel, one TCP master and one UDP, keep their
	 * address and ports as the constant operands the compiler reads, with the UDP enable bit, and the
	 * project compiles.
	 */
	@Test
	void customProtocolDevicesKeepTheirAddressAndPortsAndCompile() {
		AdcProject project = NewProjectAction.createProject("Cpoe", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		project.getTagnameDictionary().addTag(new AdcTag("Tcp_On", 180));
		project.getTagnameDictionary().addTag(new AdcTag("Udp_On", 180));
		AdcCustomProtocolClient tcp = editCustomProtocolDevice(project, 1, 0, "192.168.1.60", Map.of(15, "5000", 2, "Tcp_On"));
		AdcCustomProtocolClient udp = editCustomProtocolDevice(project, 2, 2, "192.168.1.50",
				Map.of(13, "5000", 14, "5001", 16, "Udp_On"));
		assertEquals("192.168.1.60", ((AdcConstTag) tcp.getIpAddressTag().getTag()).getConstValue().toString());
		assertEquals("5000", ((AdcConstTag) tcp.getTcpPortMasterTag().getTag()).getConstText());
		assertEquals(2, udp.getTransportType());
		assertEquals("5001", ((AdcConstTag) udp.getUdpCpuPortTag().getTag()).getConstText());
		assertEquals("Udp_On", udp.getEnableBitUdp().getTagName());
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), result.getResults().toString());
		// the byte code is built only when the compile runs to its end
		assertNotNull(result.getOutput());
		UndoManager.clear();
	}

	/**
	 * EtherNet/IP clients whose address and TCP port are the operands the VCI panel's
	 * editors give and its OK records under the model's names (its JIDE tab pane cannot be built
	 * headless), constants on one and a string and a number tag on the other, compile.
	 */
	@Test
	void ethernetIpClientsWithAddressAndPortOperandsCompile() {
		AdcProject project = NewProjectAction.createProject("Eip", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		project.getTagnameDictionary().addTag(new AdcTag("Eip_Address", TagDataType.STR.getTypeNumber(), null, 0, false, 0));
		project.getTagnameDictionary().addTag(new AdcTag("Eip_Port", TagDataType.S32.getTypeNumber(), null, 0, false, 0));
		ValueEditor<IpAddressField> address = new ValueEditor<>(new IpAddressField(), "IP");
		TagNamePicker port = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.INTEGER_IN));
		address.updateValue("192.168.1.70");
		port.updateValue("44818");
		AdcEthernetIPClient constants = addEthernetIpClient(project, 1, address.getValue(), port.getValue());
		address.getTagEditor().updateValue("Eip_Address");
		port.updateValue("Eip_Port");
		AdcEthernetIPClient tags = addEthernetIpClient(project, 2, address.getTagEditor().getValue(), port.getValue());

		assertEquals("192.168.1.70", ((AdcConstTag) constants.getIpAddress().getTag()).getConstValue().toString());
		assertEquals("Eip_Port", tags.getTcpPortNumber().getTagName());
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), result.getResults().toString());
		UndoManager.clear();
	}

	/** A number kept as a constant, such as an MQTT password 1234, reopens in constant mode, not as a tag. */
	@Test
	void aNumericConstantReopensAsAConstant() {
		ProjectContext.assignProject(NewProjectAction.createProject("Mqtt", AdcModuleDefine.P2ModelDef.P2_550));
		ValueEditor<PasswordEditField> password = new ValueEditor<>(new PasswordEditField(), "PW");
		password.updateValue("1234");
		password.setNewValue(password.getValue());
		assertFalse(password.isTagMode());
		assertFalse(password.isValueChanged());
	}

	/**
	 * An EtherNet/IP message's tag fields are given the project's tags, so a tag typed
	 * as the enable tag is taken and the message passes OK's check (a refusal is an error dialog,
	 * HeadlessException here). The device panel that owns the message needs JIDE's tab pane.
	 */
	@Test
	void ethernetIpMessageTakesATypedEnableTag() {
		AdcProject project = NewProjectAction.createProject("EipMsg", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		project.getTagnameDictionary().addTag(new AdcTag("Msg_On", 180));
		PropertyBinding owner = new PropertyBinding() {
			public List<TagItem> getTagComponents() { return List.of(); }
			public BaseTagDictionary getContext() { return null; }
			public StructureChooserPanel getOperand() { return null; }
			public ExternalDevice getDataSource() { return null; }
		};
		EthernetIPExplicitPanel panel = new EthernetIPExplicitPanel(new AdcEthernetIPExpMessage("Explicit_1", 1), owner, true);
		panel.getDataOperands().get(0).updateValue("Msg_On");
		assertTrue(panel.verify());
	}

	/**
	 * A ProNET publisher whose Enable and Duplicate Publisher bits are picked in its
	 * properties keeps them, and the project compiles.
	 */
	@Test
	void proNetPublisherKeepsItsPickedBitsAndCompiles() {
		AdcProject project = NewProjectAction.createProject("Pnet", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		project.getTagnameDictionary().addTag(new AdcTag("PeerArr1", TagDataType.AR1S32.getTypeNumber(), null, 0, false, 0, 10));
		project.getTagnameDictionary().addTag(new AdcTag("Pn_On", 14, null, 0, false, 0));
		project.getTagnameDictionary().addTag(new AdcTag("Pn_Dup", 14, null, 0, false, 0));
		PeerSyncPublisher publisher = new PeerSyncPublisher();
		publisher.setIdNumber(1);
		project.getPlcConfig().addPeerSyncDevice(publisher);
		PeerSyncEditPanel panel = new PeerSyncEditPanel(publisher);
		panel.setUpBindings();
		List<TagItem> fields = panel.getDataOperands();
		fields.get(0).updateValue("Pn_On");
		fields.get(1).updateValue("PeerArr1");
		fields.get(2).updateValue("Pn_Dup");
		assertTrue(panel.verify() && panel.isComplete());
		assertEquals("Pn_On", publisher.getEnableBit().getTagName());
		assertEquals("Pn_Dup", publisher.getDuplicatePublisherBit().getTagName());
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), result.getResults().toString());
		UndoManager.clear();
	}

	/**
	 * Enter in a high-speed module's status tag cell with a new name typed (no suggestion
	 * list showing) ends the cell's edit and leaves the dialog's default button (OK) unpressed.
	 */
	@Test
	void enterInAStatusTagCellEndsTheCellOnly() {
		AdcModule hsi = addedHsiModule();
		HsModuleTablePanel panel = new HsModuleTablePanel((AdcHsModule) hsi);
		JRootPane dialog = new JRootPane();
		JButton ok = new JButton("OK");
		int[] oks = {0};
		ok.addActionListener(e -> oks[0]++);
		dialog.getContentPane().add(panel);
		dialog.getContentPane().add(ok);
		dialog.setDefaultButton(ok);
		JTable table = firstTable(panel);
		table.editCellAt(0, 1);
		ComboEditorWrapper field = ((TagNamePicker) table.getEditorComponent()).getTextField();
		field.getTextEditor().setText("HsiIn1");
		field.updateSuggestions(false); // as typing does: no tag starts with the name
		field.getTextEditor().postActionEvent();
		assertEquals(0, oks[0]);
		assertFalse(table.isEditing());
		assertEquals("HsiIn1", String.valueOf(table.getValueAt(0, 1)));
	}

	/** A high-speed module with no option yet keeps a changed ready tag when its panel is applied. */
	@Test
	void aModuleWithNoOptionKeepsItsChangedReadyTag() {
		AdcModule hsi = addedHsiModule();
		((AdcModule_P2_HSI) hsi).setModOption(null);
		ProjectContext.getProject().getTagnameDictionary().addTag(new AdcTag("Hsi_Ready", TagDataType.C.getTypeNumber()));
		HsModuleTablePanel panel = new HsModuleTablePanel((AdcHsModule) hsi);
		List<TagItem> items = panel.getTagItems();
		items.get(items.size() - 1).updateValue("Hsi_Ready");
		AdcHsModuleOption option = (AdcHsModuleOption) panel.collectChanges().get("ModOption");
		assertEquals("Hsi_Ready", option.getModuleReady().getTagName());
	}

	/** The CPU and high-speed interrupt panels made without a module lay out their empty tabs. */
	@Test
	void panelsMadeWithoutAModuleLayOutTheirTabs() {
		assertEquals("Serial Ports", ((JTabbedPane) new CpuModulePanel().getComponent(0)).getTitleAt(1));
		HsInterruptPanel interrupts = new HsInterruptPanel();
		assertEquals(3, ((JTabbedPane) interrupts.getComponent(interrupts.getComponentCount() - 1)).getTabCount());
	}

	/** A Modbus device panel named Pump_Server, with the constant address 192.168.1.20. */
	private static ModbusDevicePanel namedModbusPanel(AdcModbusDevice device) {
		ModbusDevicePanel panel = new ModbusDevicePanel(device, false);
		panel.loadFromBean();
		List<EditorField> fields = panel.getPropertyEntries().getValue();
		((ValueTextField) fields.get(0)).setText("Pump_Server");
		// the IP entry starts on the tag card: pick its constant radio, then type the address
		((JRadioButton) ((JPanel) ((JPanel) fields.get(3)).getComponent(1)).getComponent(0)).doClick();
		fields.get(3).updateValue("192.168.1.20");
		return panel;
	}

	private static JTable firstTable(Container container) {
		for (Component child : container.getComponents()) {
			JTable table = child instanceof JTable ? (JTable) child : child instanceof Container ? firstTable((Container) child) : null;
			if (table != null)
				return table;
		}
		return null;
	}

	private static AdcEthernetIPClient addEthernetIpClient(AdcProject project, int id, Object address, Object port) {
		AdcEthernetIPClient client = new AdcEthernetIPClient();
		client.setIdNumber(id);
		client.setDeviceName("EIP_Device_" + id);
		project.getPlcConfig().addEipDevice(client);
		assertTrue(UndoManager.addEdit(new ChannelField(client, client,
				new HashMap<>(Map.of("IpAddress", address, "TcpPortNumber", port)))));
		return client;
	}

	/** Adds a device and fills its panel as the dialog does: name, transport, address and the given fields. */
	private static AdcCustomProtocolClient editCustomProtocolDevice(AdcProject project, int id, int transport,
			String address, Map<Integer, String> values) {
		AdcCustomProtocolClient client = new AdcCustomProtocolClient();
		client.setIdNumber(id);
		project.getPlcConfig().addCpeDevice(client);
		CustomProtocolAdvancedPanel panel = new CustomProtocolAdvancedPanel(client);
		panel.loadFromBean();
		List<EditorField> fields = panel.getPropertyEntries().getValue();
		fields.get(0).updateValue("Cpe_" + id);
		fields.get(1).updateValue(transport);
		fields.get(11).updateValue(address);
		values.forEach((index, value) -> fields.get(index).updateValue(value));
		assertTrue(panel.verify());
		assertTrue(panel.isComplete());
		return client;
	}

	/** A high-speed input module added to slot 1 of a new P2-550 project. */
	private static AdcModule addedHsiModule() {
		AdcProject project = NewProjectAction.createProject("Hsi", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcModule hsi = (AdcModule) AdcModuleDefine.P2ModelDef.P2_HSI.createModelObject();
		new AddModuleEdit(plc, plc.getLocalBaseGroup(), plc.getLocalBaseGroup().getChassis(0), 1, hsi).performEdit();
		return hsi;
	}
}
