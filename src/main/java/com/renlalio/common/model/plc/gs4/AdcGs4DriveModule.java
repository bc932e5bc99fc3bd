/*
 * Describes one GS4-series drive module. A private table maps each drive model to its frame size,
 * horsepower, voltage class and current ratings. The module finds its row in one of two ways: by
 * part number, with dashes turned into underscores before enum valueOf, or by numeric module model
 * id. init() creates the twelve section objects and, when a model definition is present, seeds
 * motor and volt/Hz defaults from that row. ConfigData then writes every non-null section in a
 * fixed order as big-endian 16-bit values, into one byte block whose first short holds the length
 * of the rest.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

import unnamed.DeviceInfo;
import unnamed.ErrorLogger;

/**
 * Gs4 Drive Module.
 * This module contains all the Gs4 specific data.
 */
public class AdcGs4DriveModule extends AdcGsDriveModule {

	// Drive frame sizes
	private enum FrameSize {
		/**
		 * Constants run in ascending nFrameId order, A=1 through G=8, with D0 (4) between C and D.
		 * isAtLeastFrameE compares these ids, not the declaration order.
		 */
		A(1, "A"),
		B(2, "B"),
		C(3, "C"),
		D0(4, "D0"),
		D(5, "D"),
		E(6, "E"),
		F(7, "F"),
		G(8, "G");

		/**
		 * Numeric rank that isAtLeastFrameE compares; it must keep rising with frame size for that
		 * comparison to hold.
		 */
		private int nFrameId;
		private String strFrameSize;

		FrameSize(int nFrameId, String strFrameSize) {
			this.nFrameId = nFrameId;
			this.strFrameSize = strFrameSize;
		}

		/**
		 * True for E (6), F (7) and G (8); D0 (4) and D (5) give false. For example, GS4_4150 is
		 * frame E and returns true, while GS4_4100 is frame D and returns false.
		 */
		public boolean isAtLeastFrameE() {
			return nFrameId >= FrameSize.E.nFrameId;
		}

	}

	// Structure that defines model specific data
	private enum DriveModelSpec {
		//            Model                             FrameSize Base HP Default Voltage Voltage Max Rated Amps Minimum Amps Maximum Amps
		GS4_21P0(AdcModuleDefine.GSModelDef.GS4_21P0, FrameSize.A, "1.00", "230", "255", "5.00", "0.50", "6.00"),
		GS4_22P0(AdcModuleDefine.GSModelDef.GS4_22P0, FrameSize.A, "2.00", "230", "255", "8.00", "0.80", "9.60"),
		GS4_23P0(AdcModuleDefine.GSModelDef.GS4_23P0, FrameSize.A, "3.00", "230", "255", "11.00", "1.10", "13.20"),
		GS4_25P0(AdcModuleDefine.GSModelDef.GS4_25P0, FrameSize.A, "5.00", "230", "255", "17.00", "1.70", "20.40"),
		GS4_27P5(AdcModuleDefine.GSModelDef.GS4_27P5, FrameSize.B, "7.50", "230", "255", "25.00", "2.50", "30.00"),
		GS4_2010(AdcModuleDefine.GSModelDef.GS4_2010, FrameSize.B, "10.00", "230", "255", "33.00", "3.30", "39.60"),
		GS4_2015(AdcModuleDefine.GSModelDef.GS4_2015, FrameSize.B, "15.00", "230", "255", "49.00", "4.90", "58.80"),
		GS4_2020(AdcModuleDefine.GSModelDef.GS4_2020, FrameSize.C, "20.00", "230", "255", "65.00", "6.50", "78.00"),
		GS4_2025(AdcModuleDefine.GSModelDef.GS4_2025, FrameSize.C, "25.00", "230", "255", "75.00", "7.50", "90.00"),
		GS4_2030(AdcModuleDefine.GSModelDef.GS4_2030, FrameSize.C, "30.00", "230", "255", "90.00", "9.00", "108.00"),
		GS4_2040(AdcModuleDefine.GSModelDef.GS4_2040, FrameSize.D, "40.00", "230", "255", "120.00", "12.00", "144.00"),
		GS4_2050(AdcModuleDefine.GSModelDef.GS4_2050, FrameSize.D, "50.00", "230", "255", "146.00", "14.60", "175.20"),
		GS4_2060(AdcModuleDefine.GSModelDef.GS4_2060, FrameSize.E, "60.00", "230", "255", "180.00", "18.00", "216.00"),
		GS4_2075(AdcModuleDefine.GSModelDef.GS4_2075, FrameSize.E, "75.00", "230", "255", "215.00", "21.50", "258.00"),
		GS4_2100(AdcModuleDefine.GSModelDef.GS4_2100, FrameSize.E, "100.00", "230", "255", "255.00", "25.50", "306.00"),

		/**
		 * These rows have default voltage 460 and maximum 510, against 230 and 255 above. In every
		 * row, minimum amps are 10% and maximum amps 120% of rated: GS4_41P0 rated 3.00 gives 0.30
		 * and 3.60. They are literal strings, not computed, so a new row must keep this by hand.
		 */
		GS4_41P0(AdcModuleDefine.GSModelDef.GS4_41P0, FrameSize.A, "1.00", "460", "510", "3.00", "0.30", "3.60"),
		GS4_42P0(AdcModuleDefine.GSModelDef.GS4_42P0, FrameSize.A, "2.00", "460", "510", "4.00", "0.40", "4.80"),
		GS4_43P0(AdcModuleDefine.GSModelDef.GS4_43P0, FrameSize.A, "3.00", "460", "510", "6.00", "0.60", "7.20"),
		GS4_45P0(AdcModuleDefine.GSModelDef.GS4_45P0, FrameSize.A, "5.00", "460", "510", "9.00", "0.90", "10.80"),
		GS4_47P5(AdcModuleDefine.GSModelDef.GS4_47P5, FrameSize.A, "7.50", "460", "510", "12.00", "1.20", "14.40"),
		GS4_4010(AdcModuleDefine.GSModelDef.GS4_4010, FrameSize.B, "10.00", "460", "510", "18.00", "1.80", "21.60"),
		GS4_4015(AdcModuleDefine.GSModelDef.GS4_4015, FrameSize.B, "15.00", "460", "510", "24.00", "2.40", "28.80"),
		GS4_4020(AdcModuleDefine.GSModelDef.GS4_4020, FrameSize.B, "20.00", "460", "510", "32.00", "3.20", "38.40"),
		GS4_4025(AdcModuleDefine.GSModelDef.GS4_4025, FrameSize.C, "25.00", "460", "510", "38.00", "3.80", "45.60"),
		GS4_4030(AdcModuleDefine.GSModelDef.GS4_4030, FrameSize.C, "30.00", "460", "510", "45.00", "4.50", "54.00"),
		GS4_4040(AdcModuleDefine.GSModelDef.GS4_4040, FrameSize.C, "40.00", "460", "510", "60.00", "6.00", "72.00"),
		GS4_4050(AdcModuleDefine.GSModelDef.GS4_4050, FrameSize.D0, "50.00", "460", "510", "73.00", "7.30", "87.60"),
		GS4_4060(AdcModuleDefine.GSModelDef.GS4_4060, FrameSize.D0, "60.00", "460", "510", "91.00", "9.10", "109.20"),
		GS4_4075(AdcModuleDefine.GSModelDef.GS4_4075, FrameSize.D, "75.00", "460", "510", "110.00", "11.00", "132.00"),
		GS4_4100(AdcModuleDefine.GSModelDef.GS4_4100, FrameSize.D, "100.00", "460", "510", "150.00", "15.00", "180.00"),
		GS4_4125(AdcModuleDefine.GSModelDef.GS4_4125, FrameSize.E, "125.00", "460", "510", "180.00", "18.00", "216.00"),
		GS4_4150(AdcModuleDefine.GSModelDef.GS4_4150, FrameSize.E, "150.00", "460", "510", "220.00", "22.00", "264.00"),
		GS4_4175(AdcModuleDefine.GSModelDef.GS4_4175, FrameSize.F, "175.00", "460", "510", "260.00", "26.00", "312.00"),
		GS4_4200(AdcModuleDefine.GSModelDef.GS4_4200, FrameSize.F, "200.00", "460", "510", "310.00", "31.00", "372.00"),
		GS4_4250(AdcModuleDefine.GSModelDef.GS4_4250, FrameSize.G, "250.00", "460", "510", "370.00", "37.00", "444.00"),
		GS4_4300(AdcModuleDefine.GSModelDef.GS4_4300, FrameSize.G, "300.00", "460", "510", "460.00", "46.00", "552.00"),
		;

		/**
		 * Each constant's name must equal the normalized part number, because the module finds its
		 * row with DriveModelSpec.valueOf. driveModel supplies the numeric id that the lookup maps
		 * are keyed on.
		 */
		private AdcModuleDefine.GSModelDef driveModel;
		private FrameSize frameSize;
		private String strBaseHP;
		private String strDefaultVoltage;
		/**
		 * The constructor always sets this to the empty string, so getVoltageList tokenizes
		 * nothing and returns an empty list for every model.
		 */
		private String strVoltageOptions;
		private String strVoltageMax;
		private String strRatedCurrent;
		private String strMinimumCurrent;
		private String strMaximumCurrent;

		/**
		 * Returns the rated current multiplied by the given scale.
		 *
		 * @param flScale
		 * @return the scaled rated current
		 */
		private Float scaleRatedCurrent(float flScale) {
			// Parses the stored rated-current string with Float.valueOf. For GS4_2040, "120.00"
			// scaled by 0.9 gives about 108.0.
			return Float.valueOf(this.getRatedCurrent()) * flScale;
		}

		/**
		 * Exceptional small drive models
		 */
		private boolean isSmallModel() {
			// True only for the ten constants listed, five from the 230 class and five from the
			// 460 class. getVoltageLevels uses this to choose the higher voltage pair.
			return (driveModel == AdcModuleDefine.GSModelDef.GS4_21P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_22P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_23P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_25P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_27P5 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_41P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_42P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_43P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_45P0 ||
					driveModel == AdcModuleDefine.GSModelDef.GS4_47P5
			);
		}

		/**
		 * Arguments follow the column order of the table header comment. All numbers stay strings,
		 * and callers parse them with Float.valueOf or Integer.valueOf.
		 */
		DriveModelSpec(AdcModuleDefine.GSModelDef driveModel,
					   FrameSize frameSize,
					   String strBaseHP,
					   String strDefaultVoltage,
					   String strVoltageMax,
					   String strRatedCurrent,
					   String strMinimumCurrent,
					   String strMaximumCurrent) {
			this.driveModel = driveModel;
			this.frameSize = frameSize;
			this.strBaseHP = strBaseHP;
			this.strDefaultVoltage = strDefaultVoltage;
			this.strVoltageOptions = "";
			this.strVoltageMax = strVoltageMax;
			this.strRatedCurrent = strRatedCurrent;
			this.strMinimumCurrent = strMinimumCurrent;
			this.strMaximumCurrent = strMaximumCurrent;
		}

		// Basic getters that return data fields
		private AdcModuleDefine.GSModelDef getDriveModel() {
			return driveModel;
		}

		public FrameSize getFrameSize() {
			return frameSize;
		}

		public String getBaseHP() {
			return strBaseHP;
		}

		public String getDefaultVoltage() {
			return strDefaultVoltage;
		}

		public String getVoltageOptions() {
			return strVoltageOptions;
		}

		public String getVoltageMax() {
			return strVoltageMax;
		}

		public String getRatedCurrent() {
			return strRatedCurrent;
		}

		public String getMinimumCurrent() {
			return strMinimumCurrent;
		}

		public String getMaximumCurrent() {
			return strMaximumCurrent;
		}

		public String getMaxFrequency2() {
			// Same maximum frequency for all models
			return "600.00";
		}

		/**
		 * Lookup map for all GS4 drive models
		 */
		private static TreeMap<Integer, Integer> m_IdMap = null;
		/**
		 * The static block below fills both maps once. m_IdMap goes from module model id to type
		 * id (id minus 5120), and m_InfoMap goes from that type id to the spec.
		 */
		private static TreeMap<Integer, DriveModelSpec> m_InfoMap = null;

		static {
			// In an enum, static fields and blocks initialize in textual order after all constants
			// exist. This block must therefore stay below the two field declarations; moved above
			// them, their "= null" initializers would run afterwards and wipe the filled maps.
			m_IdMap = new TreeMap<Integer, Integer>();
			m_InfoMap = new TreeMap<Integer, DriveModelSpec>();

			// Example: a constant whose module id is 5129 gets type id 9, stored as 5129 -> 9 in
			// m_IdMap and 9 -> spec in m_InfoMap. Two constants sharing a module id would leave
			// only the later one in m_InfoMap.
			for (DriveModelSpec spec : DriveModelSpec.values()) {

				// Create the spec ID
				int gsTypeId = spec.getDriveModel().getId() - 5120;

				// Add it in the referral maps.
				m_IdMap.put(spec.getDriveModel().getId(), gsTypeId);
				m_InfoMap.put(gsTypeId, spec);
			}
		}

		/**
		 * Returns the model spec for a model type id.
		 *
		 * @param nId
		 * @return the model spec, or null if unknown
		 */
		public static DriveModelSpec getInfoById(int nId) {
			// Expects the offset type id (module id minus 5120), not the module id; an unknown id
			// gives null.
			return m_InfoMap.get(nId);
		}

		/**
		 * Returns the model spec for a module model id.
		 *
		 * @param nTypeId
		 * @return the model spec, or null if unknown
		 */
		public static DriveModelSpec getInfoByTypeId(int nTypeId) {
			// Subtracts 5120 itself, so callers pass the full module model id; 5129 reads key 9.
			// The result is null for any id outside the table, including the -1 that init() uses
			// when there is no model definition.
			return m_InfoMap.get(nTypeId - 5120);
		}

		/**
		 * Returns the model type id for a module model id.
		 *
		 * @param nId
		 * @return the model type id
		 */
		public static int getModelTypeId(int nId) {
			// The map result is unboxed straight to int, so an id missing from m_IdMap throws
			// NullPointerException instead of returning a sentinel.
			return m_IdMap.get(nId);
		}

		/**
		 * Returns the mid and minimum output voltages for a model type id.
		 *
		 * @return the mid output voltage followed by the minimum output voltage
		 */
		public static float[] getVoltageLevels(int nDriveType) {
			// Example: a 230-class model outside the small list, such as GS4_2020, gets {14, 7}. A
			// small 460-class model such as GS4_41P0 gets {30, 18}. Each 460 value is exactly
			// double its 230 counterpart.
			float flV2 = 0;
			float flV3 = 0;

			// nDriveType is the offset type id; init() passes getModelType() after storing the
			// result of getModelTypeId. An unknown id leaves spec null, and the next line then
			// throws.
			DriveModelSpec spec = DriveModelSpec.getInfoById(nDriveType);

			// Any default voltage other than the literal "230" falls into the 460 branch.
			if (spec.getDefaultVoltage().equals("230")) {
				flV2 = spec.isSmallModel() ? 15 : 14;
				flV3 = spec.isSmallModel() ? 9 : 7;
			} else {
				flV2 = spec.isSmallModel() ? 30 : 28;
				flV3 = spec.isSmallModel() ? 18 : 14;
			}

			// In init(), index 0 fills both mid-point voltages and index 1 the minimum voltage,
			// for both motors.
			return new float[]{flV2, flV3};
		}

		/**
		 * @return the default rated current, 90% of the rated current
		 */
		public String getDefaultRatedAmps() {
			// Example: rated "5.00" times 0.9 is about 4.5. It is formatted with Float.toString
			// and parsed back by getRatedAmpsDefault.
			return Float.toString(scaleRatedCurrent(0.9f));
		}

		/**
		 * @return the default no-load current, 40% of the default rated current
		 */
		public String getDefaultNoLoadAmps() {
			// Recomputes the 90% value instead of calling getDefaultRatedAmps, then takes 40% of
			// it. Rated 5.00 gives roughly 4.5 × 0.4 = 1.8, which float rounding may print with
			// extra digits.
			return Float.toString(scaleRatedCurrent(0.9f) * 0.4f);
		}

		/**
		 * Returns the default carrier frequencies based on model and voltage,
		 * indexed by duty selection.
		 *
		 * @return an array of three carrier frequencies
		 */
		public int[] getCarrierFrequencies() {
			// Slot 0 depends on the module model id: 6, 4, or 8 by default. Slot 1 is always 2,
			// and slot 2 is 12 for the 230 class and 2 otherwise. getCarrierFrequencyDefault
			// indexes this array with the protection data's duty selection, so only selections 0
			// to 2 are valid.
			int[] nResult = new int[3];

			// Selected by module model id
			switch (getDriveModel().getId()) {
				// These module ids put 6 in slot 0. For id 5143 with duty selection 0, the default
				// carrier frequency is 6.
				case 5129:
				case 5130:
				case 5131:
				case 5143:
				case 5144:
				case 5145:
				case 5146:
				case 5147:
				case 5148:
					nResult[0] = 6;
					break;
				// These module ids put 4 in slot 0.
				case 5132:
				case 5133:
				case 5134:
				case 5149:
				case 5150:
				case 5151:
				case 5152:
				case 5153:
				case 5154:
				case 5155:
					nResult[0] = 4;
					break;
				// Every id not listed above takes 8 in slot 0.
				default:
					nResult[0] = 8;
					break;
			}

			nResult[1] = 2;
			// A 230-class model returns {x, 2, 12} and a 460-class model {x, 2, 2}, where x is the
			// slot-0 value chosen above.
			nResult[2] = getDefaultVoltage().equals("230") ? 12 : 2;

			return nResult;
		}
	}

	/**
	 * All section objects stay null until init() creates them. Only getCommData creates its object
	 * on demand, so ConfigData leaves out any other section that is still null.
	 */
	private AdcGs4MotorData motorData = null;
	private AdcGs4RampsData rampsData = null;
	private AdcGs4VoltHzData voltHzData = null;
	private AdcGs4DigitalData digitalData = null;
	private AdcGs4AnalogData analogData = null;
	private AdcGs4PresetsData presetsData = null;
	private AdcGs4ProtectionData protectionData = null;
	private AdcGs4PidData pidData = null;
	private AdcGs4DisplayData displayData = null;
	private AdcGs4CommData commData = null;
	private AdcGs4PumpData pumpData = null;
	private AdcGs4FaultData faultData = null;

	// Private Data that is part of the request
	private int watchDogTimer = 5000;
	/**
	 * watchDogTimer defaults to 5000 and stopIfInactive to true. Both have plain getters and
	 * setters and are not written into the configuration block.
	 */
	private boolean stopIfInactive = true;

	//-------------------------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public AdcGs4DriveModule() {
		initialize();
	}

	//-------------------------------------------------------------------------------------------
	// Functions to access the object
	//-------------------------------------------------------------------------------------------

	/**
	 * Get the configuration data block for a drive.
	 *
	 * @return the configuration data for a drive.
	 */
	@Override
	public DataBlock getConfigData() {
		// Each call returns a new ConfigData that reads the section objects through the getters
		// only when getBytes runs. Setter calls made after this call therefore change what a held
		// block serializes.
		return new ConfigData();
	}

	//-------------------------------------------------------------------------------------------
	// Function to access the object using XML serialization
	//-------------------------------------------------------------------------------------------

	@XmlElement
	public AdcGs4MotorData getMotorData() {
		return motorData;
	}

	@XmlElement
	public AdcGs4RampsData getRampsData() {
		return rampsData;
	}

	@XmlElement
	public AdcGs4VoltHzData getVoltHzData() {
		return voltHzData;
	}

	@XmlElement
	public AdcGs4DigitalData getDigitalData() {
		return digitalData;
	}

	@XmlElement
	public AdcGs4AnalogData getAnalogData() {
		return analogData;
	}

	@XmlElement
	public AdcGs4PresetsData getPresetsData() {
		return presetsData;
	}

	@XmlElement
	public AdcGs4ProtectionData getProtectionData() {
		return protectionData;
	}

	@XmlElement
	public AdcGs4PidData getPidData() {
		return pidData;
	}

	@XmlElement
	public AdcGs4DisplayData getDisplayData() {
		return displayData;
	}

	@XmlElement
	public AdcGs4CommData getCommData() {
		// Created on demand when missing
		if (commData == null) {
			// Because of this lazy creation, writeCommSection always finds a comm object. The comm
			// section is written even before init() has run, and serializing creates the object as
			// a side effect.
			commData = new AdcGs4CommData();
		}
		return commData;
	}

	@XmlElement
	public AdcGs4PumpData getPumpData() {
		return pumpData;
	}

	@XmlElement
	public AdcGs4FaultData getFaultData() {
		return faultData;
	}

	// Watchdog and Inactive
	public int getWatchDogTimer() {
		return watchDogTimer;
	}

	public boolean getStopIfInactive() {
		return stopIfInactive;
	}

	//-------------------------------------------------------------------------------------------
	// Values that are set and consumed by other objects
	//-------------------------------------------------------------------------------------------

	/**
	 * Set the motor data.
	 *
	 * @param motorData
	 */
	public void setMotorData(AdcGs4MotorData motorData) {
		this.motorData = motorData;
	}

	/**
	 * Set the ramp data.
	 *
	 * @param rampsData
	 */
	public void setRampsData(AdcGs4RampsData rampsData) {
		this.rampsData = rampsData;
	}

	/**
	 * Set the volt hertz data.
	 *
	 * @param voltHzData
	 */
	public void setVoltHzData(AdcGs4VoltHzData voltHzData) {
		this.voltHzData = voltHzData;
	}

	/**
	 * Set the digital data.
	 *
	 * @param digitalData
	 */
	public void setDigitalData(AdcGs4DigitalData digitalData) {
		this.digitalData = digitalData;
	}

	/**
	 * Set the analog data.
	 *
	 * @param analogData
	 */
	public void setAnalogData(AdcGs4AnalogData analogData) {
		this.analogData = analogData;
	}

	/**
	 * Set preset speed data.
	 *
	 * @param presetsData
	 */
	public void setPresetsData(AdcGs4PresetsData presetsData) {
		this.presetsData = presetsData;
	}

	/**
	 * Set protection data.
	 *
	 * @param protectionData
	 */
	public void setProtectionData(AdcGs4ProtectionData protectionData) {
		this.protectionData = protectionData;
	}

	/**
	 * Set PID data
	 *
	 * @param pidData
	 */
	public void setPidData(AdcGs4PidData pidData) {
		this.pidData = pidData;
	}

	/**
	 * Set display data
	 *
	 * @param displayData
	 */
	public void setDisplayData(AdcGs4DisplayData displayData) {
		this.displayData = displayData;
	}

	/**
	 * Set pumpData
	 *
	 * @param pumpData
	 */
	public void setPumpData(AdcGs4PumpData pumpData) {
		this.pumpData = pumpData;
	}

	/**
	 * Set communication settings.
	 *
	 * @param commData
	 */
	public void setCommData(AdcGs4CommData commData) {
		this.commData = commData;
	}

	/**
	 * Set Fault Data.
	 *
	 * @param faultData
	 */
	public void setFaultData(AdcGs4FaultData faultData) {
		this.faultData = faultData;
	}

	/**
	 * Set Watch Dog Timer.
	 *
	 * @param watchDogTimer
	 */
	public void setWatchDogTimer(int watchDogTimer) {
		this.watchDogTimer = watchDogTimer;
	}

	/**
	 * Set Inactive behavior.
	 *
	 * @param stopIfInactive
	 */
	public void setStopIfInactive(boolean stopIfInactive) {
		this.stopIfInactive = stopIfInactive;
	}

	//-------------------------------------------------------------------------------------------
	// Private helper methods
	//-------------------------------------------------------------------------------------------

	/**
	 * Make sure ENUM constants are requested in the proper format
	 *
	 * @param strPn
	 * @return the part number with dashes replaced by underscores
	 */
	private String normalizePartNumber(String strPn) {
		// "GS4-21P0" becomes "GS4_21P0", which DriveModelSpec.valueOf accepts. Only dashes change,
		// so any other difference in spelling or case still makes valueOf throw
		// IllegalArgumentException, and a null part number throws NullPointerException.
		return strPn.replace('-', '_');
	}

	//-------------------------------------------------------------------------------------------
	// Interface implementations
	//-------------------------------------------------------------------------------------------

	/**
	 * Returns the HP rating  for this drive module.
	 *
	 * @return the HP rating for this drive module.
	 */
	@Override
	public String getHpRating() {
		// Returns the table string unchanged, such as "1.00" for GS4_21P0; getNamePlateHp parses
		// the same string to a Float.
		return DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getBaseHP();
	}

	/**
	 * @return the nameplate HP
	 */
	public Float getNamePlateHp() {
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getBaseHP());
	}

	/**
	 * Voltage class.
	 *
	 * @return the nameplate voltage
	 */
	@Override
	public int getNameplateVoltage() {
		// Parses the default voltage column, which gives 230 or 460 for every row in the table.
		return Integer.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getDefaultVoltage());
	}

	@Override
	public Float getMaxVoltage() {
		// The maximum voltage column: 255 for the 230 class and 510 for the 460 class.
		// getVoltageRangeStr builds on it.
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getVoltageMax());
	}

	@Override
	public Float getRatedAmps() {
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getRatedCurrent());
	}

	@Override
	public Float getRatedAmpsDefault() {
		// Takes a string round trip: the spec formats 90% of rated current with Float.toString,
		// and this line parses it back.
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getDefaultRatedAmps());
	}

	@Override
	public Float getNoLoadAmpsDefault() {
		// Same round trip as getRatedAmpsDefault, applied to the 40% no-load value.
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getDefaultNoLoadAmps());
	}

	@Override
	public Float getMinRatedAmps() {
		// The minimum and maximum getters read literal columns, which the table keeps at 10% and
		// 120% of rated current.
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getMinimumCurrent());
	}

	@Override
	public Float getMaxRatedAmps() {
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getMaximumCurrent());
	}

	@Override
	public Float getMaxFrequency() {
		// Always 600.0, since every spec returns the same constant. The part number is still
		// resolved, so an unknown part number still throws.
		return Float.valueOf(DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getMaxFrequency2());
	}

	@Override
	public String getVoltageRangeStr() {
		// Example: a 460-class drive has a maximum of 510, so the text reads "(0 to 5100) x 0.1
		// Vac". The int cast truncates after scaling.
		return "(0 to " + (int) (getMaxVoltage() * 10) + ") x 0.1 Vac";
	}

	public boolean isMinFrameSizeE() {
		// Finds the row by part number, while InitialDriveParameters.isMinFrameSizeE finds it by
		// module id; both end at FrameSize.isAtLeastFrameE.
		return DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getFrameSize().isAtLeastFrameE();
	}

	@Override
	public List<Integer> getVoltageList() {
		String strVoltageOptions = DriveModelSpec.valueOf(normalizePartNumber(getPartNumber())).getVoltageOptions();

		ArrayList<Integer> lVoltages = new ArrayList<Integer>();

		// Tokens are comma-separated integers, each trimmed. A token that fails to parse is logged
		// and skipped rather than ending the list. With the empty options string that every row
		// holds, the loop never runs.
		StringTokenizer st = new StringTokenizer(strVoltageOptions, ",");
		while (st.hasMoreTokens()) {
			try {
				lVoltages.add(Integer.valueOf(st.nextToken().trim()));
			} catch (Throwable e) {
				// Throwable is caught, so any error raised while parsing one token is logged
				// rather than passed on.
				ErrorLogger.logIgnored(e);
			}
		}

		return lVoltages;
	}

	/**
	 * The GS4 drive is not a native drive.
	 */
	@Override
	public boolean isNative() {
		return false;
	}

	/**
	 * Callback function when object is instantiated.
	 */
	@Override
	public void init() {
		// Set the drive type
		setDriveType(4);

		// Hookup partial model definition
		int nId = -1;

		// modDef may be null; nId then stays -1, which matches no table row.
		AdcModuleDefine.ModelDef modDef = getModelDef();
		if (modDef != null) {
			nId = modDef.getId();
		}

		// Looked up with the full module id, since getInfoByTypeId subtracts 5120 itself. The spec
		// is null without a model definition, and the protection data then gets false for both flags.
		DriveModelSpec spec = DriveModelSpec.getInfoByTypeId(nId);

		motorData = new AdcGs4MotorData();
		rampsData = new AdcGs4RampsData();
		voltHzData = new AdcGs4VoltHzData();
		digitalData = new AdcGs4DigitalData();
		analogData = new AdcGs4AnalogData();
		presetsData = new AdcGs4PresetsData();
		// Protection data is the only section built with model-dependent arguments: whether the
		// voltage class is 230, and whether the frame is E or larger.
		protectionData = new AdcGs4ProtectionData(spec != null && spec.getDefaultVoltage().equals("230"), spec != null && spec.getFrameSize().isAtLeastFrameE());
		pidData = new AdcGs4PidData();
		displayData = new AdcGs4DisplayData();
		commData = new AdcGs4CommData();
		pumpData = new AdcGs4PumpData();
		faultData = new AdcGs4FaultData();

		if (modDef != null) {
			// Must run before getVoltageLevels below, which reads the stored type id back through
			// getModelType(). With nId 5129 the stored type id is 9.
			setModelType(DriveModelSpec.getModelTypeId(nId));

			// Populate Default Config Data from Drive Module Model Definition
			float flHP = getNamePlateHp();
			// These defaults find the table row again by part number, so the part number and the
			// model definition are expected to name the same model. Both motor slots get identical
			// values.
			motorData.setM1RatedHP(flHP);
			motorData.setM2RatedHP(flHP);
			int nV = getNameplateVoltage();
			motorData.setM1MaxOutputVoltage(nV);
			motorData.setM2MaxOutputVoltage(nV);
			// Example for GS4_21P0: rated HP 1.0, max output voltage 230, rated current about 4.5
			// and no-load current about 1.8.
			float flI = getRatedAmpsDefault();
			motorData.setM1RatedCurrent(flI);
			motorData.setM2RatedCurrent(flI);
			flI = getNoLoadAmpsDefault();
			motorData.setM1NoLoadCurrent(flI);
			motorData.setM2NoLoadCurrent(flI);

			// Populate Volt/Hz Curves based on drive size
			float[] flArr = DriveModelSpec.getVoltageLevels(getModelType());
			// The first level fills both mid-point voltages of each motor and the second fills the
			// minimum voltage. A 230-class model outside the small list gets 14 and 7.
			voltHzData.setM1MidOutVoltage1(flArr[0]);
			voltHzData.setM1MidOutVoltage2(flArr[0]);
			voltHzData.setM1MinOutVoltage(flArr[1]);
			voltHzData.setM2MidOutVoltage1(flArr[0]);
			voltHzData.setM2MidOutVoltage2(flArr[0]);
			voltHzData.setM2MinOutVoltage(flArr[1]);

			// Needs the protectionData created above, because the carrier default is chosen by its
			// duty selection. Run on a first init before protectionData existed, the default would
			// fall back to 2.
			InitialDriveParameters parameters = getInitialDriveParameters();
			voltHzData.setCarrierFrequency(parameters.getCarrierFrequencyDefault());
		}
	}

	/**
	 * GS4 drive module name
	 *
	 * @return a generic GS4 drive module name
	 */
	@Override
	protected String getDriveName() {
		return "GS4_Drive";
	}

	/**
	 * GS4 drive type, part of PN
	 * @return GS4
	 */
	@Override
	public String getDriveTypePN() {
		return "GS4";
	}

	/**
	 * GS4 drives are discovered by scanning.
	 *
	 * @return DeviceInfo.RouteType.scan
	 */
	@Override
	public DeviceInfo.RouteType getRoute() {
		return DeviceInfo.RouteType.scan;
	}

	//-------------------------------------------------------------------------------------------
	// Overrides
	//-------------------------------------------------------------------------------------------

	@Override
	public String toString() {
		// Adds nothing to the superclass text; the buffer only copies it.
		StringBuffer sb = new StringBuffer();

		// copy the super class text
		sb.append(super.toString());

		return sb.toString();
	}

	//-------------------------------------------------------------------------------------------
	// Utility Structure definitions
	//-------------------------------------------------------------------------------------------

	/**
	 * Serializes the configuration data into a data block.
	 */
	private class ConfigData extends DataBlock {
		/**
		 * Size of the configuration block in bytes
		 */
		@Override
		public int getSize() {
			// A fixed constant, not computed from the bytes that getBytes produces, which vary
			// with which sections are non-null.
			return 892;
		}

		@Override
		public byte[] getBytes() {

			// Every value goes through DataOutputStream.writeShort, which writes the low 16 bits
			// of the int in big-endian order. A scaled value above 32767 or below -32768 therefore
			// wraps.
			ByteArrayOutputStream baosData = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baosData);

			try {
				// writeReserved must stay first: its two zero bytes are the slot the length is
				// written into afterwards, and they make sure the array is long enough for that
				// write. The order of the section calls fixes the byte layout of the block.
				writeReserved(dos);
				writeMotorSection(dos);
				writeRampsSection(dos);
				writeVoltHzSection(dos);
				writeDigitalSection(dos);
				writeAnalogSection(dos);
				writePresetsSection(dos);
				writeProtectionSection(dos);
				writePidSection(dos);
				writeDisplaySection(dos);
				writeCommSection(dos);
				writePumpSection(dos);
			} catch (Exception e) {
				// A failure in any section logs the error and keeps the bytes written so far. The
				// length header below is still written and describes the truncated block.
				ErrorLogger.log(e);
			}

			// Example: an 892-byte block gets 890 in its first short.
			byte[] blockData = baosData.toByteArray();
			// Store the data length, excluding the leading short, at the start of the block
			ByteUtils.writeShort(blockData.length - 2, blockData, 0);
			return blockData;
		}

		/**
		 * Scales a value by a power of ten and rounds it to the nearest int.
		 *
		 * @param flValue
		 * @param nScale number of decimal places, 1 to 4; other values truncate unscaled
		 * @return the scaled value
		 */
		private int scaleToInt(float flValue, int nScale) {
			// The starting value is plain truncation, kept for any nScale outside 1 to 4. Scales 1
			// to 4 round to the nearest whole number, so a product that float arithmetic leaves
			// just below a whole number still gives that number.
			int nResult = (int) flValue;

			switch (nScale) {
				case 1:
					nResult = Math.round(flValue * 10);
					break;
				case 2:
					nResult = Math.round(flValue * 100);
					break;
				case 3:
					nResult = Math.round(flValue * 1000);
					break;
				case 4:
					nResult = Math.round(flValue * 10000);
					break;
			}

			return nResult;
		}

		/**
		 * Writes a single short element
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeReserved(DataOutputStream dos) throws IOException {
			dos.writeShort(0);
		}

		/**
		 * Write motor information
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeMotorSection(DataOutputStream dos) throws IOException {
			AdcGs4MotorData config = getMotorData();
			if (config != null) {
				// Each section starts with two header shorts, here 19 and the section code 0x0001,
				// followed by its values in a fixed order; the other sections use codes 0x0101 to
				// 0x0A01 the same way. A null section writes nothing, header included.
				dos.writeShort(19);
				dos.writeShort(0x0001);
				// Motor 1 voltage is written at one decimal, so 230.0 becomes 2300. Currents,
				// frequencies and HP use two decimals, so 4.5 A becomes 450, and resistance uses
				// three.
				dos.writeShort(scaleToInt(config.getM1MaxOutputVoltage(), 1));
				dos.writeShort(scaleToInt(config.getM1RatedCurrent(), 2));
				dos.writeShort(scaleToInt(config.getM1BaseFrequency(), 2));
				// Integer fields such as base speed, tuning selection and pole count are written
				// unscaled.
				dos.writeShort(config.getM1BaseSpeed());
				dos.writeShort(scaleToInt(config.getM1MaxFrequency(), 2));
				dos.writeShort(config.getTuningSelection());
				dos.writeShort(scaleToInt(config.getM1Resistance(), 3));
				dos.writeShort(scaleToInt(config.getM1NoLoadCurrent(), 2));
				dos.writeShort(scaleToInt(config.getM1RatedHP(), 2));
				dos.writeShort(config.getM1NumberOfPoles());
				dos.writeShort(config.getMotorSelection());
				// Motor 2 repeats the motor 1 fields at the same scales, except that no motor 2
				// max frequency is written.
				dos.writeShort(scaleToInt(config.getM2MaxOutputVoltage(), 1));
				dos.writeShort(scaleToInt(config.getM2RatedCurrent(), 2));
				dos.writeShort(scaleToInt(config.getM2BaseFrequency(), 2));
				dos.writeShort(config.getM2BaseSpeed());
				dos.writeShort(scaleToInt(config.getM2Resistance(), 3));
				dos.writeShort(scaleToInt(config.getM2NoLoadCurrent(), 2));
				dos.writeShort(scaleToInt(config.getM2RatedHP(), 2));
				dos.writeShort(config.getM2NumberOfPoles());
			}
		}

		/**
		 * Write ramps information
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeRampsSection(DataOutputStream dos) throws IOException {
			AdcGs4RampsData config = getRampsData();
			if (config != null) {
				// Ramp, S-curve and jog times and the skip-frequency limits use two decimals, and
				// the DC injection times use one. An accel time of 10.5 is written as 1050.
				dos.writeShort(30);
				dos.writeShort(0x0101);
				dos.writeShort(config.getStopMethods());
				dos.writeShort(scaleToInt(config.getAccelTime1(), 2));
				dos.writeShort(scaleToInt(config.getDecelTime1(), 2));
				dos.writeShort(scaleToInt(config.getAccelTime2(), 2));
				dos.writeShort(scaleToInt(config.getDecelTime2(), 2));
				dos.writeShort(scaleToInt(config.getAccelTime3(), 2));
				dos.writeShort(scaleToInt(config.getDecelTime3(), 2));
				dos.writeShort(scaleToInt(config.getAccelTime4(), 2));
				dos.writeShort(scaleToInt(config.getDecelTime4(), 2));
				dos.writeShort(scaleToInt(config.getSCurveTime1(), 2));
				dos.writeShort(scaleToInt(config.getSCurveTime2(), 2));
				dos.writeShort(scaleToInt(config.getSCurveTime3(), 2));
				dos.writeShort(scaleToInt(config.getSCurveTime4(), 2));
				dos.writeShort(scaleToInt(config.getJogAccelTime(), 2));
				dos.writeShort(scaleToInt(config.getJogDecelTime(), 2));
				dos.writeShort(config.getRampTimeUnit());
				dos.writeShort(config.getRampTransitionOpt());
				dos.writeShort(scaleToInt(config.getRampTransitionAccel(), 2));
				dos.writeShort(scaleToInt(config.getRampTransitionDecel(), 2));
				dos.writeShort(scaleToInt(config.getSkipFreqUpperLimit1(), 2));
				dos.writeShort(scaleToInt(config.getSkipFreqLowerLimit1(), 2));
				dos.writeShort(scaleToInt(config.getSkipFreqUpperLimit2(), 2));
				dos.writeShort(scaleToInt(config.getSkipFreqLowerLimit2(), 2));
				dos.writeShort(scaleToInt(config.getSkipFreqUpperLimit3(), 2));
				dos.writeShort(scaleToInt(config.getSkipFreqLowerLimit3(), 2));
				dos.writeShort(config.getDCICurrentLevel());
				dos.writeShort(scaleToInt(config.getDCIStartupTime(), 1));
				dos.writeShort(scaleToInt(config.getDCIStoppingTime(), 1));
				dos.writeShort(scaleToInt(config.getDCIBeginFrequency(), 2));
				dos.writeShort(config.getDCIDecelMethod());
			}
		}

		/**
		 * Write volts hz information.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeVoltHzSection(DataOutputStream dos) throws IOException {
			AdcGs4VoltHzData config = getVoltHzData();
			if (config != null) {
				// Mid and minimum output voltages from getVoltageLevels use one decimal, so a mid
				// voltage of 14 becomes 140 and 28 becomes 280. Frequencies use two decimals.
				dos.writeShort(30);
				dos.writeShort(0x0201);
				dos.writeShort(config.getVoltsHzSetting());
				dos.writeShort(scaleToInt(config.getSlipCompGain(), 2));
				dos.writeShort(config.getTorqCompGain());
				dos.writeShort(scaleToInt(config.getTorqCompFilter(), 3));
				dos.writeShort(scaleToInt(config.getM1MidOutFrequency1(), 2));
				dos.writeShort(scaleToInt(config.getM1MidOutVoltage1(), 1));
				dos.writeShort(scaleToInt(config.getM1MidOutFrequency2(), 2));
				dos.writeShort(scaleToInt(config.getM1MidOutVoltage2(), 1));
				dos.writeShort(scaleToInt(config.getM1MinOutFrequency(), 2));
				dos.writeShort(scaleToInt(config.getM1MinOutVoltage(), 1));
				// The carrier frequency is written unscaled, as the integer that init() copied
				// from the carrier table.
				dos.writeShort(config.getCarrierFrequency());
				dos.writeShort(config.getControlMode());
				dos.writeShort(scaleToInt(config.getM2MidOutFrequency1(), 2));
				dos.writeShort(scaleToInt(config.getM2MidOutVoltage1(), 1));
				dos.writeShort(scaleToInt(config.getM2MidOutFrequency2(), 2));
				dos.writeShort(scaleToInt(config.getM2MidOutVoltage2(), 1));
				dos.writeShort(scaleToInt(config.getM2MinOutFrequency(), 2));
				dos.writeShort(scaleToInt(config.getM2MinOutVoltage(), 1));
				dos.writeShort(config.getZeroSpeedSelect());
				dos.writeShort(scaleToInt(config.getStartFrequency(), 2));
				dos.writeShort(scaleToInt(config.getYDSwitchingFrequency(), 2));
				dos.writeShort(config.getYDSwitchingEnable());
				dos.writeShort(scaleToInt(config.getYDSwitchingDelay(), 3));
				dos.writeShort(config.getPowerSaveEnable());
				dos.writeShort(config.getPowerSaveGain());
				dos.writeShort(scaleToInt(config.getSlipCompFilter(), 3));
				dos.writeShort(scaleToInt(config.getSlipDevLevel(), 1));
				dos.writeShort(scaleToInt(config.getSlipDevDectTime(), 1));
				dos.writeShort(config.getSlipDeviationAction());
				dos.writeShort(config.getHuntingGain());
			}
		}

		/**
		 * Write digital inputs and outputs information.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeDigitalSection(DataOutputStream dos) throws IOException {
			AdcGs4DigitalData config = getDigitalData();
			if (config != null) {
				// The literal zeros in this section fill positions with no configured value, which
				// keeps every later field at its fixed place in the sequence.
				dos.writeShort(60);
				dos.writeShort(0x0301);
				dos.writeShort(config.getSrcOfOpCmd());
				dos.writeShort(config.getSrcOfOpCmd2());
				dos.writeShort(config.getInputTerm());
				dos.writeShort(config.getInputTermDI1());
				dos.writeShort(config.getInputTermDI2());
				dos.writeShort(config.getInputTermDI3());
				dos.writeShort(config.getInputTermDI4());
				dos.writeShort(config.getInputTermDI5());
				dos.writeShort(config.getInputTermDI6());
				dos.writeShort(config.getInputTermDI7());
				dos.writeShort(config.getInputTermDI8());
				dos.writeShort(config.getInputTermDI10());
				dos.writeShort(config.getInputTermDI11());
				dos.writeShort(config.getInputTermDI12());
				dos.writeShort(config.getInputTermDI13());
				dos.writeShort(config.getInputTermDI14());
				dos.writeShort(config.getInputTermDI15());
				dos.writeShort(config.getOutputTermR1());
				dos.writeShort(config.getOutputTermR2());
				dos.writeShort(config.getOutputTermDO1());
				dos.writeShort(config.getOutputTermDO2());
				dos.writeShort(config.getOutputTermD10());
				dos.writeShort(config.getOutputTermD11());
				dos.writeShort(config.getOutputTermD12());
				dos.writeShort(config.getOutputTermD13());
				dos.writeShort(config.getOutputTermD14());
				dos.writeShort(config.getOutputTermD15());
				dos.writeShort(config.getOutputTermD16());
				dos.writeShort(config.getOutputTermD17());
				dos.writeShort(config.getOutputTermD18());
				dos.writeShort(config.getOutputTermD19());
				dos.writeShort(config.getOutputTermD20());
				// Frequency values here use two decimals, PID deviation values one, and speed
				// select and input debounce three.
				dos.writeShort(scaleToInt(config.getDesiredFreq1(), 2));
				dos.writeShort(scaleToInt(config.getDesiredFreqWidth1(), 2));
				dos.writeShort(scaleToInt(config.getDesiredFreq2(), 2));
				dos.writeShort(scaleToInt(config.getDesiredFreqWidth2(), 2));
				dos.writeShort(scaleToInt(config.getPidDevLevel(), 1));
				dos.writeShort(scaleToInt(config.getPidDevTime(), 1));
				dos.writeShort(config.getFOScalingFactor());
				dos.writeShort(scaleToInt(config.getSpeedSelect(), 3));
				dos.writeShort(scaleToInt(config.getCounterDebounceFilter(), 2));
				dos.writeShort(scaleToInt(config.getInputDebounceTime(), 3));
				dos.writeShort(config.getMultFuncInputPolarity());
				dos.writeShort(config.getMultFuncOutputPolarity());
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(config.getFinalcounterValue());
				dos.writeShort(config.getMidpointCounterValue());
				dos.writeShort(scaleToInt(config.getBrakeDelayTime(), 1));
				dos.writeShort(config.getOutputCurIndThresh());
				dos.writeShort(scaleToInt(config.getFreqLimitForOutput(), 2));
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(config.getEFStopAction());
				dos.writeShort(config.getHOASwitchAction());
				dos.writeShort(config.getLOCREMMode());
			}
		}

		/**
		 * Write analog inputs and outputs information.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeAnalogSection(DataOutputStream dos) throws IOException {
			AdcGs4AnalogData config = getAnalogData();
			if (config != null) {
				// Bias and gain values use one decimal, and low-pass filters and the AI curve
				// points use two. Curve points are written low, mid, high for AI1 to AI3, then
				// high, mid, low for the AI3 minus side.
				dos.writeShort(65);
				dos.writeShort(0x0401);
				dos.writeShort(config.getSrcOfFreqCmd());
				dos.writeShort(config.getSrcOfFreqCmd2());
				dos.writeShort(config.getAnalogInput1Cmd());
				dos.writeShort(config.getAnalogInput2Cmd());
				dos.writeShort(config.getAnalogInput3Cmd());
				dos.writeShort(config.getAnalogInput1Mode());
				dos.writeShort(config.getAnalogInput2Mode());
				dos.writeShort(scaleToInt(config.getTrimReference(), 2));
				dos.writeShort(config.getTrimSelection());
				dos.writeShort(config.getAIReverseBiasMode());
				dos.writeShort(scaleToInt(config.getAnalogInput1BiasPercent(), 1));
				dos.writeShort(config.getAnalogInput1BiasMode());
				dos.writeShort(scaleToInt(config.getAnalogInput1Gain(), 1));
				dos.writeShort(scaleToInt(config.getAnalogInput1LPF(), 2));
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getAnalogInput2BiasPercent(), 1));
				dos.writeShort(config.getAnalogInput2BiasMode());
				dos.writeShort(scaleToInt(config.getAnalogInput2Gain(), 1));
				dos.writeShort(scaleToInt(config.getAnalogInput2LPF(), 2));
				dos.writeShort(scaleToInt(config.getAnalogInput3BiasPercent(), 1));
				dos.writeShort(config.getAnalogInput3BiasMode());
				dos.writeShort(scaleToInt(config.getAnalogInput3PlusGain(), 1));
				dos.writeShort(scaleToInt(config.getAnalogInput3MinusGain(), 1));
				dos.writeShort(scaleToInt(config.getAnalogInput3LPF(), 2));
				dos.writeShort(config.getCalculationMethod());
				dos.writeShort(scaleToInt(config.getAI1LowValue(), 2));
				dos.writeShort(scaleToInt(config.getAI1LowFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI1MidValue(), 2));
				dos.writeShort(scaleToInt(config.getAI1MidFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI1HighValue(), 2));
				dos.writeShort(scaleToInt(config.getAI1HighFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI2LowValue(), 2));
				dos.writeShort(scaleToInt(config.getAI2LowFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI2MidValue(), 2));
				dos.writeShort(scaleToInt(config.getAI2MidFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI2HighValue(), 2));
				dos.writeShort(scaleToInt(config.getAI2HighFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI3LowValue(), 2));
				dos.writeShort(scaleToInt(config.getAI3LowFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI3MidValue(), 2));
				dos.writeShort(scaleToInt(config.getAI3MidFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI3HighValue(), 2));
				dos.writeShort(scaleToInt(config.getAI3HighFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI3MinusHighValue(), 2));
				dos.writeShort(scaleToInt(config.getAI3MinusHighFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI3MinusMidValue(), 2));
				dos.writeShort(scaleToInt(config.getAI3MinusMidFreq(), 2));
				dos.writeShort(scaleToInt(config.getAI3MinusLowValue(), 2));
				dos.writeShort(scaleToInt(config.getAI3MinusLowFreq(), 2));
				dos.writeShort(config.getAnalogOutput1Signal());
				dos.writeShort(scaleToInt(config.getAnalogOutput1Gain(), 1));
				dos.writeShort(config.getAnalogOutput1Mode());
				dos.writeShort(config.getAnalogOutput1Type());
				dos.writeShort(config.getAnalogOutput2Signal());
				dos.writeShort(scaleToInt(config.getAnalogOutput2Gain(), 1));
				dos.writeShort(config.getAnalogOutput2Mode());
				dos.writeShort(config.getAnalogOutput2Type());
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getAnalogOutput2Offset(), 2));
				dos.writeShort(scaleToInt(config.getAnalogOutput1Level(), 2));
				dos.writeShort(scaleToInt(config.getAnalogOutput2Level(), 2));
				dos.writeShort(config.getLossOfACI1SignalAction());
				dos.writeShort(config.getLossOfACI2SignalAction());
			}
		}

		/**
		 * Write presets.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writePresetsSection(DataOutputStream dos) throws IOException {
			AdcGs4PresetsData config = getPresetsData();
			if (config != null) {
				// The jog frequency and the 15 multi-speed frequencies all use two decimals, so
				// 60.00 becomes 6000.
				dos.writeShort(16);
				dos.writeShort(0x0501);
				dos.writeShort(scaleToInt(config.getJogFreq(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed1(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed2(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed3(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed4(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed5(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed6(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed7(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed8(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed9(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed10(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed11(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed12(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed13(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed14(), 2));
				dos.writeShort(scaleToInt(config.getMultiSpeed15(), 2));
			}
		}

		/**
		 * Write protection data.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeProtectionSection(DataOutputStream dos) throws IOException {
			AdcGs4ProtectionData config = getProtectionData();
			if (config != null) {
				// Scales vary per value here. Thermal, restart, voltage and heat-sink values use
				// one decimal, frequencies two, and RTD detect levels and phase-loss times three.
				// Many selector fields go unscaled.
				dos.writeShort(72);
				dos.writeShort(0x0601);
				dos.writeShort(config.getM1ThermalOvrload());
				dos.writeShort(scaleToInt(config.getM1ThermalCharacteristic(), 1));
				dos.writeShort(config.getM2ThermalOvrload());
				dos.writeShort(scaleToInt(config.getM2ThermalCharacteristic(), 1));
				dos.writeShort(config.getAutoRestartFlt());
				dos.writeShort(scaleToInt(config.getAutoRestartResetTime(), 1));
				dos.writeShort(config.getBBlockFaultSpd());
				dos.writeShort(config.getSpeedSrchAtStart());
				dos.writeShort(config.getMomPowerLoss());
				dos.writeShort(config.getReverseInhibit());
				dos.writeShort(config.getAutoVoltageReg());
				dos.writeShort(config.getOvrVoltStallProtect());
				dos.writeShort(config.getOvrVoltStallProtectSel());
				dos.writeShort(config.getAutoAccelDecel());
				dos.writeShort(config.getOvTorqDetMode1());
				dos.writeShort(config.getOvTorqDetLevel1());
				dos.writeShort(scaleToInt(config.getOvTorqDetTime1(), 1));
				dos.writeShort(config.getOvTorqDetMode2());
				dos.writeShort(config.getOvTorqDetLevel2());
				dos.writeShort(scaleToInt(config.getOvTorqDetTime2(), 1));
				dos.writeShort(config.getOvrCurrentPrevAcc());
				dos.writeShort(config.getOvrCurrentPrevOper());
				dos.writeShort(scaleToInt(config.getMaxPwrLossTime(), 1));
				dos.writeShort(scaleToInt(config.getBaseBlockTime(), 1));
				dos.writeShort(config.getSpdSearchCurrentPct());
				dos.writeShort(scaleToInt(config.getUpperBoundOutFreq(), 2));
				dos.writeShort(scaleToInt(config.getLowerBoundOutFreq(), 2));
				dos.writeShort(scaleToInt(config.getOvVoltProtectLevel(), 1));
				dos.writeShort(scaleToInt(config.getDynBrakingLevel(), 1));
				dos.writeShort(config.getLineStartLockout());
				dos.writeShort(scaleToInt(config.getHeatSinkOvrHeatLevel(), 1));
				dos.writeShort(config.getCoolingFanControl());
				dos.writeShort(config.getFanSpeed());
				dos.writeShort(config.getDeratingMethod());
				dos.writeShort(config.getVCTDutySelection());
				dos.writeShort(scaleToInt(config.getLowVoltageLevel(), 1));
				dos.writeShort(config.getOCSPRampTimeNormal());
				dos.writeShort(config.getOCSPRampTimeOverRated());
				dos.writeShort(config.getTorqueLimit());
				dos.writeShort(config.getSensorDetectSel());
				dos.writeShort(scaleToInt(config.getPTCLevel(), 1));
				dos.writeShort(scaleToInt(config.getRTDDetectLevel1(), 3));
				dos.writeShort(scaleToInt(config.getRTDDetectLevel2(), 3));
				dos.writeShort(scaleToInt(config.getRTDDropFreqLevel(), 2));
				dos.writeShort(config.getRTDActionDelayTime());
				dos.writeShort(config.getPhaseLossDetectSel());
				dos.writeShort(scaleToInt(config.getPhaseLossDetectTime(), 3));
				dos.writeShort(scaleToInt(config.getPhaseLossDetectLevel(), 2));
				dos.writeShort(scaleToInt(config.getPhaseLossDetectDCITime(), 3));
				dos.writeShort(config.getPhaseLossAction());
				dos.writeShort(scaleToInt(config.getGFFDetectCurrentLevel(), 1));
				dos.writeShort(scaleToInt(config.getGFFLowPassFilterGain(), 2));
				dos.writeShort(scaleToInt(config.getLowCurrentLevel(), 1));
				dos.writeShort(scaleToInt(config.getLowCurrentDetectTime(), 2));
				dos.writeShort(config.getLowCurrentAction());
				dos.writeShort(config.getFireMode());
				dos.writeShort(scaleToInt(config.getFireModeCmdFreq(), 2));
				dos.writeShort(config.getFireModeEnableBypass());
				dos.writeShort(scaleToInt(config.getFireModeBypassDelay(), 1));
				dos.writeShort(config.getFireModeRestartCounter());
				dos.writeShort(scaleToInt(config.getFireModeResetCounterTime(), 1));
				dos.writeShort(config.getDEBDecelSel());
				dos.writeShort(scaleToInt(config.getDEBOffsetLevel(), 1));
				dos.writeShort(scaleToInt(config.getDEBDisableVoltLevel(), 1));
				dos.writeShort(scaleToInt(config.getDEBDelayTime(), 1));
				dos.writeShort(scaleToInt(config.getDwellTimeAtAccel(), 2));
				dos.writeShort(scaleToInt(config.getDwellFreqAtAccel(), 2));
				dos.writeShort(scaleToInt(config.getDwellTimeAtDecel(), 2));
				dos.writeShort(scaleToInt(config.getDwellFreqAtDecel(), 2));
				dos.writeShort(scaleToInt(config.getInputPhaseLossDetectTime(), 2));
				dos.writeShort(scaleToInt(config.getInputPhaseLossRippleDetect(), 1));
				dos.writeShort(config.getSTOAlarmLatch());
			}
		}

		/**
		 * Write PID data to serializer.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writePidSection(DataOutputStream dos) throws IOException {
			AdcGs4PidData config = getPidData();
			if (config != null) {
				// Each value keeps its own scale. getPidProportional uses one decimal and
				// getPidIntegral two, so 1.5 is written as 15 and as 150 respectively.
				dos.writeShort(33);
				dos.writeShort(0x0701);
				dos.writeShort(config.getPidInputTerm());
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getPidFeedbackGain(), 2));
				dos.writeShort(scaleToInt(config.getPidSetpointOffset(), 1));
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt1(), 2));
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt2(), 2));
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt3(), 2));
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt4(), 2));
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt5(), 2));
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt6(), 2));
				dos.writeShort(scaleToInt(config.getPidMultipleSetpt7(), 2));
				dos.writeShort(scaleToInt(config.getPidProportional(), 1));
				dos.writeShort(scaleToInt(config.getPidIntegral(), 2));
				dos.writeShort(scaleToInt(config.getPidDerivative(), 2));
				dos.writeShort(scaleToInt(config.getIntUpperLimit(), 1));
				dos.writeShort(scaleToInt(config.getDervFilterSec(), 1));
				dos.writeShort(scaleToInt(config.getPidFreqLimit(), 1));
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getFeedbacksigDetectTime(), 2));
				dos.writeShort(config.getFeedbackLossAction());
				dos.writeShort(scaleToInt(config.getFeedbackLossSpeedDflt(), 1));
				dos.writeShort(0);
				dos.writeShort(config.getPidOffsetSelection());
				dos.writeShort(config.getPidModeSelection());
				dos.writeShort(config.getPidReverseEnable());
				dos.writeShort(config.getSourceofSleep());
				dos.writeShort(scaleToInt(config.getCurrentLimitDuringSleep(), 1));
				dos.writeShort(scaleToInt(config.getSleepReference(), 2));
				dos.writeShort(scaleToInt(config.getWakeupReference(), 2));
				dos.writeShort(scaleToInt(config.getSleepTime(), 1));
				dos.writeShort(scaleToInt(config.getWakeupDelayTime(), 2));
			}
		}

		/**
		 * Write display data
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeDisplaySection(DataOutputStream dos) throws IOException {
			AdcGs4DisplayData config = getDisplayData();
			if (config != null) {
				// Seven display positions are fixed zeros. Only the user display fields, the
				// output frequency gain (two decimals) and the keypad settings carry data.
				dos.writeShort(15);
				dos.writeShort(0x0801);
				dos.writeShort(config.getUserDefinedDisplayFunction());
				dos.writeShort(config.getStartupDisplaySel());
				dos.writeShort(config.getUserDefinedFormat());
				dos.writeShort(config.getUserDefinedMax());
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getOutputFreqGain(), 2));
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(config.getKeypadFaultAction());
				dos.writeShort(scaleToInt(config.getKeypadTimeout(), 1));
			}
		}

		/**
		 * Write Comm data.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writeCommSection(DataOutputStream dos) throws IOException {
			AdcGs4CommData config = getCommData();
			if (config != null) {
				// Most of this section is zero filler. Only the address, the Modbus settings,
				// response delay, PLC address, the 16 block-transfer entries, the force-zero flag
				// and the Bacnet and Enet settings come from the comm object.
				dos.writeShort(96);
				dos.writeShort(0x0901);
				dos.writeShort(config.getCommAddress());
				dos.writeShort(config.getModbusBaud());
				dos.writeShort(config.getModbusProtocol());
				dos.writeShort(config.getModbusFault());
				dos.writeShort(config.getModbusTimeout());
				dos.writeShort(scaleToInt(config.getModbusTimeoutDuration(), 1));
				dos.writeShort(config.getParamCopy());
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(scaleToInt(config.getResponseDelay(), 1));
				dos.writeShort(0);
				dos.writeShort(config.getPlcAddress());
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				dos.writeShort(0);
				// Block-transfer entries 1 to 16 are written in ascending order, unscaled.
				dos.writeShort(config.getBlockTransfer1());
				dos.writeShort(config.getBlockTransfer2());
				dos.writeShort(config.getBlockTransfer3());
				dos.writeShort(config.getBlockTransfer4());
				dos.writeShort(config.getBlockTransfer5());
				dos.writeShort(config.getBlockTransfer6());
				dos.writeShort(config.getBlockTransfer7());
				dos.writeShort(config.getBlockTransfer8());
				dos.writeShort(config.getBlockTransfer9());
				dos.writeShort(config.getBlockTransfer10());
				dos.writeShort(config.getBlockTransfer11());
				dos.writeShort(config.getBlockTransfer12());
				dos.writeShort(config.getBlockTransfer13());
				dos.writeShort(config.getBlockTransfer14());
				dos.writeShort(config.getBlockTransfer15());
				dos.writeShort(config.getBlockTransfer16());
				dos.writeShort(config.getPlcForceZero());
				dos.writeShort(0);
				dos.writeShort(config.getBacnetAddress());
				dos.writeShort(scaleToInt(config.getBacnetBaudRate(), 1));
				dos.writeShort(config.getBacnetLowWord());
				dos.writeShort(config.getBacnetHighByte());
				dos.writeShort(config.getBacnetMaxPolling());
				dos.writeShort(config.getBacnetPassword());
				dos.writeShort(config.getEnetFaultSelect());
				dos.writeShort(config.getEnetCommTimeout());
				dos.writeShort(scaleToInt(config.getEnetCommTimeoutDur(), 1));
			}
		}

		/**
		 * Write pump data.
		 *
		 * @param dos
		 * @throws IOException
		 */
		private void writePumpSection(DataOutputStream dos) throws IOException {
			AdcGs4PumpData config = getPumpData();
			if (config != null) {
				// Last section written: switching delays use one decimal and frequencies two. The
				// fault data created in init() has no writer here, so it never reaches the block.
				dos.writeShort(9);
				dos.writeShort(0x0A01);
				dos.writeShort(config.getCirculationControl());
				dos.writeShort(config.getNumberConnMotors());
				dos.writeShort(config.getRunTimeEachMotor());
				dos.writeShort(scaleToInt(config.getSwDelayTimeIncr(), 1));
				dos.writeShort(scaleToInt(config.getSwDelayTimeDecr(), 1));
				dos.writeShort(scaleToInt(config.getSwDelayTimeFixed(), 1));
				dos.writeShort(scaleToInt(config.getSwFreqDuringFixed(), 2));
				dos.writeShort(config.getCircFaultAction());
				dos.writeShort(scaleToInt(config.getAuxMotorStropFreq(), 2));
			}
		}

	}

	//-------------------------------------------------------------------------------------------
	// Utility Definitions
	//-------------------------------------------------------------------------------------------

	// Exposing default values
	public InitialDriveParameters getInitialDriveParameters() {
		// Builds a new object on every call, so the carrier default it gives reflects the current
		// protection data.
		return new InitialDriveParameters(getModuleId());
	}

	/**
	 * Default drive parameters derived from the drive model
	 */
	public class InitialDriveParameters {
		/**
		 * modelId keeps the constructor argument; driveModelId holds the module id taken from the
		 * spec that the constructor finds.
		 */
		private int modelId;
		private int driveModelId;

		private DriveModelSpec modelSpec;

		/**
		 * Checks the voltage class
		 * @return true for the 230 V class
		 */
		public boolean is230VClass() {
			// Compares the voltage string exactly, so the two class checks exclude each other, and
			// for the current table one of them is always true.
			return (modelSpec.getDefaultVoltage().equals("230"));
		}

		public boolean is460VClass() {
			return (modelSpec.getDefaultVoltage().equals("460"));
		}

		public boolean isMinFrameSizeE() {
			return modelSpec.getFrameSize().isAtLeastFrameE();
		}

		public float[] getModelVoltageLevels() {
			return DriveModelSpec.getVoltageLevels(DriveModelSpec.getModelTypeId(driveModelId));
		}

		/**
		 * Creates the parameters for a module model id
		 * @param modelId
		 */
		public InitialDriveParameters(int modelId) {

			// Initial data
			this.modelId = modelId;

			// Initialization data for which all parameters will be derived
			this.modelSpec = DriveModelSpec.getInfoByTypeId(modelId);

			// Normalize to a drive model
			this.driveModelId = modelSpec.getDriveModel().getId();
		}

		/**
		 * Returns the default carrier frequency for the current duty selection
		 *
		 * @return the default carrier frequency, or 2 when there is no protection data
		 */
		public int getCarrierFrequencyDefault() {

			// Reads the enclosing module's protection data on every call; a duty selection of 2 on
			// a 230-class model returns 12. A duty selection outside 0 to 2 throws
			// ArrayIndexOutOfBoundsException.
			int[] nFreqs = modelSpec.getCarrierFrequencies();
			AdcGs4ProtectionData protectionResult = getProtectionData();

			if (protectionResult != null) {
				return nFreqs[protectionResult.getVCTDutySelection()];
			}

			return 2;
		}
	}
}
