/*
 * Opens the shared find/replace window on the operand tag of the instruction stored as the
 * action's user object, provided the event came from a grid table. Callers set the instruction
 * through setUserObject or openFor before firing the action, and performAction works out the table
 * from the event source.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridTable;
import com.renlalio.apps.pac.editor.ladder.keyactions.LadderKeyAction;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;
import unnamed.FindReplaceWindow;

public class SearchForTagAction extends StatefulAction {

	private boolean actionRunning;
	private boolean fromMenu;

	private static SearchForTagAction INSTANCE = null;

	public static synchronized SearchForTagAction getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SearchForTagAction();
		}
		return INSTANCE;
	}

	protected SearchForTagAction() {
		super(ResourceLoader.getText("apps/uilabels/AdcActions", "SEARCH_FOR_TAG"));
	}

	@Override
	public void setUserObject(Object obj) {
		// A plain user-object update counts as not coming from a menu.
		openFor(obj, false);
	}

	public void openFor(Object obj, boolean fromMenu) {
		super.setUserObject(obj);
		this.fromMenu = fromMenu;
	}

	public String getBaseName() {
		return ResourceLoader.getText("apps/uilabels/AdcActions", "SEARCH_FOR_TAG");
	}

	/**
	 * The label is the base text followed by the name in single quotes, or the base text alone for
	 * an empty name; n must not be null, since isEmpty is called on it.
	 */
	@Override
	public void setName(String n) {
		if (!n.isEmpty()) {
			n = getBaseName() + " '" + n + "'";
		} else {
			n = getBaseName();
		}
		super.setName(n);
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			actionRunning = true;
			Object source = e.getSource();
			JFrame frame = AdcSwingUtil.mainFrame();

			// userObject must be an AdcInstruction; any other value throws and ends in the catch
			// below.
			AdcInstruction instModel = (AdcInstruction) userObject;
			GridTable gridTable = null;
			Object editor = null, element = null;
			// The table may be the source itself, the invoker of the popup that holds a menu item,
			// or the table of a ladder key action; any other source leaves it null.
			if (source instanceof GridTable) {
				gridTable = (GridTable) source;
			} else if (source instanceof JMenuItem) {
				JMenuItem mi = (JMenuItem) source;
				Container parent = mi.getParent();
				if (parent instanceof JPopupMenu) {
					Component comp = ((JPopupMenu) parent).getInvoker();
					if (comp instanceof GridTable) {
						gridTable = (GridTable) comp;
					}
				}
			} else if (source instanceof LadderKeyAction) {
				LadderKeyAction aline = (LadderKeyAction) source;
				gridTable = aline.getGridTable();
			}

			// The table decides only whether the window opens; the tag comes from the instruction,
			// not from the table.
			if (gridTable != null) {
				FindReplaceWindow fr = (FindReplaceWindow) FindReplaceWindow.getInstance();
				fr.showWindow();
				fr.openTag(instModel.getOperand().getTag());
			} else {
				Dialogs.showError(frame, "Could not open instruction model", "Error");
			}
		} catch (Exception ex) {
			LegacyHandler.handle(ex);
		}
	}
}
