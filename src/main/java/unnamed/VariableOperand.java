/*
 * An operand backed by a NumberedTag from a named allocator. Each constructor first creates the
 * operand with a fresh BasicTag and then calls bind. bind records the variable and its allocator
 * and copies the variable's name and type code onto that tag. Size, region and address are read
 * from the variable on demand, the address through the memory map, so they reflect later changes
 * such as setArraySize. The scan-memory constructors declare either a scan tag from a constant or
 * a reference to an element symbol.
 */
package unnamed;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.BasicTag;

public class VariableOperand extends Operand{

    private NamedDataAllocator typeResolver;

    private NumberedTag variable;

    public VariableOperand(PlcProgramCompiler context){
        // The BasicTag stays unnamed and untyped until bind fills it in.
        super(context, new BasicTag());
    }

    public VariableOperand(PlcProgramCompiler context, AdcConstTag data, boolean prefix){
        this(context);

        NamedScanAllocator memory = context.getAddressResolver().getDelegate();
        // The scan tag is sized by the data size of the constant's value, and prefix is passed
        // through unchanged.
        bind(memory.declareScanTag(data, data.getConstValue().dataSize(), prefix), memory);
    }

    public VariableOperand(PlcProgramCompiler context, AdcInstruction inst, int elementArgId, String extern){
        this(context, inst, elementArgId, extern, null, null);
    }

    public VariableOperand(PlcProgramCompiler context, AdcInstruction inst, int elementArgId, String extern, String symbolPrefix){
        this(context, inst, elementArgId, extern, symbolPrefix, null);
    }

    public VariableOperand(PlcProgramCompiler context, SymbolIndex elementSymbol, int dim, String externTag, SubtaskCallInstruction callInst){
        this(context, elementSymbol, dim, externTag, null, callInst);
    }

    private VariableOperand(PlcProgramCompiler context, SymbolIndex elementSymbol, int dim, String externTag, String symbol, SubtaskCallInstruction callInst){
        this(context);

        NamedScanAllocator memory = context.getAddressResolver().getDelegate();

        bind(memory.declareRef(elementSymbol, dim, externTag, symbol, callInst), memory);
    }

    /**
     * Must run before any accessor is used, because variable and typeResolver stay null until
     * then. It is protected so subclasses can bind to other allocators, as ConstVariableOperand
     * does with system memory.
     */
    protected void bind(NumberedTag data, NamedDataAllocator variableResolver){
        typeResolver = variableResolver;
        // 关联当前操作数和变量
        variable = data;
        AdcAbstractTag tag = super.getTag();
        tag.setTagName(variable.getName());
        tag.setDataType(typeResolver.typeCode(variable));
    }

    public NamedDataAllocator getTypeResolver(){
        return typeResolver;
    }

    @Override
    public void setArraySize(int dim, int size){
        // The new size is dim * size, so dim 2 and size 4 give 8.
        variable.setDataSize(dim * size);
    }

    public NumberedTag getVariable(){
        return variable;
    }

    @Override
    public DataRegionType getRegion(){
        return variable;
    }

    @Override
    public int getDataSize(){
        return variable.getDataSize();
    }

    @Override
    public int getSize(){
        return variable.getDataSize();
    }

    @Override
    public long getAddress(){
        // Resolved through the memory map on every call rather than cached.
        return getTypeResolver().addressOf(variable);
    }

    @Override
    public long getEncodedAddress(){
        // Unlike LiteralOperand, no region base is OR-ed in, and the mapped address is returned as
        // it is.
        return getAddress();
    }

    @Override
    public void writeTo(CommandSequence appender){
        appender.addCode((int) getAddress());
    }

    @Override
    public String toString(){

        // For example, address 255 prints as "0xFF".
        return "0x" + Long.toHexString(getAddress()).toUpperCase();
    }
}
