/*
 * Models a block copy instruction as a set of operands. The operands are a source array tag, the
 * 1-based inclusive row bounds of the slice to copy, column bounds when the array is
 * two-dimensional, a destination array with its start row and column, and an overflow bit.
 * Operands are assigned through setters, and copy deep-copies them; clone reaches copy through a
 * fresh instance. For monitoring, getStatusOperands picks the bound operands that fit the source
 * array's shape. getMonitorDisplayValues reads the current bound values and the array's current
 * value to produce at most five element strings.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.TagUtil;

/**
 * A block copy instruction copies data from a slice of a source array to a destination array reference.
 */
public class AdcInst_BCPY extends AdcFunctionBlock {

    /**
     * Execution control enable condition of the function block.
     */
    private boolean enable = false;

    /**
     * The source array from which the slice of data is copied. The slice is identified by the start row and end row,
     * and for two dimensional arrays by the start column and end column as well.
     */
    private AdcDataOperand srcArray = null;

    /**
     * Start row of the source array slice
     */
    private AdcDataOperand srcStartRow = null;

    /**
     * End row of the source array slice
     */
    private AdcDataOperand srcEndRow = null;

    /**
     * Start column of the source array slice, used for two dimension arrays.
     */
    private AdcDataOperand srcStartCol = null;

    /**
     * End column of the source array slice, used for two dimension arrays.
     */
    private AdcDataOperand srcEndCol = null;

    /**
     * Destination array is the reference to the array to which the data is copied.
     */
    private AdcDataOperand destArray = null;

    /**
     * The start row of the destination array.
     */
    private AdcDataOperand destStartRow = null;

    /**
     * The start column of the destination array.
     */
    private AdcDataOperand destStartCol = null;

    /**
     * Reference to the overflow bit.
     */
    private AdcDataOperand overflowBit = null;

    /**
     * Default constructor
     */
    public AdcInst_BCPY() {
        super();
    }

    /**
     * Constructor to instantiate a block copy instruction
     * 
     * @param strName
     *            Name of the instruction
     */
    public AdcInst_BCPY(String strName) {
        super(strName);
    }

    /**
     * Instantiates a block copy instruction with default parameters
     * 
     * @return Instance of the block copy instruction
     */
    public static AdcInst_BCPY DefaultInstance() {
        return new AdcInst_BCPY("Block Copy");
    }

    /**
     * @return Function block enabling status
     */
    public boolean getEnable() {
        return enable;
    }

    /**
     * Function to get the reference to the source array
     * 
     * @return Reference to the source array
     */
    public AdcDataOperand getSrcArray() {
        return srcArray;
    }

    /**
     * Function to get the start row of the source array slice
     * 
     * @return Reference to the start row of the source array
     */
    public AdcDataOperand getSrcStartRow() {
        return srcStartRow;
    }

    /**
     * Function to retrieve the end row of the source array slice
     * 
     * @return Reference to the end row of the source array
     */
    public AdcDataOperand getSrcEndRow() {
        return srcEndRow;
    }

    /**
     * The start column reference is used for two dimensional arrays
     * 
     * @return Reference to the start column of the source array
     */
    public AdcDataOperand getSrcStartCol() {
        return srcStartCol;
    }

    /**
     * Function to get the end column of the source array slice
     * 
     * @return Reference to the end column of the source array slice
     */
    public AdcDataOperand getSrcEndCol() {
        return srcEndCol;
    }

    /**
     * Function to get the reference to the array to which the data is copied to
     * 
     * @return Reference to the destination array
     */
    public AdcDataOperand getDestArray() {
        return destArray;
    }

    /**
     * Function to retrieve the start row of the destination array
     * 
     * @return Reference to the start row of the destination array
     */
    public AdcDataOperand getDestStartRow() {
        return destStartRow;
    }

    /**
     * Function to retrieve the start column of the destination array
     * 
     * @return Reference to the start column of the destination array
     */
    public AdcDataOperand getDestStartCol() {
        return destStartCol;
    }

    /**
     * Function to retrieve the overflow bit reference
     * 
     * @return Reference to the overflow bit
     */
    public AdcDataOperand getOverflowBit() {
        return overflowBit;
    }

    /**
     * Function to set or reset the enabling of block copy instruction
     * 
     * @param enable
     *            Flag when set enables the block copy instruction
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Function to set the reference to the source array
     * 
     * @param srcArray
     *            Reference to the source array
     */
    public void setSrcArray(AdcDataOperand srcArray) {
        this.srcArray = srcArray;
    }

    public void setSrcStartRow(AdcDataOperand srcStartRow) {
        this.srcStartRow = srcStartRow;
    }

    public void setSrcEndRow(AdcDataOperand srcEndRow) {
        this.srcEndRow = srcEndRow;
    }

    public void setSrcStartCol(AdcDataOperand srcStartCol) {
        this.srcStartCol = srcStartCol;
    }

    public void setSrcEndCol(AdcDataOperand srcEndCol) {
        this.srcEndCol = srcEndCol;
    }

    public void setDestArray(AdcDataOperand destArray) {
        this.destArray = destArray;
    }

    public void setDestStartRow(AdcDataOperand destStartRow) {
        this.destStartRow = destStartRow;
    }

    public void setDestStartCol(AdcDataOperand destStartCol) {
        this.destStartCol = destStartCol;
    }

    public void setOverflowBit(AdcDataOperand overflowBit) {
        this.overflowBit = overflowBit;
    }

    @Override
    public Object clone() {
        // Starts from an empty instance so that copy fills in every field; the result is an
        // AdcInst_BCPY holding clones of all operands.
        return copy(new AdcInst_BCPY());
    }

    @Override
    public Object copy(Object object) {
        // Fields are only written when the target is an AdcInst_BCPY; any other object is passed
        // to super.copy untouched here. Each non-null operand is cloned so the two instructions
        // never share an operand object, and a null operand stays null.
        if (object instanceof AdcInst_BCPY) {
            AdcInst_BCPY bcpy = (AdcInst_BCPY) object;
            bcpy.srcArray = srcArray != null ? (AdcDataOperand) srcArray.clone() : null;
            bcpy.srcStartRow = srcStartRow != null ? (AdcDataOperand) srcStartRow.clone() : null;
            bcpy.srcEndRow = srcEndRow != null ? (AdcDataOperand) srcEndRow.clone() : null;
            bcpy.srcStartCol = srcStartCol != null ? (AdcDataOperand) srcStartCol.clone() : null;
            bcpy.srcEndCol = srcEndCol != null ? (AdcDataOperand) srcEndCol.clone() : null;

            bcpy.destArray = destArray != null ? (AdcDataOperand) destArray.clone() : null;
            bcpy.destStartRow = destStartRow != null ? (AdcDataOperand) destStartRow.clone() : null;
            bcpy.destStartCol = destStartCol != null ? (AdcDataOperand) destStartCol.clone() : null;
            bcpy.overflowBit = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;

            bcpy.enable = enable;
        }
        // The base class copy runs after the subclass fields are set, and its return value becomes
        // the result of this method.
        return super.copy(object);
    }

    @Override
    public String getInstructionName() {
        return "BCPY";
    }

    public String generateCode() {
        return "BCPY";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_BCPY:");
        sb.append(super.toString());

        return sb.toString();
    }

    /**
     * The block copy instruction has no current status, hence returns null.
     */
    @Override
    public Object getCurrentStatus() {
        return null;
    }

    /**
     * @return Operands bounding the source slice: start and end columns and rows for a two dimensional source array,
     * start and end rows otherwise. Empty when the source is not a tag.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Starts empty, so a missing source operand, or one whose data is not an AdcTag, yields an
        // empty array rather than null.
        AdcDataOperand[] operands = new AdcDataOperand[] {};
        AdcDataOperand array = getSrcArray();
        if (array != null && array.getData() instanceof AdcTag) {
            AdcTag srcArr = (AdcTag) array.getData();
            // The shape of the source tag decides which bounds are reported, because columns only
            // apply to a two-dimensional array. The returned array holds a null entry for any
            // bound operand that was never set.
            if (TagUtil.isArray2DTag(srcArr)) {
                operands = new AdcDataOperand[] { getSrcStartCol(), getSrcEndCol(), getSrcStartRow(), getSrcEndRow() };
            } else {
                operands = new AdcDataOperand[] { getSrcStartRow(), getSrcEndRow() };
            }
        }
        return operands;
    }

    /**
     * Returns at most the first five values of the source slice as strings, row by row, or null when the slice bounds
     * are not valid.
     */
    @Override
    public Object getMonitorDisplayValues() {
        // Stays null unless every check below passes, so callers get null for a missing operand, a
        // non-numeric bound, a shape mismatch or an out-of-range slice.
        Object[] displayValues = null;
        AdcDataOperand srcArrayOperand = getSrcArray();
        if (srcArrayOperand != null && srcArrayOperand.getData() instanceof AdcTag) {
            AdcTag srcArray = (AdcTag) srcArrayOperand.getData();
            
            AdcDataOperand srcTagOperand = getSrcStartRow();
            AdcDataOperand srcEndOperand = getSrcEndRow();
           
            // The choice is made by TagUtil.isArray2DTag, and the branch below also requires the
            // tag's current value to be an AdcArray2D. A tag that takes this branch never falls
            // back to the one-dimensional path, so if both tests do not agree the result is null.
            if(TagUtil.isArray2DTag(srcArray)) {
                AdcDataOperand strTagColOperand = getSrcStartCol();
                AdcDataOperand endTagColOperand = getSrcEndCol();
                
                // Bounds whose data is not an AdcAbstractTag are not evaluated, and the method
                // then returns null.
                if(strTagColOperand != null && strTagColOperand.getData() instanceof AdcAbstractTag &&
                        endTagColOperand != null && endTagColOperand.getData() instanceof AdcAbstractTag &&
                        srcTagOperand != null && srcTagOperand.getData() instanceof AdcAbstractTag && 
                        srcEndOperand != null && srcEndOperand.getData() instanceof AdcAbstractTag && 
                        srcArray.getCurnValue() instanceof AdcArray2D) {
                    // Current values of the bound tags are read through the inherited
                    // getCurrentValue; anything other than a Number stops the method with a null
                    // result.
                    Object scTagValue = getCurrentValue(strTagColOperand.getData(), false);
                    Object ecTagValue = getCurrentValue(endTagColOperand.getData(), false);
                    Object srTagValue = getCurrentValue(srcTagOperand.getData(), false);
                    Object srTEndValue = getCurrentValue(srcEndOperand.getData(), false);

                    if (scTagValue instanceof Number && ecTagValue instanceof Number && srTagValue instanceof Number && srTEndValue instanceof Number) {
                        // For a floating-point value intValue truncates, so a bound of 2.7 acts as
                        // 2.
                        int scTagIndex = ((Number) scTagValue).intValue();
                        int ecTagIndex = ((Number) ecTagValue).intValue();
                        int srTagIndex = ((Number) srTagValue).intValue();
                        int srTEndIndex = ((Number) srTEndValue).intValue();

                        AdcArray2D srcArray2D = (AdcArray2D) srcArray.getCurnValue();
                        int rows = srcArray2D.getRows();
                        int columns = srcArray2D.getCols();
                        int idx = 0;
                        // A difference is negative when a start bound exceeds its end, and the
                        // range check below rejects that case.
                        int rowDiff = srTEndIndex - srTagIndex;
                        int colDiff = ecTagIndex - scTagIndex;
                        // Bounds are 1-based and inclusive: each must lie in 1..rows or
                        // 1..columns. For a 3x4 array, rows 2..3 with columns 1..3 pass, while a
                        // row of 0 or 4 fails.
                        if (rowDiff >= 0 && colDiff >= 0 && srTagIndex > 0 && srTagIndex <= rows && srTEndIndex > 0
                                && srTEndIndex <= rows && scTagIndex > 0 && scTagIndex <= columns && ecTagIndex > 0
                                && ecTagIndex <= columns) {
                            // Element count of the slice; rows 2..3 by columns 1..3 give
                            // (1+1)*(2+1) = 6.
                            int size = (rowDiff + 1) * (colDiff + 1);

                            // The display holds at most five values, so the 6 from the example
                            // becomes 5.
                            if (size > 5) {
                                size = 5;
                            }

                            displayValues = new Object[size];
                            // Walks the slice row by row, converting the 1-based bounds to 0-based
                            // indexes. The idx < size test stops both loops once the cap is
                            // reached. In the 6-element example it reads (1,0), (1,1), (1,2),
                            // (2,0) and (2,1), and skips (2,2).
                            for (int iRow = srTagIndex - 1; iRow < srTEndIndex && idx < size; iRow++) {
                                for (int iColumn = scTagIndex - 1; iColumn < ecTagIndex && idx < size; iColumn++) {
                                    AdcDataType val = srcArray2D.get(iRow, iColumn);
                                    // Each element is stored as its toString text, not as the data
                                    // value itself.
                                    displayValues[idx++] = val.toString();
                                }
                            }
                        }
                    }
                }
            } else if (srcTagOperand != null && srcTagOperand.getData() instanceof AdcAbstractTag &&
                    srcEndOperand != null && srcEndOperand.getData() instanceof AdcAbstractTag && 
                    srcArray.getCurnValue() instanceof AdcArray1D) {
                // One-dimensional path: only the row bounds are used, taken as 1-based positions
                // along the array.
                Object srTagValue = getCurrentValue(srcTagOperand.getData(), false);
                Object srTEndValue = getCurrentValue(srcEndOperand.getData(), false);

                if (srTagValue instanceof Number && srTEndValue instanceof Number) {
                    int srTagIndex = ((Number) srTagValue).intValue();
                    int srTEndIndex = ((Number) srTEndValue).intValue();

                    AdcArray1D srcArray1D = (AdcArray1D) srcArray.getCurnValue();
                    // The length of a one-dimensional array comes from getCols, so the row bounds
                    // are checked against the column count.
                    int size = srcArray1D.getCols();
                    int idx = 0;
                    int diffIndex = srTEndIndex - srTagIndex;

                    // Both bounds must lie in 1..size, with the start not after the end; for a
                    // 10-element array, start 3 and end 4 pass.
                    if (diffIndex >= 0 && srTagIndex > 0 && srTagIndex <= size && srTEndIndex > 0 
                            && srTEndIndex <= size) {
                        // Inclusive count, so 3..4 gives 2; ranges longer than five are cut to
                        // five.
                        int arrSize = diffIndex + 1;

                        if (arrSize > 5) {
                            arrSize = 5;
                        }

                        displayValues = new Object[arrSize];
                        // Converts to 0-based indexes, so the bounds 3..4 read elements 2 and 3.
                        for (int iColumn = srTagIndex - 1; iColumn < srTEndIndex && idx < arrSize; iColumn++) {
                            AdcDataType val = srcArray1D.get(iColumn);
                            displayValues[idx++] = val.toString();
                        }
                    }
                }
            }
        }
        return displayValues;
    }
}
