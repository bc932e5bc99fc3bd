/*
 * Describes the rows of a GS drive read parameter group, with a shape set by the drive type passed
 * in: type 6 has 39 rows and every other type has 32. The constructor passes the type and row
 * count to the parent, then builds a per-row boolean mask and hands it to setParamMask. Three
 * lists describe the rows by position: getParamValues gives the P0.xx codes, getItemValues the
 * labels, and getDataOperands the operands from the parent's getParameter. Each list gains the
 * same seven entries only for type 6, so index i names the same row in all three. clone builds a
 * new instance with the same type before copying state into it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 用于定义GS变频器的参数组.<br>
 */
public class AdcGsDriveReadData extends AdcAbstractGSParameterGroup {

	/**
	 * The no-argument form delegates with drive type 0, which is not 6. It therefore always yields
	 * the 32-row layout, with the 32-row mask and the shorter label and code lists.
	 */
	public AdcGsDriveReadData() {
		this(0);
	}

	/**
	 * Drive type 6 is the GS30, which has 39 rows; all other drive types have 32.
	 */
	public AdcGsDriveReadData(int adcGSDriveType) {
		// The row count is computed inline because nothing can run before the super call. The same
		// rule is repeated in getMaxRows, so a change to the 6 test or to either count must be
		// made in both places.
		super(adcGSDriveType, adcGSDriveType == 6 ? 39 : 32);
		// The mask is built after the parent is set up, because initParamMask branches on
		// getDriveType. For type 6 it fills 39 entries, and for any other type 32, matching the
		// row count just passed to super.
		initParameterFlags();
	}
	
	/**
	 * @see com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup#getMaxRows()
	 */
	@Override
	protected int getMaxRows() {
		// This is the same rule as the constructor's, computed from the stored drive type rather
		// than from the argument. For example, type 6 gives 39 and type 0 gives 32.
		return this.getDriveType() == 6 ? 39 : 32;
	}

	/**
	 * Each numbered getter forwards its zero-based row index to the parent's getParameter.
	 * getDataOperands calls getters 0 to 31 for every type, and getters 32 to 38 only for type 6.
	 */
	public AdcDataOperand getParameter0() {
		return getOperand(0);
	}

	public AdcDataOperand getParameter1() {
		return getOperand(1);
	}

	public AdcDataOperand getParameter2() {
		return getOperand(2);
	}

	public AdcDataOperand getParameter3() {
		return getOperand(3);
	}

	public AdcDataOperand getParameter4() {
		return getOperand(4);
	}

	public AdcDataOperand getParameter5() {
		return getOperand(5);
	}

	public AdcDataOperand getParameter6() {
		return getOperand(6);
	}

	public AdcDataOperand getParameter7() {
		return getOperand(7);
	}

	public AdcDataOperand getParameter8() {
		return getOperand(8);
	}

	public AdcDataOperand getParameter9() {
		return getOperand(9);
	}

	public AdcDataOperand getParameter10() {
		return getOperand(10);
	}

	public AdcDataOperand getParameter11() {
		return getOperand(11);
	}

	public AdcDataOperand getParameter12() {
		return getOperand(12);
	}

	public AdcDataOperand getParameter13() {
		return getOperand(13);
	}

	public AdcDataOperand getParameter14() {
		return getOperand(14);
	}

	public AdcDataOperand getParameter15() {
		return getOperand(15);
	}

	public AdcDataOperand getParameter16() {
		return getOperand(16);
	}

	public AdcDataOperand getParameter17() {
		return getOperand(17);
	}

	public AdcDataOperand getParameter18() {
		return getOperand(18);
	}

	public AdcDataOperand getParameter19() {
		return getOperand(19);
	}

	public AdcDataOperand getParameter20() {
		return getOperand(20);
	}

	public AdcDataOperand getParameter21() {
		return getOperand(21);
	}

	public AdcDataOperand getParameter22() {
		return getOperand(22);
	}

	public AdcDataOperand getParameter23() {
		return getOperand(23);
	}

	public AdcDataOperand getParameter24() {
		return getOperand(24);
	}

	public AdcDataOperand getParameter25() {
		return getOperand(25);
	}

	public AdcDataOperand getParameter26() {
		return getOperand(26);
	}

	public AdcDataOperand getParameter27() {
		return getOperand(27);
	}

	public AdcDataOperand getParameter28() {
		return getOperand(28);
	}

	public AdcDataOperand getParameter29() {
		return getOperand(29);
	}

	public AdcDataOperand getParameter30() {
		return getOperand(30);
	}

	public AdcDataOperand getParameter31() {
		return getOperand(31);
	}

	public AdcDataOperand getParameter32() {
		return getOperand(32);
	}

	public AdcDataOperand getParameter33() {
		return getOperand(33);
	}

	public AdcDataOperand getParameter34() {
		return getOperand(34);
	}

	public AdcDataOperand getParameter35() {
		return getOperand(35);
	}

	public AdcDataOperand getParameter36() {
		return getOperand(36);
	}

	public AdcDataOperand getParameter37() {
		return getOperand(37);
	}

	public AdcDataOperand getParameter38() {
		return getOperand(38);
	}
	
    public AdcDataOperand getParameter39() {
        return getOperand(39);
    }
    
    public AdcDataOperand getParameter40() {
        return getOperand(40);
    }

    public AdcDataOperand getParameter41() {
        return getOperand(41);
    }

    public AdcDataOperand getParameter42() {
        return getOperand(42);
    }
    
    public AdcDataOperand getParameter43() {
        return getOperand(43);
    }
    
    public AdcDataOperand getParameter44() {
        return getOperand(44);
    }
    
    public AdcDataOperand getParameter45() {
        return getOperand(45);
    }
    
    public AdcDataOperand getParameter46() {
        return getOperand(46);
    }
    
    public AdcDataOperand getParameter47() {
        return getOperand(47);
    }
    
    public AdcDataOperand getParameter48() {
        return getOperand(48);
    } 
    
    public AdcDataOperand getParameter49() {
        return getOperand(49);
    }
    
    public AdcDataOperand getParameter50() {
        return getOperand(50);
    }

	@Override
	protected void initParameterFlags() {
		// The map is raw. Its int keys are autoboxed to Integer row indexes, and each value is a
		// six-element boolean array for that row.
		HashMap params = new HashMap();
		// The test uses the same drive-type value of 6 as the constructor, so the number of keys
		// put here equals the row count given to super.
		if (this.getDriveType() == 6) {
			// Rows 0 to 31 of type 6 set only positions 4 and 5 of the array. Positions 0 to 3 are
			// false in every row of both branches.
			params.put(0, new boolean[] {false, false, false, false, true, true});
			params.put(1, new boolean[] {false, false, false, false, true, true});
			params.put(2, new boolean[] {false, false, false, false, true, true});
			params.put(3, new boolean[] {false, false, false, false, true, true});
			params.put(4, new boolean[] {false, false, false, false, true, true});
			params.put(5, new boolean[] {false, false, false, false, true, true});
			params.put(6, new boolean[] {false, false, false, false, true, true});
			params.put(7, new boolean[] {false, false, false, false, true, true});
			params.put(8, new boolean[] {false, false, false, false, true, true});
			params.put(9, new boolean[] {false, false, false, false, true, true});
			params.put(10, new boolean[] {false, false, false, false, true, true});
			params.put(11, new boolean[] {false, false, false, false, true, true});
			params.put(12, new boolean[] {false, false, false, false, true, true});
			params.put(13, new boolean[] {false, false, false, false, true, true});
			params.put(14, new boolean[] {false, false, false, false, true, true});
			params.put(15, new boolean[] {false, false, false, false, true, true});
			params.put(16, new boolean[] {false, false, false, false, true, true});
			params.put(17, new boolean[] {false, false, false, false, true, true});
			params.put(18, new boolean[] {false, false, false, false, true, true});
			params.put(19, new boolean[] {false, false, false, false, true, true});
			params.put(20, new boolean[] {false, false, false, false, true, true});
			params.put(21, new boolean[] {false, false, false, false, true, true});
			params.put(22, new boolean[] {false, false, false, false, true, true});
			params.put(23, new boolean[] {false, false, false, false, true, true});
			params.put(24, new boolean[] {false, false, false, false, true, true});
			params.put(25, new boolean[] {false, false, false, false, true, true});
			params.put(26, new boolean[] {false, false, false, false, true, true});
			params.put(27, new boolean[] {false, false, false, false, true, true});
			params.put(28, new boolean[] {false, false, false, false, true, true});
			params.put(29, new boolean[] {false, false, false, false, true, true});
			params.put(30, new boolean[] {false, false, false, false, true, true});
			params.put(31, new boolean[] {false, false, false, false, true, true});
			
			// Rows 32 to 38 exist only for type 6. They differ from rows 0 to 31 in that position
			// 4 is false and only position 5 is true.
			params.put(32, new boolean[] {false, false, false, false, false, true});
			params.put(33, new boolean[] {false, false, false, false, false, true});
			params.put(34, new boolean[] {false, false, false, false, false, true});
			params.put(35, new boolean[] {false, false, false, false, false, true});
			params.put(36, new boolean[] {false, false, false, false, false, true});
			params.put(37, new boolean[] {false, false, false, false, false, true});
			params.put(38, new boolean[] {false, false, false, false, false, true});
		} else {
			// For every type other than 6, all 32 rows set only position 4. Position 5 is false
			// throughout, and no keys are added above 31.
			params.put(0, new boolean[] {false, false, false, false, true, false});
			params.put(1, new boolean[] {false, false, false, false, true, false});
			params.put(2, new boolean[] {false, false, false, false, true, false});
			params.put(3, new boolean[] {false, false, false, false, true, false});
			params.put(4, new boolean[] {false, false, false, false, true, false});
			params.put(5, new boolean[] {false, false, false, false, true, false});
			params.put(6, new boolean[] {false, false, false, false, true, false});
			params.put(7, new boolean[] {false, false, false, false, true, false});
			params.put(8, new boolean[] {false, false, false, false, true, false});
			params.put(9, new boolean[] {false, false, false, false, true, false});
			params.put(10, new boolean[] {false, false, false, false, true, false});
			params.put(11, new boolean[] {false, false, false, false, true, false});
			params.put(12, new boolean[] {false, false, false, false, true, false});
			params.put(13, new boolean[] {false, false, false, false, true, false});
			params.put(14, new boolean[] {false, false, false, false, true, false});
			params.put(15, new boolean[] {false, false, false, false, true, false});
			params.put(16, new boolean[] {false, false, false, false, true, false});
			params.put(17, new boolean[] {false, false, false, false, true, false});
			params.put(18, new boolean[] {false, false, false, false, true, false});
			params.put(19, new boolean[] {false, false, false, false, true, false});
			params.put(20, new boolean[] {false, false, false, false, true, false});
			params.put(21, new boolean[] {false, false, false, false, true, false});
			params.put(22, new boolean[] {false, false, false, false, true, false});
			params.put(23, new boolean[] {false, false, false, false, true, false});
			params.put(24, new boolean[] {false, false, false, false, true, false});
			params.put(25, new boolean[] {false, false, false, false, true, false});
			params.put(26, new boolean[] {false, false, false, false, true, false});
			params.put(27, new boolean[] {false, false, false, false, true, false});
			params.put(28, new boolean[] {false, false, false, false, true, false});
			params.put(29, new boolean[] {false, false, false, false, true, false});
			params.put(30, new boolean[] {false, false, false, false, true, false});
			params.put(31, new boolean[] {false, false, false, false, true, false});
		}
		// The mask is handed to the parent only after every row has been put, so the parent
		// receives a map that is already complete.
		setParameterFlags(params);
	}

	@Override
	public Vector<String> getParamValues() {
		// The codes are listed in row order, and the list is rebuilt on each call. Its length must
		// equal getItemValues and getDataOperands: 32 codes for other types and 39 for type 6.
		Vector paramValues = new Vector();
		paramValues.add("P0.00");
		paramValues.add("P0.01");
		paramValues.add("P0.02");
		paramValues.add("P0.03");
		paramValues.add("P0.04");
		paramValues.add("P0.05");
		paramValues.add("P0.06");
		paramValues.add("P0.07");
		paramValues.add("P0.08");
		paramValues.add("P0.10");
		paramValues.add("P0.11");
		// This adds one extra code for type 6 and shifts every later row down by one. For example,
		// index 11 is P0.16 for type 0 but P0.13 for type 6, where P0.16 moves to index 12.
		if (this.getDriveType() == 6) {
			paramValues.add("P0.13");
		}
        paramValues.add("P0.16");
        paramValues.add("P0.17");
        paramValues.add("P0.18");
        paramValues.add("P0.19");
        paramValues.add("P0.20");
        paramValues.add("P0.21");
        paramValues.add("P0.22");
        paramValues.add("P0.23");
        paramValues.add("P0.24");
        paramValues.add("P0.25");
        paramValues.add("P0.26");
        paramValues.add("P0.27");
        paramValues.add("P0.29");
        paramValues.add("P0.30");
        paramValues.add("P0.31");
        paramValues.add("P0.32");
        // These two codes for type 6 sit at the same position as the two extra labels in
        // getItemValues, so the two lists stay aligned.
        if (this.getDriveType() == 6) {
            paramValues.add("P0.33");
            paramValues.add("P0.34");
        }
        paramValues.add("P0.35");
        paramValues.add("P0.36");
        // Four more codes for type 6 bring it to 1 + 2 + 4 = 7 extra rows in all. That takes the
        // total from 32 to 39.
        if (this.getDriveType() == 6) {
            paramValues.add("P0.40");
            paramValues.add("P0.41");
            paramValues.add("P0.42");
            paramValues.add("P0.47");
        }
        // The final three codes are present for every type. They end the list at index 31 for type
        // 0 and at index 38 for type 6.
        paramValues.add("P0.48");
        paramValues.add("P0.49");
        paramValues.add("P0.50");
		return paramValues;
	}

	@Override
	public Vector<String> getItemValues() {
		// The labels follow the same order as the codes in getParamValues. Any label added or
		// removed here needs a matching code and mask row, or the indexes stop lining up.
		Vector itemValues = new Vector();
		// Only the first label varies by type without changing the count. Both branches add
		// exactly one entry at index 0.
		if (this.getDriveType() == 6) 
			itemValues.add("GS30 Model ID Identity Code");
		else
			itemValues.add("GS20 Model ID Identity Code");
		itemValues.add("Rated Current");
		itemValues.add("Restore to Default");
		itemValues.add("Start-up Display Selection");
		itemValues.add("User Display");
		itemValues.add("Coefficient Gain in Actual Output Frequency Display");
		itemValues.add("Firmware version");
		itemValues.add("Parameter Protection Password Input");
		itemValues.add("Parameter Protection Password Setting");
		itemValues.add("Control Method");
		itemValues.add("Speed Control Mode");
		// This one extra label for type 6 matches the P0.13 code. For example, index 11 becomes
		// Torque Control Mode and Torque Duty Selection moves to index 12.
		if (this.getDriveType() == 6) {
			itemValues.add("Torque Control Mode");
		}
		itemValues.add("Torque Duty Selection");
        itemValues.add("Carrier Frequency");
        itemValues.add("GS Drive Series");
        itemValues.add("PLC Command Mask");
        itemValues.add("Master Frequency Command Source ");
        itemValues.add("Operation Command");
        itemValues.add("Stop Method");
        itemValues.add("Motor Direction Control");
        itemValues.add("Digital Operator Frequency Command Memory");
        itemValues.add("User-Defined Characteristics");
        itemValues.add("User-Defined Max Value");
        itemValues.add("User-Defined Value");
        itemValues.add("Local/Remote Selection");
        itemValues.add("Master Frequency Command Source");
        itemValues.add("Operation Command Source");
        itemValues.add("Digital Keypad STOP Function");
        // These two type-6 labels line up with the P0.33 and P0.34 codes added in getParamValues.
        if (this.getDriveType() == 6) {
            itemValues.add("RPWM Mode Selection");
            itemValues.add("RPWM Range");
        }
        itemValues.add("Auxiliary Frequency Source");
        itemValues.add("Master Auxiliary Frequency Command Selection");
        // These four type-6 labels line up with the P0.40, P0.41, P0.42 and P0.47 codes. That
        // completes the seven extra rows.
        if (this.getDriveType() == 6) {
            itemValues.add("Homing Mode");
            itemValues.add("Home High Speed 1");
            itemValues.add("Home Low Speed 1");
            itemValues.add("Output Phase Order Selection");
        }
        // The last three labels are shared by all types and match P0.48 to P0.50.
        itemValues.add("Display Filter Time (Current)");
        itemValues.add("Display Filter Time (Keypad)");
        itemValues.add("Date Code of Software Version");
		return itemValues;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// The operands are collected in row order through the numbered getters. A new list is
		// built on each call, and its entries come from the parent's getParameter.
		List dataOperands = new ArrayList();
		dataOperands.add(this.getParameter0());
		dataOperands.add(this.getParameter1());
		dataOperands.add(this.getParameter2());
		dataOperands.add(this.getParameter3());
		dataOperands.add(this.getParameter4());
		dataOperands.add(this.getParameter5());
		dataOperands.add(this.getParameter6());
		dataOperands.add(this.getParameter7());
		dataOperands.add(this.getParameter8());
		dataOperands.add(this.getParameter9());
		dataOperands.add(this.getParameter10());
		dataOperands.add(this.getParameter11());
		dataOperands.add(this.getParameter12());
		dataOperands.add(this.getParameter13());
		dataOperands.add(this.getParameter14());
		dataOperands.add(this.getParameter15());
		dataOperands.add(this.getParameter16());
		dataOperands.add(this.getParameter17());
		dataOperands.add(this.getParameter18());
		dataOperands.add(this.getParameter19());
		dataOperands.add(this.getParameter20());
		dataOperands.add(this.getParameter21());
		dataOperands.add(this.getParameter22());
		dataOperands.add(this.getParameter23());
		dataOperands.add(this.getParameter24());
		dataOperands.add(this.getParameter25());
		dataOperands.add(this.getParameter26());
		dataOperands.add(this.getParameter27());
		dataOperands.add(this.getParameter28());
		dataOperands.add(this.getParameter29());
		dataOperands.add(this.getParameter30());
		dataOperands.add(this.getParameter31());
		
		// Rows 32 to 38 are added only for type 6. This keeps the operand list at 32 or 39
		// entries, matching the mask and the two string lists.
		if (this.getDriveType() == 6) {
			dataOperands.add(this.getParameter32());
			dataOperands.add(this.getParameter33());
			dataOperands.add(this.getParameter34());
			dataOperands.add(this.getParameter35());
			dataOperands.add(this.getParameter36());
			dataOperands.add(this.getParameter37());
			dataOperands.add(this.getParameter38());
		}
		// The list's position i corresponds to getParamValues and getItemValues at position i.
		return dataOperands;
	}
	
	@Override
	public Object clone() {
		// The new instance is built with this object's drive type, so its row count and mask match
		// the source. copy then fills it in and returns it.
		return this.copy(new AdcGsDriveReadData(this.getDriveType()));
	}

	@Override
	public Object copy(Object target) {
		// The copy delegates entirely to the parent and adds no fields of its own. Here target is
		// the fresh instance built by clone.
		return super.copy(target);
	}
	

}
