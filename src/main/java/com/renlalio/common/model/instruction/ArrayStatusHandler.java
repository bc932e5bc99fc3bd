/*
 * Expands an array-tag operand into per-element operands for status display, capped at twenty.
 * ArrayStatusBuffer caches each expansion by slot index so repeated calls with the same operand
 * object reuse the array.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface ArrayStatusHandler {

	/**
	 * The indexed form throws unless an implementation overrides it, as ArrayStatusBuffer does.
	 */
	default AdcDataOperand[] getArrayStatusOperands(int index, AdcDataOperand operand) {
	    throw new UnsupportedOperationException("not implemented");
	}
	
	/**
	 * Non-array tags and null operands fall through to a single-entry array holding the operand.
	 */
	default AdcDataOperand[] getArrayStatusOperands(AdcDataOperand operand) {
		AdcDataOperand[] rc = null;
		AdcAbstractTag tag = operand != null ? operand.getTag() : null;
		if(tag != null && tag.isArrayTag()) {
			int xdim = tag.getDimension(0);
			int len = xdim * tag.getDimension(1);
			// Example: dimensions 4 by 10 give len 40, capped to 20; maxIdx is 20/4+1=6, so
			// indices are walked over dims {4, 6} until 20 are made.
			len = Math.min(len, 20);
			int maxIdx = len / xdim + 1;
			rc = new AdcDataOperand[len];
			AdcArray narray = (AdcArray)tag.getInitValue();
			int[] nidx = narray.getFirstIndex();
			int[] dims = new int[]{xdim, maxIdx};
			// i advances in the body and nidx in the update, so each operand gets the index before
			// it is advanced.
			for(int i = 0; i < len; nidx = narray.getNextIndex(nidx, dims)) {
				rc[i++] = new AdcDataOperand(new AdcArrayTag(tag, nidx));
			}		
		}
		return rc != null ? rc : new AdcDataOperand[]{operand};
	}
	
	/**
	 * Cache fields are transient and created on first use.
	 */
	public static class ArrayStatusBuffer implements ArrayStatusHandler {
		private transient List<AdcDataOperand> lastOperands;
		private transient List<AdcDataOperand[]> expandedOperands;

		@Override
		public AdcDataOperand[] getArrayStatusOperands(int index, AdcDataOperand operand) {
			if(lastOperands == null) lastOperands = new ArrayList<AdcDataOperand>();
			if(expandedOperands == null) expandedOperands = new ArrayList<AdcDataOperand[]>();
			AdcDataOperand last = index < lastOperands.size() ? 
								  lastOperands.get(index) : null;
			// Reuse needs the very same operand object (==) at this index; an equal but different
			// object is expanded again.
			AdcDataOperand[] rc = last == operand && index < expandedOperands.size() ?
								  expandedOperands.get(index) : null;
			if(rc == null) {
				rc = getArrayStatusOperands(operand);
				// Example: index 3 with an empty list gives extraSize 4, adding four nulls so
				// set(3) is in range.
				int extraSize = index + 1 - expandedOperands.size();
				expandedOperands.addAll(extraSize > 0 ? Collections.nCopies(extraSize, null) : Collections.emptyList());
				expandedOperands.set(index, rc);
				if(rc == null) return new AdcDataOperand[]{operand};
				extraSize = index + 1 - lastOperands.size();
				lastOperands.addAll(extraSize > 0 ? Collections.nCopies(extraSize, null) : Collections.emptyList());
				lastOperands.set(index, operand);				
			}
			return rc;
		}

	}
}
