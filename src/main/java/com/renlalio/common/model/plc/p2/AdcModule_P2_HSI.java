/*
 * Holds a module option and two channel setups for a high-speed input module; init gives it the
 * default option and channels. setModOption stores the option and then runs initModOption.
 * Function names are found by scanning the option's input or output map for a point whose index
 * matches. getFeedbackDataOperands merges tags from the
 * module option and both channel setups, in that order.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcModule_P2_HSI extends AdcHighSpeedIoModule implements AdcP2Module, AdcHsInputModule {
	
	private AdcHsInputModuleOption modOption = null;
	private AdcHsInputChannelSetup ch1Setup = null;
	private AdcHsInputChannelSetup ch2Setup = null;
	
	@Override
	public void init() {
		setModOption(new AdcHsInputModuleOption());
		setCh1Setup(new AdcHsInputChannelSetup("CHAN-1"));
		setCh2Setup(new AdcHsInputChannelSetup("CHAN-2"));
		super.init();
	}

	@Override
	@XmlElement
	public AdcHsInputModuleOption getModOption(){
		return this.modOption;
	}

	@Override
	@XmlElement
	public AdcHsInputChannelSetup getCh1Setup() {
		return this.ch1Setup;
	}

	@Override
	@XmlElement
	public AdcHsInputChannelSetup getCh2Setup() {
		return this.ch2Setup;
	}	
	
	@Override
	public void setModOption(AdcHsInputModuleOption modOption) {
		this.modOption = modOption;
		// The field is assigned first, so initModOption works on the new option.
		this.initModOption();
	}
	@Override
	public void setCh1Setup(AdcHsInputChannelSetup channel1Setup) {
		ch1Setup = channel1Setup;
	}
	@Override
	public void setCh2Setup(AdcHsInputChannelSetup channel2Setup) {
		ch2Setup = channel2Setup;
	}
	
	@Override
    public int getChannel1ZInputFunctionId() {
            return 105;
    }

	@Override
    public int getChannel2ZInputFunctionId() {
            return 106;
    }

	@Override
    public ArrayList<Vector<Integer>> getAvailableGSOutputs(){
            return getGSOutputs();
    }

	@Override
    public ArrayList<Vector<Integer>> getAvailableRegisters(){
		return getRegisters();	
    }
	
	@Override
	public String getModuleFunctionName(int channel, int function){
		String funcName = "";
		
		// Without a module option, every lookup gives an empty name.
		if( this.modOption == null )
			return funcName;

		funcName = getFunctionName(this.modOption, channel, function);
		
		return funcName;
	}
	@Override
	public String getFunctionName( AdcHsModuleOption option, int channel, int function )	{
		
		String funcName = "";
		HashMap<Integer, HsIoStatusPoint> functions = null;
		
		// Channel 0 looks up input options, channel 1 output options
		if( option != null ){
			// A channel other than 0 or 1 leaves functions null, and the method returns an empty
			// string.
			if( channel == 0 ){
				functions = option.getAllInputOptions();
			}
			else if( channel == 1 ){
				functions = option.getAllOutputOptions();
			}
		}
		
		if( functions != null ){
			// The match is on the point's getIndex(), not on the map key. For example, function 3
			// finds whichever point reports index 3. The first match wins, and HashMap iteration
			// order is not fixed.
			for(Integer key : functions.keySet()){
				HsIoStatusPoint point = functions.get(key);
				if(point.getIndex() == function){
					funcName = point.getPointName();
					break;
				}
			}
		}
		
		return funcName;
	}

	@Override
	public List<AdcDataOperand> getFeedbackDataOperands() {
		// Builds a new list, so adding the channel tags never touches the option's own tag
		// collection. modOption, ch1Setup and ch2Setup must all be set.
		List<AdcDataOperand> feedbackVars = new ArrayList<AdcDataOperand>(this.modOption.getTags());
		
		// Append tags from channel setup
		feedbackVars.addAll(this.ch1Setup.getFeedbackDataOperands());
		feedbackVars.addAll(this.ch2Setup.getFeedbackDataOperands());
		return feedbackVars;
	}
	
	@Override
	public String toString() {
		return "AdcModule_P2_HSI::" + super.toString() + ", modOption=" + getModOption() + 
				", ch1Setup=" + getCh1Setup() + ", ch2Setup=" + getCh2Setup();
	}
}
