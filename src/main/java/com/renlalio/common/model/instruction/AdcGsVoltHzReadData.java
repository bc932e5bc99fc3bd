/*
 * Describes the Volts/Hertz parameter group read from a drive, sized and labelled by an integer
 * drive type. Drive type 4 gets 30 rows and every other type gets 10. Each row index ties together
 * four parallel pieces built in the same order: a six-flag mask from initParameterMasks, a
 * parameter code from getParamValues, a label from getItemValues and an operand from
 * getDataOperands. The operand is fetched through the inherited getParameterAt. The constructor
 * hands the drive type to the superclass before the masks are built, because every branch here
 * reads getDriveType(). Cloning builds a new instance of the same drive type and lets the
 * superclass copy the row data into it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The Volts/Hertz parameter read group
 */
public class AdcGsVoltHzReadData extends AdcAbstractGSParameterGroup {
    /**
     * Construct a new read group for drive type 0
     */
    public AdcGsVoltHzReadData() {
        // Delegating here means the no-argument object goes through the same sizing and mask setup
        // as any other drive type, and ends up with 10 rows.
        this(0);
    }

    /**
     * Construct a new read group for the given drive type
     */
    public AdcGsVoltHzReadData(int driveType) {
        // The row count passed up must agree with getMaxRows. Drive type 4 gives 30, while 0, 1 or
        // any other value gives 10, so a type of 5 or -1 is treated like 0.
        super(driveType, driveType == 4 ? 30 : 10);
        // Runs after super(...) because the masks branch on getDriveType(), which this class
        // reaches only through the superclass. Building them first would read the type before it
        // was handed over.
        initParameterFlags();
    }

	/**
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup#getMaxRows()
	 */
	@Override
    protected int getMaxRows() {
		// Recomputes the same limit the constructor passed to the superclass, so the two literals
		// must change together or the row limit and the stored size will disagree.
		return getDriveType() == 4 ? 30 : 10;
	}

	/**
     * Get the parameter operand for the Parameter 0
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter0() {
        return getOperand(0);
    }

    /**
     * Get the parameter operand for the Parameter 1
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter1() {
        return getOperand(1);
    }

    /**
     * Get the parameter operand for the Parameter 2
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter2() {
        return getOperand(2);
    }

    /**
     * Get the parameter operand for the Parameter 3
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter3() {
        return getOperand(3);
    }

    /**
     * Get the parameter operand for the Parameter 4
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter4() {
        return getOperand(4);
    }

    /**
     * Get the parameter operand for the Parameter 5
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter5() {
        return getOperand(5);
    }

    /**
     * Get the parameter operand for the Parameter 6
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter6() {
        return getOperand(6);
    }

    /**
     * Get the parameter operand for the Parameter 7
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter7() {
        return getOperand(7);
    }

    /**
     * Get the parameter operand for the Parameter 8
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter8() {
        return getOperand(8);
    }

    /**
     * Get the parameter operand for the Parameter 9
     *
     * @return The Parameter
     * @see #getOperand(int)
     */
    public AdcDataOperand getParameter9() {
        return getOperand(9);
    }

	/**
	 * Get the parameter operand for the Parameter 10
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter10() {
		// Indexes 10 to 29 are rows of the group only when the drive type is 4. getDataOperands
		// calls these accessors only in that case, and only type 4 gets masks, codes and labels
		// for them.
		return getOperand(10);
	}

	/**
	 * Get the parameter operand for the Parameter 11
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter11() {
		return getOperand(11);
	}

	/**
	 * Get the parameter operand for the Parameter 12
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter12() {
		return getOperand(12);
	}

	/**
	 * Get the parameter operand for the Parameter 13
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter13() {
		return getOperand(13);
	}

	/**
	 * Get the parameter operand for the Parameter 14
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter14() {
		return getOperand(14);
	}

	/**
	 * Get the parameter operand for the Parameter 15
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter15() {
		return getOperand(15);
	}

	/**
	 * Get the parameter operand for the Parameter 16
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter16() {
		return getOperand(16);
	}

	/**
	 * Get the parameter operand for the Parameter 17
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter17() {
		return getOperand(17);
	}

	/**
	 * Get the parameter operand for the Parameter 18
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter18() {
		return getOperand(18);
	}

	/**
	 * Get the parameter operand for the Parameter 19
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter19() {
		return getOperand(19);
	}

	/**
	 * Get the parameter operand for the Parameter 20
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter20() {
		return getOperand(20);
	}

	/**
	 * Get the parameter operand for the Parameter 21
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter21() {
		return getOperand(21);
	}

	/**
	 * Get the parameter operand for the Parameter 22
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter22() {
		return getOperand(22);
	}

	/**
	 * Get the parameter operand for the Parameter 23
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter23() {
		return getOperand(23);
	}

	/**
	 * Get the parameter operand for the Parameter 24
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter24() {
		return getOperand(24);
	}

	/**
	 * Get the parameter operand for the Parameter 25
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter25() {
		return getOperand(25);
	}

	/**
	 * Get the parameter operand for the Parameter 26
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter26() {
		return getOperand(26);
	}

	/**
	 * Get the parameter operand for the Parameter 27
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter27() {
		return getOperand(27);
	}

	/**
	 * Get the parameter operand for the Parameter 28
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter28() {
		return getOperand(28);
	}

	/**
	 * Get the parameter operand for the Parameter 29
	 *
	 * @return The Parameter
	 * @see #getOperand(int)
	 */
	public AdcDataOperand getParameter29() {
		return getOperand(29);
	}

	/**
     * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup#initParameterFlags()
     */
    @Override
    protected void initParameterFlags() {
        // Keys are row indexes starting at 0, and each value holds exactly six flags. There must
        // be one entry per row so index i lines up with code i from getParamValues and label i
        // from getItemValues. The map is local and rebuilt on every call.
        Map<Integer, boolean[]> parameterMasks = new HashMap<Integer, boolean[]>();
        // For drive type 4 all 30 rows share one pattern with only flag 3 set, so flags 0 to 2 are
        // never set for this type.
        if ( getDriveType() == 4 ) {
            parameterMasks.put( 0, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 1, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 2, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 3, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 4, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 5, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 6, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 7, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 8, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 9, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 10, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 11, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 12, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 13, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 14, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 15, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 16, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 17, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 18, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 19, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 20, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 21, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 22, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 23, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 24, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 25, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 26, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 27, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 28, new boolean[] { false, false, false, true, false, false } );
            parameterMasks.put( 29, new boolean[] { false, false, false, true, false, false } );
        } else {
            // Other drive types use only flags 0 to 2, and the pattern varies by row. For example,
            // row 2 (code P2.02) clears flag 0, row 3 (P2.03) clears flag 1, and row 9 (P2.10)
            // keeps only flag 2. The write group reuses these same patterns for the same codes.
            parameterMasks.put( 0, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 1, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 2, new boolean[] { false, true, true, false, false, false } );
            parameterMasks.put( 3, new boolean[] { true, false, true, false, false, false } );
            parameterMasks.put( 4, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 5, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 6, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 7, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 8, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 9, new boolean[] { false, false, true, false, false, false } );
        }
        // The finished map reaches the group only through setParameterMasks, and this class keeps
        // no reference to it.
        setParameterFlags(parameterMasks);
    }
    
    @Override
    public Vector<String> getParamValues() {
    	// A new vector is built on every call, so a caller that edits the result does not alter
    	// what later calls return.
    	Vector <String> values = new Vector<String>();
    	if ( getDriveType() == 4 ) {
	    	// Type 4 lists every code from P2.00 through P2.29 in order, so row i maps to code
	    	// P2.i with two digits.
	    	values.add("P2.00");
	    	values.add("P2.01");
	    	values.add("P2.02");
	    	values.add("P2.03"); 
	    	values.add("P2.04");
	    	values.add("P2.05");
	    	values.add("P2.06"); 
	    	values.add("P2.07");
	    	values.add("P2.08");
	    	values.add("P2.09");
	    	values.add("P2.10"); 
	    	values.add("P2.11");
	    	values.add("P2.12");
	    	values.add("P2.13"); 
	    	values.add("P2.14");
	    	values.add("P2.15");
	    	values.add("P2.16"); 
	    	values.add("P2.17");
	    	values.add("P2.18");
	    	values.add("P2.19");
	    	values.add("P2.20"); 
	    	values.add("P2.21");
	    	values.add("P2.22");
	    	values.add("P2.23"); 
	    	values.add("P2.24");
	    	values.add("P2.25");
	    	values.add("P2.26");
	    	values.add("P2.27"); 
	    	values.add("P2.28");
	    	values.add("P2.29");
        } else {
	    	// The ten codes for other types run P2.00 to P2.08 and then jump to P2.10. Row 9
	    	// therefore maps to P2.10, not P2.09, and the write group keeps the same gap.
	    	values.add("P2.00");
	    	values.add("P2.01");
	    	values.add("P2.02");
	    	values.add("P2.03");
	    	values.add("P2.04");
	    	values.add("P2.05");
	    	values.add("P2.06");
	    	values.add("P2.07");
	    	values.add("P2.08");
	    	values.add("P2.10");
        }
		return values;
    }
    
    @Override
    public Vector<String> getItemValues() {
    	// Labels follow the row order of getParamValues, so the label at index i names the code at
    	// index i. For example, with type 4, index 11 is P2.11, labelled Control Mode. Reordering
    	// either list alone would misalign them.
    	Vector <String> values = new Vector<String>();
    	if ( getDriveType() == 4 ) {
	    	values.add("Volts/Hertz Settings");
	    	values.add("Slip Compensation Gain");
	    	values.add("Torque Compensation Gain"); 
	    	values.add("Torque Compensation Filter");
	    	values.add("Motor 1 Midpoint Freq 1");
	    	values.add("Motor 1 Midpoint Volt 1");
	    	values.add("Motor 1 Midpoint Freq 2"); 
	    	values.add("Motor 1 Midpoint Volt 2");
	    	values.add("Motor 1 Min. Output Freq");
	    	values.add("Motor 1 Min. Output Voltage");
	    	values.add("PWM Carrier Freq");
	    	values.add("Control Mode"); 
	    	values.add("Motor 2 Midpoint Freq 1");
	    	values.add("Motor 2 Midpoint Volt 1");
	    	values.add("Motor 2 Midpoint Freq 2");
	    	values.add("Motor 2 Midpoint Volt 2"); 
	    	values.add("Motor 2 Min. Output Freq");
	    	values.add("Motor 2 Min. Output Voltage");
	    	values.add("Zero Speed Select");
	    	values.add("Start Frequency"); 
	    	values.add("Y-D Switching Frequency");
	    	values.add("Y-D Switching Enable");
	    	values.add("Y-D Swtiching Delay"); 
	    	values.add("Automatic Energy Saving");
	    	values.add("Power Saving Gain");
	    	values.add("Slip Compensation Filter"); 
	    	values.add("Slip Deviation Level");
	    	values.add("Slip Deviation Detection Time");
	    	values.add("Slip Deviation Action"); 
	    	values.add("Hunting Gain");
        } else {
	    	values.add("Volts/Hertz Settings");
	    	values.add("Slip Compensation");
	    	values.add("Auto Torque Boost");
	    	// Row 3 (code P2.03) is the only label that depends on the exact type. Drive type 1
	    	// shows Manual Torque Boost, while 0, 2 or any other non-4 type shows Torque
	    	// Compensation Time Constant.
	    	values.add(getDriveType() == 1 ? "Manual Torque Boost" : "Torque Compensation Time Constant");
	    	values.add("Midpoint Freq");
	    	values.add("Midpoint Volt");
	    	values.add("Min. Output Freq");
	    	values.add("Min. Output Voltage");
	    	values.add("PWM Carrier Freq");
	    	values.add("Control Mode");
        }
		return values;
    }
    
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Operands are added in row order: 0 to 9 for every type and 10 to 29 only for type 4. The
		// list length therefore equals getMaxRows, 10 or 30, and position i is the operand for
		// code i of getParamValues.
		List<AdcDataOperand> params = new ArrayList<AdcDataOperand>();
		params.add(getParameter0());
		params.add(getParameter1());
		params.add(getParameter2());
		params.add(getParameter3());
		params.add(getParameter4());
		params.add(getParameter5());
		params.add(getParameter6());
		params.add(getParameter7());
		params.add(getParameter8());
		params.add(getParameter9());
		if ( getDriveType() == 4 ) {
			params.add(getParameter10());
			params.add(getParameter11());
			params.add(getParameter12());
			params.add(getParameter13());
			params.add(getParameter14());
			params.add(getParameter15());
			params.add(getParameter16());
			params.add(getParameter17());
			params.add(getParameter18());
			params.add(getParameter19());
			params.add(getParameter20());
			params.add(getParameter21());
			params.add(getParameter22());
			params.add(getParameter23());
			params.add(getParameter24());
			params.add(getParameter25());
			params.add(getParameter26());
			params.add(getParameter27());
			params.add(getParameter28());
			params.add(getParameter29());
		}
		return params;
	}
	
	/**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
    	// A fresh instance of the same drive type already has the right row count and masks from
    	// its constructor. copy then fills it from this object, and the filled instance is what
    	// clone returns.
    	return copy(new AdcGsVoltHzReadData(getDriveType()));
    }

    /**
     * Deep copy this object to the given object
     *
     * @param dest Destination object for the copy operation
     * @return The destination object
     */
    @Override
	public Object copy(Object dest) {
        // This class declares no fields of its own, so the superclass copy covers all state held
        // by the group.
        return super.copy(dest);
    }
}
