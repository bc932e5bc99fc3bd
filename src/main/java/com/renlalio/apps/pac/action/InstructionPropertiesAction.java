/*
 * Opens a properties editor for a ladder instruction and records the editor's changes as one
 * undoable step. The target instruction is set through setUserObject or setTargetWithFlag.
 * performAction then finds the LadderGrid the event came from and calls openEditor. openEditor
 * picks an editor class by reflection, decides whether to show it, and commits or cancels an
 * UndoManager transaction. The accepted flag keeps the outcome of the last call for isNotAccepted.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.instruction.InstructionEditor;
import com.renlalio.apps.pac.editor.instruction.CoilIoDialog;
import com.renlalio.apps.pac.editor.ladder.keyactions.GridKeyAction;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import unnamed.ErrorLogger;
import unnamed.Resources;

/**
 * Action class to show and edit the dialog to view or change a
 * relay ladder instruction's properties.
 */
public class InstructionPropertiesAction extends StatefulAction
{

	// The singleton object
	private static InstructionPropertiesAction instance = null;

	private boolean accepted = false;	// Flag to denote the editor's changes have been accepted
	private boolean forceApply = false; // if set re-apply changes even if not edited

	
	public static synchronized InstructionPropertiesAction getInstance()
	{
		return (instance == null) ? instance = new InstructionPropertiesAction() : instance;
	}
	
	protected InstructionPropertiesAction()
	{
		super(Resources.getText("apps/uilabels/AdcActions","VIEW_INST_PROPS"));
	}
	
	@Override
	public void setUserObject(Object userObject)
	{
		// The plain setter always clears forceApply, so a flag from an earlier setTargetWithFlag
		// call does not carry over.
		setTargetWithFlag(userObject,false);
	}
	
	/**
	 * This version of set target is used to pass a flag along with the target
	 * that forces the editor's changes to be applied even when not edited.
	 * 
	 * @param userObject (the target  object of this action)
	 * @param checkAlways (flag to indicate to re-apply changes always)
	 */
	public void setTargetWithFlag(Object userObject, boolean checkAlways)
	{
		super.setUserObject(userObject);
		this.forceApply = checkAlways;
	}
	
	public boolean isNotAccepted()
	{
		return ! accepted;
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		try
		{
			// Set before the grid lookup, so a failure or a missing grid leaves isNotAccepted
			// returning false.
			accepted = true;
			String cname=null, msg = null;
			Object src=e.getSource();
			JFrame mainFrame = AdcSwingUtil.mainFrame();
			AdcInstruction instruction = (AdcInstruction)this.userObject;
			LadderGrid grid = null;
			
			// Action can be invoked from the popup menu of a grid cell,
			// the grid itself or a grid key action
			if(src instanceof LadderGrid)
			{
				grid = (LadderGrid)src;
			}
			else if(src instanceof JMenuItem)
			{
				// A menu item's parent is its popup menu, whose invoker is the grid that opened
				// it.
				Component invoker = ((JMenuItem)src).getParent();
				if(invoker instanceof JPopupMenu)
				{
					invoker = ((JPopupMenu)invoker).getInvoker();
					if(invoker instanceof LadderGrid)
					{
						grid = (LadderGrid)invoker;
					}
				}
			}
			else if(src instanceof GridKeyAction)
			{
				grid = ((GridKeyAction)src).getGrid();
			}
			if(grid != null)
			{
				openEditor(grid,instruction,false);
			}
			else
			{
				Dialogs.showErrorIn(mainFrame, "Could not open instruction property dialog","Error");
			}
		}
		catch(Exception ex)
		{ErrorLogger.log(ex);}
	}

	// Use reflection to find an instruction editor based on the instruction,
	// falling back to the generic dialog.
	private InstructionEditor createEditor(LadderGrid grid, AdcInstruction instruction)
	{
		
		// Builds the editor class name from the simple class name: an instruction of class a.b.Foo
		// looks for com.renlalio.apps.pac.editor.instruction.Foo_Editor.
		String cname = instruction.getClass().getName();
		cname = cname.substring(cname.lastIndexOf('.')+1);
		InstructionEditor editor = null;
		try
		{
			String ename = "com.renlalio.apps.pac.editor.instruction." + cname + "_Editor";
			Class ec = Class.forName(ename);
			// The class needs a public constructor taking exactly (GridProvider, AdcInstruction).
			// A missing class or constructor, or any failure while constructing, falls back to
			// CoilIoDialog.
			java.lang.reflect.Constructor ctr = 
					ec.getConstructor(new Class[]{
							com.renlalio.apps.grid.GridProvider.class,
							com.renlalio.common.model.instruction.AdcInstruction.class
							});
			editor = (InstructionEditor) ctr.newInstance(grid,instruction);
		}
		catch(Exception e)
		{
			editor = new CoilIoDialog(grid,instruction);
		}
		return editor;
	}

	/**
	 * Opens an instruction editor.
	 * @param grid (grid to be edited)
	 * @param instruction (instruction to be edited)
	 * @param insert (selects the check used before showing the editor)
	 * @return (true if the editor's changes were accepted)
	 */
	public boolean openEditor(LadderGrid grid,AdcInstruction instruction,boolean insert)
	{
		InstructionEditor editor = createEditor(grid,instruction);
		// function blocks and instructions with missing status operands need the editor
		boolean emptyOperands
			= (instruction instanceof AdcFunctionBlock) ||
			(Stream.of(instruction.getStatusOperands()).anyMatch(op -> op == null)); 
		if(editor != null)
		{
			// Every path below ends in commit or cancel, so the transaction opened here is always
			// closed.
			UndoManager.beginGroup();
			accepted = true;
			// On insert the editor is shown only for a valid instruction, or when operands are
			// missing and checkOperands(false,false) fails. Otherwise it is skipped and accepted
			// stays true.
			if(insert &&
		  	 (instruction.isValid()
   				 || (emptyOperands && ! editor.checkOperands(false,false))))
			{
				editor.setVisible(true);
				accepted = editor.isAccepted();
			}
			else if(!insert && (instruction.isValid() || emptyOperands))
			{
    				editor.setVisible(true);
    				accepted = editor.isAccepted();
			}
			// Changes are applied when accepted and either forced, modified in the editor, or no
			// operand was missing. Example: inserting an invalid instruction whose status operands
			// are all set skips the dialog and keeps accepted true. It still commits undo elements
			// and marks the instruction valid.
			if(accepted &&
					(forceApply || editor.isModified() || !emptyOperands))
			{
				// The grid's anchor point picks the row and column the undo elements refer to.
				java.awt.Point anchor = grid.getAnchorPoint();
				int row = grid.rowAt(anchor.y);
				int col = grid.columnAt(anchor.x);
				editor.createUndoElements(row,col).stream().forEach( ue -> UndoManager.addEdit(ue) );
				instruction.setValid(true);
				UndoManager.endGroup();
			}
			else
			{
				// cancel any undo elements added
				UndoManager.cancelGroup();
			}
			editor.dispose();
		}
		return accepted;
	}

}
