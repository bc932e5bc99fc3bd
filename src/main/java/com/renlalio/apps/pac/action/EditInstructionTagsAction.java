/*
 * Collects every tag referred to by an instruction's operands, together with the tags that contain
 * them, and shows them in a table dialog. The list is fixed when the action is built, so a changed
 * instruction needs a new action. Closing goes through disposeTree, which ends editing in the top
 * table and in every expanded nested table before the dialog is disposed. It also stores the
 * scroll pane's size in a static field shared by all instances.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.util.AdcSwingUtil;

import unnamed.TagDatabase;
import unnamed.TagDbTable;
import unnamed.TagDisplayNameComparator;
import unnamed.TagListTable;
import unnamed.TagDatabaseTableModel;

/**
 *  Action to launch an instruction tag list window.
 */
public class EditInstructionTagsAction extends StatefulAction
{
    /**
     * Shared by every instance. It is null until a dialog has closed once, and after that new
     * dialogs open at that size instead of 1200 by 400.
     */
    private static Dimension tagWindowSize;
    private List<AdcTag> tags;

    /**
     * Constructs the action for the tags of the given instruction.
     */
    public EditInstructionTagsAction(AdcInstruction instruction)
    {
        super("Edit Instruction Tags");

        TagDisplayNameComparator comparator = new TagDisplayNameComparator<AdcTag>();

    	// A null instruction gives an empty list, which disables the action below. Because sorting
    	// comes before distinct, repeated tags are dropped in sorted order and the list stays
    	// sorted by display name.
    	tags = instruction == null ? Collections.emptyList() : (List) instruction.getDataOperands().stream()
                // Filter the operands list to remove everything but operands that have a tag
                .filter(o -> o != null && o.containsTag())
                .map(AdcDataOperand::getTag)
                // Map the operand to all containing tags of type AdcTag.class
                .map(tag -> tag.getContainingTags(AdcTag.class))
                // Concat lists of tags into one list
                .flatMap(List::stream)
                // Filter out structure elements
                .filter(tag -> !tag.isStructureElement())
                .sorted(comparator)
                // Eliminate duplicates because one operand could have multiple tags in its hierarchy
                .distinct()
                // Collect them into a list
                .collect(Collectors.toList());

    	// Enabled only when project changes are allowed and at least one tag was found.
    	setEnabled(ProjectContext.allowsProjectChange() && ! tags.isEmpty());
    }

    /**
     * Displays a modal dialog with a table of all instruction tags
     * @param e the event
     */
    @Override
    public void performAction(ActionEvent e)
    {
        BaseDialog dialog = new BaseDialog(AdcSwingUtil.activeWindow(), "Instruction Tags", true, true);
        TagListTable list = new TagListTable(new TagDatabaseTableModel(TagDatabase.getInstance()), tags);
        JScrollPane scrollPane = new JScrollPane(list);

        // Set the size based on either the last size as set by the user, or the default
        scrollPane.setPreferredSize(tagWindowSize != null ? tagWindowSize : new Dimension(1200, 400));
        dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);

        JButton closeButton = new JButton("Close");
        // Close is also registered as the default and cancel button, so each of those routes runs
        // disposeTree on the top-level table.
        closeButton.addActionListener(ev -> disposeTree(list, dialog, true));
        dialog.addButton(closeButton);
        dialog.setDefaultButton(closeButton);
        dialog.setCancelButton(closeButton);
        dialog.pack();
        dialog.setVisible(true);

        // Runs once setVisible returns, which for a modal dialog is after it has closed.
        list.destruct();
    }

    /**
     * Stops editing in the table and in all expanded nested tables, then optionally stores the
     * window size and disposes the dialog.
     * @param tree the table component
     * @param dialog the dialog containing the table
     * @param original true for the top-level table
     */
    private void disposeTree(TagDbTable tree, BaseDialog dialog, boolean original)
    {
        // The row count is read once before the loop, and nested tables are reached only through
        // expanded rows.
        int lastRow = tree.getRowCount();
        int row = 0;

        for(; row < lastRow; ++row)
        {
            if(tree.isExpanded(row))
            {
                // The view row is mapped to an actual row index. The child component there holds a
                // scroll pane first, whose viewport view is the nested table. Passing false means
                // only the top call saves the size and disposes.
                int idx = tree.getActualRowAt(row);
                // Gets the nested table (viewport view) at the row and processes it as well
                disposeTree((TagDbTable) ((JScrollPane) ((Container) tree.getChildComponentAt(idx)).getComponent(0)).getViewport().getView(), dialog, false);
            }
        }

        if (tree.isEditing())
        {
            // Stopping the cell editor ends any edit still in progress before the dialog goes
            // away.
            tree.getCellEditor().stopCellEditing();
        }

        // Component 0 of the content pane is the scroll pane added in performAction, so the size
        // saved is the table area as the user left it.
        if (original)
        {
            // Save the size for the next time the dialog is shown
            tagWindowSize = dialog.getContentPane().getComponent(0).getSize();
            dialog.dispose();
        }
    }
}
