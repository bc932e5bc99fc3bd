/*
 * Shows the parameters of one UDI definition in a UdiTable, with Add, Delete and Help buttons and
 * a grid of type filter check boxes. Building the layout registers the panel for project-scope and
 * tag-update events, and destruct must be called to unregister it. Project-scope events recompute
 * whether editing is allowed, and tag updates published by UDIDataManager refresh the table.
 * Deletion goes through UDIDataManager inside one compound undo edit that also replays the table
 * row events.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UdiParametersPanel extends DestructiblePanel implements ViewListener {
    private UdiTable structTable;
    private UDIDefinition definition;
    private JCheckBox integersCheckBox;
    private JCheckBox floatsCheckBox;
    private JCheckBox booleansCheckBox;
    private JCheckBox stringsCheckBox;
    private JCheckBox pdsStructsCheckBox;
    private JCheckBox udsStructsCheckBox;
    private JButton addButton;
    private JButton deleteButton;

    public UdiParametersPanel(UDIDefinition definition) {
        this.definition = definition;
        buildLayout();
        revalidate();
        repaint();
    }

    private void buildLayout() {
        // Paired with the unregisterFor calls in destruct.
        ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
        ViewEventBus.register(ViewEvents.TagUpdateEvent.class, this);

        setLayout(new GridBagLayout());
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        JButton showAllButton = new JButton("Show All");
        showAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Turns all six filter boxes on whatever their state. Invert flips each box on its
                // own, so Integers on and Floats off becomes Integers off and Floats on.
                Stream.of(integersCheckBox, floatsCheckBox, booleansCheckBox, stringsCheckBox, pdsStructsCheckBox, udsStructsCheckBox)
                        .forEach(c -> c.setSelected(true));
            }
        });
        buttonPanel.add(showAllButton, new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 5), 0, 0
        ));
        integersCheckBox = new JCheckBox("Integers");
        integersCheckBox.setSelected(true);
        buttonPanel.add(integersCheckBox, new GridBagConstraints(
                1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0
        ));
        floatsCheckBox = new JCheckBox("Floats");
        floatsCheckBox.setSelected(true);
        buttonPanel.add(floatsCheckBox, new GridBagConstraints(
                2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0
        ));
        udsStructsCheckBox = new JCheckBox("UDS Structures");
        udsStructsCheckBox.setSelected(true);
        buttonPanel.add(udsStructsCheckBox, new GridBagConstraints(
                3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0
        ));
        JButton invertButton = new JButton("Invert");
        invertButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Stream.of(integersCheckBox, floatsCheckBox, booleansCheckBox, stringsCheckBox, pdsStructsCheckBox, udsStructsCheckBox)
                        .forEach(c -> c.setSelected(!c.isSelected()));
            }
        });
        buttonPanel.add(invertButton, new GridBagConstraints(
                0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 5), 0, 0
        ));
        booleansCheckBox = new JCheckBox("Booleans");
        booleansCheckBox.setSelected(true);
        buttonPanel.add(booleansCheckBox, new GridBagConstraints(
                1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0
        ));
        stringsCheckBox = new JCheckBox("Strings");
        stringsCheckBox.setSelected(true);
        buttonPanel.add(stringsCheckBox, new GridBagConstraints(
                2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0
        ));
        pdsStructsCheckBox = new JCheckBox("PDS Structures");
        pdsStructsCheckBox.setSelected(true);
        // This is the only control with weightx 1, so it takes the spare width and keeps columns 0
        // to 3 packed to the left. Buttons sit in column 0 and the six boxes fill columns 1 to 3
        // over two rows.
        buttonPanel.add(pdsStructsCheckBox, new GridBagConstraints(
                3, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0
        ));

        // The two filter buttons and six boxes are disabled as soon as they are created;
        // updateButtons never changes them.
        Stream.of(showAllButton, invertButton, integersCheckBox, floatsCheckBox, udsStructsCheckBox, booleansCheckBox, stringsCheckBox, pdsStructsCheckBox)
                .forEach(b -> b.setEnabled(false));
        add(buttonPanel, new GridBagConstraints(
                0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0
        ));
        JScrollPane scrollPane = new JScrollPane();
        ParamTableModel.ParameterTableModel tableModel = new ParamTableModel.ParameterTableModel(definition);
        structTable = new UdiTable(tableModel);
        // Any selection change re-runs updateButtons, so Delete follows the current selection.
        structTable.getSelectionModel().addListSelectionListener(e -> updateButtons());
        scrollPane.setViewportView(structTable);
        // The table spans two columns and has weight 1 both ways, so it takes all spare space.
        add(scrollPane, new GridBagConstraints(
                0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
        ));
        // A single row with any number of columns gives Add, Delete and Help equal widths with
        // 10-pixel gaps.
        JPanel lowerButtonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
        add(lowerButtonPanel, new GridBagConstraints(
                0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0
        ));
        addButton = new JButton("Add Parameters");
        addButton.addActionListener(e -> {
            AddParamDialog dlg = new AddParamDialog(structTable, definition);
            // A cell edit in progress is committed, or cancelled if it cannot be committed, so the
            // dialog sees settled table contents.
            if(structTable.isEditing()) {
                if(!structTable.getCellEditor().stopCellEditing())
                    structTable.getCellEditor().cancelCellEditing();
            }
            if(!dlg.isVisible()) {
                dlg.setVisible(true);
            } else {
                dlg.toFront();
            }
        });
        lowerButtonPanel.add(addButton);
        deleteButton = new JButton("Delete Parameters");
        deleteButton.addActionListener(e -> {
            // Selected view rows are mapped through the sort wrapper to model rows and sorted,
            // e.g. view rows {4,1} may become model rows {2,7}. These are then resolved to
            // ParamTags before anything changes.
            List<ParamTag> params = IntStream.of(structTable.getSelectedRows())
                    .map(structTable::getActualRowAt)
                    .sorted()
                    .mapToObj(tableModel::getTagAt)
                    .toList();
            // Everything up to endCompoundEdit is recorded as one undo step.
            UndoManager.beginGroup();
            // Indexes are captured while the tags are still in the model; the TreeSet keeps them
            // ascending and drops duplicates.
            TreeSet<Integer> rows = params.stream()
                    .map(tableModel::indexOfTag)
                    .collect(Collectors.toCollection(TreeSet::new));
            // on undo: reload the tags and re-insert the removed rows
            UndoManager.addStep(null, () -> rows.forEach(r -> tableModel.fireTableRowsInserted(r, r)));
            // Going by the surrounding comments, addEdit takes a redo action first and an undo
            // action second, and null means nothing happens in that direction.
            UndoManager.addStep(null, tableModel::reloadTags);
            // Each selected tag is paired with a null entry; nCopies supplies one per tag, e.g.
            // three selected parameters give a list of three nulls.
            UDIDataManager.getInstance().updateStructMembers(definition, params.stream().<Structure.StructureMember>map(t -> t).toList(), Collections.nCopies(params.size(), null));
            // on redo: reload the tags and remove the rows again
            UndoManager.addStep(tableModel::reloadTags, null);
            // Deletion events fire from the highest row down, e.g. rows 2 and 5 fire 5 then 2, so
            // row 2 is still valid when its turn comes. The undo edit inserts from the lowest up
            // for the same reason.
            UndoManager.addStep(() -> rows.descendingSet().forEach(r -> tableModel.fireTableRowsDeleted(r, r)), null);
            UndoManager.endGroup();
        });
        lowerButtonPanel.add(deleteButton);
        JButton helpButton = new JButton("Help");
        LegacyHmiApp.showHelp(this, helpButton, "UDI_PARAMS");
        lowerButtonPanel.add(helpButton);

        updateButtons();
    }

    ParamTableModel.ParameterTableModel getTableModel() {
        // The cast holds because structTable was built from a ParameterTableModel in buildLayout.
        return (ParamTableModel.ParameterTableModel) structTable.getUdiModel();
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> viewEvent) {
        Object payload = viewEvent.getPayload();
        Enum current = viewEvent.getCurrent();
        // A project scope change may change whether project edits are allowed, so buttons and
        // tooltips are recomputed.
        if(current == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT) {
            updateButtons();
        } else if(current == ViewEvents.TagUpdateEvent.TagUpdateChange.UPDATED && payload instanceof UDIDataManager) {
            structTable.refreshModels();
        }
    }

    private void updateButtons() {
        // Add depends only on project permission; Delete also needs at least one selected row. The
        // tooltip appears only when permission is the cause, so an empty selection shows no
        // tooltip.
        boolean e = ProjectContext.allowsProjectChange();
        addButton.setEnabled(e);
        addButton.setToolTipText(e ? null : "Disabled due to project security");
        deleteButton.setEnabled(e && !structTable.getSelectionModel().isSelectionEmpty());
        deleteButton.setToolTipText(e ? null : "Disabled due to project security");
    }

    @Override
    public void destruct() {
        // These two calls mirror the registrations in buildLayout.
        ViewEventBus.unregisterFor(ViewEvents.ProjectScopeEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.TagUpdateEvent.class, this);
    }
}
