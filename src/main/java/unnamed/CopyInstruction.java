/*
 * Encodes CPY by flattening each source/destination pair into leaf tags and splitting them: scalar
 * leaves are packed up to 64 pairs per CopyInstruction, with extra CopyInstruction children for
 * the rest, and each array leaf pair becomes its own CopyTagsInstruction child. The private
 * constructors write the shared header (rung input at 2, copy type at 3) and the scalar pairs from
 * slot 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPY;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Stream;

public class CopyInstruction extends PortInstruction {

  public CopyInstruction(PlcProgramCompiler compiler, AdcInstruction ainstruction,
      AbstractOperand operand2) {
    this(ainstruction, operand2, compiler);
    AdcDataOperand dataOperand = null;

    AdcInst_CPY instructionCpy = (AdcInst_CPY) ainstruction;
    Vector<AdcAbstractTag> vector = new Vector<>();
    Vector<AdcAbstractTag> vector1 = new Vector<>();
    Vector<AdcAbstractTag> vector2 = new Vector<>();
    Vector<AdcAbstractTag> vector3 = new Vector<>();
    Vector vector4 = instructionCpy.getSourceItems();
    Vector vector5 = instructionCpy.getDestItems();
    
    
    // A null list on either side means no pairs are processed.
    Iterator iterator = vector4 == null ? ((Iterator) (null)) :vector4.iterator();
    Iterator iterator1 = vector5 == null ? ((Iterator) (null)) : vector5.iterator();
    // Walks both lists in step and stops at the shorter one.
    while (iterator != null && iterator.hasNext() && iterator1 != null
        && iterator1.hasNext()) {
      AdcDataOperand abstractdataoperand = instructionCpy.validateOperandState(
          (AdcDataOperand) iterator.next(), true);
      AdcDataOperand abstractdataoperand1 = instructionCpy.validateOperandState(
          (AdcDataOperand) iterator1.next(), true);
      // dataOperand is replaced only when the source resolves or the destination does not; a
      // source that fails beside a resolved destination keeps the previous pair's source, or null
      // on the first pair.
      if (abstractdataoperand != null || abstractdataoperand1 == null) {
        dataOperand = abstractdataoperand;
      }
      // Reports when exactly one side of the pair is missing.
      reportIf((dataOperand == null) ^ (abstractdataoperand1 == null));
      if (dataOperand != null && abstractdataoperand1 != null) {
        collectLeafTags(dataOperand.getTag(), vector, vector2);
        collectLeafTags(abstractdataoperand1.getTag(), vector1, vector3);
      }
    }

    // Both sides must yield the same number of scalar leaves and the same number of array leaves.
    // On mismatch, the first tag of the first non-empty list in the order source scalars,
    // destination scalars, source arrays, destination arrays is named; e.g. sources [a, b] against
    // destination [c] names a.
    if (vector.size() != vector1.size()
        || vector2.size() != vector3.size()) {
      AdcAbstractTag abstracttag = (AdcAbstractTag) Stream
          .of(new Vector[] { vector, vector1, vector2, vector3 })
          .filter(s -> !s.isEmpty()).map(s -> s.get(0)).findFirst()
          .orElse(null);
      compiler.addErrorCode(CompilerException.ErrorCode.INVAL_TAG_TYPE,
          abstracttag.getDisplayDataType(), abstracttag.getTagName());
    } else {
      Iterator<AdcAbstractTag> nonStripedSource = vector.iterator();
      Iterator<AdcAbstractTag> nonStripedDest = vector1.iterator();
      // Takes up to 64 scalar pairs into this instruction; each child then takes the next 64 from
      // the same iterators, so 150 pairs become 64 here plus children of 64 and 22.
      writeCopyItems(nonStripedSource, nonStripedDest);

      while (nonStripedSource.hasNext()) {
        CopyInstruction copyInstruction = new CopyInstruction(
            getContext(), getInstruction(), getTarget(),
            nonStripedSource, nonStripedDest);
        addChildren(Arrays.asList(copyInstruction));
      }

      // Array leaf counts were checked equal on both sides, so iterator5 keeps pace with
      // iterator4.
      Iterator iterator4 = vector2.iterator();
      Iterator iterator5 = vector3.iterator();
      AdcAbstractTag[] emptyTags = new AdcAbstractTag[0];

      while (iterator4.hasNext()) {
        CopyTagsInstruction copytagsinstruction = new CopyTagsInstruction(
            getContext(), instructionCpy, getTarget(),
            (AdcAbstractTag) iterator4.next(),
            (AdcAbstractTag) iterator5.next(), emptyTags,
            emptyTags, emptyTags, null, false,
            instructionCpy.getCopyType());
        addChildren(Arrays.asList(copytagsinstruction));
      }
      
      // Runs only after all children are built, and only when the leaf counts matched.
      instructionCpy.cleanIndexTags();
    }
  }

  private CopyInstruction(AdcInstruction ainstruction, AbstractOperand operand3,
      PlcProgramCompiler compiler) {
    super(compiler, "CPY", ainstruction, operand3);
    connect(2, operand3, TagCategory.CAT_BOOLEAN_IN);
    AdcInst_CPY adcinstructioncpy = (AdcInst_CPY) ainstruction;
    putInt(3, adcinstructioncpy.getCopyType());
  }

  private CopyInstruction(PlcProgramCompiler compiler, AdcInstruction ainstruction,
      AbstractOperand operand2, Iterator<AdcAbstractTag> iterator,
      Iterator<AdcAbstractTag> iterator1) {
    this(ainstruction, operand2, compiler);
    writeCopyItems(iterator, iterator1);
  }

  /**
   * Scalar pair k takes slots 2k+5 for the source and 2k+6 for the destination. Slot 1 gets 8 per
   * pair plus 16 and slot 4 the pair count; 3 pairs fill slots 5 to 10 and give 40.
   */
  private void writeCopyItems(Iterator<AdcAbstractTag> iterator,
      Iterator<AdcAbstractTag> iterator1) {
    int totalPairs;
    for (totalPairs = 0; totalPairs < 64 && iterator.hasNext(); totalPairs++) {
      connectTag((totalPairs * 2) + 5, iterator.next(),
          TagCategory.CAT_COMBO_IN);
      connectOutputTag((totalPairs * 2) + 6, iterator1.next(),
          TagCategory.CAT_COMBO_OUT);
    }

    putInt(1, (totalPairs * 8) + 16);
    putInt(4, totalPairs);
  }

  /**
   * Depth first: structures recurse into their leaf tags in the order getStructureLeafTags returns
   * them, array tags go to the second vector and every other tag to the first.
   */
  private void collectLeafTags(AdcAbstractTag abstracttag,
      Vector<AdcAbstractTag> vector,
      Vector<AdcAbstractTag> vector1) {
    if (abstracttag.isStructure()) {
      abstracttag.getStructureLeafTags().stream().forEach(
          s -> collectLeafTags(s, vector, vector1));
    }
    else if (abstracttag.isArrayTag()) {
      vector1.add(abstracttag);
    }
    else {
      vector.add(abstracttag);
    }
  }

}
