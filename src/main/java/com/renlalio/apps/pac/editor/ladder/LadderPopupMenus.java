/*
 * Builds a new right-click menu for a ladder grid cell each time it is called, choosing entries
 * from the clicked element's instruction, the rung cursor's mode and selection, whether the
 * program source is a task, and whether monitoring is on. Most entries are existing actions, some
 * first given the clicked instruction as context; print and options entries are created inline.
 * Column-dependent submenus appear only for a non-negative port index, and task-only entries never
 * appear for other program sources.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CopyTagNameAction;
import com.renlalio.apps.pac.action.CurrentAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DeleteDownAction;
import com.renlalio.apps.pac.action.DeleteLeftAction;
import com.renlalio.apps.pac.action.DeleteRightAction;
import com.renlalio.apps.pac.action.DeleteUpAction;
import com.renlalio.apps.pac.action.DownAction;
import com.renlalio.apps.pac.action.EditInstructionTagsAction;
import com.renlalio.apps.pac.action.EndAction;
import com.renlalio.apps.pac.action.ForceOffAction;
import com.renlalio.apps.pac.action.ForceOnAction;
import com.renlalio.apps.pac.action.GoToRungAction;
import com.renlalio.apps.pac.action.HelpInstructionAction;
import com.renlalio.apps.pac.action.HomeAction;
import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.action.LeftAction;
import com.renlalio.apps.pac.action.MonitorInDataViewAction;
import com.renlalio.apps.pac.action.MoveRungDownAction;
import com.renlalio.apps.pac.action.MoveRungUpAction;
import com.renlalio.apps.pac.action.OptionsAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.action.PidTuningAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.RemoveForceAction;
import com.renlalio.apps.pac.action.RightAction;
import com.renlalio.apps.pac.action.RungToggleAction;
import com.renlalio.apps.pac.action.SearchForTagAction;
import com.renlalio.apps.pac.action.ShowInTagCrossReferenceAction;
import com.renlalio.apps.pac.action.ToOutputAction;
import com.renlalio.apps.pac.action.ToggleBooleanAction;
import com.renlalio.apps.pac.action.TuneConstantsAction;
import com.renlalio.apps.pac.action.UpAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.EditRungCommentAction;
import com.renlalio.apps.pac.ui.OptionsDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class LadderPopupMenus {
    /**
     * portIndex serves both as the element index in the rung and as the column for column actions;
     * instIndex is not read.
     */
    public static JPopupMenu createContextMenu(InstructionRung rung, int instIndex, int portIndex, LadderGrid grid) {
        RungSelectionController cursor = grid.getRungCursor();

        int column = portIndex;

        GridModel dataSource = grid.getGridModel();
        final ProgramSource progSource = dataSource.getProgramSource();

        // Forcing, go-to-rung, tag search, constant tuning, monitoring and PID tuning entries all
        // depend on this flag.
        boolean isTask = progSource instanceof AdcTask;

        JPopupMenu popupMenu = new JPopupMenu();

        /*menu*/
        AdcInstruction inst = null;
        // inst stays null when the rung has no element at portIndex, which hides every
        // instruction-specific entry below.
        AdcRllElement element = rung.getElement(portIndex);
        if (element != null) {
            inst = element.getInstruction();
        }


        // Copying a tag name is offered for contacts and coils, with compare instructions excluded
        // explicitly.
        if (inst != null && (inst instanceof AdcContact || inst instanceof AdcCoil) && !(inst instanceof AdcInst_COMP)) {
            StatefulAction action = CopyTagNameAction.getInstance();
            action.setUserObject(inst);
            popupMenu.add(action);
        }

        boolean rowMode = cursor.isRowMode();

        // Cut and copy need either row mode or a selection with instructions, but paste is always
        // offered.
        if (rowMode || cursor.hasInstructions()) {
            popupMenu.add(CutAction.getInstance());
            popupMenu.add(CopyAction.getInstance());
        }
        popupMenu.add(PasteAction2.getPasteAction());

        /*Select Rung*/
        JMenu selectRung = new JMenu("Select Rung");

        selectRung.add(CurrentAction.getCurrentAction());
        selectRung.add(UpAction.getUpAction());
        selectRung.add(DownAction.getDownAction());
        selectRung.add(HomeAction.getHomeAction());
        selectRung.add(EndAction.getEndAction());

        popupMenu.add(selectRung);

        /*Rung: Insert*/
        JMenu insertRung = new JMenu("Rung");
        insertRung.add(InsertRungsAction.forPosition(true));
        insertRung.add(InsertRungsAction.forPosition(false));

        JMenu insertMenu = new JMenu("Insert");
        insertMenu.add(insertRung);
        insertMenu.add(InsertSubrungAction.getInstance());
        // A negative column omits this entry and the column delete, erase, wire and force menus.
        if (column >= 0) {
            insertMenu.add(InsertRungAction.getForIndex(column, false));
        }

        popupMenu.add(insertMenu);

        /*Delete*/
        JMenu deleteMenu = new JMenu("Delete");
        deleteMenu.add(DeleteRungAction.getInstance());
        deleteMenu.add(DeleteSubrungAction.getInstance());
        if (column >= 0) {
            deleteMenu.add(DeleteColumnAction.getForColumn(column, false));
        }
        deleteMenu.add(DeleteAction.getInstance());

        popupMenu.add(deleteMenu);
        if (column >= 0) {
            /*Erase*/
            JMenu eraseMenu = new JMenu("Erase with Cursor");
            eraseMenu.add(DeleteUpAction.getInstance());
            eraseMenu.add(DeleteDownAction.getInstance());
            eraseMenu.add(DeleteLeftAction.getInstance());
            eraseMenu.add(DeleteRightAction.getInstance());

            popupMenu.add(eraseMenu);

            /*Wire*/
            JMenu wireMenu = new JMenu("Wire");
            wireMenu.add(ToOutputAction.getToOutputAction());
            wireMenu.add(MoveRungUpAction.getMoveRungUpAction());
            wireMenu.add(MoveRungDownAction.getMoveRungDownAction());
            wireMenu.add(LeftAction.getLeftAction());
            wireMenu.add(RightAction.getRightAction());

            popupMenu.add(wireMenu);


            if (isTask) {
                /*Force*/
                JMenu forceMenu = new JMenu("Force");
                forceMenu.add(ForceOnAction.getForceOnAction());
                forceMenu.add(ForceOffAction.getForceOffAction());
                forceMenu.add(RemoveForceAction.getRemoveForceAction());

                popupMenu.add(forceMenu);
            }
        }


        if (isTask) {
            popupMenu.add(GoToRungAction.getInstance());
        }

        if (isTask) {
            if (inst != null) {
                if ((inst instanceof AdcContact
                        || inst instanceof AdcCoil) && !(inst instanceof AdcInst_COMP)) { // look for contacts and coils not compares
                    StatefulAction action = SearchForTagAction.getInstance();
                    // element is non-null here, because inst is only set when element is non-null.
                    action.setName(element.getInstruction().getTagName());
                    action.setUserObject(element.getInstruction());
                    popupMenu.add(action);
                }
            }
        }

        // Help, tuning and properties entries appear only in cell mode and only for instruction
        // elements. The help and properties actions are null-checked before use.
        if (!rowMode) {
            if (element != null) {
                /*Help && Properties*/
                if (element.isInstructionElement()) {
                    StatefulAction action = HelpInstructionAction.getInstance();
                    if (action != null) {
                        action.setUserObject(element.getInstruction());
                        popupMenu.add(action);
                    }

                    // Tune constants (if monitoring)
                    if (isTask && dataSource.isMonitorMode()) {
                        final TuneConstantsAction tuneConstantsAction = TuneConstantsAction.getInstance();
                        tuneConstantsAction.setInstruction(element.getInstruction(), rung);
                        tuneConstantsAction.updateEnabled();
                        popupMenu.add(tuneConstantsAction);
                    }

                    action = InstructionPropertiesAction.getInstance();
                    if (action != null) {
                        action.setUserObject(element.getInstruction());
                        popupMenu.add(action);
                    }
                }
            }
        }

        /*Comments*/
        popupMenu.addSeparator();

        // The selected rows are captured once, when the menu is built. Both the rung toggle and
        // the Selected Rungs print entry use this same array.
        Integer[] selectedRows = cursor.getSelectedRows().toArray(new Integer[0]);
        popupMenu.add(RungToggleAction.forRungs(grid, selectedRows));
        // Rung comment editing is offered only when the cursor covers exactly one rung.
        if (cursor.getRungNumbers().size() == 1) {
            EditRungCommentAction action = new EditRungCommentAction();
            action.setName("Edit Rung Comment");
            popupMenu.add(action);
        }

        /*Edit Instruction Tags*/
        EditInstructionTagsAction editAction = new EditInstructionTagsAction(inst);
        if (editAction.isEnabled()) {
            popupMenu.add(editAction);
        }

        /*Print*/
        popupMenu.addSeparator();

        JMenu printMenu = new JMenu("Print");
        printMenu.setIcon(PrintAction.getInstance().getIcon());
        printMenu.add(new AbstractAction("All Rungs") {
            @Override
            public void actionPerformed(ActionEvent e) {
                new PrintRungsDialog(grid).setVisible(true);
            }
        });
        printMenu.add(new AbstractAction("Selected Rungs") {
            {
                // Printing selected rungs is enabled only in row mode; the instance initializer
                // sets this when the action is created.
                setEnabled(rowMode);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                new PrintRungsDialog(grid, selectedRows).setVisible(true);
            }
        });

        popupMenu.add(printMenu);

        /*Edit Ladder Options*/
        popupMenu.add(new AbstractAction("Ladder Options") {
            @Override
            public void actionPerformed(ActionEvent e) {
                OptionsAction.withIndex(OptionsDialog.LADDER_PAGE).fireDefaultAction();
            }
        });

        // && binds tighter than ||, so this reads isTask && ((non-empty rung && inst != null &&
        // inst is not END) || rows selected). For example, a task with two selected rows shows
        // these entries even when inst is null. A task with no selection and an END instruction
        // does not, and a non-task never does.
        if (isTask && (rung.getInstructions().size() > 0 && inst != null && !(inst instanceof AdcInst_END) || selectedRows.length > 0)) {

            popupMenu.addSeparator();
            popupMenu.add(MonitorInDataViewAction.getInstance());

            popupMenu.addSeparator();
            popupMenu.add(ShowInTagCrossReferenceAction.getInstance());

            popupMenu.addSeparator();
            popupMenu.add(ToggleBooleanAction.getInstance());
        }

        // PID tuning is bound to the clicked PID instruction before it is added, and only for
        // tasks.
        if (isTask && inst != null && inst instanceof AdcInst_PID) {
            final PidTuningAction tuningAction = PidTuningAction.getInstance();
            tuningAction.setPidInstruction((AdcInst_PID) inst);

            popupMenu.addSeparator();
            popupMenu.add(tuningAction);
        }

        return popupMenu;
    }
}
