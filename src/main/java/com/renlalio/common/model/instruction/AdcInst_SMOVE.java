/*
 * Holds the settings of one SMOVE motion instruction as a model object that JAXB writes and reads
 * through its annotated getters and the matching setters. Boolean flags and integer codes choose
 * which features the move uses, while AdcDataOperand fields hold the velocity, target,
 * registration, status and preset values. The text methods turn those codes into labels, and
 * getLabeledAttributes uses them to build a display list that shows only the rows the active flags
 * switch on. copy fills another instance field by field and then hands it to the base class, while
 * getStatusOperands and getTunableOperands gather operands in fixed orders for other code.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.IoPointHelper;
import unnamed.FirmwareFeatures;

/***
 * This is the model version of the SMOVE instruction. It's constant
 * options and the operand version of the user input options. It extends the AdcFunctionBlock class.
 *  
 * 
 */
public class AdcInst_SMOVE extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsOutputNameInstruction
{
	private boolean enable = false; // enable on off
	
	/**
	 * When true, getLabeledAttributes adds the Jerk operand row right after the "Use Jerk" row.
	 */
	private boolean sCurveOpt = false;  //detail s curve enable on off
    /**
     * Gates the whole registration block of getLabeledAttributes: input, edge, event count, delay,
     * store position and output action rows.
     */
    private boolean enableRegSetupOpt = false;
    private boolean turnOnOutputOpt = false;
    private boolean decelToStopOpt = false;
    private boolean captureStoreCurrPosOpt = false;
    /**
     * Read only inside the registration block, so its delay row appears only when
     * enableRegSetupOpt is also true.
     */
    private boolean enableRegDelay = false;
    
    //presets
    private boolean enablePrstOpt = false;
	/**
	 * Read only inside the preset section, so preset 2 rows need the AMC feature and enablePrstOpt
	 * as well as this flag.
	 */
	private boolean enablePrst2Opt = false;
    
    
    /**
     * The value 1 means relative addressing and also brings in the Direction row; every other
     * value is shown as absolute.
     */
    private int addressingOpt = 0;
    /**
     * Index into prst1PositionTypeNames (0, 1 or 2); getPrst1PositionTypeText gives "" for any
     * other value.
     */
    private int prst1PositionOpt = 0; //PRST1 POSITION TYPE
    private int prst2PositionOpt = 0; //PRST2 POSITION TYPE
    /**
     * Starts at -1 rather than 0; getDirectionOptText hands the raw value to IoPointHelper for its
     * label.
     */
    private int directionOpt = -1;
    /**
     * 0 is shown as "Immediate Stop"; every other value as "Stop at Maximum Decel Rate".
     */
    private int stopOpt = 0;
    
    private int sCurvePerc = 0;
    private int decelRate = 0;    
    private int channelNbr = 0;
    /**
     * Codes 2 and 3 are the pulse actions, the only ones for which the Output Pulse Time row is
     * shown.
     */
    private int outputType = 0;
    private int prst2OutputType = 0;
    private int prst1OutputType = 0; //action for preset 1 
    /**
     * 0 reads as a rising edge; any other value reads as falling.
     */
    private int inputEdge = 0;
    /**
     * Point index on the input side of moduleName, turned into both a label and a status operand
     * together with that module name.
     */
    private int regInput = 0;
    /**
     * Point index on the output side of moduleName, used the same way for the output label and the
     * output status operand.
     */
    private int turnOnOutput = 0;
    private int turnOnPrst2Output = 0;
    private int turnOnPrst1Output = 0; //OUTPUT DESIGNATION FOR PRESET

    /**
     * Starts as an empty string, unlike the other text fields, which start null.
     */
    private String moduleName = "";
    private String channelName = null;
    
    // The non-behaving data operands
    private String captureStoreTag = null;
	private String spareText1 = null;
	private String spareText2 = null;
	private String spareText3 = null;
	private String spareText4 = null;
	private String spareText5 = null;
    private String udiModuleName = null;
    /**
     * Expected in a dotted "module.channel" form; getUdiChannelDisplayName returns the piece after
     * the first dot, up to any next dot.
     */
    private String udiChannelName = null;
    
    // The activity operands
    private AdcDataOperand velocity = null;
    private AdcDataOperand acceleration = null;
    private AdcDataOperand deceleration = null;
    private AdcDataOperand target = null;
    private AdcDataOperand delayRegAction = null;
    private AdcDataOperand outputPulseTime = null;
    /**
     * Reached through getDecelToStop and setDecelToStop, whose names differ from the field name.
     */
    private AdcDataOperand decelToStopOperand = null;
    
    // The status operands
    private AdcDataOperand moveStatus = null;
    /**
     * Listed among both the tunable and the status operands, but shown in the labels only when
     * sCurveOpt is true.
     */
    private AdcDataOperand jerkRate = null;
    private AdcDataOperand capturePosition = null;
    private AdcDataOperand eventCount = null;
    private AdcDataOperand inProgressBit = null;
    private AdcDataOperand completeBit = null;
    
    /**
     * Operand for preset 1's position value; getLabeledAttributes shows it as preset 1's Target
     * row.
     */
    private AdcDataOperand prst1TagChooser = null;
    private AdcDataOperand prst1OutputPulseTime = null;
    
    private AdcDataOperand prst2TagChooser = null;
    private AdcDataOperand prst2OutputPulseTime = null;
      
    /* Preset 1 Position Types*/
    public static final String[] prst1PositionTypeNames = {"Absolute Position", "Percentage of Move", "Relative Distance"};
    
    /* Preset 2 Position Types*/
    public static final String[] prst2PositionTypeNames = {"Absolute Position", "Percentage of Move", "Relative Distance from First Preset"};

    /**
     * Entry i here matches entry i of both position name arrays, so all three must keep the same
     * length and order.
     */
    public static final Integer[] positionTypeIndices = {0,1,2};
    
    /**
     * Constructor
     */
    public AdcInst_SMOVE()
    {
        // Leaves every field at its declared default; naming is left to the base class.
        super();
    }

    /**
     * Passes the name to the base constructor; all option fields keep their declared defaults.
     */
    public AdcInst_SMOVE(String nameIn)
    {
        super(nameIn);
    }

    /***
     * Default instance, sets name of inst
     * 
     * @return
     */
    public static AdcInst_SMOVE DefaultInstance()
    {
        // Only the name is preset; the result has every flag off and every operand null.
        return new AdcInst_SMOVE("Simple Move");
    }

/*jaxb stuff section------------------------------------------------------------------*/
	
	@XmlElement
    public boolean getEnable() {
		return enable;
	}

    @XmlElement
    public int getAddressingOpt() {
		return addressingOpt;
	}

    public String getAddressingOptText()
    {
        // Starting from "Absolute" means only the value 1 switches the text; 0, 2 or -1 all read
        // "Absolute".
        String ret = "Absolute";
        if (getAddressingOpt() == 1)
        {
            ret = "Relative";
        }
        return ret;
    }
    
    public String getPrst1PositionTypeText(int type)
    {
        String ret = "";
        
        // Gives the same strings as prst1PositionTypeNames for 0 to 2 and "" for anything else,
        // e.g. 5 gives "".
        switch (type) // Position type
        {
        case 0: // Absolute
            ret = "Absolute Position";
            break;
        case 1:
            ret = "Percentage of Move";
            break;
        case 2:
        	ret = "Relative Distance";
        	break;
            
        default:
        	break;
        
        }
        
        return ret;
    }
    
    public String getPrst2PositionTypeText(int type)
    {
        String ret = "";
        
        // Matches prst2PositionTypeNames, whose third entry differs from preset 1's; out-of-range
        // values give "".
        switch (type) // Position type
        {
        case 0: // Absolute
            ret = "Absolute Position";
            break;
        case 1:
            ret = "Percentage of Move";
            break;
        case 2:
        	ret = "Relative Distance from First Preset";
        	break;
            
        default:
        	break;
        
        }
        
        return ret;
    }
   
    @XmlElement
    public int getDirectionOpt() {
		return directionOpt;
	}
    
    public String getDirectionOptText()
    {
        // Label lookup is left to IoPointHelper, which receives directionOpt as stored, including
        // its -1 default.
        return IoPointHelper.getDirectionLabel(directionOpt);
    }

    public String getInputEdgeText()
    {
        // Only 0 reads "Rising"; 1, 2 or -1 all read "Falling".
        return getInputEdge() == 0 ? "Rising" : "Falling";
    }

	@XmlElement
    public int getStopOpt() {
		return stopOpt;
	}
	
	@XmlElement
    public int getOutputType() {
		return outputType;
	}
	
	@XmlElement
    public int getInputEdge() {
		return inputEdge;
	}
	
	@XmlElement
    public int getChannelNbr() {
		return channelNbr;
	}
	
	@XmlElement
    public int getSCurvePerc() {
		return sCurvePerc;
	}
	
	@XmlElement
    public int getDecelRate() {
		return decelRate;
	}
	
	@XmlElement
    public int getRegInput() {
		return regInput;
	}
	
	@XmlElement
    public int getTurnOnOutput() {
		return turnOnOutput;
	}
	
	public String getTurnOnOutputText() 
    {
		// The label depends on moduleName as well as the point index, so changing the module
		// changes the text for the same index.
		return IoPointHelper.getOutputPointLabel(getModuleName(), this.getTurnOnOutput());
	}
	
	public String getRegInputText() {
		return IoPointHelper.getInputPointLabel(getModuleName(), this.getRegInput());
	}

    @Override
    @XmlElement
    public String getModuleName()
    {
        return moduleName;
    }

    @Override
    @XmlElement
    public String getChannelName()
    {
    	return channelName;
        
    }
    
    @XmlElement
    public String getUdiModuleName()
    {
    	return udiModuleName;
        
    }
    
    @XmlElement
    public String getUdiChannelName()
    {
    	return udiChannelName;
        
    }

	@XmlElement
    public String getCaptureStoreTag()
    {
    	return captureStoreTag;
    }
	
	@XmlElement
    public boolean getSCurveOpt() {
		return sCurveOpt;
	}

	@XmlElement
    public boolean getTurnOnOutputOpt() {
		return turnOnOutputOpt;
	}

	@XmlElement
    public boolean getEnableRegDelay() {
		return enableRegDelay;
	}

	@XmlElement
    public boolean getDecelToStopOpt() {
		return decelToStopOpt;
	}

	@XmlElement
    public boolean getCaptureStoreCurrPosOpt() {
		return captureStoreCurrPosOpt;
	}

	@XmlElement
    public boolean getEnableRegSetupOpt() {
		return enableRegSetupOpt;
	}

	@XmlElement
    public AdcDataOperand getMoveStatus() {
		return moveStatus;
	}

	@XmlElement
    public AdcDataOperand getVelocity()
    {
        return velocity;
    }
	
	@XmlElement
    public AdcDataOperand getAcceleration()
    {
        return acceleration;
    }
	
	@XmlElement
    public AdcDataOperand getDeceleration()
    {
        return deceleration;
    }
	
	@XmlElement
    public AdcDataOperand getTarget()
    {
        return target;
    }
	
	@XmlElement
    public AdcDataOperand getDelayRegAction()
    {
        return delayRegAction;
    }
	
	@XmlElement
    public AdcDataOperand getOutputPulseTime()
    {
        return outputPulseTime;
    }
	
	@XmlElement
    public AdcDataOperand getDecelToStop() {
		return decelToStopOperand;
	}
	
	@XmlElement
    public AdcDataOperand getJerkRate() {
        return jerkRate;
    }
	
	@XmlElement
    public AdcDataOperand getCapturePosition() {
        return capturePosition;
    }
	
	@XmlElement
    public AdcDataOperand getEventCount() {
		return eventCount;
	}

	@XmlElement
    public AdcDataOperand getInProgressBit() {
		return inProgressBit;
	}

	@XmlElement
    public AdcDataOperand getCompleteBit() {
		return completeBit;
	}

	@XmlElement
	public boolean getEnablePrstOpt() {
		return enablePrstOpt;
	}
	
	@XmlElement
	public int getPrst1PositionOpt() {
		return prst1PositionOpt;
	}
	
	@XmlElement
	public AdcDataOperand getPrst1TagChooser() {
		return prst1TagChooser;
	}
	
	@XmlElement
	public int getTurnOnPrst1Output() {
		return turnOnPrst1Output;
	}
	
	@XmlElement
	public int getPrst1OutputType() {
		return prst1OutputType;
	}
	
	@XmlElement
	public AdcDataOperand getPrst1OutputPulseTime(){
		return prst1OutputPulseTime;
	}
	
	
	@XmlElement
	public boolean getEnablePrst2Opt() {
		return enablePrst2Opt;
	}

	@XmlElement
	public int getPrst2PositionOpt() {
		return prst2PositionOpt;
	}

	@XmlElement
	public AdcDataOperand getPrst2TagChooser() {
		return prst2TagChooser;
	}
	
	@XmlElement
	public int getTurnOnPrst2Output() {
		return turnOnPrst2Output;
	}
	
	@XmlElement
	public int getPrst2OutputType() {
		return prst2OutputType;
	}
	
	@XmlElement
	public AdcDataOperand getPrst2OutputPulseTime(){
		return prst2OutputPulseTime;
	}
	
	//not jaxb stuff section------------------------------------------------------------------------------
	

	public void setEnable(boolean enable) {
		// Setters make no range checks; any int code is stored as given, and the text methods
		// decide how out-of-range codes are shown.
		this.enable = enable;
	}
    
	
	public void setAddressingOpt(int addressingOpt) {
		this.addressingOpt = addressingOpt;
	}

	public void setDirectionOpt(int directionOpt) {
		this.directionOpt = directionOpt;
	}

	public void setOutputType(int outputType) {
		this.outputType = outputType;
	}

	public void setStopOpt(int stopOpt) {
		this.stopOpt = stopOpt;
	}

	public void setChannelNbr(int channelNbr) {
		this.channelNbr = channelNbr;
	}

	public void setSCurvePerc(int curvePerc) {
		sCurvePerc = curvePerc;
	}

	public void setDecelRate(int decelRate) {
		this.decelRate = decelRate;
	}

	public void setRegInput(int regInput) {
		this.regInput = regInput;
	}

	public void setInputEdge(int inputEdge) {
		this.inputEdge = inputEdge;
	}

	public void setTurnOnOutput(int turnOnOutput) {
		this.turnOnOutput = turnOnOutput;
	}

	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setUdiModuleName(String udiModuleName) {
		this.udiModuleName = udiModuleName;
	}


	public void setUdiChannelName(String udiChannelName) {
		this.udiChannelName = udiChannelName;
	}


	public void setCaptureStoreTag(String captureStoreTag) {
		this.captureStoreTag = captureStoreTag;
	}


	public void setSCurveOpt(boolean curveOpt) {
		sCurveOpt = curveOpt;
	}


	public void setTurnOnOutputOpt(boolean turnOnOutputOpt) {
		this.turnOnOutputOpt = turnOnOutputOpt;
	}


	public void setDecelToStopOpt(boolean decelToStopOpt) {
		this.decelToStopOpt = decelToStopOpt;
	}


	public void setEnableRegDelay(boolean enableRegDelay) {
		this.enableRegDelay = enableRegDelay;
	}


	public void setCaptureStoreCurrPosOpt(boolean captureStoreCurrPosOpt) {
		this.captureStoreCurrPosOpt = captureStoreCurrPosOpt;
	}


	public void setEnableRegSetupOpt(boolean enableRegSetupOpt) {
		this.enableRegSetupOpt = enableRegSetupOpt;
	}


	public void setMoveStatus(AdcDataOperand moveStatus) {
		this.moveStatus = moveStatus;
	}


	public void setVelocity(AdcDataOperand velocity) {
		this.velocity = velocity;
	}


	public void setAcceleration(AdcDataOperand acceleration) {
		this.acceleration = acceleration;
	}


	public void setDeceleration(AdcDataOperand deceleration) {
		this.deceleration = deceleration;
	}


	public void setTarget(AdcDataOperand target) {
		this.target = target;
	}


	public void setDelayRegAction(AdcDataOperand delayRegAction) {
		this.delayRegAction = delayRegAction;
	}


	public void setOutputPulseTime(AdcDataOperand outputPulseTime) {
		this.outputPulseTime = outputPulseTime;
	}


	public void setDecelToStop(AdcDataOperand decelToStopOperand) {
		this.decelToStopOperand = decelToStopOperand;
	}

	public void setJerkRate(AdcDataOperand operand) {
	    this.jerkRate = operand;
	}


	public void setCapturePosition(AdcDataOperand operand) {
	    capturePosition = operand;
	}
	
	public void setEventCount(AdcDataOperand eventCount) {
        this.eventCount = eventCount;
    }

	public void setInProgressBit(AdcDataOperand inProgressBit) {
		this.inProgressBit = inProgressBit;
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	public void setEnablePrstOpt(boolean enablePrstOpt) {
		this.enablePrstOpt = enablePrstOpt;
	}

	public void setPrst1PositionOpt(int prst1PositionOpt) {
		this.prst1PositionOpt = prst1PositionOpt;
	}
	
	public void setPrst1TagChooser(AdcDataOperand prst1TagChooser) {
		this.prst1TagChooser = prst1TagChooser;
	}
	
	public void setTurnOnPrst1Output(int turnOnPrst1Output) {
		this.turnOnPrst1Output = turnOnPrst1Output;
	}
	
	public void setPrst1OutputType(int prst1OutputType) {
		this.prst1OutputType = prst1OutputType;
	}
	
	public void setPrst1OutputPulseTime(AdcDataOperand prst1OutputPulseTime){
		this.prst1OutputPulseTime = prst1OutputPulseTime;
	}
	
	public void setEnablePrst2Opt(boolean enablePrst2Opt) {
		this.enablePrst2Opt = enablePrst2Opt;
	}
	
	public void setPrst2PositionOpt(int prst2PositionOpt) {
		this.prst2PositionOpt = prst2PositionOpt;
	}
	
	public void setPrst2TagChooser(AdcDataOperand prst2TagChooser) {
		this.prst2TagChooser = prst2TagChooser;
	}
	
	public void setTurnOnPrst2Output(int turnOnPrst2Output) {
		this.turnOnPrst2Output = turnOnPrst2Output;
	}
	
	public void setPrst2OutputType(int prst2OutputType) {
		this.prst2OutputType = prst2OutputType;
	}
	
	public void setPrst2OutputPulseTime(AdcDataOperand prst2OutputPulseTime){
		this.prst2OutputPulseTime = prst2OutputPulseTime;
	}
	/**
	 * The display name of the udi channel
	 * @return
	 */
	public String getUdiChannelDisplayName(){
		
		// A two-slot array lets the null branch still write index 1 without a bounds error.
		String arr[] = new String[2]; 		
		//arr[0] = module name
		//arr[1] = channel name
		
		if (getUdiChannelName() != null)
		{
			// split takes a regular expression, so the dot is escaped; "Mod.Chan" gives {"Mod",
			// "Chan"} and the method returns "Chan".
			arr  = getUdiChannelName().split("\\.");  //use a backslash and period to split the string
		}
		else
		{
			// For a null name the array stays two long, so the method returns "" rather than null.
			arr[1] = "";
		}
		
        // With no dot, split gives a single element and the whole name is returned; "Chan" stays
        // "Chan", and an empty name gives "".
        return arr.length > 1 ? arr[1] : getUdiChannelName() ;
	}
	
    /***
     * Get the pretty label of preset 2's output action based on the instruction's prst2OutputType
     * @return
     */
    public String getPreset2OutputAction()
    {
        //Hit the overloaded method
        return getPreset2OutputAction(getPrst2OutputType());
    }
    
    /***
     * Get the pretty text label of the Preset 2 output action based on the action int given
     * @param action
     * @return
     */
    public String getPreset2OutputAction(int action)
    {
        // Starting from "Not Enabled" means any code outside 0 to 3, such as -1 or 4, keeps that
        // label.
        String ret = "Not Enabled";
        
        switch (action)
        {
            case 0:
                ret = "Turn Off Output";
                break;
            case 1:
                ret = "Turn On Output";
                break;
            case 2:
                ret = "Pulse On Output";
                break;              
            case 3:
                ret = "Pulse Off Output";
                break;
        }
        return ret;
    }
    
    /*Clones and copies functions section ---------------------------------------------------------------*/
    
    @Override    
	public Object clone()
    {
        // Builds a fresh instance and lets copy fill it, so clone stays in step with copy whenever
        // fields are added there.
        return this.copy(new AdcInst_SMOVE());
    }

    @Override
    public Object copy(Object dest)
    {
        // For a destination of another type the SMOVE fields are skipped, but super.copy still
        // runs on it below.
        if (dest instanceof AdcInst_SMOVE)
        {
            AdcInst_SMOVE obj = (AdcInst_SMOVE) dest;
             
            obj.enable = this.enable;
             
            obj.sCurveOpt = this.sCurveOpt;
            obj.enableRegSetupOpt = this.enableRegSetupOpt;
            obj.turnOnOutputOpt = this.turnOnOutputOpt;
            obj.decelToStopOpt = this.decelToStopOpt;
            
            obj.enableRegDelay = this.enableRegDelay;
            obj.captureStoreCurrPosOpt = this.captureStoreCurrPosOpt;
            
            obj.enablePrstOpt = this.enablePrstOpt;
            obj.enablePrst2Opt = this.enablePrst2Opt;
            
            obj.addressingOpt = this.addressingOpt;
            obj.prst1PositionOpt = this.prst1PositionOpt;
            obj.prst2PositionOpt = this.prst2PositionOpt;
            obj.directionOpt = this.directionOpt;
            obj.stopOpt = this.stopOpt;
     
            obj.sCurvePerc = this.sCurvePerc;
            obj.decelRate = this.decelRate;
            obj.channelNbr = this.channelNbr;
            obj.outputType = this.outputType;
            obj.prst1OutputType = this.prst1OutputType;
            obj.prst2OutputType = this.prst2OutputType;
            obj.turnOnPrst1Output = this.turnOnPrst1Output;
            obj.turnOnPrst2Output = this.turnOnPrst2Output;
            
            obj.inputEdge = this.inputEdge;
            obj.regInput = this.regInput;
            obj.turnOnOutput = this.turnOnOutput;

            // Strings and primitive codes are assigned directly; both are immutable, so sharing
            // them is harmless.
            obj.moduleName = this.moduleName;
            obj.channelName = this.channelName;

            obj.captureStoreTag = this.captureStoreTag;
        	obj.spareText1 = this.spareText1;
        	obj.spareText2 = this.spareText2; 
        	obj.spareText3 = this.spareText3;
        	obj.spareText4 = this.spareText4;
        	obj.spareText5 = this.spareText5;
            obj.udiModuleName = this.udiModuleName;
            obj.udiChannelName = this.udiChannelName;

            // Each operand gets its own clone() result instead of the source's reference, and a
            // null operand stays null.
            obj.velocity = (AdcDataOperand)(this.velocity != null ?  this.velocity.clone() : null);
            obj.acceleration = (AdcDataOperand)(this.acceleration != null ?  this.acceleration.clone() : null);
            obj.deceleration = (AdcDataOperand)(this.deceleration != null ?  this.deceleration.clone() : null);
            obj.target = (AdcDataOperand)(this.target != null ?  this.target.clone() : null);
            obj.delayRegAction = (AdcDataOperand)(this.delayRegAction != null ?  this.delayRegAction.clone() : null);
            obj.outputPulseTime = (AdcDataOperand)(this.outputPulseTime != null ?  this.outputPulseTime.clone() : null);
            obj.decelToStopOperand = (AdcDataOperand)(this.decelToStopOperand != null ?  this.decelToStopOperand.clone() : null);
            obj.moveStatus = (AdcDataOperand)(this.moveStatus != null ?  this.moveStatus.clone() : null);
            obj.jerkRate = (AdcDataOperand)(this.jerkRate != null ? this.jerkRate.clone() : null);
            obj.capturePosition = (AdcDataOperand)(this.capturePosition != null ? this.capturePosition.clone() : null);
            obj.eventCount = (AdcDataOperand)(this.eventCount != null ? this.eventCount.clone() : null);
            obj.inProgressBit = (AdcDataOperand)(this.inProgressBit != null ? this.inProgressBit.clone() : null);
            obj.completeBit = (AdcDataOperand)(this.completeBit != null ? this.completeBit.clone() : null);
            
            obj.prst1TagChooser = (AdcDataOperand)(this.prst1TagChooser != null ? this.prst1TagChooser.clone() : null);
            obj.prst1OutputPulseTime = (AdcDataOperand)(this.prst1OutputPulseTime != null ? this.prst1OutputPulseTime.clone() : null);
            
            obj.prst2TagChooser = (AdcDataOperand)(this.prst2TagChooser != null ? this.prst2TagChooser.clone() : null);
            obj.prst2OutputPulseTime = (AdcDataOperand)(this.prst2OutputPulseTime != null ? this.prst2OutputPulseTime.clone() : null);
            
        }
        // Runs for every destination and supplies the return value, so base-class fields are
        // copied after the SMOVE fields.
        return super.copy(dest);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // Names and operands form two parallel lists of eight, entry i of one beside entry i of
        // the other, so both must change together.
        List<String> operandNames = Arrays.asList("Velocity", "Acceleration", "Deceleration", "Target",
                "Delay Registration Action by", "Output Pulse Time", "Decel to a Stop", "Jerk");

        // Operands may be null here, since no check is made before they are handed to
        // toTunableOperands.
        List<AdcDataOperand> operandValues = Arrays.asList(getVelocity(), getAcceleration(), getDeceleration(),
                getTarget(), getDelayRegAction(), getOutputPulseTime(), getDecelToStop(), getJerkRate());

        return filterConstOperands(operandNames, operandValues);
    }

    @Override
    public String getInstructionName()
    {
        // Same text that generateCode returns.
        return "SMOVE";
    }

    public String generateCode()
    {
        
        return "SMOVE";
    }

    @Override
    public boolean isUdiSupported()
    {
        // Decided at run time by the UDI_MOTION feature flag, not by any field of this instance.
        return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
    }

    @Override
    public boolean isCompatibleMode(int resourceType, int firmwareVersion, boolean programIs64Plus)
    {
        boolean ret = false;

        // Resource type 0 without programIs64Plus is compatible only at firmwareVersion -1; with
        // programIs64Plus every version except -1 passes, e.g. 2 gives true and -1 gives false.
        if (resourceType == 0)
        {
            if (programIs64Plus)
            {
                boolean enoughFW = firmwareVersion != 2 || firmwareVersion != 2;

                ret = enoughFW && firmwareVersion != -1;
            }
            else
            {
                ret = firmwareVersion == -1;
            }
        }
        else
        {
            // Any other resource type passes unless firmwareVersion is 3, e.g. 0 or -1 give true.
            ret = firmwareVersion != 3;
        }

        return ret;
    }

    @Override
    public String toString()
    {
        // Output starts with a newline and the base-class text, then lists a subset of fields;
        // StringBuffer.append prints null operands as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_SMOVE::");
        sb.append(super.toString());
        sb.append(", velocity=");
        sb.append(velocity);
        sb.append(", acceleration=");
        sb.append(acceleration);
        sb.append(", deceleration=");
        sb.append(deceleration);
        sb.append(", target=");
        sb.append(target);
        sb.append(", delayRegAction=");
        sb.append(delayRegAction);
        sb.append(", outputPulseTime=");
        sb.append(outputPulseTime);
        sb.append(", moveStatus=");
        sb.append(moveStatus);
        sb.append(", decelToStop=");
        sb.append(decelToStopOperand);
        sb.append(", jerkRate=");
        sb.append(jerkRate);
        sb.append(", capturePosition=");
        sb.append(capturePosition);
        sb.append(", output type=");
        sb.append(outputType);
        sb.append(", event count=");
        sb.append(eventCount);

        return sb.toString();
    }
	  
	@Override	
	public AdcDataOperand[] getStatusOperands()
	{
		// The order is fixed and callers receive it as built: input point, output point, then
		// thirteen operands, fifteen entries in all, or nineteen with AMC enabled.
		ArrayList<AdcDataOperand> c = new ArrayList<>();
		
		//Add all of the single data operands
		c.add(this.getHsInputStatusOperand(getModuleName(), getRegInput())[0]);
		c.add(this.getHsOutputStatusOperand(getModuleName(), getTurnOnOutput())[0]);
		c.add(this.getVelocity());
		c.add(this.getAcceleration());
		c.add(this.getDeceleration());
		c.add(this.getMoveStatus());
		c.add(this.getTarget());
		c.add(this.getDelayRegAction());
		c.add(this.getEventCount());
		c.add(this.getJerkRate());
		c.add(this.getInProgressBit());
		c.add(this.getCapturePosition());
		c.add(this.getCompleteBit());
		c.add(this.getDecelToStop());
		c.add(this.getOutputPulseTime());

		// With AMC enabled, four preset operands are appended after the fixed fifteen.
		if (FirmwareFeatures.Feature.AMC.isEnabled()) 
		{
			// First prst operands
			c.add(this.prst1TagChooser);
			c.add(this.prst1OutputPulseTime);

			// Second prst operands
			c.add(this.prst2TagChooser);
			c.add(this.prst2OutputPulseTime);
		}
	
		// toArray fills the presized array, so its length equals the list size and null entries
		// keep their positions.
		AdcDataOperand[] ordered = c.toArray(new AdcDataOperand[c.size()]);
		return ordered;
	}

	@Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions opts)
    {
	    // Starts from the base-class rows and appends these in display order.
	    LabeledAttributes rv = super.getLabeledAttributes(opts);
	    
	    rv.add("Channel Name:", this.getChannelName());
	    
	    rv.add("In Progress", this.getInProgressBit());
	    rv.add("Complete", this.getCompleteBit());
	    
	    rv.add("Move Status", this.getMoveStatus());
	    
	    rv.add("Addressing:", this.getAddressingOptText());
	    // Direction is shown only for relative addressing (code 1).
	    if (this.getAddressingOpt() == 1)
	    {
	        rv.add("Direction", this.getDirectionOptText());
	    }
	    rv.add("Target", this.getTarget());
	    rv.add("Velocity", this.getVelocity());
	    rv.add("Acceleration", this.getAcceleration());
	    rv.add("Deceleration", this.getDeceleration());
	    // Shows the flag itself; the jerk operand row follows only when the flag is true.
	    rv.add("Use Jerk", this.getSCurveOpt());
	    
	    if (this.getSCurveOpt())
	    {
	        rv.add("Jerk", this.getJerkRate());
	    }
	    
	    rv.add("Stop Setup", this.getStopOpt() == 0 ? "Immediate Stop" : "Stop at Maximum Decel Rate");
	    rv.add("Enable Registration", this.getEnableRegSetupOpt());
	    
	    // Every registration row, output action included, appears only when registration is
	    // enabled; turning it off hides them even if their own flags are set.
	    if (this.getEnableRegSetupOpt())
	    {
	        rv.add("Registration Input", this.getRegInputText());
	        rv.add("Input Edge", this.getInputEdgeText());
	        rv.add("Event Count", this.getEventCount());
	        rv.add("Enable Delay Registration", this.getEnableRegDelay());
	        
	        if(this.getEnableRegDelay())
	        {
	            rv.add("Delay Registration Action by", this.getDelayRegAction());
	        }
	        
	        rv.add("Enable Store Position", this.getCaptureStoreCurrPosOpt());
	        
	        if(this.getCaptureStoreCurrPosOpt())
	        {
	            rv.add("Store Position", this.getCapturePosition());
	        }
	        
	        rv.add("Enable Output Action", this.getTurnOnOutputOpt());
	        if (this.getTurnOnOutputOpt())
	        {
	            rv.add("Output Action", IoPointHelper.getOutputActionLabel(this.getOutputType()));
	            rv.add("Using Output:",this.getTurnOnOutputText());
	            
	            // Only the pulse actions (codes 2 and 3) get a duration row.
	            if (this.getOutputType() == 2 || this.getOutputType() == 3)
	            {
	                rv.add("Output Pulse Time", this.getOutputPulseTime());
	            }
	        }
	    }
	    
	    
	    // Presets need both the AMC feature and enablePrstOpt, and preset 2 is nested inside, so
	    // enablePrst2Opt alone adds no rows.
	    if (FirmwareFeatures.Feature.AMC.isEnabled())
	    {
	        if (this.getEnablePrstOpt())
	        {
	        	rv.add("Enable Presets", Boolean.valueOf(true));
		        rv.add("Preset 1", this.getPrst1PositionTypeText(this.getPrst1PositionOpt()));
		        rv.add("Target", this.getPrst1TagChooser());
		        rv.add("Output Action", IoPointHelper.getOutputActionLabel(this.getPrst1OutputType()));
		        rv.add("Using Output:", IoPointHelper.getOutputPointLabel(getModuleName(), this.getTurnOnPrst1Output()));
            
		            
		        if (this.getPrst1OutputType() == 2 || this.getPrst1OutputType() == 3)
		        {
		            rv.add("Output Pulse Time", this.getPrst1OutputPulseTime());
		        }
		        
		        if (this.getEnablePrst2Opt())
		        {
		        	rv.add("Preset 2", Boolean.valueOf(true));
		        	rv.add("Preset 2 Position", this.getPrst2PositionTypeText(this.getPrst2PositionOpt()));
		        	rv.add("Target", this.getPrst2TagChooser());
		        }
	        }
        }

		return rv;
    }
}
