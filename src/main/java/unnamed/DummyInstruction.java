/*
 * A forced rung node named "DUMMY" that carries only data nodes. wrapOperand adds a node for any
 * operand that has a data operand. emit writes just those nodes, so the size equals their count.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class DummyInstruction extends RungNode {
  public DummyInstruction(PlcProgramCompiler ctx) {
    super(ctx, "DUMMY");
  }
  public AbstractOperand wrapOperand(AbstractOperand op) {
    AdcDataOperand data = op.getDataOperand();
    // An operand with no data operand comes back unchanged and adds no node.
    if (data != null) {
      op = combineTargets(op, makeNode(data,0));
    }
    return op;
  }

  @Override
  protected boolean isForced() { return true; }
  @Override
  public int getSize() { return countNodes(); }
  @Override
  public void emit(CommandSequence out) {
    emitDataNodes(out);
  }
  @Override
  public String toString() {
    return getName() + "\n";
  }
}
