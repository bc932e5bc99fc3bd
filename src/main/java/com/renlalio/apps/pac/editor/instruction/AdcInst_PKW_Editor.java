/*
 * Builds the dialog for a PKW instruction, which packs up to four source operands into one
 * destination under one of three pack types chosen by radio button. The pack type, 0 for byte to
 * DWord, 1 for byte to word and 2 for word to DWord, drives everything else: which tag types the
 * source and destination pickers offer, whether positions 3 and 4 are usable, and how the LSB,
 * MSB, LSW and MSW labels read. The constructor installs type sets from the instruction's stored
 * pack type, loads the stored values, then sets the position state. Later radio clicks redo both
 * steps through radioActionListener, setEnabledState reapplies the position state for a given
 * structure flag, and verify requires at least one source.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_PKW;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_PKW_Editor extends InstructionEditor implements OperandTypeTable {
	/**
	 * Holds the pack type; created during field initialization, so it exists before initComponents
	 * and the radio listener use it.
	 */
	private final ValueButtonGroup packTypeGroup = new ValueButtonGroup();
	
	public AdcInst_PKW_Editor(GridProvider grid, AdcInstruction instruction) {
		super(grid, instruction);
		initComponents();
		
		// The three radios map to pack types 0, 1 and 2 in this order; updatePositionState,
		// updateSourceTypes, verify and getTagComponents all test these numbers.
		packTypeGroup.setItems(
				Arrays.asList(byteToDWordRadio, byteToWordRadio, wordToDWordRadio),
				Arrays.asList(	0,
								1,
								2));
		
		destinationField.setName("Destination");
		destinationField.setComment("Destination");
		position1Field.setName("Position 1");
		position1Field.setComment("SrcPosition1");
		position2Field.setName("Position 2");
		position2Field.setComment("SrcPosition2");
		position3Field.setName("Position 3");
		position3Field.setComment("SrcPosition3");
		position4Field.setName("Position 4");
		position4Field.setComment("SrcPosition4");
		

		// Type sets come from the pack type stored on the instruction, since the radio group is
		// only loaded by refreshValues below.
		updateSourceTypes(((AdcInst_PKW)instruction).getPackType());

		// Names and components pair by position; "PackType" sets the radio group and BytePosition1
		// to BytePosition4 fill the four position pickers.
		refreshValues(Arrays.asList("Comment", "Destination", "PackType", "BytePosition1", "BytePosition2", "BytePosition3", "BytePosition4"),
				Arrays.asList(commentField, destinationField, packTypeGroup, position1Field, position2Field,
						position3Field, position4Field));

		// Uses the group value just loaded, together with the operand's structure flag, to enable
		// fields and set the label text.
		updatePositionState(((Integer)packTypeGroup.getValue()).intValue(), getOperand().isUsingStructure());
	}
	
	/**
	 * Passes when position 1 or 2 is set; positions 3 and 4 count only for pack type 0, so under
	 * pack type 1 a lone position 3 value fails. On failure an error dialog is shown and false is
	 * returned.
	 */
	protected boolean verify() {
		boolean result = false;
		
		//get position values - pass if at least one is not null
		result = position1Field.getValue() != null || position2Field.getValue() != null;
		if(!result) {
			if(((Integer)packTypeGroup.getValue()).intValue() == 0) {
				result = position3Field.getValue() != null || position4Field.getValue() != null;
			}
		}
		
		if(!result) {
			JOptionPane.showMessageDialog(this,
					"At least one of the required source tags MUST be defined.",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}
	
	/**
	 * Only the destination is returned here; getTagComponents also lists the position pickers.
	 */
	protected Collection<? extends TagItem> getAllBindables() {
		ArrayList<TagItem> result = new ArrayList<TagItem>();
		result.add(destinationField);
		return result;
	}

	/**
	 * Positions 3 and 4 are listed only for pack type 0; a null group value leaves them out.
	 */
	public Collection<TagItem> getTagComponents() {
		ArrayList<TagItem> items = new ArrayList<TagItem>();
		
		items.add(destinationField);
		items.add(position1Field);
		items.add(position2Field);

		Integer packType = (Integer)packTypeGroup.getValue();
		if(packType != null) {
			if(packType.intValue() == 0) {
				items.add(position3Field);
				items.add(position4Field);
			}			
		}
		return items;
	}
	
	/**
	 * Enables positions 3 and 4 only for pack type 0 without a structure, while their labels
	 * follow the pack type alone. Label text per type: 0 shows (LSB) by position 1 and (MSB) by
	 * position 4; 1 shows (LSB) and (MSB) by positions 1 and 2; 2 shows (LSW) and (MSW) there.
	 */
	private void updatePositionState(int packType, boolean usingStructure) {
		boolean b8toX = packType == 0;
		position3Field.setEnabled( b8toX && !usingStructure );
		position3Label.setEnabled( b8toX  );
		position4Field.setEnabled( b8toX && !usingStructure );
		position4Label.setEnabled( b8toX );
				
		msbLabel.setVisible( b8toX );
		mswLabel.setVisible( !b8toX );
		lswLabel.setText( (packType == 2) ? "(LSW)" : "(LSB)" );
		mswLabel.setText( (packType == 1) ? "(MSB)" : "(MSW)" );
	}

	/**
	 * Reapplies the position state with the current pack type and the given flag, so positions 3
	 * and 4 stay disabled whenever a structure is used.
	 */
	@Override
	public void setEnabledState(boolean usingStructure) {
		updatePositionState(((Integer)packTypeGroup.getValue()).intValue(), usingStructure);
	}
	
	
	private void updateSourceTypes(int packType) {
		//set source types
		DataTypeMap srcTypeSet = null;
		// Sources use the 16-to-32 rule for pack type 2 and the 8-to-X rule otherwise; all four
		// source pickers get the same set, including disabled ones.
		if(packType == 2) {
			srcTypeSet = OperandTypeTable.OperandTypeRule.PKW_SRC_16_TO_32.buildTypeSet();
		} else {
			srcTypeSet = OperandTypeTable.OperandTypeRule.PKW_SRC_8_TO_X.buildTypeSet();
		}
		
		position1Field.setDictionary(tagDictionary, srcTypeSet);
		position2Field.setDictionary(tagDictionary, srcTypeSet);
		position3Field.setDictionary(tagDictionary, srcTypeSet);
		position4Field.setDictionary(tagDictionary, srcTypeSet);
		
		//destination types
		DataTypeMap dstTypeSet = null;
		// The destination uses the 8-to-16 rule only for pack type 1; types 0 and 2 both use the
		// X-to-32 rule.
		if(packType == 1) {
			dstTypeSet = OperandTypeTable.OperandTypeRule.PKW_DST_8_TO_16.buildTypeSet();
		} else {
			dstTypeSet = OperandTypeTable.OperandTypeRule.PKW_DST_X_TO_32.buildTypeSet();
		}
		
		destinationField.setDictionary(tagDictionary, dstTypeSet);
	}
	
	/**
	 * Any radio click rebuilds the type sets and the position state from the newly selected pack
	 * type; as a field initializer it is set before initComponents attaches it to the radios.
	 */
	ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			int packType = ((Integer)packTypeGroup.getValue()).intValue();
			
			updateSourceTypes(packType);
			updatePositionState(packType, getOperand().isUsingStructure());
			
		}
	};
	
	private TagNamePicker destinationField;
	private CommentPanel commentField;
	private JLabel position1Label;
	private JLabel destinationLabel;
	private JLabel position2Label;
	private JLabel position3Label;
	private JLabel position4Label;
	private TagNamePicker position2Field;
	private TagNamePicker position1Field;
	private TagNamePicker position3Field;
	private TagNamePicker position4Field;
	private JRadioButton byteToWordRadio;
	private JRadioButton wordToDWordRadio;
	private JLabel lswLabel;
	private JLabel msbLabel;
	private Component horizontalStrut;
	private JRadioButton byteToDWordRadio;
	private JLabel mswLabel;
	
	private void initComponents() {
		// Grid rows: 0 holds the structure selector, 1 to 3 the pack type radios, 4 to 7 the four
		// position pickers with their labels and 8 the comment panel; the destination sits in
		// columns 4 and 5 of row 4.
		Container container = getContentPane();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 3 to 6 take the spare vertical space; every column weight is zero, so
		// horizontalStrut's weightx is what absorbs extra width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		container.setLayout(gridBagLayout);

		container.add(createStructureSelector(), new GridBagConstraints(0, 0, 6, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		byteToDWordRadio = new JRadioButton("Byte (8-bit) -> DWord (32-bit)");
		GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		gridBagConstraints0.anchor = GridBagConstraints.WEST;
		gridBagConstraints0.gridwidth = 3;
		gridBagConstraints0.insets = new Insets(0, 10, 0, 5);
		gridBagConstraints0.gridx = 0;
		gridBagConstraints0.gridy = 1;
		getContentPane().add(byteToDWordRadio, gridBagConstraints0);
		byteToDWordRadio.addActionListener(radioActionListener);
		
		byteToWordRadio = new JRadioButton("Byte (8-bit) -> Word (16-bit)");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 5);
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		getContentPane().add(byteToWordRadio, gridBagConstraints1);
		byteToWordRadio.addActionListener(radioActionListener);
		
		wordToDWordRadio = new JRadioButton("Word (16-bit) -> DWord (32-bit)");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridwidth = 3;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 10, 10, 5);
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		getContentPane().add(wordToDWordRadio, gridBagConstraints2);
		wordToDWordRadio.addActionListener(radioActionListener);
		
		position1Label = new JLabel("Position 1");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 4;
		getContentPane().add(position1Label, gridBagConstraints3);
		
		position1Field = new TagNamePicker();
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 4;
		getContentPane().add(position1Field, gridBagConstraints4);
		
		// Starts as (LSB) to the right of position 1; updatePositionState changes its text per
		// pack type.
		lswLabel = new JLabel("(LSB)");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 4;
		getContentPane().add(lswLabel, gridBagConstraints5);
		
		destinationLabel = new JLabel("Destination");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.anchor = GridBagConstraints.EAST;
		gridBagConstraints6.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints6.gridx = 4;
		gridBagConstraints6.gridy = 4;
		getContentPane().add(destinationLabel, gridBagConstraints6);
		
		destinationField = new TagNamePicker();
		container.add(destinationField, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		position2Label = new JLabel("Position 2");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 5;
		getContentPane().add(position2Label, gridBagConstraints7);
		
		position2Field = new TagNamePicker();
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints8.fill = GridBagConstraints.BOTH;
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 5;
		getContentPane().add(position2Field, gridBagConstraints8);
		
		// Sits beside position 2 and is shown for pack types 1 and 2, with its text set per type.
		mswLabel = new JLabel("(MSW)");
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints9.gridx = 2;
		gridBagConstraints9.gridy = 5;
		getContentPane().add(mswLabel, gridBagConstraints9);
		
		position3Label = new JLabel("Position 3");
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 6;
		getContentPane().add(position3Label, gridBagConstraints10);
		
		position3Field = new TagNamePicker();
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 6;
		getContentPane().add(position3Field, gridBagConstraints12);
		
		// A 40 pixel gap over columns 2 and 3 of row 6 that separates the position labels from the
		// destination column and takes any extra width.
		horizontalStrut = Box.createHorizontalStrut(40);
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints11.gridx = 2;
		gridBagConstraints11.gridy = 6;
		getContentPane().add(horizontalStrut, gridBagConstraints11);
		
		position4Label = new JLabel("Position 4");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 7;
		getContentPane().add(position4Label, gridBagConstraints13);
		
		position4Field = new TagNamePicker();
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.insets = new Insets(0, 0, 10, 5);
		gridBagConstraints14.fill = GridBagConstraints.BOTH;
		gridBagConstraints14.gridx = 1;
		gridBagConstraints14.gridy = 7;
		getContentPane().add(position4Field, gridBagConstraints14);
		
		// Sits beside position 4 and is visible only for pack type 0.
		msbLabel = new JLabel("(MSB)");
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		gridBagConstraints15.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints15.gridx = 2;
		gridBagConstraints15.gridy = 7;
		getContentPane().add(msbLabel, gridBagConstraints15);
		
		commentField = new CommentPanel();
		commentField.setEditor(this);
		
		container.add(commentField, new GridBagConstraints(0, 8, 6, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		// Sizes the window to the finished layout before the constructor goes on to load values.
		pack();
	}

}
