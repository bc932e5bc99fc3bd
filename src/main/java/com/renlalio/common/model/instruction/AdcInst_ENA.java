/*
 * Represents an axis-enable instruction that holds a module name, a channel name and number, and
 * optional alternate module and channel names. copy() and clone() carry all five fields to the new
 * instance, the main operand is offered as the single tunable "Input", and whether the instruction
 * is supported depends on a firmware feature flag.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcInst_ENA extends AdcFunctionBlock implements HsModelIfc.AmcNameInstruction{

	private String moduleName = "";
	/**
	 * The channel and alternate names start as null, while moduleName starts empty, so callers
	 * must handle null for these three.
	 */
	private String channelName = null;
	private String udiModuleName = null;
	private String udiChannelName = null;
	private int channelNbr = 0;
	
	public AdcInst_ENA() {
		super();
	}

	/**
	 * @param comment
	 */
	public AdcInst_ENA(String comment) {
		super(comment);
	}

	public static AdcInst_ENA DefaultInstance() {
		return new AdcInst_ENA("AMC Axis Enable");
	}
	
	/**
	 * @return the channelNbr
	 */
	@XmlElement
	public int getChannelNbr() {
		return channelNbr;
	}
	
	/**
	 * @return Returns the moduleName.
	 */
	@XmlElement
    @Override
    public String getModuleName() {
		return moduleName;
	}

	@XmlElement
    @Override
    public String getChannelName() {
		return channelName;
	}

	/**
	 * @return Returns the udiModuleName.
	 */
	@XmlElement
	public String getUdiModuleName() {
		return udiModuleName;
	}
	
	/**
	 * @return Returns the udiChannelName.
	 */
	@XmlElement
	public String getUdiChannelName() {
		return udiChannelName;
	}

	/**
	 * @param name The moduleName to set.
	 */
	@Override
    public void setModuleName(String name) {
		moduleName = name;
	}

	@Override
    public void setChannelName(String name) {
		channelName = name;
	}

	/**
	 * @param udiModuleName The udiModuleName to set.
	 */
	public void setUdiModuleName(String udiModuleName) {
		this.udiModuleName = udiModuleName;
	}
	
	/**
	 * @param udiChannelName The udiChannelName to set.
	 */
	public void setUdiChannelName(String udiChannelName) {
		this.udiChannelName = udiChannelName;
	}

	/**
	 * @param nbr the channelNbr to set
	 */
	public void setChannelNbr(int nbr) {
		channelNbr = nbr;
	}

	@Override
	public Object clone() {
		// Copies into a fresh no-arg instance; copy() sets the five fields and then lets the base
		// class copy the rest.
		return copy(new AdcInst_ENA());
	}
	
	@Override
	public Object copy(Object obj) {
		// Only another instance of this class gets these fields; the strings are shared references
		// and the channel number is copied by value.
		if (obj instanceof AdcInst_ENA) {
			AdcInst_ENA instruction = (AdcInst_ENA) obj;
			
			instruction.moduleName = moduleName;
			instruction.channelNbr = channelNbr;
			instruction.udiChannelName = udiChannelName;
			instruction.udiModuleName = udiModuleName;
			instruction.channelName = channelName;
		}
		return super.copy(obj);
	}

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.instruction.AdcFunctionBlock#getTunableOperands()
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Pairs the single label "Input" with the base operand by position, then passes the pair
		// list through filterConstOperands to build the result.
		return filterConstOperands(Arrays.asList(new String[] {"Input"}), 
									Arrays.asList(new AdcDataOperand[] {getOperand()}));
	}

	@Override
	public String getInstructionName() {
		return "ENA";
	}

    public String generateCode() {
		return "ENA";
	}
	
	
	@Override
	public boolean isUdiSupported() {
	    // The flag is read on every call and not cached, so the answer follows the current feature
	    // state.
	    if(FirmwareFeatures.Feature.UDI_MOTION.isEnabled()) { 
	        return true; 
	    } else { 
	        return false; 
	    }
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\nAdcInst_ENA::");
		buffer.append(super.toString());
		// Only moduleName is printed; channel and alternate names are left out of the debug text.
		buffer.append(", moduleName=");
		buffer.append(moduleName);
		
		return buffer.toString();
	}
}
