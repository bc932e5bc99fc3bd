/*
 * Builds the Swing form for one Ethernet/IP message: tag pickers for the enable flag, the
 * connection online flag and three status fields, the RPI time, routing with a slot number,
 * application type choices and, when a subclass supplies them, tabs holding the input, output and
 * config data sub-panels. The constructor builds the components, loads them from the message and,
 * when asked, populates the sub-panels. Editing follows a fixed cycle: verify checks the enable
 * tag and the RPI range and may ask the user for confirmation, and then collectChanges records
 * only the edited fields in a change set keyed by the message. The name, type and operand lists it
 * returns are matched by position, and subclasses extend them in step.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.PropertyBinding;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import unnamed.BaseTagDictionary;
import unnamed.CheckBoxEditor;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;

/**
 * Message panel for Ethernet/IP message definitions.
 */
public abstract class EthernetIPMessagePanel
        extends JPanel implements ValueChangeListener, ModuleConfigurable,
        PropertyBinding {

    /** Selects the T->O (Input) tab, first in sequence */
    protected static int inputTabIndex = 0;

    /** Selects the O->T (Output) tab, second in sequence */
    protected static int outputTabIndex = 1;

    /** Selects the Config tab, last in sequence */
    protected static int configTabIndex = 2;

    /** Controls whether a warning is needed for an RPI value change */
    private static boolean showRpiWarning = true;

    /** The Ethernet message instance */
    private AdcEthernetIPMessage message = null;

    /** Local reference for method brevity */
    private TagDictionary tagContext = null;

    /** Input bind handler, if supported */
    private PropertyBinding owner = null;

    /** Editor for the routing enable option */
    private CheckBoxEditor routingEnableBox;

    /** Optional slot editor label, can be disabled */
    private JLabel slotLabel;

    /** Field for locating the connection active flag */
    private TagNamePicker connectionActiveEditor;

    /** Field for locating the message enable flag */
    private TagNamePicker enableEditor;

    /** Field for locating the extended status code */
    private TagNamePicker extendedStatusEditor;

    /** Field for locating the general status code */
    private TagNamePicker generalStatusEditor;

    /** Field for locating the status description string */
    private TagNamePicker statusDescriptionEditor;

    /** The RPI time for the message */
    private NumberField rpiTimeEditor;

    /** Optional slot value, which can be disabled */
    private NumberField slotNumberEditor;

    /** The application type editor */
    private ValueButtonGroup applicationTypeEditor;

    /** Optional RPI time panel */
    private JPanel rpiPanel;

    /** Optional application type specification panel */
    private JPanel applicationTypePanel;

    /**
     * Creates a panel for the specified message definition.
     *
     * @param message  the AdcEthernetIPMessage instance
     * @param owner  the bind handler, if supported
     * @param populate  determines whether deep panel population occurs
     */
    public EthernetIPMessagePanel(AdcEthernetIPMessage message,
            PropertyBinding owner, boolean populate) {

        // The owner must be set before loadFromBean runs, because getOperand, which that method
        // calls when tabs are added, forwards to it.
        this.owner = owner;
        this.message = message;
        tagContext = ProjectContext.tagDictionary();

        // The order matters: the components must exist before loadFromBean writes message values
        // into them and adds the tab pane.
        buildComponents();
        refreshComponents();
        loadFromBean();

        // Populate fields in all sub-panels
        if (populate) {
            // Sub-panels are populated only when populate is true; a null sub-panel list is
            // wrapped in a one-element Stream and filtered out, so it causes no failure.
            updateValues();
            Stream.of(getSubPanels()).filter(panels -> panels != null)
                    .flatMap(panels -> panels.stream())
                    .forEach(subPanel -> subPanel.updateValues());
        }
    }

    /**
     * Returns the Ethernet message configuration instance.
     *
     * @return the message instance
     */
    protected AdcEthernetIPMessage getMessage() {
        return message;
    }

    /**
     * Returns the Ethernet/IP message name, if available.
     *
     * @return the message name
     */
    public String getMessageName() {

        // A placeholder name is returned when no message is attached.
        return message != null ? message.getName() :
                "<No Message Name>";
    }

    /**
     * Sets the slot controls enable state.
     *
     * @param state  true to enable
     */
    private void setSlotControlsEnabled(boolean state) {

        // The label and the field are toggled together, so the slot row is always enabled or
        // disabled as a unit.
        slotLabel.setEnabled(state);
        slotNumberEditor.setEnabled(state);
    }

    /**
     * Returns any tabbed input panels.
     *
     * @return the T->O (Input) and O->T (Output) message data panels,
     * and also the Config data panel, in order
     */
    protected List<EthernetIpMessageDataPanel> getSubPanels() {
        // Null by default, meaning no data tabs, and loadFromBean then hides the application type
        // panel. A subclass that returns three or more panels gets the tabbed layout, picked by
        // the tab index fields.
        return null;
    }

    /**
     * Indicates whether the message supports the RPI time.
     *
     * @return true if the RPI time is settable
     */
    protected boolean supportsRpiTime() {
        // A subclass that returns false hides the RPI panel and leaves the RPI out of
        // verification, change detection and change collection.
        return true;
    }

    /**
     * Indicates whether routing is enabled.
     *
     * @return true if routing enabled
     */
    protected boolean isRoutingEnabled() {

        // Reads the checkbox's current state, which can differ from the stored message until
        // changes are collected.
        return routingEnableBox.isSelected();
    }

    @Override
    public void setEnabledState(boolean isEnabled) {
        // No action needed
    }

    /**
     * Returns the tag context for this panel.
     *
     * @return the tag context
     */
    public TagDictionary getTagContext() {
        // Returns the dictionary captured once in the constructor rather than querying
        // ProjectContext on each call.
        return tagContext;
    }

    /**
     * Returns the data source for any tags contained in this editor.
     *
     * @return the owner's data source
     */
    @Override
    public ExternalDevice getDataSource() {
        // Forwards to the owner, so it needs a non-null owner.
        return owner.getDataSource();
    }

    /**
     * Returns the owner's structure chooser.
     *
     * @return the structure chooser
     */
    @Override
    public StructureChooserPanel getOperand() {
        return owner.getOperand();
    }

    /**
     * Returns all valid field editors.
     * @return the list of editors
     */
    public List<TagItem> getDataEditors() {
        // Delegates to getDataOperands, so a subclass override of that method also changes this
        // list.
        return getDataOperands();
    }

    /**
     * Returns the list of item names.
     *
     * @return the list of names
     */
    @Override
    public List<String> getNames() {
        // The order must match getItemTypes and getDataOperands, because callers pair the three
        // lists by position.
        String[] names = {"Enable", "Connection OnLine", "Extended Status",
            "General Status", "Status Description"};
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Returns the list of item data type selectors.
     *
     * @return the data type selectors
     */
    @Override
    public List<DataTypeMap> getItemTypes() {
        // The five maps line up by position with getNames: enable is a boolean input, connection
        // online a boolean output, extended status the trimmed integer code list, general status
        // an integer output and status description a string output.
        DataTypeMap boolInput = new DataTypeMap(DataType.BOOLEAN_IN, false,
                false);
        DataTypeMap boolOutput = new DataTypeMap(DataType.BOOLEAN_OUT, false,
                false);

        // Copy integer type list to allow mutation, and remove type 175
        List<Integer> types = new ArrayList<>();
        // The codes are copied into a new list, so the removal below never touches the list
        // returned by INTEGER_1D.
        types.addAll(DataType.INTEGER_1D.getDataTypes());
        int index = 0;
        for (Integer typeCode : types) {
            if (typeCode == 175) {
                // Passing the int index selects remove(int), which removes by position rather than
                // by value, and the break ends the loop right away so iteration never continues
                // over the modified list.
                types.remove(index);
                break;
            }
            index++;
        }
        DataTypeMap statusInput = new DataTypeMap(types);
        statusInput.setDefaultAllowed(false);
        statusInput.setDefaultType(35);

        DataTypeMap instanceOutput = new DataTypeMap(DataType.INTEGER_OUT,
                false, false);
        DataTypeMap statusOutput = new DataTypeMap(DataType.STRING_OUT, false,
                false);
        DataTypeMap[] types2 = {boolInput, boolOutput, statusInput,
            instanceOutput, statusOutput};
        return new ArrayList<>(Arrays.asList(types2));
    }

    /**
     * Returns a list of all module components that have remote I/O slot
     * indices.
     *
     * @return  the map of indexed components
     */
    @Override
    public Map<Integer, TagItem> getIndexedComponents() {
         // Each message takes a block of five indices, starting at 4 for message id 1: id 1 maps
         // enable to 4, connection online to 5, general status to 7 and status description to 8,
         // and id 2 starts at 9. Index + 2 has no entry in this map.
         int index = (getMessage().getMessageId() - 1) * 5 + 4;
         return Map.of(index, enableEditor, index + 1, connectionActiveEditor,
                 index + 3, generalStatusEditor, index + 4,
                 statusDescriptionEditor);
    }

    /**
     * Loads UI fields with bean data.
     */
    @Override
    public void loadFromBean() {
        // Message values are loaded first, and only then are the optional tabs added and the
        // application type and RPI panels shown or hidden.
        loadFromMessage();

        // Add any master panels
        List<EthernetIpMessageDataPanel> subPanels = getSubPanels();
        // With fewer than three sub-panels, including none, no tabs are added and the application
        // type choice is hidden.
        if (subPanels != null && subPanels.size() >= 3) {
            JideTabbedPane tabs = new JideTabbedPane();
            tabs.setTabPlacement(JideTabbedPane.TOP);
            tabs.add("T->O (INPUT)", subPanels.get(inputTabIndex));
            tabs.add("O->T (OUTPUT)", subPanels.get(outputTabIndex));
            tabs.add("CONFIG DATA", subPanels.get(configTabIndex));
            add(tabs, BorderLayout.CENTER);

            // If a standard application, freeze the application type
            if (!message.isGeneric()) {
                // For a non-generic message every radio button on the application type panel is
                // disabled, so the loaded type cannot be edited.
                Stream.of(applicationTypePanel.getComponents())
                        .filter(comp -> comp instanceof JRadioButton)
                        .forEach(box -> box.setEnabled(false));
            }

            // Fires a change for the loaded application type so a subclass that overrides
            // valueChanged can react to it; in this class both calls do nothing.
            valueChanged(applicationTypeEditor, null);
            setEnabledState(getOperand().isUsingStructure());
        } else {
            applicationTypePanel.setVisible(false);
        }

        // Hide RpiTime if not supported
        if (!supportsRpiTime()) {
            rpiPanel.setVisible(false);
        }
    }

    /**
     * Loads fields from message member values.
     */
    private void loadFromMessage() {

        applicationTypeEditor.setNewValue(message.getApplicationType());

        // Load network routing info, if any
        routingEnableBox.setNewValue(message.getRoutingEnable());
        // The slot controls are set from the loaded routing flag here rather than relying on
        // onRoutingToggled.
        setSlotControlsEnabled(routingEnableBox.isSelected());
        slotNumberEditor.setNewValue(message.getSlotNumber());
        rpiTimeEditor.setNewValue(message.getRPITime());

        // Load panel or base fields with values
        connectionActiveEditor.setNewValue(message.getConnectionActive());
        enableEditor.setNewValue(message.getEnable());
        generalStatusEditor.setNewValue(message.getGeneralStatus());
        statusDescriptionEditor.setNewValue(message.getStatusDescription());
        extendedStatusEditor.setNewValue(message.getExtendedStatus());
    }

    /**
     * Unless suppressed, displays a warning message and obtains user
     * confirmation of an RPI time change.
     *
     * @return true if the change is confirmed or the warning is suppressed
     */
    protected boolean confirmRpiChange() {

        // Starts as not rejected, so when the warning is suppressed the method returns true
        // without showing anything.
        boolean doReset = false;
        if (showRpiWarning) {
            String warning = Resources.getText("apps/uilabels/" +
                    "AdcEthernetIPConfig", "WARN_RPI_VALUE");
            DontShowAgainPanel checkMessagePane = new DontShowAgainPanel(
                    warning);
            // Cancel and closing the dialog both count as rejection, because only OK_OPTION
            // confirms.
            int result = JOptionPane.showConfirmDialog(this,
                    checkMessagePane, "Warning - RPI Value Change",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            // The flag is static, so ticking the don't-show-again box suppresses the warning for
            // every message panel from then on, whatever answer is given; once it is false,
            // nothing here sets it back to true.
            showRpiWarning = !checkMessagePane.isDontShowAgain();

            // Any answer other than OK rejects the change
            doReset = (result != JOptionPane.OK_OPTION);
        }
        return !doReset;
    }

    /**
     * Clears any panel display state following a selection change.
     */
    public void clearState() {
        // No default action needed
    }

    /**
     * Verifies the implementing GUI component. This will return true unless
     * requirements are not met.
     *
     * @return true unless verification fails
     */
    @Override
    public boolean verify() {

        boolean isValid = true;
        // A missing enable tag fails verification with an error dialog, and the RPI checks below
        // are then skipped because they require isValid.
        if (enableEditor.getValue() == null) {
            String title = Resources.getText("apps/uilabels/" +
                    "AdcEthernetIPConfig", "ERROR");
            String errorMessage = Resources.getText("apps/uilabels/" +
                    "AdcEthernetIPConfig", "ENABLE_TAG_REQUIRED",
                    message.getName());
            Dialogs.showErrorIn(this, errorMessage, title);
            isValid = false;
        }

        // Validate the RPI value after verifying simple fields
        int rpiTime = 1000000;
        // rpiTime starts at the maximum and is replaced only when the RPI is supported; it is read
        // later only under that same condition.
        if (isValid && supportsRpiTime()) {
            // Integer.parseInt throws NumberFormatException when the field text is not an integer.
            // The accepted range is 10 to 1000000 inclusive: 5 fails the minimum check and 1000001
            // the maximum check, each with an error dialog naming the message.
            rpiTime  = Integer.parseInt(rpiTimeEditor.getText());

            // Verify that the maximum value is acceptable
            if (rpiTime  > 1000000) {
                String title = Resources.getText("apps/uilabels/" +
                        "AdcEthernetIPConfig", "ERROR");
                String errorMessage = Resources.getText("apps/uilabels/" +
                        "AdcEthernetIPConfig", "MAX_RPITIME_EXCEEDED",
                        message.getName(), 1000000);
                Dialogs.showErrorIn(this, errorMessage, title);
                isValid = false;
            // Verify the minimum value
            } else if (rpiTime  < 10) {
                String title = Resources.getText("apps/uilabels/" +
                        "AdcEthernetIPConfig", "ERROR");
                String errorMessage = Resources.getText("apps/uilabels/" +
                        "AdcEthernetIPConfig", "MIN_RPITIME_EXCEEDED",
                        message.getName(), 10);
                Dialogs.showErrorIn(this, errorMessage, title);
                isValid = false;
            }
        }

        // Check for a changed RPI value after verifying simple fields
        if (isValid && supportsRpiTime() && rpiTimeEditor.isValueChanged()) {
            // A changed value other than 250 needs user confirmation: changing to 500 shows the
            // warning, while changing to 250 passes without it. Rejecting the warning makes verify
            // return false.
            if (rpiTime != 250) {
                isValid = confirmRpiChange();
            }
        }

        return isValid;
    }

    /**
     * Returns whether any message field has been changed.
     *
     * @return true when a field has been changed
     */
    public boolean hasMessageChanges() {
        // An RPI edit counts only when the RPI is supported, as in collectChanges; edits inside
        // the sub-panels are not included here.
        return applicationTypeEditor.isValueChanged() ||
                 routingEnableBox.isValueChanged() ||
                 slotNumberEditor.isValueChanged() ||
                 enableEditor.isValueChanged() ||
                 connectionActiveEditor.isValueChanged() ||
                 generalStatusEditor.isValueChanged() ||
                 extendedStatusEditor.isValueChanged() ||
                 statusDescriptionEditor.isValueChanged() ||
                 (rpiTimeEditor.isValueChanged() && supportsRpiTime());
    }

    /**
     * Indicates whether the field test succeeded, and a value has been
     * loaded and changed.
     *
     * @return true if the associated field has a configuration value
     */
    @Override
    public boolean isConfigured() {

        return true;
    }

    /**
     * Collects the changed message fields.  Verification is assumed to be
     * complete.
     *
     * @param changeSet  the set of changes to be updated
     * @return the map of changed beans together with the current values
     */
    public HashMap<ModelKey, HashMap<String, Object>>
            collectChanges(HashMap<ModelKey, HashMap<String, Object>>
            changeSet) {

        // Keys are message property names, and only edited fields are recorded, each with its
        // current editor value.
        HashMap<String, Object> messageChanges = new HashMap<>();
        if (applicationTypeEditor.isValueChanged()) {
            messageChanges.put("ApplicationType",
                    applicationTypeEditor.getValue());
        }
        if (routingEnableBox.isValueChanged()) {
            messageChanges.put("RoutingEnable", routingEnableBox.getValue());
        }
        if (slotNumberEditor.isValueChanged()) {
            messageChanges.put("SlotNumber", slotNumberEditor.getValue());
        }

        if (enableEditor.isValueChanged()) {
            messageChanges.put("Enable", enableEditor.getValue());
        }

        if (connectionActiveEditor.isValueChanged()) {
            messageChanges.put("ConnectionActive",
                    connectionActiveEditor.getValue());
        }

        if (generalStatusEditor.isValueChanged()) {
            messageChanges.put("GeneralStatus",
                    generalStatusEditor.getValue());
        }

        if (extendedStatusEditor.isValueChanged()) {
            messageChanges.put("ExtendedStatus",
                    extendedStatusEditor.getValue());
        }

        if (statusDescriptionEditor.isValueChanged()) {
            messageChanges.put("StatusDescription",
                    statusDescriptionEditor.getValue());
        }

        // The RPI is included only when supported, so a hidden RPI field never writes to the
        // message.
        if (rpiTimeEditor.isValueChanged() && supportsRpiTime()) {
            messageChanges.put("RPITime", rpiTimeEditor.getValue());
        }

        // The message is added only when something changed, so an unedited panel leaves the change
        // set exactly as passed in; the same map is returned.
        if (!messageChanges.isEmpty()) {
            // An existing entry for this message key is replaced rather than merged.
            changeSet.put(message, messageChanges);
        }
        return changeSet;
    }

    /**
     * Returns the editors of simple fields.
     *
     * @return the list of editors
     */
    @Override
    public List<TagItem> getDataOperands() {

        // The order matches getNames and getItemTypes, and subclasses append to a copy of this
        // list.
        List<TagItem> operands = new ArrayList<>();
        operands.add(enableEditor);
        operands.add(connectionActiveEditor);
        operands.add(extendedStatusEditor);
        operands.add(generalStatusEditor);
        operands.add(statusDescriptionEditor);
        return operands;
    }

    /**
     * Notifies the listener of a change in the connection values.
     *
     * @param source  the source of the change
     * @param value  the new value
     */
    @Override
    public void valueChanged(EditorField source, Object value) {
        // No default action needed
    }

    /**
     * Returns the selected application type.
     *
     * @return the application type
     */
    AdcEthernetIPMessage.ApplicationType getApplicationType() {

        return (AdcEthernetIPMessage.ApplicationType) applicationTypeEditor
                .getValue();
    }

    /**
     * Creates the main panel components.  This includes buttons for selecting
     * common message configurations, and fields for verifying the data
     * values.
     */
    private void buildComponents() {

        setBorder(new EmptyBorder(5, 5, 5, 5));
        // The field grid goes at the top of the panel, and loadFromBean later places the tabs in
        // the center.
        setLayout(new BorderLayout(0, 5));
        JPanel componentPanel = new JPanel(new GridBagLayout());
        add(componentPanel, BorderLayout.NORTH);

        // Build common state fields for the message
        componentPanel.add(new JLabel("Enable"), new GridBagConstraints(0, 0,
                1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));

        enableEditor = new TagNamePicker();
        componentPanel.add(enableEditor, new GridBagConstraints(1, 0, 1, 1,
                1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        componentPanel.add(new JLabel("Connection Online"),
                new GridBagConstraints(2, 0, 1, 1, 0, 1,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 20, 5, 5), 0, 0));

        connectionActiveEditor = new TagNamePicker();
        componentPanel.add(connectionActiveEditor, new GridBagConstraints(3, 0,
                1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        connectionActiveEditor.getAccessibleContext().setAccessibleName(
                "Connection");

        connectionActiveEditor.getAccessibleContext().setAccessibleDescription(
                "");
        componentPanel.add(new JLabel("General Status"),
                new GridBagConstraints(2, 1, 1, 1, 0, 1,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 20, 5, 5), 0, 0));

        generalStatusEditor = new TagNamePicker();
        componentPanel.add(generalStatusEditor, new GridBagConstraints(3, 1,
                1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        generalStatusEditor.getAccessibleContext().setAccessibleName(
                "GenStat");

        componentPanel.add(new JLabel("Extended Status"),
                new GridBagConstraints(2, 2, 1, 1, 0, 1,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 20, 5, 5), 0, 0));
        extendedStatusEditor = new TagNamePicker();
        componentPanel.add(extendedStatusEditor, new GridBagConstraints(3, 2,
                1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        extendedStatusEditor.getAccessibleContext().setAccessibleName(
                "ExtStat");

        componentPanel.add(new JLabel("Status Description"),
                new GridBagConstraints(2, 3, 1, 1, 0, 1,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 20, 0, 5), 0, 0));

        statusDescriptionEditor = new TagNamePicker();
        componentPanel.add(statusDescriptionEditor, new GridBagConstraints(3,
                3, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        statusDescriptionEditor.getAccessibleContext().setAccessibleName(
                "StatDesc");

        Box configPanel = Box.createVerticalBox();
        // The config box sits under the enable field in columns 0 and 1, spanning rows 1 to 3
        // beside the status fields in columns 2 and 3.
        componentPanel.add(configPanel, new GridBagConstraints(0, 1, 2, 3,
                0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));

        JLabel rpiLabel = new JLabel("RPI Time (msec)");
        rpiTimeEditor = new NumberField(false, false, true, null,
                1000000);
        rpiTimeEditor.setName("MsgRpiTime");
        // The RPI row is its own panel so that loadFromBean can hide it as a whole when the RPI is
        // not supported.
        rpiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        configPanel.add(rpiPanel);
        rpiPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        rpiPanel.add(rpiLabel);
        rpiPanel.add(rpiTimeEditor);

        // Provide an application type specifier for generic messages
        applicationTypePanel = new JPanel(new GridBagLayout());
        // Kept in a field so that loadFromBean can hide it or disable its radio buttons.
        applicationTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        configPanel.add(applicationTypePanel);
        applicationTypePanel.add(new JLabel("Application Type"),
                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        AdcEthernetIPMessage.ApplicationType[] appTypes =
                AdcEthernetIPMessage.ApplicationType.values();
        // Each application type gets a radio button in column 1, row i, added after the label, so
        // the label is component 0 and the buttons start at component 1; range(1, 3) below then
        // takes components 1 and 2, the first two buttons, passed alongside the full list of type
        // values.
        IntStream.range(0, appTypes.length)
                .forEach(i -> Stream.of((new JRadioButton(appTypes[i].toString())))
                        .forEach(radioButton -> applicationTypePanel.add(radioButton,
                                new GridBagConstraints(1, i, 1, 1, 0, 0,
                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(0, 0, 0, 0),
                                        0, -5))));

        // Collect the subset of radio buttons and mate with values
        applicationTypeEditor = new ValueButtonGroup(IntStream
                .range(1, 3)
                .mapToObj(i -> (JRadioButton) applicationTypePanel.getComponent(i))
                .collect(Collectors.toList()), Arrays.asList(appTypes));
        // This panel listens to its own application type group, so a selection change reaches
        // valueChanged, which subclasses can override.
        applicationTypeEditor.setValueChangeListener(this);

        // Build optional component panels
        JPanel networkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        networkPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        configPanel.add(networkPanel);
        routingEnableBox = new CheckBoxEditor("Enable Routing");
        routingEnableBox.setMargin(new Insets(2, 0, 2, 6));
        // Toggling routing enables or disables the slot label and field together through
        // onRoutingToggled.
        routingEnableBox.addActionListener(this::onRoutingToggled);
        networkPanel.add(routingEnableBox);

        slotLabel = new JLabel("Slot Number");
        networkPanel.add(slotLabel);
        slotNumberEditor = new NumberField(false, 0, 255);
        networkPanel.add(slotNumberEditor);
        slotNumberEditor.setColumns(6);
        slotNumberEditor.getAccessibleContext().setAccessibleName(
                "Slot");
   }

    /**
     * Handles routing enable toggles by updating the slot control states.
     *
     * @param event  the toggle event
     */
    private void onRoutingToggled(ActionEvent event) {

        setSlotControlsEnabled(routingEnableBox.isSelected());
    }

    // Interface implementations
    @Override
    public BaseTagDictionary getContext() {
        // Returns the dictionary captured at construction.
        return getTagContext();
    }
    
    @Override
    public Collection getEditorComponents() {
        // Returns the position-ordered operand list from getDataOperands, including any subclass
        // additions.
        return getDataEditors();
    }
}
