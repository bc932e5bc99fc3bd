/*
 * A CopyNode that passes the name COPYBYTE with three operands.
 */
package unnamed;

public class CopyByte extends CopyNode {
  public CopyByte(PlcProgramCompiler compiler, AbstractOperand first, AbstractOperand second, AbstractOperand third) {
    super(compiler, "COPYBYTE", first, second, third);
  }
}
