/*
 * Changes the control bits that link the selected cell to the same position on the rung below,
 * inside one compound undo step. First, the right-side bits of the top rung are adjusted and
 * applied as one ControlElementEdit that also covers the next rung. Then the left-side bits of
 * that next rung are adjusted in a second edit. If any step fails, the compound is cancelled and
 * the view is resynced near the cell below.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.ControlElementEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DeleteDownAction extends LadderClipboardAction
{
    private static DeleteDownAction instance=null;
    
    public static synchronized DeleteDownAction getInstance()
    {
        if (instance == null)
        {
            instance = new DeleteDownAction();
        }
        return instance;
    }
    
    protected DeleteDownAction()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "DELETE_DOWN_MI"), false);
        
        KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
        putValue(Action.ACCELERATOR_KEY,ks);
        // Device state changes are delivered to a StatefulAction.StateChangeListener for this
        // action.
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
        // The selection's endRung value is used as the element position within the rung.
        int endPos = selection.endRung;
     
        InstructionRung rung = (InstructionRung) program.getRung(topRung);
        if (rung==null)
            return;

        boolean doneOk = false;
        int newEnd;
        
        UndoManager.beginGroup();
        
        // Update control bits in the rung to the right (below the rung being deleted)
        newEnd = RllControlBits.adjustRightAt(program,topRung,endPos);
        // A negative result means no new bits were computed; doneOk then stays false and the
        // compound is cancelled.
        if (newEnd>=0)
        {
            // An element must also exist at that position on the top rung, or nothing is edited.
            if (program.getRung(topRung).getElement(endPos)!=null)
            {
	            ControlElementEdit edit = new ControlElementEdit(program, topRung, endPos, newEnd, topRung+1, endPos);
	            doneOk = edit.performEdit();
	            if (doneOk)
	            {
	                UndoManager.addEdit(edit);
	                // Runs only after the first edit succeeded and was recorded, so the rung below
	                // is adjusted from its updated state.
	                newEnd = RllControlBits.adjustLeftAt(program,topRung+1,endPos);
	                if(newEnd >= 0)
	                {
	                    edit = new ControlElementEdit(program, topRung+1, endPos, newEnd);
	                    doneOk = edit.performEdit();
	                    if(doneOk == true)
	                        UndoManager.addEdit(edit);
	                }
	            }
            }
        }
        
        if (doneOk)
        {
            UndoManager.endGroup();
            return;
        }

        // Undo any edits and repaint

        UndoManager.cancelGroup();
        
        // Do a sync or repaint
        AdcRllElement secondElement = program.getElement(topRung,endPos+1);
        // When the element one position right is a terminal instruction, the sync rung moves to
        // the last rung of the top rung's thread; for example, thread indices 4, 5 and 6 give a
        // sync at rung 7.
        if(secondElement != null && secondElement.isTerminalInstruction())
        {
            Vector rungs = program.getRungThreadIndices(topRung);
            topRung = ((Integer)rungs.lastElement()).intValue();
        }
        getGrid().getView().syncAt(topRung+1, endPos+1);
    }
}
