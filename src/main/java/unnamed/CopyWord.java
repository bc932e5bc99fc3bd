/*
 * A CopyNode subclass that adds no members of its own.
 */
package unnamed;

public class CopyWord extends CopyNode {
  public CopyWord(PlcProgramCompiler ctx, String name, AbstractOperand src, AbstractOperand dest, AbstractOperand len) {
    super(ctx, name, src, dest, len);
  }
}
