/*
 * Configures a PX data module. A point table lists the module's data tags, and for analog output
 * modules it also has stop-value columns; a TagEditorPanel is embedded below it. The
 * constructor builds the view, adds and commits the table columns, and applies the results through
 * writeTo, the scan-group panel and a StopValues edit. getTagEntries merges this panel's tags with
 * those of the scan-group panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxAnalogOutputModule;
import com.renlalio.common.model.plc.px.PxDataModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import unnamed.TagDictionary;
import unnamed.EditorField;
import unnamed.ExtendedTable;

/**
 * The DataModulePanel allows configuration of PX data modules.
 *
 */
public class DataModulePanel extends ModuleTagTable {

    private PxDataModule dataModule;

    private ExtendedTable pointTable;
    private TagEditorPanel tagPanel;

    public DataModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean editable) {
        super(editable);

        this.dataModule = (PxDataModule) module;
        // tagPanel must exist before initView, which adds it to the layout.
        this.tagPanel = new TagEditorPanel(dataModule, listener, editable);
        initView(this.dataModule);

        // The channel data type is converted to its numeric type number, which addTagColumns uses
        // for the tag column.
        int dataType = AdcTagDefine.TagDataType.getEnumBySysIdType(dataModule.getChannelDataType()).getTypeNumber();
        // add the tables
        TagDictionary tagNames = getTagNameDictionary();
        addTable(pointTable, "Point");
        addTagColumns(dataModule.getDataTags(tagNames), dataType, pointTable, "Data Tagname");

        // Only analog output modules get stop-value columns; other data modules show just point
        // and tag columns.
        if (dataModule instanceof PxAnalogOutputModule) {
            PxAnalogOutputModule aoModule = (PxAnalogOutputModule) dataModule;
            addValueColumns(pointTable, aoModule.getStopValues(), aoModule.getStopValueColNames());
        }
        // Runs after all columns have been added, so the table is committed with its full column
        // set.
        commitTables();
    }

    @Override
    protected AdcIoModule getModule() {
        return dataModule;
    }

    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
        List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> tagEntries = new ArrayList<>();
        // This panel's tag values come first, followed by the scan-group panel's entries.
        collectTagValues(tagEntries);
        tagEntries.addAll(tagPanel.getTagEntries());
        return tagEntries;
    }

    @Override
    public void onActivate() {
        // Any cell edit in progress is stopped first, so the typed value reaches the table model
        // before the scan-group panel is activated.
        if (pointTable.isEditing())
            pointTable.getCellEditor().stopCellEditing();
        tagPanel.onActivate();
    }

    @Override
    public void applySettings(ModuleConfigDialog.TagRenameEdit editSummary, HashMap<Object, HashMap<String,Object>> instanceEdits) {
        // Tag renames go into the edit summary before the scan-group panel adds its own edits.
        writeTo(editSummary);
        tagPanel.applySettings(editSummary, instanceEdits);

        // Stop values are read back as integers from the point table and keyed under the data
        // module as "StopValues".
        putIfNotNull(instanceEdits, dataModule, "StopValues", getTableInts(pointTable));
    }

    //<editor-fold defaultstate="collapsed" desc="init view">
    void initView(AdcModule module) {
        this.setLayout(new GridBagLayout());

        add(new JLabel(module.getDescription()),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // Rows: 0 description, 1 default-tags panel, 2 point table in a scroll pane, 3 scan-group
        // panel; rows 2 and 3 share the extra height.
        this.add(new ConfigPanel.DefaultTagsPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        JScrollPane tablePane = new JScrollPane();
        this.add(tablePane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        pointTable = new ExtendedTable();
        pointTable.setModel(new DefaultTableModel(
                new Object[][]{}, new String[]{"Point","User Tagname"}){
            // Both starting columns are read-only; the flags are looked up by column index.
            boolean[] columnEditable = new boolean[]{false, false};
            @Override
            public boolean isCellEditable(int row, int column) {
                return columnEditable[column];
            }
        });
        pointTable.getColumnModel().getColumn(0).setResizable(false);
        pointTable.getColumnModel().getColumn(1).setResizable(false);
        tablePane.setViewportView(pointTable);

        this.add(tagPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));
    }
    //</editor-fold>

}
