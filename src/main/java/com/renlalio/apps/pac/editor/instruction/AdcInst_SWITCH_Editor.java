/*
 * Builds the dialog for the SWITCH instruction, which binds two numeric input tags and one numeric
 * output tag. The labels mark Input 1 as the choice when select is on and Input 2 when it is off.
 * initComponents creates and places every widget. The constructor then attaches the comment panel,
 * limits each picker to its data type, and passes keys and widgets in matching order to
 * refreshValues before packing.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;

public class AdcInst_SWITCH_Editor extends InstructionEditor {
        
    /**
     * initComponents must come first, since the widget fields are assigned there and are null
     * until it runs.
     */
    public AdcInst_SWITCH_Editor(GridProvider grid, AdcInstruction inst) {
        super(grid, inst);
        
        initComponents();
        commentPanel.attachTo(this); 
        // Both inputs accept numeric input tags, and the output accepts numeric output tags.
        input1Operand.setDictionary(tagDictionary,new DataTypeMap(DataType.NUMBER_IN));
        input1Operand.setName("Input 1");
        input1Operand.setComment("Input1");
        input2Operand.setDictionary(tagDictionary,new DataTypeMap(DataType.NUMBER_IN));
        input2Operand.setName("Input 2");
        input2Operand.setComment("Input2");
        outputOperand.setDictionary(tagDictionary,new DataTypeMap(DataType.NUMBER_OUT));
        outputOperand.setName("Output");
        outputOperand.setComment("Output");
        // Keys and widgets pair by position, so reordering one list needs the same change in the
        // other.
        refreshValues(Arrays.asList("Comment", "Input1", "Input2", "Output"),
                      Arrays.asList(commentPanel,input1Operand, input2Operand, outputOperand));
        pack();
    }

    @Override
    public Collection<TagItem> getTagComponents() {
        // Returns the three tag pickers in input 1, input 2, output order.
        return Arrays.asList(input1Operand, input2Operand, outputOperand);

    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Four-column grid, row by row: 0 structure selector over columns 1 to 3, 1 Input 1 with
        // Output to its right, 2 Input 2, 3 comment panel across all four columns.
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(createStructureSelector(), new GridBagConstraints(1, 0, 3, 1, 0, 0, GridBagConstraints.NORTHEAST, 
                                           GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
                
        // HTML label, so the caption and its select note split onto two right-aligned lines.
        JLabel input1Label = new JLabel("<html><p align=\"right\">Input 1<br>(Select On)");
        getContentPane().add(input1Label, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 
                                           GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        input1Operand = new TagNamePicker();
        getContentPane().add(input1Operand, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel outputLabel = new JLabel("Output");
        // The 20-pixel left inset separates the output pair from the input column.
        getContentPane().add(outputLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 
                                           GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        outputOperand = new TagNamePicker();
        getContentPane().add(outputOperand, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel input2Label = new JLabel("<html><p align=\"right\">Input 2<br>(Select Off)");
        getContentPane().add(input2Label, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 
                                           GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        input2Operand = new TagNamePicker();
        getContentPane().add(input2Operand, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        commentPanel = new CommentPanel();
        // Spans all four columns and stretches horizontally, with a 10-pixel gap above.
        getContentPane().add(commentPanel, new GridBagConstraints(0, 3, 4, 1, 0, 0, GridBagConstraints.NORTH, 
                                           GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

                            }// </editor-fold>                        
                        
    /**
     * Assigned only in initComponents, so these are null until it runs.
     */
    private CommentPanel commentPanel;
    private TagNamePicker input1Operand;
    private TagNamePicker input2Operand;
    private TagNamePicker outputOperand;
}
