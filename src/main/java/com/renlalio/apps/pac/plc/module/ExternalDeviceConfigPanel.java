/*
 * Swing form that edits one custom-protocol external device: its name, Ethernet port, target IP
 * address, and one of three transport modes (TCP with the CPU as master, TCP with the CPU as
 * slave, or UDP), together with their port numbers and the tag pickers for status and enable bits.
 * The constructor builds every control. loadFromBean then maps the radio buttons to the values 0,
 * 1 and 2, loads the stored values through the PropertyBinding default, and calls
 * updateEnablement, which greys out whatever the selected mode does not use. isConfigured checks
 * the name, address and ports against the other devices in DeviceRegistry and shows an error
 * dialog on failure. isComplete then writes the changed values back as one compound undoable edit.
 * Protected create/get/validate hooks let a subclass replace the port fields and add extra tag
 * rows.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.DeviceConfigEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.EditorField;
import unnamed.CheckBoxEditor;
import unnamed.FirmwareFeatures;
import unnamed.Resources;
import unnamed.ValueComboBox;
import unnamed.IpAddressField;
import unnamed.ValueTextField;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.StructureChooserPanel;
import unnamed.ValueButtonGroup;
import unnamed.NumberField;
import unnamed.TagNamePicker;

/**
 * Configuration panel for the External Device Editor.
 * 
 */
public class ExternalDeviceConfigPanel extends JPanel implements EthernetConfigurable<ModelKey>, PropertyBinding, ChangeListener, ReplyHandler
{
	/**
	 * The device being edited. Its id number lets the name and port conflict checks skip the
	 * device itself, and it is the key under which collectValues stores the changed values.
	 */
	private AdcCustomProtocolClient client = null;
	/**
	 * Tag dictionary taken from ProjectContext at construction and returned unchanged by
	 * getTemplate and getContext.
	 */
	protected TagDictionary manager = null;
	/**
	 * Set true by updateEnablement when the chosen mode leaves the target IP address unused
	 * (slave, no mode, or UDP taking the address from the received packet), and false for master
	 * or UDP without that box; readable and writable from outside through isDirty and setDirty.
	 */
	private boolean dirty = false; //handle for set and unset ip address text
	
	private StructureChooserPanel statusIndicator;

	/**
	 * Holds the three mode radio buttons once loadFromBean adds them, with values 0 for master, 1
	 * for slave and 2 for UDP; it is bound to the "TransportType" property.
	 */
	private ValueButtonGroup protocolMode; 
	private NumberField cpuUdpPortField; 
	private ValueTextField deviceNameField; 
	private ValueComboBox ethernetPortSelector;
	private IpAddressField ipAddressField; 
	private JRadioButton masterRadio;
	private JRadioButton udpRadio; 
	private TagNamePicker tcpConnectedCounter; 
	private TagNamePicker tcpErrorCounter; 
	private NumberField tcpPortField; 
	private JLabel cpuUdpLabel; 
	private JLabel tcpPortLabel; 
	private JLabel udpPortLabel;
	/**
	 * Created only when the VCI1 firmware feature is enabled, so every use of it first checks that
	 * same feature.
	 */
	private JLabel vciEnableLabel;
	/**
	 * Enabled only in master mode, or in UDP mode while the packet-address box is unticked.
	 */
	private JLabel ipAddressLabel; //handle for set and unset ip address text
	private NumberField udpPortField; 
	private JRadioButton slaveRadio; 
	private JLabel cpuTcpLabel; 
	private NumberField cpuTcpPortField; 
	private JLabel enableLabel; 
	private TagNamePicker enableCounter; 
	private JLabel slaveEnableLabel; 
	private TagNamePicker slaveEnableCounter; 
	private CheckBoxEditor useIpAddressBox; 
	private TagNamePicker messagesSentCounter;
	private TagNamePicker messagesReceivedCounter;
	private TagNamePicker pendingInputCounter;
	private TagNamePicker queueOverflowCounter;
	

    /**
     * Constructor
     */
	public ExternalDeviceConfigPanel(AdcCustomProtocolClient bean) {
		this.client = bean;
        this.manager = ProjectContext.tagDictionary();
		// buildLayout creates every control and assigns the fields, which loadFromBean and the
		// property lists read directly, so those must only run after construction.
		buildLayout();	
    }
    
    @Override
    public List<String> getNames() {
        // Eight labels; getItemTypes also returns eight entries in matching order, so an entry
        // added here needs a matching type there.
        return Arrays.asList(
                "TCP Connnected", 
                "TCP/IP Error", 
                "Messages Sent",
                "Messages Received", 
                "Pending Input Messages", 
                "Input Queue Overflow",
                "Master Enable",
                "Slave Enable"
        );
    }

    @Override
    public List<DataTypeMap> getItemTypes() {
        // All four maps are built with both flags false and differ only in data type; the list
        // below reuses the same instances, for example Num0 at positions 2 to 4.
        DataTypeMap Bit0 = new DataTypeMap(DataType.BOOLEAN_IN, false, false);
        DataTypeMap Bit1 = new DataTypeMap(DataType.BOOLEAN_OUT, false, false);
        DataTypeMap Num0 = new DataTypeMap(DataType.NUMBER_OUT, false, false);
        DataTypeMap Str = new DataTypeMap(DataType.STRING_OUT, false, false);
        
        return Arrays.asList(
            Bit1, Str, Num0, Num0, Num0, Bit1, Bit0, Bit0
        );
    }
    
    @Override
    public Map.Entry<List<String>, List<EditorField>> getPropertyEntries() {
        // Keys and fields form two parallel lists matched by index, so for example key 1,
        // "TransportType", binds to protocolMode; reordering one list without the other binds a
        // property to the wrong control.
        Stream<String> ks = Stream.of(
            "DeviceName",
            "TransportType",
            "EnableBitMaster",
            "EnableBitSlave",
            "UseValues",
            "TCPConnectedBit",
            "TcpIpError",
            "MessageSent",
            "MessageReceived",
            "MessageQueue",
            "QueueOverflow"
         );
        Stream<EditorField> rs = Stream.of(
            deviceNameField,
            protocolMode,
            enableCounter,
            slaveEnableCounter,
            useIpAddressBox,
            tcpConnectedCounter,
            tcpErrorCounter,
            messagesSentCounter,
            messagesReceivedCounter,
            pendingInputCounter,
            queueOverflowCounter
        );
        Map.Entry<List<String>, List<EditorField>> portsEntry = getPortMappingEntry();
        // EthernetPortName is appended after the subclass-supplied port entries, so it ends up
        // last in both final lists.
        portsEntry.getKey().add("EthernetPortName");
        portsEntry.getValue().add(ethernetPortSelector);
        
        // Both streams are concatenated in the same order, the eleven fixed pairs first and the
        // port pairs after, which keeps keys and fields aligned.
        ks = Stream.concat(ks, portsEntry.getKey().stream());
        rs = Stream.concat(rs, portsEntry.getValue().stream());
        
        return Map.entry(
            ks.collect(Collectors.toList()), 
            rs.collect(Collectors.toList())
        );
    }

    @Override
    public List<TagItem> getComponentList() {
        // Only the six status pickers; the two enable pickers and any subclass rows are added by
        // getTagComponents.
        return Arrays.asList(
           tcpConnectedCounter, 
           tcpErrorCounter, 
           messagesSentCounter,
           messagesReceivedCounter, 
           pendingInputCounter, 
           queueOverflowCounter 
        );
    }
    
    @Override
    public void loadFromBean() {
        // The port choices are filled before the bound values are loaded into the fields.
        setEthernetPortNames(ethernetPortSelector);

        // Button order and values correspond: master 0, slave 1, UDP 2. findConflictingDevice
        // compares other devices' transport type against 1 and 2 with the same meaning.
        JRadioButton[] buttons = {masterRadio, slaveRadio, udpRadio};
        Integer[] values = {0,1,2};
        protocolMode.setItems(
            Arrays.asList(buttons), Arrays.asList(values)
        );
        // Runs after setButtons, so the stored TransportType value has buttons to select.
        PropertyBinding.super.loadFromBean();
       
        // Any mode change, or a tick on the packet-address box, recomputes which controls are
        // enabled.
        ActionListener l = e -> {updateEnablement();};
        masterRadio.addActionListener(l);
        slaveRadio.addActionListener(l);
        udpRadio.addActionListener(l);
        useIpAddressBox.addActionListener(l);
        
        // Device names are limited to 16 characters.
        deviceNameField.setMaxLength(16);
        // The listeners were added only after the values were loaded, so the enablement for the
        // loaded mode is applied once here.
        updateEnablement();
    }
    
   
	private void updateEnablement()
	{
		// Example: UDP with the packet box ticked enables the Ethernet port, the box and the CPU
		// UDP port, disables the UDP port field, its label and the target address, and sets dirty
		// to true.
		boolean master = masterRadio.isSelected();
		boolean slave = slaveRadio.isSelected();
		boolean udp = udpRadio.isSelected();

		// In master mode the Ethernet port selector is disabled; it is editable only for slave and
		// UDP.
		ethernetPortSelector.setEnabled(slave || udp);
		
		// dirty is cleared first for the modes that use the target address; the branches below set
		// it to true for the modes that do not.
		if (master || (udp && !useIpAddressBox.isSelected())){dirty = false;};
		
		tcpPortLabel.setEnabled(master);
		setTcpPortEnabled(master);
		enableLabel.setEnabled(master);
		enableCounter.setEnabled(master);
		cpuTcpLabel.setEnabled(slave);
		setCpuTcpPortEnabled(slave);
		slaveEnableLabel.setEnabled(slave);
		slaveEnableCounter.setEnabled(slave);
		useIpAddressBox.setEnabled(udp);
		// Passing the box state lets setUdpEnabled turn off the remote UDP port while keeping the
		// CPU UDP port on.
		setUdpEnabled(udp, useIpAddressBox.isSelected());
		udpPortLabel.setEnabled(udp && !useIpAddressBox.isSelected());
		cpuUdpLabel.setEnabled(udp);
		
		// The VCI enable label is only active in UDP mode
		if (FirmwareFeatures.Feature.VCI1.isEnabled())
			this.vciEnableLabel.setEnabled(udp);
		
		// Setting IP Address enabled/disabled depending on masterRadio/udpRadio selections.
		if(udp) {
			boolean isUdpUseIpChecked = this.useIpAddressBox.isSelected();
			this.setIpAddressEnabled(!isUdpUseIpChecked);
			ipAddressLabel.setEnabled(!isUdpUseIpChecked);
			
			// Mark the IP address as unused when 'Use IP address and UDP port number from UDP packet' is selected.
			if (isUdpUseIpChecked) {
				dirty = true;
			}
		}
		else {
			// Master targets a remote address, so the IP field is enabled; slave mode and the case
			// with no button selected disable it and mark it unused.
			if(masterRadio.isSelected()) { 
				this.setIpAddressEnabled(true); 
				ipAddressLabel.setEnabled(true); 
			}
			else {
				dirty = true;
				this.setIpAddressEnabled(false);
				ipAddressLabel.setEnabled(false); 
			}
		}
		
	}
	
	
	/**
	 * Looks for another external device whose CPU port equals the given port.
	 * If one is found, its name is appended to the message.
	 * 
	 * @param tcpPort	the port to look for
	 * @param message	receives the name of the conflicting device
	 * @return true if another device already uses the port
	 */
	private boolean findConflictingDevice(Integer tcpPort, StringBuffer message) 
	{
		// A null port has nothing to compare, so false is returned without searching the registry.
		if (tcpPort != null)
		{
			for (AdcCustomProtocolClient device : DeviceRegistry.getInstance().getCpeDevices())
			{
				// don't check my current self
				if (device.getIdNumber() != client.getIdNumber() )
				{
					// Only slave (1) and UDP (2) devices are compared, against their slave CPU
					// port and CPU port respectively, by number alone; devices of any other
					// transport type are passed over. Example: this device asks for 5000 while a
					// UDP device has CPU port 5000, so that device's name is appended and true is
					// returned.
					if (device.getTransportType() == 1)
					{
						if (device.getCpuPortSlave() == tcpPort.intValue())
						{
							message.append(device.getDeviceName());
							// The search stops at the first match, so exactly one name is
							// appended; isConfigured passes a fresh, empty buffer.
							return true;
						}
					}
					else if (device.getTransportType() == 2)
					{
						if (device.getCpuPort() == tcpPort.intValue())
						{
							message.append(device.getDeviceName());
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	private boolean reportDeviceNameConflict(String nameField)
	{
		// Passes no port, so showPortError takes its last branch and shows the invalid-port
		// message with the bounds 1 and 65535 for the named field; the result is always false.
		return showPortError(nameField, null, null);
	}
	
	private boolean reportReservedPortError(String nameField, Integer tcpPort)
	{
		// With a port but no other device, showPortError shows the reserved-port message; the
		// result is always false.
		return showPortError(nameField, tcpPort, null);
	}
	
	private boolean showPortError(String nameField, Integer tcpPort, String otherDevice)
	{	
		// The message is chosen by which arguments are null: port only gives the reserved-port
		// text, port plus device name gives the port-in-use text, and anything else gives the
		// invalid-range text. It always returns false, so callers can assign the result straight
		// to their ok flag.
		if (tcpPort != null && otherDevice == null)
		{
			Dialogs.showErrorIn(
				SwingUtilities.getWindowAncestor(this), 
				Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "RESERVED_PORT_CONFLICT", 
					tcpPort, nameField),
				Resources.getText("apps/uilabels/AdcModuleView","ERROR") 
			);
		}
		else if (tcpPort != null && otherDevice != null)
		{
			Dialogs.showErrorIn(
				SwingUtilities.getWindowAncestor(this), 
				Resources.getText("apps/uilabels/AdcExternalDeviceConfig", 
					"EXISTING_DEVICE_PORT_CONFLICT", tcpPort, nameField, otherDevice),
				Resources.getText("apps/uilabels/AdcModuleView","ERROR") 
			);
		}
		else
		{
			Dialogs.showErrorIn(
				SwingUtilities.getWindowAncestor(this), 
				Resources.getText("apps/uilabels/AdcExternalDeviceConfig",
					"INVALID_PORT_NUMBER", nameField, Integer.valueOf(1), Integer.valueOf(65535)),
				Resources.getText("apps/uilabels/AdcModuleView","ERROR") 
			);
		}
		return false;
	}

	/**
	 * check that the supplied port number is in the range [1,65535]
	 * and show an error dialog if it is not.
	 * 
	 * @param port
	 * @param name		the port description to be shown in the error dialog.
	 * @return true if the port is valid
	 */
	protected boolean checkPort(Integer port, String name)
	{
		boolean ok = true;
		// Example: null or 0 shows the dialog and returns false; 502 passes without a dialog and
		// returns true.
		if (!isValidPort(port))
			ok = reportDeviceNameConflict(name);
		return ok;
	}
	
	@Override
	public boolean isConfigured()
	{
		// Each port check below runs only while ok is still true, so at most one port dialog
		// appears; the IP check sets ok to false without showing any dialog of its own here.
		boolean ok = true;

		// The name is trimmed and lowercased, while registry names are only lowercased, so "Pump1"
		// here clashes with "pump1". Devices sharing this device's id number are skipped, so
		// saving again keeps its own name.
		String nameString = deviceNameField.getText().trim().toLowerCase();
		if (nameString.isEmpty() || 
				DeviceRegistry.getInstance().getCpeDevices().stream().anyMatch
				(dev -> dev.getIdNumber() != client.getIdNumber() && (dev.getDeviceName().toLowerCase()).equals(nameString)))
		{
			Dialogs.showErrorIn(
				SwingUtilities.getWindowAncestor(this),
				Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "DEVICE_NAME_REQUIRED"),
				Resources.getText("apps/uilabels/AdcModuleView","ERROR")
			);
			ok = false;
		}
		
		// Master mode and UDP mode without received values need a valid IP address;
		// with no mode selected the configuration is not valid either.
		if (!slaveRadio.isSelected() && !(udpRadio.isSelected() && useIpAddressBox.isSelected()) &&
				(!hasIpAddress() || (!masterRadio.isSelected() && !(udpRadio.isSelected() && !useIpAddressBox.isSelected()))))
		{
			// For example, master with no valid address fails here, while slave mode, and UDP with
			// the packet box ticked, never do.
			ok = false;
		}
		
		// Checking for connected module port Number duplication
		StringBuffer connectedDevName = new StringBuffer();
		if(ok && masterRadio.isSelected()) {
			// Master mode only range-checks its TCP port; no reserved-port or device conflict
			// check applies to it.
			ok = validateTcpMaster();
		}else if(ok && slaveRadio.isSelected()) {
			// The value is read before validation; if it is out of range, validation fails and ok
			// then skips the reserved and conflict checks.
			Integer cpuTcpPort = getCpuTcpPortValue();
			ok = validateCpuTcpSlave();
			
			// check that this port is not reserved by the system
			if(ok && (AdcSystem.isReservedPort(cpuTcpPort))) {
				ok = reportReservedPortError(getCpuTcpPortName(), cpuTcpPort);
			}

			// check that this port is not being used by another external device
			if (ok && findConflictingDevice(cpuTcpPort, connectedDevName))
			{
				ok = showPortError(getCpuTcpPortName(), cpuTcpPort, connectedDevName.toString());
			}
		} 
		else if(ok && udpRadio.isSelected()) {
			// If use IP address option is not selected then validate the UDP port. 
			if (!useIpAddressBox.isSelected()) ok = validateUdp();
			// The CPU UDP port is always validated in UDP mode, even when the remote address and
			// port come from the received packet.
			if (ok) ok = validateCpuUdp();
			Integer cpuUdpPort = getCpuUdpPortValue();
			
			// check that this port is not reserved by the system
			if(ok && (AdcSystem.isReservedPort(cpuUdpPort)))
			{
				ok = reportReservedPortError(getCpuUdpPortName(), cpuUdpPort);
			}
			// check that this port is not being used by another external device
			if (ok && findConflictingDevice(cpuUdpPort, connectedDevName))
			{
				ok = showPortError(getCpuUdpPortName(), cpuUdpPort, connectedDevName.toString());
			}
		}
		
		return ok;
	}

	@Override
	public List<TagItem> getDataOperands()
	{
	    List<TagItem> list = new ArrayList<>();
		// All eight pickers are listed whatever the mode; getExtraOperands is the mode-dependent
		// list.
		list.add(tcpConnectedCounter);
		list.add(tcpErrorCounter);
		list.add(enableCounter);
		list.add(slaveEnableCounter);
		list.add(messagesSentCounter);
		list.add(messagesReceivedCounter);
		list.add(queueOverflowCounter);
		list.add(pendingInputCounter);
		// Passes the protocolMode value (0, 1 or 2 after loadFromBean) to the hook; the base hook
		// ignores it and returns an empty list.
		list.addAll(getRowsForCpuPort((Integer)protocolMode.getValue()));
		list.addAll(getExtraRows());
		return list;
	}

	@Override
	public StructureChooserPanel getOperand()
	{
	    return statusIndicator;
	}
	
	/**
	 * Returns the enable row of the selected TCP mode, or the extra rows
	 * in UDP mode when VCI is enabled.
	 */
	@Override
	public List<TagItem> getExtraOperands()
	{
		List<TagItem> extraRows = new ArrayList<TagItem>();
		
		if (masterRadio.isSelected())
		{
			extraRows.add(enableCounter);
		}
		else if (slaveRadio.isSelected())
		{
			extraRows.add(slaveEnableCounter);
		}
		else if (FirmwareFeatures.Feature.VCI1.isEnabled()) // udp
		{
			extraRows.addAll(getExtraRows());
		}
		return extraRows;
	}

    @Override
    public AdcModule getModule() {
        return client;
    }

    @Override
    public String getDeviceName() {
        // Only trimmed, so the case typed by the user is kept; case is ignored only in the
        // uniqueness check in isConfigured.
        return ((String) deviceNameField.getValue()).trim();
    }

    @Override
    public void handleReply(Object key, Reply value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public HashMap<ModelKey, HashMap<String, Object>> collectValues(HashMap<ModelKey, HashMap<String, Object>> values) 
    {
    	// Adds or replaces only the entry for this device; other entries already in the passed map
    	// are kept.
    	values.put(client, collectChangedValues());
    	
    	return values;
    }
    
    @Override
    public boolean isComplete()
    {
    	// With the base collectValues, the map always holds this device's entry, so the block
    	// always runs and true is returned even when nothing changed.
    	boolean retval = false;
    	HashMap<ModelKey, HashMap<String, Object>> values = collectValues(new HashMap<ModelKey, HashMap<String, Object>>());
    	
    	if (values.size() > 0)
    	{
    	    // Every edit is made between begin and end, so together they form one compound undo
    	    // step; an edit is recorded only when performEdit reports success.
    	    UndoManager.beginGroup();

    		for (ModelKey vo : values.keySet())
    		{
    			HashMap<String, Object> edits = values.get(vo);
    			// The edited device and the map key are passed separately; with the base
    			// collectValues they are the same object.
    			UndoAction exEdit = new DeviceConfigEdit(client, vo, edits);
        		if (exEdit.performEdit()) UndoManager.addEdit(exEdit); 
    		}

    		UndoManager.endGroup();
    		
    	   retval = true;
    	}
    	
    	return retval;   
    }
    
    public void setIpAddressText(String ipAddress) {
    	// Writes straight to the field without touching enablement or dirty.
    	ipAddressField.setText(ipAddress);
    }
    
    public boolean isDirty() {
    	return this.dirty;
    }
    public void setDirty(boolean d) {
    	this.dirty = d;
    }
    
    @Override
    public ExternalDevice getDataSource() {
        return client;
    }
    
    @Override
    public void setEnabledState(boolean bln) {
        // no-op
    }
    
    @Override
    public Collection<? extends TagItem> getTagComponents() {
        // Copies into a new ArrayList because the list from Arrays.asList is fixed-size and addAll
        // on it would throw.
        List<TagItem> comps = new ArrayList<>(getComponentList());
        comps.addAll(Arrays.asList(
           enableCounter,
           slaveEnableCounter
        ));
        comps.addAll(getExtraRows());
        
        return comps;
    }
    
    public TagDictionary getTemplate() {
        // The same dictionary is also returned by getContext.
        return manager;
    }

	/**
	 * Build the layout for the view
	 */
	private void buildLayout()
	{
		// The grid uses columns 0 and 1 for label/field pairs and column 3 for the status
		// indicator and the counter panel. Mode radio buttons span three columns with a top inset
		// of 10, and their sub-rows are indented by 20.
		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(5, 0, 15, 0));

		// Created empty here; its buttons and values are attached only in loadFromBean.
		protocolMode = new ValueButtonGroup();
	
		add(new JLabel("Device Name"), 
            new GridBagConstraints(
            0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );

		deviceNameField = new ValueTextField();
		deviceNameField.setColumns(12);
		add(deviceNameField, 
            new GridBagConstraints(
           1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
           )
        );
		
		statusIndicator = new StructureChooserPanel(this);
		
		add(statusIndicator, 
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
            )
        );

		add(new JLabel("Ethernet Port"), 
            new GridBagConstraints(
            0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );

		ethernetPortSelector = new ValueComboBox();
		add(ethernetPortSelector, 
           new GridBagConstraints(
           1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
           )
        );
		
		// IP address label, enabled and disabled together with the field.
		ipAddressLabel = new JLabel("Target IP Address");
		add(ipAddressLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		// Each create hook also stores the control in its field, which getPortMappingEntry and the
		// enable, validate and value helpers read directly.
		add(createIpAddressField(), 
            new GridBagConstraints(
            1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );


		// sub-panel with the status counters
		JPanel statsPanel = new JPanel();
		// The counter panel spans six grid rows starting at row 2, so the counters sit beside the
		// address and master-mode rows.
		statsPanel.setLayout(new GridBagLayout());
		add(statsPanel, 
           new GridBagConstraints(
           3, 2, 1, 6, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0
           )
        );
		
		statsPanel.add(new JLabel("TCP Connected"),
            new GridBagConstraints(
            0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        ); 
		tcpConnectedCounter = new TagNamePicker();
		statsPanel.add(tcpConnectedCounter, 
            new GridBagConstraints(
            1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0
            )
        );
		
		statsPanel.add(new JLabel("TCP/IP Error"), 
           new GridBagConstraints(
           0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
           )
        ); 
		tcpErrorCounter = new TagNamePicker();
		statsPanel.add(tcpErrorCounter, 
            new GridBagConstraints(
            1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0
            )
        );

		statsPanel.add(new JLabel("Messages Sent"), 
            new GridBagConstraints(
            0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        ); 
		messagesSentCounter = new TagNamePicker();
		statsPanel.add(messagesSentCounter, 
            new GridBagConstraints(
            1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0
            )
        );

		statsPanel.add(new JLabel("Messages Received"), 
            new GridBagConstraints(
            0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
           )
        );
		messagesReceivedCounter = new TagNamePicker();
		statsPanel.add(messagesReceivedCounter, 
            new GridBagConstraints(
            1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0
            )
        );

		statsPanel.add(new JLabel("Pending Input Messages"), 
            new GridBagConstraints(
            0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
           )
        );
		pendingInputCounter = new TagNamePicker();
		statsPanel.add(pendingInputCounter, 
            new GridBagConstraints(
            1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0
            )
        );

		statsPanel.add(new JLabel("Input Queue Overflow"), 
            new GridBagConstraints(
            0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0
           )
        );
		queueOverflowCounter = new TagNamePicker();
		statsPanel.add(queueOverflowCounter, 
            new GridBagConstraints(
            1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
            )
        );

		// master row
		masterRadio = new JRadioButton("Use TCP - CPU as the Master");
		add(masterRadio, 
           new GridBagConstraints(
           0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0
           )
        );

		tcpPortLabel = new JLabel("TCP Port Number");
		add(tcpPortLabel,
            new GridBagConstraints(
            0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
            )
        );
		add(createTcpPortField(), 
            new GridBagConstraints(
            1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );

		enableLabel = new JLabel("Enable");
		add(enableLabel, 
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
            )
        );
		enableCounter = new TagNamePicker();
		add(enableCounter, 
           new GridBagConstraints(
           1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
           )
        );

		// slave row
		slaveRadio = new JRadioButton("Use TCP - CPU as a Slave");
		add(slaveRadio, 
           new GridBagConstraints(
           0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0
           )
        );

		cpuTcpLabel = new JLabel("CPU Port Number");
		add(cpuTcpLabel, 
            new GridBagConstraints(
            0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
           )
        );
		add(createCpuTcpPortField(), 
            new GridBagConstraints(
            1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );

		slaveEnableLabel = new JLabel("Enable");
		add(slaveEnableLabel, 
            new GridBagConstraints(
            0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
            )
        );
		slaveEnableCounter = new TagNamePicker();
		add(slaveEnableCounter, 
            new GridBagConstraints(
            1, 8, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );

		// udp
		udpRadio = new JRadioButton("Use UDP");
		add(udpRadio, 
            new GridBagConstraints(
            0, 9, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0
           )
        );

		udpPortLabel = new JLabel("UDP Port Number");
		add(udpPortLabel, 
           new GridBagConstraints(
           0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
           )
        );
		add(createUdpPortField(), 
            new GridBagConstraints(
            1, 10, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );

		cpuUdpLabel = new JLabel("CPU Port Number");
		add(cpuUdpLabel, 
            new GridBagConstraints(
            0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
            )
        );
		add(createCpuUdpPortField(), 
            new GridBagConstraints(
            1, 11, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
            )
        );
		
		// Rows 0 to 11 are fixed. With VCI1, the VCI row takes row 12, and the post-increment
		// moves the checkbox to row 13; without VCI1, the checkbox sits on row 12.
		int row = 12;
		// VCI enable row
		if (FirmwareFeatures.Feature.VCI1.isEnabled()){
			this.vciEnableLabel = new JLabel("Enable");
			add(vciEnableLabel, 
                    new GridBagConstraints(
                    0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0
                    )
            );
			add(createVciField(), 
                new GridBagConstraints(
                1, row++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0
                )
            );
		}
		
		// Use IP Address and UDP Port Number from received UDP packet
		useIpAddressBox = new CheckBoxEditor("Use IP Address and UDP Port Number from received UDP packet");
		// Spans all four columns so the long label fits on one row.
		add(useIpAddressBox, 
            new GridBagConstraints(
            0, row, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0
           )
        );
	}

	protected Component createIpAddressField()
	{
		ipAddressField = new IpAddressField();
        ipAddressField.setColumns(12);
    return ipAddressField;
    }
    
    protected Component createTcpPortField()
    {
        // Bounds 1 and 65535 match isValidPort; the name set here is the label shown in this
        // field's error dialogs.
        tcpPortField = new NumberField(true, true, true, 1, 65535);
        tcpPortField.setColumns(6);
        tcpPortField.setName("TCP Port Number");
        return tcpPortField;
    }
    
    protected Component createCpuTcpPortField()
    {
        cpuTcpPortField = new NumberField(true, true, true, 1, 65535);
        // The "(TCP)" prefix tells this name apart from the UDP CPU port in error dialogs.
        cpuTcpPortField.setName("(TCP) CPU Port Number");
        cpuTcpPortField.setColumns(6);
        return cpuTcpPortField;
    }
    
    protected Component createUdpPortField()
    {
        udpPortField = new NumberField(true, true, true, 1, 65535);
        udpPortField.setName("UDP Port Number");
        udpPortField.setColumns(6);
        return udpPortField;
    }
    
    protected Component createCpuUdpPortField()
    {
        cpuUdpPortField = new NumberField(true, true, true, 1, 65535);
        cpuUdpPortField.setName("(UDP) CPU Port Number");
        cpuUdpPortField.setColumns(6);
        return cpuUdpPortField;
    }
    
    protected Component createVciField()
    {
        return null;
    }
    
    protected Map.Entry<List<String>, List<EditorField>> getPortMappingEntry() {
        // Paired by index: the target address binds to "SlaveIpAddress", the TCP CPU port to
        // "CpuPortSlave", and the UDP CPU port to "CpuPort", the same device properties
        // findConflictingDevice compares.
        Stream<String> ks = Stream.of(
            "SlaveIpAddress",
            "CpuPortSlave",
            "UdpPort",
            "CpuPort",
            "TcpPort"
         );
        
        Stream<EditorField> rs = Stream.of(
           ipAddressField,
           cpuTcpPortField,
           udpPortField,
           cpuUdpPortField,
           tcpPortField
        );
        
        return Map.entry(
            ks.collect(Collectors.toList()), 
            rs.collect(Collectors.toList())
        );
   }


	protected void setIpAddressEnabled(boolean enabled)
	{
		ipAddressField.setEnabled(enabled);
	}

	protected void setTcpPortEnabled(boolean enabled)
	{
		tcpPortField.setEnabled(enabled);
	}
    
    protected void setCpuTcpPortEnabled(boolean enabled)
    {
        cpuTcpPortField.setEnabled(enabled);
    }
    
    protected void setUdpEnabled(boolean enabled, boolean useIp)
    {
        // Example: enabled true and useIp true turns the remote UDP port off but keeps the CPU UDP
        // port on.
        udpPortField.setEnabled(enabled && !useIp);
        cpuUdpPortField.setEnabled(enabled);
    }
    
    protected boolean isValidPort(Integer port)
    {
        // Example: null, 0 and 65536 are rejected, and 1 and 65535 are accepted.
        return port != null && port >= 1 && port <= 65535;
    }
    
    protected boolean validateTcpMaster()
    {
        // Each validate helper passes the field's name as the label shown in the invalid-port
        // dialog.
        return checkPort(getTcpPortValue(), tcpPortField.getName());
    }
    
    protected boolean validateCpuTcpSlave()
    {
        return checkPort(getCpuTcpPortValue(), cpuTcpPortField.getName());
    }
    
    protected boolean validateUdp()
    {
        return checkPort(getUdpPortValue(), udpPortField.getName());
    }
    
    protected boolean validateCpuUdp()
    {
        return checkPort(getCpuUdpPortValue(), cpuUdpPortField.getName());
    }
    
    protected Integer getTcpPortValue()
    {
        // These getters feed both the range checks and the reserved and conflict checks in
        // isConfigured.
        return (Integer) tcpPortField.getValue();
    }
    
    protected Integer getCpuTcpPortValue()
    {
        return (Integer) cpuTcpPortField.getValue();
    }
    
    protected Integer getUdpPortValue()
    {
        return (Integer) udpPortField.getValue();
    }
    
    protected Integer getCpuUdpPortValue()
    {
        return (Integer) cpuUdpPortField.getValue();
    }
    
    protected boolean hasIpAddress()
    {
        // Passes this panel to getValidAddress; any non-null result counts as a usable address.
        return ipAddressField.getValidAddress(this) != null;
    }
    
    protected List<TagItem> getRowsForCpuPort(Integer client)
    {
        // The base version ignores the mode value and adds no rows.
        return new ArrayList<>();
    }
    
    protected List<TagItem> getExtraRows()
    {
        // The base version adds no rows; the result is used by getDataOperands, getTagComponents,
        // and getExtraOperands in UDP mode with VCI1.
        return new ArrayList<>();
    }
    
    protected String getCpuTcpPortName()
    {
        // Also used as the field label in the reserved-port and port-in-use dialogs.
        return cpuTcpPortField.getName();
    }
    
    protected String getCpuUdpPortName()
    {
        return cpuUdpPortField.getName();
    }

    @Override
    public BaseTagDictionary getContext() {
        // Returns the dictionary from construction; this compiles only because TagDictionary is
        // assignable to BaseTagDictionary.
        return this.getTemplate();
    }
}
