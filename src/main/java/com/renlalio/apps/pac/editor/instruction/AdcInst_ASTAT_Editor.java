/*
 * Edits an array-statistics instruction in a dialog. The user picks a 1D or 2D source array, an
 * optional row and column range, output and overflow tags, and one statistic from a radio group
 * whose buttons map to integer codes. The constructor builds the widgets, binds each picker to a
 * type dictionary, loads the stored values by attribute name, and wires the listeners. Whenever
 * the array tag changes, detectArrayType classifies it and updateArrayState enables row inputs
 * only for 2D arrays and limits boolean arrays to sum or standard deviation.
 * updateOperandEnablement keeps each conditional picker in step with its button or check box.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueButtonGroup;

/**
* Instruction editor dialog for AdcInst_ASTAT
*/
public class AdcInst_ASTAT_Editor extends InstructionEditor
{
    /**
     * Result of classifying the array tag. TYPE_UNKNOWN covers both no tag and a tag that is
     * neither a 1D nor a 2D array, and updateArrayState treats it the same as 1D.
     */
    private static enum ArrayType { TYPE_UNKNOWN, TYPE_1D, TYPE_2D };

    /**
     * Source array picker. Its value decides whether the row pickers are enabled, which statistics
     * are allowed and which range fields are bound.
     */
    private TagNamePicker arrayOperand;

    private JRadioButton averageButton;

    private JRadioButton stdDevButton;

    private CommentPanel commentPanel;

    private TagNamePicker endColumn;

    private TagNamePicker endRow;

    private JRadioButton greaterThanButton;

    private TagNamePicker greaterThanOperand;

    /**
     * Kept as fields so that, for non-2D arrays, the row labels are greyed out together with the
     * row pickers.
     */
    private JLabel endRowLabel;

    private JLabel startRowLabel;

    private JRadioButton lessThanButton;

    private TagNamePicker lessThanOperand;

    private JRadioButton maxButton;

    private JRadioButton medianButton;

    private JRadioButton minButton;

    private TagNamePicker outputOperand;

    private TagNamePicker overflowOperand;

    private TagNamePicker startColumn;

    private TagNamePicker startRow;

    /**
     * Holds the selected statistic as an integer code. The mapping from button to code is set in
     * the constructor.
     */
    private ValueButtonGroup operationGroup;

    private JRadioButton sumButton;

    /**
     * These check boxes are not in operationGroup, so each ignore option can be on independently
     * of the chosen statistic and of the other.
     */
    private CheckBoxEditor ignoreGreaterCheck;

    private CheckBoxEditor ignoreLessCheck;

    private TagNamePicker ignoreGreaterOperand;

    private TagNamePicker ignoreLessOperand;

    /**
    * Construct a new instruction editor.
    *
    * @param aSomeGridProvider     source for the owner window
    * @param anInstruction        instruction being edited
    */

    public AdcInst_ASTAT_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        // Must run before any picker is configured below, because it creates every widget these
        // fields refer to.
        this.initComponents();

        commentPanel.setEditor(this);

        // Dictionaries
        arrayOperand.setDictionary(tagDictionary, new DataTypeMap(anInstruction.isInUdiDef() ? DataType.PRIMITIVE_1D:DataType.PRIMITIVE_AR));
        // The dictionary set just above accepts only PRIMITIVE_1D arrays when isInUdiDef() is
        // true, and PRIMITIVE_AR otherwise.
        arrayOperand.setName("Array");

        // One integer-input type map is shared by every index, count and threshold picker below.
        DataTypeMap intTypeMap = new DataTypeMap(DataType.NUMBER_IN);
        startRow.setDictionary(tagDictionary, intTypeMap);
        startRow.setName("Start Row");
        // The row pickers start disabled. Only updateArrayState enables them, once the array is 2D
        // and no structure is in use.
        startRow.setEnabled(false);
        startRow.setComment("StartRow");

        endRow.setDictionary(tagDictionary, intTypeMap);
        endRow.setName("End Row");
        endRow.setEnabled(false);
        endRow.setComment("EndRow");

        startColumn.setDictionary(tagDictionary, intTypeMap);
        startColumn.setName("Start Column");
        startColumn.setComment("StartColumn");

        endColumn.setDictionary(tagDictionary, intTypeMap);
        endColumn.setName("End Column");
        endColumn.setComment("EndColumn");

        outputOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
        outputOperand.setName("Output");
        outputOperand.setComment("Output");

        overflowOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        overflowOperand.setName("Overflow");
        overflowOperand.setComment("Overflow");

        lessThanOperand.setDictionary(tagDictionary, intTypeMap);
        lessThanOperand.setName("Number of Elements Less Than");
        lessThanOperand.setComment("LessThan");

        greaterThanOperand.setDictionary(tagDictionary, intTypeMap);
        greaterThanOperand.setName("Number of Elements Greater Than");
        greaterThanOperand.setComment("GreaterThan");

        ignoreLessOperand.setDictionary(tagDictionary, intTypeMap);
        ignoreLessOperand.setName("Ignore Elements Less Than");
        ignoreLessOperand.setComment("IgnoreLess");

        ignoreGreaterOperand.setDictionary(tagDictionary, intTypeMap);
        ignoreGreaterOperand.setName("Ignore Elements Greater Than");
        ignoreGreaterOperand.setComment("IgnoreGreater");

        // Radio buttons
        JRadioButton [] operationButtons = {sumButton, minButton, maxButton, averageButton, medianButton, greaterThanButton, lessThanButton, stdDevButton};
        // Codes are matched to buttons by position: sum 0, min 2, max 1, average 3, median 4,
        // greater-than 5, less-than 6, standard deviation 7. operationGroup reports these codes,
        // and updateArrayState selects code 0 to fall back to sum.
        Integer [] operationCodes = {0, 2, 1, 3, 4, 5, 6, 7};
        operationGroup.setItems(Arrays.asList(operationButtons), Arrays.asList(operationCodes));

        // One shared listener, so any change of statistic or ignore option re-evaluates which
        // conditional pickers are enabled.
        ActionListener operationListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent anEvent)
            {
                updateOperandEnablement();
            }
        };

        // The following buttons affect the greaterThanOperand/lessThanOperand fields
        greaterThanButton.addActionListener(operationListener);
        lessThanButton.addActionListener(operationListener);
        sumButton.addActionListener(operationListener);
        minButton.addActionListener(operationListener);
        maxButton.addActionListener(operationListener);
        averageButton.addActionListener(operationListener);
        medianButton.addActionListener(operationListener);

        // The check boxes use the same listener, so their threshold pickers enable and disable as
        // they are ticked.
        ignoreLessCheck.addActionListener(operationListener);
        ignoreGreaterCheck.addActionListener(operationListener);

        // Refresh values
        String [] attributes = {
            "Comment", "SourceArray", "SourceStartRow", "SourceEndRow", "SourceStartColumn", "SourceEndColumn",
            "Output", "OverFlow", "GreaterThanValue", "LessThanValue", "StatType", "IgnoreLessThan", "IgnoreGreaterThan", "IgnoreLTOption", "IgnoreGTOption" };

        // Names and fields are paired by position, so both arrays must keep the same length and
        // order. For example, the eleventh name, StatType, loads into operationGroup, and
        // IgnoreLTOption loads into ignoreLessCheck.
        refreshValues(Arrays.asList(attributes), Arrays.asList(new EditorField[] { commentPanel, arrayOperand, startRow, endRow,
              startColumn, endColumn, outputOperand, overflowOperand, greaterThanOperand, lessThanOperand, operationGroup,
              ignoreLessOperand, ignoreGreaterOperand, ignoreLessCheck, ignoreGreaterCheck }));

        // Runs after the values are loaded, so the stored array is what gets classified.
        // Validation is skipped here, while resetValues true clears the row pickers when the array
        // is not 2D and no structure is in use.
        detectArrayType(arrayOperand, true, false);
        // Runs once the loaded statistic and check boxes are in place, so the conditional pickers
        // match them.
        updateOperandEnablement();

        // Force set enablement on ranges
        AdcDataOperand realArrayOperand = (AdcDataOperand)arrayOperand.getValue();

        // Reapplies the 2D state using the tag's own is2DArrayTag test. Passing isBooleanTag as
        // the last argument also disables the statistics other than sum and standard deviation and
        // reselects sum, unless standard deviation is chosen, for a boolean array. A null operand
        // skips this step.
        if(realArrayOperand != null && realArrayOperand.getTag().is2DArrayTag())
        {
            updateArrayState(arrayOperand, ArrayType.TYPE_2D, true, realArrayOperand.getTag().isBooleanTag());
        }

        // Field listeners
        arrayOperand.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent anEvent)
            {
                // Temporary focus losses, such as the window deactivating, are ignored, so the
                // array is only rechecked when focus really moves within the dialog.
                if(!anEvent.isTemporary())
                {
                    // Skip validation when focus moves to a button.
                    boolean updateTagValues = !(anEvent.getOppositeComponent() instanceof JButton);

                    // The tag is verified only when updateTagValues is true. Tabbing to another
                    // field therefore checks it, but moving to a button does not.
                    detectArrayType(arrayOperand, true, updateTagValues);
                }
            }
        });

    // -------------------------------------------------
    // Subscribe to action events
    // -------------------------------------------------

        // Immediate update item for Array event dialog.
        arrayOperand.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent anEvent)
            {
                // Any action on the picker validates the tag and reclassifies it, clearing row
                // values if the new tag is not 2D.
                detectArrayType(arrayOperand, true, true);
            }
        });
    }

    /**
    * Perform some verification checks in addition to other field monitoring.
    */

    @Override
    protected boolean verify()
    {
        // Reapplies the array state before checking ranges, so row enablement and the allowed
        // statistics match the tag being checked.
        AdcDataOperand operandFormOperand = (AdcDataOperand)arrayOperand.getValue();
        AdcAbstractTag arrayTag = operandFormOperand.getTag();

        // A 1D array only needs its column range checked. Any other tag goes down the 2D path.
        if(arrayTag.is1DArrayTag())
        {
            updateArrayState(arrayOperand, ArrayType.TYPE_1D, true, arrayTag.isBooleanTag());

            return validateRangeOperands(arrayOperand, startColumn, endColumn);
        }
        else
        {
            updateArrayState(arrayOperand, ArrayType.TYPE_2D, true, arrayTag.isBooleanTag());

            // The same list is passed as both arguments, so the array and both row pickers are
            // verified. The 2D range check runs only if that passes; otherwise verify returns
            // false.
            List fields = Arrays.asList(new TagNamePicker[] { arrayOperand, startRow, endRow });
            if(new InstructionVerifier(this, fields, fields).verify())
            {
                return validateArray2DOperands(arrayOperand, startColumn, endColumn, startRow, endRow);
            }
            else
            {
                return false;
            }
        }
    }

    /**
    * Returns a collection of all the fields in the editor.
    * @return all the fields in the editor
    */

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        // Collects the pickers to bind, leaving out any whose option is not in use.
        Collection<TagItem> someBindableTags = new ArrayList<TagItem>();

        // greaterThan and lessThan share the radio group, so at most one of the two count
        // thresholds is included.
        if(greaterThanButton.isSelected())
        {
            someBindableTags.add(greaterThanOperand);
        }
        else if(lessThanButton.isSelected())
        {
            someBindableTags.add(lessThanOperand);
        }

        if(ignoreLessCheck.isSelected())
        {
            someBindableTags.add(ignoreLessOperand);
        }

        if(ignoreGreaterCheck.isSelected())
        {
            someBindableTags.add(ignoreGreaterOperand);
        }

        // Array, column range and output are always included. Overflow is not part of this
        // collection.
        someBindableTags.add(arrayOperand);
        someBindableTags.add(startColumn);
        someBindableTags.add(endColumn);

        someBindableTags.add(outputOperand);

        AdcDataOperand valueFromOperand = (AdcDataOperand)arrayOperand.getValue();

        // Row pickers are bound only for a 2D array. With no array value, or a 1D one, they are
        // left out.
        if(valueFromOperand != null && valueFromOperand.getTag().is2DArrayTag())
        {
            someBindableTags.add(startRow);
            someBindableTags.add(endRow);
        }

        return someBindableTags;
    }


    /**
    * Returns a collection of the fields other than formatting constants
    * @return a collection of the important fields
    */

    @Override
    public Collection<TagItem> getTagComponents()
    {
        // Unlike getAllBindables, this lists every operand picker, including overflow and the
        // rows, whatever options or array type are chosen. The comment panel is not included.
        List<TagItem> someFields = new ArrayList<TagItem>();

        someFields.add(arrayOperand);
        someFields.add(startRow);
        someFields.add(endRow);
        someFields.add(startColumn);
        someFields.add(endColumn);
        someFields.add(outputOperand);
        someFields.add(greaterThanOperand);
        someFields.add(lessThanOperand);
        someFields.add(ignoreLessOperand);
        someFields.add(ignoreGreaterOperand);
        someFields.add(overflowOperand);

        return someFields;
    }

    /**
     * Each conditional picker is enabled only when its button or check box is selected and the
     * operand is not using a structure. For example, with greater-than selected and no structure,
     * greaterThanOperand is enabled and lessThanOperand is disabled.
     */
    private void updateOperandEnablement()
    {
        boolean isUsingStructure = this.getOperand().isUsingStructure();

        greaterThanOperand.setEnabled(greaterThanButton.isSelected() && !isUsingStructure);
        lessThanOperand.setEnabled(lessThanButton.isSelected() && !isUsingStructure);

        ignoreLessOperand.setEnabled(ignoreLessCheck.isSelected() && !isUsingStructure);
        ignoreGreaterOperand.setEnabled(ignoreGreaterCheck.isSelected() && !isUsingStructure);
    }

    /**
     * Applies the row and operation state for an array type, and acts only when the picker is the
     * array picker. Callers pass the array's boolean-tag flag as aResetOperation.
     */
    private void updateArrayState(TagNamePicker aTagPicker, ArrayType anArrayType, boolean aResetValues, boolean aResetOperation)
    {
        if(aTagPicker == arrayOperand)
        {
            boolean isUsingStructure = getOperand().isUsingStructure();

            if(anArrayType == ArrayType.TYPE_2D)
            {
                // Under a structure, the row pickers stay disabled even for a 2D array, while
                // their labels are still enabled.
                if(isUsingStructure)
                {
                    startRow.setEnabled(false);
                    endRow.setEnabled(false);
                }
                else
                {
                    startRow.setEnabled(true);
                    endRow.setEnabled(true);
                }

                startRowLabel.setEnabled(true);
                endRowLabel.setEnabled(true);
            }
            else
            {
                // Disable row inputs.
                startRow.setEnabled(false);
                endRow.setEnabled(false);

                startRowLabel.setEnabled(false);
                endRowLabel.setEnabled(false);

                // Row values are cleared only when a reset is requested and no structure is in
                // use, so setEnabledState can refresh the state without losing entries.
                if(aResetValues && !isUsingStructure)
                {
                    startRow.updateValue(null);
                    endRow.updateValue(null);
                }
            }

            // True for boolean arrays. Sum and standard deviation stay enabled, and any other
            // selection is set back to code 0. Otherwise all statistics are enabled and the
            // selection is left unchanged.
            if(aResetOperation)
            {
                // Disable the operations that don't apply to boolean arrays.
                minButton.setEnabled(false);
                maxButton.setEnabled(false);
                averageButton.setEnabled(false);
                medianButton.setEnabled(false);
                greaterThanButton.setEnabled(false);
                lessThanButton.setEnabled(false);

                // Re-default the operation to sum, unless standard deviation is chosen
                if(!stdDevButton.isSelected())
                {
                    operationGroup.updateValue(0);
                }
            }
            else
            {
                // Enable the operations
                minButton.setEnabled(true);
                maxButton.setEnabled(true);
                averageButton.setEnabled(true);
                medianButton.setEnabled(true);
                greaterThanButton.setEnabled(true);
                lessThanButton.setEnabled(true);
            }
        }
    }

    /**
     * Classifies the picker's operand as 1D, 2D or unknown, passes that and the boolean flag to
     * updateArrayState, and returns the type. When isBeingValidated is true, the picker is first
     * checked through InstructionVerifier.verifySortedTags.
     */
    private ArrayType detectArrayType(TagNamePicker aTagPicker, boolean aResetValues, boolean isBeingValidated)
    {
        ArrayType arrayType = ArrayType.TYPE_UNKNOWN;
        boolean isBoolean = false;

        if(isBeingValidated)
        {
            InstructionVerifier verifier = new InstructionVerifier(this, Arrays.asList(new TagItem[] { aTagPicker }), null);
            verifier.verifySortedTags();
        }

        AdcDataOperand operand = (AdcDataOperand)aTagPicker.getValue();

        // With no operand, the type stays TYPE_UNKNOWN and the flag stays false, so the rows are
        // disabled and all statistics are enabled.
        if(operand != null)
        {
            AdcAbstractTag opTag = operand.getData();

            if(TagUtil.isArray1DTag(opTag))
                arrayType = ArrayType.TYPE_1D;
            else if(TagUtil.isArray2DTag(opTag))
                arrayType = ArrayType.TYPE_2D;

            isBoolean = opTag.isBooleanTag();
        }

        updateArrayState(aTagPicker, arrayType, aResetValues, isBoolean);

        return arrayType;
    }

    /**
     * Refreshes the conditional pickers and reclassifies the array with aResetValues false and no
     * validation, so stored row values survive the refresh.
     */
    @Override
    public void setEnabledState(boolean anEnableFlag)
    {
        updateOperandEnablement();

        // Re-detect the array type without resetting any values
        detectArrayType(arrayOperand, false, false);
    }

    /**
     * Lays out a GridBag. The structure selector sits across the top, label and picker pairs fill
     * rows 1 to 5 with output and overflow in columns 2 and 3, the statistic buttons take row 6,
     * the conditions start at row 7 and the comment panel is at row 11.
     */
    private void initComponents() {
        // Created before the buttons, because each button is added to it as it is made.
        operationGroup = new ValueButtonGroup();

        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(createStructureSelector(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        getContentPane().add(new JLabel("Array"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        arrayOperand = new TagNamePicker();
        getContentPane().add(arrayOperand, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

        getContentPane().add(new JLabel("Output"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        outputOperand = new TagNamePicker();
        getContentPane().add(outputOperand, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        startRowLabel = new JLabel("Start Row (2D Only)");
        getContentPane().add(startRowLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        startRow = new TagNamePicker();
        getContentPane().add(startRow, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

        getContentPane().add(new JLabel("Overflow"), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        overflowOperand = new TagNamePicker();
        getContentPane().add(overflowOperand, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        endRowLabel = new JLabel("End Row (2D Only)");
        getContentPane().add(endRowLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        endRow = new TagNamePicker();
        getContentPane().add(endRow, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

        getContentPane().add(new JLabel("Start Column"), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        startColumn = new TagNamePicker();
        getContentPane().add(startColumn, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

        getContentPane().add(new JLabel("End Column"), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        endColumn = new TagNamePicker();
        getContentPane().add(endColumn, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 15, 25), 0, 0));

        // A FlowLayout with zero gaps, so spacing between the buttons comes only from the 5-pixel
        // struts.
        JPanel statsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        sumButton = new JRadioButton("Sum");
        sumButton.setBorder(null);
        sumButton.setMargin(new Insets(0, 0, 0, 0));
        statsPanel.add(sumButton);
        operationGroup.add(sumButton);

        statsPanel.add(Box.createHorizontalStrut(5));

        minButton = new JRadioButton("Min");
        minButton.setMargin(new Insets(0, 0, 0, 0));
        statsPanel.add(minButton);
        operationGroup.add(minButton);

        statsPanel.add(Box.createHorizontalStrut(5));

        maxButton = new JRadioButton("Max");
        maxButton.setMargin(new Insets(0, 0, 0, 0));
        statsPanel.add(maxButton);
        operationGroup.add(maxButton);

        statsPanel.add(Box.createHorizontalStrut(5));

        averageButton = new JRadioButton("Average");
        averageButton.setMargin(new Insets(0, 0, 0, 0));
        statsPanel.add(averageButton);
        operationGroup.add(averageButton);

        statsPanel.add(Box.createHorizontalStrut(5));

        medianButton = new JRadioButton("Median");
        medianButton.setMargin(new Insets(0, 0, 0, 0));
        statsPanel.add(medianButton);
        operationGroup.add(medianButton);

        statsPanel.add(Box.createHorizontalStrut(5));

        stdDevButton = new JRadioButton("Standard Deviation");
        stdDevButton.setMargin(new Insets(0, 0, 0, 0));
        statsPanel.add(stdDevButton);
        operationGroup.add(stdDevButton);

        getContentPane().add(statsPanel, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        JPanel conditionsPanel = new JPanel(new GridBagLayout());

        lessThanButton = new JRadioButton("Number of Elements Less Than");
        // The less-than and greater-than buttons join the same group as the statistics, so
        // choosing one deselects any statistic.
        operationGroup.add(lessThanButton);

        conditionsPanel.add(lessThanButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        lessThanOperand = new TagNamePicker();
        conditionsPanel.add(lessThanOperand, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        greaterThanButton = new JRadioButton("Number of Elements Greater Than");
        operationGroup.add(greaterThanButton);

        conditionsPanel.add(greaterThanButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        greaterThanOperand = new TagNamePicker();

        conditionsPanel.add(greaterThanOperand, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        // Not added to operationGroup, so ticking it leaves the selected statistic unchanged.
        ignoreLessCheck = new CheckBoxEditor("Ignore Elements Less Than");
        conditionsPanel.add(ignoreLessCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        ignoreLessOperand = new TagNamePicker();
        conditionsPanel.add(ignoreLessOperand, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        ignoreGreaterCheck = new CheckBoxEditor("Ignore Elements Greater Than");
        conditionsPanel.add(ignoreGreaterCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        ignoreGreaterOperand = new TagNamePicker();
        conditionsPanel.add(ignoreGreaterOperand, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Spans four columns and rows 7 to 10, which is why the comment panel starts at row 11.
        getContentPane().add(conditionsPanel, new GridBagConstraints(0, 7, 4, 4, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));

        commentPanel = new CommentPanel();
        // The only component with nonzero weights, so any extra dialog space goes to the comment
        // panel.
        getContentPane().add(commentPanel, new GridBagConstraints(0, 11, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), 0, 0));

        // Sizes the dialog to its preferred size once all components are added.
        pack();
    }
}
