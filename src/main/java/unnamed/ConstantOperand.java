/*
 * Wraps a slot in the compiler's constant memory as an operand. Each constructor picks the group
 * for the data type and gets or creates an entry in it. From then on, size, address, value and
 * text all come from that entry. With no entry, size is 0, the address is 0xf0000000 and the text
 * is "N/A".
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class ConstantOperand extends AbstractOperand {
  private int type;
  private DataEntry entry = null;
  private DataGroup group = null;

  public ConstantOperand() {
  }
  public ConstantOperand(DataSection ct, int type) {
    this(ct, type, null);
  }
  /**
   * Sets visibility on the entry that the private constructor has just assigned, with a null key.
   */
  public ConstantOperand(PlcProgramCompiler ctx, int type, boolean visible) {
    this(ctx, type, (AdcDataOperand)null);
    entry.setVisible(visible);
  }
  /**
   * Here ofst is used as the data type, and the entry is looked up by group_id and idx rather than
   * by a name key.
   */
  public ConstantOperand(PlcProgramCompiler cmplr, int ofst, int group_id, int idx) {
    type = ofst;
    group = cmplr.getConstantMemory().getByType(ofst);
    entry = group.getOrCreate(group_id, idx, this, null);
  }
  public ConstantOperand(PlcProgramCompiler ctx, int type) {
    this(ctx, type, null);
  }
  /**
   * The entry key is the tag name, prefixed with the model name and a colon unless the context is
   * root. For example, model "M" and tag "T" give "M:T", or "T" at root. A data operand without a
   * tag gives "M:" or "", and no data operand gives null.
   */
  public ConstantOperand(PlcProgramCompiler ctx, int type,
                         AdcDataOperand data) {
    this(ctx.getConstantMemory(), type,
         (data == null)
         ? null
         : ((ctx.isRoot()) ? "" : ctx.getModel().getName() + ":") +
            ((data.containsTag())
                ? data.getTag().getTagName()
                : ""));
  }

  private ConstantOperand(DataSection ct, int type, String data) {
    this.type = type;
    group = ct.getByType(type);
    entry = group.getOrCreate(this, data);
  }
  
  public DataRegionType getRegion() { return entry; }

  @Override
  public void setArraySize(int size, int updateIndex) {
    if (entry != null) entry.configure(size, updateIndex);
  }
  public void setValue(Object value) {
    if (entry != null) entry.setValue(value);
  }

  public void setEntry(DataEntry entry) {
    this.entry = entry;
  }
  @Override
  public int getDataType() { return type; }
  @Override
  public int getSize() {
    return (entry ==  null) ? 0 : entry.getDataSize();
  }
  @Override
  public long getAddress() {
    if (entry == null) return 0xf0000000l;
    // Only entries whose class is exactly LongIntArrayEntry, not subclasses, get 0xa0000000 ORed
    // into the address.
    if (entry.getClass() == LongIntArrayEntry.class)
      return entry.getAddress() | 0xa0000000l;
    else return entry.getAddress();
  }
  @Override
  public void writeTo(CommandSequence out) {
    // Only the low 32 bits of the address are emitted.
    out.addCode((int)getAddress());
  }
  @Override
  public String toString() {
    return (entry == null) ? "N/A" : entry.getName();
  }
}
