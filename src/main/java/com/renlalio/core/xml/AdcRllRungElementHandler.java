/*
 * Castor field handler for the element list of an AdcRllRung. On write, getValue hands Castor the
 * rung's whole element list. On read, Castor passes each element to setValue, which swaps any
 * legacy instruction class for its current form and then appends the element to the rung.
 * resetValue gives the rung a fresh empty Vector.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcCompareContact;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_EQ;
import com.renlalio.common.model.instruction.AdcInst_GE;
import com.renlalio.common.model.instruction.AdcInst_GT;
import com.renlalio.common.model.instruction.AdcInst_LE;
import com.renlalio.common.model.instruction.AdcInst_LT;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NCFE;
import com.renlalio.common.model.instruction.AdcInst_NCRE;
import com.renlalio.common.model.instruction.AdcInst_NE;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_NOFE;
import com.renlalio.common.model.instruction.AdcInst_NORE;
import com.renlalio.common.model.instruction.AdcInst_ONE;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.Vector;

import org.exolab.castor.mapping.AbstractFieldHandler;

public class AdcRllRungElementHandler extends AbstractFieldHandler
{

	@Override
	public Object newInstance(Object parent)
	{
		return null;
	}

	@Override
	public Object newInstance(Object parent, Object[] args)
	{
		return null;
	}

	@Override
	public Object getValue(Object object)
	{
		return ((AdcRllRung) object).getElements();
	}

	@Override
	public void setValue(Object object, Object value)
	{
		AdcRllRung rung = (AdcRllRung) object;
		// convert legacy instruction types to their current equivalents
		AdcRllElement element = (AdcRllElement) value;
		// The instruction may be null; then no branch below matches, and only the final check
		// decides whether the element is kept.
		AdcInstruction instruction = element.getInstruction();
		// Each class tested here is cast to both AdcContact and AdcCompareContact below, so it
		// must be both; its comment, operand and compare target carry over into one AdcInst_COMP.
		if (instruction instanceof AdcInst_EQ || instruction instanceof AdcInst_NE ||
			instruction instanceof AdcInst_GT || instruction instanceof AdcInst_LT || 
			instruction instanceof AdcInst_GE || instruction instanceof AdcInst_LE)
		{
			AdcInst_COMP comparison = new AdcInst_COMP();
			// init runs before the legacy fields are copied in, so the copied values are the last
			// ones written.
			comparison.init();
			comparison.setComment(instruction.getComment());
			comparison.setOperand(((AdcContact)instruction).getOperand());
			comparison.setCompareTarget(((AdcCompareContact)instruction).getCompareTarget());
			// Compare type codes are EQ 0, NE 1, GT 2, GE 3, LT 4, and 5 for the only class left,
			// AdcInst_LE; an AdcInst_GE, for example, fails three tests and gets 3.
			comparison.setCompareType(instruction instanceof AdcInst_EQ ? 0 :
									 (instruction instanceof AdcInst_NE ? 1 :
									 (instruction instanceof AdcInst_GT ? 2 :
									 (instruction instanceof AdcInst_LT ? 4 :
									 (instruction instanceof AdcInst_GE ? 3 : 5)))));
			instruction = comparison;
		}
		else if (instruction instanceof AdcInst_NORE || instruction instanceof AdcInst_NOFE)
		{
			AdcInst_NOE edgeContact = new AdcInst_NOE();
			edgeContact.init();
			edgeContact.setComment(instruction.getComment());
			edgeContact.setOperand(((AdcContact)instruction).getOperand());
			// NORE maps to edge type 0 and NOFE to 1; the NCRE/NCFE branch below uses the same
			// codes for AdcInst_NCE.
			edgeContact.setEdgeType(instruction instanceof AdcInst_NORE ? 0 : 1);
			instruction = edgeContact;
		}
		else if (instruction instanceof AdcInst_NCRE || instruction instanceof AdcInst_NCFE)
		{
			AdcInst_NCE edgeContact = new AdcInst_NCE();
			edgeContact.init();
			edgeContact.setComment(instruction.getComment());
			edgeContact.setOperand(((AdcContact)instruction).getOperand());
			edgeContact.setEdgeType(instruction instanceof AdcInst_NCRE ? 0 : 1);
			instruction = edgeContact;
		}
		else if (instruction instanceof AdcInst_ONE)
		{
			AdcInst_OUT edgeOut = new AdcInst_OUT();
			edgeOut.init();
			edgeOut.setComment(instruction.getComment());
			edgeOut.setOperand(((AdcCoil)instruction).getOperand());
			// The legacy one-shot output becomes an ordinary AdcInst_OUT with the one-shot flag
			// set, and its operand is read through AdcCoil.
			edgeOut.setOneShot(true);
			instruction = edgeOut;
		}
		// An element that is not an instruction element is always kept; an instruction element is
		// dropped without notice when its instruction is null.
		if (!element.isInstructionElement() || instruction != null)
		{
			element.setInstruction(instruction);
			rung.addElement(element);
		}
	}

	@Override
	public void resetValue(Object object)
	{
		((AdcRllRung) object).setElements(new Vector<AdcRllElement>());
	}

}
