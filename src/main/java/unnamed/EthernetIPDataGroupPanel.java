/*
 * Edits one Ethernet/IP server input or output data group in a Swing form. The constructor builds
 * a five-column grid, wires listeners to the element count and the array tag picker, and then
 * loads the group's values. The connection point and the explicit class, instance and attribute
 * IDs are shown read-only, each with a hex label; only the data array tag and the element count
 * are editable. Every edit runs onInputChanged, which recomputes the datatype label and the
 * message size in bytes, stores the size in dataLength and notifies the owner. verify() relies on
 * that stored size, and getData() builds a new input or output group from the current field
 * values.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ExplicitIdField;
import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for editing one input/output data group of the Ethernet/IP server
 * configuration.
 * 
 */
public class EthernetIPDataGroupPanel extends JPanel {
    /**
     * Set once in the constructor from the group's block type code. getData() builds an object
     * only for INPUT or OUTPUT, and getGroupName() returns this value's string form.
     */
    private DataGroup.BlockType groupType = DataGroup.BlockType.UNKNOWN;
    private int blockId;
    private String dataGroupName = "";
    private EditContext owner = null;
    /**
     * Message size in bytes. Only onInputChanged writes it and verify() reads it, so verify() sees
     * the size from the last input change instead of recomputing it.
     */
    private int dataLength = 0;
    private JLabel dataArrayLabel;
    private JLabel datatypeTitleLabel;
    private JLabel datatypeLabel;
    private JLabel attributeTitleLabel;
    private JLabel classTitleLabel;
    private JLabel instanceTitleLabel;
    private JLabel attributeIdLabel;
    private JLabel classIdLabel;
    private JLabel instanceIdLabel;
    private JLabel connectionPointLabel;
    private JLabel connectionPointTitleLabel;
    private JLabel numElementsLabel;
    private JLabel messageSizeTitleLabel;
    private JLabel messageSizeLabel;

    private TagNamePicker dataArrayField;
    private ExplicitIdField attributeIdField;
    private ExplicitIdField classIdField;
    private NumberField instanceIdField;
    private NumberField connectionPointField;
    private NumberInputField numElementsField;

    public EthernetIPDataGroupPanel(EditContext owner, String name, AdcEthernetIPServerDataGroup dataGroup) {
        this.owner = owner;
        groupType = DataGroup.BlockType.fromInt(dataGroup.getBlockType());
        blockId = dataGroup.getBlockId();
        dataGroupName = name;

        // Must run first, because every field configured below is created inside buildLayout().
        buildLayout();

        // The element count limits are set here because this panel builds
        // the data group objects itself (see getData()).
        numElementsField.setMaxDigits(4);
        // These bounds use the same limit of 500 that getMaxElements() returns.
        numElementsField.setMin(1);
        numElementsField.setMax(500);
        // Every text insert, removal or attribute change recomputes the message size, so the size
        // label follows each keystroke in the count field.
        numElementsField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                onInputChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                onInputChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onInputChanged();
            }
        });

        // only allows Number 1D tags to be picked.
        DataTypeMap filter = null;
        // Both branches build the same filter, so input and output groups alike are offered only
        // NUMBER_1D tags.
        if (groupType == DataGroup.BlockType.INPUT) {
            filter = new DataTypeMap(DataType.NUMBER_1D); // may need to be more
        } else { // selective definitions of what's allowed.
            filter = new DataTypeMap(DataType.NUMBER_1D);
        }

        // The picker offers entries from the project's tag dictionary, narrowed by the filter.
        dataArrayField.setDictionary(ProjectContext.tagDictionary(), filter);
        dataArrayField.setName("ArrayData");
        // Picking a tag fires an action event, which recomputes the datatype and size labels.
        dataArrayField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onInputChanged();
            }
        });
        dataArrayField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                if (!event.isTemporary()) { // this catches focus lost due to a
                    // non-modal dialog popup.
                    onInputChanged();
                }
            }
        });

        // Runs after all listeners are attached, so any events fired while the fields are filled
        // go through onInputChanged and reach the owner.
        loadGroup(dataGroup);
    }

    /**
     * Returns a string containing a value in its hexadecimal form, without any
     * leading zeros.
     * 
     */
    private String toHexLabel(int value) {
        // Integer.toHexString drops leading zeros and prints negatives in two's complement. For
        // example, 255 gives "( 0xFF )" and -1 gives "( 0xFFFFFFFF )".
        return "( 0x" + Integer.toHexString(value).toUpperCase() + " )"; // </NON-NLS>
    }

    /**
     * Returns the name of the group as a string.
     * 
     */
    public String getGroupName() {
        // Uses the block type's toString(), not dataGroupName; verify() puts both into its dialog
        // messages.
        return groupType.toString();
    }

    /**
     * Loads the values from the data group object into the component.
     * 
     */
    private void loadGroup(AdcEthernetIPServerDataGroup dataGroup) {
        // Each ID field gets its value and a matching hex label, for example a connection point of
        // 100 shows "( 0x64 )". These labels are set only here because the ID fields are
        // read-only.
        int val = dataGroup.getIOConnectionPoint();
        connectionPointField.setNewValue(val);
        connectionPointLabel.setText(toHexLabel(val));

        val = dataGroup.getExpClassId();
        classIdField.setNewValue(val);
        classIdLabel.setText(toHexLabel(val));

        val = dataGroup.getExpInstanceId();
        instanceIdField.setNewValue(val);
        instanceIdLabel.setText(toHexLabel(val));

        val = dataGroup.getExpAttributeId();
        attributeIdField.setNewValue(val);
        attributeIdLabel.setText(toHexLabel(val));

        numElementsField.setNewValue(dataGroup.getNumberElements());

        dataArrayField.setNewValue(dataGroup.getDataArray());
    }

    /**
     * Refresh the field to get the current value from the project.
     * 
     */
    public void refreshValues() {
        // Feeds each editable field its own current value again; the read-only ID fields and their
        // hex labels are not refreshed.
        numElementsField.setNewValue(numElementsField.getValue());
        dataArrayField.setNewValue(dataArrayField.getValue());
    }

    @Override
    public void setEnabled(boolean enableFlag) {
        super.setEnabled(enableFlag);

        // Only direct children are switched, because getComponents() does not descend into nested
        // containers.
        for (Component comp : getComponents()) {
            comp.setEnabled(enableFlag);
        }
    }

    /**
     * Returns whether the data array or the number of elements was changed.
     * 
     */
    public boolean hasChanges() {
        // Only the two editable fields are checked, so the read-only ID fields never count as
        // changes.
        return dataArrayField.isValueChanged() || numElementsField.isValueChanged();
    }

    public boolean hasValidArrayTag() {
        AdcDataOperand tagOpd = (AdcDataOperand) dataArrayField.getValue();
        // Returns false when no tag is picked, or when the picked tag's name is no longer a key in
        // the project's tag dictionary.
        return ((tagOpd != null) && ProjectContext.tagDictionary().containsKey(tagOpd.getTagNameData()));
    }

    private int getMaxElements() {
        // Same 500 as the count field's maximum, but verify() compares it against the byte size in
        // dataLength.
        return 500;
    }

    /**
     * Verifies that the array tag being used is defined and has enough elements
     * to cover the number of elements specified.
     */
    public boolean verify() {
        // The checks run in order and stop at the first failure: an array tag must be picked, the
        // count must be positive, dataLength must not exceed 500, and the count must not exceed
        // the tag's column count. Each failure shows one dialog and leaves ok false.
        boolean ok = true;

        AdcDataOperand opd = (AdcDataOperand) dataArrayField.getValue();
        if (opd != null) {
            Integer entries = 0;
            try {
                // Empty or non-numeric text leaves entries at 0, which takes the zero-elements
                // error branch below.
                entries = Integer.parseInt(numElementsField.getText());
            } catch (Exception e) {
            }

            // With a 4-byte element type and 200 elements, dataLength is 800, which is over 500,
            // so the next branch reports the size error.
            if (entries == null || entries <= 0) {
                Dialogs.showErrorIn(owner.getOwnerComponent(), Resources.getText(
                        "apps/uilabels/AdcEthernetIPConfig", "ZERO_ELEMS_DEFINED2", dataGroupName, getGroupName()),
                        Resources.getText("apps/uilabels/AdcEthernetIPConfig", "ERROR")); // </NON-NLS>
                ok = false;
            } else if (dataLength > getMaxElements()) { // message size
                // exceeds the limit - error!
                Dialogs.showErrorIn(
                        owner.getOwnerComponent(), Resources.getText("apps/uilabels/AdcEthernetIPConfig",
                                "MAX_DATA_LEN_EXCEEEDED2", dataGroupName, getGroupName(), dataLength,
                                getMaxElements()),
                        Resources.getText("apps/uilabels/AdcEthernetIPConfig", "ERROR")); // </NON-NLS>
                ok = false;
            } else { // Check Array Tag for sufficient length
                // The cast requires the operand's tag to be an AdcTag. Its column count is taken
                // as the array length, so a 100-column tag with 120 entries gets the warning.
                int numCols = ((AdcTag) opd.getTag()).getNumCols();
                if (entries > numCols) {
                    // Unlike the error dialogs, this warning is parented to this panel rather than
                    // to the owner's component, but it still makes verify() return false.
                    Dialogs.showWarningIn(this, Resources.getText("apps/uilabels/AdcEthernetIPConfig",
                            "MAX_ELEMS_EXCEEEDED2", dataGroupName, getGroupName(), entries),
                            Resources.getText("apps/uilabels/AdcEthernetIPConfig", "WARNING")); // </NON-NLS>
                    ok = false;
                }
            }
        } else {
            // Reached only when no array tag is picked.
            Dialogs.showErrorIn(owner.getOwnerComponent(), Resources.getText(
                    "apps/uilabels/AdcEthernetIPConfig", "ARRAY_TAG_REQUIRED", dataGroupName, getGroupName()),
                    Resources.getText("apps/uilabels/AdcEthernetIPConfig", "ERROR")); // </NON-NLS>
            ok = false;
        }
        return ok;
    }

    /**
     * Returns the size in bytes of one element of the tag passed in: 2 for
     * word tags, 1 for byte types and 4 otherwise.
     * 
     */
    private int getElementSize(AdcAbstractTag tag) {
        // Word tags are tested first, so a tag matching both tests counts as 2 bytes; any other
        // type counts as 4.
        int size = 4;

        if (TagUtil.isWordTag(tag)) {
            size = 2;
        } else if (TagUtil.isByteType(tag.getDataType())) {
            size = 1;
        }
        return size;
    }

    /**
     * Calculate the data message length and update the various other displays.
     * 
     */
    public void onInputChanged() {
        // dataLength is recomputed only when a tag is picked. With no tag it keeps its last value,
        // and the datatype label shows the dash placeholder.
        AdcDataOperand opd = (AdcDataOperand) dataArrayField.getValue();
        String dataType = "-----"; // </NON-NLS>
        // a non-null operand means an array tag is selected.
        if (opd != null) {
            AdcAbstractTag tag = opd.getData();

            dataType = TagUtil.getLocalizedDataType(tag.getDataType());
            // The size is element size times the typed count; for example, a word tag with 25
            // elements gives 2 * 25 = 50 bytes. Unparsable count text sets the size to 0.
            dataLength = getElementSize(tag);
            try {
                dataLength *= Integer.parseInt(numElementsField.getText());
            } catch (Exception e) {
                dataLength = 0;
            }
        }
        datatypeLabel.setText(dataType);
        // The label shows dataLength even when no tag is picked. The owner is notified on every
        // call, so each keystroke in the count field reports a change.
        messageSizeLabel.setText("" + dataLength); // </NON-NLS>
        // tell the owner that user data has changed in this panel
        owner.notifyChanged();
    }

    /**
     * Exposes the picker component itself as a TagItem, not its value.
     */
    public TagItem getDataArrayField() {
        return dataArrayField;
    }

    /**
     * Returns the number of elements in this datagroup as entered by the user.
     * 
     */
    public int getNumElements() {
        // Reads the field's parsed value rather than its text; when there is no value it returns
        // 0.
        Number numI = (Number) numElementsField.getValue();
        return numI != null ? numI.intValue() : 0;
    }

    /**
     * Constructs an AdcEthernetIPServerInputDataGroup or
     * AdcEthernetIPServerOutputDataGroup object with data collected from this
     * panel and returns it as a generic object.
     * 
     * @return the constructed object, or <code>null</code> if the group is
     *         neither input nor output.
     */
    public Object getData() {
        // Builds a new group object on each call from the current fields, keeping the blockId from
        // construction. The explicit IDs and the connection point are not passed in.
        int numEntries = getNumElements();
        AdcDataOperand op = (AdcDataOperand) dataArrayField.getValue();
        if (groupType == DataGroup.BlockType.INPUT) {
            return new AdcEthernetIPServerInputDataGroup(blockId, numEntries, op);
        } else if (groupType == DataGroup.BlockType.OUTPUT) {
            return new AdcEthernetIPServerOutputDataGroup(blockId, numEntries, op);
        }
        return null;
    }

    /**
     * Builds layout for this panel.
     * 
     */
    private void buildLayout() {
        // Grid of four rows and five columns. Columns 0-1 hold the datatype, data array, message
        // size and element count; columns 2-4 hold each read-only ID with its title and hex label,
        // set off by a 20-pixel left inset.
        setLayout(new GridBagLayout());

        datatypeTitleLabel = new JLabel("Datatype:");
        add(datatypeTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        datatypeTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        datatypeLabel = new JLabel("---");
        add(datatypeLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        datatypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        datatypeLabel.setHorizontalTextPosition(SwingConstants.LEADING);

        connectionPointTitleLabel = new JLabel("Connection Point (I/O)");
        add(connectionPointTitleLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        connectionPointTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        connectionPointField = new NumberField();
        add(connectionPointField, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        // Placeholder text until loadGroup sets the real hex value.
        connectionPointLabel = new JLabel("( 0xnn )");
        add(connectionPointLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        dataArrayLabel = new JLabel("Data Array");
        add(dataArrayLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        dataArrayLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        dataArrayField = new TagNamePicker();
        add(dataArrayField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        classTitleLabel = new JLabel("Class (Explicit)");
        add(classTitleLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        classTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        classIdField = new ExplicitIdField();
        add(classIdField, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        classIdLabel = new JLabel("( 0xnn )");
        add(classIdLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        messageSizeTitleLabel = new JLabel("Message Size (bytes):");
        add(messageSizeTitleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        messageSizeTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        messageSizeLabel = new JLabel("0");
        add(messageSizeLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        messageSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageSizeLabel.setHorizontalTextPosition(SwingConstants.LEADING);

        instanceTitleLabel = new JLabel("Instance (Explicit)");
        add(instanceTitleLabel, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        instanceTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        instanceIdField = new NumberField();
        add(instanceIdField, new GridBagConstraints(3, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        instanceIdLabel = new JLabel("( 0xnn )");
        add(instanceIdLabel, new GridBagConstraints(4, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        numElementsLabel = new JLabel("Number of Elements");
        add(numElementsLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        numElementsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        numElementsField = new NumberInputField();
        add(numElementsField, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        attributeTitleLabel = new JLabel("Attribute (Explicit)");
        add(attributeTitleLabel, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
        attributeTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        attributeIdField = new ExplicitIdField();
        add(attributeIdField, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        attributeIdLabel = new JLabel("( 0xnn )");
        add(attributeIdLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The peek calls run only because forEach is a terminal operation that pulls every element
        // through, so each ID field gets all four settings.
        Stream.of(attributeIdField, classIdField, instanceIdField, connectionPointField)
                .peek(f -> f.setColumns(4))
                .peek(f -> f.setEditable(false))                               //cannot edit values so they may not receive focus
                .peek(f -> f.setFocusable(false))
                .forEach(f -> f.setHorizontalAlignment(SwingConstants.LEADING));
    }
}
