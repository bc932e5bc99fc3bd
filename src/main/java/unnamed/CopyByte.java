/*
 * A CopyNode that passes the name COPYBYTE with three operands.
 */
package unnamed;

public class CopyByte extends CopyNode {
  public CopyByte(PlcProgramCompiler compiler, Operand2 first, Operand2 second, Operand2 third) {
    super(compiler, "COPYBYTE", first, second, third);
  }
}
