/*
 * Describes one write group of drive parameters: 29 run parameters and 46 stop parameters, each
 * reached by an index into operand slots held by the base class. For every index the class
 * supplies a flag array, a parameter number string and a display name. Separate methods build
 * these, and their entries must stay in the same order, so that index n in each list matches the
 * operand returned by the numbered getter for n. The constructor passes both counts to the base
 * class and then installs the flag maps, so flags exist before any caller reads operands.
 * getDataOperands puts run operands and then stop operands into one list, while the item,
 * parameter and tag accessors at the end expose only the stop side.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class defines the data elements used in a GS Tension Control write group.
 *
 */
public class AdcGsTensionWriteData extends AdcAbstractGSParameterWriteGroup{

	/**
	 * Uses drive type 0 when none is given and does all setup through the one-argument
	 * constructor, so both paths end with the same counts and flag maps.
	 */
	public AdcGsTensionWriteData() {
		this(0);
	}
	
	public AdcGsTensionWriteData(int driveType) {
		// The literal counts 29 and 46 must equal getRunParamCount, getStopParamCount and the
		// length of every list built below. Changing one without the others leaves indexes that
		// have an operand slot but no flags, number or name, or the reverse.
		super(driveType, 29, 46);
		// Flags are installed only after super returns. Both init methods build local maps and
		// hand them to the base setters, so they do not read fields of this class that would still
		// be unset while super runs.
		initRunParamFlags();
		initStopParamFlags();
	}

	/**
	 * Number of run parameters
	 */
	@Override
	protected int runParamCount() {
		// Must agree with the 29 passed to super, the 29 numbered run getters, the flag keys 0 to
		// 28 and the 29 entries in each run list.
		return 29;
	}
	
	/**
	 * Number of stop parameters
	 */
	@Override
	protected int stopParamCount() {
		// Must agree with the 46 passed to super, the stop getters 0 to 45, the flag keys 0 to 45
		// and the 46 entries in each stop list.
		return 46;
	}
	
	//	----------------------------------------------------
	//	Explicit getters for data elements
	//	---------------------------------------------------- 
	public AdcDataOperand getRunParameter0() {return(getRunOperand(0));}
	/**
	 * Each numbered run getter is a fixed alias for getRunOperand with the same index. For
	 * example, getRunParameter5 returns slot 5, whose number below is P12.12 and whose name is I2
	 * Gain of PID.
	 */
	public AdcDataOperand getRunParameter1() {return(getRunOperand(1));}
	public AdcDataOperand getRunParameter2() {return(getRunOperand(2));}
	public AdcDataOperand getRunParameter3() {return(getRunOperand(3));}
	public AdcDataOperand getRunParameter4() {return(getRunOperand(4));}
	public AdcDataOperand getRunParameter5() {return(getRunOperand(5));}
	public AdcDataOperand getRunParameter6() {return(getRunOperand(6));}
	public AdcDataOperand getRunParameter7() {return(getRunOperand(7));}
	public AdcDataOperand getRunParameter8() {return(getRunOperand(8));}
	public AdcDataOperand getRunParameter9() {return(getRunOperand(9));}
	public AdcDataOperand getRunParameter10() {return(getRunOperand(10));}
	public AdcDataOperand getRunParameter11() {return(getRunOperand(11));}
	public AdcDataOperand getRunParameter12() {return(getRunOperand(12));}
	public AdcDataOperand getRunParameter13() {return(getRunOperand(13));}
	public AdcDataOperand getRunParameter14() {return(getRunOperand(14));}
	public AdcDataOperand getRunParameter15() {return(getRunOperand(15));}
	public AdcDataOperand getRunParameter16() {return(getRunOperand(16));}
	public AdcDataOperand getRunParameter17() {return(getRunOperand(17));}
	public AdcDataOperand getRunParameter18() {return(getRunOperand(18));}
	public AdcDataOperand getRunParameter19() {return(getRunOperand(19));}
	public AdcDataOperand getRunParameter20() {return(getRunOperand(20));}
	public AdcDataOperand getRunParameter21() {return(getRunOperand(21));}
	public AdcDataOperand getRunParameter22() {return(getRunOperand(22));}
	public AdcDataOperand getRunParameter23() {return(getRunOperand(23));}
	public AdcDataOperand getRunParameter24() {return(getRunOperand(24));}
	public AdcDataOperand getRunParameter25() {return(getRunOperand(25));}
	public AdcDataOperand getRunParameter26() {return(getRunOperand(26));}
	public AdcDataOperand getRunParameter27() {return(getRunOperand(27));}
	public AdcDataOperand getRunParameter28() {return(getRunOperand(28));}

	/**
	 * Stop getters follow the same pattern over indexes 0 to 45. getStopParameter0 is the slot
	 * numbered P12.00 and labelled Tension Ctrl, and getStopParameter45 is P12.70, Taper Reel Diam
	 * 2.
	 */
	public AdcDataOperand getStopParameter0() {return(getStopOperand(0));}
	public AdcDataOperand getStopParameter1() {return(getStopOperand(1));}
	public AdcDataOperand getStopParameter2() {return(getStopOperand(2));}
	public AdcDataOperand getStopParameter3() {return(getStopOperand(3));}
	public AdcDataOperand getStopParameter4() {return(getStopOperand(4));}
	public AdcDataOperand getStopParameter5() {return(getStopOperand(5));}
	public AdcDataOperand getStopParameter6() {return(getStopOperand(6));}
	public AdcDataOperand getStopParameter7() {return(getStopOperand(7));}
	public AdcDataOperand getStopParameter8() {return(getStopOperand(8));}
	public AdcDataOperand getStopParameter9() {return(getStopOperand(9));}
	public AdcDataOperand getStopParameter10() {return(getStopOperand(10));}
	public AdcDataOperand getStopParameter11() {return(getStopOperand(11));}
	public AdcDataOperand getStopParameter12() {return(getStopOperand(12));}
	public AdcDataOperand getStopParameter13() {return(getStopOperand(13));}
	public AdcDataOperand getStopParameter14() {return(getStopOperand(14));}
	public AdcDataOperand getStopParameter15() {return(getStopOperand(15));}
	public AdcDataOperand getStopParameter16() {return(getStopOperand(16));}
	public AdcDataOperand getStopParameter17() {return(getStopOperand(17));}
	public AdcDataOperand getStopParameter18() {return(getStopOperand(18));}
	public AdcDataOperand getStopParameter19() {return(getStopOperand(19));}
	public AdcDataOperand getStopParameter20() {return(getStopOperand(20));}
	public AdcDataOperand getStopParameter21() {return(getStopOperand(21));}
	public AdcDataOperand getStopParameter22() {return(getStopOperand(22));}
	public AdcDataOperand getStopParameter23() {return(getStopOperand(23));}
	public AdcDataOperand getStopParameter24() {return(getStopOperand(24));}
	public AdcDataOperand getStopParameter25() {return(getStopOperand(25));}
	public AdcDataOperand getStopParameter26() {return(getStopOperand(26));}
	public AdcDataOperand getStopParameter27() {return(getStopOperand(27));}
	public AdcDataOperand getStopParameter28() {return(getStopOperand(28));}
	public AdcDataOperand getStopParameter29() {return(getStopOperand(29));}
	public AdcDataOperand getStopParameter30() {return(getStopOperand(30));}
	public AdcDataOperand getStopParameter31() {return(getStopOperand(31));}
	public AdcDataOperand getStopParameter32() {return(getStopOperand(32));}
	public AdcDataOperand getStopParameter33() {return(getStopOperand(33));}
	public AdcDataOperand getStopParameter34() {return(getStopOperand(34));}
	public AdcDataOperand getStopParameter35() {return(getStopOperand(35));}
	public AdcDataOperand getStopParameter36() {return(getStopOperand(36));}
	public AdcDataOperand getStopParameter37() {return(getStopOperand(37));}
	public AdcDataOperand getStopParameter38() {return(getStopOperand(38));}
	public AdcDataOperand getStopParameter39() {return(getStopOperand(39));}
	public AdcDataOperand getStopParameter40() {return(getStopOperand(40));}
	public AdcDataOperand getStopParameter41() {return(getStopOperand(41));}
	public AdcDataOperand getStopParameter42() {return(getStopOperand(42));}
	public AdcDataOperand getStopParameter43() {return(getStopOperand(43));}
	public AdcDataOperand getStopParameter44() {return(getStopOperand(44));}
	public AdcDataOperand getStopParameter45() {return(getStopOperand(45));}

	
	/*
	 * 	----------------------------------------------------
	 *  Flags for each run parameter.
	 * 	----------------------------------------------------
	 */
	@Override
	protected void initRunParamFlags() {
		// Keys are the run indexes 0 to 28. Each put creates its own six-element array, so no two
		// indexes share an array and later changes to one index's flags leave the others as they
		// are. Every row here sets only the last element to true.
		HashMap<Integer, boolean[]> pm = new HashMap<Integer, boolean[]>();
		pm.put(0, new boolean[]{false, false, false, false, false, true});
		pm.put(1, new boolean[]{false, false, false, false, false, true});
		pm.put(2, new boolean[]{false, false, false, false, false, true});
		pm.put(3, new boolean[]{false, false, false, false, false, true});
		pm.put(4, new boolean[]{false, false, false, false, false, true});
		pm.put(5, new boolean[]{false, false, false, false, false, true});
		pm.put(6, new boolean[]{false, false, false, false, false, true});
		pm.put(7, new boolean[]{false, false, false, false, false, true});
		pm.put(8, new boolean[]{false, false, false, false, false, true});
		pm.put(9, new boolean[]{false, false, false, false, false, true});
		pm.put(10, new boolean[]{false, false, false, false, false, true});
		pm.put(11, new boolean[]{false, false, false, false, false, true});
		pm.put(12, new boolean[]{false, false, false, false, false, true});
		pm.put(13, new boolean[]{false, false, false, false, false, true});
		pm.put(14, new boolean[]{false, false, false, false, false, true});
		pm.put(15, new boolean[]{false, false, false, false, false, true});
		pm.put(16, new boolean[]{false, false, false, false, false, true});
		pm.put(17, new boolean[]{false, false, false, false, false, true});
		pm.put(18, new boolean[]{false, false, false, false, false, true});
		pm.put(19, new boolean[]{false, false, false, false, false, true});
		pm.put(20, new boolean[]{false, false, false, false, false, true});
		pm.put(21, new boolean[]{false, false, false, false, false, true});
		pm.put(22, new boolean[]{false, false, false, false, false, true});
		pm.put(23, new boolean[]{false, false, false, false, false, true});
		pm.put(24, new boolean[]{false, false, false, false, false, true});
		pm.put(25, new boolean[]{false, false, false, false, false, true});
		pm.put(26, new boolean[]{false, false, false, false, false, true});
		pm.put(27, new boolean[]{false, false, false, false, false, true});
		pm.put(28, new boolean[]{false, false, false, false, false, true});
		
		// Passes the finished map to the base class. The constructor calls this once per instance;
		// another call would pass the base class a freshly built map of the same contents.
		setRunParamFlags(pm);
	}

		
	/*
	 * 	----------------------------------------------------
	 *  Parameter numbers of the run parameters
	 * 	----------------------------------------------------
	 */
	@Override
	public Vector<String> getRunParamValues() {
		// Builds a new Vector on each call, so a caller may change the returned list without
		// affecting later calls. Order carries the meaning: position n holds the parameter number
		// of run operand n.
		Vector<String> list = new Vector<String>();
		list.add("P12.05");
		list.add("P12.06");
		list.add("P12.08");
		list.add("P12.09");
		list.add("P12.11");
		list.add("P12.12");
		list.add("P12.23");
		list.add("P12.24");
		list.add("P12.25");
		list.add("P12.26");
		list.add("P12.37");
		list.add("P12.39");
		list.add("P12.41");
		// Position 13 holds P12.45, matching the name Pre Strt Acc Time at position 13 of
		// getRunItemValues and the operand from getRunParameter13.
		list.add("P12.45");
		list.add("P12.56");
		list.add("P12.58");
		list.add("P12.59");
		list.add("P12.60");
		list.add("P12.61");
		list.add("P12.62");
		list.add("P12.63");
		list.add("P12.67");
		list.add("P12.71");
		list.add("P12.72");
		list.add("P12.73");
		list.add("P12.74");
		list.add("P12.75");
		list.add("P12.76");
		// Last of 29 entries. None of the numbers in this list appears in the stop list, so each
		// P12 number belongs to at most one side of the group.
		list.add("P12.77");
		
		return(list);
	}

	
	/*
	 * 	----------------------------------------------------
	 *  Display names of the run parameters
	 * 	----------------------------------------------------
	 */
	@Override
	public Vector<String> getRunItemValues() {
		// Display names run parallel to getRunParamValues, entry for entry. Adding or removing a
		// name here without the matching number shifts every later label onto the wrong parameter,
		// for example moving Tension Set off P12.56.
		Vector<String> list = new Vector<String>();
		list.add("PID Tens SP");
		list.add("PID Fbk Source");
		list.add("P Gain of PID");
		list.add("I Gain of PID");
		list.add("P2 Gain of PID");
		list.add("I2 Gain of PID");
		list.add("Current Line Spd");
		list.add("Line Spd LP Filt");
		list.add("Line Spd Acc Time");
		list.add("Line Spd Dec Time");
		list.add("Reel Dia Filt Time");
		list.add("Diam Calc Delay");
		list.add("Min Reel Calc Freq");
		list.add("Pre Strt Acc Time");
		list.add("Tension Set");
		list.add("Zero Spd Ten SP");
		list.add("Zero Spd Ten Cut");
		list.add("Friq Trq Comp");
		list.add("Mtrl Intria Comp");
		list.add("Intria Acc Comp");
		list.add("Intria Comp Time");
		list.add("Tens Taper Val");
		list.add("Taper Value 1");
		list.add("Taper Value 2");
		list.add("Pre Drv Freq Gn");
		list.add("Pre Drv Acc Time");
		list.add("Pre Drv Dec Time");
		list.add("Spd Lim Gn Time");
		list.add("Tension Ctrl Bit");
		
		return(list);
	}

	
	/*
	 * 	----------------------------------------------------
	 * 	Flags for each stop parameter.
	 * 	----------------------------------------------------
	 */
	@Override
	protected void initStopParamFlags() {
		// Same layout as the run flags, keyed 0 to 45. Each index again gets its own array with
		// only the last element set to true.
		HashMap<Integer, boolean[]> pm = new HashMap<Integer, boolean[]>();
		pm.put(0, new boolean[]{false, false, false, false, false, true});	//Tension Control Enable
		pm.put(1, new boolean[]{false, false, false, false, false, true});	//Reeling Mode
		pm.put(2, new boolean[]{false, false, false, false, false, true});	//Mechanical GEAR A
		pm.put(3, new boolean[]{false, false, false, false, false, true});	//Mechanical GEAR B
		pm.put(4, new boolean[]{false, false, false, false, false, true});	//PID Ref
		pm.put(5, new boolean[]{false, false, false, false, false, true});	//PID Auto Tune
		pm.put(6, new boolean[]{false, false, false, false, false, true});	//PID  Output Direction
		pm.put(7, new boolean[]{false, false, false, false, false, true});	//PID Positive Output Limit
		pm.put(8, new boolean[]{false, false, false, false, false, true});	//PID Negative Output Limit
		pm.put(9, new boolean[]{false, false, false, false, false, true});	//PID Feedback Upper Limit
		pm.put(10, new boolean[]{false, false, false, false, false, true});	//PID Feedback Lower Limit
		pm.put(11, new boolean[]{false, false, false, false, false, true});	//Line Speed Selection
		pm.put(12, new boolean[]{false, false, false, false, false, true});	//Max Line Speed
		pm.put(13, new boolean[]{false, false, false, false, false, true});	//Min Line Spped
		pm.put(14, new boolean[]{false, false, false, false, false, true});	//Pulse Per Meter
		pm.put(15, new boolean[]{false, false, false, false, false, true});	//Reel Diameter Source
		pm.put(16, new boolean[]{false, false, false, false, false, true});	//Maximum Reel Diameter
		pm.put(17, new boolean[]{false, false, false, false, false, true});	//Empty Reel Diameter
		pm.put(18, new boolean[]{false, false, false, false, false, true});	//Initial Reel Diamter Source
		pm.put(19, new boolean[]{false, false, false, false, false, true});	//Initial Reel Diamter 0
		pm.put(20, new boolean[]{false, false, false, false, false, true});	//Initial Reel Diamter 1
		pm.put(21, new boolean[]{false, false, false, false, false, true});	//Initial Reel Diamter 2
		pm.put(22, new boolean[]{false, false, false, false, false, true});	//Pulse Per Revolution
		pm.put(23, new boolean[]{false, false, false, false, false, true});	//Revolutions Per layer
		pm.put(24, new boolean[]{false, false, false, false, false, true});	//Material Thickness
		pm.put(25, new boolean[]{false, false, false, false, false, true});	//Reel Diamter Compensation On Off
		pm.put(26, new boolean[]{false, false, false, false, false, true});	//Pre Start Mode
		pm.put(27, new boolean[]{false, false, false, false, false, true});	//Pid Enable Level
		pm.put(28, new boolean[]{false, false, false, false, false, true});	//Pre Start Freq
		pm.put(29, new boolean[]{false, false, false, false, false, true});	//Broken Belt Select
		pm.put(30, new boolean[]{false, false, false, false, false, true});	//Broken Belt Low Limit
		pm.put(31, new boolean[]{false, false, false, false, false, true});	//Broken Belt Detect Error
		pm.put(32, new boolean[]{false, false, false, false, false, true});	//Broken Belt Time
		pm.put(33, new boolean[]{false, false, false, false, false, true});	//Pid Feed Back Error Level
		pm.put(34, new boolean[]{false, false, false, false, false, true});	//Pid Feed Back Error Time
		pm.put(35, new boolean[]{false, false, false, false, false, true});	//Pid Feed Back Error Action
		pm.put(36, new boolean[]{false, false, false, false, false, true});	//PID Output Limit Gain
		pm.put(37, new boolean[]{false, false, false, false, false, true});	//Tesion Setpoint Source
		pm.put(38, new boolean[]{false, false, false, false, false, true});	//Maximum Tension
		pm.put(39, new boolean[]{false, false, false, false, false, true});	//Select Tension Setpoint to Zero
		pm.put(40, new boolean[]{false, false, false, false, false, true});	//Inertial Comp on Decel
		pm.put(41, new boolean[]{false, false, false, false, false, true});	//Taper Curve Select
		pm.put(42, new boolean[]{false, false, false, false, false, true});	//Taper Source Select
		pm.put(43, new boolean[]{false, false, false, false, false, true});	//Tension Taper Comp
		pm.put(44, new boolean[]{false, false, false, false, false, true});	//Taper Reel Diameter 1
		pm.put(45, new boolean[]{false, false, false, false, false, true});	//Taper Reel Diameter 2

		// Installs the stop map through the base setter, after the run flags, because the
		// constructor calls the two init methods in that order.
		setStopParamFlags(pm);
	}
	
	
	/*
	 * 	----------------------------------------------------
	 *  Parameter numbers of the stop parameters
	 * 	----------------------------------------------------
	 */
	@Override
	public Vector<String> getStopParamValues() {
		// Built fresh on each call. Position n is the number of stop operand n, so P12.00 is index
		// 0 and P12.70 is index 45.
		Vector<String> list = new Vector<String>();
		list.add("P12.00");	//Tension Control Enable
		list.add("P12.01");	//Reeling Mode 
		list.add("P12.02");	//Mechanical GEAR A
		list.add("P12.03");	//Mechanical GEAR B
		list.add("P12.04");	//PID Ref
		// Numbers ascend but are not contiguous: P12.05 and P12.06 belong to the run list and are
		// skipped here, so index 5 is P12.07, not P12.05.
		list.add("P12.07");	//PID Auto Tune
		list.add("P12.14");	//PID  Output Direction
		list.add("P12.15");	//PID Positive Output Limit
		list.add("P12.16");	//PID Negative Output Limit
		list.add("P12.17");	//PID Feedback Upper Limit
		list.add("P12.18");	//PID Feedback Lower Limit
		list.add("P12.19");	//Line Speed Selection
		list.add("P12.20");	//Max Line Speed
		list.add("P12.21");	//Min Line Spped
		list.add("P12.22");	//Pulse Per Meter
		list.add("P12.27");	//Reel Diameter Source
		list.add("P12.28");	//Maximum Reel Diameter
		list.add("P12.29");	//Empty Reel Diameter
		list.add("P12.30");	//Initial Reel Diamter Source
		list.add("P12.31");	//Initial Reel Diamter 0
		list.add("P12.32");	//Initial Reel Diamter 1
		list.add("P12.33");	//Initial Reel Diamter 2
		list.add("P12.34");	//Pulse Per Revolution
		list.add("P12.35");	//Revolutions Per layer
		list.add("P12.36");	//Material Thickness
		list.add("P12.38");	//Reel Diamter Compensation On Off
		list.add("P12.42");	//Pre Start Mode
		list.add("P12.43");	//Pid Enable Level
		list.add("P12.44");	//Pre Start Freq
		list.add("P12.46");	//Broken Belt Select
		list.add("P12.47");	//Broken Belt Low Limit
		list.add("P12.48");	//Broken Belt Detect Error
		list.add("P12.49");	//Broken Belt Time
		list.add("P12.50");	//Pid Feed Back Error Level
		list.add("P12.51");	//Pid Feed Back Error Time
		list.add("P12.52");	//Pid Feed Back Error Action
		list.add("P12.53");	//PID Output Limit Gain
		list.add("P12.54");	//Tesion Setpoint Source
		list.add("P12.55");	//Maximum Tension
		list.add("P12.57");	//Select Tension Setpoint to Zero
		list.add("P12.64");	//Inertial Comp on Decel
		list.add("P12.65");	//Taper Curve Select
		list.add("P12.66");	//Taper Source Select
		list.add("P12.68");	//Tension Taper Comp
		list.add("P12.69");	//Taper Reel Diameter 1
		list.add("P12.70");	//Taper Reel Diameter 2

		return(list);
	}

	
	/*
	 * 	----------------------------------------------------
	 *  Display names of the stop parameters
	 * 	----------------------------------------------------
	 */
	@Override
	public Vector<String> getStopItemValues() {
		// Short labels in the same order as getStopParamValues; index 39, for example, is P12.57
		// there and Sel Ten Set Z here. Like the other builders, this returns a new Vector per
		// call.
		Vector<String> list = new Vector<String>();
		list.add("Tension Ctrl");
		list.add("Reeling Mode");
		list.add("Mech Gear A");
		list.add("Mech Gear B");
		list.add("PID Ref");
		list.add("PID Auto Tune");
		list.add("PID Output Dir");
		list.add("PID Pos Out Lim");
		list.add("PID Neg Out Lim");
		list.add("PID Fbk Up Lim");
		list.add("PID Fbk Low Lim");
		list.add("Select Line Spd");
		list.add("Max Line Speed");
		list.add("Min Line Speed");
		list.add("Pulses Per Meter");
		list.add("Reel Diam Src");
		list.add("Max Reel Diam.");
		list.add("Emp Reel Diam.");
		list.add("Init Reel Dia Src");
		list.add("Init Reel Diam. 0");
		list.add("Init Reel Diam. 1");
		list.add("Init Reel Diam. 2");
		list.add("Pulses Per Rev");
		list.add("Revs Per Layer");
		list.add("Mtrl Thickness");
		list.add("Reel Diam Comp");
		list.add("Pre Strt Mode");
		list.add("PID Enable Level");
		list.add("Pre Strt Freq");
		list.add("Broken Belt Sel");
		list.add("Broken Belt Low Lim");
		list.add("Broken Belt Det Err");
		list.add("Broken Belt Time");
		list.add("PID Fbk Err Level");
		list.add("PID Fbk Err Time");
		list.add("PID Fbk Err Act");
		list.add("PID Out Lim Gain");
		list.add("Tension SP Src");
		list.add("Maximum Tension");
		list.add("Sel Ten Set Z");
		list.add("Intria Dec Comp");
		list.add("Ten Taper Crv Sel");
		list.add("Ten Taper Src Sel");
		list.add("Tens Taper Comp");
		list.add("Taper Reel Diam 1");
		list.add("Taper Reel Diam 2");

		return(list);
	}

	
	/** 
	 * All run and stop data operands
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Run operands fill positions 0 to 28 and stop operands fill 29 to 74, 75 entries in all.
		// Stop index k sits at position 29 + k, so getStopParameter10 is element 39. Code that
		// pairs this list with the name or number lists must apply that offset.
		List<AdcDataOperand> data = new ArrayList<AdcDataOperand>();
		data.add(getRunParameter0());
		data.add(getRunParameter1());
		data.add(getRunParameter2());
		data.add(getRunParameter3());
		data.add(getRunParameter4());
		data.add(getRunParameter5());
		data.add(getRunParameter6());
		data.add(getRunParameter7());
		data.add(getRunParameter8());
		data.add(getRunParameter9());
		data.add(getRunParameter10());
		data.add(getRunParameter11());
		data.add(getRunParameter12());
		data.add(getRunParameter13());
		data.add(getRunParameter14());
		data.add(getRunParameter15());
		data.add(getRunParameter16());
		data.add(getRunParameter17());
		data.add(getRunParameter18());
		data.add(getRunParameter19());
		data.add(getRunParameter20());
		data.add(getRunParameter21());
		data.add(getRunParameter22());
		data.add(getRunParameter23());
		data.add(getRunParameter24());
		data.add(getRunParameter25());
		data.add(getRunParameter26());
		data.add(getRunParameter27());
		data.add(getRunParameter28());
		// Stop operands begin here at position 29, directly after run index 28, with no separator
		// entry between the two sides.
		data.add(getStopParameter0());
		data.add(getStopParameter1());
		data.add(getStopParameter2());
		data.add(getStopParameter3());
		data.add(getStopParameter4());
		data.add(getStopParameter5());
		data.add(getStopParameter6());
		data.add(getStopParameter7());
		data.add(getStopParameter8());
		data.add(getStopParameter9());
		data.add(getStopParameter10());
		data.add(getStopParameter11());
		data.add(getStopParameter12());
		data.add(getStopParameter13());
		data.add(getStopParameter14());
		data.add(getStopParameter15());
		data.add(getStopParameter16());
		data.add(getStopParameter17());
		data.add(getStopParameter18());
		data.add(getStopParameter19());
		data.add(getStopParameter20());
		data.add(getStopParameter21());
		data.add(getStopParameter22());
		data.add(getStopParameter23());
		data.add(getStopParameter24());
		data.add(getStopParameter25());
		data.add(getStopParameter26());
		data.add(getStopParameter27());
		data.add(getStopParameter28());
		data.add(getStopParameter29());
		data.add(getStopParameter30());
		data.add(getStopParameter31());
		data.add(getStopParameter32());
		data.add(getStopParameter33());
		data.add(getStopParameter34());
		data.add(getStopParameter35());
		data.add(getStopParameter36());
		data.add(getStopParameter37());
		data.add(getStopParameter38());
		data.add(getStopParameter39());
		data.add(getStopParameter40());
		data.add(getStopParameter41());
		data.add(getStopParameter42());
		data.add(getStopParameter43());
		data.add(getStopParameter44());
		data.add(getStopParameter45());
		
		// The list is new on each call, but its elements are whatever the base getters return for
		// each slot.
		return(data);
	}

	
	
	/**
	 * CLONE
	 */
	@Override
	public Object clone() {
		// Builds a fresh instance with the same drive type, which runs the constructor and so
		// installs both flag maps. It then passes that instance to copy so it is filled from this
		// object, and returns whatever copy returns as the clone.
		return(copy(new AdcGsTensionWriteData(getDriveType())));
	}
	
	
	//	-------------------------------------------
	//	COMMON PROPERTIES
	//	-------------------------------------------
	/** COPY */
	@Override
	public Object copy(Object obj) {
		// Delegates entirely to the base copy with the given target object and returns its result
		// unchanged. No state of its own is copied here.
		return(super.copy(obj));
	}
	
	/** Maximum number of rows, the number of stop parameters */
	public int getMaxRows() {
		// Rows are sized by the stop count, 46, not by the 29 run parameters or the 75 combined
		// operands. This matches the stop-only item and parameter accessors below.
		return(stopParamCount());
	}
	
	//	Accessors for Stop Data Elements only
	public Vector<String> getItemValues() {return(getStopItemValues());}
	/**
	 * Like getItemValues, this returns only the stop side. Run parameter numbers are reachable
	 * only through getRunParamValues.
	 */
	public Vector<String> getParamValues() {return(getStopParamValues());}

	
	/** GET */
	@XmlElement
	@XmlJavaTypeAdapter(value=ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		// Always returns null, whatever stop tags were set. Values given to setTagValues are
		// stored on the stop side and are not read back through this getter.
		return(null);
	}

	/** SET */
	public void setTagValues(Vector<AdcDataOperand> v) {
		// Sends the whole vector to the stop tags; none of its elements reach the run operands.
		setStopTagValues(v);	//Only Stop tags supported
	}
	
}
