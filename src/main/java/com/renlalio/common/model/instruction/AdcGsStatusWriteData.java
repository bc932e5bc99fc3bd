/*
 * A parameter group with no rows: for every drive type, the row count is zero and the flags,
 * codes, labels and operand list are all empty.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsStatusWriteData extends AdcAbstractGSParameterGroup {

    public AdcGsStatusWriteData() {
        this(0);

    }

    public AdcGsStatusWriteData(int driveType) {
        // Both arms of the drive type test give 0, so the group has no rows for any type.
        super(driveType, driveType == 4 ? 0 : 0);
        initParameterFlags();
    }

    @Override
    protected int getMaxRows() {
        return getDriveType() == 4 ? 0 : 0;
    }

    @Override
    protected void initParameterFlags() {
        HashMap flagList = new HashMap();
  
        this.setParameterFlags(flagList);

    }

    @Override
    public Vector<String> getParamValues() {
        return new Vector();
    }

    @Override
    public Vector<String> getItemValues() {
        return new Vector();
    }

    @Override
    public List getDataOperands() {
        return new ArrayList<AdcDataOperand>();
    }

    @Override
    public Object clone() {
        // The clone uses the default drive type 0. Copy returns its argument unchanged, so no
        // state from this object is carried over.
        Object copy = new AdcGsStatusWriteData();
        return copy(copy);
    }

    @Override
    public Object copy(Object copy) {
       
        return copy;
    }
}
