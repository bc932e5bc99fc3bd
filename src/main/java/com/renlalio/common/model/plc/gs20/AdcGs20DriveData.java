/*
 * Holds the drive group settings, with every default kept in a public static field that is copied
 * into a private instance field whenever an object is built. Callers and JAXB reach the instance
 * values only through getters and setters. The @XmlElement getters name the XML elements, and the
 * setters restore the values when a document is read back. Changing a static default moves the
 * starting value of every instance created later, while objects already built or unmarshalled keep
 * their own values.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20DriveData implements Copyable
{
	
	/**
	 * These statics are mutable and shared by the whole program. For example, assigning
	 * defaultCarrierFreq = 6 makes every later instance start with carrierFreq 6. That includes
	 * objects JAXB creates while reading XML, so a file that leaves the element out then gets 6.
	 */
	public static int defaultRestoreDefault 		=	0;
	public static int defaultStartupDisplay 		=	0;
	public static int defaultDriveSeries 			=	1;
	public static int defaultUserDisplay 			=	3;
	/**
	 * Declared float but set from the int 1, so it holds 1.0f; defaultRpwmRange likewise holds
	 * 0.0f.
	 */
	public static float defaultFreqDisplay 			=	1;
	public static int defaultPwordInput 			=	0;
	public static int defaultPwordSet 				=	0;
	public static int defaultCtrlMethod 			=	0;
	public static int defaultSpeedCtrl 				=	0;
	/**
	 * Its instance field is declared further down, after the filter times. All static fields are
	 * set before any instance exists, so the order of the two lists does not affect the copied
	 * values.
	 */
	public static int defaultTorqueControl			=	0;
	public static int defaultTorqueDuty 			=	1;
	public static int defaultCarrierFreq 			=	4;
	public static int defaultFreqAutoRemote 		=	8;
	public static int defaultOperCommand 			=	5;
	public static int defaultStopMethod 			=	0;
	public static int defaultMotorDirControl 		=	0;
	public static int defaultUserCharacteristics 	=	0;
	public static int defaultUserMaxValue 			=	0;
	public static int defaultUserValue 				=	0;
	public static int defaultLocalRemote 			=	4;
	public static int defaultFreqHandLocal 			=	0;
	public static int defaultOperHandLocal 			=	0;
	public static int defaultKeypadStop 			=	0;
	public static int defaultAuxiliaryFreq 			=	0;
	public static int defaultMasterAuxiliaryFreq 	=	0;
	public static float defaultFilterTimeCurrent 	=	0.1f;
	public static float defaultFilterTimeKeypad 	=	0.1f;
	public static int defaultRpwmSel 				=	0;
	public static float defaultRpwmRange 			=	0;
	public static int defaultHomingMode 			=	0;
	public static float defaultHomeHighSpd1 		=	8.0f;
	public static float defaultHomeLowSpd1 			=	2.0f;
	public static int defaultPhaseOrderSel 			=	0;
	
	
	/**
	 * Each instance field copies its static default at construction. Because it is a primitive
	 * copy, later setter calls never change the static, and later static changes never reach this
	 * object.
	 */
	private int restoreDefault 			= defaultRestoreDefault;
	private int startupDisplay			= defaultStartupDisplay;
	private int driveSeries				= defaultDriveSeries;
	private int userDisplay				= defaultUserDisplay;
	private float freqDisplay			= defaultFreqDisplay;
	private int pwordInput				= defaultPwordInput;
	private int pwordSet				= defaultPwordSet;
	private int ctrlMethod				= defaultCtrlMethod;
	private int speedCtrl				= defaultSpeedCtrl;
	private int torqueDuty				= defaultTorqueDuty;
	private int carrierFreq				= defaultCarrierFreq;
	private int freqAutoRemote			= defaultFreqAutoRemote;
	private int operCommand				= defaultOperCommand;
	private int stopMethod				= defaultStopMethod;
	private int motorDirControl			= defaultMotorDirControl;
	private int userCharacteristics		= defaultUserCharacteristics;
	private int userMaxValue			= defaultUserMaxValue;
	private int userValue				= defaultUserValue;
	private int localRemote 			= defaultLocalRemote;
	private int freqHandLocal			= defaultFreqHandLocal;
	private int operHandLocal			= defaultOperHandLocal;
	private int keypadStop				= defaultKeypadStop;
	private int auxiliaryFreq			= defaultAuxiliaryFreq;
	private int masterAuxiliaryFreq		= defaultMasterAuxiliaryFreq;
	private float filterTimeCurrent 	= defaultFilterTimeCurrent;
	private float filterTimeKeypad 		= defaultFilterTimeKeypad;
	private int torqueControl			= defaultTorqueControl;
	private int rpwmSel					= defaultRpwmSel;
	private float rpwmRange				= defaultRpwmRange;
	private int homingMode				= defaultHomingMode;
	private float homeHighSpd1			= defaultHomeHighSpd1;
	private float homeLowSpd1			= defaultHomeLowSpd1;
	private int phaseOrderSel			= defaultPhaseOrderSel;
	
	
	
	/**
	 * The body is empty because the field initializers have already run, so a new object already
	 * holds the current static defaults. JAXB relies on this no-argument constructor to create
	 * instances while unmarshalling.
	 */
	public AdcGs20DriveData()
	{
		
	}
	
	/**
	 * Each getter names its XML element after the property, so getRestoreDefault writes
	 * restoreDefault, and renaming a getter renames the element.
	 */
	@XmlElement
	public int getRestoreDefault()
	{
		return restoreDefault;
	}

	@XmlElement
	public int getStartupDisplay()
	{
		return startupDisplay;
	}

	@XmlElement
	public int getDriveSeries()
	{
		return driveSeries;
	}

	@XmlElement
	public int getUserDisplay()
	{
		return userDisplay;
	}

	@XmlElement
	public float getFreqDisplay()
	{
		return freqDisplay;
	}

	@XmlElement
	public int getPwordInput()
	{
		return pwordInput;
	}

	@XmlElement
	public int getPwordSet()
	{
		return pwordSet;
	}

	@XmlElement
	public int getCtrlMethod()
	{
		return ctrlMethod;
	}

	@XmlElement
	public int getSpeedCtrl()
	{
		return speedCtrl;
	}

	@XmlElement
	public int getTorqueDuty()
	{
		return torqueDuty;
	}

	@XmlElement
	public int getCarrierFreq()
	{
		return carrierFreq;
	}

	@XmlElement
	public int getFreqAutoRemote()
	{
		return freqAutoRemote;
	}

	@XmlElement
	public int getOperCommand()
	{
		return operCommand;
	}

	@XmlElement
	public int getStopMethod()
	{
		return stopMethod;
	}

	@XmlElement
	public int getMotorDirControl()
	{
		return motorDirControl;
	}

	@XmlElement
	public int getUserCharacteristics()
	{
		return userCharacteristics;
	}

	@XmlElement
	public int getUserMaxValue()
	{
		return userMaxValue;
	}

	@XmlElement
	public int getUserValue()
	{
		return userValue;
	}

	@XmlElement
	public int getLocalRemote()
	{
		return localRemote;
	}

	@XmlElement
	public int getFreqHandLocal()
	{
		return freqHandLocal;
	}

	@XmlElement
	public int getOperHandLocal()
	{
		return operHandLocal;
	}

	@XmlElement
	public int getKeypadStop()
	{
		return keypadStop;
	}

	@XmlElement
	public int getAuxiliaryFreq()
	{
		return auxiliaryFreq;
	}

	@XmlElement
	public int getMasterAuxiliaryFreq()
	{
		return masterAuxiliaryFreq;
	}

	@XmlElement
	public float getFilterTimeCurrent()
	{
		return filterTimeCurrent;
	}

	@XmlElement
	public float getFilterTimeKeypad()
	{
		return filterTimeKeypad;
	}

	@XmlElement
	public int getTorqueControl()
	{
		return torqueControl;
	}

	/**
	 * This getter sits before getRpwmSel, unlike the fields. Getters are matched to setters by
	 * property name, not by position.
	 */
	@XmlElement
	public float getRpwmRange()
	{
		return rpwmRange;
	}

	@XmlElement
	public int getRpwmSel()
	{
		return rpwmSel;
	}

	@XmlElement
	public int getHomingMode()
	{
		return homingMode;
	}

	@XmlElement
	public float getHomeHighSpd1()
	{
		return homeHighSpd1;
	}

	@XmlElement
	public float getHomeLowSpd1()
	{
		return homeLowSpd1;
	}

	@XmlElement
	public int getPhaseOrderSel()
	{
		return phaseOrderSel;
	}


	/**
	 * Setters store values without checks and never touch the static defaults, so resetting an
	 * instance means assigning the statics back through the setters.
	 */
	public void setRestoreDefault(int restoreDefault)
	{
		this.restoreDefault = restoreDefault;
	}



	public void setStartupDisplay(int startupDisplay)
	{
		this.startupDisplay = startupDisplay;
	}



	public void setDriveSeries(int driveSeries)
	{
		this.driveSeries = driveSeries;
	}



	public void setUserDisplay(int userDisplay)
	{
		this.userDisplay = userDisplay;
	}



	public void setFreqDisplay(float freqDisplay)
	{
		this.freqDisplay = freqDisplay;
	}



	public void setPwordInput(int pwordInput)
	{
		this.pwordInput = pwordInput;
	}



	public void setPwordSet(int pwordSet)
	{
		this.pwordSet = pwordSet;
	}



	public void setCtrlMethod(int ctrlMethod)
	{
		this.ctrlMethod = ctrlMethod;
	}



	public void setSpeedCtrl(int speedCtrl)
	{
		this.speedCtrl = speedCtrl;
	}



	public void setTorqueDuty(int torqueDuty)
	{
		this.torqueDuty = torqueDuty;
	}



	public void setCarrierFreq(int carrierFreq)
	{
		this.carrierFreq = carrierFreq;
	}



	public void setFreqAutoRemote(int freqAutoRemote)
	{
		this.freqAutoRemote = freqAutoRemote;
	}



	public void setOperCommand(int operCommand)
	{
		this.operCommand = operCommand;
	}



	public void setStopMethod(int stopMethod)
	{
		this.stopMethod = stopMethod;
	}



	public void setMotorDirControl(int motorDirControl)
	{
		this.motorDirControl = motorDirControl;
	}



	public void setUserCharacteristics(int userCharacteristics)
	{
		this.userCharacteristics = userCharacteristics;
	}



	public void setUserMaxValue(int userMaxValue)
	{
		this.userMaxValue = userMaxValue;
	}



	public void setUserValue(int userValue)
	{
		this.userValue = userValue;
	}



	public void setLocalRemote(int localRemote)
	{
		this.localRemote = localRemote;
	}



	public void setFreqHandLocal(int freqHandLocal)
	{
		this.freqHandLocal = freqHandLocal;
	}



	public void setOperHandLocal(int operHandLocal)
	{
		this.operHandLocal = operHandLocal;
	}



	public void setKeypadStop(int keypadStop)
	{
		this.keypadStop = keypadStop;
	}



	public void setAuxiliaryFreq(int auxiliaryFreq)
	{
		this.auxiliaryFreq = auxiliaryFreq;
	}



	public void setMasterAuxiliaryFreq(int masterAuxiliaryFreq)
	{
		this.masterAuxiliaryFreq = masterAuxiliaryFreq;
	}



	public void setFilterTimeCurrent(float filterTimeCurrent)
	{
		this.filterTimeCurrent = filterTimeCurrent;
	}



	public void setFilterTimeKeypad(float filterTimeKeypad)
	{
		this.filterTimeKeypad = filterTimeKeypad;
	}



	public void setTorqueControl(int torqueControl)
	{
		this.torqueControl = torqueControl;
	}



	/**
	 * This setter takes a float while setRpwmSel takes an int. Each setter's parameter type must
	 * match its getter's return type, or the two are not treated as one property.
	 */
	public void setRpwmRange(float rpwmRange)
	{
		this.rpwmRange = rpwmRange;
	}



	public void setRpwmSel(int rpwmSel)
	{
		this.rpwmSel = rpwmSel;
	}



	public void setHomingMode(int homingMode)
	{
		this.homingMode = homingMode;
	}



	public void setHomeHighSpd1(float homeHighSpd1)
	{
		this.homeHighSpd1 = homeHighSpd1;
	}



	public void setHomeLowSpd1(float homeLowSpd1)
	{
		this.homeLowSpd1 = homeLowSpd1;
	}



	public void setPhaseOrderSel(int phaseOrderSel)
	{
		this.phaseOrderSel = phaseOrderSel;
	}

	/**
	 * Returns the group label only, the same for all instances and independent of any setting.
	 */
	@Override
	public String toString()
	{
		return "GS20 - Drive Group Model (P0.xx)";
	}
}
