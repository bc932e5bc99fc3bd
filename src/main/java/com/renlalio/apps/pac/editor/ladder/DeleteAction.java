/*
 * Deletes the ladder editor's current selection by creating a DeleteColumnsAction and passing the
 * event to it, with the editor set as the source. Nothing is deleted when DeviceRegistry reports
 * mode 2, and any exception is logged rather than thrown.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.DeleteColumnsAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.ui.StatefulAction.StateChangeListener;

import java.awt.event.ActionEvent;

import unnamed.ErrorLogger;
import unnamed.Resources;

/**
 * This Action deletes the current selection of the ladder editor.
 */
@SuppressWarnings("serial")
public class DeleteAction extends LadderClipboardAction {

    /**
     * Created lazily and synchronized, so only one shared instance exists.
     */
    public static synchronized DeleteAction getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new DeleteAction();
        }
        return(INSTANCE);
    }

    protected DeleteAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "DELETE_MI"), false);
        DeviceRegistry.addStateChangeListener(new StateChangeListener());
    }

    @Override
    public void performAction(ActionEvent evt) {
        try {
	        // Mode 2 returns before anything is deleted.
	        if(DeviceRegistry.getMode()==2) { return; }
            deleteSelection(evt);
        }
        catch(Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void deleteSelection(ActionEvent ae)  {
        // A new DeleteColumnsAction is made for every call, so no state carries over between
        // deletions.
        StatefulAction deleteColsAction = new DeleteColumnsAction();
        LadderEditor ladderEditor = getEditor();
        if(deleteColsAction != null) {
            if(ladderEditor != null) {
               // Rewrites the source of the incoming event, so the delegate sees the editor rather
               // than the menu item or key binding. With no editor, the original source is passed
               // on unchanged.
               ae.setSource(ladderEditor);
            }
            deleteColsAction.performAction(ae);
        }
    }

    private static DeleteAction INSTANCE = null;
}
