/*
 * Builds the configuration editor for a discrete I/O module, stacking in one grid a description, a
 * summary panel, an input point table, an output point table and the module's tag editor. The
 * constructor creates the summary and tag panels, lays everything out, fills both tables from the
 * module's channel data types and commits them. Table helpers such as addTable, commitTables,
 * collectTagValues and writeTo come from IoModuleEditorBase. This class routes activation, tag
 * listing, apply and default-tag calls to both the tables and the tag panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.EditorField;
import unnamed.ExtendedTable;

public class IoModulePanel  extends ModuleTagTable {

    private AdcIoModule ioModule;
    private IoModuleSummaryPanel summaryPanel;
    private ExtendedTable inputTable;
    private ExtendedTable outputTable;
    private JLabel descriptionLabel;
    private TagEditorPanel tagPanel;

    public IoModulePanel() {
        buildLayout();
    }

    public IoModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener config, boolean online) {
        super(online);
        ioModule = (AdcIoModule) module;
        summaryPanel = new IoModuleSummaryPanel(module);
        // Both sub-panels must exist before buildLayout, which adds them to the grid.
        tagPanel = new TagEditorPanel(module, config, online);

        buildLayout();

        // Replaces the placeholder text that buildLayout put in the label.
        descriptionLabel.setText(module.getDescription());
        fillInputTable(module, inputTable);
        fillOutputTable(module, outputTable);
        // Called once, after both tables have been filled.
        commitTables();
    }

    @Override
    protected AdcIoModule getModule() {
        return ioModule;

    }

    void fillInputTable(AdcModule module, ExtendedTable inputTable) {
        // The module must implement the discrete input type, or this cast throws. Its channel data
        // type is mapped to a tag data type, whose type number is passed to addTable along with
        // the column label.
        CommonDiscreteInputModule inputModule = (CommonDiscreteInputModule) module;
        AdcTagDefine.TagDataType dataType = AdcTagDefine.TagDataType.
                getEnumBySysIdType(inputModule.getInputChannelDataType());
        addTable(inputTable, dataType.getTypeNumber(), "Input Point");
    }

    void fillOutputTable(AdcModule module, ExtendedTable outputTable) {
        // Same steps as the input table, using the module's output channel data type.
        CommonDiscreteOutputModule outputModule = (CommonDiscreteOutputModule) module;
        AdcTagDefine.TagDataType dataType = AdcTagDefine.TagDataType.
                getEnumBySysIdType(outputModule.getOutputChannelDataType());
        addTable(outputTable, dataType.getTypeNumber(), "Output Point");
    }

    @Override
    public void onActivate() {
        // stop editing a cell if edits were started in the table
        if (inputTable.isEditing()) {
            // stopCellEditing hands the edited value to the table, so a pending edit is not lost
            // when the panel is activated.
            TableCellEditor editor = inputTable.getCellEditor();
            editor.stopCellEditing();
        }
        if (outputTable.isEditing()) {
            TableCellEditor editor = outputTable.getCellEditor();
            editor.stopCellEditing();
        }
        tagPanel.onActivate();
    }

    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
        // Table tag entries come first, followed by the tag panel's entries.
        List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> list = new ArrayList<>();
        collectTagValues(list);
        list.addAll(tagPanel.getTagEntries());
        return list;
    }

    @Override
    public void applySettings(ModuleConfigDialog.TagRenameEdit ctx, HashMap<Object, HashMap<String, Object>> nested) {
        // Order: summary settings, then table contents via writeTo, then tag changes.
        summaryPanel.applySettings(ctx, nested);
        writeTo(ctx);
        tagPanel.applySettings(ctx, nested);
    }

    @Override
    protected void addDefaultTags() {
        // The base class handles the tables' default tags; the tag panel handles its own.
        super.addDefaultTags();
        tagPanel.addDefaultTags();
    }

    @Override
    protected void removeDefaultTags() {
        super.removeDefaultTags();
        tagPanel.removeDefaultTags();
    }

    private void buildLayout() {
        setBorder(new LineBorder(Color.WHITE));
        setLayout(new GridBagLayout());

        int r = 0;
        descriptionLabel = new JLabel("Module Description");
        add(descriptionLabel,
                new GridBagConstraints(0, r++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));

        add(summaryPanel,
                new GridBagConstraints(0, r++, 2, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));

        add(new ConfigPanel.SpacerPanel(),
                new GridBagConstraints(0, r++, 2, 1, 0, 0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       new Insets(5, 5, 5, 5), 0, 0));

        inputTable = new ExtendedTable();
        inputTable.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{"Input Point", "User Tagname"}
        ));
        // The user cannot resize the input table's columns.
        inputTable.getColumnModel().getColumn(0).setResizable(false);
        inputTable.getColumnModel().getColumn(1).setResizable(false);
        JScrollPane tableScrollPane = new JScrollPane(inputTable);
        tableScrollPane.setName("Input");
        add(tableScrollPane,
                new GridBagConstraints(0, r++, 1, 1, 1, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));

        outputTable = new ExtendedTable();
        outputTable.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{"Output Point", "User Tagname"}
        ));
        tableScrollPane = new JScrollPane(outputTable);
        tableScrollPane.setName("Output");
        add(tableScrollPane,
                new GridBagConstraints(0, r++, 1, 1, 1, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));

        // Last row, so r is not incremented.
        add(tagPanel,
                new GridBagConstraints(0, r, 1, 1, 1, 1,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5), 0, 0));
    }
}
