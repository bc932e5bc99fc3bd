/*
 * Encodes the copy of one array into another, the array leaf pairs of CPY: rung input at 2, copy
 * type at 3, source array at 4 and destination array at 5. Then come three counted lists of index
 * operands (source start, destination start, lengths), each a count slot followed by its
 * operands, then the element count operand (0 for the whole array) and the packed flag as 1 or 0.
 * Slot 1 is written last with the size in bytes up to the last slot, as CPY does.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class CopyTagsInstruction extends PortInstruction {

  public CopyTagsInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input,
      AdcAbstractTag source, AdcAbstractTag destination, AdcAbstractTag[] sourceIndexes,
      AdcAbstractTag[] destinationIndexes, AdcAbstractTag[] lengths, AdcAbstractTag count,
      boolean packed, int copyType) {
    super(compiler, "ACPY", instruction, input);
    connect(2, input, TagCategory.CAT_BOOLEAN_IN);
    putInt(3, copyType);
    connectTag(4, source, TagCategory.CAT_ANY_AR);
    connectOutputTag(5, destination, TagCategory.CAT_ANY_AR);

    int slot = 6;
    for (AdcAbstractTag[] list : new AdcAbstractTag[][] { sourceIndexes, destinationIndexes, lengths }) {
      putInt(slot++, list.length);
      for (AdcAbstractTag index : list) {
        connectTag(slot++, index, TagCategory.CAT_INTEGER_IN);
      }
    }

    if (count != null) {
      connectTag(slot, count, TagCategory.CAT_INTEGER_IN);
    } else {
      putInt(slot, 0);
    }
    putInt(++slot, packed ? 1 : 0);
    putInt(1, slot * 4);
  }
}
