/*
 * Ladder popup "Edit Rung Comment": opens the Rung Comments window and selects the rung at the
 * grid cursor in it, where its comment can be typed.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.RungCommentsPanel;

import java.awt.event.ActionEvent;
import java.util.SortedSet;

import unnamed.RungCommentsAction;
import unnamed.RungCommentsWindow;

@SuppressWarnings("serial")
public class EditRungCommentAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        SortedSet<Integer> rungs = grid.getCursor().getRungNumbers();
        RungCommentsAction.getInstance().execute(e);
        RungCommentsWindow window = RungCommentsWindow.getInstance();
        window.refreshPanel();
        RungCommentsPanel comments = window.getPanel() == null ? null : window.getPanel().getEditor();
        if (comments != null && !rungs.isEmpty()) {
            comments.selectRungNumber(rungs.first());
        }
    }
}
