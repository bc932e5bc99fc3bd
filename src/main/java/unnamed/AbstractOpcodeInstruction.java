/*
 * Base for fixed-size instructions that act on an array element operand and carry a task and rung
 * number. Subclasses build their output from the protected writers: label address and target, the
 * element's operands, its address masked to 28 bits, then task and rung. The append methods build
 * the matching text.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

public abstract class AbstractOpcodeInstruction extends RungNode {
  private ArrayElementOperand elementOperand;
  private int taskNumber, rungNumber;

  public AbstractOpcodeInstruction(PlcProgramCompiler ctx, String name,
                                   AbstractOperand target, ArrayElementOperand op, int task, int rung) {
    super(ctx, name);
    setTarget(target);
    elementOperand = op;
    taskNumber = task;
    rungNumber = rung;
  }

  public ArrayElementOperand getElementOperand() { return elementOperand; }
  public boolean matchesTag(AdcAbstractTag tag) {
    // Compares names only, and throws if the element operand or its tag is null.
    return (elementOperand.getTag().getTagName().equals(tag.getTagName()));
  }
  @Override
  public int getSize() {
    // The size is fixed at 8 whatever the operands.
    return 8;
  }
  protected void writeLabelAndTarget(CommandSequence cmds) {
    cmds.addCode(getProgramInfo().getLabelAddress(getLabel()));
    getTarget().writeTo(cmds);
  }
  protected void writeOperands(CommandSequence cmds) {
    elementOperand.collectOperands(cmds);
  }
  protected void writeAddress(CommandSequence cmds) {
    // Keeps the low 28 bits of the element address, dropping the region bits above.
    cmds.addCode((int)((elementOperand.getAddress()) & 0xfffffffL));
  }
  protected void writeTaskAndRung(CommandSequence cmds) {
    cmds.addCode(taskNumber);
    cmds.addCode(rungNumber);
  }
  protected StringBuffer appendHeader(StringBuffer sb) {
    return sb.append(getName()).append("\t").append(getTarget());
  }
  protected StringBuffer appendIndexes(StringBuffer sb) {
    return sb.append(elementOperand.describeIndexes());
  }
  protected StringBuffer appendOperand(StringBuffer sb) {
    return sb.append(elementOperand.toString());
  }
  protected StringBuffer appendNumbers(StringBuffer sb) {
    // The task prints in uppercase hex; for example, 26 gives "0x1A".
    return sb.append("0x" + Integer.toHexString(taskNumber).toUpperCase())
      .append(",      ").append(rungNumber);
  }
}
