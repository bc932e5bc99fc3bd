/*
 * Builds a fresh right-click menu each time a popup trigger arrives on mouse press or release, offering a
 * favorite toggle and help for the instruction given at construction.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.action.HelpInstructionAction;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import unnamed.AddFavoriteAction;
import unnamed.RemoveFavoriteAction;

/**
 * This class is responsible for the popup that shows up on an {@link AdcInstruction} upon right click.
 */
public class InstructionPopupListener extends MouseAdapter
{
	private AdcInstruction instruction;

	public InstructionPopupListener(AdcInstruction instruction)
	{
		this.instruction = instruction;
	}

	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			mouseReleased(e);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			JPopupMenu popup = new JPopupMenu();

			// With no instruction, or no help action available, the menu is still shown but empty.
			if (instruction != null)
			{
				StatefulAction action = HelpInstructionAction.getInstance();
				if (action != null)
				{
					StatefulAction favoriteAction = null;
					// Whether the catalog entry for the instruction's class is already a favorite
					// decides between remove and add; both actions get the instruction as their
					// user object before being added.
					if (InstructionCatalog.isAFavorite(InstructionCatalog.Instruction.getInstruction(instruction.getClass())))
					{
						favoriteAction = RemoveFavoriteAction.getInstance();
					}
					else
					{
						favoriteAction = AddFavoriteAction.getInstance();
					}

					favoriteAction.setUserObject(instruction);
					action.setUserObject(instruction);
					popup.add(favoriteAction);
					popup.add(action);
				}
			}

			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
