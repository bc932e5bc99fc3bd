/*
 * Provides a Swing editor for one EtherNet/IP client device: the device's name, target address and
 * port, status tag bindings and timeout options, plus a tab for each IO or explicit message. The
 * constructor builds the widgets, and loadFromBean then fills them from the client and adds one
 * message tab per stored message. Adding or closing a tab updates the IO and explicit counters,
 * the shared EIPDeviceMessageId table and the name-to-message map. Later, isConfigured validates
 * the input and isComplete turns every changed field and message into one compound undo entry. A
 * nested popup button lists the "add message" actions and greys out any that the counters
 * currently forbid.
 */
package com.renlalio.apps.pac.plc.module;

import static com.renlalio.common.model.plc.AdcEthernetIPMessage.MessageType.EXP_MSG;
import static com.renlalio.common.model.plc.AdcEthernetIPMessage.MessageType.IO_MSG;

import com.renlalio.apps.pac.undoedits.ChannelField;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPDevice.EIPDeviceMessageId;
import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Connection;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ConnectionStore;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.NumberField;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.IpAddressField;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Panel that edits one AdcEthernetIPClient. Protected network hooks (createIpAddressField,
 * loadNetworkValues, collectNetworkChanges and others) let a subclass replace the address and port
 * widgets.
 */
public class EipDevicePanel extends JPanel implements ModuleConfigurable, PropertyBinding
{
	protected AdcEthernetIPClient client;
	/**
	 * Current messages keyed by name; filled only through addMessageTab and emptied by
	 * removeMessageTab, so it always mirrors the open message tabs.
	 */
	private HashMap<String, AdcEthernetIPMessage> messagesByName = new HashMap<>();
	/**
	 * Snapshot of the client's messages when values were loaded; messagesChanged compares the
	 * working map against it.
	 */
	private HashMap<String, AdcEthernetIPMessage> originalMessagesByName = new HashMap<>();
	protected Window window;
	private JideTabbedPane messageTabs = new JideTabbedPane();
	private JPanel emptyPanel = new JPanel();

	/**
	 * Count of open IO and explicit tabs; each type is capped at 8 and so is their sum, so with 5
	 * IO and 3 explicit tabs neither kind can be added.
	 */
	private int m_ioMessageCount = 0;
	private int m_explicitMessageCount = 0;

	/**
	 * Read live by ViewAction.isEnabled, so the add-menu entries enable and disable themselves
	 * without firing property changes.
	 */
	private boolean m_canAddIoMessage = false;
	private boolean m_canAddExplicitMessage = false;

	private TagNamePicker adapterNameField;
	private CheckBoxEditor swapByteOrderField;
	private CheckBoxEditor allowCipTimeoutField;
	private ValueTextField deviceNameField;
	private ValueComboBox ethernetModuleField;
	private IpAddressField slaveIpField;
	private JPanel messagePanel;
	private NumberField sessionTimeoutField;
	private StructureChooserPanel structureField;
	private TagNamePicker tcpConnectedField;
	private TagNamePicker tcpIpErrorField;
	private NumberField tcpPortField;
	private TagNamePicker vendorIdField;

	public EipDevicePanel(Window window, AdcEthernetIPClient _client)
	{
		// The EIPDeviceMessageId state is reset before buildLayout and any message loading, so IDs
		// get marked in use only by messages this panel adds.
		client = null;

		this.window = window;
		client = _client;
		AdcEthernetIPDevice.EIPDeviceMessageId.resetAll();

		buildLayout();
	}

	@Override
	public List<String> getNames()
	{
		// The order of these names must match getItemTypes and getIndexedComponents by position.
		return Arrays.asList("TCP Connnected", "Vendor ID", "Adapter Name", "TCP/IP Error");
	}

	@Override
	public List<DataTypeMap> getItemTypes()
	{
		// The one string type instance is reused for both string slots because it is created with
		// the same flags.
		DataTypeMap stringType = new DataTypeMap(DataType.STRING_OUT, false, false);

		return Arrays.asList(new DataTypeMap(DataType.BOOLEAN_OUT, false, false),
				new DataTypeMap(DataType.INTEGER_OUT, false, false), stringType, stringType);
	}

	@Override
	public Map<Integer, TagItem> getIndexedComponents()
	{
		// Map.of gives an immutable map and rejects null values; the pickers are always created in
		// buildLayout before this can run.
		return Map.of(0, tcpConnectedField, 1, adapterNameField, 2, vendorIdField, 3, tcpIpErrorField);
	}

	@Override
	public void loadFromBean()
	{
		// The session timeout is limited to 5 to 60 seconds, and it can be edited only while the
		// inactivity-timeout box is ticked; the listener keeps that link for later toggles.
		setEthernetPortNames(ethernetModuleField);
		deviceNameField.setColumns2(16);
		sessionTimeoutField.setColumns2(2);
		sessionTimeoutField.setMin(5);
		sessionTimeoutField.setMax(0x3c);

		allowCipTimeoutField.addActionListener(event -> sessionTimeoutField.setEnabled(allowCipTimeoutField.isSelected()));
		sessionTimeoutField.setEnabled(allowCipTimeoutField.isSelected());

		// loadValues must run before populateMessages: it clears messagesByName, and
		// populateMessages then refills it tab by tab through addMessageTab.
		refreshComponents();
		loadValues();
		populateMessages(client.getMessages());
	}

	private Vector<Action> buildAddMenu()
	{
		// Collects the names of the current messages of one type; these are passed to the client's
		// unique-name helpers together with the new ID.
		Function<AdcEthernetIPMessage.MessageType, List<String>> nextMessage = type -> messagesByName.entrySet().stream()
				.filter(entry -> entry.getValue().getMessageType() == type)
				.map(Map.Entry::getKey).collect(Collectors.toList());

		// Shared by every IO menu entry; connection is null for the plain "Add IO Message" entry
		// and an EDS connection for the per-connection entries.
		Consumer<Connection> newIO = connection ->
		{
			/* get next available message ID */
			Integer id = EIPDeviceMessageId.getNextAvailableId();
			// A new tab is created only when the next ID reports itself valid; otherwise the menu
			// click does nothing.
			if (EIPDeviceMessageId.getDeviceMessage(id).isValid())
			{
				AdcEthernetIPIOMessage message = new AdcEthernetIPIOMessage(
						client.getUniqueIOMessageName(nextMessage.apply(IO_MSG), id, connection), id, connection);
				addMessageTab(new EthernetIPIOPanel(message, this, true));
				// After an IO tab is added, clearState is called on every message tab, including
				// the new one.
				messageTabStream().forEach(tab -> tab.clearState());
			}
		};

		// Menu entry whose enabled state comes from the panel's live flags; SHORT_DESCRIPTION
		// holds the text that mouseMoved shows as a tooltip over a disabled entry.
		class ViewAction extends AbstractAction
		{
			ActionListener listener;
			boolean isIo;

			ViewAction(String p_Label,
				boolean _isIo,
				ActionListener l)
			{
				super(p_Label);

				isIo = _isIo;
				listener = l;

				putValue(SHORT_DESCRIPTION, isIo
					? "Maximum Allowable IO Messages Defined"
					: "Maximum Allowable Explicit Messages Defined");
			}

			@Override
			public boolean isEnabled()
			{
				return isIo ? m_canAddIoMessage : m_canAddExplicitMessage;
			}

			@Override
			public void actionPerformed(ActionEvent p_Event)
			{
				listener.actionPerformed(p_Event);
			}

			@Override
			public String toString()
			{
				// The combo popup's default renderer shows toString, so this returns the action's
				// Name to show its label.
				return (String)getValue("Name");
			}
		}

		Vector<Action> actions = new Vector<>();

		ConnectionStore store = client.getConnectionStore();

		// Without an EDS connection store, only the generic IO and explicit entries are offered.
		if (store != null)
		{
			for (Connection connection : store.getConnections())
			{
				actions.add(new ViewAction("Add '" + connection.getName() + "' Message", true,
						event -> newIO.accept(connection)));
			}
		}

		actions.add(new ViewAction("Add IO Message", true, event -> newIO.accept(null)));
		actions.add(new ViewAction("Add Explicit Message", false,
				event ->
				{
					Integer id = EIPDeviceMessageId.getNextAvailableId();
					if (EIPDeviceMessageId.getDeviceMessage(id).isValid())
					{
						AdcEthernetIPExpMessage message = new AdcEthernetIPExpMessage(
								client.getUniqueExpMessageName(nextMessage.apply(EXP_MSG), id), id);
						addMessageTab(new EthernetIPExplicitPanel(message, this, true));
					}
				}));

		return actions;
	}

	/**
	 * Rebuilds the message area from the given list. It sets up closable tabs whose close button
	 * calls removeMessageTab, then adds the stored messages up to the limits, and shows a blank
	 * placeholder tab when there are none.
	 */
	private void populateMessages(List<? extends AdcEthernetIPMessage> p_MessageList)
	{
		messagePanel.removeAll();
		messageTabs.setShowCloseButtonOnTab(true);
		messageTabs.setShowCloseButtonOnSelectedTab(true);
		messageTabs.setCloseAction(new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent p_Event)
			{
				// JideTabbedPane passes the tab component being closed as the event source; only
				// message panels are closable, because the placeholder tab is marked non-closable.
				removeMessageTab((EthernetIPMessagePanel)p_Event.getSource());
			}
		});

		m_canAddIoMessage = true;
		m_canAddExplicitMessage = true;

		// placeholder shown while no messages are defined
		emptyPanel.add(new JLabel("<html><b>No messages have been defined </b></html/>", SwingConstants.CENTER));
		messagePanel.add(messageTabs, BorderLayout.CENTER);

		// With no messages, one non-closable and unfocusable placeholder tab keeps the tab strip,
		// and so the leading add button, visible.
		if (p_MessageList == null || p_MessageList.isEmpty())
		{
			messageTabs.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyPanel);
			messageTabs.setTabClosableAt(0, false);
			messageTabs.setFocusable(false);
		}
		else
		{
			for (AdcEthernetIPMessage message : p_MessageList)
			{
				// Loading stops once 8 tabs of any mix are open; a message whose stored ID is not
				// valid is skipped, and its tab is never created.
				if ((m_ioMessageCount + m_explicitMessageCount) >= 8)
					break;

				EIPDeviceMessageId messageId = EIPDeviceMessageId.getDeviceMessage(message.getMessageId());
				if (!messageId.isValid())
					continue;

				// The ID is marked in use before the per-type check, so a message skipped at its
				// type limit still holds its ID.
				messageId.setInUse();

				if (message.getMessageType() == IO_MSG)
				{
					if (m_ioMessageCount >= 8)
						continue;

					addMessageTab(new EthernetIPIOPanel((AdcEthernetIPIOMessage)message, this, false));
				}
				else if (message.getMessageType() == EXP_MSG)
				{
					if (m_explicitMessageCount >= 8)
						continue;

					addMessageTab(new EthernetIPExplicitPanel((AdcEthernetIPExpMessage)message, this, false));
				}
			}

			// These recompute the add flags from the final counts; the combined cap wins, so 6 IO
			// plus 2 explicit disables both kinds.
			if (m_ioMessageCount < 8)
				m_canAddIoMessage = true;

			if (m_explicitMessageCount < 8)
				m_canAddExplicitMessage = true;

			if ((m_ioMessageCount + m_explicitMessageCount) >= 8)
			{
				m_canAddIoMessage = false;
				m_canAddExplicitMessage = false;
			}

			if (messageTabs.getTabCount() > 1)
				messageTabs.setSelectedIndex(0);
		}

		ImageIcon menuIcon = new ImageIcon(Resources.loadImageResource("apps/images/add2.png"));

		// The add menu is rebuilt on every populate so its entries reflect the current connection
		// store.
		messageTabs.setTabLeadingComponent(new ActionPopupButton(menuIcon, buildAddMenu(), 20));
	}

	/**
	 * Adds a message tab only when both its own type count and the combined count are under 8.
	 * Either limit being reached afterwards disables both add flags. When refused, the panel is
	 * simply dropped, and the map, the ID table and the window stay unchanged.
	 */
	private void addMessageTab(EthernetIPMessagePanel panel)
	{
		boolean added = false;
		AdcEthernetIPMessage message = panel.getMessage();

		if (message.getMessageType() == IO_MSG)
		{
			if (m_ioMessageCount < 8 && ((m_ioMessageCount + m_explicitMessageCount) < 8))
			{
				++m_ioMessageCount;
				added = true;
			}

			if (m_ioMessageCount == 8 || ((m_ioMessageCount + m_explicitMessageCount) >= 8))
			{
				m_canAddIoMessage = false;
				m_canAddExplicitMessage = false;
			}
		}
		else if (message.getMessageType() == EXP_MSG)
		{
			if (m_explicitMessageCount < 8 && ((m_ioMessageCount + m_explicitMessageCount) < 8))
			{
				++m_explicitMessageCount;
				added = true;
			}

			if (m_explicitMessageCount == 8 || ((m_ioMessageCount + m_explicitMessageCount) >= 8))
			{
				m_canAddExplicitMessage = false;
				m_canAddIoMessage = false;
			}
		}

		if (added)
		{
			// This is read before the insert, because inserting at index 0 would move the
			// placeholder off the first position.
			Component emptyTabIfFirstTab = messageTabs.getTabCount() > 0
					? messageTabs.getComponentAt(0)
					: null;
			AdcEthernetIPDevice.EIPDeviceMessageId.getDeviceMessage(message.getMessageId()).setInUse();
			messagesByName.put(message.getName(), message);
			// The tab position follows the message ID but is capped at the tab count; ID 3 with
			// one placeholder tab gives min(2, 1) = 1, just after the placeholder, which is then
			// removed.
			int index = Math.min(message.getMessageId() - 1, messageTabs.getTabCount());
			messageTabs.insertTab(panel.getMessageName(), null, panel, null, index);
			messageTabs.setSelectedIndex(index);

			if (emptyTabIfFirstTab == emptyPanel)
			{
				messageTabs.remove(emptyPanel);
				messageTabs.setTabClosableAt(0, true);
				messageTabs.setFocusable(true);
			}

			// The minimum size is raised to the preferred size before pack, so the dialog cannot
			// shrink below what the changed tab set needs.
			window.setMinimumSize(window.getPreferredSize());
			window.pack();
		}
	}

	/**
	 * Undoes addMessageTab for a closed tab: it lowers the type count, re-enables adding, clears
	 * the ID's in-use mark and drops the message from the name map.
	 */
	private void removeMessageTab(EthernetIPMessagePanel p_Panel)
	{
		AdcEthernetIPMessage message = p_Panel.getMessage();

		if (message.getMessageType() == IO_MSG)
		{
			--m_ioMessageCount;
			m_canAddIoMessage = true;

			if (m_explicitMessageCount < 8)
				m_canAddExplicitMessage = true;
		}
		else if (message.getMessageType() == EXP_MSG)
		{
			--m_explicitMessageCount;
			m_canAddExplicitMessage = true;

			if (m_ioMessageCount < 8)
				m_canAddIoMessage = true;
		}

		EIPDeviceMessageId.getDeviceMessage(message.getMessageId()).resetInUse();

		// This removes by the panel's current name, the same key that addMessageTab used from the
		// message.
		messagesByName.remove(p_Panel.getMessageName());

		messageTabs.remove(p_Panel);

		// When the last message tab is closed, the placeholder comes back so the tab strip and the
		// add button stay visible.
		if (messageTabs.getTabCount() == 0)
		{
			messageTabs.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyPanel);
			messageTabs.setTabClosableAt(0, false);
			messageTabs.setFocusable(false);
		}

		window.setMinimumSize(window.getPreferredSize());
		window.pack();
	}

	/**
	 * True when any device-level field or network field differs from its loaded value; message
	 * additions and removals are checked separately by messagesChanged.
	 */
	public boolean hasPropertyChanges()
	{
		return tcpConnectedField.isValueChanged()
				|| vendorIdField.isValueChanged()
				|| adapterNameField.isValueChanged()
				|| swapByteOrderField.isValueChanged()
				|| deviceNameField.isValueChanged()
				|| ethernetModuleField.isValueChanged()
				|| sessionTimeoutField.isValueChanged()
				|| allowCipTimeoutField.isValueChanged()
				|| tcpIpErrorField.isValueChanged()
				|| structureField.isValueChanged()
				|| hasNetworkChanges();
	}

	@Override
	public boolean isConfigured()
	{
		// First close any popup menus.
		Stream.of(Window.getWindows()).filter(window -> window.getType() == Window.Type.POPUP)
				.forEach(window -> window.setVisible(false));

		// The name check ignores case and surrounding spaces, and skips the device whose ID number
		// is this client's, so the device's own stored name does not count as a clash; "Pump" and
		// " pump " match.
		String deviceName = deviceNameField.getText().trim().toLowerCase();
		boolean duplicate = !deviceName.isEmpty() && DeviceRegistry.getInstance().getEipDevices().stream()
				.anyMatch(device ->
						device.getIdNumber() != client.getIdNumber() &&
								device.getDeviceName().toLowerCase().equals(deviceName));

		if (deviceName.isEmpty() || duplicate)
		{
			Dialogs.showWarningMessage(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcEthernetIPConfig", "DEVICE_NAME_REQUIRED"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
			return false;
		}

		if (!validateTcpPort())
		{
			return false;
		}

		// allMatch stops at the first panel whose verify fails, so later panels are not verified
		// in that pass.
		return messageTabStream().allMatch(EthernetIPMessagePanel::verify);
	}

	private void loadValues()
	{
		deviceNameField.setNewValue(client.getDeviceName());
		tcpConnectedField.setNewValue(client.getTCPConnectedBit());
		vendorIdField.setNewValue(client.getVendorId());
		adapterNameField.setNewValue(client.getAdapterName());
		tcpIpErrorField.setNewValue(client.getTcpIpError());
		ethernetModuleField.setNewValue(client.getEthernetModuleName());
		swapByteOrderField.setNewValue(client.getByteSwap());
		sessionTimeoutField.setNewValue(client.getCIPSessionTimeout());
		allowCipTimeoutField.setNewValue(client.getAllowCIPTimeout());
		// The enabled state is set again after the checkbox's loaded value, because setNewValue
		// may not fire the action listener added in loadFromBean.
		sessionTimeoutField.setEnabled((Boolean)allowCipTimeoutField.getValue());
		this.loadNetworkValues();

		List<? extends AdcEthernetIPMessage> messageList = client.getMessages();

		messagesByName.clear();
		originalMessagesByName.clear();

		// Only the snapshot is filled here; the working map stays empty until populateMessages
		// adds the tabs.
		if (messageList != null)
			messageList.forEach(message -> originalMessagesByName.put(message.getName(), message));
	}

	@Override
	public List<TagItem> getDataOperands()
	{
		// The operand order is fixed: the four device status pickers, then any subclass extras,
		// then each message tab's operands in tab order.
		List<TagItem> operands = new ArrayList<>();

		operands.add(tcpConnectedField);
		operands.add(vendorIdField);
		operands.add(adapterNameField);
		operands.add(tcpIpErrorField);
		operands.addAll(getExtraFields());

		messageTabStream().forEach(panel -> operands.addAll(panel.getDataOperands()));

		return operands;
	}

	@Override
	public StructureChooserPanel getOperand()
	{
		return structureField;
	}

	@Override
	public AdcModule getModule()
	{
		return client;
	}

	@Override
	public String getDeviceName()
	{
		return ((String)deviceNameField.getValue()).trim();
	}

	private boolean messagesChanged()
	{
		// Reports a change whenever the working map does not equal the loaded snapshot; because
		// both maps are keyed by name, a renamed, added or removed message all count.
		return messagesByName == originalMessagesByName ||
				(messagesByName != null && !messagesByName.equals(originalMessagesByName));
	}

	/**
	 * Adds this device's pending edits to channelFields and returns the same map. Property keys
	 * are written only for fields whose value changed, and the client entry is added only if a
	 * property or the message set changed. Message panels with their own changes write their
	 * entries into the same map.
	 */
	public HashMap<ModelKey, HashMap<String, Object>> collectChanges(
			HashMap<ModelKey, HashMap<String, Object>> channelFields)
	{
		HashMap<String, Object> properties = new HashMap<>();
		boolean propertyChanges = hasPropertyChanges();

		if (propertyChanges)
		{
			if (tcpConnectedField.isValueChanged())
			{
				properties.put("TCPConnectedBit", tcpConnectedField.getValue());
			}

			if (vendorIdField.isValueChanged())
			{
				properties.put("VendorId", vendorIdField.getValue());
			}

			if (adapterNameField.isValueChanged())
			{
				properties.put("AdapterName", adapterNameField.getValue());
			}

			if (tcpIpErrorField.isValueChanged())
			{
				properties.put("TcpIpError", tcpIpErrorField.getValue());
			}

			if (deviceNameField.isValueChanged())
			{
				// The device name is stored trimmed, the same way getDeviceName returns it.
				properties.put("DeviceName", ((String)deviceNameField.getValue()).trim());
			}

			if (ethernetModuleField.isValueChanged())
			{
				properties.put("EthernetModuleName", ethernetModuleField.getValue());
			}

			this.collectNetworkChanges(properties);

			if (swapByteOrderField.isValueChanged())
			{
				properties.put("ByteSwap", swapByteOrderField.getValue());
			}

			if (allowCipTimeoutField.isValueChanged())
			{
				properties.put("AllowCIPTimeout", allowCipTimeoutField.getValue());
			}

			if (sessionTimeoutField.isValueChanged())
			{
				properties.put("CIPSessionTimeout", sessionTimeoutField.getValue());
			}

			if (structureField.isValueChanged())
			{
				properties.put("StructureName", structureField.getValue());
			}

			if (structureField.isUsingStructureValueChanged())
			{
				properties.put("UsingStructure", structureField.isUsingStructure());
			}
		}

		messageTabStream().filter(EthernetIPMessagePanel::hasMessageChanges)
				.forEach(messageTab -> messageTab.collectChanges(channelFields));

		boolean messageChanges = messagesChanged();

		if (messageChanges)
		{
			// The whole message list is stored, sorted by the messages' natural order, rather than
			// a diff.
			properties.put("Messages", messagesByName.values().stream().sorted().collect(Collectors.toList()));
		}

		if (messageChanges || propertyChanges)
		{
			channelFields.put(client, properties);
		}

		return channelFields;
	}

	/**
	 * The tab pane also holds the placeholder panel and other non-message children, so only
	 * EthernetIPMessagePanel instances are passed on.
	 */
	private Stream<EthernetIPMessagePanel> messageTabStream()
	{
		return Stream.of(messageTabs.getComponents())
				.filter(child -> child instanceof EthernetIPMessagePanel)
				.map(child -> (EthernetIPMessagePanel)child);
	}

	@Override
	public boolean isComplete()
	{
		// Every changed model key becomes one ChannelField inside a single compound undo step, so
		// one undo reverts the whole dialog; with no changes, nothing is recorded and the method
		// returns false.
		HashMap<ModelKey, HashMap<String, Object>> changes = collectChanges(new HashMap<>());

		if (changes.size() > 0)
		{
			UndoManager.beginGroup();
			changes.forEach((key, properties) ->
					UndoManager.addEdit(new ChannelField(client, key, properties)));
			UndoManager.endGroup();

			return true;
		}

		return false;
	}

	@Override
	public ExternalDevice getDataSource()
	{
		return client;
	}

	@Override
	public void setEnabledState(boolean Flag)
	{
		// Only the message tabs are switched; the device-level fields keep their current enabled
		// state.
		for (Component subComponent : messageTabs.getComponents())
			if (subComponent instanceof PropertyBinding)
				((PropertyBinding)subComponent).setEnabledState(Flag);
	}

	@Override
	public Collection<? extends TagItem> getTagComponents()
	{
		return getDataOperands();
	}

	public TagDictionary getFieldFactory()
	{
		return ProjectContext.tagDictionary();
	}

	/**
	 * Grid rows: 0 structure chooser, 1 the left network column and right status pickers, 2 the
	 * timeout checkbox and seconds field, 3 byte swap, 4 the EDS source label if present, 5 the
	 * message area, whose weights of 1.0 give it all extra space.
	 */
	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		structureField = new StructureChooserPanel(this);
		add(structureField, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		JPanel leftPanel = new JPanel(new GridBagLayout());
		add(leftPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		leftPanel.add(new JLabel("Device Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		deviceNameField = new ValueTextField();
		deviceNameField.setName("EipDeviceNameTxt");
		deviceNameField.setColumns(12);
		leftPanel.add(deviceNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel ethernetModuleLabel = new JLabel("Ethernet Module");
		leftPanel.add(ethernetModuleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		ethernetModuleField = new ValueComboBox();
		ethernetModuleField.setName("ethernetPort");
		leftPanel.add(ethernetModuleField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		// The Ethernet module row is built and loaded but kept hidden.
		Stream.of(ethernetModuleLabel, ethernetModuleField).forEach(e -> e.setVisible(false));
		leftPanel.add(new JLabel("Target IP Address"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// These factory calls run from the constructor, so an overriding subclass method runs
		// before that subclass's own field initializers.
		leftPanel.add(createIpAddressField(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		leftPanel.add(new JLabel("TCP Port Number"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		leftPanel.add(createTcpPortField(), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JPanel rightPanel = new JPanel(new GridBagLayout());
		add(rightPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel label = new JLabel("TCP Connected");
		rightPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		tcpConnectedField = new TagNamePicker();
		rightPanel.add(tcpConnectedField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel label_1 = new JLabel("Adapter Name");
		rightPanel.add(label_1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		label_1.setHorizontalAlignment(SwingConstants.RIGHT);
		adapterNameField = new TagNamePicker();
		rightPanel.add(adapterNameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel label_2 = new JLabel("Vendor ID");
		rightPanel.add(label_2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		label_2.setHorizontalAlignment(SwingConstants.RIGHT);
		vendorIdField = new TagNamePicker();
		rightPanel.add(vendorIdField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel label_3 = new JLabel("TCP/IP Error");
		rightPanel.add(label_3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		label_3.setHorizontalAlignment(SwingConstants.RIGHT);
		label_3.setToolTipText("");
		tcpIpErrorField = new TagNamePicker();
		rightPanel.add(tcpIpErrorField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(panel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		allowCipTimeoutField = new CheckBoxEditor("Encapsulation Inactivity Timeout");
		panel.add(allowCipTimeoutField);
		panel.add(Box.createHorizontalStrut(5));

		sessionTimeoutField = new NumberField();
		sessionTimeoutField.setName("sessionCloseTime");
		sessionTimeoutField.setColumns(4);
		panel.add(sessionTimeoutField);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(new JLabel("secs"));
		swapByteOrderField = new CheckBoxEditor("Swap Byte Order");
		add(swapByteOrderField, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		ConnectionStore connectionStore = client.getConnectionStore();

		if (connectionStore != null)
		{
			// "x.x" is shown when the connection store has no revision number.
			String revision = connectionStore.getRevisionNumber() != null ? connectionStore.getRevisionNumber() : "x.x";
			String backedByEds = "From EDS: " + connectionStore.getName() + " (Revision " + revision + ")";
			add(new JLabel(backedByEds), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		}

		messagePanel = new JPanel(new BorderLayout());
		messagePanel.setName("EipMsgPanel");
		add(messagePanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	protected Component createIpAddressField()
	{
		slaveIpField = new IpAddressField();
		return slaveIpField;
	}

	protected Component createTcpPortField()
	{
		// The port field accepts values from 1 to 65535.
		tcpPortField = new NumberField(false, 1, 65535);
		tcpPortField.setColumns(6);
		return tcpPortField;
	}

	protected void loadNetworkValues()
	{
		slaveIpField.setNewValue(client.getSlaveIpAddress());
		tcpPortField.setNewValue(client.getTcpPort());
	}

	protected boolean hasNetworkChanges()
	{
		return slaveIpField.isValueChanged() || tcpPortField.isValueChanged();
	}

	protected List<TagItem> getExtraFields()
	{
		return new ArrayList<>();
	}

	protected void collectNetworkChanges(HashMap<String, Object> props)
	{
		if (slaveIpField.isValueChanged()) props.put("SlaveIpAddress", slaveIpField.getValue());
		if (tcpPortField.isValueChanged()) props.put("TcpPort", tcpPortField.getValue());
	}

	/**
	 * Checks the address first; a null result from validate is treated as invalid and stops the
	 * check. An empty port field then gets its own warning dialog.
	 */
	protected boolean validateTcpPort()
	{
		if (slaveIpField.validate(this) == null)
		{
			return false;
		}

		if (tcpPortField.getText().isEmpty())
		{
			Dialogs.showWarningMessage(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcEthernetIPConfig", "INVALID_TCPPORT_FORMAT"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
			return false;
		}

		return true;
	}

	@Override
	public BaseTagDictionary getContext()
	{
		return getFieldFactory();
	}

	// Button that shows the given actions in a popup list; disabled actions are greyed out
	private class ActionPopupButton extends JButton
			implements ActionListener, MouseListener, MouseMotionListener, ListCellRenderer<Object>, PopupMenuListener
	{
		private BasicComboPopup popup;
		private ListCellRenderer<Object> originalRenderer;
		private JRootPane rootPane;
		private InputMap popupInputMap;
		private ActionMap popupActionMap;

		private ActionPopupButton(Icon p_Icon, Vector<Action> actions, int maxRows)
		{
			super(p_Icon);

			// The combo box is used only to get a ready-made BasicComboPopup; its actions become
			// the list model.
			popup = AdcSwingUtil.findAccessibleChild(new JComboBox(actions), BasicComboPopup.class);
			JList popupList = popup.getList();

			// The list shows at most maxRows rows; with 3 actions and a limit of 20 it shows 3.
			popupList.setVisibleRowCount(Math.min(actions.size(), maxRows));
			originalRenderer = popupList.getCellRenderer();
			popupList.setCellRenderer(this);
			popupList.addMouseListener(this);
			popupList.addMouseMotionListener(this);
			addActionListener(this);
			addMouseListener(this);
			popup.addPopupMenuListener(this);
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Disabled entries are rendered by the original renderer and then greyed, so the
			// default look stays the same otherwise.
			Component component = originalRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			component.setEnabled(((Action)list.getModel().getElementAt(index)).isEnabled());

			return component;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			popup.show(this, 0, getSize().height);
		}

		@Override
		public void mousePressed(MouseEvent event)
		{
		}

		@Override
		public void mouseReleased(MouseEvent event)
		{
			// The selected entry runs on mouse release over the list, with the list as the event
			// source, and the popup is then hidden.
			JList popupList = popup.getList();
			if (event.getSource() == popupList)
			{
				((Action)popupList.getSelectedValue()).actionPerformed(
					new ActionEvent(popupList, ActionEvent.ACTION_FIRST, "listItemSelected",
						event.getWhen(),
						event.getModifiersEx()));
				popup.setVisible(false);
			}
		}

		@Override
		public void mouseClicked(MouseEvent event)
		{
		}

		@Override
		public void mouseEntered(MouseEvent event)
		{
		}

		@Override
		public void mouseExited(MouseEvent event)
		{
		}

		@Override
		public void mouseMoved(MouseEvent event)
		{
			JList popupList = popup.getList();
			// Disabled entries show their SHORT_DESCRIPTION as a tooltip; enabled entries clear
			// the tooltip.
			Action action = (Action)popupList.getModel().getElementAt(popupList.locationToIndex(event.getPoint()));
			popupList.setToolTipText(action.isEnabled() ? null : (String)action.getValue(Action.SHORT_DESCRIPTION));
		}

		@Override
		public void mouseDragged(MouseEvent event)
		{
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent event)
		{
			// The key maps are built once, on first show, because the root pane is only known
			// after the button is in a window.
			if (rootPane == null)
			{
				JList popupList = popup.getList();
				rootPane = SwingUtilities.getRootPane(this);
				// When the root pane loses focus, the popup is hidden so it does not stay open
				// over another window.
				rootPane.addFocusListener(new FocusAdapter()
				{
					@Override
					public void focusLost(FocusEvent fe)
					{
						popup.setVisible(false);
					}
				});
				popupInputMap = new InputMap();
				InputMap popupListInputMap = popupList.getInputMap();
				// The list's own bindings are copied so arrow keys still move the selection; Enter
				// and Space commit on key release, and Escape cancels on key press.
				Stream.of(popupListInputMap.allKeys()).forEach(key -> popupInputMap.put(key, popupListInputMap.get(key)));
				popupInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "commit");
				popupInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true), "commit");
				popupInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
				popupActionMap = new ActionMap();
				ActionMap popupListActionMap = popupList.getActionMap();
				Supplier<Action> hidePopupAction = () ->
				{
					return new AbstractAction()
					{
						@Override
						public void actionPerformed(ActionEvent event)
						{
							popup.setVisible(false);
							ActionPopupButton.this.requestFocusInWindow();
						}
					};
				};
				Stream.of(popupListActionMap.allKeys()).forEach(key ->
						Stream.of(popupListActionMap.get(key))
								.forEach(value -> popupActionMap.put(key, wrapSuppliers(Arrays.asList(() -> value)))));
				// commit reads the selected value when the key fires, runs that action, and then
				// hides the popup and returns focus to the button.
				popupActionMap.put("commit", wrapSuppliers(Arrays.asList(() -> (Action)popupList.getSelectedValue(), hidePopupAction)));
				popupActionMap.put("cancel", hidePopupAction.get());
				// The root pane's own maps become the parents, so unmatched keys still reach them
				// and popupMenuWillBecomeInvisible can restore them through getParent.
				popupInputMap.setParent(rootPane.getInputMap());
				popupActionMap.setParent(rootPane.getActionMap());
			}
			// The popup list itself never holds focus, so focus moves to the root pane while these
			// maps are installed to route key strokes to it.
			rootPane.setInputMap(JComponent.WHEN_FOCUSED, popupInputMap);
			rootPane.setActionMap(popupActionMap);
			rootPane.requestFocusInWindow();
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
		{
			rootPane.setInputMap(JComponent.WHEN_FOCUSED, popupInputMap.getParent());
			rootPane.setActionMap(popupActionMap.getParent());
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent event)
		{
		}

		/**
		 * Returns one action that rebuilds the event with the popup list as its source and runs
		 * the supplied actions in list order. Each supplier is evaluated at the moment the action
		 * fires.
		 */
		private Action wrapSuppliers(List<Supplier<Action>> actions)
		{
			return new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ActionEvent actionEvent = new ActionEvent(popup.getList(), event.getID(), event.getActionCommand(),
						event.getWhen(), event.getModifiers());
					actions.forEach(actionSupplier -> actionSupplier.get().actionPerformed(actionEvent));
				}
			};
		}
	}
}
