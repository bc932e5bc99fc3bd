/*
 * Provides the editor dialog for the UPBA instruction: a source array with start and end column
 * operands, a one-dimensional boolean destination array with its own start column, and an overflow
 * output. The constructor lays out the content pane, gives each field its tag dictionary, a type
 * filter and a name, then loads values through parallel name and field lists. Focus listeners on
 * the two array fields run a sorted-tag check when focus moves away. verify() checks the source
 * column range first. If that passes and a destination tag is set, it checks the destination start
 * column against that tag's column count.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import unnamed.TagNamePicker;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagItem;

/**
 * Implements OperandTypeTable, through which the source field's accepted types are built from
 * OperandTypeRule.xPBA_ALL.
 */
public class AdcInst_UPBA_Editor extends InstructionEditor implements OperandTypeTable {

  /**
   * Holds the same instruction cast to its concrete type. It is set in the constructor.
   */
  AdcInst_UPBA upbaInstruction = null;

  /**
   * Instantiates a new UPBA instruction editor.
   *
   * @param tool the PAC tool context
   * @param inst the instruction
   */
  public AdcInst_UPBA_Editor(final GridProvider tool, final AdcInstruction inst) {
    super(tool, inst);

    initComponents();
    // The cast throws ClassCastException if the editor is given any instruction other than an
    // AdcInst_UPBA.
    upbaInstruction = (AdcInst_UPBA) inst;

    commentField.attachEditor(this);

    // The source array accepts every type that the xPBA_ALL rule builds, while the destination
    // below is limited to BOOLEAN_1D.
    sourceArrayField.setDictionary(tagDictionary, OperandTypeTable.OperandTypeRule.xPBA_ALL.buildTypeSet());
    sourceArrayField.setName("Source Array");

    sourceStartColumnField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
    sourceStartColumnField.setName("Source Start Column");
    sourceStartColumnField.setComment("StartColumn");

    sourceEndColumnField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
    sourceEndColumnField.setName("Source End Column");
    sourceEndColumnField.setComment("EndColumn");

    destArrayField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_1D));
    destArrayField.setName("Destination Array");

    destStartColumnField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
    destStartColumnField.setName("Destination Start Column");
    destStartColumnField.setComment("DestStartColumn");

    overflowField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
    overflowField.setName("Overflow");
    overflowField.setComment("Overflow");

    // The names pair by position with the fields list below, so the two lists must be kept in the
    // same order.
    List<String> row2field = Arrays.asList("Comment", "SourceArray",
      "SourceStartColumn", "SourceEndColumn",
      "DestinationArray", "DestinationStartColumn",
      "OverFlow");
    List<EditorField> fields = Arrays.asList(commentField, sourceArrayField,
      sourceStartColumnField, sourceEndColumnField,
      destArrayField, destStartColumnField, overflowField
    );
    refreshValues(row2field, fields);
    // Runs only on a permanent focus loss to a component that is not a button. A null opposite
    // component, such as when focus leaves the window, also skips the check. Only this one field
    // is passed to the verifier.
    sourceArrayField.addFocusListener(new FocusAdapter() {

      @Override
      public void focusLost(final FocusEvent e) {
        if (!e.isTemporary()) { // ignore temporary focus changes
          Component c = e.getOppositeComponent();
          if (c != null && !(c instanceof JButton)  // no check when focus moves to a button
            ) {
            InstructionVerifier iv = new InstructionVerifier(getOwner(), Arrays.asList(new TagItem[] { sourceArrayField }), null);
            iv.verifySortedTags();
          }
        }
      }
    });
    // Same check as for the source, applied only to the destination array field.
    destArrayField.addFocusListener(new FocusAdapter() {

      @Override
      public void focusLost(final FocusEvent e) {
        if (!e.isTemporary()) { // ignore temporary focus changes
          Component c = e.getOppositeComponent();
          if (c != null && !(c instanceof JButton)  // no check when focus moves to a button
            ) {
            InstructionVerifier iv = new InstructionVerifier(getOwner(), Arrays.asList(new TagItem[] { destArrayField }), null);
            iv.verifySortedTags();
          }
        }
      }
    });
    pack();
  }

  /**
   * Verify the instruction is properly configured.
   *
   * @return true if there are no problems
   */
  @Override
  protected boolean verify() {
    boolean success;
    AdcDataOperand destArrayOperand = (AdcDataOperand) destArrayField.getValue();
    // A blank destination leaves destTag null, which makes verify skip the destination check.
    AdcAbstractTag destTag = destArrayOperand != null ? destArrayOperand.getTag() : null;

    // Check the start column versus the end column.
    success = validateRangeOperands(sourceArrayField, sourceStartColumnField, sourceEndColumnField);
    // The destination is checked only if the source range passed and a destination tag exists.
    if (success && destTag != null ) {// destination might be blank
      // The destination tag's column count is the upper bound for its start column, so a 32-column
      // destination array gives 32.
      int bitCount = ((AdcTag) destTag).getNumCols();
      success = validateRangeWithEnd(destArrayField, destStartColumnField, bitCount);
    } 
    return success;
  }

  @Override
  protected Collection<? extends TagItem> getAllBindables() {
    // The overflow field is left out here, although getTagComponents includes it.
    Collection<TagItem> bindables = new ArrayList<>();

    bindables.add(sourceArrayField);
    bindables.add(sourceStartColumnField);
    bindables.add(sourceEndColumnField);
    bindables.add(destArrayField);
    bindables.add(destStartColumnField);

    return bindables;
  }

  @Override
  public Collection<TagItem> getTagComponents() {
    return Arrays.asList(new TagItem[] { 
      sourceArrayField, sourceStartColumnField, sourceEndColumnField,
      destArrayField, destStartColumnField, overflowField 
    });
  }

  /**
   * Initialize the UPBA components for this instruction base editor dialog.
   */
  private void initComponents() {
    // Row 0 holds the structure selector across all five columns. The source fields fill columns
    // 0–2 and the destination fields columns 3–4. Overflow sits in row 4, and the comment in row 5
    // has weight 1.0 both ways, so it takes up any extra space.
    Container content = getContentPane();

    content.setLayout(new GridBagLayout());

    content.add(createStructureSelector(), 
      new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 0, 15, 0), 0, 0));

    content.add(new JLabel("Source Array"), new GridBagConstraints(
      0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    sourceArrayField = new TagNamePicker();
    content.add(sourceArrayField, new GridBagConstraints(
      1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    content.add(new JLabel("Destination Array"), new GridBagConstraints(
      3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
      new Insets(0, 10, 5, 5), 0, 0));

    destArrayField = new TagNamePicker();
    content.add(destArrayField, new GridBagConstraints(
      4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 0), 0, 0));

    content.add(new JLabel("Start Column"), new GridBagConstraints(
      0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    sourceStartColumnField = new TagNamePicker();

    content.add(sourceStartColumnField, new GridBagConstraints(
      1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    content.add(new JLabel("Start Column"), new GridBagConstraints(
      3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    destStartColumnField = new TagNamePicker();

    content.add(destStartColumnField, new GridBagConstraints(
      4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 0), 0, 0));

    content.add(new JLabel("End Column"), new GridBagConstraints(
      0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    sourceEndColumnField = new TagNamePicker();
    content.add(sourceEndColumnField, new GridBagConstraints(
      1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    content.add(new JLabel("Overflow"), new GridBagConstraints(
      3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 5), 0, 0));

    overflowField = new TagNamePicker();

    content.add(overflowField, new GridBagConstraints(
      4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 5, 0), 0, 0));

    commentField = new CommentPanel();

    content.add(commentField, new GridBagConstraints(
      0, 5, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));

  }

  private CommentPanel commentField;
  private TagNamePicker destArrayField;

  private TagNamePicker destStartColumnField;
  private TagNamePicker overflowField;

  private TagNamePicker sourceArrayField;
  private TagNamePicker sourceEndColumnField;
  private TagNamePicker sourceStartColumnField;
}
