/*
 * A list instruction whose name is fixed to "AND", with one target operand.
 */
package unnamed;

public class LinkedOperand extends ListInstruction {
  public LinkedOperand(PlcProgramCompiler ctx, AbstractOperand target) {
    super(ctx, "AND", target);
  }
}
