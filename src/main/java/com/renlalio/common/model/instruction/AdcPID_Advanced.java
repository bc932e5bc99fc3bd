/*
 * Holds the advanced option settings of a PID control block: integer and boolean mode options plus
 * optional data operands for sampling, feed forward, bias, freeze bias, derivative limit and
 * transfer behavior. Operand getters pass each field through validateOperand from
 * TagOperandValidator before returning it, and getDataOperands gathers those results in a fixed
 * order for callers that walk every operand. The static Values and Labels arrays pair option
 * numbers with display text. clone and copy produce a deep copy in which every operand is cloned.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.tag.AdcConstTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcPID_Advanced implements Copyable, TagOperandValidator
{
	private int pidAlgo1Type; // option 0/1: Position/Velocity
	private int pidAlgo2Type;
	private int transferMode; // option 1/2/3: Output/Output - K*Error/Current
	private AdcDataOperand cascadeModeControl;
	private boolean cascadeModeOption;
	private AdcDataOperand sampleRate; // user to specify sample rate of update
	private AdcDataOperand sampleOffset; // user to specify delay offset of update
	private boolean sampleOffsetAuto; // true signifies the block would set it
											// automatically
	private boolean freezeBiasEnable;
	/**
	 * freezeBiasOptionLabels has three entries and no matching value array; the constructor sets
	 * 1, while setFreezeBiasEnable only ever writes 0 or 2.
	 */
	private int freezeBiasOption;
	private boolean pvTracking;
	private boolean baseDerOnPv; // baseDerOnPvOption (true by default)
	private AdcDataOperand derivativeLimit; // derivative limit tag
	private AdcDataOperand directReverseAction; // direct/reverse action tag
	private AdcDataOperand feedForward; // Feed Forward Value
	private AdcDataOperand biasTerm; // Bias Term
	private AdcDataOperand feedForwardGain; // Feed Forward Gain
	private AdcDataOperand freezeBiasEnableBit; // Freeze Bias Bit Enable tag
	private AdcDataOperand procOutputPerc; // Process Output Percent
	private AdcDataOperand freezeBiasOutputMin; // Freeze Bias Low Limit
	private AdcDataOperand freezeBiasOutputMax; // Freeze Bias High Limit
	private AdcDataOperand integralEnableBit; // integral Enable Bit
	private AdcDataOperand linearSqRootExtract; // Linear or Square Root Extract
	private AdcDataOperand transferType; // Transfer Type
	private AdcDataOperand transferDelay; // Transfer Delay
	private AdcDataOperand transferType2; // Transfer Type
	private AdcDataOperand transferType3; // Transfer Type

	private AdcDataOperand errorDeadBand; // Error Dead Band.
	private AdcDataOperand errorSquared; // Process Error Squared.
	private AdcDataOperand autoTuneEnableBit; // Auto Tune Enable Bit.

	/**
	 * Raw vector of unspecified element type; copy duplicates it with Vector.clone, which copies
	 * the vector but shares its elements.
	 */
	private Vector<?> enables;

	/**
	 * Each Values array lines up by index with the Labels array after it, e.g.
	 * pidAlgo1TypeValues[1] = 1 pairs with "Velocity".
	 */
	public static final Integer[] pidAlgo1TypeValues =
	{ 0, 1 };
	public static final String pidAlgo1TypeLabels[] =
	{ "Position", "Velocity" };

	/**
	 * Value 0 reads "Reverse" and 1 reads "Forward".
	 */
	public static final Integer[] directReverseActionValues =
	{ 0, 1 };
	public static final String directReverseActionLabels[] =
	{ "Reverse", "Forward" };

	/**
	 * Transfer mode values start at 1, so the label for mode m sits at index m - 1: the default 2
	 * maps to "Output - K*E".
	 */
	public static final Integer[] transferModeValues =
	{ 1, 2, 3 };
	public static final String transferModeLabels[] =
	{ "Output", "Output - K*E", "Current" };

	public static final String freezeBiasOptionLabels[] =
	{ "Off", "On", "Back Calculation" };

	/**
	 * Defaults: sample rate and offset as constant tags of 500 and 0, freeze bias enabled with
	 * option 1, derivative on PV, automatic sample offset, transfer mode 2, and every other
	 * operand null.
	 */
	public AdcPID_Advanced()
	{
		// defaults
		pidAlgo1Type = 0;
		pidAlgo2Type = 1;
		transferMode = 2; // option 1/2/3: Output/Output - K*Error/Current
		cascadeModeOption = false;
		freezeBiasEnable = true;
		freezeBiasOption = 1;
		pvTracking = false;
		sampleOffsetAuto = true;
		// Each default wraps a new AdcConstTag, so every instance owns its own default operands.
		sampleRate = new AdcDataOperand(new AdcConstTag(500));
		sampleOffset = new AdcDataOperand(new AdcConstTag(0));
		cascadeModeControl = null;
		baseDerOnPv = true;
		autoTuneEnableBit = null;
		biasTerm = null;
		derivativeLimit = null;
		directReverseAction = null;
		// Capacity hint of 18 only; the vector starts empty.
		enables = new Vector(18);
		errorDeadBand = null;
		errorSquared = null;
		feedForward = null;
		feedForwardGain = null;
		freezeBiasEnableBit = null;
		procOutputPerc = null;
		freezeBiasOutputMin = null;
		freezeBiasOutputMax = null;
		integralEnableBit = null;
		linearSqRootExtract = null;
		transferType = null;
		transferDelay = null;
		transferType2 = null;
		transferType3 = null;
	}

	public Vector<?> getEnables()
	{
		return enables;
	}

	@XmlElement
	public AdcDataOperand getSampleRate()
	{
		// Operand getters return validateOperand's result rather than the raw field, and since
		// they carry @XmlElement, that result is also what gets marshalled.
		return validateOperand(sampleRate);
	}

	@XmlElement
	public AdcDataOperand getSampleOffset()
	{
		return validateOperand(sampleOffset);
	}

	@XmlElement
	public boolean getSampleOffsetAuto()
	{
		return sampleOffsetAuto;
	}

	@XmlElement
	public boolean getCascadeModeOption()
	{
		return cascadeModeOption;
	}

	@XmlElement
	public boolean getFreezeBiasEnable()
	{
		return freezeBiasEnable;
	}

	@XmlElement
	public int getFreezeBiasOption()
	{
		return freezeBiasOption;
	}
	
	@XmlElement
	public boolean getPvTracking()
	{
		return pvTracking;
	}

	@XmlElement
	public AdcDataOperand getProcOutputPerc()
	{
		return validateOperand(procOutputPerc);
	}

	@XmlElement
	public boolean getBaseDerOnPv()
	{
		return baseDerOnPv;
	}

	@XmlElement
	public AdcDataOperand getCascadeModeControl()
	{
		return validateOperand(cascadeModeControl);
	}

	@XmlElement
	public AdcDataOperand getDerivativeLimit()
	{
		return validateOperand(derivativeLimit);
	}

	/**
	 * Returns the same derivativeLimit operand as getDerivativeLimit, so getDataOperands lists
	 * that operand at both index 3 and index 4.
	 */
	public AdcDataOperand getDerivativeLimitFactor()
	{
		return validateOperand(derivativeLimit);
	}

	@XmlElement
	public AdcDataOperand getDirectReverseAction()
	{
		return validateOperand(directReverseAction);
	}

	@XmlElement
	public AdcDataOperand getFeedForward()
	{
		return validateOperand(feedForward);
	}

	@XmlElement
	public AdcDataOperand getBiasTerm()
	{
		return validateOperand(biasTerm);
	}

	@XmlElement
	public AdcDataOperand getFeedForwardGain()
	{
		return validateOperand(feedForwardGain);
	}

	@XmlElement
	public AdcDataOperand getFreezeBiasEnableBit()
	{
		return validateOperand(freezeBiasEnableBit);
	}

	@XmlElement
	public AdcDataOperand getFreezeBiasOutputMin()
	{
		return validateOperand(freezeBiasOutputMin);
	}

	@XmlElement
	public AdcDataOperand getFreezeBiasOutputMax()
	{
		return validateOperand(freezeBiasOutputMax);
	}

	@XmlElement
	public int getPidAlgo1Type()
	{
		return pidAlgo1Type;
	}

	@XmlElement
	public int getPidAlgo2Type()
	{
		return pidAlgo2Type;
	}

	/**
	 * When PV tracking is on, 0 is reported regardless of the stored mode; the stored value is
	 * kept and is reported again once tracking is switched off.
	 */
	@XmlElement
	public int getTransferMode()
	{
		int mode = transferMode;
		if (getPvTracking())
		{
			mode = 0;
		}
		return mode;
	}

	public AdcDataOperand getTransferType()
	{
		return validateOperand(transferType);
	}

	public AdcDataOperand getTransferDelay()
	{
		return validateOperand(transferDelay);
	}

	public AdcDataOperand getTransferType2()
	{
		return validateOperand(transferType2);
	}

	public AdcDataOperand getTransferType3()
	{
		return validateOperand(transferType3);
	}

	@XmlElement
	public AdcDataOperand getErrorDeadBand()
	{
		return validateOperand(errorDeadBand);
	}

	@XmlElement
	public AdcDataOperand getLinearSqRootExtract()
	{
		return validateOperand(linearSqRootExtract);
	}

	@XmlElement
	public AdcDataOperand getErrorSquared()
	{
		return validateOperand(errorSquared);
	}

	@XmlElement
	public AdcDataOperand getAutoTuneEnableBit()
	{
		return validateOperand(autoTuneEnableBit);
	}

	public void setEnables(Vector<?> enables)
	{
		// Stores the reference without copying, so later changes to the caller's vector show
		// through here.
		this.enables = enables;
	}

	public void setSampleRate(AdcDataOperand sampleRate)
	{
		this.sampleRate = sampleRate;
	}

	public void setSampleOffset(AdcDataOperand sampleOffset)
	{
		this.sampleOffset = sampleOffset;
	}

	public void setCascadeModeControl(AdcDataOperand cascadeModeControl)
	{
		this.cascadeModeControl = cascadeModeControl;
	}

	public void setSampleOffsetAuto(boolean sampleOffsetAuto)
	{
		this.sampleOffsetAuto = sampleOffsetAuto;
	}

	public void setCascadeModeOption(boolean cascade)
	{
		cascadeModeOption = cascade;
	}

	/**
	 * Also overwrites freezeBiasOption: true selects 2, false selects 0. Calling this after
	 * setFreezeBiasOption discards that choice, and option 1 is only reached through
	 * setFreezeBiasOption or the constructor default.
	 */
	public void setFreezeBiasEnable(boolean freeze)
	{
		freezeBiasEnable = freeze;
		if(freeze) 
			freezeBiasOption = 2;
		else
			freezeBiasOption = 0;
	}

	public void setFreezeBiasOption(int freeze)
	{
		// Stores the option as given, with no range check, and leaves freezeBiasEnable untouched,
		// so the flag and option can disagree.
		freezeBiasOption = freeze;
	}
	
	public void setPvTracking(boolean track)
	{
		pvTracking = track;
	}

	public void setProcOutputPerc(AdcDataOperand procOutputPerc)
	{
		this.procOutputPerc = procOutputPerc;
	}

	public void setIntegralEnableBit(AdcDataOperand integralEnableBit)
	{
		this.integralEnableBit = integralEnableBit;
	}

	public void setDirectReverseAction(AdcDataOperand directReverseAction)
	{
		this.directReverseAction = directReverseAction;
	}

	public void setFeedForward(AdcDataOperand feedForward)
	{
		this.feedForward = feedForward;
	}

	public void setBiasTerm(AdcDataOperand biasTerm)
	{
		this.biasTerm = biasTerm;
	}

	public void setPidAlgo1Type(int pidAlgo1Type)
	{
		this.pidAlgo1Type = pidAlgo1Type;
	}

	public void setPidAlgo2Type(int pidAlgo2Type)
	{
		this.pidAlgo2Type = pidAlgo2Type;
	}

	public void setTransferMode(int transferMode)
	{
		// Stored as is; transferModeValues lists 1 to 3, and getTransferMode still reports 0 while
		// PV tracking is on.
		this.transferMode = transferMode;
	}

	public void setBaseDerOnPv(boolean baseDerOnPv)
	{
		this.baseDerOnPv = baseDerOnPv;
	}

	public void setDerivativeLimit(AdcDataOperand derivativeLimit)
	{
		this.derivativeLimit = derivativeLimit;
	}

	public void setFeedForwardGain(AdcDataOperand feedForwardGain)
	{
		this.feedForwardGain = feedForwardGain;
	}

	public void setFreezeBiasEnableBit(AdcDataOperand freezeBiasEnableBit)
	{
		this.freezeBiasEnableBit = freezeBiasEnableBit;
	}

	public void setFreezeBiasOutputMin(AdcDataOperand freezeBiasOutputMin)
	{
		this.freezeBiasOutputMin = freezeBiasOutputMin;
	}

	public void setFreezeBiasOutputMax(AdcDataOperand freezeBiasOutputMax)
	{
		this.freezeBiasOutputMax = freezeBiasOutputMax;
	}

	public void setTransferType(AdcDataOperand transferType)
	{
		this.transferType = transferType;
	}

	public void setTransferDelay(AdcDataOperand transferDelay)
	{
		this.transferDelay = transferDelay;
	}

	public void setTransferType2(AdcDataOperand transferType2)
	{
		this.transferType2 = transferType2;
	}

	public void setTransferType3(AdcDataOperand transferType3)
	{
		this.transferType3 = transferType3;
	}

	public void setErrorDeadBand(AdcDataOperand errorDeadBand)
	{
		this.errorDeadBand = errorDeadBand;
	}

	public void setLinearSqRootExtract(AdcDataOperand linearSqRootExtract)
	{
		this.linearSqRootExtract = linearSqRootExtract;
	}

	public void setErrorSquared(AdcDataOperand errorSquared)
	{
		this.errorSquared = errorSquared;
	}

	public void setAutoTuneEnableBit(AdcDataOperand autoTuneEnableBit)
	{
		this.autoTuneEnableBit = autoTuneEnableBit;
	}

	/**
	 * Adds every getter's result in a fixed order, including those for unset fields, so positions
	 * stay stable: sample rate is always index 0 and process output percent index 20.
	 */
	public List<AdcDataOperand> getDataOperands()
	{
		List<AdcDataOperand> opList = new ArrayList<AdcDataOperand>();
		opList.add(getSampleRate());
		opList.add(getSampleOffset());
		opList.add(getCascadeModeControl());
		opList.add(getDerivativeLimit());
		opList.add(getDerivativeLimitFactor());
		opList.add(getDirectReverseAction());
		opList.add(getFeedForward());
		opList.add(getBiasTerm());
		opList.add(getFeedForwardGain());
		opList.add(getFreezeBiasEnableBit());
		opList.add(getFreezeBiasOutputMin());
		opList.add(getFreezeBiasOutputMax());
		opList.add(getTransferType());
		opList.add(getTransferDelay());
		opList.add(getTransferType2());
		opList.add(getTransferType3());
		opList.add(getErrorDeadBand());
		opList.add(getLinearSqRootExtract());
		opList.add(getErrorSquared());
		opList.add(getAutoTuneEnableBit());
		opList.add(getProcOutputPerc());
		return opList;
	}

	@Override
	public Object clone()
	{
		// Copies into a fresh default instance; copy overwrites every field, so no constructor
		// default survives in the clone.
		return copy(new AdcPID_Advanced());
	}

	public Object copy(Object dest)
	{
		// Writes fields directly, bypassing setFreezeBiasEnable, so the freeze-bias flag and
		// option are copied exactly as they are. Operands are cloned one by one and null stays
		// null; a destination of another type is returned unchanged.
		if (dest instanceof AdcPID_Advanced)
		{
			AdcPID_Advanced obj = (AdcPID_Advanced) dest;
			obj.pidAlgo1Type = this.pidAlgo1Type;
			obj.pidAlgo2Type = this.pidAlgo2Type;
			obj.transferMode = this.transferMode;
			obj.cascadeModeOption = this.cascadeModeOption;
			obj.freezeBiasEnable = this.freezeBiasEnable;
			obj.freezeBiasOption = this.freezeBiasOption;
			obj.pvTracking = this.pvTracking;
			obj.baseDerOnPv = this.baseDerOnPv;
			obj.sampleOffsetAuto = this.sampleOffsetAuto;
			obj.cascadeModeControl = this.cascadeModeControl != null ? (AdcDataOperand) this.cascadeModeControl
					.clone() : null;
			obj.sampleRate = this.sampleRate != null ? (AdcDataOperand) this.sampleRate.clone()
					: null;
			obj.sampleOffset = this.sampleOffset != null ? (AdcDataOperand) this.sampleOffset
					.clone() : null;
			obj.autoTuneEnableBit = this.autoTuneEnableBit != null ? (AdcDataOperand) this.autoTuneEnableBit
					.clone() : null;
			obj.biasTerm = this.biasTerm != null ? (AdcDataOperand) this.biasTerm.clone() : null;
			obj.derivativeLimit = this.derivativeLimit != null ? (AdcDataOperand) this.derivativeLimit
					.clone() : null;
			obj.directReverseAction = this.directReverseAction != null ? (AdcDataOperand) this.directReverseAction
					.clone() : null;
			obj.enables = this.enables != null ? (Vector) this.enables.clone() : null;
			obj.errorDeadBand = this.errorDeadBand != null ? (AdcDataOperand) this.errorDeadBand
					.clone() : null;
			obj.errorSquared = this.errorSquared != null ? (AdcDataOperand) this.errorSquared
					.clone() : null;
			obj.feedForward = this.feedForward != null ? (AdcDataOperand) this.feedForward.clone()
					: null;
			obj.feedForwardGain = this.feedForwardGain != null ? (AdcDataOperand) this.feedForwardGain
					.clone() : null;
			obj.freezeBiasEnableBit = this.freezeBiasEnableBit != null ? (AdcDataOperand) this.freezeBiasEnableBit
					.clone() : null;
			obj.procOutputPerc = this.procOutputPerc != null ? (AdcDataOperand) this.procOutputPerc
					.clone() : null;
			obj.freezeBiasOutputMin = this.freezeBiasOutputMin != null ? (AdcDataOperand) this.freezeBiasOutputMin
					.clone() : null;
			obj.freezeBiasOutputMax = this.freezeBiasOutputMax != null ? (AdcDataOperand) this.freezeBiasOutputMax
					.clone() : null;
			obj.integralEnableBit = this.integralEnableBit != null ? (AdcDataOperand) this.integralEnableBit
					.clone() : null;
			obj.linearSqRootExtract = this.linearSqRootExtract != null ? (AdcDataOperand) this.linearSqRootExtract
					.clone() : null;
			obj.transferType = this.transferType != null ? (AdcDataOperand) this.transferType
					.clone() : null;
			obj.transferDelay = this.transferDelay != null ? (AdcDataOperand) this.transferDelay
					.clone() : null;
			obj.transferType2 = this.transferType2 != null ? (AdcDataOperand) this.transferType2
					.clone() : null;
			obj.transferType3 = this.transferType3 != null ? (AdcDataOperand) this.transferType3
					.clone() : null;
		}
		return dest;
	}
}
