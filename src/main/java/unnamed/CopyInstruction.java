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

  public CopyInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
      AbstractOperand inputEnable) {
    this(instruction, inputEnable, compiler);
    AdcDataOperand dataOperand = null;

    AdcInst_CPY instructionCpy = (AdcInst_CPY) instruction;
    Vector<AdcAbstractTag> sourceScalars = new Vector<>();
    Vector<AdcAbstractTag> destScalars = new Vector<>();
    Vector<AdcAbstractTag> sourceArrays = new Vector<>();
    Vector<AdcAbstractTag> destArrays = new Vector<>();
    Vector sourceItems = instructionCpy.getSourceItems();
    Vector destItems = instructionCpy.getDestItems();
    
    
    // A null list on either side means no pairs are processed.
    Iterator sourceIterator = sourceItems == null ? ((Iterator) (null)) :sourceItems.iterator();
    Iterator destIterator = destItems == null ? ((Iterator) (null)) : destItems.iterator();
    // Walks both lists in step and stops at the shorter one.
    while (sourceIterator != null && sourceIterator.hasNext() && destIterator != null
        && destIterator.hasNext()) {
      AdcDataOperand sourceItem = (AdcDataOperand) sourceIterator.next();
      AdcDataOperand sourceOperand = instructionCpy.validateOperandState(sourceItem, true);
      AdcDataOperand destOperand = instructionCpy.validateOperandState(
          (AdcDataOperand) destIterator.next(), true);
      // dataOperand is replaced unless the source is left blank beside a resolved destination:
      // such a row copies the previous pair's source, as the editor allows. A source whose tag was
      // deleted is replaced, so it is reported and that pair is skipped.
      if (sourceOperand != null || destOperand == null || (sourceItem != null && sourceItem.containsTag())) {
        dataOperand = sourceOperand;
      }
      // Reports when exactly one side of the pair is missing.
      reportIf((dataOperand == null) ^ (destOperand == null));
      if (dataOperand != null && destOperand != null) {
        collectLeafTags(dataOperand.getTag(), sourceScalars, sourceArrays);
        collectLeafTags(destOperand.getTag(), destScalars, destArrays);
      }
    }

    // Both sides must yield the same number of scalar leaves and the same number of array leaves.
    // On mismatch, the first tag of the first non-empty list in the order source scalars,
    // destination scalars, source arrays, destination arrays is named; e.g. sources [a, b] against
    // destination [c] names a.
    if (sourceScalars.size() != destScalars.size()
        || sourceArrays.size() != destArrays.size()) {
      AdcAbstractTag mismatchedTag = (AdcAbstractTag) Stream
          .of(new Vector[] { sourceScalars, destScalars, sourceArrays, destArrays })
          .filter(s -> !s.isEmpty()).map(s -> s.get(0)).findFirst()
          .orElse(null);
      compiler.addErrorCode(CompilerException.ErrorCode.INVAL_TAG_TYPE,
          mismatchedTag.getDisplayDataType(), mismatchedTag.getTagName());
    } else {
      Iterator<AdcAbstractTag> nonStripedSource = sourceScalars.iterator();
      Iterator<AdcAbstractTag> nonStripedDest = destScalars.iterator();
      // Takes up to 64 scalar pairs into this instruction; each child then takes the next 64 from
      // the same iterators, so 150 pairs become 64 here plus children of 64 and 22.
      writeCopyItems(nonStripedSource, nonStripedDest);

      while (nonStripedSource.hasNext()) {
        CopyInstruction copyInstruction = new CopyInstruction(
            getContext(), getInstruction(), getTarget(),
            nonStripedSource, nonStripedDest);
        addChildren(Arrays.asList(copyInstruction));
      }

      // Array leaf counts were checked equal on both sides, so destArrayIterator keeps pace with
      // sourceArrayIterator.
      Iterator sourceArrayIterator = sourceArrays.iterator();
      Iterator destArrayIterator = destArrays.iterator();
      AdcAbstractTag[] emptyTags = new AdcAbstractTag[0];

      while (sourceArrayIterator.hasNext()) {
        CopyTagsInstruction copytagsinstruction = new CopyTagsInstruction(
            getContext(), instructionCpy, getTarget(),
            (AdcAbstractTag) sourceArrayIterator.next(),
            (AdcAbstractTag) destArrayIterator.next(), emptyTags,
            emptyTags, emptyTags, null, false,
            instructionCpy.getCopyType());
        addChildren(Arrays.asList(copytagsinstruction));
      }
      
      // Runs only after all children are built, and only when the leaf counts matched.
      instructionCpy.cleanIndexTags();
    }
  }

  private CopyInstruction(AdcInstruction instruction, AbstractOperand inputEnable,
      PlcProgramCompiler compiler) {
    super(compiler, "CPY", instruction, inputEnable);
    connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
    AdcInst_CPY cpy = (AdcInst_CPY) instruction;
    putInt(3, cpy.getCopyType());
  }

  private CopyInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
      AbstractOperand inputEnable, Iterator<AdcAbstractTag> sources,
      Iterator<AdcAbstractTag> destinations) {
    this(instruction, inputEnable, compiler);
    writeCopyItems(sources, destinations);
  }

  /**
   * Scalar pair k takes slots 2k+5 for the source and 2k+6 for the destination. Slot 1 gets 8 per
   * pair plus 16 and slot 4 the pair count; 3 pairs fill slots 5 to 10 and give 40.
   */
  private void writeCopyItems(Iterator<AdcAbstractTag> sources,
      Iterator<AdcAbstractTag> destinations) {
    int totalPairs;
    for (totalPairs = 0; totalPairs < 64 && sources.hasNext(); totalPairs++) {
      connectTag((totalPairs * 2) + 5, sources.next(),
          TagCategory.CAT_COMBO_IN);
      connectOutputTag((totalPairs * 2) + 6, destinations.next(),
          TagCategory.CAT_COMBO_OUT);
    }

    putInt(1, (totalPairs * 8) + 16);
    putInt(4, totalPairs);
  }

  /**
   * Depth first: structures recurse into their leaf tags in the order getStructureLeafTags returns
   * them, array tags go to the second vector and every other tag to the first.
   */
  private void collectLeafTags(AdcAbstractTag tag,
      Vector<AdcAbstractTag> scalars,
      Vector<AdcAbstractTag> arrays) {
    if (tag.isStructure()) {
      tag.getStructureLeafTags().stream().forEach(
          s -> collectLeafTags(s, scalars, arrays));
    }
    else if (tag.isArrayTag()) {
      arrays.add(tag);
    }
    else {
      scalars.add(tag);
    }
  }

}
