/*
 * Adds to a named constant a separate category-3 ConstantOperand that holds a pair of ints: the
 * inherited variable address and the data size. Region, size and address report that pair. writeTo
 * refills the pair right before emitting it, so the pair reflects the address at emit time.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcConstTag;

public class ConstArrayOperand extends ConstVariableOperand{

    private ConstantOperand body;

    public ConstArrayOperand(PlcProgramCompiler context, AdcConstTag tag){
        super(context, tag);

        body = new ConstantOperand(context, 3);
    }

    @Override
    public DataRegionType getRegion(){
        return body.getRegion();
    }

    @Override
    public int getSize(){
        return body.getSize();
    }

    @Override
    public long getAddress(){
        return body.getAddress();
    }

    @Override
    public void writeTo(CommandSequence appender){
        // super.getAddress() is needed because this class's own getAddress returns the pair's
        // address.
        body.setValue(new int[] {(int) super.getAddress(), getDataSize()});
        body.writeTo(appender);
    }
}
