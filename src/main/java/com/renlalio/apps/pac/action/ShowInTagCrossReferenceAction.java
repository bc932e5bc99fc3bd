/*
 * Opens the tag cross reference window filtered to the tags used by the instructions selected in
 * the focused ladder grid. isEnabled gathers those tag names into a shared list and performAction
 * reads that list, so enablement must be queried before the action fires.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.Resources;
import unnamed.TagCrossRefWindow;
import unnamed.TagCrossRefAction;

/**
 * Action class to show the selected tags in the cross reference. Shows the single tag name if one tag is selected
 * and "Multiple" if several are.
 */
public class ShowInTagCrossReferenceAction extends StatefulAction {
	private static ShowInTagCrossReferenceAction instance = null;
	private List<String> tagNames = new ArrayList<>();
	public static synchronized ShowInTagCrossReferenceAction getInstance() {
		return (instance == null) ? instance = new ShowInTagCrossReferenceAction() : instance;
	}
	protected ShowInTagCrossReferenceAction() {
		super("Show in Tag Cross Reference", new ImageIcon(Resources.loadImageResource("apps/images/Xref.png")));
		// Reuses the accelerator of TagCrossRefAction, so both commands answer to the same key.
		this.putValue(Action.ACCELERATOR_KEY, TagCrossRefAction.getInstance().getValue(Action.ACCELERATOR_KEY));
	}

	@Override public boolean isEnabled() {
		// The permanent focus owner is used, so a temporary focus change, such as to an open menu,
		// still finds the grid.
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		tagNames.clear();
		if(owner instanceof LadderGrid){
			RungSelectionController cursor = ((LadderGrid)owner).getCursor();
			// Null operands are dropped and only AdcTag and AdcArrayTag names are kept; duplicate
			// names are removed.
			cursor.getSelectedInstructions() .flatMap(s->s.getDataOperands().stream())
				.filter(d->d!=null).map(d->d.getTag())
				.filter(t->(t instanceof AdcTag || t instanceof AdcArrayTag))
				.map(t->t.getTagName()).distinct().forEach(s->tagNames.add(s));
		}
		return (!tagNames.isEmpty());
	}
	@Override
	public void performAction(ActionEvent e) {
		TagCrossRefWindow win = (TagCrossRefWindow) TagCrossRefWindow.getInstance();
		win.resetFilters();
		if(!win.isShowing()) {
			win.showWindow();
		}
		int count = tagNames.size();
		// The label is the tag name for one tag and "Multiple" for more. A tag used by two
		// operands counts once, so it shows its name.
		win.setItems((count > 1 ? "Multiple" : count==1? tagNames.get(0) :""), tagNames);
	}
}
