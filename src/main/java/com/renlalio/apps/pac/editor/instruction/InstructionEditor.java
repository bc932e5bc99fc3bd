/*
 * Provides an abstract modal dialog for editing one ladder instruction, plus shared checks that
 * subclasses run before accepting input. The constructor reads the tag dictionary, program and UDI
 * status from the opener's program source, then init stores the instruction, sets the title and
 * builds the OK, Cancel and Monitor listeners that subclasses fetch through getters and attach to
 * their buttons. On OK, open table edits are committed first, then the structure selector,
 * validateOperands and the verify hook must all pass before commitValues(true) runs and the dialog
 * closes. refreshValues loads the instruction into the editor items, and createUndoActions wraps
 * the changed values into an undoable edit.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.InstructionPopupMenu;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import unnamed.TagItem;
import unnamed.TagUtil;
import unnamed.BaseTagDictionary;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.TagNamePicker;

public abstract class InstructionEditor extends BaseDialog implements PropertyBinding
{
	/**
	 * Built once in init and handed out by the getters; subclasses wire them to their own buttons.
	 */
	private ActionListener okAction;
	private ActionListener cancelAction;
	private ActionListener monitorAction;
	/**
	 * Used in place of a missing (null) index, so it fails the "less than 1" test and becomes an
	 * error or, for an end index, an accepted default.
	 */
	private final int defaultIndex = -1;
	/**
	 * getConstIndex returns this when an index operand holds a non-constant tag; the array
	 * validators skip every bound and order check for such a value.
	 */
	private final int unsetIndex = Integer.MIN_VALUE;
	/**
	 * Passed to StatefulAction as the display names of the row insert and delete actions.
	 */
	protected final String insertRowLabel = "Insert Row";
	protected final String deleteRowLabel = "Delete Row";

	// Model used by this dialog for data interaction
	protected AdcInstruction instruction;
	/**
	 * These three stay null, and isUdi stays false, when the dialog is built without an opener.
	 */
	protected BaseTagDictionary tagDictionary;
	protected AdcRllProgram rllProgram;
	/**
	 * Set only by refreshValues and returned by getPropertyEntries, which is null until the first
	 * refresh.
	 */
	private Map.Entry<List<String>, List<EditorField>> tableValues;
	/**
	 * Null until a subclass calls createStructureSelector; every method here treats null as "no
	 * structure in use".
	 */
	protected StructureChooserPanel structureSelector;
	protected boolean isUdi;
	protected UDIDefinition udiDefinition;
	/**
	 * The same UDI flag and definition under the names some subclasses read them by; the
	 * definition is also where a UDI's high-speed devices and AMC modules are looked up.
	 */
	protected boolean usingUdi;
	protected boolean udiMode;
	protected UDIDefinition hsDeviceContext;
	protected UDIDefinition udiConfiguration;
	/**
	 * The edited instruction under other names some subclasses use.
	 */
	protected AdcInstruction editedInstruction;
	protected AdcInstruction m_adcInstruction;

	/**
	 * With a null opener the dialog has no owner window and no dictionary or program, so
	 * createUndoActions and tag lookups need an opener-built dialog.
	 */
	public InstructionEditor(GridProvider opener, AdcInstruction instruction)
	{
		// The owner must be computed inside the super call, because it has to be the first
		// statement; the opener is assumed to be a Component.
		super(opener != null ? SwingUtilities.getWindowAncestor((Component) opener) : null);
		if (opener != null)
		{
			ProgramSource programSource = opener.getGrid().getProgramContext().getProgramSource();
			tagDictionary = programSource.getActiveTagDictionary();
			rllProgram = programSource.getProgram();

			// A UDI definition is a kind of program source, so the same object is kept typed as
			// UDIDefinition for subclasses.
			isUdi = programSource instanceof UDIDefinition;
			udiDefinition = isUdi ? (UDIDefinition) programSource : null;
			usingUdi = udiMode = isUdi;
			hsDeviceContext = udiConfiguration = udiDefinition;
		}

		init(instruction);
	}

	/**
	 * The instruction must be stored before buildTitle runs, since the title is read from it.
	 */
	private void init(AdcInstruction instruction)
	{
		this.instruction = instruction;
		editedInstruction = m_adcInstruction = instruction;
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL); // only stop the parent window

		setTitle(buildTitle());
		setResizable(false); 

		// Build references to action listeners
		okAction = new ActionListener()
		{
			// The OK path: commit edits, validate, commit values, mark accepted, close.
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Stop any editing that might be in progress
				Collection<? extends JTable> editableTables = getEditableTables();
				// A null collection means the subclass has no tables. Stopping the editors writes
				// any in-progress cell text into the table models so the validators see it;
				// without this the last typed value would be ignored.
				if (editableTables != null)
					for (JTable table : editableTables)
						if (table.isEditing())
							table.getCellEditor().stopCellEditing();

				// Checks run in this order and stop at the first failure, which has already shown
				// its own error dialog; the dialog then stays open for correction.
				if ((structureSelector == null || structureSelector.isSelectionValid()) && validateOperands() && verify())
				{
					// Values are written back before accepted is set and the window disposed, so a
					// caller seeing accepted can rely on the instruction being updated.
					commitValues(true);
					accepted = true;
					dispose();
				}
			}
		};

		cancelAction = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};

		monitorAction = new ActionListener()
		{
			@SuppressWarnings({ "unchecked" })
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Gathers the instruction's tag operands and opens the shared data view on them.
				final DataViewPanel viewPanel = (DataViewPanel) DataViewPanel.getInstance();
				final Vector<AdcAbstractTag> monitorTags = new Vector<AdcAbstractTag>();
				List<AdcDataOperand> ops = InstructionEditor.this.instruction.getDataOperands();

				// remove the structure name, since it is not a tag
				ops.remove(InstructionEditor.this.instruction.getStructureName());

				// add only the non-constant tags of the instruction
				for (AdcDataOperand opr : ops)
				{
					AdcAbstractTag tag;
					// Null operands, operands without a tag and constant tags are skipped, since
					// only live tags can be monitored.
					if (opr != null && (tag = opr.getTag()) != null && !(tag instanceof AdcConstTag))
						monitorTags.add(tag);
				}

				if (monitorTags.size() > 0)
				{	// Create a header for the dialog with both task name and instruction short cut
					// For a task named "Main" and shortcut "MOV" the header reads "Main - MOV".
					String header = ProjectContext.getTask().getTaskName() + " - " + InstructionEditor.this.instruction.getShortCut();

					viewPanel.showTagDialog(monitorTags, header);
				}
				else
				{
					Dialogs.showInfo("There are no tags to monitor.","Monitor");
				}
			}
		};
	}

	/**
	 * Replaces any earlier selector; a subclass calls this to enable structure support, which then
	 * switches on the structure branches in the OK path, refreshValues and getStructureName.
	 */
	public StructureChooserPanel createStructureSelector()
	{
		structureSelector = new StructureChooserPanel(this);
		return structureSelector;
	}

	/**
	 * False when no selector exists, otherwise whatever the selector reports.
	 */
	public boolean isUsingStructure()
	{
		if (structureSelector != null)
			return structureSelector.isUsingStructure();
		return false;
	}
	
	/**
	 * Returns "" when there is no selector or it is hidden, so verifiers built from it see an
	 * empty name.
	 */
	public String getStructureName()
	{
		if (structureSelector != null && structureSelector.isVisible())
			return structureSelector.getStructureName();

		return "";
	}
	
	@Override
	public ExternalDevice getDataSource()
	{
		return instruction;
	}

	/**
	 * Same visibility rule as getStructureName, but returns the selector's cached name.
	 */
	public String getStructureTypeName()
	{
		if (structureSelector != null && structureSelector.isVisible())
			return structureSelector.getCachedStructureName();

		return "";
	}

	@Override
	public BaseTagDictionary getContext()
	{
		return tagDictionary;
	}

	public AdcInstruction getInstruction()
	{
		return instruction;
	}

	public boolean isUdi()
	{
		return isUdi;
	}

	protected UDIDefinition getUdiDefinition()
	{
		return udiDefinition;
	}

	/**
	 * The picker must hold a non-null AdcDataOperand; its tag is checked as a two-dimensional
	 * array.
	 */
	protected boolean validateArray2DOperand(TagNamePicker operand, Integer col1, Integer col2, Integer row1, Integer row2)
	{
		AdcAbstractTag tag = ((AdcDataOperand) operand.getValue()).getTag();
		return validateArray2DTag(tag, col1, col2, row1, row2);
	}

	/**
	 * Checks start column, end column, start row and end row in that order, stopping at the first
	 * problem; each failure shows one error dialog and returns false. Columns are bounded by
	 * dims[0] and rows by dims[1], indexes start at 1. A null start index is an error, a null end
	 * column or end row is accepted, and an unsetIndex value skips its bound and order checks. A
	 * null end column ends validation as success without looking at the rows.
	 */
	protected boolean validateArray2DTag(AdcAbstractTag tag, Integer col1, Integer col2, Integer row1, Integer row2)
	{
		boolean retval = false;
		if (TagUtil.isArray2DTag(tag))
		{
			// Validate columns
			int start = col1 == null ? defaultIndex : col1;
			// True when the start column comes from a non-constant tag, so its value is unknown
			// here. Example: col1 null gives -1 and the INVALID message, col1 0 gives the LTZERO
			// message.
			boolean startUnset = start == unsetIndex;
			if (!startUnset && start < 1)
			{	// Nothing was selected, or a column less than 1
				if (col1 != null)
					Dialogs.showErrorIn(this,
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTZERO", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag.getTagName()),
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				else
					Dialogs.showErrorIn(this,
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_INVALID_COL_INDX", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag.getTagName()),
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			}
			else
			{
				int dims[] = tag.getDimensions();
				int tMax = dims[0];
				// With 10 columns, a start column of 11 fails here; 10 passes.
				if (!startUnset && start > tMax)
				{	// The column is larger than the array's size
					Dialogs.showErrorIn(this,
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag.getTagName(), tMax),
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				}
				else
				{
					int end = col2 == null ? defaultIndex : col2;
					boolean endUnset = end == unsetIndex;
					// A null end column maps to -1 and is accepted at once.
					if (!endUnset && end < 1)
					{	// A column less than 1
						if (col2 == null)
							retval = true;
						else
							Dialogs.showErrorIn(this,
								Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTZERO", Resources.getText("apps/uilabels/AdcInstructionErrors", "ENDING"), tag.getTagName()), 
								Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
					}
					else
					{
						if (!endUnset && end > tMax)
						{	// The column is larger than the array's size
							Dialogs.showErrorIn(this,
								Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "ENDING"), tag.getTagName(), tMax), 
								Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
						}
						else
						{
							// Both ends known and reversed, e.g. columns 5 to 3, is an error;
							// equal ends are allowed.
							if (!(startUnset || endUnset) && start > end)
							{	// The starting column is larger than the ending column
								Dialogs.showErrorIn(this, 
									Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_COL_START_GT_END"), 
									Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
							}
							else
							{	// A valid column: either -1 or >= 1
								// Now validate rows
								start = row1 == null ? defaultIndex : row1;
								// Row checks mirror the column checks, against the second
								// dimension.
								startUnset = start == unsetIndex;
								if (!startUnset && start < 1)
								{	// A row less than 1
									if (row1 != null)
										Dialogs.showErrorIn(this, 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_ROW_INDX_LTZERO", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag.getTagName()), 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
									else
										Dialogs.showErrorIn(this, 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_INVALID_ROW_INDX", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag.getTagName()), 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
								}
								else
								{
									int rowMax = dims[1];
									if (!startUnset && start > rowMax)
									{	// The row is larger than the array's size
										Dialogs.showErrorIn(this, 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_ROW_INDX_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag.getTagName(), rowMax), 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
									}
									else
									{
										end = row2 == null ? defaultIndex : row2;
										endUnset = end == unsetIndex;
										// A null end row is accepted; an explicit end row below 1
										// is an error.
										if (!endUnset && end < 1)
										{	// A row less than 1
											if (row2 != null)
												Dialogs.showErrorIn(this, 
													Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_ROW_INDX_LTZERO", Resources.getText("apps/uilabels/AdcInstructionErrors", "ENDING"), tag.getTagName()), 
													Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
											else if (!startUnset && start > rowMax)
												retval = false;
											else
												retval = true;
										}
										else
										{
											if (!endUnset && end > rowMax)
											{	// The row is larger than the array's size
												Dialogs.showErrorIn(this, 
													Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_ROW_INDX_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "ENDING"), tag.getTagName(), rowMax), 
													Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
											}
											else
											{
												// Rows 7 to 2 fail here, rows 2 to 7 pass.
												if (!(startUnset || endUnset) && start > end)
												{	// The starting row is larger than the ending row
													Dialogs.showErrorIn(this, 
														Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR2D_ROW_START_GT_END"), 
														Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
												}
												else
												{	// A valid row range: either -1 or >= 1
													retval = true;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else
		{
			// Any tag that is not a two-dimensional array is rejected with one message.
			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "NOT_2D_ARR", tag.getTagName()), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
		}
		return retval;
	}

	/**
	 * A null picker or empty value gives a null tag, passed on as is.
	 */
	protected boolean validateArray1DOperands(TagNamePicker operand1, TagNamePicker operand2, Integer start, Integer end, Integer maxVal, boolean atEnd)
	{
		AdcDataOperand op1 = operand1 == null ? null : (AdcDataOperand) operand1.getValue();
		AdcAbstractTag tag1 = op1 == null ? null : op1.getTag();
		AdcDataOperand op2 = operand2 == null ? null : (AdcDataOperand) operand2.getValue();
		AdcAbstractTag tag2 = op2 == null ? null : op2.getTag();
		return validateArray1DTags(tag1, tag2, start, end, maxVal, atEnd);
	}

	/**
	 * Validates a start index and an end value against tag1's length in dims[0]. With atEnd false
	 * the end is an index: it must be within 1..length and not before the start. With atEnd true
	 * the end is an element count: with length 10 and start 4, count 7 passes (4+7 is 11, at most
	 * 11) and count 8 fails, the message quoting 7 elements left. A null end is accepted, a null
	 * start is an error, and unsetIndex skips checks.
	 */
	protected boolean validateArray1DTags(AdcAbstractTag tag1, AdcAbstractTag tag2, Integer start, Integer end, Integer maxVal, boolean atEnd)
	{
		boolean retval = false;
		if (TagUtil.isArray1DTag(tag1))
		{
			// Validate starting
			int indx = start == null ? defaultIndex : start;
			boolean negative = indx == unsetIndex;
			if (!negative && indx < 1)
			{	// Nothing was selected, or a starting index less than 1
				if (start != null)
					Dialogs.showErrorIn(this,
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTZERO", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag1.getTagName()),
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				else
					Dialogs.showErrorIn(this,
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_INVALID_INDX", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag1.getTagName()),
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			}
			else
			{
				int tMax = tag1.getDimensions()[0];
				if (!negative && indx > tMax)
				{	// The start is larger than the array's size
					Dialogs.showErrorIn(this,
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "STARTING"), tag1.getTagName(), tMax),
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				}
				else
				{
					int endIndx = end == null ? defaultIndex : end;
					boolean endNegative = endIndx == unsetIndex;
					if (!endNegative && endIndx < 1)
					{	// An ending index less than 1
						if (end == null)
							retval = true;
						else
							Dialogs.showErrorIn(this,
									Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTZERO", Resources.getText("apps/uilabels/AdcInstructionErrors", "ENDING"), tag1.getTagName()), 
									Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
					}
					else
					{
						if (atEnd)
						{
							// A count or start taken from a non-constant tag cannot be checked, so
							// it is accepted.
							if (!(negative || endNegative))
							{
								if (indx + endIndx <= tMax + 1)
									retval = true;
								else
									Dialogs.showErrorIn(this,
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_TOTAL_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "NUM_ELEMS"), tag1.getTagName(), tMax + 1 - indx, indx),
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
							}
							else
								retval = true;
						}
						else
						{
							if (!endNegative && endIndx > tMax)
							{	// The end is larger than the array's size
								Dialogs.showErrorIn(this,
										Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTMAX", Resources.getText("apps/uilabels/AdcInstructionErrors", "ENDING"), tag1.getTagName(), tMax), 
										Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
							}
							else
							{
								if (!(negative || endNegative) && (indx > endIndx))
									Dialogs.showErrorIn(this, 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ARR1D_START_GT_END"), 
											Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
								else	// A valid column: either -1 or >= 1
									retval = true;
							}
						}
					}
				}
			}
			// Runs after the checks above whatever they returned, so it can add a second dialog.
			// tag2 must be an AdcTag; with start 1, end 20, 25 columns and maxVal 10, 19 exceeds
			// 15 and fails.
			if (tag2 != null && maxVal != null)
			{
				 if (end - start > ((AdcTag) tag2).getNumCols() - maxVal)
				 {
					 retval = false;
					 Dialogs.showErrorIn(this,
								Resources.getText("apps/uilabels/AdcInstructionErrors", "MESSAGE_TOO_BIG", 
										tag1.getTagName(), tag2.getTagName()),
								Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				 }
			}
		}
		else
		{
			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "NOT_1D_ARR", tag1.getTagName()), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
		}
		return retval;
	}

	/**
	 * Null selector gives null (treated by the validators as missing); a constant tag gives its
	 * number, which must be an Integer; any other value, including an empty picker, gives
	 * unsetIndex so the range checks are skipped.
	 */
	protected Integer getConstIndex(TagNamePicker selector)
	{
		Integer retval = null;
		if (selector != null)
		{
			AdcDataOperand op;
			AdcAbstractTag tag = (op = (AdcDataOperand) selector.getValue()) != null ? op.getTag() : null;
			if (tag instanceof AdcConstTag)
				retval = (Integer) ((AdcConstTag) tag).getNumber();
			else
				retval = unsetIndex;
		}
		return retval;
	}

	/**
	 * A single index: no end value, so the end checks pass by default.
	 */
	protected boolean validateIndex(TagNamePicker operand, Integer c1)
	{
		return validateArray1DOperands(operand, null, c1, null, null, false);
	}

	protected boolean validateIndexRange(TagNamePicker operand, Integer c1, Integer c2)
	{
		return validateArray1DOperands(operand, null, c1, c2, null, false);
	}

	/**
	 * Start and end come from constant operands when present; non-constant ones skip their checks.
	 */
	protected boolean validateRangeOperands(TagNamePicker operand, TagNamePicker op2, TagNamePicker op3)
	{
		Integer start = getConstIndex(op2);
		Integer end = getConstIndex(op3);
		return validateArray1DOperands(operand, null, start, end, null, false);
	}

	protected boolean validateRangeWithEnd(TagNamePicker operand, TagNamePicker op2, Integer end)
	{
		Integer start = getConstIndex(op2);
		return validateArray1DOperands(operand, null, start, end, null, false);
	}

	/**
	 * Pickers are, in order, start column, end column, start row and end row.
	 */
	protected boolean validateArray2DOperands(TagNamePicker operand, TagNamePicker op2, TagNamePicker op3, TagNamePicker op4, TagNamePicker op5)
	{
		Integer c1 = getConstIndex(op2);
		Integer c2 = getConstIndex(op3);
		Integer r1 = getConstIndex(op4);
		Integer r2 = getConstIndex(op5);
		return validateArray2DOperand(operand, c1, c2, r1, r2);
	}

	protected boolean checkStringLength(TagNamePicker operand, Integer chars)
	{
		return validateStringLength(operand, chars, (String) null);
	}

	/**
	 * Only string tags are checked, against the tag's data size; other tags return true. With 40
	 * characters and a size of 32 the message reads "Number of characters, 40, needs to be less
	 * than or equal to 32."; an empty or null prompt uses that default wording.
	 */
	protected boolean validateStringLength(TagNamePicker operand, Integer chars, String prompt)
	{
		boolean valid = true;
		AdcDataOperand rOp = operand == null ? null : (AdcDataOperand) operand.getValue();
		AdcAbstractTag rTag = rOp == null ? null : rOp.getTag();
		if (rOp != null && TagUtil.isStringTag(rTag))
		{
			int maxDim = rTag.getDataSize();
			if (chars > maxDim)
			{
				if (prompt == null || prompt.isEmpty())
					prompt = "Number of characters";

				// Report the error
				JOptionPane.showMessageDialog(this,
						prompt + ", " + chars + ", needs to be less than or equal to " + maxDim + ".",
						"Error", JOptionPane.ERROR_MESSAGE);
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Always uses the structure name and type from the selector, which are "" when it is missing
	 * or hidden.
	 */
	boolean validateStructure(Collection<? extends TagItem> operands, Collection<? extends TagItem> optionalTags, boolean showError)
	{
		return new InstructionVerifier(this, getStructureName(), getStructureTypeName(), operands, optionalTags).verifyFlag(showError);
	}

	/**
	 * getTagComponents supplies the items to validate and getAllBindables the optional ones (the
	 * same collection unless overridden); the flag picks between the structure-aware verifier and
	 * the plain one.
	 */
	public boolean validateWith(boolean useStructure, boolean showErrors)
	{
		Collection<? extends TagItem> valItems = getTagComponents();
		Collection<? extends TagItem> optItems = getAllBindables();

		return useStructure ?
				new InstructionVerifier(this, getStructureName(), getStructureTypeName(), valItems, optItems).verifyWith(true, showErrors)
			:
				new InstructionVerifier(this, valItems, optItems).verifyWith(true, showErrors);
	}

	/**
	 * The result of isValidationRequired is what selects the structure-aware verifier in the OK
	 * path.
	 */
	boolean validateOperands()
	{
		return validateWith(isValidationRequired(), true);
	}

	/**
	 * Hook for subclasses; returning false makes validateOperands use the plain verifier.
	 */
	protected boolean isValidationRequired()
	{
		return true;
	}

	/**
	 * Hook for extra subclass checks, run after operand validation on OK; it must show its own
	 * error before returning false.
	 */
	protected boolean verify()
	{
		return verifyInput();
	}

	/**
	 * The verify hook under the name some subclasses override.
	 */
	boolean verifyInput()
	{
		return true;
	}

	/**
	 * Comparison modes for checkDatatypes; only one is used per call even though the values look
	 * like bit flags.
	 */
	protected final int modeNone = 0;
	protected final int modeFirst = 1;
	protected final int modeSecond = 2;
	protected final int modeThird = 4;

	/**
	 * Compares the operands in columns[0] and columns[1] row by row, taking each data type from
	 * the operand's tag if it has one, else from the operand. Rows with an empty cell are skipped,
	 * and unknown modes act like modeNone. The first failing row stops the loop and is reported
	 * 1-based, so a failure at row index 2 shows "Row: 3".
	 */
	protected boolean checkDatatypes(ExtendedTable table, int[] columns, int compType)
	{
		boolean valid = true;
		int indx;
		for (indx = 0; indx < table.getRowCount(); indx++)
		{
			AdcDataOperand op1 = (AdcDataOperand) table.getValueAt(indx, columns[0]);
			AdcDataOperand op2 = (AdcDataOperand) table.getValueAt(indx, columns[1]);

			// Check for data type compatibility
			if (op1 != null && op2 != null)
			{
				int dType1 = op1.containsTag() ? op1.getTag().getDataType() : op1.getDataType();
				int dType2 = op2.containsTag() ? op2.getTag().getDataType() : op2.getDataType();

				switch (compType)
				{
				default:
				case modeNone:
					break;

				case modeFirst:
					valid = TagUtil.isCompatibleType(dType1, dType2);
					break;

				case modeSecond:
					valid = TagUtil.isAssignable(dType1, dType2);
					break;

				case modeThird:
					valid = TagUtil.isSameKind(dType1, dType2);
					break;
				}
			}
			if (valid == false)
				break;
		}
		if (valid == false)
		{	// Report the error
			JOptionPane.showMessageDialog(this,
					"Datatype Mismatch at Row: " + (indx + 1),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return valid;
	}

	/**
	 * Both pickers must be non-null; an empty value becomes a null tag, which passes.
	 */
	protected boolean checkTagTypes(TagNamePicker tag1, TagNamePicker tag2)
	{
		AdcDataOperand op1, op2;
		op1 = (AdcDataOperand) tag1.getValue();
		op2 = (AdcDataOperand) tag2.getValue();
		return checkTypesMatch(op1 == null ? null : op1.getTag(), op2 == null ? null : op2.getTag());
	}

	/**
	 * Only checked when both tags exist; a mismatch shows one dialog naming both tags.
	 */
	protected boolean checkTypesMatch(AdcAbstractTag tag1, AdcAbstractTag tag2)
	{
		boolean retval = true;
		if (tag1 != null && tag2 != null)
		{
			if (TagUtil.isSameType(tag1, tag2) == false)
			{
				retval = false;
				JOptionPane.showMessageDialog(this,
						"Datatypes for " + tag1.getTagName() + " and " + tag2.getTagName() + " are mismatched",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		return retval;
	}

	/**
	 * Reads the operand's data rather than its tag; an empty picker passes.
	 */
	protected boolean checkNoConstant(TagNamePicker picker)
	{
		boolean valid = true;
		AdcDataOperand dOp = (AdcDataOperand) picker.getValue();
		if (dOp != null)
		{
			AdcAbstractTag tag = dOp.getData();
			if (tag != null && tag instanceof AdcConstTag)
			{
				JOptionPane.showMessageDialog(this,
						picker.getLabel() + ": Constant Data '" + ((AdcConstTag)tag).getConstText() + "' is not allowed for this parameter.",
						"Error", JOptionPane.ERROR_MESSAGE);
			valid = false;
			}
		}
		return valid;
	}

	/**
	 * Delegates to ProjectContext with no third argument; the result is its answer.
	 */
	protected boolean validateName(String name)
	{
		return ProjectContext.confirmOpenEthernetPorts(this, name, null);
	}

	/**
	 * Columns 0 and 1, rows with both cells empty allowed, last row included.
	 */
	protected boolean checkRowsComplete(ExtendedTable table)
	{
		return checkRowsFilled(table, 0, 1);
	}

	protected boolean checkRowsFilled(ExtendedTable table, int column1, int column2)
	{
		return checkRowPairs(table, column1, column2, true, true, false);
	}

	/**
	 * A row is incomplete when exactly one of the two cells holds a non-empty tag name, or, with
	 * noData false, when both cells are null. appendRow false leaves the last row unchecked and
	 * firstOnly limits the check to row 0. The first incomplete row is reported 1-based and ends
	 * the scan, e.g. only column1 filled on row index 2 shows "Incomplete Row: 3".
	 */
	protected boolean checkRowPairs(ExtendedTable table, int column1, int column2, boolean noData, boolean appendRow, boolean firstOnly)
	{
		int rowCount = table.getRowCount();
		AdcDataOperand op1, op2;
		int rowNum = 0;
		while (rowNum < rowCount)
		{
			if ( appendRow || rowCount <= 0 || rowNum != rowCount - 1)
			{
				if (!firstOnly || rowNum <= 0)
				{
					op1 = (AdcDataOperand) table.getValueAt(rowNum, column1);
					op2 = (AdcDataOperand) table.getValueAt(rowNum, column2);
					if (((op1 != null  && !"".equals(op1.getTagNameData()))
							^ (op2 != null && !"".equals(op2.getTagNameData())))
							||
							(!noData && op1 == null && op2 == null))
					{
						// Report the error condition
						JOptionPane.showMessageDialog(this,
								"Incomplete Row: " + (rowNum + 1),
								"Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			rowNum++;
		}
		return true;
	}

	protected boolean checkEntriesPresent(ExtendedTable table, int tagColumn)
	{
		return checkMinEntries(table, tagColumn, 1);
	}

	protected boolean checkMinEntries(ExtendedTable table, int tagColumn, int minNum)
	{
		return checkEntryCount(table, tagColumn, minNum, false);
	}

	/**
	 * Fails on an empty column even when minNum is 0 or less. masked true suppresses the dialog
	 * but still returns false; minNum 2 reads "At least 2 entries are required in the table."
	 */
	@SuppressWarnings("unchecked")
	protected boolean checkEntryCount(ExtendedTable table, int tagColumn, int minNum, boolean masked)
	{
		boolean retval = true;
		 Collection<?> vec = table.getColumnOperands(tagColumn);
		if (vec.isEmpty() || vec.size() < minNum)
		{
			retval = false;
			if (!masked)
				JOptionPane.showMessageDialog(this,
						"At least " + (minNum == 1 ? "one entry is" : minNum + " entries are")
						+ " required in the table.",
						"Error", JOptionPane.ERROR_MESSAGE);
		}
		return retval;
	}

	/**
	 * Each subclass returns its editor items; they feed validation, structure-name injection and
	 * the HTML preset step.
	 */
	@Override
	public Collection<? extends TagItem> getTagComponents()
	{
		return getTagItems();
	}

	/**
	 * The editor items under the name some subclasses give them; empty by default.
	 */
	public Collection<? extends TagItem> getTagItems()
	{
		return Collections.emptyList();
	}
	/**
	 * Optional items for the verifiers; override to widen the set.
	 */
	protected Collection<? extends TagItem> getAllBindables()
	{
		return getTagComponents();
	}

	/**
	 * Null means no tables to flush before OK.
	 */
	protected Collection<? extends JTable> getEditableTables()
	{
		return getTables();
	}

	protected Collection<? extends JTable> getTables()
	{
		return null;
	}

	/**
	 * Null until refreshValues has run.
	 */
	@Override // PropertyBinding code used for tables
	public Map.Entry<List<String>, List<EditorField>> getPropertyEntries()
	{
		return tableValues;
	}

	@Override // PropertyBinding code used for tables
	public StructureChooserPanel getOperand()
	{
		return structureSelector;
	}

	/**
	 * Order matters: the structure name is pushed into visible items first so tables can use it,
	 * then the property entries are stored, loadFromBean fills the editor from the instruction,
	 * and finally saved HTML values overwrite matching items.
	 */
	protected void refreshValues(List<String> tags, List<EditorField> instrProps)
	{
		if (structureSelector != null)
		{
			final boolean usesStructure = isUsingStructure();
			// Get the structure name, if any
			Object obj = structureSelector.getValue();
			// A value that is not an AdcDataOperand counts as no structure name.
			final String structureName = obj == null ? "" : (obj instanceof AdcDataOperand) ? ((AdcDataOperand) obj).getTagName() : "";
			
			// Inject the structure name into the editor in case a table uses it
			for (TagItem item : getTagComponents())
				if (item.isVisible() && (usesStructure))
					item.setValue(structureName);
		}
		// Map.entry rejects null, so both lists must be non-null.
		tableValues = Map.entry(tags, instrProps);

		// Populate values from the instruction model
		loadFromBean();

		HashMap<String, String> tagMap;
		// Values are matched by each visible item's type name; items with no entry keep what
		// loadFromBean gave them.
		if (structureSelector != null && (tagMap = instruction.getHTMLTagMap()) != null)
		{	// Preset any known values entered by the user for editor fields in HTML
			String text;
			for (TagItem item : getTagComponents())
				if (item.isVisible() && (text = tagMap.get(item.getTypeName())) != null)
					item.updateValue(text);
		}
	}

	/**
	 * Swaps in another instruction and reloads everything from it.
	 */
	protected void setInstruction(AdcInstruction instruction, List<String> tags, List<EditorField> instrProps)
	{
		this.instruction = instruction;
		editedInstruction = m_adcInstruction = instruction;
		refreshValues(tags, instrProps);
	}

	/**
	 * Builds "Label (ShortCut)"; if reading the instruction throws, whatever was appended so far
	 * is returned, e.g. "" when instruction is null.
	 */
	protected String buildTitle()
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			sb.append(instruction.getInstructionLabel());
			sb.append(" (");
			sb.append(instruction.getShortCut());
			sb.append(")");
		}
		catch (Exception e){}
		return sb.toString();
	}

	/**
	 * Returns one edit built from collectChangedValues at call time; needs the dialog built with
	 * an opener, a GuiRllProgram, and an InstructionRung at the given row.
	 */
	public List<UndoAction> createUndoActions(int row, int col)
	{
		return Arrays.<UndoAction>asList(new InstructionEdit(
			instruction, collectChangedValues(), (GuiRllProgram) rllProgram, (InstructionRung) rllProgram.getRung(row), col));
	}

	/**
	 * refreshValues under the names some subclasses call it by.
	 */
	protected void bindComponents(List<String> tags, List<EditorField> instrProps)
	{
		refreshValues(tags, instrProps);
	}

	protected void bindFields(List<String> tags, List<EditorField> instrProps)
	{
		refreshValues(tags, instrProps);
	}

	protected void registerFields(List<String> tags, List<EditorField> instrProps)
	{
		refreshValues(tags, instrProps);
	}

	public StructureChooserPanel createSelectorPanel()
	{
		return createStructureSelector();
	}

	public StructureChooserPanel getOperandField()
	{
		return structureSelector;
	}

	public boolean isStructureInUse()
	{
		return isUsingStructure();
	}

	protected UDIDefinition getUdiConfiguration()
	{
		return udiDefinition;
	}

	/**
	 * The string length check with its default message.
	 */
	protected boolean validateStringLengthDefault(TagNamePicker operand, Integer chars)
	{
		return checkStringLength(operand, chars);
	}

	/**
	 * Commits what is typed in the property fields into their values, so that the changed values
	 * read afterwards are complete.
	 */
	protected void commitValues(boolean accepted)
	{
		Map.Entry<List<String>, List<EditorField>> entries = getPropertyEntries();
		if (accepted && entries != null)
			for (EditorField field : entries.getValue())
				if (field != null)
					field.adjust();
	}

	/**
	 * Changes of the structure chooser come here; they are passed on as a change of structure use.
	 */
	@Override
	public void applyValue(EditorField field, Object value)
	{
		if (structureSelector != null)
			onStructureUsageChanged(structureSelector.isUsingStructure());
	}

	/**
	 * Hook for editors whose fields depend on whether a structure is used.
	 */
	public void onStructureUsageChanged(boolean usingStructure)
	{
	}

	public boolean isAccepted()
	{
		return accepted;
	}

	/**
	 * Validates the operands as the OK button would, without closing the dialog.
	 */
	public boolean checkOperands(boolean useStructure, boolean showErrors)
	{
		return validateWith(useStructure, showErrors);
	}

	@Override
	public boolean isModified()
	{
		return getPropertyEntries() != null && hasChanges();
	}

	public List<UndoAction> createUndoElements(int row, int col)
	{
		return createUndoActions(row, col);
	}

	public ActionListener getOkAction()
	{
		return okAction;
	}

	public ActionListener getCancelAction()
	{
		return cancelAction;
	}

	public ActionListener getMonitorAction()
	{
		return monitorAction;
	}

	@Override
	public void setEnabledState(boolean enabled)
	{
		// Intentionally does nothing
	}

	/**
	 * Caches each state's size lazily. On the first expand or collapse the cached size is null, so
	 * the preferred size is cleared, pack lays the pane out at its natural size, and that size is
	 * stored and pinned; later toggles reuse the stored size.
	 */
	class PaneResizeListener implements CollapsiblePaneListener
	{
		protected Dimension collapsedSize;
		protected Dimension expandedSize;

		public void paneExpanding(CollapsiblePaneEvent event)
		{
		}

		public void paneExpanded(CollapsiblePaneEvent event)
		{
			CollapsiblePane pane = ((CollapsiblePane) event.getSource());
			pane.setPreferredSize(expandedSize);
			pack();

			// Update the size of the current cached expanded size
			if (expandedSize == null)
			{
				expandedSize = pane.getSize();
				pane.setPreferredSize(expandedSize);
			}
		}

		public void paneCollapsing(final CollapsiblePaneEvent event)
		{
		}

		public void paneCollapsed(CollapsiblePaneEvent event)
		{
			CollapsiblePane pane = ((CollapsiblePane) event.getSource());
			pane.setPreferredSize(collapsedSize);
			pack();

			// Update the size of the current cached collapsed size
			if (collapsedSize == null)
			{
				collapsedSize = pane.getSize();
				pane.setPreferredSize(collapsedSize);
			}
		}
	}

	/**
	 * The default row actions pass 1 after an insert and -1 after a delete.
	 */
	public static interface RowIndexListener
	{
		public void onIndexChange(Integer lastIndexUsed);
	}

	/**
	 * When given, replaces the default insert or delete behavior entirely.
	 */
	public static interface RowActionListener
	{
		public void onAction(ActionEvent ae, ExtendedTable table);
	}

	/**
	 * Default insert: moves the model's last row up to the selection anchor and then swaps
	 * column-0 values down so that column keeps its order. Example with values 1..5 and anchor 1:
	 * after the move column 0 reads 1,5,2,3,4 and the swaps restore 1,2,3,4,5. With no anchor (-1)
	 * nothing moves, but the indexer is still notified.
	 */
	protected class InsertRowAction extends StatefulAction
	{
		private ExtendedTable table = null;
		private RowIndexListener indexer = null;
		private RowActionListener listener = null;

		protected InsertRowAction(RowIndexListener indexer, ExtendedTable table)
		{
			this(indexer, null, table);
		}

		protected InsertRowAction(RowActionListener listener, ExtendedTable table)
		{
			this(null, listener, table);
		}

		protected InsertRowAction(RowIndexListener indexer, RowActionListener listener, ExtendedTable table)
		{
			super(insertRowLabel);
			this.indexer = indexer;
			this.listener = listener;
			this.table = table;
			// The table is stored as the action's user object as well as in the field.
			this.setUserObject(table);
		}

		@Override
		public void performAction(ActionEvent ev)
		{
			// Both entry points share one implementation.
			actionPerformed(ev);
		}

		@Override
		public void actionPerformed(ActionEvent ev)
		{
			if (this.listener != null)
				this.listener.onAction(ev, table);
			else
			{
				// Update the index for subsequent rows
				if (indexer != null)
					indexer.onIndexChange(1);
				DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) table.getSelectionModel();
				DefaultTableModel model = (DefaultTableModel) table.getModel();
				int insRow = selectionModel.getAnchorSelectionIndex();
				if (insRow >= 0)
				{
					int lastRow = model.getRowCount() - 1;
					model.moveRow(lastRow, lastRow, insRow);
					// Change the values of the row elements to match their row index
					for (int indx = insRow; indx < lastRow; indx++)
					{
						Object tmpVal = model.getValueAt(indx, 0);
						model.setValueAt(model.getValueAt(indx + 1, 0), indx, 0);
						model.setValueAt(tmpVal, indx + 1, 0);
					}
				}
			}
		}
	}

	/**
	 * Default delete: removes the anchor row and renumbers the column-0 fields of the rows after
	 * it, starting from the removed row's value. Example with values 1..5, deleting row index 1
	 * (value 2) leaves 1,3,4,5, then renumbering gives 1,2,3,4.
	 */
	protected class DeleteRowAction extends StatefulAction
	{
		private ExtendedTable table = null;
		private RowIndexListener indexer = null;
		private RowActionListener listener = null;

		protected DeleteRowAction(RowIndexListener indexer, ExtendedTable table)
		{
			this(indexer, null, table);
		}

		protected DeleteRowAction(RowActionListener listener, ExtendedTable table)
		{
			this(null, listener, table);
		}

		protected DeleteRowAction(RowIndexListener indexer, RowActionListener listener, ExtendedTable table)
		{
			super(deleteRowLabel);
			this.indexer = indexer;
			this.listener = listener;
			this.table = table;
			this.setUserObject(table);
		}

		@Override
		public void performAction(ActionEvent ev)
		{
			actionPerformed(ev);
		}

		@Override
		public void actionPerformed(ActionEvent ev)
		{
			if (this.listener != null)
				this.listener.onAction(ev, table);
			else
			{
				DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) table.getSelectionModel();
				DefaultTableModel model = (DefaultTableModel) table.getModel();

				int selIndx = selectionModel.getAnchorSelectionIndex();
				if (selIndx >= 0)
				{
					Object temp = model.getValueAt(selIndx, 0);
					// Get the index value used to tag the row
					EditorField field = null;
					if (temp instanceof EditorField)
						field = (EditorField) temp;
					int value =  (Integer) field.getValue();
	
					// Update the index for subsequent rows
					if (field != null)
					{
						// Stop any editing in progress, since removing a row can mess this up
						if (table.isEditing())
						{
							// Editors are stopped on the selected row's cells before removal so no
							// editor stays bound to a row that is gone.
							for (int indx = 0; indx < table.getColumnCount(); indx++)
								table.getCellEditor(selIndx, indx).stopCellEditing();
						}
						model.removeRow(selIndx);
						int indx = selIndx;
						// Renumbering starts from the removed row's value, so the row that moves
						// into its place takes that value.
						int index = value;
						while (indx < model.getRowCount())
						{
							field = (EditorField) model.getValueAt(indx, 0);
							field.setNewValue(index);
							indx++;
							index++;
						}
					}
				}
				// Update the index for remaining rows
				if (indexer != null)
					indexer.onIndexChange(-1);
			}
		}
	}

	/**
	 * The popup opens on the release of button 3 on a Mac, otherwise on the platform popup
	 * trigger, at the click point in the clicked component's coordinates.
	 */
	protected MouseAdapter createMouseAdapter(final TagNamePicker picker)
	{
		return new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent ev)
			{
				if (!AdcSwingUtil.isMac() && ev.isPopupTrigger())
				{
					mouseReleased(ev);
				}
			}

			@Override
			public void mouseReleased(MouseEvent ev)
			{
				if (AdcSwingUtil.isMac() ? ev.getButton() == MouseEvent.BUTTON3 : ev.isPopupTrigger())
				{
					// Pop up a menu
					InstructionPopupMenu menu = new InstructionPopupMenu(picker, instruction);
					Point lPoint = ev.getPoint();
					menu.show(ev.getComponent(), lPoint.x, lPoint.y);
				}
			}
		};
	}
}
