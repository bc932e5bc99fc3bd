/*
 * Models a first-bit instruction over up to eight bit operands, plus reset, first-detected and
 * first-number operands, with an on/off mode held as an int. The eight bits sit in a
 * fixed-position vector. init appends eight null slots, and the getBitN/setBitN accessors index
 * into the vector directly, so the slots must exist before any of those accessors or
 * getStatusOperands runs. Old files carried a variable-length bits vector, which update moves into
 * allBits padded to eight entries and then drops. copy deep-clones every operand and clears the
 * deprecated vector on the target.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Vector;
import java.util.stream.IntStream;

public class AdcInst_FIRSTB extends AdcFunctionBlock
{
	private boolean enable = false;
	
	/**
	 * 1 means On; any other value, including the 0 written by setFirstBit(false), reads as Off in
	 * getFirstBitTypeText and as false in getFirstBit.
	 */
	private int firstBitType = 1;

	private Vector<AdcDataOperand> allBits = new Vector<>();	
	private AdcDataOperand reset = null;
	private AdcDataOperand firstDetected = null;
	private AdcDataOperand firstNumber = null;	
	
	// *** deprecated...only used for reading old project versions ***
	private Vector<AdcDataOperand> deprecatedBits = new Vector<>();


	public AdcInst_FIRSTB()
	{
	}

	public AdcInst_FIRSTB(String aDescription)
	{
		super(aDescription);
	}

	public static AdcInst_FIRSTB DefaultInstance()
	{
		return new AdcInst_FIRSTB("First Bit On/Off");
	}

	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}

	public int getFirstBitType()
	{
		return firstBitType;
	}

	public String getFirstBitTypeText() 
	{
	    String result = "Off";
	    if (getFirstBitType() == 1)
	    {
	    	result = "On";
	    }
	    return result;
	}



	/**
	 * Serialized boolean view of firstBitType, and setFirstBit maps it back to 1 or 0.
	 */
	@XmlElement
	public boolean getFirstBit() 
	{
		return firstBitType == 1;
	}

	// support up to 8 bits

	public AdcDataOperand getBit1() 
	{
		// Vector.get throws ArrayIndexOutOfBoundsException when fewer than eight slots exist,
		// which is why the slots must be filled first.
		return validateOperand(allBits.get(0));
	}

	public AdcDataOperand getBit2() 
	{
		return validateOperand(allBits.get(1));
	}

	public AdcDataOperand getBit3() 
	{
		return validateOperand(allBits.get(2));
	}

	public AdcDataOperand getBit4() 
	{
		return validateOperand(allBits.get(3));
	}

	public AdcDataOperand getBit5() 
	{
		return validateOperand(allBits.get(4));
	}

	public AdcDataOperand getBit6() 
	{
		return validateOperand(allBits.get(5));
	}

	public AdcDataOperand getBit7() 
	{
		return validateOperand(allBits.get(6));
	}

	public AdcDataOperand getBit8() 
	{
		return validateOperand(allBits.get(7));
	}


	@Deprecated
	@XmlElement
	public Vector<AdcDataOperand> getBits() 
	{
		// Because setBits ignores its argument, data read under the old bits element can reach
		// deprecatedBits only through the vector returned here.
		return deprecatedBits;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getAllBits() 
	{
		return allBits;
	}

	@XmlElement
	public AdcDataOperand getReset() 
	{
		return validateOperand(reset);
	}

	@XmlElement
	public AdcDataOperand getFirstDetected()
	{
		return validateOperand(firstDetected);
	}

	@XmlElement
	public AdcDataOperand getFirstNumber()
	{
		return validateOperand(firstNumber);
	}



	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public void setFirstBitType(int pos) 
	{
		firstBitType = pos;
	}

	public void setFirstBit(boolean val)
	{
		firstBitType = val ? 1 : 0;
	}

	public void setBit1(AdcDataOperand operand)
	{
		// Vector.set replaces an existing slot and throws when that slot does not exist, so these
		// setters never change the vector's size.
		allBits.set(0, operand);
	}

	public void setBit2(AdcDataOperand operand)
	{
		allBits.set(1, operand);
	}

	public void setBit3(AdcDataOperand operand)
	{
		allBits.set(2, operand);
	}

	public void setBit4(AdcDataOperand operand)
	{
		allBits.set(3, operand);
	}

	public void setBit5(AdcDataOperand operand)
	{
		allBits.set(4, operand);
	}

	public void setBit6(AdcDataOperand operand)
	{
		allBits.set(5, operand);
	}

	public void setBit7(AdcDataOperand operand)
	{
		allBits.set(6, operand);
	}

	public void setBit8(AdcDataOperand operand)
	{
		allBits.set(7, operand);
	}


	@Deprecated
	public void setBits(Vector<AdcDataOperand> bits) 
	{
		// do nothing  !!!!
	}

	public void setAllBits(Vector<AdcDataOperand> bits) 
	{
		// Replaces the vector wholesale, so a vector shorter than eight makes the higher-numbered
		// bit accessors throw.
		this.allBits = bits;
	}

	public void setReset(AdcDataOperand reset)
	{
		this.reset = reset;
	}

	public void setFirstDetected(AdcDataOperand firstDetected)
	{
		this.firstDetected = firstDetected;
	}

	public void setFirstNumber(AdcDataOperand firstNumber) 
	{
		this.firstNumber = firstNumber;
	}


	// copiers

	@Override
	public Object clone()
	{
		return copy(new AdcInst_FIRSTB());
	}

	@Override
	public Object copy(Object aCopy)
	{
		if (aCopy instanceof AdcInst_FIRSTB)
		{
			AdcInst_FIRSTB firstb = (AdcInst_FIRSTB) aCopy;	
			
			// A fresh vector is built so the copy never shares its bit list with this instance,
			// and null slots are kept so bit positions are preserved.
			firstb.allBits = new Vector<>();
			for (AdcDataOperand bit : allBits)
			{				
				firstb.allBits.add(bit != null ? (AdcDataOperand)bit.clone() : null);	
			}	
						
			firstb.enable = enable;
					
			firstb.firstBitType = firstBitType;
			firstb.firstDetected = firstDetected != null ? (AdcDataOperand)firstDetected.clone() : null;
			firstb.firstNumber = firstNumber != null ? (AdcDataOperand)firstNumber.clone() : null;			
			firstb.reset = reset != null ? (AdcDataOperand)reset.clone() : null;
			
			// deprecatedBits null out
			firstb.deprecatedBits = null;
		}
		
		return super.copy(aCopy);
	}	
	
	
	@Override
	public String getInstructionName()
	{
		return "FIRSTB";
	}

	// ********  Code Generation  **********

	public String generateCode()
	{
		return "FIRSTB";
	}

	@Override
	public String toString()
	{
		StringBuffer x = new StringBuffer();

		x.append("\nAdcInst_FIRSTB::");
		x.append(super.toString());

		return x.toString();
	}


	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// Callers reading by position get the eight bits first, then first-detected, then
		// first-number; reset is not included.
		return new AdcDataOperand[] { getBit1(), getBit2(), getBit3(), getBit4(), 
				                      getBit5(), getBit6(), getBit7(), getBit8(), 
				                      getFirstDetected(), getFirstNumber()  };
	}


	
	
	@Override
	public void init() 
	{
		super.init();
		
		deprecatedBits = null;

		// allows up to 8 bits
		for(int i=0; i<8; i++) 
		{
			// Appends rather than sets, so the eight null slots go after whatever the vector
			// already holds.
			allBits.add(null);
		}	
	}

	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes retVal = super.getLabeledAttributes(options);
		// Unlike getBitN, this passes the stored bits without resolveOperand, null slots included.
		retVal.add(listAttribute("Bit", getAllBits(), options));
		retVal.add("First Bit", getFirstBitTypeText());
		retVal.add("First Bit Detected", getFirstDetected());
		retVal.add("First Bit Number", getFirstNumber());
			
		return retVal;
	}
	
	

	// deprecation handling. Converts old file version which contains a vector 'bits' (variable number of elements) to a 
	// 8-element vector, where the missing bits are set to null
	
	@Override 
	public void update() 
	{		
		if(deprecatedBits != null) 
		{
			int count = deprecatedBits.size();	
			
			// For example, an old file with three bits yields those three entries followed by five
			// nulls, and more than eight old bits are cut at eight.
			if (allBits.isEmpty())
				IntStream.range(0, 8).forEach((int index) -> allBits.add((index < count) ?  deprecatedBits.get(index) : null));
			
			deprecatedBits = null;	
		}

	}
	


}
