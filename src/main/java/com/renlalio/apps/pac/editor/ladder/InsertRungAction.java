/*
 * Inserts two columns into the selected rungs at the smallest selected column, then adjusts the
 * wires across that column, recording both edits in one undo group. A shared instance serves menus
 * and column selection through the static accessors. The public constructor creates an instance
 * that first moves the selection to the cursor column.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.undoedits.AdjustWiresEdit;
import com.renlalio.apps.pac.undoedits.InsertColumnEdit2;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

/**
 * Action that inserts columns at the topmost selected column of the selected
 * rungs and adjusts the wires that cross them.
 * 
 */
public class InsertRungAction extends ColumnSelectionAction {
	//-------------------------------------------------------------------------
	// Attributes

	private static InsertRungAction sharedInstance = new InsertRungAction();
	private boolean moveToCursor = false;

	//-------------------------------------------------------------------------
	// Statics

	public static synchronized InsertRungAction getForMenu(JMenu menu) {
		return (InsertRungAction) ColumnSelectionAction.attachToMenu(sharedInstance, menu);
	}

	public static synchronized InsertRungAction getForIndex(int ndx, boolean value) {
		return (InsertRungAction) ColumnSelectionAction.selectColumn(sharedInstance, ndx, value);
	}

	//-------------------------------------------------------------------------
	// Construction

	public InsertRungAction(boolean moveToCursor) {
		this();
		this.moveToCursor = moveToCursor;
	}

	private InsertRungAction() {
		// The Shift+Insert accelerator is set only by this private constructor, which the public
		// one also calls.
		super(true);
		// Shift+Insert
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK));
	}

	//-------------------------------------------------------------------------
	// Overrides: ColumnSelectionAction

	/*
	 * @see com.renlalio.apps.pac.editor.ladder.ColumnSelectionAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	@SuppressWarnings("unchecked")	// For TreeMap, selected column from the editor
	public void performAction(ActionEvent e) {
		LadderEditor editor = this.getEditor();
		
		if(this.moveToCursor) {
			// Move the selection to the cursor column
			RungSelectionController selector = editor.getGrid().getSelectionController();
			// In cell mode the cursor column is the first selected column; otherwise column 1 is
			// used.
			int cursor = selector.isCellMode() ? selector.getFirstColumn() : 1;
			updateSelection(cursor, false);
		}
		
		GuiRllProgram program = editor.getProgram();
		TreeMap sorted = getRungsByColumn();

		// Nothing is inserted when no rungs are selected, or when the program's furthest rung end
		// is within 3 positions of AdcRllRung.maxPositions.
		if (sorted.isEmpty() || program.getMaxRungEndPosition() >= (AdcRllRung.maxPositions - 3))
			return;

		// Start editor group
		UndoManager.beginGroup();

		// Get topmost rung column and perform column insertion
		int column = (Integer) sorted.firstKey();
		// The map is keyed by column, so firstKey is the smallest selected column, and its set
		// holds the rungs selected at that column.
		TreeSet rungs = (TreeSet) sorted.get(column);
		UndoAction edit = new InsertColumnEdit2(program, new ArrayList(rungs), column, 2);
		// The wire adjustment runs only when the insertion was significant and succeeded. It spans
		// the first to last rung index in the set and columns column to column + 1, and its edit
		// is recorded without checking its result. The undo group is closed either way.
		if (edit.isSignificant() && edit.performEdit()) {
			UndoManager.addEdit(edit);

			// Adjust all wires that touch the column
			edit = new AdjustWiresEdit(program, (Integer) rungs.first(), (Integer) rungs.last(), column, column + 1);
			edit.performEdit();
			UndoManager.addEdit(edit);
		}

		// End editor group
		UndoManager.endGroup();
	}
}
