/*
 * Deletes the column pair at the smallest selected column from the rungs concerned (the selected
 * rungs, the rows of the selected cells, or every rung from the column header): the cells after
 * it move two places left. The wires around the column are then adjusted, all in one undo group.
 * A shared instance serves the Edit menu, which follows the cursor, and the popups, which name
 * the column.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.undoedits.AdjustWiresEdit;
import com.renlalio.apps.pac.undoedits.InsertColumnEdit;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JMenu;

@SuppressWarnings("serial")
public class DeleteColumnAction extends ColumnSelectionAction {

    private static DeleteColumnAction sharedInstance = new DeleteColumnAction();

    public static synchronized DeleteColumnAction getForColumn(int column, boolean allRungs) {
        return (DeleteColumnAction) ColumnSelectionAction.selectColumn(sharedInstance, column, allRungs);
    }

    public static synchronized DeleteColumnAction attachTo(JMenu menu) {
        return (DeleteColumnAction) ColumnSelectionAction.attachToMenu(sharedInstance, menu);
    }

    private DeleteColumnAction() {
        super(false);
    }

    @Override
    public void performAction(ActionEvent e) {
        LadderEditor editor = getEditor();
        if (editor == null || DeviceRegistry.getMode() == 2) {
            return;
        }
        GuiRllProgram program = editor.getProgram();
        TreeMap<Integer, TreeSet<Integer>> sorted = getRungsByColumn();
        if (sorted.isEmpty()) {
            return;
        }
        int column = sorted.firstKey();
        // Rows whose pair holds a terminal instruction keep it.
        List<Integer> rows = new ArrayList<>();
        for (Integer row : sorted.get(column)) {
            AdcRllRung rung = program.getRung(row);
            AdcRllElement first = rung == null ? null : rung.getElement(column);
            AdcRllElement second = rung == null ? null : rung.getElement(column + 1);
            if (rung != null && (first == null || !first.isTerminalInstruction()) && (second == null || !second.isTerminalInstruction())) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return;
        }
        UndoManager.beginGroup();
        UndoAction edit = new InsertColumnEdit(program, rows, List.of(column, column + 1), List.of());
        if (edit.isSignificant() && edit.performEdit()) {
            UndoManager.addEdit(edit);
            edit = new AdjustWiresEdit(program, rows.get(0), rows.get(rows.size() - 1), Math.max(0, column - 2), column + 1);
            edit.performEdit();
            UndoManager.addEdit(edit);
        }
        UndoManager.endGroup();
    }
}
