/*
 * Encodes an MMSEQ multi-axis sequence into a long, cursor-driven run of parameter slots. After
 * the module data in slots 3 to 5 and the output pins in slots 6 to 11, it writes the selection
 * settings. It then writes the axis-selection word, with one byte per axis for X, Y, Z and tool,
 * and each axis byte is followed by four axis values. After that come the sequence and variable
 * arrays, the linear interpolation values and the segment count. Finally it always writes 64
 * segment blocks of nine slots each, so the layout has the same length whatever number of segments
 * is used. The slot cursor pix carries the position from one block to the next.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import java.util.Vector;

import unnamed.CompilerException.ErrorCode;

public class MmseqInstructionHandler extends HsOutputInstruction
{
	public MmseqInstructionHandler(PlcProgramCompiler compiler, AdcInstruction ins, AbstractOperand outputs)
	{
		super(compiler,"MMSEQ",ins,outputs);
		AdcInst_MMSEQ i = (AdcInst_MMSEQ) ins;

		AdcPlc plc = getContext().getPlcConfig(); 

		HsNamedModuleDictionaryIfc n;
		String moduleName;
		moduleName = i.getModuleName();
		n = plc.getMotionOutputModule(moduleName);
		if (n != null)
		{
			putInt(3, n.getHsType());
			putInt(4, n.getCmdId());
			int[] loc = plc.getHsModuleLocation(n);
			int gateway = (loc[0] << 8) | (loc[1] << 4) | (loc[2]); // packed module location
			putInt(5, gateway);
		}
		else
		{
			compiler.addErrorCode(ErrorCode.MOTION_MODULE_NOT_FOUND,moduleName);
		}
		
		// nastavte informaci o pripojeni in/output promenne v poradi, jak jsou pouzity v paramtru 
		connectOutputFlagged( 6/*pin*/, i.getInProgressBit(),CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 7/*pin*/, i.getCompleteBit(),	CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 8/*pin*/, i.getMoveStatus(),CAT_NUMBER_OUT,false); // move status 
		connectOutputFlagged( 9/*pin*/, i.getCurrentSegment(),CAT_NUMBER_OUT,false); // current segment  
		connectOutputFlagged( 10/*pin*/, i.getLoopCount(),CAT_NUMBER_OUT,false); // loop count  

		connectOutputFlagged( 11/*pin*/, i.getSeqOutputArray(),CAT_ANY_AR,false); // sequence select outputs
		
		putInt(12, i.getMultiAxisSelection());  // multi-axis control select
		putInt(13, i.getStopOpt());
		
		// for each axis (small byte)
		int axs = i.getAxisSelections(); // large integer
		// Slot 14 holds the top byte when it is non-zero, or otherwise the upper 16 bits. For
		// example, 0x01020304 gives 1, and 0x00020304 gives 0x0203, which is 515. The whole word
		// goes into slot 15.
		putInt(14, (axs & 0xff00_0000) != 0 ? axs >> 24 : axs >> 16);  // leading selection bytes
		putInt(15, axs);
		// From slot 16 on, slot numbers come from this cursor. Each axis takes 5 slots, so the
		// axes fill slots 16 to 35.
		int pix = 16;
		int shft = 24;  // shift right
		// The shift steps through 24, 16, 8 and 0, so axis 0 (X) reads the top byte and the tool
		// axis reads the lowest byte.
		for(int axisIx = 0; axisIx < 4;  axisIx++)
		{
			int ax = (axs >> shft) & 0xff; // get small byte
			shft -= 8;
			putInt(pix, ax);  // small byte
			pix++;
			
			// A zero byte marks the axis as unselected. Its four value slots then get null
			// operands with the flag false.
			boolean sel = ax != 0;
			Vector valuesVector;
			switch (axisIx)
			{
			case 0:  valuesVector = i.getXAxisValues();
				break;
			case 1:  valuesVector = i.getYAxisValues();
				break;
			case 2:  valuesVector = i.getZAxisValues();
				break;
			default:  valuesVector = i.getToolAxisValues();
				break;
			}
			// Values are taken only when the axis is selected and its vector has at least four
			// entries; otherwise all four slots get null, though the flag still follows the
			// selection.
			connectOperandChecked(pix,valuesVector.size() > 3 && sel ? (AdcDataOperand) valuesVector.get(0) : null,CAT_NUMBER_IN,sel );
			pix++;
			connectOperandChecked(pix,valuesVector.size() > 3 && sel ? (AdcDataOperand) valuesVector.get(1) : null,CAT_NUMBER_IN,sel );
			pix++;
			connectOperandChecked(pix,valuesVector.size() > 3 && sel ? (AdcDataOperand) valuesVector.get(2) : null,CAT_NUMBER_IN,sel );
			pix++;
			connectOperandChecked(pix,valuesVector.size() > 3 && sel ? (AdcDataOperand) valuesVector.get(3) : null,CAT_NUMBER_IN,sel );
			pix++;
		}
		
		// sequence select array
		connectOperandChecked(pix,i.getSeqInputArray(),CAT_ANY_AR,false );  // seq array
		pix++;
		
		// variable input array
		connectOperandChecked(pix,i.getVarInputArray(),CAT_ANY_AR,false );  // var array
		pix++;
		
		// linear interpolation parameters
		boolean lindef = i.isLINDefined();
		// The velocity, ramps and jerk in slots 38 to 40 are flagged only when linear
		// interpolation is defined.
		connectOperandChecked(pix,i.getLINVelocity(),CAT_NUMBER_IN, lindef );
		pix++;
		connectOperandChecked(pix,i.getLINRamps(),CAT_NUMBER_IN,lindef );
		pix++;
		connectOperandChecked(pix,i.getLINJerk(),CAT_NUMBER_IN, lindef );
		pix++;
		
		// number of segments
		int segments = i.getNumberSegments();
		// The segment count goes into slot 41, and the segment blocks start at slot 42.
		putInt(pix, segments);
		pix++;

	    Vector axs2 = i.getCombinedAttributes();  // bitove skladane hodnoty
	    // 64 segments, each with its attributes and four scaled parameters
	    for (int seg = 0; seg < 64; seg++)
	    {
	    	// Segments at or beyond the count get attribute 0; within the count the attribute is
	    	// read from the combined-attribute vector as an Integer.
	    	int attrib = seg < segments ? ((Integer) axs2.get(seg)).intValue() : 0;  // combined attributes
	    	putInt(pix, attrib);
	    	pix++;
	    	
	    	// The low byte and bits 8 to 11 of the attribute feed the scaling lookup. For example,
	    	// 0x0312 gives 0x12 and 3. The four returned ids are interleaved with the four
	    	// parameter values.
	    	int indexes[] = i.getScalingIds((attrib & 0xff), (attrib & 0x0f00) >> 8);   // spocti spravnou byte kombinaci z attributu
	    	putInt(pix, indexes[0]);
	    	pix++;
	    	
	    	Vector p = i.getParam1Values();
	    	// A parameter value is used only when the vector exists and the segment index is below
	    	// both its size and the segment count; otherwise the slot gets a null operand.
	    	connectOperandChecked(pix,p != null ? (seg < p.size() && seg < segments ? (AdcDataOperand) p.get(seg) : null) : null,CAT_NUMBER_IN,false);
	    	pix++;
	    	
	    	putInt(pix, indexes[1]);
	    	pix++;
	    	p = i.getParam2Values();
	    	connectOperandChecked(pix,p != null ? (seg < p.size() && seg < segments ? (AdcDataOperand) p.get(seg) : null) : null,CAT_NUMBER_IN,false);
	    	pix++;

	    	putInt(pix, indexes[2]);
	    	pix++;
	    	p = i.getParam3Values();
	    	connectOperandChecked(pix,p != null ? (seg < p.size() && seg < segments ? (AdcDataOperand) p.get(seg) : null) : null,CAT_NUMBER_IN,false);
	    	pix++;

	    	putInt(pix, indexes[3]);
	    	pix++;
	    	p = i.getParam4Values();
	    	connectOperandChecked(pix,p != null ? (seg < p.size() && seg < segments ? (AdcDataOperand) p.get(seg) : null) : null,CAT_NUMBER_IN,false);
	    	pix++;
		}
		
	}

}
