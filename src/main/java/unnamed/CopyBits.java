/*
 * A CopyNode subclass that adds no members of its own.
 */
package unnamed;

public class CopyBits extends CopyNode {
  public CopyBits(PlcProgramCompiler ctx, String name, Operand2 src, Operand2 dest, Operand2 len) {
    super(ctx, name, src, dest, len);
  }
}
