/*
 * Changes the control bits that link the selected cell to the same position on the rung above,
 * inside one compound undo step. First, the left-side bits of the selected rung are adjusted and
 * applied as one ControlElementEdit that also covers the rung above. Then the right-side bits of
 * the rung above are adjusted in a second edit. Any failure cancels the compound and resyncs the
 * view near the cell above.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.ControlElementEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DeleteUpAction extends LadderClipboardAction
{
    private static DeleteUpAction instance=null;
    
    public static synchronized DeleteUpAction getInstance()
    {
        if (instance == null)
        {
            instance = new DeleteUpAction();
        }
        return instance;
    }
    
    protected DeleteUpAction()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "DELETE_UP_MI"), false);
        
        KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
        putValue(Action.ACCELERATOR_KEY,ks);
        DeviceRegistry.addStateChangeListener(new StatefulAction.StateChangeListener());
    }
    
    @Override
    public void performAction(ActionEvent e)
    {
        EditorSelection selection = getSelection();
        if (selection == null)
        {
            return;
        }
            
        GuiRllProgram program = selection.program;
        int topRung = selection.startRung;
        int endPos = selection.endRung;
     
        // The first rung has no rung above it, so topRung of 0 or less returns before any compound
        // is opened.
        if (program.getRung(topRung)==null || topRung<=0)
            return;

        boolean doneOk = false;
        int newEnd;
        
        UndoManager.beginGroup();
        
        // Update control bits in the rung to the left (above the rung being deleted)
        newEnd = RllControlBits.adjustLeftAt(program,topRung,endPos);
        // A negative result means no new bits were computed; doneOk then stays false and the
        // compound is cancelled.
        if (newEnd>=0)
        {
            ControlElementEdit edit = new ControlElementEdit(program, topRung, endPos, newEnd, topRung-1, endPos);
            doneOk = edit.performEdit();
            if (doneOk)
            {
                UndoManager.addEdit(edit);
                // Runs only after the first edit succeeded and was recorded, so the rung above is
                // adjusted from its updated state.
                newEnd = RllControlBits.adjustRightAt(program,topRung-1,endPos);
                if(newEnd >= 0)
                {
                    edit = new ControlElementEdit(program, topRung-1, endPos, newEnd);
                    doneOk = edit.performEdit();
                    if(doneOk == true)
                        UndoManager.addEdit(edit);
                }
            }
        }
        
        // Success closes the compound without a resync. Failure cancels it and resyncs one rung up
        // and one position right; for example, rung 5 at position 2 syncs at rung 4, position 3.
        if (doneOk)
        {
            UndoManager.endGroup();
            return;
        }

        // Undo any edits and repaint

        UndoManager.cancelGroup();
        
        // Do a sync or repaint
        getGrid().getView().syncAt(topRung-1, endPos+1);
    }
}
