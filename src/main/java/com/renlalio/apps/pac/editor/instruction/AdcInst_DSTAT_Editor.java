/*
 * Builds a dialog for an instruction that takes a list of input tags, one statistic type and two
 * optional cutoff tags. Inputs are typed into a one-column table, and the statistic is picked with
 * six radio buttons mapped to the codes 0 to 5. Two check boxes enable tag pickers for lower and
 * upper cutoffs. The constructor creates the widgets, wires the pickers to the tag dictionary,
 * loads the instruction's values and then syncs the cutoff pickers' enabled state with the loaded
 * check boxes. Later check-box clicks come back through actionPerformed to repeat that sync, and
 * verify requires at least two inputs.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_DSTAT_Editor extends InstructionEditor implements java.awt.event.ActionListener {
    private javax.swing.JRadioButton averageButton;
    private CommentPanel commentField;
    private ExtendedTable inputTable;
    private javax.swing.JRadioButton maxButton;
    private javax.swing.JRadioButton medianButton;
    private javax.swing.JRadioButton minButton;
    private TagNamePicker outputField;
    private TagNamePicker ignoreGreaterField;
    private TagNamePicker ignoreLessField;
    /**
     * Its selected state decides whether ignoreLessField is enabled and whether getAllBindables
     * returns it; ignoreGreaterCheckBox plays the same role for ignoreGreaterField.
     */
    private CheckBoxEditor ignoreLessCheckBox;
    private CheckBoxEditor ignoreGreaterCheckBox;
    private javax.swing.JRadioButton stdDevButton;
    /**
     * Holds the six statistic buttons, each paired with an Integer code in the constructor.
     */
    private ValueButtonGroup statTypeGroup;
    private javax.swing.JRadioButton sumButton;
    private javax.swing.JPanel optionsPanel;

    public AdcInst_DSTAT_Editor(GridProvider gridProvider, AdcInstruction instruction) {
        super(gridProvider, instruction);

        initComponents();

        this.commentField.setOwner(this);

        this.ignoreLessField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.ignoreLessField.setName("Ignore Less Than Values");
        this.ignoreGreaterField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.ignoreGreaterField.setName("Ignore Greater Than Values");
        this.outputField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
        this.outputField.setName("Output");

        // Must follow initComponents, which creates inputTable, and it reads the tagDictionary
        // that the pickers above also use.
        setupInputTable(instruction);

        javax.swing.JRadioButton[] types = new javax.swing.JRadioButton[] {this.sumButton, this.minButton, this.maxButton, this.averageButton, this.medianButton, this.stdDevButton};
        // Codes follow the button order: Sum 0, Min 1, Max 2, Average 3, Median 4, Standard
        // Deviation 5. Reordering either array changes which code is stored for a button.
        Integer[] values = new Integer[] {Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5)};
        this.statTypeGroup.setItems(Arrays.asList(types), Arrays.asList(values));

        // Names and fields line up by position: StatType goes to the button group, and each
        // Use...Opt flag goes to the check box just before its value picker.
        this.refreshValues(Arrays.asList("Comment", "InputTable", "Output", "StatType", "UseLessThanOpt", "IgnoreLessThanValue", "UseGreaterThanOpt", "IgnoreGreaterThanValue"), 
                Arrays.asList((EditorField) this.commentField, this.inputTable, this.outputField, this.statTypeGroup, this.ignoreLessCheckBox, this.ignoreLessField, this.ignoreGreaterCheckBox, this.ignoreGreaterField));

        // Listeners are added only after refreshValues, so loading the saved check-box state
        // cannot call back into this dialog; the direct call below does the initial sync instead.
        this.ignoreLessCheckBox.addActionListener(this);
        this.ignoreGreaterCheckBox.addActionListener(this);

        updateIgnoreFields();

        pack();
    }

    @Override
    protected Collection<? extends JTable> getEditableTables() {
        // Only the input table is reported as editable.
        return Arrays.asList(this.inputTable);
    }

    @Override
    protected boolean verify() {
        // Counts the entries in column 0. With zero or one entry, an error dialog is shown and
        // false is returned.
        boolean valid = this.inputTable.getColumnOperands(0).size() >= 2;
        if (!valid) {
            JOptionPane.showMessageDialog(this, "A minimum of two input entries is required", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }

    @Override
    protected Collection<TagItem> getAllBindables() {
        // The output is always included, but each cutoff picker is included only while its check
        // box is selected, so an unchecked cutoff's tag is left out even if one was entered.
        List fields = new ArrayList();
        fields.add(this.outputField);
        if (this.ignoreLessCheckBox.isSelected()) {
            fields.add(this.ignoreLessField);
        }
        if (this.ignoreGreaterCheckBox.isSelected()) {
            fields.add(this.ignoreGreaterField);
        }
        return fields;
    }

    @Override
    public Collection<TagItem> getTagComponents() {
        // Unlike getAllBindables, this returns every picker whatever the check-box state, plus
        // each operand from the input column.
        ArrayList components = new ArrayList();
        components.add(this.outputField);
        components.add(this.ignoreLessField);
        components.add(this.ignoreGreaterField);
        components.addAll(this.inputTable.getColumnOperands(0));
        return components;
    }

    private void setupInputTable(AdcInstruction instruction) {
        // The single Input column gets a tag picker filtered to NUMBER_IN tags, the same filter
        // used by the cutoff pickers.
        this.inputTable.setCellValues(new EditorField[] {new TagNamePicker(this.tagDictionary, new DataTypeMap(DataType.NUMBER_IN))});
        // Only one row can be selected at a time.
        this.inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void updateIgnoreFields() {
        // A disabled picker keeps whatever text it holds; only its editability follows the check
        // box.
        this.ignoreLessField.setEnabled(this.ignoreLessCheckBox.isSelected());
        this.ignoreGreaterField.setEnabled(this.ignoreGreaterCheckBox.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The type check keeps the sync limited to events from the check boxes.
        if ((actionEvent.getSource() instanceof CheckBoxEditor)) {
            updateIgnoreFields();
        }
    }

    private void initComponents() {
        // Created before the buttons so each one can be added to the group as soon as it is built.
        this.statTypeGroup = new unnamed.ValueButtonGroup();

        setLayout(new java.awt.GridBagLayout());

        this.inputTable = new unnamed.ExtendedTable();
        // Starts with 16 blank rows in a single "Input" column as slots to fill.
        this.inputTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null},
                    {null}},
                new String[] {
                    "Input"
                }));

        javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
        scrollPane.setPreferredSize(new java.awt.Dimension(170, 290));
        scrollPane.setViewportView(this.inputTable);

        // gridheight 2 spans rows 0 and 1, and the NORTHWEST anchor makes the table sit top-left
        // beside the output label and picker.
        add(scrollPane, new java.awt.GridBagConstraints(0, 0, 1, 2, 0.0d, 0.0d, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        javax.swing.JLabel label = new javax.swing.JLabel("Output");
        add(label, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 20, 5, 5), 0, 0));

        this.outputField = new unnamed.TagNamePicker();
        add(this.outputField, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        // Left-aligned with no gaps, so the 10-pixel struts between buttons
        // give the only spacing.
        this.optionsPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        this.sumButton = new javax.swing.JRadioButton("Sum");
        this.optionsPanel.add(this.sumButton);
        this.statTypeGroup.add(this.sumButton);
        // With the border cleared and a zero margin, the buttons sit tight and only the struts
        // separate them.
        this.sumButton.setBorder(null);
        this.sumButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        this.optionsPanel.add(Box.createHorizontalStrut(10));

        this.minButton = new javax.swing.JRadioButton("Min");
        this.optionsPanel.add(this.minButton);
        this.statTypeGroup.add(this.minButton);
        this.minButton.setBorder(null);
        this.minButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        this.optionsPanel.add(Box.createHorizontalStrut(10));

        this.maxButton = new javax.swing.JRadioButton("Max");
        this.optionsPanel.add(this.maxButton);
        this.statTypeGroup.add(this.maxButton);
        this.maxButton.setBorder(null);
        this.maxButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        this.optionsPanel.add(Box.createHorizontalStrut(10));

        this.averageButton = new javax.swing.JRadioButton("Average");
        this.optionsPanel.add(this.averageButton);
        this.statTypeGroup.add(this.averageButton);
        this.averageButton.setBorder(null);
        this.averageButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        this.optionsPanel.add(Box.createHorizontalStrut(10));

        this.medianButton = new javax.swing.JRadioButton("Median");
        this.optionsPanel.add(this.medianButton);
        this.statTypeGroup.add(this.medianButton);
        this.medianButton.setBorder(null);
        this.medianButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        this.optionsPanel.add(Box.createHorizontalStrut(10));

        this.stdDevButton = new javax.swing.JRadioButton("Standard Deviation");
        this.optionsPanel.add(this.stdDevButton);
        this.statTypeGroup.add(this.stdDevButton);
        this.stdDevButton.setBorder(null);
        this.stdDevButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Spans all three columns on row 2, below the table.
        add(this.optionsPanel, new java.awt.GridBagConstraints(0, 2, 3, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        this.ignoreLessCheckBox = new unnamed.CheckBoxEditor("Ignore Values Less Than");
        this.ignoreLessCheckBox.setName("IgnoreLess");
        add(this.ignoreLessCheckBox, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        this.ignoreLessField = new unnamed.TagNamePicker();
        // Each cutoff picker spans columns 1 and 2, beside its check box in column 0.
        add(this.ignoreLessField, new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        this.ignoreGreaterCheckBox = new unnamed.CheckBoxEditor("Ignore Values Greater Than");
        this.ignoreGreaterCheckBox.setName("IgnoreGreater");
        add(this.ignoreGreaterCheckBox, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        this.ignoreGreaterField = new unnamed.TagNamePicker();
        add(this.ignoreGreaterField, new java.awt.GridBagConstraints(1, 4, 2, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        this.commentField = new unnamed.CommentPanel();
        // The horizontal fill stretches the comment across all three columns on the last row.
        add(this.commentField, new java.awt.GridBagConstraints(0, 5, 3, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 0, 0, 5), 0, 0));
    }
}
