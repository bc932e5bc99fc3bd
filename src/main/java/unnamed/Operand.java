/*
 * Binds an operand to a tag through a data operand. Address, size and type are asked of the
 * compiler context on each call, not stored. A missing data operand or tag gives a null name and
 * system type 0. getDataSize then records UNDEFINED_TAG and returns 0.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class Operand extends AbstractOperand {
  private AdcDataOperand dataOperand = null;
  private PlcProgramCompiler context = null;

  public Operand(PlcProgramCompiler ctx, AdcDataOperand data) {
    context = ctx;
    dataOperand = data;
  }
  public Operand(PlcProgramCompiler ctx, AdcAbstractTag data) {
    this(ctx, new AdcDataOperand(data));
  }

  public PlcProgramCompiler getContext() { return context; }
  public PlcDataAccessor getAddressResolver() { return context.getAddressResolver(); }

  @Override
  public AdcDataOperand getDataOperand() { return dataOperand; }

  @Override
  public AdcAbstractTag getTag() {
    return dataOperand == null ? null : dataOperand.getData();
  }
  public DataRegionType getRegion() { return getTag(); }
  public String getTagName() {
    AdcAbstractTag tag = getTag();
    return (tag == null) ? null : tag.getTagName();
  }
  public int getSystemType() {
    AdcAbstractTag tag = getTag();
    return (tag == null) ? 0 : tag.getSystemDataType();
  }

  @Override
  public int getDataType() {
    return typeClassOf(getSystemType());
  }

  /**
   * The low four bits are bits 28–31 of the region base for the tag's system type. Bit 4 is added
   * for a one-dimensional array tag, otherwise bit 5. For example, base 0x30000000 on an array tag
   * gives 3|16 = 19. The tag must not be null.
   */
  public int getTypeFlags() {
    AdcAbstractTag tag = getTag();
    return (int)(DataRegionType.regionBaseFor(tag.getSystemDataType()) >> 28) & 15 | (TagUtil.isArray1DTag(tag) ? 16 : 32);
  }
  @Override
  public long getAddress() {
    return context.getTagAddress(getTag());
  }
  public long getEncodedAddress() {
    AdcAbstractTag tag = getTag();
    AdcAbstractTag basetag = (tag == null) ? null : tag.getBaseTag();
    // Keeps the low 28 bits of the base tag's address and ORs in the region base for its element
    // type. The result is 0 when there is no tag or base tag.
    return (basetag == null) ? 0 :
      (context.getTagAddress(basetag) & 0xfffffffl) |
        DataRegionType.regionBaseFor(TagUtil.getElementType(basetag.getDataType()));
  }

  /**
   * Size of one element of the tag: the element size of an array, the whole size otherwise.
   */
  public int getItemSize() {
    return context.getTagElementSize(getTag());
  }

  public int getDataSize() {
    AdcAbstractTag tag = getTag();
    // The error text is the string "null", since tag is null on this branch.
    if (tag != null) return context.getTagDataSize(tag);
    else context.addError(new CompilerException(context, CompilerException.ErrorCode.UNDEFINED_TAG, CompilerException.ErrorLevel.error, String.valueOf(tag)));
    return 0;
  }
  @Override
  public int getSize() { return getDataSize(); }
  @Override
  public void writeTo(CommandSequence out) {
    out.addCode((int)getAddress());
  }

  @Override
  public String toString() {
    AdcAbstractTag tag = getTag();
    return (tag == null) ? null : tag.getTagName();
  }
}
