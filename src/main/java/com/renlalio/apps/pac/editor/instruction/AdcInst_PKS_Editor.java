/*
 * Builds and validates the dialog for a PKS instruction, which gathers a list of source operands,
 * each with a length and an optional count of decimal digits, into one string destination. The
 * constructor lays out the widgets, installs the table's cell editors, then loads the
 * instruction's stored values into the comment, destination, table, alignment radios and the two
 * check boxes. Whenever a source or length cell finishes editing, and again in verify, lengths and
 * decimal digits for constant sources are filled in from the constant itself. verify then checks
 * that every tag source has a length and that the summed length fits, showing a dialog for any
 * problem.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.CheckBoxEditor;
import unnamed.ExtendedTable;
import unnamed.CommentPanel;
import unnamed.NumberField;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_PKS_Editor extends InstructionEditor {
	
	private AdcInst_PKS pksInstruction = null;

	/** Creates new form AdcInst_PKS_Editor */
	public AdcInst_PKS_Editor(GridProvider grid, AdcInstruction instruction) {
		super(grid, instruction);
		
		// Components must exist before anything below touches them; the listener fields are
		// already set, because instance initializers run after super returns and before the rest
		// of this constructor body.
		initComponents();
		
		this.pksInstruction = (AdcInst_PKS)instruction;
		
		commentField.setEditor(AdcInst_PKS_Editor.this);
		// The destination picker only offers the types matched by the STRING_OUT map.
		destinationField.setDictionary(tagDictionary, new DataTypeMap(DataType.STRING_OUT));
		destinationField.setName("Destination");
		
		// Left maps to alignment value 0 and Right to 1; updateLeadingZerosState relies on 0
		// meaning Left.
		JRadioButton[] options = new JRadioButton[2];
		options[0] = leftRadio;
		options[1] = rightRadio;
		Integer[] values = new Integer[2];
		values[0] = 0;
		values[1] = 1;
		alignmentGroup.setItems(Arrays.asList(options), Arrays.asList(values));
		
		setupTableEditors();
		leftRadio.addActionListener(radioActionListener);
		rightRadio.addActionListener(radioActionListener);
		// Property names and components are paired by position, so both lists must keep the same
		// length and order; for example "InputTable" fills inputTable and "AlignmentOption"
		// selects one of the radios.
		refreshValues(Arrays.asList("Comment", "DestString", "InputTable", "AlignmentOption", "AddLeadingZeros", "CSVMode"),
				Arrays.asList(commentField, destinationField, inputTable, alignmentGroup,
						leadingZerosCheckBox, csvModeCheckBox));

		// Runs after loading so the check box state matches the stored alignment rather than the
		// default selection.
		updateLeadingZerosState();
		pack();
	}
	
	@Override
	protected Collection<? extends JTable> getTables() {
		// inputTable is the only table this editor contributes.
		return Arrays.asList(new ExtendedTable[] {inputTable});
	}
	
	/**
	 * Returns true when no source entries have been made in the table.
	 */
	protected boolean isTableEmpty() {
		// Only the source column counts, so a row holding just a length or a digit count still
		// leaves the table empty.
		boolean result = true;
		
		if(inputTable.getColumnOperands(0).size() > 0) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Passes only when at least one source exists and validateLengths succeeds; derived columns
	 * are filled first so that a constant source with no typed length is not reported as missing
	 * one.
	 */
	protected boolean verify() {
		boolean result = false;
		if(!isTableEmpty()) {
			fillDerivedColumns();
			result = validateLengths();
		} else {
			JOptionPane.showMessageDialog(this, "Instruction requires at least one entry", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}
	
	/**
	 * Only the destination is returned here, while getTagComponents also lists the source and length
	 * operands.
	 */
	protected Collection<TagItem> getAllBindables() {
		ArrayList<TagItem> result = new ArrayList<TagItem>();
		result.add(destinationField);
		return result;
	}

	/**
	 * Derrive the length from constants if it has not been set by the user.  This is achieved
	 * by looking ath the text or value the const tag.
	 */
	private void fillDerivedColumns() {
		// Works on a copy of the row list taken from the table value; writes go back through
		// setValueAt using the same row index i.
		List<Vector> rows = new ArrayList<Vector>(
				(Vector)inputTable.getValue());
		
		//scan through rows to see if any const source data available
		for(int i=0; i<rows.size(); i++) {
			Vector row = rows.get(i);
			AdcDataOperand srcObj = (AdcDataOperand)row.get(0);
			
			// Only constant sources whose length cell is still empty are touched, so a length the
			// user typed is never overwritten.
			if(srcObj != null && srcObj.getData() instanceof AdcConstTag
			&& row.get(1) == null) {
				AdcConstTag source = (AdcConstTag)srcObj.getData();
				int length = 0;
				
				//set the length if not already set
				if(source.getDataType() == 113) {
					AdcString stringValue = (AdcString)source.getConstValue();
					length = stringValue.getNumChars();
				} else {
					length = source.getConstText().length();
				}
				inputTable.setValueAt(new AdcDataOperand(new AdcConstTag(length)), i, 1);
				
				//set number of digits in decimal part
				if(source.getConstValue() instanceof AdcFloat32
				&& row.get(2) == null) {
					// Counts the characters after the decimal point: for text 12.345, length 6 and
					// the dot at index 2 give 6 - 2 - 1 = 3 digits.
					int point = source.getConstText().indexOf('.');
					int decimalDigits = (point < 0) ? -1 : (length - point - 1);
					// Only a non-negative count is stored, and only when the digits cell was empty
					// in the copied row.
					if(decimalDigits >= 0) {
						inputTable.setValueAt(decimalDigits, i, 2);
					}
				}
			}
		}
	}

	/**
	 * Simply verifies that if there is a cell in the first column then there is a corresponding
	 * cell in the second column.
	 */
	private boolean validateLengths() {
		boolean result = true;
		String prefix = "A length is required in row(s): ";
		StringBuffer errorList = new StringBuffer();
		List<Vector> rows = new ArrayList<Vector>(
				(Vector)inputTable.getValue());
		// Sum of all resolved lengths, compared later against the 128 byte limit and the
		// destination size.
		int totalLength = 0;
		
		//scan through the table to see if any rows without size
		for(int i=0; i<rows.size(); i++) {
			Vector row = rows.get(i);
			AdcDataOperand obj0 = (AdcDataOperand)row.get(0);
			Number obj1 = null;
			
			// The length cell may hold a plain Integer or an operand; a constant operand gives its
			// integer value, while an empty cell or an operand with no tag leaves the length null.
			Object tempObj = row.get(1);
			if(tempObj != null) {
				if(tempObj instanceof Integer) {
					obj1 = ((Integer)tempObj).intValue();
				} else if(tempObj instanceof AdcDataOperand) {
					AdcAbstractTag tempData = ((AdcDataOperand)tempObj).getData();
					if(tempData != null) {
						if(tempData instanceof AdcConstTag) {
							obj1 = ((AdcConstTag)tempData).getIntValue();
						} else if(tempData instanceof AdcAbstractTag
								|| tempData instanceof AdcArrayTag) {
							obj1 = 0;	//a non-constant length counts as zero here
						}
					}
				}
			}
			Integer obj2 = (Integer)row.get(2);
			
			// A row with a tag source needs a length; a missing one records the 1-based row
			// number, so a gap in the third row appends "3, ".
			if(obj0 != null && obj0.getData() instanceof AdcAbstractTag) {
				if(obj1 != null) {
					totalLength += obj1.intValue();
				} else {
					errorList.append((i+1) + ", ");
					result = false;
				}
				
			} else {
				// Rows without a tag source have any leftover length and digit values cleared from
				// the table.
				if(obj1 != null) {
					inputTable.setValueAt(null, i, 1);
				}
				if(obj2 != null) {
					inputTable.setValueAt(null, i, 2);
				}
			}
		}
		
		//report any missing lengths and verify overall length
		if(result) {
			AdcDataOperand dstObj = (AdcDataOperand)destinationField.getValue();
			// Destinations whose data type is 6 skip both size checks.
			if(dstObj != null && dstObj.getDataType() != 6) {
				int dstLength = dstObj.getData().getDataSize();
				
				// Going past 128 is an error that fails verify, while going past only the
				// destination size warns and still passes: lengths 20 and 30 against a 32 byte
				// destination total 50 and give the warning.
				if(totalLength > 128) {
					JOptionPane.showMessageDialog(this, "The total length of " + totalLength
							+ " bytes exceeds the 128 byte maximum length allowable for a string",
							"Error", JOptionPane.ERROR_MESSAGE);
					result = false;
				} else if(totalLength > dstLength) {
					JOptionPane.showMessageDialog(this, "Destination tag size needs to be increased to " +
							"at least " + totalLength + " bytes hold all the data.",
							"Warning", JOptionPane.WARNING_MESSAGE);
				}
			}
				
		} else {
			// Removes the comma of the trailing ", " so a list built as "1, 3, " is shown as "1, 3
			// ".
			int length = errorList.length();
			if(length >= 2) {
				errorList.deleteCharAt(length-2);
			}
			JOptionPane.showMessageDialog(this, (prefix + errorList), "Error", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}

	
	/**
	 * Lists the destination plus every operand in the source and length columns; the digits column
	 * is not included.
	 */
	public Collection<TagItem> getTagComponents() {
		ArrayList< TagItem> items = new ArrayList< TagItem>();
		
		items.add(destinationField);
		items.addAll(inputTable.getColumnOperands(0));
		items.addAll(inputTable.getColumnOperands(1));
		
		return items;
	}
	
	private void setupTableEditors() {
		// Column 0 takes any readable tag or a constant, column 1 an integer tag or a constant,
		// and column 2 a whole number from 0 to Integer.MAX_VALUE; the array order must match the
		// table's column order.
		DataTypeMap sourceOptions = new DataTypeMap(DataType.ANY_IN);
		sourceOptions.setConstAllowed(true);
		TagNamePicker sourcePicker = new TagNamePicker(tagDictionary, sourceOptions);
		sourcePicker.getTextField().setName("Source");
		DataTypeMap lengthOptions = new DataTypeMap(DataType.INTEGER_OUT);
		lengthOptions.setConstAllowed(true);
		TagNamePicker lengthPicker = new TagNamePicker(tagDictionary, lengthOptions);
		lengthPicker.getTextField().setName("Length");
		
		inputTable.setCellValues( new EditorField[] {
				sourcePicker, lengthPicker, new NumberField(true, true, 0, Integer.MAX_VALUE)
		});
		
		// Only the source and length editors refill derived columns when an edit stops; editing
		// the digits column does not.
		inputTable.getCellEditor(0, 0).addCellEditorListener(cellEditorListener);
		inputTable.getCellEditor(0, 1).addCellEditorListener(cellEditorListener);
	}

	/**
	 * Stopping an edit refills lengths and digits at once, so constant sources show their derived
	 * values before verify runs.
	 */
	CellEditorListener cellEditorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent e) {
			fillDerivedColumns();
		}
		public void editingCanceled(ChangeEvent e) {
			//do nothing
		}
	};

	private void updateLeadingZerosState() {
		// Leading zeros apply only to Right alignment (value 1); with Left (value 0) the check box
		// is disabled.
		leadingZerosCheckBox.setEnabled(((Integer)alignmentGroup.getValue()).intValue() != 0);
	}
	
	/**
	 * Shared by both radios, so every alignment change re-evaluates the leading zeros check box.
	 */
	ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			updateLeadingZerosState();
		}
	};
	
	
	private ValueButtonGroup alignmentGroup;
	private CommentPanel commentField;
	private TagNamePicker destinationField;
	private ExtendedTable inputTable;
	private CheckBoxEditor leadingZerosCheckBox;
	private JRadioButton leftRadio;
	private JRadioButton rightRadio;
	private CheckBoxEditor csvModeCheckBox;

	private void initComponents() {
		// Places the table over three columns and two rows at the left, the destination label and
		// picker to its right, the alignment radios and check boxes below, and the comment panel
		// across the bottom.
		alignmentGroup = new ValueButtonGroup();

		setLayout(new java.awt.GridBagLayout());

		JScrollPane jScrollPane1 = new JScrollPane();

		jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 280));
		inputTable = new ExtendedTable();

		// Sixteen empty rows of source, length and digits; the column indices 0, 1 and 2 used
		// throughout this class follow this header order.
		inputTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null},
						{null, null, null}
				},
				new String [] {
						"Source", "Length", "Digits After Decimal"
				}
				));
		inputTable.getColumnModel().getColumn(2).setPreferredWidth(90);
		jScrollPane1.setViewportView(inputTable);

		add(jScrollPane1, new java.awt.GridBagConstraints(0, 0, 3, 2, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		JLabel destinationLabel = new JLabel("Destination");
		add(destinationLabel, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 20, 5, 5), 0, 0));

		destinationField = new TagNamePicker();
		add(destinationField, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel alignTextLabel = new JLabel("Align Text To");
		add(alignTextLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 0, 0, 5), 0, 0));

		leftRadio = new JRadioButton("Left");
		alignmentGroup.add(leftRadio);
		add(leftRadio, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

		rightRadio = new JRadioButton("Right");
		alignmentGroup.add(rightRadio);
		add(rightRadio, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		leadingZerosCheckBox = new CheckBoxEditor("Add Leading Zeros for Integers");
		add(leadingZerosCheckBox, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		csvModeCheckBox = new CheckBoxEditor("Enable CSV Mode");
		add(csvModeCheckBox, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		
		commentField = new CommentPanel();
		add(commentField, new java.awt.GridBagConstraints(0, 5, 5, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 0), 0, 0));
	}
}
