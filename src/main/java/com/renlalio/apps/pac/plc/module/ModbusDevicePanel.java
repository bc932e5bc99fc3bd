/*
 * Builds and drives the Swing form that edits one AdcModbusDevice, choosing between an Ethernet
 * and a serial connection and binding each setting to a tag picker or editor. The constructor lays
 * out every component, and loadFromBean must then be called to fill the choices, load the device's
 * stored values and wire the radio listeners. The name, item type and component lists describe the
 * same seven tag slots in the same order, so a slot must be changed in all three together.
 * isConfigured validates the entries with error dialogs, and isComplete turns the collected
 * changes into undoable edits. Remote devices also carry a project path whose tag dictionary must
 * be loaded before validation passes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.ModelKey;

import com.renlalio.apps.pac.undoedits.ModbusDeviceEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectDirectoryFilter;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ErrorLogger;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.IpAddressField;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.BaseTagDictionary;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueEditor;
import unnamed.ValueTextField;

/**
 * Acts as the editor for a single Modbus device; the interfaces it implements let the surrounding
 * configuration code read its tag slots, property bindings, data operands and validation state.
 */
public class ModbusDevicePanel extends JPanel implements EthernetConfigurable<ModelKey>, PropertyBinding, ChangeListener, ReplyHandler
{

    /**
     * Device being edited; it is also returned as the data source and the module, and it is the
     * key under which collectEdits stores changes.
     */
    private AdcModbusDevice modbusDevice = null;
    /**
     * tag database
     */
    protected TagDictionary tagDb = null;
    private boolean remote;
    /**
     * Set to true only after the tag dictionary at remoteProjectPath was read successfully; every
     * approved load attempt first resets it to false.
     */
    private boolean remoteLoaded = false;
    /**
     * Path accepted by the last approved load attempt; validateRemoteProject compares it with the
     * field text so that an edited but unloaded path is rejected.
     */
    private String remoteProjectPath = null;
    /**
     * Holds the remote project's tag dictionary, assigned only when a load succeeds.
     */
    private TagDictionary remoteTagDb = null;

    /**
     * When this selector reports that a structure is in use, updateEnabledStates keeps every tag
     * picker disabled whichever port is selected.
     */
    private StructureChooserPanel structureSelector;
    /**
     * group of buttons for selecting the port type - Ethernet or Serial
     */
    private ValueButtonGroup portTypeGroup;

    /**
     * text field for entering the device name
     */
    private ValueTextField deviceNameField;
    /**
     * field for entering the path to the remote project
     */
    private ValueTextField remoteProjectField;
    /**
     * tag pickers for the "TCP Connected" and "TCP/IP Error" tags
     */
    private TagNamePicker tcpConnectedTag;
    private TagNamePicker tcpIpErrorTag;
    /**
     * tag pickers for the Ethernet port settings
     */
    private TagNamePicker tcpPortTag;
    private TagNamePicker slaveNodeTag;
    private TagNamePicker enableTcpConnectTag;
    /**
     * tag picker for entering the slave node for the serial port
     */
    private TagNamePicker serialSlaveNodeTag;
    /**
     * Ethernet radio button
     */
    private JRadioButton ethernetRadio;
    /**
     * serial port radio button
     */
    private JRadioButton serialRadio;
    /**
     * combo box for Ethernet modules
     */
    private ValueComboBox ethernetModuleSelector;
    /**
     * combo box to select the serial port
     */
    private ValueComboBox serialPortSelector;
    
    /**
     * Editor for the target IP address operand; its tag editor fills the first tag slot in
     * getComponentList.
     */
    private ValueEditor<IpAddressField> ipAddressField;
    /**
     * button and listener for opening a remote project
     */
    private JButton readButton;
    /**
     * button and listener for refreshing a remote project
     */
    private JButton refreshButton;
    /**
     * labels for various edit fields
     */
    private JLabel targetIpLabel;
    private JLabel tcpPortLabel;
    private JLabel slaveNodeLabel;
    private JLabel enableTcpLabel;
    private JLabel serialSlaveNodeLabel;
    private JLabel remoteProjectLabel;

    /**
     * labels for "TCP Connected" and "TCP/IP Error" tag names
     */
    private JLabel tcpConnectedLabel, tcpIpErrorLabel;

    /**
     * constructor called when creating a new module
     *
     * @param modbusDevice the modbus device to be edited
     * @param remote true if the module is located on the remote ROC
     */
    public ModbusDevicePanel(AdcModbusDevice modbusDevice, boolean remote)
    {
        // save the reference to the modbus device
        this.modbusDevice = modbusDevice;
        // save whether remote or local
        this.remote = remote;
        // save the local tags
        tagDb = ProjectContext.tagDictionary();
        // initialize the panel
        initLayout(); 
    }

    /**
     * Copies the components into a new ArrayList because getComponentList returns a fixed-size
     * list backed by Arrays.asList.
     */
    @Override
    public Collection<? extends TagItem> getTagComponents()
    {
        return new ArrayList<>(getComponentList());
    }

    public TagDictionary getTagDb()
    {
        return tagDb;
    }

    @Override
    public ExternalDevice getDataSource()
    {
        return modbusDevice;
    }

    /**
     * Recomputes every enable state from the current radio and structure selections.
     */
    @Override
    public void setEnabledState(boolean enabled)
    {
        updateEnabledStates();
    }

    
    /**
     * Each name sits at the same index as its component in getComponentList and its type in
     * getItemTypes, so index 2 is the Ethernet slave node and index 3 is the serial one.
     */
    @Override
    public List<String> getNames()
    {
        ArrayList<String> names = new ArrayList<>();
        names.addAll(Arrays.asList(
                "IP Address",
                "TCP Port Number",
                "Slave Node",
                "Slave Node",
                "Enable TCP Connect",
                "TCP Connnected",
                "TCP/IP Error"));
        return names;
    }

    /**
     * Builds one type map per tag slot, in the order of getNames: string input for the IP, 16-bit
     * numeric input for the port, 8-bit numeric input for both slave nodes, boolean input for
     * enable, boolean output for connected and string output for the error tag.
     */
    @Override
    public List<DataTypeMap> getItemTypes()
    {
        DataTypeMap input = new DataTypeMap(DataType.BOOLEAN_IN,false,false);
        DataTypeMap output = new DataTypeMap(DataType.BOOLEAN_OUT,false,false);
        DataTypeMap numInput1 = new DataTypeMap(DataType.NUMBER_16US_8US_IN, false, false);
        numInput1.addDataType(0x2b);
        DataTypeMap numInput2 = new DataTypeMap(DataType.NUMBER_8BIT_IN, false, false);
        numInput2.addDataType(0x2b);
        DataTypeMap strOut = new DataTypeMap(DataType.STRING_OUT,false,false);
        DataTypeMap strIn = new DataTypeMap(DataType.STRING_IN,false,false);
        ArrayList<DataTypeMap> types = new ArrayList<>();
        // The same numInput2 instance fills both slave node slots, so any change made to one of
        // those entries also affects the other.
        types.addAll(Arrays.asList(strIn,numInput1,numInput2,numInput2,input,output,strOut));
        return types;
    }

    /**
     * Returns the property names and their editor fields as two lists built in matching order, so
     * each name sits at the same position as the editor that holds its value.
     */
    @Override
    public Map.Entry<List<String>, List<EditorField>> getPropertyEntries()
    {
        // collect the properties that are common to the panels
        Stream<String> property = 
                Stream.of("DeviceName","PortSelection","EthernetModuleName","IpAddressTag","TcpPortTag",
                "SlaveEthernetNodeTag","TcpConnectEnableTag","SerialPortName","SlaveSerialNodeTag",
                    "TcpConnectedTag","TcpIpErrorTag");
        Stream<EditorField> panel = 
                Stream.of(deviceNameField, portTypeGroup, ethernetModuleSelector, ipAddressField, tcpPortTag,
                        slaveNodeTag, enableTcpConnectTag, serialPortSelector, serialSlaveNodeTag,
                            tcpConnectedTag, tcpIpErrorTag);
        // if this is a remote panel, add the remote properties
        if (remote)
        {
            // Remote entries are appended after the common ones, which keeps the positions of the
            // eleven shared pairs unchanged.
            Map.Entry<List<String>, List<EditorField>> remoteEntries = getRemoteProjectEntries();
            property = Stream.concat(property, remoteEntries.getKey().stream());
            panel = Stream.concat(panel, remoteEntries.getValue().stream());
        }
        // create and return the entry
        return Map.entry(property.collect(Collectors.toList()), panel.collect(Collectors.toList()));
    }

    /**
     * The order here defines the tag slot indices that getNames and getItemTypes follow, and the
     * serial slave node comes before the enable tag.
     */
    @Override
    public List<TagItem> getComponentList()
    {
        // return a list of the components
        return Arrays.asList(ipAddressField.getTagEditor(), tcpPortTag,
                slaveNodeTag, serialSlaveNodeTag, enableTcpConnectTag,
                tcpConnectedTag, tcpIpErrorTag);
    }

    /**
     * Supplies the single remote-only pair, linking the remote project name property to its text
     * field.
     */
    protected Map.Entry<List<String>, List<EditorField>> getRemoteProjectEntries()
    {
        Stream<String> property = 
                Stream.of("RemoteProjectName");
        Stream<EditorField> panel = 
                Stream.of(remoteProjectField);

        return Map.entry(property.collect(Collectors.toList()), panel.collect(Collectors.toList()));
    }

    /**
     * The radio group, module names and serial port labels are filled before the bean load below,
     * so the loaded values are applied to selectors that already have their entries.
     */
    @Override
    public void loadFromBean()
    {
        // initialize the button group
        JRadioButton[] buttons =
        {
            ethernetRadio, serialRadio
        };
        // Port type values stored in the bean: 0 selects the Ethernet radio and 1 selects the
        // serial radio, matching the button order above.
        Integer[] values =
        {
            0, 1
        };
        portTypeGroup.setItems(Arrays.asList(buttons), Arrays.asList(values));

        // get the list of modbus Ethernet modules
        setEthernetPortNames(ethernetModuleSelector);
        // get the list of modbus serial ports
        List<String> serialPorts = ProjectContext.getAwContext().getOutputPortNames();
        // When the project has no Modbus serial ports, a single explanatory label becomes the only
        // entry, so the combo box is never empty.
        serialPortSelector.setLabelsAsValues(serialPorts.isEmpty()?Arrays.asList("No Modbus Serial Port Configured"):serialPorts);

        // load the values from the bean
        PropertyBinding.super.loadFromBean();

        // set the enable states of the edit fields
        updateEnabledStates();

        // add listeners for the port type selection buttons
        ActionListener listener = (ActionEvent e) ->
        {
            updateEnabledStates();
        };
        // These listeners come in addition to the ones attached in initLayout; each one only
        // recomputes the enable states.
        ethernetRadio.addActionListener(listener);
        serialRadio.addActionListener(listener);

        // set the size of "device name" field
        deviceNameField.setDisplayColumns(16);

        
        // A remote device hides the Ethernet slave node row entirely, and only its visibility
        // changes, not its enable state.
        slaveNodeLabel.setVisible(!remote);
        slaveNodeTag.setVisible(!remote);

        // the remote components are visible if this is a remote module
        remoteProjectLabel.setVisible(remote);
        remoteProjectField.setVisible(remote);
        readButton.setVisible(remote);
        refreshButton.setVisible(remote);

        // load the remote tag database
        if (remote)
            loadRemoteProject(remoteProjectField, false, false);
    }

    /**
     * method to set the edit fields and labels enabled states based on what is
     * selected
     */
    private void updateEnabledStates()
    {
        // set the enabled states of the ethernet fields
        boolean enabled = ethernetRadio.isSelected();
        // Labels and selectors follow the radio alone, whereas each tag picker is also disabled
        // while a structure is in use.
        ethernetModuleSelector.setEnabled(enabled);
        targetIpLabel.setEnabled(enabled);
        // this takes the structure data operand status into account
        ipAddressField.setEnabled(enabled && !structureSelector.isUsingStructure());
        // Every Ethernet row follows the same pattern as the IP row: the label tracks the radio,
        // and the picker tracks the radio and the structure flag.
        tcpPortLabel.setEnabled(enabled);
        tcpPortTag.setEnabled(enabled&& !structureSelector.isUsingStructure());
        slaveNodeLabel.setEnabled(enabled);
        slaveNodeTag.setEnabled(enabled&& !structureSelector.isUsingStructure());
        enableTcpLabel.setEnabled(enabled);
        enableTcpConnectTag.setEnabled(enabled&& !structureSelector.isUsingStructure());

        // set the enabled states of the serial fields
        enabled = serialRadio.isSelected();
        serialPortSelector.setEnabled(enabled);
        serialSlaveNodeLabel.setEnabled(enabled);
        serialSlaveNodeTag.setEnabled(enabled&& !structureSelector.isUsingStructure());

        // the status tags follow the Ethernet selection
        tcpConnectedLabel.setEnabled(ethernetRadio.isSelected());
        // The connected and error status tags are enabled only with Ethernet, even though
        // getDataOperands reports them for either port.
        tcpConnectedTag.setEnabled(ethernetRadio.isSelected()&& !structureSelector.isUsingStructure());
        tcpIpErrorLabel.setEnabled(ethernetRadio.isSelected());
        tcpIpErrorTag.setEnabled(ethernetRadio.isSelected()&& !structureSelector.isUsingStructure());
    }

    /**
     * method to determine whether a change has been made to this panel
     *
     * @return true if any field in the panel has been modified
     */
    public boolean isModified()
    {
        // The inherited field check runs first, and the map of changed values is built only when
        // that check finds nothing.
        boolean modified = hasChanges();
        if (!modified)
        {
            modified = !collectChangedValues().entrySet().isEmpty();
        }
        return modified;
    }

    /**
     * verify that the IP address is valid
     *
     * @return true if the address is valid
     */
    private boolean validateIpAddress()
    {
        // Returns true only for a configured operand; a named tag passes without any range check,
        // while a constant must parse and fall inside the accepted range.
        boolean valid = true;
        // get the address data operand
        AdcDataOperand dataOp = (AdcDataOperand) ipAddressField.getValue();
        //if the data operand is configured, check it
        if (dataOp != null && dataOp.containsTag())
        {
            // get the data operand item
            AdcAbstractTag item = dataOp.getTag();
            // if it is a constant, check it
            if (item.getTagName() == null && item instanceof AdcConstTag)
            {
                // get the value
                String address = IpUtils.normalizeIpv4(((AdcConstTag) item).getConstValue().toString());
                // if the address could be parsed, check its range
                if (address != null)
                {
                    // The normalized address converted to a number must lie between 0x01000000 and
                    // 0xDFFFFFFF inclusive; a value of 0, for example, fails the lower bound and
                    // shows the range error.
                    long ipLong = IpUtils.addressToLong(address);
                    if (ipLong < 0x01000000L || ipLong > 0xDFFFFFFFL)
                    {
                        Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_VALUE_2"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                        valid = false;
                    }
                }
                else
                {
                    // Reached when normalizeIpv4 returns null for the constant text, which means
                    // the text could not be read as an address.
                    Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_FORMAT"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                    valid = false;
                }
            } // end check for constants
        } // end check for a configured operand
        else
        {
            // A missing operand, or one that holds no tag, counts as an empty address and fails
            // validation.
            Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_EMPTY"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
            valid = false;
        }

        // return the status
        return valid;
    }

    /**
     * utility method to try to convert an integer constant value to an {@link Integer} value
     * @param picker tag picker from which to extract a value
     * @return {@code null} if there is no operand or the constant is not a whole number, -1 if
     * the operand is not a constant, otherwise an {@link Integer} with the constant value
     */
    private Integer readIntegerValue(TagNamePicker picker)
    {
        // Returns null when the picker holds no tag or no whole number, -1 when it holds a named
        // tag, and otherwise the parsed literal value.
        Integer value = null;
        AdcDataOperand tag = (AdcDataOperand) picker.getValue();
        if(tag != null && tag.containsTag())
        {
            AdcAbstractTag dataItem = tag.getTag();
            // got a literal, read its value
            if(dataItem.getTagName() == null && dataItem instanceof AdcConstTag)
            {
                // Text that is not a decimal integer, such as 5.5, leaves null, so the validator
                // that called this method shows its range error.
                try
                {
                    value = Integer.valueOf(((AdcConstTag) dataItem).getConstText());
                }
                catch (NumberFormatException e)
                {
                    value = null;
                }
            }
            else
            {
                // a named tag is marked with -1
                value = Integer.parseInt("-1");
            }
        }
        return value;
    }
    /**
     * validate the entry in a TCP port selection tag. Note: TCP ports must be in
     * the range from 1 to 65535, inclusive.
     *
     * @param picker the picker to be checked
     *
     * @return true if the port number is valid
     */
    private boolean validatePortNumber(TagNamePicker picker)
    {
        boolean valid = true;
        // Trace of the check below: null fails, -1 (a named tag) passes, 0 fails, 502 passes, and
        // 70000 fails because it is above 65535.
        Integer value = readIntegerValue(picker);
        // report an error if the entry is empty or a constant out of range; named tags (-1) are accepted
        if((value == null || value != -1) && (value == null || value < 1 || value > 65535))
        {
            Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "INVALID_PORT_NUMBER", picker.getName(), 1, 65535), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
            valid = false;
        }
        return valid;
    }
    
    /**
     * validate the entry in a slave node selection tag. Note: for RTU (serial)
     * devices the number must be in the range from 1 to 247; for TCP/IP devices
     * the address must be from 1 to 255. The parameter {@code nodeType} indicates
     * which type of node to validate.
     *
     * @param picker the picker to be checked
     * @param nodeType the node type to be checked
     *
     * @return true if the port number is valid
     */
    private boolean validateNodeNumber(TagNamePicker picker, int nodeType)
    {
        boolean valid = true;
        // get the max node number
        int nodeNbr = nodeType == 0 ? 255 : 247;
        // The limit is 255 for nodeType 0 (Ethernet) and 247 otherwise, so a serial value of 250
        // fails here while the same value passes for Ethernet; null fails and -1 passes, as in
        // validatePortNumber.
        Integer value = readIntegerValue(picker);

        // report an error if the entry is empty or a constant out of range; named tags (-1) are accepted
        if((value == null || value != -1) && (value == null || value < 1 || value > nodeNbr))
        {
            Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "INVALID_NODE_NUMBER", picker.getName(), 1, nodeNbr),
                    Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
            valid = false;
        }
        return valid;
    }

    /**
     * method invoked to check the TCP Port Number field entry
     * @return true if the port number is valid
     */
    private boolean validateTcpPort()
    {
        // Checks the Ethernet TCP port picker against the range 1 to 65535.
        return validatePortNumber(tcpPortTag);
    }

    /**
     * method invoked to check the Slave Node field entry
     * @return true if the slave node number is valid
     */
    private boolean validateSlaveNode()
    {
        // Type 0 selects the Ethernet upper limit of 255.
        return validateNodeNumber(slaveNodeTag, 0);
    }

    /**
     * method invoked to check the Enable TCP field entry
     * @return true if the enable TCP tag is valid
     */
    private boolean validateEnableTcp()
    {
        // Only checks that a tag was chosen, because this picker takes a tag rather than a number.
        boolean valid = true;

        // make sure this entry is not empty
        if (enableTcpConnectTag.getSelectedItem() == null || enableTcpConnectTag.getSelectedItem().equals(""))
        {
            // The dialog text receives the field label as a parameter, since this picker is
            // validated by hand and not through picker.getName().
            Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "REQUIRED_TAG_ERROR", "Enable TCP Connect"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
            valid = false;
        }
        return valid;
    }
    
    /**
     * method invoked to check the Slave Node field entry
     * @return true if the slave node number is valid
     */
    private boolean validateSerialSlaveNode()
    {
        // Type 1 selects the serial upper limit of 247.
        return validateNodeNumber(serialSlaveNodeTag, 1);
    }

    /**
     * method invoked to check the remote project info
     * @return {@code true} if the remote project info is valid
     */
    private boolean validateRemoteProject()
    {
        // Always passes for a local device; a remote device passes only when its project has been
        // loaded and the loaded path still equals the field text.
        boolean valid = true;
        if (remote && (!remoteLoaded || (remoteLoaded && (!remoteProjectPath.equals(remoteProjectField.getValue().toString()) || remoteProjectPath == null))))
        {
            JOptionPane.showMessageDialog(this, "A remote project must be loaded.", "Error", JOptionPane.ERROR_MESSAGE);
            valid = false;
        }
        return valid;
    }

    /**
     * method to determine if this panel contains a configured device
     *
     * @return true if a device has been configured correctly
     */
    @Override
    public boolean isConfigured()
    {
        // The device name is trimmed and lower-cased, then compared with every registered Modbus
        // device except the one with this device's id, so "Pump1" is rejected when another device
        // is named "pump1".
        boolean configured = true;
        // trim the name of the device to enable catching empty names
        final String deviceName = deviceNameField.getText().trim().toLowerCase();
        // make sure there is a unique name
        if (deviceName.isEmpty() || DeviceRegistry.getInstance().getMBusDevices().stream().anyMatch((t) -> (t.getIdNumber() != modbusDevice.getIdNumber() && t.getDeviceName().toLowerCase().equals(deviceName))))
        {
            // A blank name and a duplicate name share the same error message.
            Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "DEVICE_NAME_REQUIRED"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
            configured = false;
        }
        // next, validate depending on the chosen physical port
        if (configured)
        {
            // Only the fields of the selected port are checked; the other port's entries may stay
            // empty.
            if (ethernetRadio.isSelected())
            {
                // The && chain stops at the first failure, so the user sees at most one error
                // dialog per attempt.
                configured = validateIpAddress() && validateTcpPort() && (remote || validateSlaveNode()) && validateEnableTcp();
            }
            else
            {
                // In serial mode, only the serial slave node is checked, against the limit of 247.
                configured = validateSerialSlaveNode();
            }
        }

        // the remote project is validated only for remote devices
        return configured && validateRemoteProject();
    }

    
    /**
     * method to collect the edits that have been made to the modbus device
     *
     * @param edits the edits map to which the set is to be added
     *
     * @return the original set with the new set added in
     */
    public HashMap<ModelKey, HashMap<String, Object>> collectEdits(HashMap<ModelKey, HashMap<String, Object>> edits)
    {
        // Adds nothing when the panel is unchanged; otherwise it puts one entry keyed by the
        // device, which replaces any earlier entry for that device in the map.
        if (isModified())
        {
            HashMap<String, Object> changes = collectChangedValues();
            // The changes are gathered again here, even when isModified already gathered them for
            // its own test.
            edits.put(modbusDevice, changes);
        }
        return edits;
    }

    @Override
    public List<TagItem> getDataOperands()
    {
        // create a list of the data operands
        ArrayList<TagItem> operands = new ArrayList<>();
        // if Ethernet is selected, include the Ethernet operands
        if (ethernetRadio.isSelected())
        {
            // In Ethernet mode, the IP editor itself is reported rather than its tag editor,
            // unlike in getComponentList.
            operands.add(ipAddressField);
            operands.add(tcpPortTag);
            operands.add(slaveNodeTag);
            operands.add(enableTcpConnectTag);
        }
        else // serial is selected
        {
            // In serial mode, the Ethernet pickers are left out, so their contents are not
            // reported as operands.
            operands.add(serialSlaveNodeTag);
        }
        // include the common operands
        operands.add(tcpConnectedTag);
        // The two status tags are appended for both port types.
        operands.add(tcpIpErrorTag);

        return operands;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void handleReply(Object source, Reply reply)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * listener action handler for remote project open and refresh buttons
     *
     * @param doOpen true to open a new project, false to refresh the current
     * project
     */
    void onRemoteProjectAction(boolean doOpen)
    {
        // Both buttons route through here; Read opens a chooser and Refresh reloads the path
        // already in the field.
        openRemoteProject(remoteProjectField, doOpen);
        // The tooltip shows the field's full text, which may be longer than the 30 visible
        // columns.
        remoteProjectField.setToolTipText(remoteProjectField.getText());
    }

    /**
     * method to open the remote project - either by opening a file chooser if
     * doing an open, or just get the current project path from the edit field
     * if refreshing
     *
     * @param remoteProjectField the field containing the project path
     * @param doOpen true if performing an open; otherwise performing a refresh
     */
    void openRemoteProject(EditorField remoteProjectField, boolean doOpen)
    {
        // User-driven loads always show error and warning dialogs, unlike the silent reload that
        // loadFromBean performs.
        loadRemoteProject(remoteProjectField, doOpen, true);
    }

    /**
     * Loads the tag dictionary of a remote project, either from a chosen file or from the field's
     * current path, and updates the loaded flag, the path and the stored dictionary.
     */
    void loadRemoteProject(EditorField remoteProjectField, boolean doOpen, boolean displayMessages)
    {
        // The status starts as approved, so a refresh skips the chooser and goes straight to
        // loading the field's path.
        int status = JFileChooser.APPROVE_OPTION;
        // The field value is cast to String, so the field must hold a string at this point.
        File projectDir = new File((String) remoteProjectField.getValue());

        String appUi = "apps/uilabels/AdcActionMessages";
        if (doOpen)
        {
            // prompt the user for the location of the remote project
            String remoteProjPath = AppSettings.getProjectDir();
            // The chooser starts in the application's project directory and uses the shared open
            // icon.
            SwitchInputField projectPicker = new SwitchInputField(remoteProjPath, Resources.loadImageResource("apps/images/open.png"));
            // set the filter to select only project directories
            projectPicker.setFileFilter(new ProjectDirectoryFilter());
            projectPicker.setDialogType(JFileChooser.OPEN_DIALOG);
            // set the dialog title
            projectPicker.setDialogTitle(Resources.getText(appUi, "SELECT_PROJ_DIR"));
            // get the user's selection
            status = projectPicker.showOpenDialog(this);
            // When the user cancels, the status is not APPROVE_OPTION and the block below is
            // skipped, which leaves the earlier path and loaded state unchanged.
            projectDir = projectPicker.getSelectedFile();
        }

        // Everything below runs only for an approved choice or a refresh.
        if (status == JFileChooser.APPROVE_OPTION)
        {
            // save the file path string
            remoteProjectPath = projectDir.getPath();
            // Cleared before any check, so every failure path below leaves the project marked as
            // not loaded, and validateRemoteProject then rejects it.
            remoteLoaded = false;
            // A blank path gives an error dialog only when messages are enabled; the path is still
            // recorded in remoteProjectPath.
            if (remoteProjectPath.trim().isEmpty())
            {
                if (displayMessages)
                {
                    // notify the user that the location must be specified
                    Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView", "REMOTE_LOC_NOT_SPECIFIED"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                }
            }
            else // have a non-empty path - make sure its readable
            {
                // test whether this is a readable file
                if (projectDir.isFile() && projectDir.canRead())
                {
                    // The chosen path must name a regular file that can be read; otherwise only
                    // the warning branch below runs.
                    try
                    {
                        // disable editing during load
                        this.setEnabled(false);
                        // completion status
                        boolean success = true;

                        // update the edit field value
                        remoteProjectField.updateValue(remoteProjectPath);

                        // load the tag database of the remote project
                        TagDictionary globalTags = ProjectContext.createTagDictionary(remoteProjectPath);
                        // restore editing
                        this.setEnabled(true);

                        // A null dictionary from createTagDictionary counts as a failed read.
                        if (globalTags == null)
                        {
                            if (displayMessages)
                            {
                                // notify the user of the problem
                                Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView", "REMOTE_TAGDB_NOT_READ"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                            }
                            // Nothing else is changed on failure, so remoteTagDb keeps whatever an
                            // earlier successful load stored.
                            success = false;
                        }

                        // check for success
                        if (success)
                        {
                            // success: save the remote project state and its tags
                            remoteLoaded = true;
                            // The dictionary is stored only together with the true flag, so
                            // remoteTagDb always comes from a successful load.
                            remoteTagDb = globalTags;
                        }

                    }
                    catch (Exception ex)
                    {
                        // An exception during the load is logged and not rethrown, which leaves
                        // remoteLoaded false.
                        ErrorLogger.log(ex);
                    }
                    finally
                    {
                        // restore editing
                        this.setEnabled(true);
                    }
                }
                else
                {
                    // A silent reload shows nothing for an unreadable path, and the project simply
                    // stays unloaded.
                    if (displayMessages)
                    {
                        // notify the user that the project cannot be read
                        Dialogs.showWarningIn(this, Resources.getText(appUi, "ERROR_READ_DIR", remoteProjectPath), "Warning - " + Resources.getText(appUi, "CANNOT_READ"));
                    }
                }
            }

            if (remoteLoaded)
            {
                
            }
        }
    }

    /**
     * Builds every component on a GridBagLayout; for example, the row counter runs 1 for the name,
     * 2 for the Ethernet radio, 3 to 6 for the Ethernet block, 7 for the serial radio, 8 for the
     * serial node and 9 for the remote project.
     */
    private void initLayout()
    {
        // set the layout and border of the panel
        this.setLayout(new GridBagLayout());
        this.setBorder(new EmptyBorder(5, 0, 5, 0));
        // instantiate the new button group
        portTypeGroup = new ValueButtonGroup();

        // add the structure selector panel                
        // instantiate the selector panel
        structureSelector = new StructureChooserPanel(this);
        // The structure selector takes row 0 across all four columns, which is why the field rows
        // start at 1.
        add(structureSelector, new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        // This counter is advanced with row++ after each full row; blocks that span several rows
        // advance it by hand.
        int row = 1;
        add(new JLabel("Device Name"), new GridBagConstraints(0, row, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        // add the field for the device name
        deviceNameField = new ValueTextField(20);
        // After this line, row becomes 2, where the status panel and the Ethernet radio share the
        // same row.
        add(deviceNameField, new GridBagConstraints(1, row++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

        // add the components for the "tcp connected" and "tcp/ip error"
        JPanel statusPanel = new JPanel(new GridBagLayout());
        tcpConnectedLabel = new JLabel("TCP Connected");
        statusPanel.add(tcpConnectedLabel, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpConnectedTag = new TagNamePicker();
        statusPanel.add(tcpConnectedTag, new GridBagConstraints(1, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        tcpIpErrorLabel = new JLabel("TCP/IP Error");
        statusPanel.add(tcpIpErrorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        tcpIpErrorTag = new TagNamePicker();
        statusPanel.add(tcpIpErrorTag, new GridBagConstraints(1, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The status panel sits in columns 2 and 3 and spans rows 2 and 3, to the right of the
        // Ethernet controls.
        add(statusPanel, new GridBagConstraints(2, row, 2, 2, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // add the radio button for selecting an ethernet port
        ethernetRadio = new JRadioButton("Ethernet");
        // Ethernet starts selected, but the radios are added to portTypeGroup only when
        // loadFromBean calls setItems.
        ethernetRadio.setSelected(true);
        ethernetRadio.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // update the enable states for the fields
                updateEnabledStates();
            }
        });
        add(ethernetRadio, new GridBagConstraints(0, row, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // The module selector is still filled and enabled in step with the radio, but it is hidden
        // right after being added.
        ethernetModuleSelector = new ValueComboBox();
        add(ethernetModuleSelector, new GridBagConstraints(1, row++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // hide the Ethernet module selector
        ethernetModuleSelector.setVisible(false);

        JPanel buttonsPanel = new JPanel(new GridBagLayout());
        // The panel names Ethernet and Serial identify the two indented blocks, whose entries are
        // counted by comp and srComp.
        buttonsPanel.setName("Ethernet");

        int comp = 0;
        targetIpLabel = new JLabel("Target IP Address");
        buttonsPanel.add(targetIpLabel, new GridBagConstraints(0, comp, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        ipAddressField = new ValueEditor<>(new IpAddressField(), "IP", true, false);
        buttonsPanel.add(ipAddressField, new GridBagConstraints(1, comp++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        tcpPortLabel = new JLabel("TCP Port Number");
        buttonsPanel.add(tcpPortLabel, new GridBagConstraints(0, comp, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpPortTag = new TagNamePicker();
        buttonsPanel.add(tcpPortTag, new GridBagConstraints(1, comp++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        String slaveEthernetNodeLabel = "Slave Node";
        slaveNodeLabel = new JLabel(slaveEthernetNodeLabel);
        buttonsPanel.add(slaveNodeLabel, new GridBagConstraints(0, comp, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        slaveNodeTag = new TagNamePicker();
        buttonsPanel.add(slaveNodeTag, new GridBagConstraints(1, comp++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        enableTcpLabel = new JLabel("Enable TCP Connect");
        buttonsPanel.add(enableTcpLabel, new GridBagConstraints(0, comp, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        enableTcpConnectTag = new TagNamePicker();
        buttonsPanel.add(enableTcpConnectTag, new GridBagConstraints(1, comp++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // The Ethernet block starts at row 3, spans four grid rows and is indented 25 pixels
        // beneath its radio.
        add(buttonsPanel, new GridBagConstraints(0, row, 2, 4, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

        // Skips past the four rows taken by the Ethernet block, so the serial radio lands on row
        // 7.
        row += 4;
        // add the radio button for selecting a serial port
        serialRadio = new JRadioButton("Serial Port");
        serialRadio.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // update the enable states for the fields
                updateEnabledStates();
            }
        });
        // The serial radio starts unselected; choosing it calls updateEnabledStates, which turns
        // the serial fields on and the Ethernet fields off.
        add(serialRadio, new GridBagConstraints(0, row, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialPortSelector = new ValueComboBox();
        add(serialPortSelector, new GridBagConstraints(1, row++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JPanel buttonsPanel2 = new JPanel(new GridBagLayout());
        buttonsPanel2.setName("Serial");

        int srComp = 0;
        serialSlaveNodeLabel = new JLabel(slaveEthernetNodeLabel);
        serialSlaveNodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // Taking the preferred size of the Enable TCP label lines up the serial label's right edge
        // with the Ethernet labels above it, since both blocks share the same indent.
        serialSlaveNodeLabel.setPreferredSize(enableTcpLabel.getPreferredSize());
        buttonsPanel2.add(serialSlaveNodeLabel, new GridBagConstraints(0, srComp, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialSlaveNodeTag = new TagNamePicker();
        buttonsPanel2.add(serialSlaveNodeTag, new GridBagConstraints(1, srComp++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // The serial block takes the single row 8 and leaves row 9 for the remote project
        // controls.
        add(buttonsPanel2, new GridBagConstraints(0, row++, 2, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

        remoteProjectLabel = new JLabel("Remote Project");
        // These controls are always built, and loadFromBean shows them only for a remote device.
        add(remoteProjectLabel, new GridBagConstraints(0, row, 1, 1, 0.0f, 0.0f, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        remoteProjectField = new ValueTextField(30);
        editPanel.add(remoteProjectField);
        readButton = new JButton("Read");
        readButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onRemoteProjectAction(true);
            }
        });
        editPanel.add(readButton);
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onRemoteProjectAction(false);
            }
        });
        editPanel.add(refreshButton);
        // The path field and both buttons share one flow panel spanning columns 1 to 3, next to
        // the label in column 0.
        add(editPanel, new GridBagConstraints(1, row, 3, 1, 0.0f, 0.0f, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    }

    /**
     * Returns true whenever edits were collected, even if none of them was applied and added to
     * the undo history.
     */
    @Override
    public boolean isComplete()
    {
        boolean modified = false;
        // collect the edits
        HashMap<ModelKey, HashMap<String, Object>> edits = collectEdits(new HashMap<>());
        // check for changes
        if (edits.size() > 0)
        {
            // The compound edit groups all actions of one completion into a single undo step.
            UndoManager.beginGroup();
            for (ModelKey item : edits.keySet())
            {
                HashMap<String, Object> changes = edits.get(item);
                UndoAction action = new ModbusDeviceEdit(modbusDevice,
                        item, changes);
                // Only an action whose performEdit returns true is added to the undo manager.
                if (action.performEdit())
                {
                    UndoManager.addEdit(action);
                }
            }
            // The compound edit is closed after the loop, whatever the outcome of each individual
            // action.
            UndoManager.endGroup();
            // indicate success
            modified = true;
        }
        return modified;
    }

    @Override
    public AdcModule getModule()
    {
        return modbusDevice;
    }

    /**
     * Reads the raw field value, which must be a String, and trims it just as isConfigured does
     * before its checks.
     */
    @Override
    public String getDeviceName()
    {
        return ((String) deviceNameField.getValue()).trim();
    }

    @Override
    public StructureChooserPanel getOperand()
    {
        return structureSelector;
    }

    @Override
    public BaseTagDictionary getContext()
    {
       // The context is always the local project's dictionary, even when a remote project has been
       // loaded.
       return getTagDb();
    }
}
