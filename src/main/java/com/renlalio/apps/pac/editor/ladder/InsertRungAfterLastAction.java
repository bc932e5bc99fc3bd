/*
 * Adds an undoable edit that inserts a rung at the end of the edited ladder program, through one
 * eagerly created shared instance. Unlike InsertRungsAction, it passes only the program to
 * InsertRungsEdit, with no selection or count.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.undoedits.InsertRungsEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction.StateChangeListener;
import com.renlalio.apps.undo.UndoManager;

import java.awt.event.ActionEvent;

/**
 * Inserts a rung after the last rung of the edited program.
 */
public class InsertRungAfterLastAction extends LadderClipboardAction {

	private static InsertRungAfterLastAction INSTANCE = new InsertRungAfterLastAction();

	public static synchronized InsertRungAfterLastAction getInstance() {
		return INSTANCE;
	}

	protected InsertRungAfterLastAction() {
		super("Insert Rung After Last Rung", true);
		// Each construction registers a new StatefulAction.StateChangeListener with
		// DeviceRegistry.
		DeviceRegistry.addStateChangeListener(new StateChangeListener());
	}

	 @Override
	 public void performAction(ActionEvent e) {
		 LadderEditor editor = getEditor();
		 // With no editor open, nothing is recorded.
		 if (editor != null) {
			 UndoManager.addEdit(new InsertRungsEdit(editor.getProgram()));
		 }
	 }
}
