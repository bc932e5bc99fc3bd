/*
 * Models the STMR simple-timer instruction as a function block. It holds a start/stop flag,
 * preset, current and done operands, an on/off delay mode and a time base. Getters pass the
 * operands through operandOrDefault. clone and copy duplicate the state, and getLabeledAttributes
 * lists the timer's settings. The TimeBase enum supplies display labels and an integer option
 * code.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_STMR extends AdcFunctionBlock {
	//--------------------------------------------------------------------------
	public AdcInst_STMR() {}
	//--------------------------------------------------------------------------
	public AdcInst_STMR(String name) { super(name); }
	
	//--------------------------------------------------------------------------
	public static AdcInst_STMR DefaultInstance() {
		return new AdcInst_STMR("Simple Timer");
	}
	
	// fields
	//--------------------------------------------------------------------------
	public enum TimeBase {
		second("sec"),
		deciSecond(".1 sec"),
		centiSecond(".01 sec"),
		milliSecond(".001 sec");
		
		private String label;
		private TimeBase(String label) {
			this.label = label;
		}
		
		@Override
		public String toString() {
			return label;
		}
	}
	
	private boolean startStop;
	private AdcDataOperand doneBit = null;
	private AdcDataOperand presetValue = null;
	private AdcDataOperand currentValue = null;
	/**
	 * Only 0 and 1 have meaning in getDelaySettingText; other values are stored without any check.
	 */
	private int delaySetting = 0; //0 = On Delay; 1 = Off Delay
	/**
	 * Never null: it starts at centiSecond, and setTimeBase ignores null. The switch, ordinal and
	 * toString calls rely on this.
	 */
	private TimeBase timeBase = TimeBase.centiSecond;
	
	// getters / setters
	//--------------------------------------------------------------------------
	public @XmlElement boolean getStartStop() { return startStop; }
	public @XmlElement AdcDataOperand getDoneBit() { return validateOperand(doneBit); }
	public @XmlElement AdcDataOperand getPresetValue() { return validateOperand(presetValue); }
	public @XmlElement AdcDataOperand getCurrentValue() { return validateOperand(currentValue); }
	public @XmlElement int getDelaySetting() { return delaySetting; }
	public @XmlElement TimeBase getTimeBase() { return timeBase; }
	/**
	 * Maps second to 0 through milliSecond to 3, which matches the enum's declaration order. The
	 * starting 2 is only kept if no case matches.
	 */
	public int getTimeBaseOption() {
		int tb = 2;
		
		switch(timeBase){
			case second:				tb = 0;	break;
			case deciSecond:		tb = 1;	break;
			case centiSecond:		tb = 2;	break;
			case milliSecond:		tb = 3;	break;
		}
		
		return tb;
	}
	public void setStartStop(boolean p) { startStop = p; }
	public void setDoneBit(AdcDataOperand p) { doneBit = p; }
	public void setPresetValue(AdcDataOperand p) { presetValue = p; }
	public void setCurrentValue(AdcDataOperand p) { currentValue = p; }
	public void setDelaySetting(int i) { delaySetting = i; }
	/**
	 * A null argument leaves the current time base unchanged rather than clearing it.
	 */
	public void setTimeBase(TimeBase b) {
		if (b != null)
			timeBase = b;
	}
	
	/**
	 * Depends on declaration order, so reordering the enum constants changes this number and
	 * breaks its agreement with getTimeBaseOption.
	 */
	public int getTimeBaseValue(){	return timeBase.ordinal(); }
	/**
	 * For example, 1 gives "Off Delay", while an unmapped value such as 5 gives an empty string.
	 */
	public String getDelaySettingText(){
		String s = "";
		
		switch(delaySetting){
			case 0:	s = "On Delay";		break;
			case 1:	s = "Off Delay";	break;
			
		}
		
		return s;
	}

	// clone and copy
	//--------------------------------------------------------------------------
	public Object clone() {
		AdcInst_STMR dup = new AdcInst_STMR();
		return copy(dup);
	}
	//--------------------------------------------------------------------------
	public Object copy(Object inst) {
		// The raw fields are copied, not the operandOrDefault results, so a null operand stays
		// null in the copy. timeBase is shared because enum constants are singletons.
		if (inst instanceof AdcInst_STMR) {
			AdcInst_STMR stmr = (AdcInst_STMR) inst;
			stmr.currentValue = (AdcDataOperand) (currentValue != null ? currentValue.clone() : null);
			stmr.presetValue = (AdcDataOperand) (presetValue != null ? presetValue.clone() : null);
			stmr.startStop = startStop;
			stmr.doneBit = (AdcDataOperand) (doneBit != null ? doneBit.clone() : null);
			stmr.delaySetting = delaySetting;
			stmr.timeBase = timeBase;
		}
		return super.copy(inst);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(	Arrays.asList("Preset Value"),
								Arrays.asList(getPresetValue()));
	}

	//--------------------------------------------------------------------------
	public String getInstructionName() { return "STMR"; }
	public String generateCode() {
		return "STMR";
	}
	
	//--------------------------------------------------------------------------
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_STMR::");
		sb.append(super.toString());
		return sb.toString();
	}

	//--------------------------------------------------------------------------
	public AdcDataOperand[] getStatusOperands() {
		// Order is preset, current, then done; callers indexing the array rely on it.
		return new AdcDataOperand[] {
				getPresetValue(),
				getCurrentValue(),
				getDoneBit()
		};
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		
		attributes.add("Preset Value", getPresetValue());
		attributes.add("Delay Type", getDelaySettingText());
		attributes.add("Current Value", getCurrentValue());
		attributes.add("Done", getDoneBit());
		attributes.add("Time Base", getTimeBase().toString());
		
		return attributes;
	}
}
