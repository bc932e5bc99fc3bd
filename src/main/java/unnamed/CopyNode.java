/*
 * A copy-style rung node with source, destination and length operands. It emits its data nodes
 * first, then the label address and the three operand words.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class CopyNode extends RungNode {
  private AbstractOperand first, second, third;

  public CopyNode(PlcProgramCompiler ctx, String name, AbstractOperand src, AbstractOperand dest, AbstractOperand len) {
    super(ctx, name);
    first = src;
    second = dest;
    if (second instanceof InstructionOperand)
      second = combineTargets(second, makeNode(second.getDataOperand(),0));
    third = len;
    adjustSigns(len, dest);
  }
  public boolean matchesTag(AdcAbstractTag tag) {
    // Matches on the length operand's tag name only.
    if (third.getTag().getTagName().equals(tag.getTagName()))
      return true;
    return false;
  }
  @Override
  public int getSize() {
    // The size is the data node count plus 4.
    return countNodes() + 8/2;
  }
  @Override
  public void emit(CommandSequence out) {
    emitDataNodes(out);
    out.addCode(getProgramInfo().getLabelAddress(getLabel()));
    first.writeTo(out);
    second.writeTo(out);
    third.writeTo(out);
  }
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer(getName());
    buf.append("\t");
    buf.append(first).append(",      ");
    buf.append(second).append(",      ");
    buf.append(third).append("\n");
    return buf.toString();
  }
}
