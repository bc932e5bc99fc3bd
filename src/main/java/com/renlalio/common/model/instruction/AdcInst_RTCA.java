/*
 * Models a rotary-table motion instruction as an object that XML binding can serialize. It holds
 * boolean mode flags, integer option codes, I/O module and channel names, and a set of operand
 * references, and exposes each through an annotated getter. clone creates an empty instance, and
 * copy fills it field by field, deep-cloning every operand before the base class copies its own
 * state. getStatusOperands and getLabeledAttributes present the same operands to callers, and the
 * label list grows or shrinks with the jerk and output flags.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Vector;

import unnamed.FirmwareFeatures;
import unnamed.IoPointHelper;

public class AdcInst_RTCA extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction
{
	public AdcInst_RTCA()
	{	
		super();
	}
	
	public AdcInst_RTCA( String _description) 
	{
		super( _description );
	}
	

    /**
     * The rung count is fixed at four for every instance, whatever the other settings.
     */
    @Override
    public void initNumRungs()	{ initRungPlacements(4); }

	
	/**
	 * The factory sets only the description, so every other field keeps its declared default.
	 */
	public static AdcInst_RTCA DefaultInstance()
	{
		return new AdcInst_RTCA( "Rotary Table App" );
	}
	
	/**
	 *	Member variables... 
	 */
	 
	private boolean enable = false;
	private boolean incStation = false;
	private boolean decStation = false;
	private boolean moveAbs = false;
	private boolean enableJerkOpt = false;
	private boolean enableUseOutputOpt = false;
	
	private int numberOfStations = 0;
	private int tableDirection = 0;
	/**
	 * Codes other than 0 or 1 are shown as reverse by getAbsMoveDirectionText.
	 */
	private int absMoveDirection = 0; //0=shortest direction, 1=move forward, 2=move reverse
	/**
	 * Codes 2 and 3 are the pulse variants, and only they make getLabeledAttributes add the pulse
	 * time row.
	 */
	private int outputType = 0;		//0=OutputOn, 1=OutputOff, 2=PulseOutputOn, 3=PulseOutputOff
	private int nOutputId = 0;
	private int outputSelect = 0;
	/**
	 * moduleName starts empty while channelName starts null, so display code can receive either
	 * form of "not set".
	 */
	private String moduleName = "";
	private String channelName = null;
	private int channelNbr = 0;
	
	private String udiModuleName = null;
	private String udiChannelName = null;


	/**
	 * Every operand starts null, so getStatusOperands can return null entries and copy checks for
	 * null before cloning.
	 */
	private AdcDataOperand

		distPerRev = null,
		indexSpeed = null,
		rampRate = null,
		jerkRate = null,
		absmoveTarget = null,
		outputPulseTime = null,
		atStationDwellTime = null,
		
	    moveStatus = null,
		inProgressBit = null,
		completeBit = null,
		currentStation = null;

	/**
	 *	Accessor methods 
	 */ 			

	@XmlElement
	public boolean getEnable()				{ return enable; }
	
	@XmlElement
	public boolean getIncStation()			{ return incStation; }
	
	@XmlElement
	public boolean getDecStation()			{ return decStation; }
	
	@XmlElement
	public boolean getMoveAbs()				{ return moveAbs; }
	
	@XmlElement
	public boolean getEnableJerkOpt()		{ return enableJerkOpt; }
	
	@XmlElement	
	public boolean getEnableUseOutputOpt()  { return enableUseOutputOpt; }
	
	@XmlElement
	public int getNumberOfStations()		{ return numberOfStations; }
	
	@XmlElement
	public int getTableDirection()			{ return tableDirection; }
	/**
	 * Only code 0 maps to "Default"; any other value, such as 1 or 7, reads as "Reverse".
	 */
	public String getTableDirectionText()	{ int dir = getTableDirection(); return ( dir == 0 ? "Default" : "Reverse" ); }
	
	@XmlElement
	public int getAbsMoveDirection()		{ return absMoveDirection; }
	/**
	 * Codes 0 and 1 have their own text, and any other code, for example 5, falls to "Always Move
	 * Reverse".
	 */
	public String getAbsMoveDirectionText()	{ int dir = getAbsMoveDirection(); return (dir == 0 ? "Shortest Path" : (dir == 1 ? "Always Move Forward" : "Always Move Reverse"));}
	
	@XmlElement
	public int getOutputType()				{ return outputType; }
	/**
	 * Unknown codes leave the "<?>" placeholder, so 4 yields "<?>". getLabeledAttributes uses
	 * IoPointHelper for the action text instead of this method.
	 */
	public String getOutputTypeText()		{ String sRet = "<?>"; switch( getOutputType() ) { case 0: sRet = "Turn On"; break; case 1: sRet = "Turn Off"; break; case 2: sRet = "Pulse On"; break; case 3: sRet = "Pulse Off"; break; } return sRet; }  
	
	@XmlElement
	public int getOutputId()  { return nOutputId; }

	@XmlElement
	public int getOutputSelect()			{ return outputSelect; }
	
	@XmlElement
	public int getChannelNbr()				{ return channelNbr; }

	/**
	 * The label is built from the module name and the outputSelect index; nOutputId and channelNbr
	 * play no part in it.
	 */
	private String getOutputLabel()			{ return IoPointHelper.getOutputPointLabel(getModuleName(), getOutputSelect()); } 

	@Override
	@XmlElement
	public String getModuleName()			{ return moduleName; }
	
	@Override
	@XmlElement
	public String getChannelName()			{ return channelName; }
	
	@XmlElement
	public String getUdiModuleName()		{ return udiModuleName; }
	
	@XmlElement
	public String getUdiChannelName()		{ return udiChannelName; }

	@XmlElement
	public AdcDataOperand getInProgressBit() { return inProgressBit; }
	
	@XmlElement
	public AdcDataOperand getCompleteBit() { return completeBit; }
	
	@XmlElement
	public AdcDataOperand getCurrentStation() { return currentStation; }
	
	@XmlElement
	public AdcDataOperand getMoveStatus() { return moveStatus; }
	
	@XmlElement
	public AdcDataOperand getDistPerRev()	{ return distPerRev; }

	@XmlElement
	public AdcDataOperand getIndexSpeed()		{ return indexSpeed; }

	@XmlElement
	public AdcDataOperand getRampRate()		{ return rampRate; }

	@XmlElement
	public AdcDataOperand getJerkRate()		{ return jerkRate; }

	@XmlElement
	public AdcDataOperand getAbsmoveTarget() { return absmoveTarget; }	
	
	@XmlElement
	public AdcDataOperand getOutputPulseTime() { return outputPulseTime; }	

	@XmlElement
	public AdcDataOperand getAtStationDwellTime() { return atStationDwellTime; }	

	
	public void setEnable(boolean _val)					{ enable = _val; }
	public void setIncStation(boolean _val)				{ incStation = _val; }
	public void setDecStation(boolean _val)				{ decStation = _val; }
	public void setMoveAbs(boolean _val)				{ moveAbs = _val; }
	public void setEnableJerkOpt(boolean _val)			{ enableJerkOpt = _val; }
	public void setEnableUseOutputOpt(boolean _val)		{ enableUseOutputOpt = _val; }
	public void setNumberOfStations(int _val)			{ numberOfStations = _val; }
	public void setTableDirection(int _val)				{ tableDirection = _val; }
	public void setAbsMoveDirection(int _val)			{ absMoveDirection = _val; }
	public void setOutputType(int _val)					{ outputType = _val; }  
	public void setOutputId(int _val)					{ nOutputId = _val; }
	public void setOutputSelect(int _val)				{ outputSelect = _val; }
	public void setChannelNbr(int _val)					{ channelNbr = _val; }
	@Override
	public void setModuleName(String _val)				{ moduleName = _val; }
	@Override
	public void setChannelName(String _val)				{ channelName = _val; }
	public void setUdiModuleName(String _val)			{ udiModuleName = _val; }
	public void setUdiChannelName(String _val)			{ udiChannelName = _val; }
	public void setInProgressBit(AdcDataOperand _val)	{ inProgressBit = _val; }
	public void setCompleteBit(AdcDataOperand _val)		{ completeBit = _val; }
	public void setCurrentStation(AdcDataOperand _val)	{ currentStation = _val; }
	public void setMoveStatus(AdcDataOperand _val) 		{ moveStatus = _val; }
	public void setDistPerRev(AdcDataOperand _val) 		{ distPerRev = _val; }
	public void setIndexSpeed(AdcDataOperand _val) 		{ indexSpeed = _val; }
	public void setRampRate(AdcDataOperand _val) 		{ rampRate = _val; }
	public void setJerkRate(AdcDataOperand _val) 		{ jerkRate = _val; }
	public void setAbsmoveTarget(AdcDataOperand _val) 	{ absmoveTarget = _val; }
	public void setOutputPulseTime(AdcDataOperand _val) { outputPulseTime = _val; }
	public void setAtStationDwellTime(AdcDataOperand _val) { atStationDwellTime = _val; }
	
	/**
	 *	Clone and copy methods... 
	 */

	@Override
	public Object clone()
	{
		// A blank instance is created first and then overwritten by copy, so the result is
		// whatever super.copy returns.
		return copy( new AdcInst_RTCA() ); 
	}
	
	@Override
	public Object copy( Object li )
	{
		// A target of another type, or null, fails this check and gets only the base-class part
		// through super.copy.
		if( li instanceof AdcInst_RTCA )
		{
			AdcInst_RTCA target = (AdcInst_RTCA)li;
			target.enable = enable;
			target.incStation = incStation;
			target.decStation = decStation;
			target.moveAbs = moveAbs;
			target.enableJerkOpt = enableJerkOpt; 
			target.enableUseOutputOpt = enableUseOutputOpt; 
			target.tableDirection = tableDirection;
			target.numberOfStations = numberOfStations;
			target.absMoveDirection = absMoveDirection;
			target.outputType = outputType;
			target.nOutputId = nOutputId;
			target.outputSelect = outputSelect;
			target.channelNbr = channelNbr; 
			// Strings are assigned by reference, and because they are immutable the copy cannot
			// change this instance's values through them.
			target.moduleName = moduleName; 
			target.channelName = channelName; 
			target.udiModuleName = udiModuleName; 
			target.udiChannelName = udiChannelName; 
			// Each operand is cloned, so editing the copy's operand leaves this instance
			// unchanged; a null operand stays null.
			target.inProgressBit = inProgressBit == null ? null : (AdcDataOperand)inProgressBit.clone();
			target.completeBit = completeBit == null ? null : (AdcDataOperand)completeBit.clone();
			target.currentStation = currentStation == null ? null : (AdcDataOperand)currentStation.clone();
			target.moveStatus = moveStatus == null ? null : (AdcDataOperand)moveStatus.clone();
			target.distPerRev = distPerRev == null ? null : (AdcDataOperand)distPerRev.clone();
			target.indexSpeed = indexSpeed == null ? null : (AdcDataOperand)indexSpeed.clone();
			target.rampRate = rampRate == null ? null : (AdcDataOperand)rampRate.clone();
			target.jerkRate = jerkRate == null ? null : (AdcDataOperand)jerkRate.clone();
			target.absmoveTarget = absmoveTarget == null ? null : (AdcDataOperand)absmoveTarget.clone();
			target.outputPulseTime = outputPulseTime == null ? null : (AdcDataOperand)outputPulseTime.clone();
			target.atStationDwellTime = atStationDwellTime == null ? null : (AdcDataOperand)atStationDwellTime.clone();	
		}
		// The base class copies its state after the subclass fields, and its return value becomes
		// the result of clone.
		return super.copy( li );
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// A new empty vector is returned on every call, so this instruction reports no tunable
		// operands.
		return new Vector<>();
	}

	@Override
	public String getInstructionName()		{ return "RTCA"; }
	/**
	 * The generated code is only the mnemonic, the same text getInstructionName returns.
	 */
	public String generateCode() 		{ return "RTCA"; }
	
	@Override
	public boolean isUdiSupported() {
		// UDI support is read from a firmware feature flag on each call rather than from stored
		// state.
		return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	@Override
	public String toString()
	{
		// Only the class tag is returned, with no field values and no base-class text.
		StringBuffer sb = new StringBuffer();
		sb.append( "\nAdcInst_RTCA::" );
		return sb.toString();
	}

    /**
     *	Individual Instruction "status" interface methods...
     */ 

	/**
	 * Returns the Result and Status Operands associated with this type of instruction.
	 * @return AdcDataOperand []
	 */
    @Override
    public AdcDataOperand[] getStatusOperands()
    {
    	// The status bits come first, then the motion settings, and the order is fixed. Unset
    	// operands appear as null entries.
    	AdcDataOperand [] aoRet = { getInProgressBit(), getCompleteBit(), getCurrentStation(), getMoveStatus(), getDistPerRev(), getIndexSpeed(), getRampRate(), getJerkRate(), getAbsmoveTarget(), getOutputPulseTime(), getAtStationDwellTime()  }; 
        return aoRet; 
    }

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions aso)
	{
		// Rows are appended after the base attributes, in the order they will be shown.
		LabeledAttributes laRet = super.getLabeledAttributes(aso);
		laRet.add("Axis Name:", getChannelName());
		laRet.add("In Progress", getInProgressBit());
		laRet.add("Complete", getCompleteBit());
		laRet.add("Current Station", getCurrentStation());
		laRet.add("Instruction Status", getMoveStatus());
		laRet.add("Abs Move Direction", getAbsMoveDirectionText());
		laRet.add("Number of Stations", getNumberOfStations());
		// The distPerRev operand is shown under the pulses-per-revolution label.
		laRet.add("Pulses Per Table Rev", getDistPerRev());
		laRet.add("Index Speed", getIndexSpeed());
		laRet.add("Ramp Rate", getRampRate());
		laRet.add("Absolute Station", getAbsmoveTarget());
		laRet.add("At Station Dwell Time", getAtStationDwellTime());
		// The jerk rate row appears only when the flag is true. With the flag false, "Use Jerk"
		// shows false and no "Jerk" row follows.
		boolean enableJerkOpt = getEnableJerkOpt();
		laRet.add("Use Jerk", enableJerkOpt );
		if (enableJerkOpt)
			laRet.add("Jerk", getJerkRate());
		// Output rows appear only when the output option is on. Output type 0 adds three rows,
		// while type 2 or 3 adds a fourth row for the pulse time.
		if (getEnableUseOutputOpt()) {
			laRet.add("Enable Output", true);
			laRet.add("Output Action", IoPointHelper.getOutputActionLabel(getOutputType()));
			laRet.add("Using Output:", getOutputLabel());
			if (getOutputType() == 2 || getOutputType() == 3)
			{
				laRet.add("Output Pulse Time", getOutputPulseTime());
			}
		}
		return laRet;
	}
}
