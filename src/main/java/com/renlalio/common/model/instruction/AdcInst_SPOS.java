/*
 * Models the SPOS ladder instruction, which sets a motion channel's position, as a function block.
 * It holds the target module and channel, optional UDI module and channel names, and four data
 * operands: position, move status, in-progress bit and complete bit. It also holds an initial
 * backlash direction. The device registry and firmware feature flags decide whether backlash
 * applies to the chosen module. clone and copy duplicate the state, getLabeledAttributes builds
 * the property listing, and the status and tunable operand methods expose the operands to callers
 * that read or adjust them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import unnamed.FirmwareFeatures;
import unnamed.IoPointHelper;

/**
 * Only the position operand is offered as tunable, while all four operands are reported as status.
 */
public class AdcInst_SPOS extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsIoNameInstruction {
	//--------------------------------------------------------------------------
	public AdcInst_SPOS() {}
	//--------------------------------------------------------------------------
	public AdcInst_SPOS(String name) {
		super(name);
	}
	
	//--------------------------------------------------------------------------
	public static AdcInst_SPOS DefaultInstance() {
		return new AdcInst_SPOS("Set Postion");
	}
	
	public final String noChangeText = "No Change";
	public final String negativeText = "Negative";
	public final String positiveText = "Positive";
	
	/**
	 * These codes are the values stored in initBacklashDir. getInitBacklashDirTxt maps them to the
	 * three text constants above.
	 */
	public final int DIR_NEGATIVE = 0;
	public final int DIR_POSITIVE = 1;
	public final int DIR_NO_CHANGE = 2;
	
	private boolean enable = false;
	private int channelNbr = 0; 
	private String moduleName = "";
	private String channelName = null;
	private String udiModuleName = null;
	private String udiChannelName = null;
	private AdcDataOperand position = null;
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	/**
	 * Starts at DIR_NO_CHANGE, so a new instruction does not force a backlash direction until one
	 * is set.
	 */
	private int initBacklashDir = DIR_NO_CHANGE;
	
	//--------------------------------------------------------------------------
	public @XmlElement boolean getEnable() {	return enable; }
	/**
	 * Any code other than DIR_NEGATIVE or DIR_POSITIVE, including DIR_NO_CHANGE or an out-of-range
	 * value such as 7, falls through to "No Change".
	 */
	public String getInitBacklashDirTxt(int d){
		String s = noChangeText;
		
		switch(d){
			case DIR_NEGATIVE:	s = negativeText;	break;
			case DIR_POSITIVE:	s = positiveText;	break;
		}
		
		return s;
	}
	
	public @XmlElement int getChannelNbr(){	return channelNbr; }
	@Override
	public @XmlElement String getModuleName() { return moduleName;}
	@Override
	public @XmlElement String getChannelName() { return channelName;}
	
	public @XmlElement String getUdiModuleName() { return udiModuleName;}
	public @XmlElement String getUdiChannelName() { return udiChannelName;}
	
	/**
	 * Looks the module up by getModuleName(), not by channel name. A registered HSO module always
	 * means backlash is used.
	 */
	public boolean usesBacklash() {
		DeviceRegistry registry = DeviceRegistry.getInstance();
		
		boolean usesBacklash = (registry.getHsoModule(getModuleName()) != null);
		
		// With AMC_WAVE3 on, any module that is not a registered HSI module also counts as using
		// backlash. With the flag off, only an HSO module gives true.
		if(!usesBacklash && FirmwareFeatures.Feature.AMC_WAVE3.isEnabled()){
			usesBacklash = (registry.getHsiModule(getModuleName()) == null);
		}
		
		return usesBacklash;
	}
	
	public @XmlElement int getInitBacklashDir(){	return initBacklashDir; }
	public @XmlElement AdcDataOperand getPosition() { return position; }
	public @XmlElement AdcDataOperand getMoveStatus(){ return moveStatus; }
	public @XmlElement AdcDataOperand getInProgressBit(){ return inProgressBit; }
	/**
	 * Only completeBit goes through operandOrDefault; the other three operand getters return the
	 * raw field, which may be null.
	 */
	public @XmlElement AdcDataOperand getCompleteBit(){ return validateOperand(completeBit); }
	
	//--------------------------------------------------------------------------
	public void setEnable(boolean p){	enable = p; }
	public void setChannelNbr(int p){	channelNbr = p; }
	@Override
	public void setModuleName(String p){ moduleName = p; }
	@Override
	public void setChannelName(String p){ channelName = p; }
	public void setUdiModuleName(String p){	udiModuleName = p; }
	public void setUdiChannelName(String p){ udiChannelName = p; }
	public void setInitBacklashDir(int p){	initBacklashDir = p; }
	public void setPosition(AdcDataOperand p) { position = p; }
	public void setMoveStatus(AdcDataOperand p) { moveStatus = p; }
	public void setInProgressBit(AdcDataOperand p){ inProgressBit = p; }
	public void setCompleteBit(AdcDataOperand p){ completeBit = p; }
	
	// clone and copy
	//--------------------------------------------------------------------------
	public Object clone() {
		AdcInst_SPOS dup = new AdcInst_SPOS();
		return copy(dup);
	}
	//--------------------------------------------------------------------------
	public Object copy(Object inst) {
		if (inst instanceof AdcInst_SPOS) {
			AdcInst_SPOS spos = (AdcInst_SPOS) inst;
			spos.enable = enable;
			spos.channelNbr = channelNbr;
			spos.moduleName = moduleName;
			spos.channelName = channelName;
			spos.udiModuleName = udiModuleName;
			spos.udiChannelName = udiChannelName;
			spos.initBacklashDir = initBacklashDir;
			// Operands are cloned rather than shared by reference, and a null operand stays null
			// in the copy.
			spos.position = (AdcDataOperand) (position!=null ? position.clone() : null);
			spos.moveStatus = (AdcDataOperand) (moveStatus!=null ? moveStatus.clone() : null);
			spos.inProgressBit = (AdcDataOperand) (inProgressBit!=null ? inProgressBit.clone() : null);
			spos.completeBit = (AdcDataOperand) (completeBit!=null ? completeBit.clone() : null);
		}
		return super.copy(inst);
	}
	
	//--------------------------------------------------------------------------
	public String getUdiChannelDisplayName() {
		// The two-slot array covers the null case: slot 1 is set to "" and returned.
		String strarr[] = new String [2];		 
		if(getUdiChannelName() != null)
			strarr = getUdiChannelName().split("\\."); 
		else
		    strarr[1] = "";
		// Splits on a literal dot and returns the second part. For example, "Mod.Ch" gives "Ch"
		// and "A.B.C" gives "B". A name with no dot, such as "Ch", is returned whole.
		return (strarr.length > 1) ? strarr[1] : getUdiChannelName() ;
	}
	
	//--------------------------------------------------------------------------
	public Vector <AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The label and operand lists are matched by position, so both must keep the same length
		// and order.
		return filterConstOperands(	Arrays.asList("Set Position To"),
								Arrays.asList(getPosition()));
	}
	
	//--------------------------------------------------------------------------
	public String getInstructionName() { return "SPOS"; }
	public String generateCode() {
		return "SPOS";
	}
	public boolean isUdiSupported() {
		// UDI support follows the UDI_MOTION firmware flag alone, not this instruction's fields.
		return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	//--------------------------------------------------------------------------
	public String toString() {
		// Prints only position, moveStatus and initBacklashDir beyond the superclass text; the
		// other fields are left out.
		StringBuffer sb = new StringBuffer(); 
		sb.append("\nAdcInst_SPOS::");
		sb.append(super.toString());
		sb.append(", position=");
		sb.append(position);
		sb.append(", moveStatus=");
		sb.append(moveStatus);
		sb.append(", initBacklashDir=");
		sb.append(initBacklashDir);
		return sb.toString();
	}

	//--------------------------------------------------------------------------
	public AdcDataOperand[] getStatusOperands() {
		// Array order is position, in-progress, complete, then move status. Callers that index
		// this array depend on that order.
		return new AdcDataOperand[] {
			getPosition(),
					getInProgressBit(),
					getCompleteBit(),
					getMoveStatus()
		};
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		
		String channelName = getChannelName();
		// The module is found from the channel name, unlike usesBacklash, which uses the module
		// name.
		HsNamedModuleDictionaryIfc module = IoPointHelper.findNamedModule(channelName);
		
		attributes.add("Channel Name:", channelName);
		attributes.add("Set Position To", getPosition());
		attributes.add("In Progress", getInProgressBit());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Instruction Status", getMoveStatus());
		
		// A null lookup result is not an AdcAmcModule, so the backlash row is still added.
		if(!(module instanceof AdcAmcModule)){
			attributes.add("Init Backlash Direction", getInitBacklashDirTxt(getInitBacklashDir()));
		}
		
		return attributes;
	}
}
