/*
 * Specializes the Ethernet/IP message data panel so that the connection point and the number of
 * elements are edited as operands, each either a numeric constant or a bound tag, rather than as
 * plain numbers. The superclass drives it through the overridden hooks: the create methods build
 * the two editors and store them in fields that every other hook then dereferences, the load hooks
 * push the message operands into them, and the collect hook copies edited operands into the change
 * map under property keys. Constants are parsed into numbers where a number is needed, while a
 * variable yields a marker (0 for the connection point, -1 for the element count) because it
 * cannot be evaluated here. The operands, names and types it appends stay matched by position.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.NumberInputField;
import unnamed.NumericComboBox;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueEditor;

/**
 * A message data configuration panel with a connection point field and a
 * number of elements field.
 */
public class ConnectionPointPanel extends EthernetIpMessageDataPanel {

    /** Field for entering the number of elements */
    private TagNamePicker numberElementsEditor;

    /** Field for entering the connection point value */
    private ValueEditor<?>
            connectionPointEditor;

    /**
     * Creates a panel containing message data fields
     *
     * @param parent  the parent container
     * @param message  the Ethernet/IP message
     * @param receiveType  the message data type of this panel
     */
    public ConnectionPointPanel(EthernetIPMessagePanel parent,
            EthernetIPMessageData message,
            EthernetIPMessageData.MessageDataType receiveType) {

        super(parent, message, receiveType);
    }

    /**
     * Creates the editor for the connection point field.
     *
     * @param srange  the range of permissible values
     * @param unsigned  true if the connection point value is limited to
     * non-negative values
     * @return the connection point editor
     */
    @Override
    protected Component createConnectionPointEditor(
            EthernetIPDeviceTemplate.Range srange, boolean unsigned) {

        // The superclass builds the editor from the permitted range with data type S32; the result
        // is either a NumericComboBox or a NumberInputField, and the cast below picks the matching
        // slot of the ValueEditor.
        EditorField editor = createValueEditor(srange, false,
                EthernetIPDeviceTemplate.DataType.S32, true);
        // Limit the valid numerical range
        if (unsigned) {
            ((NumberInputField) editor).setRange(Integer.valueOf(0),
                    Integer.valueOf(Integer.MAX_VALUE));
        }
        // The editor is kept in a field because every other connection point hook dereferences it,
        // so those hooks rely on this method having run first.
        connectionPointEditor = new ValueEditor<>(editor instanceof
                NumericComboBox ? (NumericComboBox) editor : (NumberInputField)
                editor, unsigned, true);
        return connectionPointEditor;
    }

    /**
     * Creates the data element display and selection component.
     *
     * @return the component
     */
    @Override
    protected Component createElementsSpinner() {
        // The element count is held as an operand in a picker, so either a constant or a tag can
        // be entered; the element hooks below all assume this instance already exists.
        numberElementsEditor = new TagNamePicker();
        return numberElementsEditor;
    }

    /**
     * Enables or disables the number of elements editor.
     *
     * @param isEnabled  true to enable
     */
    @Override
    protected void setElementsEnabled(boolean isEnabled) {
        numberElementsEditor.setEnabled(isEnabled);
    }

    /**
     * Sets the connection point value, either from a variable name or
     * a numerical constant.
     *
     * @param message  the message instance
     */
    @Override
    protected void setConnectionPointValue(EthernetIPMessageData message) {
        connectionPointEditor.setNewValue(
                message.getConnectionPointTag());
    }

    /**
     * Returns the connection point numeric value, if known, from the editor.
     *
     * @return the connection point value, null if not known
     */
    @Override
    protected Number getConnectionPointValue() {
        // Fetch the field
        AdcDataOperand dataField = (AdcDataOperand) connectionPointEditor
                .getValue();

        // If no value provided, mark with special value of -1
        if (dataField == null) {
            // An empty editor yields -1, which is distinct from null; null means an operand is
            // present but has no bound tag.
            return -1;
        }
        // Next, ensure a tag has been bound
        if (!dataField.containsTag()) {
            return null;
        }
        // Finally, fetch the constant value, if it is a constant
        AdcAbstractTag tag = dataField.getTag();
        Number connectionPointValue = null;
        // Only an unnamed constant tag is evaluated. Integer.decode accepts decimal, hex and octal
        // forms, so a constant entered as "0x1F" loses its quotes and decodes to 31, while
        // non-numeric text throws NumberFormatException. Any other tag, including a named
        // variable, yields 0, so callers see that a value is present without knowing its number.
        if (tag.getTagName() == null && tag instanceof AdcConstTag) {
            // A connection point constant may be quoted.  Strip the quotes
            // before parsing
            connectionPointValue = Integer.decode(((AdcConstTag) tag)
                    .getConstText().replaceAll("\"", ""));
        } else {
            // At least a variable has been provided, which can't be evaluated
            connectionPointValue = 0;
        }
        return connectionPointValue;
    }

    /**
     * Indicates whether the connection point value has changed.
     *
     * @return  true if changed
     */
    @Override
    protected boolean isConnectionPointChanged() {
        // The number of elements editor is counted here too, so an edit to either field marks the
        // connection point group as changed.
        return connectionPointEditor.isValueChanged() ||
                numberElementsEditor.isValueChanged();
    }

    /**
     * Enables or disables the fields needed for a connection point value.
     *
     * @param state  true to enable
     */
    @Override
    protected void setConnectionPointEnabled(boolean state) {
        connectionPointEditor.setEnabled(state);
    }

    /**
     * Collects any connection point parameter changes.
     *
     * @param changeMap  the collected message changes
     */
    @Override
    protected void collectExtraChanges(
            HashMap<String, Object> changeMap) {

        // Include connection point operand, if changed
        if (connectionPointEditor.isValueChanged()) {
            // The keys name message properties, and only edited operands go into the map, so
            // untouched fields leave the message as it was.
            changeMap.put("ConnectionPointTag",
                    connectionPointEditor.getValue());
        }
        // Include number elements operand, if changed
        if (numberElementsEditor.isValueChanged()) {
            changeMap.put("NumberElementsTag",
                    numberElementsEditor.getValue());
        }
    }

    /**
     * Loads any array data fields from the message.
     *
     * @param message  the Ethernet/IP message
     */
    @Override
    protected void loadArrayData(EthernetIPMessageData message) {
        // Loading uses the same path as a later array change, so both set the element editor in
        // the same way.
        onDataArrayChanged(message.getNumberElementsTag());
    }

    /**
     * Notifies of a change to the data arrays.
     *
     * @param elementCount  the number of array elements
     */
    @Override
    protected void onDataArrayChanged(AdcDataOperand elementCount) {
        numberElementsEditor.setNewValue(elementCount);
    }

    /**
     * Registers a listener for array data changes
     */
    @Override
    protected void addElementsListener() {
        // This panel itself receives the element editor's value changes.
        numberElementsEditor.setValueChangeListener(this);
    }

    /**
     * Updates the number of elements editor with the given element count.
     *
     * @param differential  the element count, null if not known
     * @param valueSize  not used by this panel
     * @param totalElementSize  not used by this panel
     * @param doCheck  not used by this panel
     */
    @Override
    protected void setElementsRange(Integer differential, int valueSize,
            int totalElementSize, boolean doCheck) {

        // Only the element count is used. The action depends on what the editor holds: a constant
        // is replaced when a count is given, a named variable is reloaded unchanged when no count
        // is known, and an empty editor is filled when the count is known and is not -1. Every
        // other combination leaves the editor as it is.
        TagDictionary context = ProjectContext.tagDictionary();
        AdcDataOperand elements = (AdcDataOperand) numberElementsEditor
                .getValue();
        if (elements != null) {
            if (elements.containsTag()) {
                AdcAbstractTag tag = elements.getTag();
                String tagName = tag.getTagName();
                if (tagName == null && tag instanceof AdcConstTag) {
                    // For example, a constant 4 with a differential of 8 becomes the operand
                    // parsed from "8" with an INTEGER_IN type map.
                    if (differential != null) {
                        // Replace the constant with the new element count
                        AdcDataOperand newOperand = TagUtil.parseOperand(
                                String.valueOf(differential), context,
                                new DataTypeMap(DataType.INTEGER_IN), false);
                        numberElementsEditor.updateValue(newOperand);
                    }
                } else if (tagName != null && !(tag instanceof AdcConstTag)) {
                    // When no count is known, a variable is kept by loading the same operand back
                    // into the editor with setNewValue.
                    if (differential == null) {
                        numberElementsEditor.setNewValue(elements);
                    }
                }
            }
        } else {
            // A differential of -1, like null, leaves an empty editor empty.
            if (differential != null && differential != -1) {
                AdcDataOperand newOperand = TagUtil.parseOperand(
                        String.valueOf(differential), context,
                        new DataTypeMap(DataType.INTEGER_IN), false);
                numberElementsEditor.updateValue(newOperand);
            }
        }
    }

    /**
     * Parses an AdcDataOperand number elements field containing
     * the number of elements.
     *
     * @param elements  the data operand, {@code null} if unspecified
     * @return the number of elements in the array, -1 for a variable, or
     * {@code null} if not known
     * @throws NumberFormatException if the constant is not a valid integer
     */
    private Integer parseElementCount(AdcDataOperand elements) {

        // Stays null when the operand is missing, when it has no bound tag, or when its tag is
        // neither an unnamed constant nor a named non-constant.
        Integer elementCount = null;

        // Apply only if one has been specified
        if (elements != null) {
            // Next, ensure a tag has been bound
            if (elements.containsTag()) {
                AdcAbstractTag tag = elements.getTag();
                String tagName = tag.getTagName();
                if (tagName == null && tag instanceof AdcConstTag) {
                    // Unlike the connection point, the constant is parsed as plain decimal with no
                    // quote stripping: "16" gives 16, while "0x10" or a quoted value throws
                    // NumberFormatException.
                    elementCount = Integer.parseInt(((AdcConstTag) tag)
                            .getConstText());
                } else if (tagName != null && !(tag instanceof AdcConstTag)) {
                    // At least a variable has been provided, which can't
                    // be evaluated
                    elementCount = Integer.parseInt("-1");
                }
            }
        }
        return elementCount;
    }

    /**
     * Returns the message data number of elements, if known.
     *
     * @param message  the message instance
     * @return the number of elements in the array, or null if not known
     */
    @Override
    protected Integer getElementCountFrom(EthernetIPMessageData message) {
        // Reads the count from the stored message operand rather than from the editor, so edits
        // not yet collected are not reflected.
        return parseElementCount(message.getNumberElementsTag());
    }

    /**
     * Returns the message data number of elements, if known.
     *
     * @return the number of elements in the array, or null if not known
     */
    @Override
    protected Integer getNumberElements() {
        AdcDataOperand elements = (AdcDataOperand) numberElementsEditor
                .getValue();
        return parseElementCount(elements);
    }

    /**
     * Returns the editors of simple fields.
     *
     * @return the list of editors
     */
    @Override
    public List<TagItem> getDataOperands() {

        // Copied into a new list so the superclass list is left unchanged. The additions must keep
        // the same order and conditions as in getNames and getItemTypes, because the three lists
        // are matched by position.
        ArrayList<TagItem> operands = new ArrayList<>(super.getDataOperands());
        // The connection point counts as an operand only in tag mode, while the number of elements
        // is always one.
        if (connectionPointEditor.isTagMode()) {
            operands.add(connectionPointEditor.getTagEditor());
        }
        operands.add(numberElementsEditor);
        return operands;
    }

    /**
     * Returns the operand names for the panel fields.
     *
     * @return the list of names
     */
    @Override
    public List<String> getNames() {

        List<String> names = new ArrayList<>(super.getNames());
        if (connectionPointEditor.isTagMode()) {
            names.add("Connection Point");
        }
        names.add("Number Elements");
        return names;
    }

    /**
     * Returns the data type maps for the panel fields.
     *
     * @return the list of maps
     */
    @Override
    public List<DataTypeMap> getItemTypes() {

        List<DataTypeMap> all = new ArrayList<>(super.getItemTypes());
        // Adds one NUMBER_IN map per appended operand: 2 when the connection point is in tag mode,
        // otherwise 1 for the number of elements alone.
        IntStream.range(0, connectionPointEditor.isTagMode() ? 2 : 1)
                .forEach(i -> all.add(new DataTypeMap(DataType.NUMBER_IN)));
        return all;
    }

    @Override
    protected boolean shouldCheckSize(boolean isInstance) {
        return super.shouldCheckSize(isInstance);
    }

    @Override
    protected boolean hasElementCount(Integer elements) {
        // True only when the editor holds an operand and the given count is known and is not the
        // -1 variable marker; for example 8 gives true, while -1 or null gives false.
        return numberElementsEditor.getValue() != null &&
                (elements != null) && (elements != -1);
    }
}
