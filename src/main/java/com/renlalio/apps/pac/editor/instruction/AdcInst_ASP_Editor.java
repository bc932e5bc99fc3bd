/*
 * Edits the access system parameters instruction: whether it reads or writes the network or the
 * serial settings, the port whose settings it accesses, chosen from the project's Ethernet or
 * serial ports, the busy, success and error operands, and one value tag for each attribute of the
 * chosen settings. The attributes are loaded and read back as the instruction's table data, one
 * row of description and value for each attribute of the group; a value tag is an output when the
 * settings are read and an input when they are written. The port is required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_ASP;
import com.renlalio.common.model.instruction.AdcInst_ASP.AttrFunction;
import com.renlalio.common.model.instruction.AdcInst_ASP.AttributeGroups;
import com.renlalio.common.model.instruction.AdcInst_ASP.SIAttributes;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import unnamed.CommPortRegistry;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.SearchableDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;

public class AdcInst_ASP_Editor extends TimerCounterSystemEditor
{
    private final ValueComboBox groupSelector = new ValueComboBox(Arrays.asList("Network Settings", "Serial Settings"),
            Arrays.asList(AttributeGroups.NETWORK_SETTINGS.getId(), AttributeGroups.SERIAL_SETTINGS.getId()));
    private final ValueComboBox functionSelector = new ValueComboBox(Arrays.asList("System Read", "System Write"),
            Arrays.asList(AttrFunction.READ_DATA.ordinal(), AttrFunction.WRITE_DATA.ordinal()));
    private final ValueComboBox portSelector = new ValueComboBox();
    private final TagNamePicker busyOperand = picker("Busy", DataType.BOOLEAN_OUT);
    private final TagNamePicker successOperand = picker("Success", DataType.BOOLEAN_OUT);
    private final TagNamePicker errorOperand = picker("Error", DataType.NUMBER_OUT);
    private final JLabel[] attributeLabels;
    private final TagNamePicker[] valueOperands;
    /** The attributes of the group the rows show, in the order of the instruction's table. */
    private List<SIAttributes> attributes = Collections.emptyList();

    public AdcInst_ASP_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        int rows = ((AdcInst_ASP) instruction).getMaxNumberOfAttributes();
        attributeLabels = new JLabel[rows];
        valueOperands = new TagNamePicker[rows];
        addRow(0, 0, "Settings", groupSelector);
        addRow(0, 2, "Busy", busyOperand);
        addRow(1, 0, "Function", functionSelector);
        addRow(1, 2, "Success", successOperand);
        addRow(2, 0, "Port Name", portSelector);
        addRow(2, 2, "Error", errorOperand);
        for (int i = 0; i < rows; i++)
        {
            valueOperands[i] = new TagNamePicker();
            attributeLabels[i] = new JLabel();
            addLabelRow(3 + i / 2, i % 2 * 2, attributeLabels[i], valueOperands[i]);
        }
        bind(Arrays.asList("SystemGroup", "InstType", "PortName", "BusyBit", "SuccessBit", "ErrorBitfield", "TableData"),
                Arrays.asList(groupSelector, functionSelector, portSelector, busyOperand, successOperand, errorOperand, new TableField()));
        groupSelector.addActionListener(e -> showGroup(true));
        functionSelector.addActionListener(e -> showGroup(false));
    }

    /**
     * Shows a row for each attribute of the chosen settings, typed for reading or writing, and
     * offers the ports those settings belong to; a new group starts with empty values.
     */
    private void showGroup(boolean groupChanged)
    {
        boolean network = Integer.valueOf(AttributeGroups.NETWORK_SETTINGS.getId()).equals(groupSelector.getValue());
        boolean read = Integer.valueOf(AttrFunction.READ_DATA.ordinal()).equals(functionSelector.getValue());
        attributes = SIAttributes.GetAttributes(network ? AttributeGroups.NETWORK_SETTINGS : AttributeGroups.SERIAL_SETTINGS);
        for (int i = 0; i < valueOperands.length; i++)
        {
            boolean shown = i < attributes.size();
            attributeLabels[i].setVisible(shown);
            valueOperands[i].setVisible(shown);
            if (shown)
            {
                SIAttributes attribute = attributes.get(i);
                attributeLabels[i].setText(attribute.getDescription());
                valueOperands[i].setName(attribute.getDescription());
                valueOperands[i].setDictionary(tagDictionary, new DataTypeMap(read ? attribute.getReadDataCategory() : attribute.getWriteDataCategory()));
            }
            if (groupChanged || !shown)
                valueOperands[i].updateValue(null);
        }
        if (groupChanged)
        {
            SearchableDictionary<?> ports = network ? ProjectContext.getEthernetPortDictionary() : CommPortRegistry.forProject(ProjectContext.getProject());
            portSelector.setLabelsAsValues(ports.getDictEntryList().stream().map(Map.Entry::getKey).collect(Collectors.toList()));
        }
        pack();
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        List<TagItem> items = new ArrayList<>(Arrays.asList(busyOperand, successOperand, errorOperand));
        items.addAll(Arrays.asList(valueOperands).subList(0, attributes.size()));
        return items;
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Collections.emptyList();
    }

    @Override
    protected boolean verify()
    {
        if (portSelector.getValue() == null)
        {
            Dialogs.showErrorIn(this, "A value is required for 'Port Name'", "Error");
            return false;
        }
        return true;
    }

    /**
     * The value rows as the instruction's table data: the description and value of each attribute
     * of the group.
     */
    private class TableField implements EditorField
    {
        private Object table;

        public Object getValue()
        {
            Vector<Vector<Object>> rows = new Vector<>();
            for (int i = 0; i < attributes.size(); i++)
                rows.add(new Vector<>(Arrays.asList(attributes.get(i).getDescription(), valueOperands[i].getValue())));
            return rows;
        }

        public Object getOldValue()
        {
            return table;
        }

        /**
         * Called after the group and function are loaded, so the rows show that group's
         * attributes before the values go in.
         */
        @SuppressWarnings("unchecked")
        public void setNewValue(Object value)
        {
            table = value;
            showGroup(true);
            portSelector.setNewValue(((AdcInst_ASP) instruction).getPortName());
            Vector<Vector<Object>> rows = (Vector<Vector<Object>>) value;
            for (int i = 0; i < attributes.size(); i++)
                valueOperands[i].setNewValue(rows != null && i < rows.size() ? rows.get(i).get(1) : null);
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            return groupSelector.isValueChanged() || Arrays.stream(valueOperands).anyMatch(TagNamePicker::isValueChanged);
        }

        public void setValueChangeListener(ValueChangeListener listener)
        {
        }

        public void addActionListener(ActionListener listener)
        {
        }

        public void adjust()
        {
        }
    }
}
