/*
 * Holds the operands of a block-fill instruction aimed at a range of a one- or two-dimensional
 * destination array, and builds the monitoring views of that range. Setters and getters store
 * operand references as given, and copy deep-clones every operand before passing to the superclass
 * copy. getStatusOperands and getMonitorDisplayValues both branch on whether the destination tag
 * is a 2D array tag. A 1D array uses the row bounds alone, and a 2D array uses the column and row
 * bounds. Both return an empty or null result unless the destination operand holds an AdcTag.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.TagUtil;

public class AdcInst_FILL extends AdcFunctionBlock
{
	private boolean enable = false;
	private AdcDataOperand srcFillData = null;
	private AdcDataOperand destArray = null;
	/**
	 * The row and column bounds are read as integers in getMonitorDisplayValues, where the start
	 * is inclusive and the end exclusive.
	 */
	private AdcDataOperand destStartRow = null;
	private AdcDataOperand destEndRow = null;
	private AdcDataOperand destStartCol = null;
	private AdcDataOperand destEndCol = null;
	private AdcDataOperand overflowBit = null;	


	public AdcInst_FILL()
	{
	}

	public AdcInst_FILL(String aDescription)
	{
		super(aDescription);
	}

	/**
	 * Factory that supplies this instruction's default description text.
	 */
	public static AdcInst_FILL DefaultInstance()
	{
		return new AdcInst_FILL("Block Fill");
	}
	
	public boolean getEnable()
	{
		return enable;
	}
	public AdcDataOperand getSrcFillData() 
	{
		return srcFillData;
	}
	public AdcDataOperand getDestArray() 
	{
		return destArray;
	}
	public AdcDataOperand getDestStartRow() 
	{
		return destStartRow;
	}
	public AdcDataOperand getDestEndRow() 
	{
		return destEndRow;
	}
	public AdcDataOperand getDestStartCol() 
	{
		return destStartCol;
	}
	public AdcDataOperand getDestEndCol() 
	{
		return destEndCol;
	}
	public AdcDataOperand getOverflowBit()
	{
		return overflowBit;
	}
	
	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}
	public void setSrcFillData(AdcDataOperand srcFillData) 
	{
		this.srcFillData = srcFillData;
	}
	public void setDestArray(AdcDataOperand destArray) 
	{
		this.destArray = destArray;
	}
	public void setDestStartRow(AdcDataOperand destStartRow)
	{
		this.destStartRow = destStartRow;
	}
	public void setDestEndRow(AdcDataOperand destEndRow)
	{
		this.destEndRow = destEndRow;
	}
	public void setDestStartCol(AdcDataOperand destStartCol)
	{
		this.destStartCol = destStartCol;
	}
	public void setDestEndCol(AdcDataOperand destEndCol)
	{
		this.destEndCol = destEndCol;
	}
	public void setOverflowBit(AdcDataOperand overflowBit)
	{
		this.overflowBit = overflowBit;
	}

	//copy

	@Override
	public Object clone()
	{
		// clone starts from an empty instance and lets copy fill every field, so copy is the
		// single place that lists the fields to duplicate.
		return copy(new AdcInst_FILL());
	}
	
	@Override
	public Object copy(Object aCopy)
	{
		// A target of another type skips the field copy but still goes through the superclass
		// copy.
		if (aCopy instanceof AdcInst_FILL)
		{
			AdcInst_FILL fill = (AdcInst_FILL) aCopy;			
			fill.enable = enable;
			// Each operand is cloned rather than shared, so editing the copy's operands leaves
			// this instance untouched; null stays null.
			fill.srcFillData = srcFillData != null ? (AdcDataOperand) srcFillData.clone() : null;
			fill.destArray = destArray != null ? (AdcDataOperand) destArray.clone() : null;
			fill.destStartRow = destStartRow != null ? (AdcDataOperand) destStartRow.clone() : null;
			fill.destEndRow = destEndRow != null ? (AdcDataOperand) destEndRow.clone() : null;
			fill.destStartCol = destStartCol != null ? (AdcDataOperand) destStartCol.clone() : null;
			fill.destEndCol = destEndCol != null ? (AdcDataOperand) destEndCol.clone() : null;
			fill.overflowBit = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;		
		}
		
		return super.copy(aCopy);
	}
	
	@Override
	public String getInstructionName()
	{
		return "FILL";
	}

	// ********  Code Generation  **********

	public String generateCode()
	{
		return "FILL";
	}

	@Override
	public String toString()
	{
		StringBuffer x = new StringBuffer();

		x.append("\nAdcInst_FILL::");
		x.append(super.toString());

		return x.toString();
	}
	
	@Override
	public Object getCurrentStatus() 
	{
		// No status object is produced for this instruction, so callers always get null.
		return null;
	}


	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// Starts empty, so a missing destination, or one whose data is not an AdcTag, yields a
		// zero-length array rather than null.
		AdcDataOperand[] operands = new AdcDataOperand[0];		
		AdcDataOperand dest = getDestArray();
		
		// For a 2D array the column bounds come before the row bounds, while a 1D array
		// contributes only the destination and its row bounds; any bound never set appears as a
		// null entry.
		if (dest != null && dest.getData() instanceof AdcTag)
		{	
			AdcTag tag = (AdcTag)dest.getData();
			
			//only need rows for single dimension array [2][3][1]
			//need rows and columns for double dimension arrays [2,3][1,2]
			if (TagUtil.isArray2DTag(tag))
				operands = new AdcDataOperand[] {dest, getDestStartCol(), getDestEndCol(), getDestStartRow(), getDestEndRow()};
			else
				operands = new AdcDataOperand[] {dest, getDestStartRow(), getDestEndRow()};
		}
			
		return operands;
	}
	
	
	@Override
	public Object getMonitorDisplayValues() 
	{
		// Stays null, and is returned as null, whenever a guard below fails: a missing bound
		// operand, bound data that is not an AdcAbstractTag, a current value of the wrong array
		// type, or bound values that are not Numbers.
		Object[] values = null;

		AdcDataOperand destArray = getDestArray();

		if (destArray != null && destArray.getData() instanceof AdcTag)
		{	
			AdcTag tag = (AdcTag)destArray.getData();
			
			AdcDataOperand startRow = getDestStartRow();
			AdcDataOperand endRow = getDestEndRow();

			if (TagUtil.isArray2DTag(tag))
			{
				AdcDataOperand startCol = getDestStartCol();		
				AdcDataOperand endCol = getDestEndCol();
				
				if (startCol != null && startCol.getData() instanceof AdcAbstractTag &&
					endCol != null && endCol.getData() instanceof AdcAbstractTag &&
					startRow != null && startRow.getData() instanceof AdcAbstractTag &&
					endRow != null && endRow.getData() instanceof AdcAbstractTag)
		            {
		                // The tag test and the current value must agree, so a 2D tag whose current
		                // value is not an AdcArray2D produces null.
		                if (tag.getCurnValue() instanceof AdcArray2D )
		                {
		                    Object oS_Col = getCurrentValue(startCol.getData(), false);
		                    Object oE_Col = getCurrentValue(endCol.getData(), false);
		                    Object oS_Row = getCurrentValue(startRow.getData(), false);
		                    Object oE_Row = getCurrentValue(endRow.getData(), false);

		                    if (oS_Col instanceof Number && oE_Col instanceof Number &&
		                        oS_Row instanceof Number && oE_Row instanceof Number)
		                    {
		                        // Number.intValue truncates, so a bound whose value is 3.7 is used
		                        // as 3.
		                        int s_Col = ((Number) oS_Col).intValue() ;
		                        int e_Col = ((Number) oE_Col).intValue();
		                        int s_Row = ((Number) oS_Row).intValue();
		                        int e_Row = ((Number) oE_Row).intValue();

		                        AdcArray2D   array = (AdcArray2D)tag.getCurnValue();
		                     
		                        // The display is capped at five entries, each filled from the
		                        // toString of a cell in rows s_Row up to but not including e_Row
		                        // and columns s_Col up to but not including e_Col; when a start is
		                        // not below its end, the slots stay null.
		                        values = new Object[5]; // only 5 for display
		                        int i = 0;
		                        	 for (int y = s_Row; y < e_Row && i < values.length; y++)
		         	                {
		         	                    for (int x = s_Col; x < e_Col && i < values.length; x++)
		         	                    {  
		         	                        values[i++] = array.get(y,x).toString();
		         	                    }
		         	                }
		                    }
		                }
		            }			
			}
			else
			{
				if (startRow != null && startRow.getData() instanceof AdcAbstractTag && 
					endRow != null && endRow.getData() instanceof AdcAbstractTag)
				{
					if (tag.getCurnValue() instanceof AdcArray1D)
					{
						Object oS_Row = getCurrentValue(startRow.getData(), false);
						Object oE_Row = getCurrentValue(endRow.getData(), false);
	
						if (oS_Row instanceof Number && oE_Row instanceof Number)
						{
							int s_Row = ((Number) oS_Row).intValue();
							int e_Row = ((Number) oE_Row).intValue();
							
							AdcArray1D   array = (AdcArray1D)tag.getCurnValue();
	                        // Uses the same five-entry cap as the 2D branch, scanning indices from
	                        // s_Row up to but excluding e_Row; for example, s_Row 4 and e_Row 4
	                        // leave all five slots null.
	                        values = new Object[5];
	                     
	                        int i = 0;
		                        for (int ndx = s_Row; ndx < e_Row && i < values.length  ; ndx++)
		                        {       
                                    values[i++] = array.get(ndx).toString();
		                        }
						}	
					}		
				}	
			}	
		}
		return values;
	}
}
