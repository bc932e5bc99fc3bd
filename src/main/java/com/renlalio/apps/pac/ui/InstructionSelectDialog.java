/*
 * Lets the user pick a ladder instruction type in a modal dialog and builds a new instance of it.
 * The catalog is read once, at construction, into parallel name and list vectors for the contact,
 * coil and function groups. Each showing rebuilds the category list for the target cell. All
 * groups are offered only at the rung's last effective position, and contacts alone elsewhere.
 * Picking a category refills the instruction list; Select instantiates the chosen entry, Cancel
 * clears it, and callers read the outcome once the modal call returns.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.formline.CategoryList;
import com.renlalio.apps.formline.InstructionList;
import com.renlalio.apps.formline.SelectionEvent;
import com.renlalio.apps.formline.SelectionListener;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.instruction.InstructionCatalog.Category;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;

public class InstructionSelectDialog implements SelectionListener, ActionListener
{
	BaseDialog dialog; // the dialog
	AdcInstruction selectedInstruction; // the instruction that was selected in the dialog
	JButton selectButton; // the select button
	JButton cancelButton; // the cancel button
	CategoryList categoryList; // the categories list which shows the categories for a specific instruction group
	InstructionList instructionList; // the instruction list which shows the instructions for a specific category
	Vector<String> contactCategoryNames; // the category names of the contacts group
	Vector<String> coilCategoryNames; // the category names of the coils group
	Vector<String> functionCategoryNames; // the category names of the functions group
	/**
	 * Each instruction vector is parallel to its group's name vector: entry i holds the
	 * instructions for name i, and populateCategories relies on that pairing.
	 */
	Vector<List<Instruction>> contactInstructions; // the instructions in the contact group
	Vector<List<Instruction>> coilInstructions; // the instructions in the coil group
	Vector<List<Instruction>> functionInstructions; // the instructions in the function group

	public InstructionSelectDialog()
	{
		initCategories(); // initialize all the categories
	}

	// get the selected instruction
	public AdcInstruction getSelectedInstruction()
	{
		// Null before the first Select, after any Cancel and after a Select that fails to build
		// an instance; otherwise a new instance of the instruction class chosen last.
		return selectedInstruction;
	}

	// show the dialog for the grid cell at the given view position
	public void showAt(Point viewPos, LadderGrid grid)
	{
		int dataRowIndex = grid.rowIndexAtY(viewPos.y);
		int dataColIndex = grid.columnIndexAt(viewPos.x);

		// The grid's column index less one goes in as the first argument and its row index as the
		// second; populateCategories looks the rung up by the second and compares the first plus
		// one with the rung's last effective element position.
		showDialog(dataColIndex - 1, dataRowIndex);
	}

	// show the dialog
	public void showDialog(int rowIndex, int columnIndex)
	{
		// create the dialog if its not created
		if (dialog == null)
		{
			// Built once and reused; populateCategories needs categoryList and instructionList,
			// which only exist after this.
			dialog = createDialog();
		}
		// populate the categories
		populateCategories(rowIndex, columnIndex);

		dialog.pack(); // pack the dialog
		// The dialog is modal, so this call blocks until actionPerformed hides it.
		dialog.setVisible(true); // show the dialog
	}

	// create the base dialog
	private BaseDialog createDialog()
	{
		BaseDialog result = new BaseDialog(AdcSwingUtil.mainFrame());

		result.setTitle(ResourceLoader.getString("apps/uilabels/AdcInstView", "INST_SELECT_TITLE"));
		result.setModal(true);

		selectButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcInstView", "SELECT"));
		selectButton.addActionListener(this);
		result.addButton(selectButton);

		cancelButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcInstView", "CANCEL"));
		cancelButton.addActionListener(this);
		result.addButton(cancelButton);

		result.setDefaultButton(cancelButton);
		result.setInitialFocus(selectButton);

		FormPanel form = new FormPanel(1);
		categoryList = new CategoryList();
		categoryList.setLabel(ResourceLoader.getString("apps/uilabels/AdcInstView", "CATEGORIES"));
		// Only the category list reports selections here; the instruction list is read directly
		// when Select is pressed.
		categoryList.addSelectionListener(this);
		form.addRow(categoryList.getLabelComponent(), categoryList.getFieldComponent());

		form.addSpacerRow();

		instructionList = new InstructionList();
		instructionList.setLabel(ResourceLoader.getString("apps/uilabels/AdcInstView", "INSTS_TITLE"));
		form.addRow(instructionList.getLabelComponent(), instructionList.getFieldComponent());

		result.getContentPane().add(form, BorderLayout.CENTER);

		return result;
	}

	// dispose of the resources
	public void dispose()
	{
		// Expects showDialog to have run at least once, since the buttons, lists and dialog are
		// only created there.
		cancelButton.removeActionListener(this);
		selectButton.removeActionListener(this);
		categoryList.release();
		instructionList.release();
		dialog.dispose();
	}

	// initialize all the categories based on whats specified in InstructionCatalog
	private void initCategories()
	{
		// initialize the contacts
		contactCategoryNames = new Vector<String>();
		contactInstructions = new Vector<List<Instruction>>();

		contactCategoryNames.add(Category.STD_CONTACT.getName());
		contactInstructions.add(Category.STD_CONTACT.getInstructions());

		// initiailize the coils
		coilCategoryNames = new Vector<String>();
		coilInstructions = new Vector<List<Instruction>>();

		coilCategoryNames.add(Category.STD_COIL.getName());
		coilInstructions.add(Category.STD_COIL.getInstructions());

		// initialize the functions
		functionCategoryNames = new Vector<String>();
		functionInstructions = new Vector<List<Instruction>>();

		// Contacts and coils each contribute exactly one standard category, while function
		// categories come from the catalog's function type in its own order.
		for (Category category : InstructionCatalog.Type.FUNCTION.getCategories())
		{
			functionCategoryNames.add(category.getName());
			functionInstructions.add(category.getInstructions());
		}
	}

	// populates the categories based on the position of where the instruction to be inserted
	private void populateCategories(int rowIndex, int columnIndex)
	{
		Vector<String> categories = new Vector<String>();
		Vector<List<Instruction>> instCategories = new Vector<List<Instruction>>();

		InstructionRung rung = (InstructionRung) ProjectContext.getProgram().getRung(columnIndex);
		// Example: if the rung's last effective position is 4, a first argument of 3 offers
		// contacts, coils and functions; any other value offers contacts only.
		if ((rowIndex + 1) == rung.findLastEffectiveElementPosition())
		{
			categories.addAll(contactCategoryNames);
			instCategories.addAll(contactInstructions);
			// Names and lists are appended in the same group order, contacts then coils then
			// functions, so index i of both vectors still names the same category.
			categories.addAll(coilCategoryNames);
			categories.addAll(functionCategoryNames);
			instCategories.addAll(coilInstructions);
			instCategories.addAll(functionInstructions);
		}
		else
		{
			categories.addAll(contactCategoryNames);
			instCategories.addAll(contactInstructions);
		}

		categoryList.setItems(categories, instCategories);
		// Contacts always contribute one entry, so firstElement never meets an empty vector; the
		// first contact category starts selected with its instructions shown.
		categoryList.setValue(instCategories.firstElement());

		populateInstructions(instCategories.firstElement());
	}

	// populate the instruction list box based on which category is selected
	private void populateInstructions(List<Instruction> instructionsList)
	{
		Vector<String> instructionNames = new Vector<String>();

		for (Instruction instruction : instructionsList)
		{
			instructionNames.add(instruction.getName());
		}

		instructionList.setItems(instructionNames, instructionsList);
		// An empty category leaves the list with nothing selected.
		if (instructionsList.size() > 0)
		{
			instructionList.setValue(instructionsList.get(0));
		}
	}

	// listen to categories selection
	@SuppressWarnings("unchecked")
	@Override
	public void onSelectionChanged(SelectionEvent event, Object value)
	{
		// The value is the instruction list that setItems paired with the chosen name, hence the
		// unchecked cast.
		populateInstructions((List<Instruction>) value);
	}

	@Override
	public void actionPerformed(ActionEvent action)
	{
		if (action.getSource() == selectButton)
		{
			try
			{
				// The chosen catalog entry names a class, and a new instance of it is made by
				// reflection; any failure goes to LegacyHandler.
				selectedInstruction = (AdcInstruction) ((Instruction) instructionList.getValue()).getInstructionClass().newInstance();
			}
			catch (Exception ex)
			{
				selectedInstruction = null;
				LegacyHandler.handle(ex);
			}
		}
		else
		{
			// Any source other than the Select button, which here means Cancel, counts as no
			// choice.
			selectedInstruction = null;
		}
		// Hiding the dialog ends the modal wait in showDialog.
		dialog.setVisible(false);
	}
}
