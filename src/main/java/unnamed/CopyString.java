/*
 * A CopyNode subclass that adds no members of its own.
 */
package unnamed;

public class CopyString extends CopyNode {
  public CopyString(PlcProgramCompiler ctx, String name, Operand2 src, Operand2 dest, Operand2 len) {
    super(ctx, name, src, dest, len);
  }
}
