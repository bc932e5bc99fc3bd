/*
 * Edits the element one position right of the selected cell, on the selected rung and, when that
 * element is a terminal instruction, on every rung of its thread, as one compound undo step. Each
 * rung first tries insertInstructionAt from endPos+1 to endPos+2. If that fails, it falls back to
 * adding the element, inserting a right wire at endPos and a left wire at endPos+2. The first
 * failure cancels the compound and resyncs the view.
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

public class DeleteRightAction extends LadderClipboardAction
{
    private static DeleteRightAction instance=null;
    
    public static synchronized DeleteRightAction getInstance()
    {
        if (instance == null)
        {
            instance = new DeleteRightAction();
        }
        return instance;
    }
    
    private DeleteRightAction()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "DELETE_RIGHT_MI"), false);
        
        KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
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
        // A TreeSet drops duplicates and visits rungs in ascending order; for example, top rung 2
        // with thread indices 2 and 3 edits rung 2 and then rung 3, once each.
        Set<Integer> rungsToModify = new TreeSet<Integer>();
        rungsToModify.add(topRung); // always apply to top rung
        
        AdcInstruction rightInstruction = program.getInstruction(topRung, endPos+1);
        if(rightInstruction != null && rightInstruction.isTerminal())
        {
            // Add any rungs in this instruction to the set
            rungsToModify.addAll(program.getRungThreadIndices(topRung));
        }
       
        boolean doneOk = false;

        UndoManager.beginGroup();

        for(Integer rungToModify : rungsToModify)
        {
            int currentRung = rungToModify.intValue();

            // An empty right cell skips that rung but keeps doneOk from the previous rung; on the
            // first rung, doneOk stays false and the whole compound is cancelled.
            AdcRllElement terminalElement = program.getElement(currentRung, endPos+1);
            
            if(terminalElement != null)
            {
                doneOk = RllEditUtils.insertInstructionAt(program, currentRung, endPos+1, currentRung, endPos+2);
                
                // Add the wire elements in place of the instruction
                if(doneOk == false)
                {
	                // The && chain stops at the first failing call, so later wires are not
	                // inserted once one step fails.
	                doneOk = RllEditUtils.addElementAt(program, currentRung, endPos+1, currentRung, endPos+2) &&
	                		 RllEditUtils.insertRightWire(program, currentRung, endPos) &&
	                		 RllEditUtils.insertLeftWire(program, currentRung, endPos+2);
                }
            }

            
            if (!doneOk)
            {
                // The first failing rung ends the loop; the earlier rungs' edits are left to
                // cancelCompound below.
                break;
            }
        }
        
        // On failure the resync lands three positions right of the selection; for example,
        // position 1 syncs at position 4 on the top rung.
        if (doneOk)
        {
            UndoManager.endGroup();
        }
        else
        {	
            // Undo any edits and repaint
            UndoManager.cancelGroup();
            
            // Do a sync or repaint
            getGrid().getView().syncAt(topRung, endPos+3);
        }
    }
}
