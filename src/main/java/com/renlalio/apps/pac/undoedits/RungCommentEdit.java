/*
 * Undoable change of one rung's comment. The old comment is read when the edit is built, so the
 * edit must be constructed before the rung changes. Both directions write the stored text, refresh
 * the rung comments window if it is visible, then run the base undo or redo.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import unnamed.Resources;
import unnamed.RungCommentsWindow;

public class RungCommentEdit extends RungStateEdit {

    InstructionRung rung;
    String newComment;
    String oldComment;

    public RungCommentEdit(GuiRllProgram program, AdcRllRung aRung, String comment) {
        super(program, (InstructionRung) aRung, true);
        this.rung = (InstructionRung) aRung;
        this.newComment = comment;
        this.oldComment = this.rung.getComment();
    }

    @Override
    public void undo() {
        setCommentAndRun(oldComment, () -> super.undo());
    }

    @Override
    public void redo() {
        setCommentAndRun(newComment, () -> super.redo());
    }
    
    private void setCommentAndRun(String comment, Runnable runnable) {
        // The comment is written before the base call, so the project sync runs after the model
        // already holds the new text.
        rung.setComment(comment);
        RungCommentsWindow panel = RungCommentsWindow.getInstance();
        if (panel.isShowing()) {
            panel.refreshPanel();
        }
        runnable.run();
    }

    @Override
    public String getPresentationName() {
        return Resources.getText("apps/uilabels/AdcUndoEdits", "RUNG_COMMENT");
    }
}
