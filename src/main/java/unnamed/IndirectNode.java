/*
 * Refers to a tag indirectly. A type-3 constant holds the pair of the tag's own address and data
 * size. The node's address is that constant's address with 0xa0000000 ORed in.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcTag;

public class IndirectNode extends Operand {
  private ConstantOperand constant;

  public IndirectNode(PlcProgramCompiler ctx, AdcTag data) {
    this(ctx, new AdcDataOperand(data));
  }
  public IndirectNode(PlcProgramCompiler ctx, AdcDataOperand data) {
    super(ctx, data);
    constant = new ConstantOperand(ctx, 3, data);
  }
  @Override
  public DataRegionType getRegion() { return constant.getRegion(); }

  @Override
  public int getSize() { return constant.getSize(); }
  @Override
  public long getAddress() {
    return constant.getAddress() | 0xa0000000l;
  }
  @Override
  public void writeTo(CommandSequence out) {
    // The pair is filled in just before writing, so it holds the tag address and size known at
    // emit time.
    constant.setValue(new int[] { (int)super.getAddress(),
                                  getDataSize() });
    constant.writeTo(out);
  }
}
