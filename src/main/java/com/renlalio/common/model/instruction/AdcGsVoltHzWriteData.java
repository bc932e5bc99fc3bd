/*
 * Describes the writable Volts/Hertz parameters of a drive, split into run rows and stop rows,
 * each with its own masks, codes, labels and operands chosen by an integer drive type. Drive type
 * 4 has 19 run rows and 11 stop rows, and every other type has 2 and 8. Together the two code
 * lists cover exactly the codes of the matching read group: P2.00 to P2.29 for type 4, and for
 * other types the same ten codes that end at P2.10. Within each set, index i of the mask map, code
 * list, label list and accessor refers to the same parameter. The constructor passes both sizes up
 * first, then builds run masks, then stop masks.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The Volts/Hertz parameter write group
 */
public class AdcGsVoltHzWriteData extends AdcAbstractGSParameterWriteGroup {
    /**
     * Construct a new write group for drive type 0
     */
    public AdcGsVoltHzWriteData() {
        // Delegating here means the no-argument object gets the same sizing and mask setup as any
        // other drive type: 2 run rows and 8 stop rows.
        this(0);
    }

    /**
     * Construct a new write group for the given drive type
     */
    public AdcGsVoltHzWriteData(int driveType) {
        // The second argument matches getMaxRunRows and the third matches getMaxStopRows, and both
        // must stay in step with those methods. For example, type 4 passes 19 and 11, while type 1
        // passes 2 and 8, which sum to the read group's 30 and 10.
        super(driveType, driveType == 4 ? 19 : 2, driveType == 4 ? 11 : 8);
        // Both mask builders come after super(...) because they branch on getDriveType(). Their
        // order does not matter to each other, since each fills its own map.
        initRunParamFlags();
        initStopParamFlags();
    }

	/**
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#runParamCount()
	 */
	@Override
    protected int runParamCount() {
		// Must agree with the run row count passed in the constructor.
		return getDriveType() == 4 ? 19 : 2;
	}

	/**
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#stopParamCount()
	 */
	@Override
    protected int stopParamCount() {
		// Must agree with the stop row count passed in the constructor.
		return getDriveType() == 4 ? 11 : 8;
	}

	/**
     * Get the parameter operand for the Parameter 0
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter0() {
        return getRunOperand(0);
    }

    /**
     * Get the parameter operand for the Parameter 1
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter1() {
        return getRunOperand(1);
    }

    /**
     * Get the parameter operand for the Parameter 2
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter2() {
        // Run rows 2 to 18 exist only for drive type 4. getDataOperands calls these accessors only
        // in that case.
        return getRunOperand(2);
    }

    /**
     * Get the parameter operand for the Parameter 3
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter3() {
        return getRunOperand(3);
    }

    /**
     * Get the parameter operand for the Parameter 4
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter4() {
        return getRunOperand(4);
    }

    /**
     * Get the parameter operand for the Parameter 5
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter5() {
        return getRunOperand(5);
    }

    /**
     * Get the parameter operand for the Parameter 6
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter6() {
        return getRunOperand(6);
    }

    /**
     * Get the parameter operand for the Parameter 7
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter7() {
        return getRunOperand(7);
    }

    /**
     * Get the parameter operand for the Parameter 8
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter8() {
        return getRunOperand(8);
    }

    /**
     * Get the parameter operand for the Parameter 9
     *
     * @return The Parameter
     * @see #getRunOperand(int)
     */
    public AdcDataOperand getRunParameter9() {
        return getRunOperand(9);
    }

	/**
	 * Get the parameter operand for the Parameter 10
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter10() {
		return getRunOperand(10);
	}

	/**
	 * Get the parameter operand for the Parameter 11
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter11() {
		return getRunOperand(11);
	}

	/**
	 * Get the parameter operand for the Parameter 12
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter12() {
		return getRunOperand(12);
	}

	/**
	 * Get the parameter operand for the Parameter 13
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter13() {
		return getRunOperand(13);
	}

	/**
	 * Get the parameter operand for the Parameter 14
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter14() {
		return getRunOperand(14);
	}

	/**
	 * Get the parameter operand for the Parameter 15
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter15() {
		return getRunOperand(15);
	}

	/**
	 * Get the parameter operand for the Parameter 16
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter16() {
		return getRunOperand(16);
	}

	/**
	 * Get the parameter operand for the Parameter 17
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter17() {
		return getRunOperand(17);
	}

	/**
	 * Get the parameter operand for the Parameter 18
	 *
	 * @return The Parameter
	 * @see #getRunOperand(int)
	 */
	public AdcDataOperand getRunParameter18() {
		return getRunOperand(18);
	}

	/**
     * Get the parameter operand for the Parameter 0
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter0() {
        return getStopOperand(0);
    }

    /**
     * Get the parameter operand for the Parameter 1
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter1() {
        return getStopOperand(1);
    }

    /**
     * Get the parameter operand for the Parameter 2
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter2() {
        return getStopOperand(2);
    }

    /**
     * Get the parameter operand for the Parameter 3
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter3() {
        return getStopOperand(3);
    }

    /**
     * Get the parameter operand for the Parameter 4
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter4() {
        return getStopOperand(4);
    }

    /**
     * Get the parameter operand for the Parameter 5
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter5() {
        return getStopOperand(5);
    }

    /**
     * Get the parameter operand for the Parameter 6
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter6() {
        return getStopOperand(6);
    }

    /**
     * Get the parameter operand for the Parameter 7
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter7() {
        return getStopOperand(7);
    }

    /**
     * Get the parameter operand for the Parameter 8
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter8() {
        return getStopOperand(8);
    }

    /**
     * Get the parameter operand for the Parameter 9
     *
     * @return The Parameter
     * @see #getStopOperand(int)
     */
    public AdcDataOperand getStopParameter9() {
        return getStopOperand(9);
    }

	/**
	 * Get the parameter operand for the Parameter 10
	 *
	 * @return The Parameter
	 * @see #getStopOperand(int)
	 */
	public AdcDataOperand getStopParameter10() {
		// Stop row 10 is the last stop row for drive type 4, whose stop code list has 11 entries,
		// indexes 0 to 10.
		return getStopOperand(10);
	}

	/**
     * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#initRunParamFlags()
     */
    @Override
    protected void initRunParamFlags() {
    	// One six-flag array per run row, keyed from 0 in the same order as getRunParamValues.
    	Map<Integer, boolean[]> parameterMasks = new HashMap<Integer, boolean[]>();
        if ( getDriveType() == 4 ) {
            // Every type 4 run row sets only flag 3, the same pattern the read group gives each
            // type 4 row.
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
        } else {
            // Each run row here repeats the read group's mask for the same code. Row 0 is P2.01
            // with flags 0 to 2 set, and row 1 is P2.02 with flag 0 cleared. Editing one group's
            // pattern without the other breaks that match.
            parameterMasks.put( 0, new boolean[] { true, true, true, false, false, false } );
            parameterMasks.put( 1, new boolean[] { false, true, true, false, false, false } );
        }
        // The local map reaches the group only through setRunMasks.
        setRunParamFlags( parameterMasks );
	}
    
    @Override
    public Vector<String> getRunParamValues() {
    	// A new vector is built on every call, so callers cannot alter later results.
    	Vector <String> values = new Vector<String>();
    	if ( getDriveType() == 4 ) {
	    	// Type 4 run codes are P2.01 and P2.02, the odd codes P2.03 to P2.17, then P2.20 and
	    	// P2.22 to P2.29. That is 19 codes, and the other eleven of P2.00 to P2.29 are the
	    	// stop rows.
	    	values.add("P2.01");
	    	values.add("P2.02");
	    	values.add("P2.03");
	    	values.add("P2.05"); 
	    	values.add("P2.07");
	    	values.add("P2.09");
	    	values.add("P2.11");
	    	values.add("P2.13");
	    	values.add("P2.15");
	    	values.add("P2.17");
	    	values.add("P2.20");
	    	values.add("P2.22");
	    	values.add("P2.23");
	    	values.add("P2.24");
	    	values.add("P2.25");
	    	values.add("P2.26");
	    	values.add("P2.27");
	    	values.add("P2.28");
	    	values.add("P2.29");
        } else {
	    	// For other types only P2.01 and P2.02 are run rows, and the remaining eight read
	    	// group codes are stop rows.
	    	values.add("P2.01");
	    	values.add("P2.02");
        }
		return values;
    }
    
    @Override
    public Vector<String> getRunItemValues() {
    	// Labels follow getRunParamValues index for index. For example, run row 3 is code P2.05,
    	// labelled Motor 1 Midpoint Volt 1, the same label the read group gives P2.05.
    	Vector <String> values = new Vector<String>();
    	if ( getDriveType() == 4 ) {
	    	values.add("Slip Compensation Gain");
	    	values.add("Torque Compensation Gain"); 
	    	values.add("Torque Compensation Filter");
	    	values.add("Motor 1 Midpoint Volt 1");
	    	values.add("Motor 1 Midpoint Volt 2");
	    	values.add("Motor 1 Min. Output Voltage");
	    	values.add("Control Mode"); 
	    	values.add("Motor 2 Midpoint Volt 1");
	    	values.add("Motor 2 Midpoint Volt 2");
	    	values.add("Motor 2 Min. Output Voltage");
	    	values.add("Y-D Switching Frequency");
	    	values.add("Y-D Swtiching Delay"); 
	    	values.add("Automatic Energy Saving");
	    	values.add("Power Saving Gain");
	    	values.add("Slip Compensation Filter"); 
	    	values.add("Slip Deviation Level");
	    	values.add("Slip Deviation Detection Time");
	    	values.add("Slip Deviation Action"); 
	    	values.add("Hunting Gain");
        } else {
	    	values.add("Slip Compensation");
	    	values.add("Auto Torque Boost");
        }
		return values;
    }
    
    /**
     * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup#initStopParamFlags()
     */
    @Override
	protected void initStopParamFlags() {
        // One six-flag array per stop row, keyed from 0 in the order of getStopParamValues.
        Map<Integer, boolean[]> parameterMasks = new HashMap<Integer, boolean[]>();
        if ( getDriveType() == 4 ) {
            // As in the run set, type 4 stop rows set only flag 3.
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
        } else {
	        // These rows reuse the read group's masks for the same codes. Row 1 is P2.03 with flag
	        // 1 cleared, and row 7 is P2.10 with only flag 2 set.
	        parameterMasks.put( 0, new boolean[] { true, true, true, false, false, false } );
	        parameterMasks.put( 1, new boolean[] { true, false, true, false, false, false } );
	        parameterMasks.put( 2, new boolean[] { true, true, true, false, false, false } );
	        parameterMasks.put( 3, new boolean[] { true, true, true, false, false, false } );
	        parameterMasks.put( 4, new boolean[] { true, true, true, false, false, false } );
	        parameterMasks.put( 5, new boolean[] { true, true, true, false, false, false } );
	        parameterMasks.put( 6, new boolean[] { true, true, true, false, false, false } );
	        parameterMasks.put( 7, new boolean[] { false, false, true, false, false, false } );
        }
        // The local map reaches the group only through setStopMasks.
        setStopParamFlags( parameterMasks );
	}
	
    @Override
    public Vector<String> getStopParamValues() {
    	// A new vector is built on every call.
    	Vector <String> values = new Vector<String>();
    	if ( getDriveType() == 4 ) {
	    	// Type 4 stop codes are P2.00, the even codes P2.04 to P2.18, then P2.19 and P2.21,
	    	// which is 11 codes in all.
	    	values.add("P2.00");
	    	values.add("P2.04");
	    	values.add("P2.06");
	    	values.add("P2.08");
	    	values.add("P2.10");
	    	values.add("P2.12");
	    	values.add("P2.14");
	    	values.add("P2.16");
	    	values.add("P2.18");
	    	values.add("P2.19");
	    	values.add("P2.21");
        } else {
	    	// Other types stop on P2.00, P2.03 to P2.08 and P2.10, so P2.09 is skipped here just
	    	// as in the read group.
	    	values.add("P2.00");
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
    public Vector<String> getStopItemValues() {
    	// Labels follow getStopParamValues index for index. For example, with type 4, stop row 9
    	// is P2.19, labelled Start Frequency.
    	Vector <String> values = new Vector<String>();
    	if ( getDriveType() == 4 ) {
	    	values.add("Volts/Hertz Settings");
	    	values.add("Motor 1 Midpoint Freq 1");
	    	values.add("Motor 1 Midpoint Freq 2"); 
	    	values.add("Motor 1 Min. Output Freq");
	    	values.add("PWM Carrier Freq");
	    	values.add("Motor 2 Midpoint Freq 1"); 
	    	values.add("Motor 2 Midpoint Freq 2");
	    	values.add("Motor 2 Min. Output Freq");
	    	values.add("Zero Speed Select");
	    	values.add("Start Frequency"); 
	    	values.add("Y-D Switching Enable");
        } else {
	    	values.add("Volts/Hertz Settings");
	    	// Stop row 1 (code P2.03) depends on the exact type. Drive type 1 shows Manual Torque
	    	// Boost and other non-4 types show Torque Compensation Time Constant, matching the
	    	// read group's label for that code.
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
		// All run operands are added before any stop operand. For drive type 4 this gives run rows
		// 0 to 18 followed by stop rows 0 to 10, 30 operands in all.
		List<AdcDataOperand> params = new ArrayList<AdcDataOperand>();
		params.add(getRunParameter0());
		params.add(getRunParameter1());
		if ( getDriveType() == 4 ) {
			params.add(getRunParameter2());
			params.add(getRunParameter3());
			params.add(getRunParameter4());
			params.add(getRunParameter5());
			params.add(getRunParameter6());
			params.add(getRunParameter7());
			params.add(getRunParameter8());
			params.add(getRunParameter9());
			params.add(getRunParameter10());
			params.add(getRunParameter11());
			params.add(getRunParameter12());
			params.add(getRunParameter13());
			params.add(getRunParameter14());
			params.add(getRunParameter15());
			params.add(getRunParameter16());
			params.add(getRunParameter17());
			params.add(getRunParameter18());
		}
		params.add(getStopParameter0());
		params.add(getStopParameter1());
		params.add(getStopParameter2());
		params.add(getStopParameter3());
		params.add(getStopParameter4());
		params.add(getStopParameter5());
		params.add(getStopParameter6());
		params.add(getStopParameter7());
		if ( getDriveType() == 4 ) {
			params.add(getStopParameter8());
			params.add(getStopParameter9());
			params.add(getStopParameter10());
		}
		return params;
	}
	
	/**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
    	// A fresh instance of the same drive type already has matching run and stop sizes and
    	// masks. copy then fills it from this object.
    	return copy(new AdcGsVoltHzWriteData(getDriveType()));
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
