/*
 * Edits the element one position left of the selected cell, on the selected rung and, when that
 * element is a terminal instruction, on every rung of its thread, as one compound undo step. Each
 * rung first tries insertInstructionAt from endPos-1 to endPos-2. If that fails, it falls back to
 * adding the element and inserting wires on both sides. The first failure cancels the compound and
 * resyncs the view at the left cell.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.KeyStroke;

import unnamed.RllEditUtils;
import unnamed.ResourceLoader;

public class DeleteLeftAction extends LadderClipboardAction
{
    private static DeleteLeftAction instance=null;
    
    public static synchronized DeleteLeftAction getInstance()
    {
        if (instance == null)
        {
            instance = new DeleteLeftAction();
        }
        return instance;
    }

    private DeleteLeftAction()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "DELETE_LEFT_MI"), false);
        
        KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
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
        // A TreeSet drops duplicates and visits rungs in ascending order; for example, top rung 3
        // with thread indices 3 and 4 edits rung 3 and then rung 4, once each.
        Set<Integer> rungsToModify = new TreeSet<Integer>();
        rungsToModify.add(topRung); // always apply to top rung
        
        AdcInstruction leftInstruction = program.getInstruction(topRung, endPos-1);
        if(leftInstruction != null && leftInstruction.isTerminal())
        {
            // Add any rungs in this instruction to the set
            rungsToModify.addAll(program.getRungThreadIndices(topRung));
        }
       
        boolean doneOk = false;

        UndoManager.beginGroup();

        for(Integer rungToModify : rungsToModify)
        {
            int currentRung = rungToModify.intValue();

            // An empty left cell skips that rung but keeps doneOk from the previous rung; on the
            // first rung, doneOk stays false and the whole compound is cancelled.
            AdcRllElement terminalElement = program.getElement(currentRung, endPos-1);
            
            if(terminalElement != null)
            {
                doneOk = RllEditUtils.insertInstructionAt(program, currentRung, endPos-1, currentRung, endPos-2);
                
                // Add the wire elements in place of the instruction
                if(doneOk == false)
                {
	                // The && chain stops at the first failing call, so later wires are not
	                // inserted once one step fails.
	                doneOk = RllEditUtils.addElementAt(program, currentRung, endPos-1, currentRung, endPos-2) &&
	                		 RllEditUtils.insertLeftWire(program, currentRung, endPos) &&
	                		 RllEditUtils.insertRightWire(program, currentRung, endPos-2);
                }
            }

            
            if (!doneOk)
            {
                // The first failing rung ends the loop; the earlier rungs' edits are left to
                // cancelCompound below.
                break;
            }
        }
        
        // Success closes the compound without a resync; only the failure path resyncs the view.
        if (doneOk)
        {
            UndoManager.endGroup();
        }
        else
        {	
            // Undo any edits and repaint
            UndoManager.cancelGroup();
            
            // Do a sync or repaint
            getGrid().getView().syncAt(topRung, endPos-1);
        }
    }
}
