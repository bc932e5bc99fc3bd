/*
 * Edits a time-constant averaging instruction with three pickers, for an input, an averaging time
 * constant and an output, plus a comment panel. The constructor builds the widgets, binds each
 * picker to a numeric input or output dictionary, loads the stored values by attribute name and
 * then sizes the dialog.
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
import unnamed.EditorField;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;

/**
* Instruction editor dialog for AdcInst_AVGC
*/
public class AdcInst_AVGC_Editor extends InstructionEditor
{
    private TagNamePicker timeConstantOperand;
    private CommentPanel commentPanel;
    private TagNamePicker inputOperand;
    private TagNamePicker outputOperand;

    /**
    * Construct a new instruction editor.
    *
    * @param aSomeGridProvider     source for the owner window
    * @param anInstruction        instruction being edited
    */

    public AdcInst_AVGC_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        // Must come before the dictionary setup below, which uses the pickers it creates.
        initComponents();

        commentPanel.setEditor(this);

    // -------------------------------------------------
    // Dictionaries / Filters / Defaults / Labels
    // -------------------------------------------------

        inputOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        inputOperand.setName("Input");
        inputOperand.setComment("Input");

        // The time constant accepts the same numeric input types as the input. Its label gives the
        // unit as milliseconds.
        timeConstantOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        timeConstantOperand.setName("Average Time Constant");
        timeConstantOperand.setComment("TimeConstant");

        outputOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
        outputOperand.setName("Output");
        outputOperand.setComment("Output");

    // -------------------------------------------------
    // Refresh values from the data object
    // -------------------------------------------------

        String [] tagNames = { "Comment", "Input", "AverageConstant", "Output" };

        // Names pair with fields by position. The attribute AverageConstant loads into
        // timeConstantOperand, so reordering either array would mismatch them.
        refreshValues(Arrays.asList(tagNames), Arrays.asList(new EditorField [ ] {
              commentPanel, inputOperand, timeConstantOperand, outputOperand
        }));

        // pack runs here, after the values are loaded, rather than in initComponents.
        pack();
    }

    /**
    * Returns a collection of the fields other than formatting constants
    * @return a collection of the important fields
    */

    @Override
    public Collection<TagItem> getTagComponents()
    {
        // Returns only the three operand pickers. The comment panel is left out.
        return Arrays.asList(new TagItem[ ] {
              inputOperand, timeConstantOperand, outputOperand
        });
    }

    /**
     * Places label and picker pairs across four columns under the structure selector, with input
     * and output on row 1 and the time constant on row 2.
     */
    private void initComponents() {
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(createStructureSelector(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        JLabel inputFormLabel = new JLabel("Input");
        getContentPane().add(inputFormLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        inputOperand = new TagNamePicker();
        getContentPane().add(inputOperand, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel outputFormLabel = new JLabel("Output");
        getContentPane().add(outputFormLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        outputOperand = new TagNamePicker();
        getContentPane().add(outputOperand, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // The HTML label breaks the caption across two right-aligned lines.
        JLabel averageTimeFormLabel = new JLabel("<html><p align=\"right\">Average Time<br>Constant " + "(msec)");
        getContentPane().add(averageTimeFormLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        timeConstantOperand = new TagNamePicker();
        getContentPane().add(timeConstantOperand, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        commentPanel = new CommentPanel();
        // Spans all four columns and stretches horizontally only.
        getContentPane().add(commentPanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
}
