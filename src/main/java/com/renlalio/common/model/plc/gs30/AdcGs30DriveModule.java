/*
 * Models one drive family. A per-model rating table, found by part number or by numeric model id,
 * supplies ratings and seeds default parameter values, and an inner data block turns the parameter
 * groups into a byte image. init() replaces every group object and, when a model definition
 * exists, fills motor, voltage, protection and injection defaults from the matching table row.
 * getConfigData() returns a block whose getBytes() writes a length word and then each group as a
 * word count, a group id and its data words, in a fixed order. The part number and the model
 * definition must name the same row, because some lookups use one and some the other.
 */
package com.renlalio.common.model.plc.gs30;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine.GSModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import unnamed.DeviceInfo;
import unnamed.ErrorLogger;

/**
 * Holds fifteen mutable parameter-group objects and two plain settings. The inner block reads
 * these fields only when its getBytes() runs, so a setter called after getConfigData() but before
 * getBytes() still changes the output. Eleven groups reuse the GS20 data classes and four use GS30
 * types (multi-step speed, speed, tension and the second protection group). The group getters are
 * annotated so JAXB can marshal each group as its own element.
 */
public class AdcGs30DriveModule extends AdcGsDriveModule {

	/**
	 * Physical size classification for GS30 series drives
	 */
	private enum Gs30FrameSize {
		A2( 1, "A2" ),
		B1( 2, "B1" ),
		C1( 3, "C1" ),
		D ( 4, "D"  ),
		A3( 5, "A3" ),
		E ( 6, "E"  ),
		F ( 7, "F"  ),
		G ( 8, "G"  ),
		B2( 2, "B2" ),
		H (10, "H"  ),
		I (11, "I"  );
		/**
		 * Position of the frame in the size order; isFrameSizeAtLeastE
		 * compares this value and nothing else.
		 */
		private int nFrameId;
		private String strFrameSize;

		/**
		 * Ids and names come straight from the constants; nothing checks that ids are unique or
		 * consecutive, so a new frame needs an id that places it correctly against E's 6.
		 */
		Gs30FrameSize(int id, String name) {
			this.nFrameId = id;
			this.strFrameSize = name;
		}

		/**
		 * Compares numeric ids against E's id of 6, so the result follows the declared id and not
		 * the letter. F (7), G (8), H (10) and I (11) pass, while D (4) and A3 (5) do not. Both
		 * isMinFrameSizeE methods of the outer class and its helper route through this one test.
		 */
		public boolean isFrameSizeAtLeastE() {
			return nFrameId >= E.nFrameId;
		}
	}

	/*
	 * Series	Frame	HP		Volts	Max_V	AMPS	MIN_A	MAX_A	LV		OV		BC		INJ		R		PWR		OH
	 * GS31-20P5 A2		0.50	230		255		2.80	0.28	3.36	180.0	380.0	370.0	15.0	8.315	0.40	105.0
	 * GS31-21P0 B2		1.00	230		255		5.00	0.50	6.00	180.0	380.0	370.0	15.0	5.156	0.75	105.0
	 * GS31-22P0 C1		2.00	230		255		7.50	0.75	9.00	180.0	380.0	370.0	15.0	1.997	1.50	105.0
	 * GS31-23P0 C1		3.00	230		255		11.00	1.10	13.20	180.0	380.0	370.0	15.0	1.601	2.20	105.0
	 * GS33-20P5 A2		0.50	230		255		2.80	0.28	3.36	180.0	380.0	370.0	15.0	8.315	0.40	95.0
	 * GS33-21P0 A3		1.00	230		255		5.00	0.50	6.00	180.0	380.0	370.0	15.0	5.156	0.75	100.0
	 * GS33-22P0 B1		2.00	230		255		7.50	0.75	9.00	180.0	380.0	370.0	15.0	1.997	1.50	105.0
	 * GS33-23P0 C1		3.00	230		255		11.00	1.10	13.20	180.0	380.0	370.0	15.0	1.601	2.20	95.0
	 * GS33-25P0 C1		5.00	230		255		17.00	1.70	20.40	180.0	380.0	370.0	15.0	0.771	3.70	100.0
	 * GS33-27P5 D		7.50	230		255		25.00	2.50	30.00	180.0	380.0	370.0	15.0	0.399	5.50	100.0
	 * GS33-2010 E		10.00	230		255		33.00	3.30	39.60	180.0	380.0	370.0	15.0	0.288	7.50	105.0
	 * GS33-2015 E		15.00	230		255		49.00	4.90	58.80	180.0	380.0	370.0	15.0	0.230	11.00	105.0
	 * GS33-2020 F		20.00	230		255		65.00	6.50	78.00	180.0	380.0	370.0	15.0	0.138	15.00	105.0
	 * GS33-2025 G		25.00	230		255		75.00	7.50	90.00	180.0	380.0	370.0	15.0	0.101	18.50	90.0
	 * GS33-2030 G		30.00	230		255		90.00	9.00	108.00	180.0	380.0	370.0	15.0	0.079	22.00	90.0
	 * GS33-2040 I		40.00	230		255		120.00	12.00	144.00	180.0	380.0	370.0	15.0	0.064	30.00	90.0
	 * GS33-2050 I		50.00	230		255		146.00	14.60	175.20	180.0	380.0	370.0	15.0	0.039	37.00	90.0
	 *
	 * GS33-40P5 A2		0.50	460		510		1.50	0.15	1.80	360.0	760.0	740.0	30.0	34.818	0.40	100.0
	 * GS33-41P0 A3		1.00	460		510		3.00	0.30	3.60	360.0	760.0	740.0	30.0	22.459	0.75	105.0
	 * GS33-42P0 B1		2.00	460		510		4.20	0.42	5.04	360.0	760.0	740.0	30.0	10.100	1.50	105.0
	 * GS33-43P0 C1		3.00	460		510		5.70	0.57	6.84	360.0	760.0	740.0	30.0	6.495	2.20	90.0
	 * GS33-45P0 C1		5.00	460		510		9.00	0.90	10.80	360.0	760.0	740.0	30.0	3.333	3.70	105.0
	 * GS33-47P5 D		7.50	460		510		13.00	1.30	15.60	360.0	760.0	740.0	30.0	1.595	5.50	100.0
	 * GS33-4010 D		10.00	460		510		17.50	1.75	21.00	360.0	760.0	740.0	30.0	1.152	7.50	105.0
	 * GS33-4015 E		15.00	460		510		25.00	2.50	30.00	360.0	760.0	740.0	30.0	0.922	11.00	105.0
	 * GS33-4020 E		20.00	460		510		32.00	3.20	38.40	360.0	760.0	740.0	30.0	0.550	15.00	105.0
	 * GS33-4025 F		25.00	460		510		38.00	3.80	45.60	360.0	760.0	740.0	30.0	0.403	18.50	105.0
	 * GS33-4030 F		30.00	460		510		45.00	4.50	54.00	360.0	760.0	740.0	30.0	0.316	22.00	100.0
	 * GS33-4040 G		40.00	460		510		60.00	6.00	72.00	360.0	760.0	740.0	30.0	0.269	30.00	100.0
	 * GS33-4050 H		50.00	460		510		75.00	7.50	90.00	360.0	760.0	740.0	30.0	0.155	37.00	100.0
	 * GS33-4060 H		60.00	460		510		91.00	9.10	109.20	360.0	760.0	740.0	30.0	0.122	45.00	100.0
	 * GS33-4075 I		75.00	460		510		112.00	11.20	134.4	360.0	760.0	740.0	30.0	0.088	55.00	100.0
	 * GS33-4100 I		100.00	460		510		150.00	15.00	180.00	360.0	760.0	740.0	30.0	0.092	75.00	100.0
	 */

	/**
	 * Enumeration representing the max drive profile parameters
	 */
	private enum Gs30ModelSpec {
		/**
		 * Each row passes, in order, the model definition, the frame size and thirteen strings:
		 * base horsepower, default voltage, maximum voltage, rated, minimum and maximum current,
		 * low-voltage level, over-voltage stall, brake chopper level, injection magnitude, stator
		 * resistance, rated power and overheat warning. Constant names must equal the part number
		 * with hyphens turned into underscores, because the outer getters find the row with
		 * valueOf(toEnumName(partNumber)). Values stay strings and are parsed only when read, so a
		 * malformed entry fails at that call, not when the class loads.
		 */
		GS31_20P5( GSModelDef.GS31_20P5, Gs30FrameSize.A2, "0.50", "230", "255", "2.80", "0.28", "3.36", "180.0", "380.0", "370.0", "15.0", "8.315", "0.40", "105.0" ),
		GS31_21P0( GSModelDef.GS31_21P0, Gs30FrameSize.B2, "1.00","230", "255", "5.00", "0.50", "6.00", "180.0", "380.0", "370.0", "15.0", "5.156", "0.75", "105.0" ),
		GS31_22P0( GSModelDef.GS31_22P0, Gs30FrameSize.C1, "2.00","230", "255", "7.50", "0.75", "9.00", "180.0", "380.0", "370.0", "15.0", "1.997", "1.50", "105.0" ),
		GS31_23P0( GSModelDef.GS31_23P0, Gs30FrameSize.C1, "3.00","230", "255", "11.00", "1.10", "13.20", "180.0", "380.0", "370.0", "15.0", "1.601", "2.20", "105.0" ),
		GS33_20P5( GSModelDef.GS33_20P5, Gs30FrameSize.A2, "0.50","230", "255", "2.80", "0.28", "3.36", "180.0", "380.0", "370.0", "15.0", "8.315", "0.40", "95.0" ),
		GS33_21P0( GSModelDef.GS33_21P0, Gs30FrameSize.A3, "1.00","230", "255", "5.00", "0.50", "6.00", "180.0", "380.0", "370.0", "15.0", "5.156", "0.75", "100.0" ),
		GS33_22P0( GSModelDef.GS33_22P0, Gs30FrameSize.B1, "2.00","230", "255", "7.50", "0.75", "9.00", "180.0", "380.0", "370.0", "15.0", "1.997", "1.50", "105.0" ),
		GS33_23P0( GSModelDef.GS33_23P0, Gs30FrameSize.C1, "3.00","230", "255", "11.00", "1.10", "13.20", "180.0", "380.0", "370.0", "15.0", "1.601", "2.20", "95.0" ),
		GS33_25P0( GSModelDef.GS33_25P0, Gs30FrameSize.C1, "5.00","230", "255", "17.00", "1.70", "20.40", "180.0", "380.0", "370.0", "15.0", "0.771", "3.70", "100.0" ),
		GS33_27P5( GSModelDef.GS33_27P5, Gs30FrameSize.D, "7.50","230", "255", "25.00", "2.50", "30.00", "180.0", "380.0", "370.0", "15.0", "0.399", "5.50", "100.0" ),
		GS33_2010( GSModelDef.GS33_2010, Gs30FrameSize.E, "10.00","230", "255", "33.00", "3.30", "39.60", "180.0", "380.0", "370.0", "15.0", "0.288", "7.50", "105.0" ),
		GS33_2015( GSModelDef.GS33_2015, Gs30FrameSize.E, "15.00","230", "255", "49.00", "4.90", "58.80", "180.0", "380.0", "370.0", "15.0", "0.230", "11.00", "105.0" ),
		GS33_2020( GSModelDef.GS33_2020, Gs30FrameSize.F, "20.00","230", "255", "65.00", "6.50", "78.00", "180.0", "380.0", "370.0", "15.0", "0.138", "15.00", "105.0" ),
		GS33_2025( GSModelDef.GS33_2025, Gs30FrameSize.G, "25.00","230", "255", "75.00", "7.50", "90.00", "180.0", "380.0", "370.0", "15.0", "0.101", "18.50", "90.0" ),
		GS33_2030( GSModelDef.GS33_2030, Gs30FrameSize.G, "30.00","230", "255", "90.00", "9.00", "108.00", "180.0", "380.0", "370.0", "15.0", "0.079", "22.00", "90.0" ),
		GS33_2040( GSModelDef.GS33_2040, Gs30FrameSize.I, "40.00","230", "255", "120.00", "12.00", "144.00", "180.0", "380.0", "370.0", "15.0", "0.064", "30.00", "90.0" ),
		GS33_2050( GSModelDef.GS33_2050, Gs30FrameSize.I, "50.00","230", "255", "146.00", "14.60", "175.20", "180.0", "380.0", "370.0", "15.0", "0.039", "37.00", "90.0" ),
		GS33_40P5( GSModelDef.GS33_40P5, Gs30FrameSize.A2, "0.50","460", "510", "1.50", "0.15", "1.80", "360.0", "760.0", "740.0", "30.0", "34.818", "0.40", "100.0" ),
		GS33_41P0( GSModelDef.GS33_41P0, Gs30FrameSize.A3, "1.00","460", "510", "3.00", "0.30", "3.60", "360.0", "760.0", "740.0", "30.0", "22.459", "0.75", "105.0" ),
		GS33_42P0( GSModelDef.GS33_42P0, Gs30FrameSize.B1, "2.00","460", "510", "4.20", "0.42", "5.04", "360.0", "760.0", "740.0", "30.0", "10.100", "1.50", "105.0" ),
		GS33_43P0( GSModelDef.GS33_43P0, Gs30FrameSize.C1, "3.00","460", "510", "5.70", "0.57", "6.84", "360.0", "760.0", "740.0", "30.0", "6.495", "2.20", "90.0" ),
		GS33_45P0( GSModelDef.GS33_45P0, Gs30FrameSize.C1, "5.00","460", "510", "9.00", "0.90", "10.80", "360.0", "760.0", "740.0", "30.0", "3.333", "3.70", "105.0" ),
		GS33_47P5( GSModelDef.GS33_47P5, Gs30FrameSize.D, "7.50","460", "510", "13.00", "1.30", "15.60", "360.0", "760.0", "740.0", "30.0", "1.595", "5.50", "100.0" ),
		GS33_4010( GSModelDef.GS33_4010, Gs30FrameSize.D, "10.00","460", "510", "17.50", "1.75", "21.00", "360.0", "760.0", "740.0", "30.0", "1.152", "7.50", "105.0" ),
		GS33_4015( GSModelDef.GS33_4015, Gs30FrameSize.E, "15.00","460", "510", "25.00", "2.50", "30.00", "360.0", "760.0", "740.0", "30.0", "0.922", "11.00", "105.0" ),
		GS33_4020( GSModelDef.GS33_4020, Gs30FrameSize.E, "20.00","460", "510", "32.00", "3.20", "38.40", "360.0", "760.0", "740.0", "30.0", "0.550", "15.00", "105.0" ),
		GS33_4025( GSModelDef.GS33_4025, Gs30FrameSize.F, "25.00","460", "510", "38.00", "3.80", "45.60", "360.0", "760.0", "740.0", "30.0", "0.403", "18.50", "105.0" ),
		GS33_4030( GSModelDef.GS33_4030, Gs30FrameSize.F, "30.00","460", "510", "45.00", "4.50", "54.00", "360.0", "760.0", "740.0", "30.0", "0.316", "22.00", "100.0" ),
		GS33_4040( GSModelDef.GS33_4040, Gs30FrameSize.G, "40.00","460", "510", "60.00", "6.00", "72.00", "360.0", "760.0", "740.0", "30.0", "0.269", "30.00", "100.0" ),
		GS33_4050( GSModelDef.GS33_4050, Gs30FrameSize.H, "50.00","460", "510", "75.00", "7.50", "90.00", "360.0", "760.0", "740.0", "30.0", "0.155", "37.00", "100.0" ),
		GS33_4060( GSModelDef.GS33_4060, Gs30FrameSize.H, "60.00","460", "510", "91.00", "9.10", "109.20", "360.0", "760.0", "740.0", "30.0", "0.122", "45.00", "100.0" ),
		GS33_4075( GSModelDef.GS33_4075, Gs30FrameSize.I, "75.00","460", "510", "112.00", "11.20", "134.4", "360.0", "760.0", "740.0", "30.0", "0.088", "55.00", "100.0" ),
		GS33_4100( GSModelDef.GS33_4100, Gs30FrameSize.I, "100.00","460", "510", "150.00", "15.00", "180.00", "360.0", "760.0", "740.0", "30.0", "0.092", "75.00", "100.0" );

		/**
		 * Model definition whose id keys both static maps and is read back by
		 * InitialDriveParameters.
		 */
		private GSModelDef driveModel;
		/**
		 * Frame size used only for the at-least-E test.
		 */
		private Gs30FrameSize frameSize;
		private String strBaseHP;
		/**
		 * Must be a plain integer string. getNameplateVoltage parses it with Integer.valueOf,
		 * while is230VClass, is460VClass and getVoltageRatings compare it by exact text, so a
		 * value such as "460.0" would throw in the first and match neither class in the others.
		 */
		private String strDefaultVoltage;
		private String strVoltageOptions;
		private String strVoltageMax;
		/**
		 * Base for both derived defaults: 90 % becomes the default full-load current and 40 % the
		 * default no-load current.
		 */
		private String strRatedCurrent;
		private String strMinimumCurrent;
		private String strMaximumCurrent;
		private String strLowVoltageLevel;
		private String strOverVoltageStall;
		private String strBrakeChopperLevel;
		private String strInjectMagnitude;
		private String strStatorResistance;
		private String strRatedPower;
		private String strOverHeatWarning;
		/**
		 * Maps a full model id to its table index, for toModelType. The maps are filled in the
		 * static block below because an enum constructor may not touch non-constant static fields,
		 * and the constants are built before any static initializer runs.
		 */
		private static TreeMap<Integer,Integer> m_IdMap = null;
		/**
		 * Maps a table index back to its row, for fromIndex and fromModelId. A TreeMap keeps the
		 * keys sorted, though only point lookups use it here.
		 */
		private static TreeMap<Integer,Gs30ModelSpec> m_InfoMap = null;

		static {
			// Runs after all constants exist and after the two null assignments above, so values()
			// is complete and the maps are not overwritten later. The subtraction gives each row
			// an index relative to the base id: a model id of 1441792 gets index 0 and one of
			// 1441795 gets index 3. If two rows shared a model id, the later row would replace the
			// earlier one in both maps.
			m_IdMap = new TreeMap<>();
			m_InfoMap = new TreeMap<>();
			for (Gs30ModelSpec modelInfo : values()) {
				// index relative to the first GS30 model id
				int index = modelInfo.getDriveModel().getId() - 1441792;
				// The key is the full id, so toModelType can map back without repeating the
				// subtraction.
				m_IdMap.put(modelInfo.getDriveModel().getId(), index);
				m_InfoMap.put(index, modelInfo);
			}
		}

		/**
		 * Constructor
		 */
		private Gs30ModelSpec(
			GSModelDef deviceModel, 
			Gs30FrameSize frameSize, 
			String baseHP, 
			String defaultVoltage, 
			String voltageMax, 
			String ratedCurrent, 
			String minimumCurrent,
			String maximumCurrent,
			String lowVoltageLevel,
			String overVoltageStall,
			String brakeChopperLevel,
			String injectMagnitude,
			String statorResistance,
			String ratedPower,
			String overHeatWarning
		) {
			this.driveModel = deviceModel;
			this.frameSize = frameSize;
			this.strBaseHP = baseHP;
			this.strDefaultVoltage = defaultVoltage;
			// Every row gets the empty string here, since no constructor argument feeds it;
			// getVoltageList() tokenizes whatever this holds, and an empty string yields no
			// tokens.
			this.strVoltageOptions = "";
			this.strVoltageMax = voltageMax;
			this.strRatedCurrent = ratedCurrent;
			this.strMinimumCurrent = minimumCurrent;
			this.strMaximumCurrent = maximumCurrent;
			this.strLowVoltageLevel = lowVoltageLevel;
			this.strOverVoltageStall = overVoltageStall;
			this.strBrakeChopperLevel = brakeChopperLevel;
			this.strInjectMagnitude = injectMagnitude;
			this.strStatorResistance = statorResistance;
			this.strRatedPower = ratedPower;
			this.strOverHeatWarning = overHeatWarning;
		}

		/**
		 * Parses the rated-current string with Float.valueOf and multiplies it by the factor in
		 * float arithmetic; the boxed result feeds the two default-current getters below. A
		 * non-numeric string throws NumberFormatException at this point.
		 */
		private Float scaleRatedCurrent(float scaleFactor) {
			return Float.valueOf(getRatedCurrent()) * scaleFactor;
		}

		/**
		 * Private, so outside the enum only the static maps and InitialDriveParameters, as an
		 * inner class, reach the model definition.
		 */
		private GSModelDef getDriveModel() {
			return this.driveModel;
		}

		public Gs30FrameSize getFrameSize() {
			return this.frameSize;
		}

		public String getBaseHp() {
			return strBaseHP;
		}

		public String getDefaultVoltage() {
			return strDefaultVoltage;
		}

		/**
		 * Returns the comma-separated option text that getVoltageList() splits; see the
		 * constructor for what it holds.
		 */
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

		/**
		 * The same limit for every row, independent of voltage class or frame; getMaxFrequency()
		 * parses it to 600.0.
		 */
		public String getFrequencyLimit() {
			return "600.00";
		}

		/**
		 * The getters ending in 2 return the raw column text; the outer class's methods with the
		 * same stem and no suffix parse that text to Float.
		 */
		public String getLowVoltageLevel2() {
			return strLowVoltageLevel;
		}

		public String getOverVoltageStall2() {
			return strOverVoltageStall;
		}

		public String getBrakeChopperLevel2() {
			return strBrakeChopperLevel;
		}

		public String getInjectMagnitude() {
			return strInjectMagnitude;
		}

		public String getStatorResistance2() {
			return strStatorResistance;
		}

		public String getRatedPower2() {
			return strRatedPower;
		}

		public String getOverHeatWarning2() {
			return strOverHeatWarning;
		}

		/**
		 * Looks up by table index, not by model id. An index with no row returns null, and a
		 * caller such as getVoltageRatings then throws on its first dereference.
		 */
		public static Gs30ModelSpec fromIndex(int id) {
			return m_InfoMap.get(id);
		}

		/**
		 * Converts a full model id to an index with the same subtraction as the static block and
		 * looks it up; an id outside the table gives null instead of an exception.
		 */
		public static Gs30ModelSpec fromModelId(int modelId) {
			return m_InfoMap.get(modelId - 1441792);
		}

		/**
		 * Returns the index for a full model id. The map value is an Integer unboxed to int, so an
		 * id that is not in the table throws NullPointerException instead of returning a sentinel.
		 */
		public static int toModelType(int modelId) {
			return m_IdMap.get(modelId);
		}

		/**
		 * Takes a table index, not a model id. It picks three voltages by the row's
		 * default-voltage text: "230" gives 11, 5 and 1, "460" gives 22, 10 and 2, and any other
		 * text the third set. A new array is built on every call, so callers may change it freely.
		 * init() stores the three values as the mid-point 1, mid-point 2 and minimum voltages of
		 * the motors.
		 */
		public static float[] getVoltageRatings(int id) {
			float[] fVoltRatings = { 0.0f, 0.0f, 0.0f };
			Gs30ModelSpec modelInfo = fromIndex(id);
			if (modelInfo.getDefaultVoltage().equals("230")) {
				fVoltRatings[0] = 11.0f;
				fVoltRatings[1] = 5.0f;
				fVoltRatings[2] = 1.0f;
			} else if (modelInfo.getDefaultVoltage().equals("460")){
				fVoltRatings[0] = 22.0f;
				fVoltRatings[1] = 10.0f;
				fVoltRatings[2] = 2.0f;
			} else {
				fVoltRatings[0] = 40.0f;
				fVoltRatings[1] = 26.1f;
				fVoltRatings[2] = 16.7f;
			}
			return fVoltRatings;
		}

		/**
		 * Scales the rated current by 0.90 and returns the result as text; a row rated "5.00"
		 * gives about "4.5". The outer getRatedAmpsDefault() parses that text back to Float, so
		 * the value passes through Float.toString once.
		 */
		public String getDefaultRatedAmps() {
			// 90% of rated current value
			return Float.toString(scaleRatedCurrent(0.90f));
		}

		/**
		 * Same path with 0.40, so a row rated "17.50" gives about "7.0" and one rated "2.80" about
		 * "1.12".
		 */
		public String getDefaultNoLoadAmps() {
			// 40% of rated current value
			return Float.toString(scaleRatedCurrent(0.40f));
		}
	}

	// Modules
	private AdcGs20DriveData driveData = null; 
	/**
	 * Each group field starts null and receives an object only from init() or its setter. The
	 * inner block dereferences every group during getBytes(), so a null group ends the byte image
	 * at that section.
	 */
	private AdcGs20BasicData basicData = null;
	private AdcGs20DigitalData digitalData = null;
	private AdcGs20AnalogData analogData = null;
	private AdcGs30MultiStepSpeedData multiSpeedData = null;
	private AdcGs20MotorData motorData = null;
	private AdcGs20ProtectionData protectionData = null;
	private AdcGs20SpecialData specialData = null;
	private AdcGs20CommData commData = null;
	private AdcGs20PidData pidData = null;
	private AdcGs30SpeedData speedData = null;
	private AdcGs20AdvancedData advancedData = null;
	private AdcGs20UserDefinedData userDefinedData = null;
	private AdcGs30TensionData tensionData = null;
	private AdcGs30Protection2Data protection2Data = null;
	/**
	 * Defaults to 5000 and changes only through setWatchDogTimer; getBytes() writes neither this
	 * value nor stopIfInactive into the block.
	 */
	private int watchDogTimer = 5000;
	private boolean stopIfInactive = true;

	/**
	 * Default constructor
	 */
	public AdcGs30DriveModule() {
		// Only calls the inherited initialize(); the group objects are allocated in init().
		initialize();
	}

	/**
	 * Returns the drive configuration data block
	 *
	 */
	@Override
	public DataBlock getConfigData() {
		// Returns a new inner block on each call. The block keeps no copy of the groups; it reads
		// this module's fields when getBytes() runs, so the bytes reflect the state at that
		// moment.
		return new Gs30ConfigBytes();
	}

	/**
	 * JAXB marshals each group through these annotated getters; the setters further down assign
	 * the same fields.
	 */
	@XmlElement
	public AdcGs20DriveData getDriveData() {
		return driveData;
	}

	@XmlElement
	public AdcGs20BasicData getBasicData() {
		return basicData;
	}

	@XmlElement
	public AdcGs20MotorData getMotorData() {
		return motorData;
	}

	@XmlElement
	public AdcGs20DigitalData getDigitalData() {
		return digitalData;
	}

	@XmlElement
	public AdcGs20AnalogData getAnalogData() {
		return analogData;
	}

	@XmlElement
	public AdcGs30MultiStepSpeedData getMultiSpeedData() {
		return this.multiSpeedData;
	}

	@XmlElement
	public AdcGs20ProtectionData getProtectionData() {
		return protectionData;
	}

	@XmlElement
	public AdcGs20SpecialData getSpecialData() {
		return specialData;
	}

	@XmlElement
	public AdcGs20PidData getPidData() {
		return pidData;
	}

	@XmlElement
	public AdcGs20CommData getCommData() {
		return commData;
	}

	@XmlElement
	public AdcGs30SpeedData getSpeedData() {
		return this.speedData;
	}

	@XmlElement
	public AdcGs20AdvancedData getAdvancedData() {
		return this.advancedData;
	}

	@XmlElement
	public AdcGs30TensionData getTensionData() {
		return this.tensionData;
	}

	@XmlElement
	public AdcGs20UserDefinedData getUserDefinedData() {
		return this.userDefinedData;
	}

	@XmlElement
	public AdcGs30Protection2Data getProtection2Data() {
		return this.protection2Data;
	}

	/**
	 * Not annotated like the group getters; returns the constructor default of 5000 until
	 * setWatchDogTimer changes it.
	 */
	public int getWatchDogTimer() {
		return watchDogTimer;
	}

	public boolean getStopIfInactive() {
		return stopIfInactive;
	}
	
	public void setDriveData( AdcGs20DriveData Data ) {
		// The setters store the reference as given, with no copy and no null check. The module and
		// the caller then share one object, so later changes made through the caller's reference
		// show up in the next getBytes(), and a null argument ends the byte image at that group's
		// section.
		driveData = Data;
	}

	public void setBasicData( AdcGs20BasicData Data ) {
		basicData = Data;
	}

	public void setMotorData( AdcGs20MotorData Data ) {
		motorData = Data;
	}

	public void setMultiSpeedData( AdcGs30MultiStepSpeedData Data ) {
		multiSpeedData = Data;
	}

	public void setDigitalData( AdcGs20DigitalData Data ) {
		digitalData = Data;
	}

	public void setAnalogData( AdcGs20AnalogData Data ) {
		analogData = Data;
	}

	public void setProtectionData( AdcGs20ProtectionData Data ) {
		protectionData = Data;
	}

	public void setProtection2Data( AdcGs30Protection2Data Data ) {
		protection2Data = Data;
	}

	public void setPidData( AdcGs20PidData Data ) {
		pidData = Data;
	}

	public void setCommData( AdcGs20CommData Data ) {
		commData = Data;
	}

	public void setSpecialData( AdcGs20SpecialData Data ) {
		specialData = Data;
	}

	public void setSpeedData( AdcGs30SpeedData Data ) {
		speedData = Data;
	}

	public void setTensionData( AdcGs30TensionData Data ) {
		tensionData = Data;
	}

	public void setUserDefinedData( AdcGs20UserDefinedData Data ) {
		userDefinedData = Data;
	}

	public void setAdvancedData( AdcGs20AdvancedData Data ) {
		advancedData = Data;
	}

	/**
	 * Any int is accepted without a range check.
	 */
	public void setWatchDogTimer(int timerVal) {
		watchDogTimer = timerVal;
	}

	public void setStopIfInactive(boolean stopDrive) {
		stopIfInactive = stopDrive;
	}

	/**
	 * Replaces all the hyphens in the part number with underscore character so enums
	 * can be used on the part number. 
	 * @param enumName
	 * @return converted part number
	 */
	private String toEnumName(String enumName) {
		// Turns part-number text into an enum constant name, so "GS33-4010" becomes "GS33_4010".
		// Only hyphens change: different letter case or surrounding spaces make valueOf throw
		// IllegalArgumentException, and a null part number throws NullPointerException here.
		return enumName.replace('-', '_');
	}
	
	/**
	 * Returns the base horsepower exactly as written in the table, such as "0.50", without parsing
	 * it.
	 */
	@Override
	public String getHpRating() {
		// Get the base HP of the model
		return Gs30ModelSpec.valueOf( toEnumName(getPartNumber()) ).getBaseHp();
	}

	/**
	 * Same column as getHpRating, but parsed: "0.50" becomes 0.5 and "100.00" becomes 100.0.
	 */
	public Float getNamePlateHp() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getBaseHp());
	}

	/**
	 * Integer parse of the default voltage, so table rows give 230 or 460; init() picks the
	 * nameplate voltages from this value.
	 */
	@Override
	public int getNameplateVoltage() {
		return Integer.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getDefaultVoltage() );
	}

	/**
	 * Returns the maximum-voltage column, 255.0 for 230 V rows and 510.0 for 460 V rows;
	 * getVoltageRangeStr() builds its text from it.
	 */
	@Override
	public Float getMaxVoltage() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getVoltageMax() );
	}

	@Override
	public Float getRatedAmps() {
		// Returns the table's rated current unchanged; the defaults that init() writes come from
		// getRatedAmpsDefault instead.
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getRatedCurrent() );
	}

	/**
	 * Goes through the spec's text form of 90 % of rated current and parses it back, so the Float
	 * carries whatever digits Float.toString produced; a "17.50" row gives 15.75.
	 */
	@Override
	public Float getRatedAmpsDefault() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getDefaultRatedAmps() );
	}

	@Override
	public Float getNoLoadAmpsDefault() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getDefaultNoLoadAmps() );
	}

	/**
	 * In the table as written, the minimum and maximum currents are 10 % and 120 % of rated: rated
	 * 5.00 gives 0.50 and 6.00, rated 112.00 gives 11.20 and 134.4.
	 */
	@Override
	public Float getMinRatedAmps() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getMinimumCurrent() );
	}

	@Override
	public Float getMaxRatedAmps() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getMaximumCurrent() );
	}

	/**
	 * Parses the fixed "600.00", so every model reports 600.0.
	 */
	@Override
	public Float getMaxFrequency() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getFrequencyLimit() );
	}

	/**
	 * This and the next six getters each repeat the part-number lookup and parse one column.
	 * init() calls all of them in turn, so the part number must already resolve to a row when
	 * init() runs, or the first call throws.
	 */
	public Float getLowVoltageLevel() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getLowVoltageLevel2() );
	}

	public Float getOverVoltageStall() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getOverVoltageStall2() );
	}

	public Float getBrakeChopperLevel() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getBrakeChopperLevel2() );
	}

	public Float getInjectionMagnitude() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getInjectMagnitude() );
	}

	@Override
	public Float getStatorResistance() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getStatorResistance2() );
	}

	public Float getRatedPower() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getRatedPower2() );
	}

	public Float getOverHeatWarning() {
		return Float.valueOf(Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getOverHeatWarning2() );
	}
	
	@Override
	public String getVoltageRangeStr() {
		// Multiplies the maximum voltage by ten and truncates to int: 255.0 gives "(0 to 2550) x
		// 0.1 Vac" and 510.0 gives "(0 to 5100) x 0.1 Vac".
		return "(0 to " + (int)(getMaxVoltage() * 10) + ") x 0.1 Vac";
	}

	/**
	 * Checks if the drive's frame size is E or larger
	 * @return true if the frame size is at least E
	 */
	public boolean isMinFrameSizeE() {
		// Resolves the row by part number and applies the id comparison in isFrameSizeAtLeastE;
		// InitialDriveParameters.isMinFrameSizeE() answers the same question from a model id
		// instead.
		return Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getFrameSize().isFrameSizeAtLeastE();
	}

	/**
	 * Parses the model's comma separated voltage options
	 * @return list of supported voltages
	 */
	@Override
	public List<Integer> getVoltageList() {
		// Splits the row's option string on commas and trims each token. A token that is not an
		// integer is logged through ErrorLogger and skipped, so the list keeps the valid entries
		// in their original order, and an empty option string gives an empty list.
		String strVoltagelist = Gs30ModelSpec.valueOf(toEnumName(getPartNumber())).getVoltageOptions();
		List<Integer> voltageList = new ArrayList<Integer>();
		StringTokenizer tokenizer = new StringTokenizer( strVoltagelist, "," );
		while ( tokenizer.hasMoreTokens() ) {
			try {
				voltageList.add( Integer.valueOf( tokenizer.nextToken().trim() ) );
			} catch( Throwable storedData ) {
				ErrorLogger.log( storedData );
			}
		}
		return voltageList;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcGsDriveModule#isNative()
	 */
	@Override
	public boolean isNative() {
		// Reports false for every instance, whatever the model.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcGsDriveModule#init()
	 */
	@Override
	public void init() {
		// Set the drive type
		setDriveType( 6 );
		// Holds the full model id from getModelDef(), or -1 when there is none.
		int nPartNumIndex = -1;
		ModelDef modelDef = getModelDef();
		if ( modelDef != null ) {
			nPartNumIndex = modelDef.getId();
		}
		// Resolves the row from the model definition's id, while the default-setting getters below
		// resolve it from the part number, so both must name the same model.
		Gs30ModelSpec modelSpec = Gs30ModelSpec.fromModelId( nPartNumIndex );
		// Every group is replaced with a new object, so calling init() again discards all values
		// set earlier through the setters or by a previous init().
		driveData = new AdcGs20DriveData();
		basicData = new AdcGs20BasicData();
		motorData = new AdcGs20MotorData();
		digitalData = new AdcGs20DigitalData();
		analogData = new AdcGs20AnalogData();
		pidData = new AdcGs20PidData();
		commData = new AdcGs20CommData();
		multiSpeedData = new AdcGs30MultiStepSpeedData();
		protectionData = new AdcGs20ProtectionData();
		protection2Data = new AdcGs30Protection2Data();
		specialData = new AdcGs20SpecialData();
		speedData = new AdcGs30SpeedData();
		userDefinedData = new AdcGs20UserDefinedData();
		advancedData = new AdcGs20AdvancedData();
		tensionData = new AdcGs30TensionData();
		String strDefaultVoltage = ( modelSpec != null ) ? modelSpec.getDefaultVoltage() : null;
		boolean isGreaterE = ( modelSpec != null ) && modelSpec.getFrameSize().isFrameSizeAtLeastE();
		// Model-dependent defaults are applied only when a model definition exists; otherwise the
		// groups keep whatever their own constructors set.
		if ( modelDef != null ) {
			// Set the Model Type
			setModelType( Gs30ModelSpec.toModelType( nPartNumIndex ) );
			float fHp = getNamePlateHp().floatValue();
			//set the nameplate voltage
			float fVolt = getNameplateVoltage();
			// Maps the nameplate voltage to the value stored as motor 1's nameplate voltage and as
			// the maximum voltage of motors 2 to 4: 575 gives 575, 460 gives 440, and 230 or any
			// other value gives 220. The basic writer later scales these by ten, so 440 becomes
			// 4400.
			if (fVolt == 575f) {
				basicData.setM1NameplateVoltage( 575 );
				basicData.setM2MaxVolt( 575 );
				basicData.setM3MaxVolt( 575 );
				basicData.setM4MaxVolt( 575 );
			} else if (fVolt == 460f) {
				basicData.setM1NameplateVoltage( 440 );
				basicData.setM2MaxVolt( 440 );
				basicData.setM3MaxVolt( 440 );
				basicData.setM4MaxVolt( 440 );
			} else {
				basicData.setM1NameplateVoltage( 220 );
				basicData.setM2MaxVolt( 220 );
				basicData.setM3MaxVolt( 220 );
				basicData.setM4MaxVolt( 220 );
			}
			// For a "17.50" row the default full-load current of 15.75 goes to motors 1 to 4 and
			// to the permanent-magnet motor; the motor writer scales it by 100.
			float fRatedAmps = getRatedAmpsDefault();
			motorData.setM1FullLoadAmps( fRatedAmps );
			motorData.setM2FullLoadAmps( fRatedAmps );
			motorData.setM3FullLoadAmps( fRatedAmps );
			motorData.setM4FullLoadAmps( fRatedAmps );
			motorData.setPermMagnetFullLoad( fRatedAmps );
			//set the Low Voltage Level as float
			float fLVL = getLowVoltageLevel();
			// Table values copied unchanged. For a 460 V row the low-voltage level is 360.0 and
			// the over-voltage stall 760.0, which the protection writer scales by ten to 3600 and
			// 7600.
			protectionData.setLowVoltageLevel( fLVL );
			float fOVS = getOverVoltageStall();
			protectionData.setOverVoltStall( fOVS );
			//get the Brake Chopper level as float
			float fBCL = getBrakeChopperLevel();
			// The brake chopper threshold is 740.0 on 460 V rows and 370.0 on 230 V rows; it is
			// written as word 0 of the special group, scaled by ten.
			specialData.setBrakeChopperThreshold( fBCL );
			//get the Injection Magnitude as float
			float fIM = getInjectionMagnitude();
			// Injection magnitude, 15.0 or 30.0 by voltage class, goes into the speed group and is
			// written there at word 39 scaled by ten, so 30.0 becomes 300.
			speedData.setInjectMag( fIM );
			//get the Over Heat level as float
			float fOH = getOverHeatWarning();
			// The overheat level varies by row between 90.0 and 105.0; the protection writer
			// scales it by ten, so 105.0 becomes 1050.
			protectionData.setTempOverheatLevel( fOH );
			float fNoLoadAmps = getNoLoadAmpsDefault();
			// No-load current is 40 % of rated, about 7.0 for a "17.50" row, and is set for motors
			// 1 to 4; the permanent-magnet motor gets no no-load value here.
			motorData.setM1NoLoadAmps( fNoLoadAmps );
			motorData.setM2NoLoadAmps( fNoLoadAmps );
			motorData.setM3NoLoadAmps( fNoLoadAmps );
			motorData.setM4NoLoadAmps( fNoLoadAmps );
			//get the motor resistance
			float fMotorRes = getStatorResistance();
			// Stator resistance goes to motors 1 to 4 and is written later with three decimals;
			// the permanent-magnet motor's stator resistance is left as its group constructor set
			// it.
			motorData.setM1StatorResistance( fMotorRes );
			motorData.setM2StatorResistance( fMotorRes );
			motorData.setM3StatorResistance( fMotorRes );
			motorData.setM4StatorResistance( fMotorRes );
			//get the rated power
			float fRatedPower = getRatedPower();
			// Rated power reaches motors 1 to 4 and the permanent-magnet motor; 7.50 is later
			// written as 750.
			motorData.setM1RatedPower( fRatedPower );
			motorData.setM2RatedPower( fRatedPower );
			motorData.setM3RatedPower( fRatedPower );
			motorData.setM4RatedPower( fRatedPower );
			motorData.setPermMagnetRatedPower( fRatedPower );
			// Set the VF points
			float fModelVolt[] = Gs30ModelSpec.getVoltageRatings( getModelType() );
			// A 460 V row stores 22, 10 and 2 as mid-point voltage 1, mid-point voltage 2 and
			// minimum voltage; the basic writer scales them by ten to 220, 100 and 20.
			basicData.setM1MidVolt1(fModelVolt[0]);
			basicData.setM1MidVolt2(fModelVolt[1]);
			basicData.setM1MinVolt(fModelVolt[2]);

			basicData.setM2MidVolt1(fModelVolt[0]);
			basicData.setM2MidVolt2(fModelVolt[1]);
			basicData.setM2MinVolt(fModelVolt[2]);

			basicData.setM3MidVolt1(fModelVolt[0]);
			basicData.setM3MidVolt2(fModelVolt[1]);
			basicData.setM3MinVolt(fModelVolt[2]);

			basicData.setM4MidVolt1(fModelVolt[0]);
			basicData.setM4MidVolt2(fModelVolt[1]);
			basicData.setM4MinVolt(fModelVolt[2]);
		} 
	}

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcGsDriveModule#getDriveName()
	 */
	@Override
	protected String getDriveName() {
		// Fixed name handed to the base class; it is independent of the model and of
		// getDriveTypePN().
		return "GS33_Drive";
	}

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcGsDriveModule#getDriveTypePN()
	 */
	@Override
	public String getDriveTypePN() {
		return "GS30";
	}

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcGsDriveModule#getRoute()
	 */
	@Override
	public DeviceInfo.RouteType getRoute() {
		// Every instance reports the scan route, whatever the model.
		return DeviceInfo.RouteType.scan;
	}

	@Override
	public String toString() {
		// Adds nothing beyond the inherited text; the buffer only wraps super.toString().
		StringBuffer builder = new StringBuffer( );
		builder.append( super.toString() );
		return builder.toString();
	}

	/**
	 * Returns a map that can be used to validate the address and term count of configuration
	 * data in drive write operation.
	 * Address -> Terminating Count
	 * @return map of address to terminating counts
	 */
	@Override
	public Map<Integer, List<Integer>> getValidationAddrs() {
		// Map.of and List.of build unmodifiable collections, so a caller that tries to add
		// addresses gets UnsupportedOperationException; more entries need a new map returned here.
		// The single entry pairs 2379 with a list holding only 2.
		return Map.of( 
			2379,
			List.of(
				2
			)
		);
	}

	/**
	 * Non-static inner class: it reaches the outer module's getters and fields directly, so each
	 * instance is tied to the module that created it and sees that module's current groups.
	 */
	private class Gs30ConfigBytes extends DataBlock {
		public Gs30ConfigBytes() {
			super();
		}

		@Override
		public int getSize() {
			// Returns a constant; getBytes() measures its own output separately and stores that
			// length in the first word.
			return 2028;
		}

		@Override
		public byte[] getBytes() {
			//byte array to hold Drive Data
			byte[] bytConfigData;
			//configure the return structure as ByteArray
			ByteArrayOutputStream storedData = new ByteArrayOutputStream();
			// DataOutputStream writes each short as two bytes, high byte first, into the in-memory
			// buffer. The buffer does not throw IOException, so the catch below mainly handles
			// runtime errors raised by the data objects.
			DataOutputStream dos = new DataOutputStream( storedData );
			// The call order fixes the byte layout. Each writer appends its count word, its group
			// id and its data words, and nothing records offsets, so moving or removing one call
			// shifts every later section. The header must come first because its word is
			// overwritten with the length afterwards.
			try {
				// Total length word, filled in after all sections are written
				writeHeader( dos );
				// Base 0 Drive Data
				writeDriveParams( dos );
				// Base 1 Basic Data
				writeBasicParams( dos );
				// Base 2 Digital Data
				writeDigitalParams( dos );
				// Base 3 Analog Data
				writeAnalogParams( dos );
				// Base 4 Multi-Step Speed Data
				writeMultiSpeedParams( dos );
				// Base 5 Motor Data
				writeMotorParams( dos );
				// Base 6 Protections Data
				writeProtectionParams( dos );
				// Base 7 Special Data
				writeSpecialParams( dos );
				// Base 8 PID Data
				writePidParams( dos );
				// Base 9 Comm Data
				writeCommParams( dos );
				// Base 10 Speed Data
				writeSpeedParams( dos );
				// Base 11 Advanced Data
				writeAdvancedParams( dos );
				// Base 12 Tension Data
				writeTensionParams( dos );
				// Base 13 User Defined Data
				writeUserDefinedSection( dos );
				// Base 14 Protection2
				writeProtection2Params( dos );
			} catch( Exception exc ) {
				// Any exception, such as a NullPointerException from a null group, is only logged.
				// The bytes written so far are still returned with their length patched in, so the
				// caller gets a truncated image and no exception. Length example: 1002 bytes in
				// total store 1000 in the first word, the count of bytes after it.
				ErrorLogger.log( exc );
			}
			//get the Byte Array
			bytConfigData = storedData.toByteArray();
			// store the length of the data following the length word in the first word
			ByteUtils.writeShort( bytConfigData.length - 2, bytConfigData, 0);
			//return the Drive Data
			return bytConfigData;
		}

		/**
		 * Converted float to integer
		 * Multiplies by power of ten based on divLen value
		 * @param fVal float to be converted
		 * @param divLen divisor value of the power
		 * @return converted float to integer
		 */
		private int scaleToInt(float fVal, int divLen) {
			// Multiplies by 10, 100, 1000 or 10000 for divLen 1 to 4 and rounds the product to
			// the nearest int: 2.5 with divLen 2 gives 250, -1.25 with divLen 1 gives -12, and
			// any other divLen only truncates (7.9 gives 7).
			int nScaledVal = (int)fVal;
			switch(divLen) {
				//2 decimal places multiply by 100
				case 2: nScaledVal = Math.round(fVal * 100f); break;
				//tenth multiply by 10
				case 1: nScaledVal = Math.round(fVal * 10f); break;
				//thousandth multiply by 1000
				case 3: nScaledVal = Math.round(fVal * 1000f); break;
				//ten-thousandth multiply by 10000
				case 4: nScaledVal = Math.round(fVal * 10000f); break;
			}
			// Callers pass the result to writeShort, which keeps only the low 16 bits: 70000 would
			// be written as 4464, and negative values appear in two's complement.
			return nScaledVal;
		}

		/**
		 * Writes the placeholder for the total length to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeHeader( DataOutputStream dos ) throws IOException {
			// Total length, overwritten once all sections are written
			dos.writeShort( 0 );
		}

		/**
		 * Writes the Drive Parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeDriveParams( DataOutputStream dos ) throws IOException {
			//get the drive data info
			AdcGs20DriveData driveData = getDriveData();
			// B0H1  Words
			int nTotalWords = 47;
			// Every section opens with these two words, the count from nTotalWords and then the
			// group id. The data words follow with no separator, so each writer alone decides how
			// many words its group adds.
			dos.writeShort( nTotalWords );
			// B0H2  Parameter Group ID
			int nGroupParamId = 4;
			// Group id 4. Frequency-type words use two decimals, so a 60.0 frequency display
			// becomes 6000; the RPWM range uses one decimal and the two filter times three.
			// Several words are written as fixed zeros to hold their positions.
			dos.writeShort( nGroupParamId );
			// B0DAT Data Word 0 (Operation Page)
			dos.writeShort(driveData.getStartupDisplay());
			// B0DAT Data Word 1 (User Page)
			dos.writeShort(driveData.getUserDisplay());
			// B0DAT Data Word 2 (Frequency Display)
			dos.writeShort(scaleToInt(driveData.getFreqDisplay(), 2));
			// B0DAT Data Word 3 (Tension Set Primary Point)
			dos.writeShort(0);
			// B0DAT Data Word 4 (Tension P Gain)
			dos.writeShort(0);
			// B0DAT Data Word 5 (Tension I Gain)
			dos.writeShort(0);
			// B0DAT Data Word 6 (Drive Control Method)
			dos.writeShort(driveData.getCtrlMethod());
			// B0DAT Data Word 7 (Speed Control Mode)
			dos.writeShort(driveData.getSpeedCtrl());
			// B0DAT Data Word 8 (Torque Mode)
			dos.writeShort(driveData.getTorqueControl());
			// B0DAT Data Word 9 (Torque Setting)
			dos.writeShort(driveData.getTorqueDuty());
			// B0DAT Data Word 10 (Carrier Frequency)
			dos.writeShort(driveData.getCarrierFreq());
			// B0DAT Data Word 11 (Keypad Speed Command Register)
			dos.writeShort(0);
			// B0DAT Data Word 12 (Analog Signal Offset Level)
			dos.writeShort(0);
			// B0DAT Data Word 13 (Frequency Command Source (Auto/Remote))
			dos.writeShort(driveData.getFreqAutoRemote());
			// B0DAT Data Word 14 (Operation Command Source)
			dos.writeShort(driveData.getOperCommand());
			// B0DAT Data Word 15 (Drive Stop Operation Method)
			dos.writeShort(driveData.getStopMethod());
			// B0DAT Data Word 16 (Drive Operation Direction)
			dos.writeShort(driveData.getMotorDirControl());
			// B0DAT Data Word 17 (Keypad Display Filter Time)
			dos.writeShort(0);
			// B0DAT Data Word 18 (User Defined Characteristic Selection)
			dos.writeShort(driveData.getUserCharacteristics());
			// B0DAT Data Word 19 (User Defined Max Value)
			dos.writeShort(driveData.getUserMaxValue());
			// B0DAT Data Word 20 (User Defined Time Base)
			dos.writeShort(0);
			// B0DAT Data Word 21 (Drive Local/Remote Operation Mode)
			dos.writeShort(driveData.getLocalRemote());
			// B0DAT Data Word 22 (Frequency Command Register of Hand(local))
			dos.writeShort(driveData.getFreqHandLocal());
			// B0DAT Data Word 23 (Operation Method of Hand(Local))
			dos.writeShort(driveData.getOperHandLocal());
			// B0DAT Data Word 24 (Keypad Stop)
			dos.writeShort(driveData.getKeypadStop());
			// B0DAT Data Word 25 (RPWM Selection)
			dos.writeShort(driveData.getRpwmSel());
			// B0DAT Data Word 26 (RPWM Range)
			dos.writeShort(scaleToInt(driveData.getRpwmRange(), 1));
			// B0DAT Data Word 27 (Auxiliary Frequency)
			dos.writeShort(driveData.getAuxiliaryFreq());
			// B0DAT Data Word 28 (Master/Auxiliary Frequency)
			dos.writeShort(driveData.getMasterAuxiliaryFreq());
			// B0DAT Data Word 29 (Homing Mode)
			dos.writeShort(driveData.getHomingMode());
			// B0DAT Data Word 30 (High Speed Home Search)
			dos.writeShort(scaleToInt(driveData.getHomeHighSpd1(), 2));
			// B0DAT Data Word 31 (Low Speed Home Search)
			dos.writeShort(scaleToInt(driveData.getHomeLowSpd1(), 2));
			// B0DAT Data Word 32 (Phase Order)
			dos.writeShort(driveData.getPhaseOrderSel());
			// B0DAT Data Word 33 (Current Filter Time)
			dos.writeShort(scaleToInt(driveData.getFilterTimeCurrent(), 3));
			// B0DAT Data Word 34 (Keypad Filter Time)
			dos.writeShort(scaleToInt(driveData.getFilterTimeKeypad(), 3));
		}

		/**
		 * Writes the Basic Parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeBasicParams( DataOutputStream dos ) throws IOException {
			//get the basic data info
			AdcGs20BasicData basicData = getBasicData();
			//determine decimal point for Accel Time
			int nDecDivisor = 2;
			// Selector value 1 switches all acceleration, deceleration, jog and S-curve times in
			// this group to one decimal, and any other value keeps two, so a 10.5 time becomes 105
			// with selector 1 and 1050 otherwise. Word 44 writes the same selector, so the scale
			// and the selector stay consistent within the block.
			if (basicData.getAccelDecelTime() == 1) nDecDivisor = 1;
			// B1H1  Words
			int nTotalWords = 71;
			// In this group voltages use one decimal and frequencies two: a 440 maximum voltage
			// becomes 4400 and a 60.00 base frequency 6000.
			dos.writeShort( nTotalWords );
			// B1H2  Parameter Group ID
			int nGroupParamId = 257;
			// Group id 257. Motor 1's V/f points come first, then the shared limits, times and
			// skip bands, then from word 35 the points of motors 2, 3 and 4 in turn.
			dos.writeShort( nGroupParamId );
			// B1DAT Data Word 0 (Maximum Frequency)
			dos.writeShort(scaleToInt(basicData.getMaxOperFreq(), 2));
			// B1DAT Data Word 1 (Base Frequency of Motor 1)
			dos.writeShort(scaleToInt(basicData.getM1Fbase(), 2));
			// B1DAT Data Word 2 (Maximum Voltage of Motor 1)
			dos.writeShort(scaleToInt(basicData.getM1NameplateVoltage(), 1));
			// B1DAT Data Word 3 (Motor 1 Mid-Point Frequency 1)
			dos.writeShort(scaleToInt(basicData.getM1MidFreq1(), 2));
			// B1DAT Data Word 4 (Motor 1 Mid-Point Voltage 1)
			dos.writeShort(scaleToInt(basicData.getM1MidVolt1(), 1));
			// B1DAT Data Word 5 (Motor 1 Mid-Point Frequency 2)
			dos.writeShort(scaleToInt(basicData.getM1MidFreq2(), 2));
			// B1DAT Data Word 6 (Motor 1 Mid-Point Voltage 2)
			dos.writeShort(scaleToInt(basicData.getM1MidVolt2(), 1));
			// B1DAT Data Word 7 (Motor 1 Minimum Output Frequency)
			dos.writeShort(scaleToInt(basicData.getM1MinFreq(), 2));
			// B1DAT Data Word 8 (Minimum Output Voltage of Motor 1)
			dos.writeShort(scaleToInt(basicData.getM1MinVolt(), 1));
			// B1DAT Data Word 9 (Startup Frequency)
			dos.writeShort(scaleToInt(basicData.getStartupFreq(), 2));
			// B1DAT Data Word 10 (Output Frequency Upper Limit)
			dos.writeShort(scaleToInt(basicData.getFreqUpperLimit(), 2));
			// B1DAT Data Word 11 (Output Frequency Lower Limit)
			dos.writeShort(scaleToInt(basicData.getFreqLowerLimit(), 2));
			// B1DAT Data Word 12 (First Segment Acceleration Time)
			dos.writeShort(scaleToInt(basicData.getAccelTime1(), nDecDivisor));
			// B1DAT Data Word 13 (First Segment Deceleration Time)
			dos.writeShort(scaleToInt(basicData.getDecelTime1(), nDecDivisor));
			// B1DAT Data Word 14 (Second Segment Acceleration Time)
			dos.writeShort(scaleToInt(basicData.getAccelTime2(), nDecDivisor));
			// B1DAT Data Word 15 (Second Segment Deceleration Time)
			dos.writeShort(scaleToInt(basicData.getDecelTime2(), nDecDivisor));
			// B1DAT Data Word 16 (Third Segment Acceleration Time)
			dos.writeShort(scaleToInt(basicData.getAccelTime3(), nDecDivisor));
			// B1DAT Data Word 17 (Third Segment Deceleration Time)
			dos.writeShort(scaleToInt(basicData.getDecelTime3(), nDecDivisor));
			// B1DAT Data Word 18 (Fourth Segment Acceleration Time)
			dos.writeShort(scaleToInt(basicData.getAccelTime4(), nDecDivisor));
			// B1DAT Data Word 19 (Fourth Segment Deceleration Time)
			dos.writeShort(scaleToInt(basicData.getDecelTime4(), nDecDivisor));
			// B1DAT Data Word 20 (Jog Acceleration Time)
			dos.writeShort(scaleToInt(basicData.getJogAccelTime(), nDecDivisor));
			// B1DAT Data Word 21 (Jog Deceleration Time)
			dos.writeShort(scaleToInt(basicData.getJogDecelTime(), nDecDivisor));
			// B1DAT Data Word 22 (Jog Operation Frequency)
			dos.writeShort(scaleToInt(basicData.getJogFreq(), 2));
			// B1DAT Data Word 23 (Transient Freq. Switch Level when Acc & Dec Time Different)
			dos.writeShort(scaleToInt(basicData.getTranAccDec(), 2));
			// B1DAT Data Word 24 (S-curve Initial Acceleration Time)
			dos.writeShort(scaleToInt(basicData.getScurveAccelBegin1(), nDecDivisor));
			// B1DAT Data Word 25 (S-curve Acceleration Arrival Time)
			dos.writeShort(scaleToInt(basicData.getScurveAccelArrive2(), nDecDivisor));
			// B1DAT Data Word 26 (S-curve Initial Deceleration Time)
			dos.writeShort(scaleToInt(basicData.getScurveDecelBegin1(), nDecDivisor));
			// B1DAT Data Word 27 (S-curve Deceleration Arrival Time)
			dos.writeShort(scaleToInt(basicData.getScurveDecelArrive2(), nDecDivisor));
			// B1DAT Data Word 28 (Eliminate Frequency Upper Bound Limit 1)
			dos.writeShort(scaleToInt(basicData.getSkipFreqUpper1(), 2));
			// B1DAT Data Word 29  (Eliminate Frequency Lower Bound Limit 1)
			dos.writeShort(scaleToInt(basicData.getSkipFreqLower1(), 2));
			// B1DAT Data Word 30  (Eliminate Frequency Upper Bound Limit 2)
			dos.writeShort(scaleToInt(basicData.getSkipFreqUpper2(), 2));
			// B1DAT Data Word 31  (Eliminate Frequency Lower Bound Limit 2)
			dos.writeShort(scaleToInt(basicData.getSkipFreqLower2(), 2));
			// B1DAT Data Word 32  (Eliminate Frequency Upper Bound Limit 3)
			dos.writeShort(scaleToInt(basicData.getSkipFreqUpper3(), 2));
			// B1DAT Data Word 33  (Eliminate Frequency Lower Bound Limit 3)
			dos.writeShort(scaleToInt(basicData.getSkipFreqLower3(), 2));
			// B1DAT Data Word 34 (Operation mode when frequency command is less than minimum output frequency)
			dos.writeShort(basicData.getZeroSpeedMode());
			// B1DAT Data Word 35 (Base Frequency of Motor 2)
			dos.writeShort(scaleToInt(basicData.getM2BaseFreq(), 2));
			// B1DAT Data Word 36 (Maximum Voltage of Motor 2)
			dos.writeShort(scaleToInt(basicData.getM2MaxVolt(), 1));
			// B1DAT Data Word 37 (Motor 2 Mid-Point Frequency 1)
			dos.writeShort(scaleToInt(basicData.getM2MidFreq1(), 2));
			// B1DAT Data Word 38 (Motor 2 Mid-Point Voltage 1)
			dos.writeShort(scaleToInt(basicData.getM2MidVolt1(), 1));
			// B1DAT Data Word 39 (Motor 2 Mid-Point Frequency 2)
			dos.writeShort(scaleToInt(basicData.getM2MidFreq2(), 2));
			// B1DAT Data Word 40 (Motor 2 Mid-Point Voltage 2)
			dos.writeShort(scaleToInt(basicData.getM2MidVolt2(), 1));
			// B1DAT Data Word 41 (Motor 2 Minimum Output Frequency)
			dos.writeShort(scaleToInt(basicData.getM2MinFreq(), 2));
			// B1DAT Data Word 42 (Volt/Freq Curve Select)
			dos.writeShort(basicData.getVfCurveSelect());
			// B1DAT Data Word 43 (Auto Accel/Decel)
			dos.writeShort(basicData.getAutoAccelDecel());
			// B1DAT Data Word 44 (Accel/Decel Time)
			dos.writeShort(basicData.getAccelDecelTime());
			// B1DAT Data Word 45 (Regen Energy Restriction)
			dos.writeShort(basicData.getRegenEnergyRest());
			// B1DAT Data Word 46 (Maximum Operation Frequency of Motor 2)
			dos.writeShort(scaleToInt(basicData.getM2MaxOperFreq(), 2));
			// B1DAT Data Word 47 (Maximum Operation Frequency of Motor 3)
			dos.writeShort(scaleToInt(basicData.getM3MaxOperFreq(), 2));
			// B1DAT Data Word 48 (Base Frequency of Motor 3)
			dos.writeShort(scaleToInt(basicData.getM3BaseFreq(), 2));
			// B1DAT Data Word 49 (Maximum Voltage of Motor 3)
			dos.writeShort(scaleToInt(basicData.getM3MaxVolt(), 1));
			// B1DAT Data Word 50 (Motor 3 Mid-Point Frequency 1)
			dos.writeShort(scaleToInt(basicData.getM3MidFreq1(), 2));
			// B1DAT Data Word 51 (Motor 3 Mid-Point Voltage 1)
			dos.writeShort(scaleToInt(basicData.getM3MidVolt1(), 1));
			// B1DAT Data Word 52 (Motor 3 Mid-Point Frequency 2)
			dos.writeShort(scaleToInt(basicData.getM3MidFreq2(), 2));
			// B1DAT Data Word 53 (Motor 3  Mid-Point Voltage 2)
			dos.writeShort(scaleToInt(basicData.getM3MidVolt2(), 1));
			// B1DAT Data Word 54 (Motor 3 Minimum Output Frequency)
			dos.writeShort(scaleToInt(basicData.getM3MinFreq(), 2));
			// B1DAT Data Word 55 (Minimum Output Voltage of Motor 3)
			dos.writeShort(scaleToInt(basicData.getM3MinVolt(), 1));
			// B1DAT Data Word 56 (Maximum Operation Frequency of Motor 4)
			dos.writeShort(scaleToInt(basicData.getM4MaxOperFreq(), 2));
			// B1DAT Data Word 57 (Base Frequencyof Motor 4)
			dos.writeShort(scaleToInt(basicData.getM4BaseFreq(), 2));
			// B1DAT Data Word 58 (Maximum Voltage of Motor 4)
			dos.writeShort(scaleToInt(basicData.getM4MaxVolt(), 1));
			// B1DAT Data Word 59 (Motor 4 Mid-Point Frequency 1)
			dos.writeShort(scaleToInt(basicData.getM4MidFreq1(), 2));
			// B1DAT Data Word 60 (Motor 4 Mid-Point Voltage 1)
			dos.writeShort(scaleToInt(basicData.getM4MidVolt1(), 1));
			// B1DAT Data Word 61 (Motor 4 Mid-Point Frequency 2)
			dos.writeShort(scaleToInt(basicData.getM4MidFreq2(), 2));
			// B1DAT Data Word 62 (Motor 4  Mid-Point Voltage 2)
			dos.writeShort(scaleToInt(basicData.getM4MidVolt2(), 1));
			// B1DAT Data Word 63 (Motor 4 Minimum Output Frequency)
			dos.writeShort(scaleToInt(basicData.getM4MinFreq(), 2));
			// B1DAT Data Word 64 (Minimum Output Voltage of Motor 4)
			dos.writeShort(scaleToInt(basicData.getM4MinVolt(), 1));
		}

		/**
		 * Writes the Digital input/output Parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeDigitalParams( DataOutputStream dos ) throws IOException {
			//get the Digital Data info
			AdcGs20DigitalData digitalData = getDigitalData();
			// B2H1  Words
			int nTotalWords = 84;
			// Digital group: most words are raw selector integers, frequencies use two decimals,
			// and the up/down speed, response time and switch delay use three, so a 0.5 response
			// time becomes 500.
			dos.writeShort( nTotalWords );
			// B2H2  Parameter Group ID
			int nGroupParamId = 513;
			// Group id 513. Words 34 to 38 are written as zero whatever the digital data holds.
			dos.writeShort( nGroupParamId );
			// B2DAT Data Word 0 (2/3 Wire Operation Control)
			dos.writeShort(digitalData.getTwoThreeOper());
			// B2DAT Data Word 1 (Multi-Input Function Selection 1)
			dos.writeShort(digitalData.getFuncInput1());
			// B2DAT Data Word 2 (Multi-Input Function Selection 2)
			dos.writeShort(digitalData.getFuncInput2());
			// B2DAT Data Word 3 (Multi-Input Function Selection 3)
			dos.writeShort(digitalData.getFuncInput3());
			// B2DAT Data Word 4 (Multi-Input Function Selection 4)
			dos.writeShort(digitalData.getFuncInput4());
			// B2DAT Data Word 5 (Multi-Input Function Selection 5)
			dos.writeShort(digitalData.getFuncInput5());
			// B2DAT Data Word 6 (Multi-Input Function Selection 6)
			dos.writeShort(digitalData.getFuncInput6());
			// B2DAT Data Word 7 (Multi-Input Function Selection 7)
			dos.writeShort(digitalData.getFuncInput7());
			// B2DAT Data Word 8 (Up/Down Key Mode)
			dos.writeShort(digitalData.getUpDownKey());
			// B2DAT Data Word 9 (Up/Down Speed(Accel/Decel))
			dos.writeShort(scaleToInt(digitalData.getUpDownSpeed(), 3));
			// B2DAT Data Word 10 (Response Time)
			dos.writeShort(scaleToInt(digitalData.getInputResponseTime(), 3));
			// B2DAT Data Word 11 (Mulit-Input Mode Select)
			dos.writeShort(digitalData.getInputModeSelect());
			// B2DAT Data Word 12 (Multi-Function Output 1 (Relay 1))
			dos.writeShort(digitalData.getFunctionOutput1());
			// B2DAT Data Word 13 (Multi-Function Output 2 (Relay 2))
			dos.writeShort(digitalData.getFunctionOutput2());
			// B2DAT Data Word 14 (Multi-Function Output 3 (Relay 3))
			dos.writeShort(digitalData.getFunctionOutput3());
			// B2DAT Data Word 15 (Output Direction/Action)
			dos.writeShort(digitalData.getOutputDirectionAct());
			// B2DAT Data Word 16 (Terminal count reaches)
			dos.writeShort(digitalData.getTermCntZero());
			// B2DAT Data Word 17 (Preliminary count reaches)
			dos.writeShort(digitalData.getTermCntNonZero());
			// B2DAT Data Word 18 (Output Gain)
			dos.writeShort(digitalData.getOutputGain());
			// B2DAT Data Word 19 (Desired Frequency 1)
			dos.writeShort(scaleToInt(digitalData.getDesiredFreq1(), 2));
			// B2DAT Data Word 20 (Desired Frequency Detection Range 1)
			dos.writeShort(scaleToInt(digitalData.getBandwidthDesiredFreq1(), 2));
			// B2DAT Data Word 21 (Desired Frequency 2)
			dos.writeShort(scaleToInt(digitalData.getDesiredFreq2(), 2));
			// B2DAT Data Word 22 (Desired Frequency Detection Range 2)
			dos.writeShort(scaleToInt(digitalData.getBandwidthDesiredFreq2(), 2));
			// B2DAT Data Word 23 (Terminal Selection Value for Extension Card 1)
			dos.writeShort(digitalData.getExtCardInput1());
			// B2DAT Data Word 24 (Terminal Selection Value for Extension Card 2)
			dos.writeShort(digitalData.getExtCardInput2());
			// B2DAT Data Word 25 (Terminal Selection Value for Extension Card 3)
			dos.writeShort(digitalData.getExtCardInput3());
			// B2DAT Data Word 26 (Pulse Output Scaling)
			dos.writeShort(scaleToInt(digitalData.getFreqDigitalOutput(), 2));
			// B2DAT Data Word 27 (External Reset Selection)
			dos.writeShort(digitalData.getExternalReset());
			// B2DAT Data Word 28 (Extension Card Output 1)
			dos.writeShort(digitalData.getExtCardOutput1());
			// B2DAT Data Word 29 (Extension Card Output 2)
			dos.writeShort(digitalData.getExtCardOutput2());
			// B2DAT Data Word 30 (Extension Card Output 3)
			dos.writeShort(digitalData.getExtCardOutput3());
			// B2DAT Data Word 31 (Zero Speed Output)
			dos.writeShort(digitalData.getRpmZeroSpeed());
			// B2DAT Data Word 32 (Maximum Frequency Switch if Higher Than)
			dos.writeShort(scaleToInt(digitalData.getMaxFreqResSwitch(), 2));
			// B2DAT Data Word 33 (Maximum Frequency Switch Turn Off Delay (in Seconds))
			dos.writeShort(scaleToInt(digitalData.getMaxFreqSwitchDelay(), 3));
			// B2DAT Data Word 34 (AI1 auxiliary frequency)
			dos.writeShort(0);
			// B2DAT Data Word 35 (Auxiliary frequency selection)
			dos.writeShort(0);
			// B2DAT Data Word 36 (Source of auxiliary frequency)
			dos.writeShort(0);
			// B2DAT Data Word 37 (Gain of auxiliary frequency)
			dos.writeShort(0);
			// B2DAT Data Word 38 (Negative bias Selection)
			dos.writeShort(0);
			// B2DAT Data Word 39 (Brake Threshold Level: Set point of brake function.))
			dos.writeShort(scaleToInt(digitalData.getBrakeFreq(), 2));
			// B2DAT Data Word 40 (Multi-input function command selection)
			dos.writeShort(digitalData.getMutliFuncInputSel());
			// B2DAT Data Word 41 (Multi-function output selection)
			dos.writeShort(digitalData.getMutliFuncOutputSel());
			// B2DAT Data Word 42 (Terminal count value)
			dos.writeShort(digitalData.getTerminalCount());
			// B2DAT Data Word 43 (Drive stopping method when over or under speed)
			dos.writeShort(digitalData.getFreqStopMode());
			// B2DAT Data Word 44 (Maximum allowable frequency setting)
			dos.writeShort(scaleToInt(digitalData.getFreqStopSet(), 2));
		}

		/**
		 * Writes the analog input parameters to the output stream
		 * @param dos output stream to be written to 
		 * @throws IOException stream exception
		 */
		private void writeAnalogParams( DataOutputStream dos ) throws IOException {
			//get the Analog Data info
			AdcGs20AnalogData analogData = getAnalogData();
			// B3H1  Words
			int nTotalWords = 75;
			// Analog group: biases and gains use one decimal, and filter times, levels and curve
			// points two, so a gain of 100.0 becomes 1000 and a filter time of 0.25 becomes 25.
			dos.writeShort( nTotalWords );
			// B3H2  Parameter Group ID
			int nGroupParamId = 769;
			// Group id 769. Input 2's curve points (words 28 to 33) come before input 1's (words
			// 34 to 39), and input 1's negative curve runs from high point to low point in words
			// 40 to 45; new points must keep this order.
			dos.writeShort( nGroupParamId );
			// B3DAT Data Word 0 (Analog Input 1 (AI1 Selection))
			dos.writeShort(analogData.getAI1InputSelect());
			// B3DAT Data Word 1 (Analog Input 2 (AI2 Selection))
			dos.writeShort(analogData.getAI2InputSelect());
			// B3DAT Data Word 2 (Analog input 1 bias value)
			dos.writeShort(scaleToInt(analogData.getAI1InputBias(), 1));
			// B3DAT Data Word 3 (Analog input 2 bias value)
			dos.writeShort(scaleToInt(analogData.getAI2InputBias(), 1));
			// B3DAT Data Word 4 (Analog Input1 Bias Polarity)
			dos.writeShort(analogData.getAI1PosNegBias());
			// B3DAT Data Word 5 (Analog Input2 Bias Polarity)
			dos.writeShort(analogData.getAI2PosNegBias());
			// B3DAT Data Word 6 (Analog Input Negative Frequency Action)
			dos.writeShort(analogData.getNegFreqReverse());
			// B3DAT Data Word 7 (Analog Input1 Gain)
			dos.writeShort(scaleToInt(analogData.getAI1Gain(), 1));
			// B3DAT Data Word 8 (Analog Input2 Gain)
			dos.writeShort(scaleToInt(analogData.getAI2Gain(), 1));
			// B3DAT Data Word 9 (Analog Input1 Filter Time)
			dos.writeShort(scaleToInt(analogData.getAI1LpfTime(), 2));
			// B3DAT Data Word 10 (Analog Input2 Filter Time)
			dos.writeShort(scaleToInt(analogData.getAI2LpfTime(), 2));
			// B3DAT Data Word 11 (Analog Input Combination)
			dos.writeShort(analogData.getAIAddition());
			// B3DAT Data Word 12 (Analog Signal Loss)
			dos.writeShort(analogData.getAISignalLoss());
			// B3DAT Data Word 13 (Analog Output Signal)
			dos.writeShort(analogData.getAO1OutputFunction());
			// B3DAT Data Word 14 (Analog Signal Gain)
			dos.writeShort(scaleToInt(analogData.getAO1OutputGain(), 1));
			// B3DAT Data Word 15 (Analog Signal Reverse Direction)
			dos.writeShort(analogData.getAO1ReverseDir());
			// B3DAT Data Word 16 (Analog Signal bias value)
			dos.writeShort(scaleToInt(analogData.getAO1OutputBias(), 1));
			// B3DAT Data Word 17 (Analog Input 1 Terminal Selection)
			dos.writeShort(analogData.getAI1TermInput());
			// B3DAT Data Word 18 (Analog Input 2 Terminal Selection)
			dos.writeShort(analogData.getAI2TermInput());
			// B3DAT Data Word 19 (not used, written as 0)
			dos.writeShort(0);
			// B3DAT Data Word 20 (Analog Output 1 Selection)
			dos.writeShort(analogData.getAO1OutputSelect());
			// B3DAT Data Word 21 (Analog Signal Output Demarcation Level)
			dos.writeShort(scaleToInt(analogData.getAO1DcLevel(), 2));
			// B3DAT Data Word 22 (Analog Signal Output Filter Time)
			dos.writeShort(scaleToInt(analogData.getAO1FilterTime(), 2));
			// B3DAT Data Word 23 (VR Input Selection)
			dos.writeShort(analogData.getVrInputSelect());
			// B3DAT Data Word 24 (Analog Input Level Command Frequency Source)
			dos.writeShort(analogData.getAILevelSource());
			// B3DAT Data Word 25 (Analog Input Level Command Upper Level)
			dos.writeShort(scaleToInt(analogData.getAIUpperLevel(), 2));
			// B3DAT Data Word 26 (Analog Input Level Command Lower Level)
			dos.writeShort(scaleToInt(analogData.getAILowerLevel(), 2));
			// B3DAT Data Word 27 (Analog Input Curve Calculation)
			dos.writeShort(analogData.getAICurveCalc());
			// B3DAT Data Word 28 (Analog Input 2 Bias Level)
			dos.writeShort(scaleToInt(analogData.getAI2LowPoint(), 2));
			// B3DAT Data Word 29 (Analog Input 2 Bias Level Percent)
			dos.writeShort(scaleToInt(analogData.getAI2PropLowPoint(), 2));
			// B3DAT Data Word 30 (Analog Input 2 Mid-point)
			dos.writeShort(scaleToInt(analogData.getAI2MidPoint(), 2));
			// B3DAT Data Word 31 (Analog Input 2 Mid-point Percent)
			dos.writeShort(scaleToInt(analogData.getAI2PropMidPoint(), 2));
			// B3DAT Data Word 32 (Analog Input 2 Gain Level)
			dos.writeShort(scaleToInt(analogData.getAI2HighPoint(), 2));
			// B3DAT Data Word 33 (Analog Input 2 Gain Percent)
			dos.writeShort(scaleToInt(analogData.getAI2PropHighPoint(), 2));
			// B3DAT Data Word 34 (Analog Input 1 Bias Level)
			dos.writeShort(scaleToInt(analogData.getAI1LowPoint(), 2));
			// B3DAT Data Word 35 (Analog Input 1 Bias Level Percent)
			dos.writeShort(scaleToInt(analogData.getAI1PropLowPoint(), 2));
			// B3DAT Data Word 36 (Analog Input 1 Mid-point)
			dos.writeShort(scaleToInt(analogData.getAI1MidPoint(), 2));
			// B3DAT Data Word 37 (Analog Input 1 Mid-point Percent)
			dos.writeShort(scaleToInt(analogData.getAI1PropMidPoint(), 2));
			// B3DAT Data Word 38 (Analog Input 1 Gain Level)
			dos.writeShort(scaleToInt(analogData.getAI1HighPoint(), 2));
			// B3DAT Data Word 39 (Analog Input 1 Gain Percent)
			dos.writeShort(scaleToInt(analogData.getAI1PropHighPoint(), 2));
			// B3DAT Data Word 40 (Analog Input 1 Negative High Point)
			dos.writeShort(scaleToInt(analogData.getAI1NegHighPoint(), 2));
			// B3DAT Data Word 41 (Analog Input 1 Negative High Point Percent)
			dos.writeShort(scaleToInt(analogData.getAI1NegPropHighPoint(), 2));
			// B3DAT Data Word 42 (Analog Input 1 Negative Mid-point)
			dos.writeShort(scaleToInt(analogData.getAI1NegMidPoint(), 2));
			// B3DAT Data Word 43 (Analog Input 1 Negative Mid-point Percent)
			dos.writeShort(scaleToInt(analogData.getAI1NegPropMidPoint(), 2));
			// B3DAT Data Word 44 (Analog Input 1 Negative Low Point)
			dos.writeShort(scaleToInt(analogData.getAI1NegLowPoint(), 2));
			// B3DAT Data Word 45 (Analog Input 1 Negative Low Point Percent)
			dos.writeShort(scaleToInt(analogData.getAI1NegPropLowPoint(), 2));
		}

		/**
		 * Writes the multi-step speed parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeMultiSpeedParams( DataOutputStream dos ) throws IOException {
			//get the MultiSpeed Data info
			AdcGs30MultiStepSpeedData multiSpeedData = getMultiSpeedData();
			// B4H1  Words
			int nTotalWords = 70;
			// Multi-step group: fifteen step frequencies with two decimals (30.00 becomes 3000),
			// then fifteen pairs of revolution and pulse counts written as raw integers, then
			// twenty buffer words.
			dos.writeShort( nTotalWords );
			// B4H2  Parameter Group ID
			int nGroupParamId = 1025;
			// Group id 1025. Each positioning pair puts revolutions before pulses, so step n's
			// revolution word is 13 + 2n and its pulse word 14 + 2n; step 1 uses words 15 and 16.
			dos.writeShort( nGroupParamId );
			// B4DAT Data Word 0 (First Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq1(), 2));
			// B4DAT Data Word 1 (Second Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq2(), 2));
			// B4DAT Data Word 2 (Third Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq3(), 2));
			// B4DAT Data Word 3 (Fourth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq4(), 2));
			// B4DAT Data Word 4 (Fifth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq5(), 2));
			// B4DAT Data Word 5 (Sixth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq6(), 2));
			// B4DAT Data Word 6 (Seventh Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq7(), 2));
			// B4DAT Data Word 7 (Eighth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq8(), 2));
			// B4DAT Data Word 8 (Ninth  Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq9(), 2));
			// B4DAT Data Word 9 (Tenth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq10(), 2));
			// B4DAT Data Word 10 (Eleventh Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq11(), 2));
			// B4DAT Data Word 11 (Twelfth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq12(), 2));
			// B4DAT Data Word 12 (Thirteenth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq13(), 2));
			// B4DAT Data Word 13 (Fourteenth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq14(), 2));
			// B4DAT Data Word 14 (Fifteenth Step Speed Frequency)
			dos.writeShort(scaleToInt(multiSpeedData.getStepSpeedFreq15(), 2));
			// B4DAT Data Word 15 (No.1 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs1());
			// B4DAT Data Word 16 (No.1 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse1());
			// B4DAT Data Word 17 (No.2 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs2());
			// B4DAT Data Word 18 (No.2 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse2());
			// B4DAT Data Word 19 (No.3 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs3());
			// B4DAT Data Word 20 (No.3 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse3());
			// B4DAT Data Word 21 (No.4 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs4());
			// B4DAT Data Word 22 (No.4 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse4());
			// B4DAT Data Word 23 (No.5 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs5());
			// B4DAT Data Word 24 (No.5 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse5());
			// B4DAT Data Word 25 (No.6 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs6());
			// B4DAT Data Word 26 (No.6 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse6());
			// B4DAT Data Word 27 (No.7 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs7());
			// B4DAT Data Word 28 (No.7 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse7());
			// B4DAT Data Word 29 (No.8 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs8());
			// B4DAT Data Word 30 (No.8 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse8());
			// B4DAT Data Word 31 (No.9 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs9());
			// B4DAT Data Word 32 (No.9 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse9());
			// B4DAT Data Word 33 (No.10 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs10());
			// B4DAT Data Word 34 (No.10 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse10());
			// B4DAT Data Word 35 (No.11 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs11());
			// B4DAT Data Word 36 (No.11 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse11());
			// B4DAT Data Word 37 (No.12 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs12());
			// B4DAT Data Word 38 (No.12 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse12());
			// B4DAT Data Word 39 (No.13 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs13());
			// B4DAT Data Word 40  (No.13 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse13());
			// B4DAT Data Word 41 (No.14 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs14());
			// B4DAT Data Word 42  (No.14 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse14());
			// B4DAT Data Word 43 (No.15 Positioning Location Rev Command)
			dos.writeShort(multiSpeedData.getPosCommandRevs15());
			// B4DAT Data Word 44 (No.15 Positioning Local Pulse Command)
			dos.writeShort(multiSpeedData.getPosCommandPulse15());
			// B4DAT Data Word 45 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer0());
			// B4DAT Data Word 46 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer1());
			// B4DAT Data Word 47 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer2());
			// B4DAT Data Word 48 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer3());
			// B4DAT Data Word 49 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer4());
			// B4DAT Data Word 50 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer5());
			// B4DAT Data Word 51 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer6());
			// B4DAT Data Word 52 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer7());
			// B4DAT Data Word 53 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer8());
			// B4DAT Data Word 54 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer9());
			// B4DAT Data Word 55 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer10());
			// B4DAT Data Word 56 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer11());
			// B4DAT Data Word 57 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer12());
			// B4DAT Data Word 58 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer13());
			// B4DAT Data Word 59 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer14());
			// B4DAT Data Word 60 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer15());
			// B4DAT Data Word 61 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer16());
			// B4DAT Data Word 62 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer17());
			// B4DAT Data Word 63 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer18());
			// B4DAT Data Word 64 (PLC Buffer)
			dos.writeShort(multiSpeedData.getPlcBuffer19());
		}

		/**
		 * Write the motor parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeMotorParams( DataOutputStream dos ) throws IOException {
			//get the Motor Data info
			AdcGs20MotorData motorData = getMotorData();
			// B5H1  Words
			int nTotalWords = 76;
			// Motor group: currents and power use two decimals, resistances three and the
			// inductances of motors 1 and 2 one. With init()'s defaults for a 460 V 10 hp row,
			// rated power 7.50 becomes 750 and the full-load current 15.75 becomes 1575.
			dos.writeShort( nTotalWords );
			// B5H2  Parameter Group ID
			int nGroupParamId = 1281;
			// Group id 1281. Motor 1 has a no-load word (5) while motor 2 goes from pole count
			// straight to stator resistance; motors 3 and 4 carry only current, power, speed,
			// poles, no-load current and stator resistance.
			dos.writeShort( nGroupParamId );
			// B5DAT Data Word 0 (Motor Autotuning)
			dos.writeShort(motorData.getMotorAutoTuning());
			// B5DAT Data Word 1 (Rated Current of Motor 1)
			dos.writeShort(scaleToInt(motorData.getM1FullLoadAmps(), 2));
			// B5DAT Data Word 2 (Rated Power of Motor 1)
			dos.writeShort(scaleToInt(motorData.getM1RatedPower(), 2));
			// B5DAT Data Word 3 (Rated Speed of Motor 1)
			dos.writeShort(motorData.getM1BaseSpeed());
			// B5DAT Data Word 4 (Number of Poles of Motor 1)
			dos.writeShort(motorData.getM1NumberOfPoles());
			// B5DAT Data Word 5 (No-load Current of Motor 1)
			dos.writeShort(scaleToInt(motorData.getM1NoLoadAmps(), 2));
			// B5DAT Data Word 6 (Stator Resistance (R1) of Motor 1)
			dos.writeShort(scaleToInt(motorData.getM1StatorResistance(), 3));
			// B5DAT Data Word 7 (Rotor Resistance (R2) of Motor 1)
			dos.writeShort(scaleToInt(motorData.getM1RotorResistance(), 3));
			// B5DAT Data Word 8 (Magnetizing Inductance)
			dos.writeShort(scaleToInt(motorData.getM1MagnetInductance(), 1));
			// B5DAT Data Word 9 (Stator Inductance (L)
			dos.writeShort(scaleToInt(motorData.getM1StatorInductance(), 1));
			// B5DAT Data Word 10 (Rated Current of Motor 2)
			dos.writeShort(scaleToInt(motorData.getM2FullLoadAmps(), 2));
			// B5DAT Data Word 11 (Rated Power of Motor 2)
			dos.writeShort(scaleToInt(motorData.getM2RatedPower(), 2));
			// B5DAT Data Word 12 (Rated Speed of Motor 2)
			dos.writeShort(motorData.getM2BaseSpeed());
			// B5DAT Data Word 13 (Number of Poles of Motor 2)
			dos.writeShort(motorData.getM2NumberOfPoles());
			// B5DAT Data Word 14 (Stator Resistance (R1) of Motor 2)
			dos.writeShort(scaleToInt(motorData.getM2StatorResistance()
					, 3));
			// B5DAT Data Word 15 (Rotor Resistance (R2) of Motor 2)
			dos.writeShort(scaleToInt(motorData.getM2RotorResistance()
					, 3));
			// B5DAT Data Word 16 (Magnetizing Inductance of Motor 2)
			dos.writeShort(scaleToInt(motorData.getM2MagnetInductance()
					, 1));
			// B5DAT Data Word 17 (Stator Inductance (L) of Motor 2)
			dos.writeShort(scaleToInt(motorData.getM2StatorInductance()
					, 1));
			// B5DAT Data Word 18 (Motor Select)
			dos.writeShort(motorData.getMotorSelection());
			// B5DAT Data Word 19 (Motor Frequency Connection Point)
			dos.writeShort(scaleToInt(motorData.getMotorFreqConnection()
					, 2));
			// B5DAT Data Word 20 (Motor Switching Method)
			dos.writeShort(motorData.getMotorConnectionSwitch());
			// B5DAT Data Word 21 (Delay Time)
			dos.writeShort(scaleToInt(motorData.getSwitchDelayTime(), 3));
			// B5DAT Data Word 22 (Auto Torque compensation)
			dos.writeShort(0);
			// B5DAT Data Word 23 (Slip compensation Gain)
			dos.writeShort(0);
			// B5DAT Data Word 24 (Restriction against Neg. compen. Prevention level)
			dos.writeShort(0);
			// B5DAT Data Word 25 (Torque compensation - low speed range)
			dos.writeShort(0);
			// B5DAT Data Word 26 (Torque compensation - high speed range)
			dos.writeShort(0);
			// B5DAT Data Word 27 (Operation Time)
			dos.writeShort(motorData.getOperationTimeMin());
			// B5DAT Data Word 28 (Operation time, Day)
			dos.writeShort(motorData.getOperationTimeDay());
			// B5DAT Data Word 29 (PM Motor Select)
			dos.writeShort(motorData.getMotorPermMagnetSelect());
			// B5DAT Data Word 30 (Full Load Amps Perm magnet motor)
			dos.writeShort(scaleToInt(motorData.getPermMagnetFullLoad(),
					2));
			// B5DAT Data Word 31 (Rated Power Perm magnet motor)
			dos.writeShort(scaleToInt(motorData.getPermMagnetRatedPower(),
					2));
			// B5DAT Data Word 32 (Rated Speed Perm magnet motor)
			dos.writeShort(motorData.getPermMagnetRatedSpeed());
			// B5DAT Data Word 33 (Number of Poles Perm magnet motor)
			dos.writeShort(motorData.getPermMagnetNumberofPoles());
			// B5DAT Data Word 34 (Stator Resistance (R1) Perm magnet motor)
			dos.writeShort(scaleToInt(motorData.getPermMagnetStatorResistance(),
					3));
			// B5DAT Data Word 35 (LD Perm magnet motor)
			dos.writeShort(scaleToInt(motorData.getPermMagnetSyncLd(),
					2));
			// B5DAT Data Word 36 (LQ Perm magnet motor)
			dos.writeShort(scaleToInt(motorData.getPermMagnetSyncLq(),
					2));
			// B5DAT Data Word 37 (PG Offset angle Perm magnet motor)
			dos.writeShort(scaleToInt(motorData.getPgOffsetPermMotor(),
					2));
			// B5DAT Data Word 38 (KE Perm magnet motor)
			dos.writeShort(motorData.getPermMagnetSyncKe());
			// B5DAT Data Word 39 (Rated Current of Motor 3)
			dos.writeShort(scaleToInt(motorData.getM3FullLoadAmps(), 2));
			// B5DAT Data Word 40 (Rated Power of Motor 3)
			dos.writeShort(scaleToInt(motorData.getM3RatedPower(), 2));
			// B5DAT Data Word 41 (Rated speed of Motor 3)
			dos.writeShort(motorData.getM3BaseSpeed());
			// B5DAT Data Word 42 (Number of Poles of Motor 3)
			dos.writeShort(motorData.getM3NumberOfPoles());
			// B5DAT Data Word 43 (No-load current of Motor 3)
			dos.writeShort(scaleToInt(motorData.getM3NoLoadAmps(), 2));
			// B5DAT Data Word 44 (Stator resistance (R1) of Motor 3)
			dos.writeShort(scaleToInt(motorData.getM3StatorResistance()
					, 3));
			// B5DAT Data Word 45 (Rated Current of Motor 4)
			dos.writeShort(scaleToInt(motorData.getM4FullLoadAmps(), 2));
			// B5DAT Data Word 46 (Rated Power of Motor 4)
			dos.writeShort(scaleToInt(motorData.getM4RatedPower(), 2));
			// B5DAT Data Word 47 (Rated speed of Motor 4)
			dos.writeShort(motorData.getM4BaseSpeed());
			// B5DAT Data Word 48 (Number of Poles of Motor 4)
			dos.writeShort(motorData.getM4NumberOfPoles());
			// B5DAT Data Word 49 (No-load current of Motor 4)
			dos.writeShort(scaleToInt(motorData.getM4NoLoadAmps(), 2));
			// B5DAT Data Word 50 (Stator resistance (R1) of Motor 4)
			dos.writeShort(scaleToInt(motorData.getM4StatorResistance()
					, 3));
		}

		/**
		 * Writes the protection parameters to output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeProtectionParams( DataOutputStream dos ) throws IOException {
			//get the Protection Data info
			AdcGs20ProtectionData protectionData = getProtectionData();
			// B6H1  Words
			int nTotalWords = 74;
			// Protection group: the low-voltage, stall and overheat levels use one decimal, so
			// init()'s 360.0 low-voltage level becomes 3600 and a 105.0 overheat level 1050, while
			// the PT100 voltages and phase-loss times use three.
			dos.writeShort( nTotalWords );
			// B6H2  Parameter Group ID
			int nGroupParamId = 1537;
			// Group id 1537. The zero runs (words 17 to 22, 31 to 42 and 57 to 64) hold positions
			// between real parameters, so removing one zero shifts every later word in this group
			// and in all later groups.
			dos.writeShort( nGroupParamId );
			// B6DAT Data Word 0 (Low Voltage Level)
			dos.writeShort(scaleToInt(protectionData.getLowVoltageLevel()
					, 1));
			// B6DAT Data Word 1 (over voltage stall level)
			dos.writeShort(scaleToInt(protectionData.getOverVoltStall()
					, 1));
			// B6DAT Data Word 2 (over voltage stall prevention selection)
			dos.writeShort(protectionData.getOverVoltStallSel());
			// B6DAT Data Word 3 (acceleration stall prevention level)
			dos.writeShort(protectionData.getOverCurrentStallAccel());
			// B6DAT Data Word 4 (operation overload level)
			dos.writeShort(protectionData.getOverCurrentStallOper());
			// B6DAT Data Word 5  (increasing and decreasing rate during deceleration and stall)
			dos.writeShort(protectionData.getAccelDecelTimeStall());
			// B6DAT Data Word 6  (over torque detection mode of motor 1)
			dos.writeShort(protectionData.getM1OverTorqueSelect());
			// B6DAT Data Word 7  (over torque detection level)
			dos.writeShort(protectionData.getM1OverTorqueLevel());
			// B6DAT Data Word 8  (time over torque detection)
			dos.writeShort(scaleToInt(protectionData
					.getM1OverTorqueTime(), 1));
			// B6DAT Data Word 9  (over torque detection mode of motor 2)
			dos.writeShort(protectionData.getM2OverTorqueSelect());
			// B6DAT Data Word 10  (over torque detection level)
			dos.writeShort(protectionData.getM2OverTorqueLevel());
			// B6DAT Data Word 11  (time over torque detection)
			dos.writeShort(scaleToInt(protectionData
					.getM2OverTorqueTime(), 1));
			// B6DAT Data Word 12  (current limit)
			dos.writeShort(protectionData.getCurrentLimit());
			// B6DAT Data Word 13  (motor 1 thermal relay detection selection)
			dos.writeShort(protectionData
					.getM1ThermRelaySelect1());
			// B6DAT Data Word 14 (motor 1 thermal relay operation time)
			dos.writeShort(scaleToInt(protectionData
					.getM1ThermRelayTime1(), 1));
			// B6DAT Data Word 15 (overheat level)
			dos.writeShort(scaleToInt(protectionData
					.getTempOverheatLevel(), 1));
			// B6DAT Data Word 16 (stall prevention limit)
			dos.writeShort(protectionData.getStallPrevLimit());
			// B6DAT Data Word 17-22 (not used, written as 0)
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			// B6DAT Data Word 23 (fault output 1)
			dos.writeShort(protectionData.getFaultOutput1());
			// B6DAT Data Word 24 (fault output 2)
			dos.writeShort(protectionData.getFaultOutput2());
			// B6DAT Data Word 25 (fault output 3)
			dos.writeShort(protectionData.getFaultOutput3());
			// B6DAT Data Word 26 (fault output 4)
			dos.writeShort(protectionData.getFaultOutput4());
			// B6DAT Data Word 27 (Motor 2 thermal relay detection selection)
			dos.writeShort(protectionData.getM2ThermRelaySelect2());
			// B6DAT Data Word 28 (Motor 2 thermal relay operation time)
			dos.writeShort(scaleToInt(protectionData
					.getM2ThermRelayTime2(), 1));
			// B6DAT Data Word 29 (PTC detection selection)
			dos.writeShort(protectionData.getPtcDetectSelect());
			// B6DAT Data Word 30 (PTC level)
			dos.writeShort(scaleToInt(protectionData.getPtcDetectLevel(), 1));
			// B6DAT Data Word 31-42 (not used, written as 0)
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
			// B6DAT Data Word 43 (STO latch selection)
			dos.writeShort(protectionData.getStoLatchSelect());
			// B6DAT Data Word 44 (Output phase loss detection)
			dos.writeShort(protectionData.getOphl());
			// B6DAT Data Word 45 (Output phase loss detection time)
			dos.writeShort(scaleToInt(protectionData
					.getOphlDetectTime(), 3));
			// B6DAT Data Word 46 (Output phase loss current level)
			dos.writeShort(scaleToInt(protectionData
					.getOphlCurrentLevel(), 2));
			// B6DAT Data Word 47 (DC brake time for phase loss)
			dos.writeShort(scaleToInt(protectionData
					.getDcBrakeTimePl(), 3));
			// B6DAT Data Word 48 (LUX auto reset)
			dos.writeShort(protectionData.getLuxAutoReset());
			// B6DAT Data Word 49 (Input phase loss detection)
			dos.writeShort(protectionData.getIphlDetect());
			// B6DAT Data Word 50 (Derating protection)
			dos.writeShort(protectionData
					.getDeratingProtect());
			// B6DAT Data Word 51 (PT100 voltage level 1)
			dos.writeShort(scaleToInt(protectionData
					.getPt100VoltLevel1(), 3));
			// B6DAT Data Word 52 (PT100 voltage level 2)
			dos.writeShort(scaleToInt(protectionData
					.getPt100VoltLevel2(), 3));
			// B6DAT Data Word 53 (PT100 level 1 frequency)
			dos.writeShort(scaleToInt(protectionData
					.getPt100Level1Freq(), 2));
			// B6DAT Data Word 54 (PT100 level 1 frequency delay)
			dos.writeShort(protectionData.getPt100Act1FreqDelay());
			// B6DAT Data Word 55 (Ground leakage current level)
			dos.writeShort(scaleToInt(protectionData
					.getGffCurrentLevel(), 1));
			// B6DAT Data Word 56 (Ground leakage current detection filter time)
			dos.writeShort(scaleToInt(protectionData
					.getGffFilterTime(), 2));
			// B6DAT Data Word 57-64 (not used, written as 0)
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			// B6DAT Data Word 65 (Low current level)
			dos.writeShort(scaleToInt(protectionData
					.getLowCurrentLevel(), 1));
			// B6DAT Data Word 66 (Low current detection time)
			dos.writeShort(scaleToInt(protectionData
					.getLowCurrentTime(), 2));
			// B6DAT Data Word 67 (Low current action)
			dos.writeShort(protectionData.getLowCurrentAction());
		}

		/**
		 * Writes the special parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeSpecialParams( DataOutputStream dos ) throws IOException {
			//get the Special Data info
			AdcGs20SpecialData specialData = getSpecialData();
			// B7H1  Words
			int nTotalWords = 74;
			// Special group: the brake chopper threshold uses one decimal, so init()'s 740.0
			// becomes 7400; DC brake times use one decimal and dwell times two.
			dos.writeShort( nTotalWords );
			// B7H2  Parameter Group ID
			int nGroupParamId = 1793;
			// Group id 1793. The compensation gains for motors 2 to 4 alternate torque then slip
			// in words 36 to 41, and only the slip gains are scaled.
			dos.writeShort( nGroupParamId );
			// B7DAT Data Word 0 (DC brake chopper voltage upper limit)
			dos.writeShort(scaleToInt(specialData.getBrakeChopperThreshold(), 1));
			// B7DAT Data Word 1 (DC brake Current)
			dos.writeShort(specialData.getDcBrakeCurrent());
			// B7DAT Data Word 2 (DC brake time at start )
			dos.writeShort(scaleToInt(specialData.getDcBrakeStartUp(), 1));
			// B7DAT Data Word 3 (DC brake time at stop )
			dos.writeShort(scaleToInt(specialData.getDcBrakeStopTime(), 1));
			// B7DAT Data Word 4 (DC brake Frequency at stop )
			dos.writeShort(scaleToInt(specialData.getDcBrakeStopFreq(), 2));
			// B7DAT Data Word 5 (voltage increasing gain)
			dos.writeShort(specialData.getVoltIncreasingGain());
			// B7DAT Data Word 6 (restart after instantaneous power failure)
			dos.writeShort(specialData.getRestartPowerLoss());
			// B7DAT Data Word 7 (maximum allowed power loss )
			dos.writeShort(scaleToInt(specialData.getPowerLossDur(), 1));
			// B7DAT Data Word 8 (base block time for speed search )
			dos.writeShort(scaleToInt(specialData.getBaseBlocktime(), 1));
			// B7DAT Data Word 9 (current limit for speed search )
			dos.writeShort(specialData.getCurrentLimitSpd());
			// B7DAT Data Word 10 (restart fault action )
			dos.writeShort(specialData.getRestartFaultAction());
			// B7DAT Data Word 11 (restart attempt number for fault  )
			dos.writeShort(specialData.getRestartFaultNum());
			// B7DAT Data Word 12 (Speed Search for Startup)
			dos.writeShort(specialData.getSpeedTrackStartup());
			// B7DAT Data Word 13 (DEB Function Selection)
			dos.writeShort(specialData.getDebFunctionSelect());
			// B7DAT Data Word 14 (Dwell Accel Time)
			dos.writeShort(scaleToInt(specialData.getDwellAccelTime(), 2));
			// B7DAT Data Word 15  (Dwell Accel Frequency)
			dos.writeShort(scaleToInt(specialData.getDwellAccelFreq(), 2));
			// B7DAT Data Word 16 (Dwell Decel Time)
			dos.writeShort(scaleToInt(specialData.getDwellDecelTime(), 2));
			// B7DAT Data Word 17 (Dwell Decel Frequency)
			dos.writeShort(scaleToInt(specialData.getDwellDecelFreq(), 2));
			// B7DAT Data Word 18 (Fan cooling control)
			dos.writeShort(specialData.getFanCoolCtrl());
			// B7DAT Data Word 19 (E-stop selection)
			dos.writeShort(specialData.getEstopSelect());
			// B7DAT Data Word 20 (Energy saving setting)
			dos.writeShort(specialData.getEsaveSetting());
			// B7DAT Data Word 21 (Energy saving gain)
			dos.writeShort(specialData.getEsaveGain());
			// B7DAT Data Word 22 (Drive auto voltage function)
			dos.writeShort(specialData.getAvrFunction());
			// B7DAT Data Word 23 (torque comp filter time)
			dos.writeShort(scaleToInt(specialData.getTorqueFilterTime(), 3));
			// B7DAT Data Word 24 (slip comp filter time)
			dos.writeShort(scaleToInt(specialData
					.getSlipCompFilterTime(), 3));
			// B7DAT Data Word 25 (torque comp gain)
			dos.writeShort(specialData.getTorqueCompGain());
			// B7DAT Data Word 26 (slip comp gain)
			dos.writeShort(scaleToInt(specialData.getSlipCompGain(), 2));
			// B7DAT Data Word 27 (slip deviation level)
			dos.writeShort(scaleToInt(specialData.getSlipDevLevel(), 1));
			// B7DAT Data Word 28 (over-slip deviation detection time)
			dos.writeShort(scaleToInt(specialData
					.getOverSlipDevTime(), 1));
			// B7DAT Data Word 29 (over-slip deviation treatment)
			dos.writeShort(specialData.getOverSlipTreatment());
			// B7DAT Data Word 30 (motor oscillation compensation gain)
			dos.writeShort(specialData.getMotorOscCompFact());
			// B7DAT Data Word 31 (fault restart interval)
			dos.writeShort(scaleToInt(specialData
					.getRestartFaultInterval(), 1));
			// B7DAT Data Word 32 (PMSVC voltage feed forward gain)
			dos.writeShort(scaleToInt(specialData
					.getPmsvcVoltFwdGain(), 2));
			// B7DAT Data Word 33 (not used, written as 0)
			dos.writeShort(0);
			// B7DAT Data Word 34 (deb gain)
			dos.writeShort(specialData.getDebGain());
			// B7DAT Data Word 35 (deb ki gain)
			dos.writeShort(specialData.getDebKiGain());
			// B7DAT Data Word 36 (Torque compensation fixed gain used by motor 2)
			dos.writeShort(specialData.getM2TorqueCompGain());
			// B7DAT Data Word 37 (Slip compensation fixed gain used by motor 2)
			dos.writeShort(scaleToInt(specialData.getM2SlipCompGain(), 2));
			// B7DAT Data Word 38 (Torque compensation fixed gain used by motor 3)
			dos.writeShort(specialData.getM3TorqueCompGain());
			// B7DAT Data Word 39 (Slip compensation fixed gain used by motor 3)
			dos.writeShort(scaleToInt(specialData.getM3SlipCompGain(), 2));
			// B7DAT Data Word 40 (Torque compensation fixed gain used by motor 4)
			dos.writeShort(specialData.getM4TorqueCompGain());
			// B7DAT Data Word 41 (Slip compensation fixed gain used by motor 4)
			dos.writeShort(scaleToInt(specialData.getM4SlipCompGain(), 2));
		}

		/**
		 * Writes the PID parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writePidParams( DataOutputStream dos ) throws IOException {
			//get the PID Data info
			AdcGs20PidData pidData = getPidData();
			// B8H1  Words
			int nTotalWords = 79;
			// PID group: proportional gain and the integral and differential times use two
			// decimals, limits and delay times one, so a P gain of 1.5 becomes 150 and a delay of
			// 0.5 becomes 5.
			dos.writeShort( nTotalWords );
			// B8H2  Parameter Group ID
			int nGroupParamId = 2049;
			dos.writeShort( nGroupParamId );
			// B8DAT Data Word 0 (PID feedback terminal)
			dos.writeShort(pidData.getPidFeedbackTerm());
			// B8DAT Data Word 1 (proportional gain (P))
			dos.writeShort(scaleToInt(pidData.getPidProportional(), 2));
			// B8DAT Data Word 2 (Integral time (I))
			dos.writeShort(scaleToInt(pidData.getPidIntegral(), 2));
			// B8DAT Data Word 3 (differential time (D))
			dos.writeShort(scaleToInt(pidData.getDifferentialTime(), 2));
			// B8DAT Data Word 4 (upper limit of integral)
			dos.writeShort(scaleToInt(pidData.getUpperLimitIntegral(), 1));
			// B8DAT Data Word 5 (PID output positive limit)
			dos.writeShort(scaleToInt(pidData.getPidOutputPosLimit(), 1));
			// B8DAT Data Word 6 (PID feedback communication)
			dos.writeShort(scaleToInt(pidData.getPidFeedbackComm(), 2));
			// B8DAT Data Word 7 (PID delay time)
			dos.writeShort(scaleToInt(pidData.getPidDelayTime(), 1));
			// B8DAT Data Word 8 (feedback signal detection time)
			dos.writeShort(scaleToInt(pidData
					.getFeedbackSignalDetectTime(), 1));
			// B8DAT Data Word 9 (option of feedback signal error treatment)
			dos.writeShort(pidData.getFeedbackSignalFaultTreat());
			// B8DAT Data Word 10 (sleep frequency)
			dos.writeShort(scaleToInt(pidData.getSleepFreq(), 2));
			// B8DAT Data Word 11 (wake up frequency)
			dos.writeShort(scaleToInt(pidData.getWakeupFreq(), 2));
			// B8DAT Data Word 12 (sleep function delay time)
			dos.writeShort(scaleToInt(pidData.getSleepTime(), 1));
			// B8DAT Data Word 13 (feedback signal deviation level)
			dos.writeShort(scaleToInt(pidData
					.getFeedbackSignalErrDevLev(), 1));
			// B8DAT Data Word 14 (feedback signal deviation time)
			dos.writeShort(scaleToInt(pidData
					.getFeedbackSignalErrDevTime(), 1));
			// B8DAT Data Word 15 (PID feedback command lag filter time)
			dos.writeShort(scaleToInt(pidData.getPidFeedbackFilter(), 1));
			// B8DAT Data Word 16 (PID compensation selection)
			dos.writeShort(pidData.getPidCompensationSelect());
			// B8DAT Data Word 17 (PID output compensation)
			dos.writeShort(scaleToInt(pidData.getPidCompensation(), 1));
			// B8DAT Data Word 18 (sleep function)
			dos.writeShort(pidData.getSleepModeSet());
			// B8DAT Data Word 19 (wake up integral limit)
			dos.writeShort(scaleToInt(pidData.getPidWakeupIntegralLimit(), 1));
			// B8DAT Data Word 20 (Mode selection)
			dos.writeShort(pidData.getModeSelection());
			// B8DAT Data Word 21 (the operation direction of PID positive and negative selection)
			dos.writeShort(pidData.getEnablePidOperDir());
			// B8DAT Data Word 22 (wake up the PID operation delay time)
			dos.writeShort(scaleToInt(pidData.getPidWakeupDelayTime(), 2));
			// B8DAT Data Word 23 (PID control)
			dos.writeShort(pidData.getPidControlFlag());
			// B8DAT Data Word 24 (positive and negative PID output command limit)
			dos.writeShort(scaleToInt(pidData.getPidOutputCmdRevLimit(), 2));
			// B8DAT Data Word 25 (PID action acceleration time)
			dos.writeShort(scaleToInt(pidData.getAccelDecelTimePid(), 2));
			// B8DAT Data Word 26 (PID frequency base)
			dos.writeShort(pidData.getPidFreqBase100());
			// B8DAT Data Word 27 (Second  proportional gain (P))
			dos.writeShort(scaleToInt(pidData.getPidProportional2(), 2));
			// B8DAT Data Word 28 (second  Integral time (I))
			dos.writeShort(scaleToInt(pidData.getPidIntegral2(), 2));
			// B8DAT Data Word 29 (Second differential time (D))
			dos.writeShort(scaleToInt(pidData.getDifferentialTime2(), 2));
			// B8DAT Data Word 30 (PID target  Source)
			dos.writeShort(pidData.getPidTargetSource());
			// B8DAT Data Word 31 (PID target setting)
			dos.writeShort(scaleToInt(pidData.getPidTargetSetting(), 2));
			// B8DAT Data Word 32 (master/auxiliary reverse cutoff)
			dos.writeShort(scaleToInt(pidData.getMasAuxRevCutoff(), 1));
			// B8DAT Data Word 33 (The maximum value of feedback PID target deviation)
			dos.writeShort(scaleToInt(pidData.getPidDevLimit(), 2));
			// B8DAT Data Word 34 (Integral separation)
			dos.writeShort(scaleToInt(pidData.getIntegralSeparation(), 2));
			// B8DAT Data Word 35 (smart startup level)
			dos.writeShort(scaleToInt(pidData.getSmartStartupLev(), 2));
			// B8DAT Data Word 36 (Smart startup frequency)
			dos.writeShort(scaleToInt(pidData.getSmartStartupFreq(), 2));
			// B8DAT Data Word 37 (Smart startup acceleration time)
			dos.writeShort(scaleToInt(pidData.getSmartStartupAccel(), 2));
			// B8DAT Data Word 38 (switching parameter conditions for pid second group)
			dos.writeShort(pidData.getPid2ParamSwitchCond());
			// B8DAT Data Word 39 (PID parameter switch deviation 1)
			dos.writeShort(scaleToInt(pidData.getPidParamSwitchDev1(), 2));
			// B8DAT Data Word 40 (PID parameter switch deviation 2)
			dos.writeShort(scaleToInt(pidData.getPidParamSwitchDev2(), 2));
			// B8DAT Data Word 41 (reverse startup running time)
			dos.writeShort(scaleToInt(pidData.getRevStartupRunTime(), 1));
		}

		/**
		 * Writes the communications parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeCommParams( DataOutputStream dos ) throws IOException {
			//get the Communication Data info
			AdcGs20CommData commData = getCommData();
			// B9H1  Words
			int nTotalWords = 96;
			// Communication group: transmission speed, timeout, response delay and the EtherNet/IP
			// timeout duration use one decimal, so a timeout of 3.0 becomes 30.
			dos.writeShort( nTotalWords );
			// B9H2  Parameter Group ID
			int nGroupParamId = 2305;
			// Group id 2305. Only words 0 to 5, 23 to 24 and 49 to 51 come from the comm data; the
			// long zero runs keep those positions fixed.
			dos.writeShort( nGroupParamId );
			// B9DAT Data Word 0 (communication address)
			dos.writeShort(commData.getCommAddress());
			// B9DAT Data Word 1 (transmission rate)
			dos.writeShort(scaleToInt(commData.getTransmissionSpeed(), 1));
			// B9DAT Data Word 2 (comm. error treatment)
			dos.writeShort(commData.getTransmissionFault());
			// B9DAT Data Word 3 (comm. time out detection time)
			dos.writeShort(scaleToInt(commData.getCommTimeout(), 1));
			// B9DAT Data Word 4 (communication protocol selection)
			dos.writeShort(commData.getCommProtocol());
			// B9DAT Data Word 5 (transmission response delay)
			dos.writeShort(scaleToInt(commData.getResponseDelay(), 1));
			// B9DAT Data Word 6-22 (not used, written as 0)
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
			// B9DAT Data Word 23 (PLC force zero)
			dos.writeShort(commData.getPlcForceZero());
			// B9DAT Data Word 24 (PLC address)
			dos.writeShort(commData.getPlcAddress());
			// B9DAT Data Word 25-48 (not used, written as 0)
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
			// B9DAT Data Word 49 (EtherNet/IP fault action)
			dos.writeShort(commData.getEnetIpFault());
			// B9DAT Data Word 50 (EtherNet/IP timeout)
			dos.writeShort(commData.getEnetIpTimeout());
			// B9DAT Data Word 51 (EtherNet/IP timeout duration)
			dos.writeShort(scaleToInt(commData
					.getEnetIpTimeoutDuration(), 1));
		}

		/**
		 * Writes the speed parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeSpeedParams( DataOutputStream dos ) throws IOException {
			//get the Speed Data info
			AdcGs30SpeedData speedData = getSpeedData();
			// BAH1  Words
			int nTotalWords = 54;
			// Speed group: encoder settings and gear teeth are raw integers, observer bandwidths,
			// times and gains use one or two decimals, and the zero-voltage startup time three.
			// The 30.0 injection magnitude set by init() appears at word 39 as 300.
			dos.writeShort( nTotalWords );
			// BAH2  Parameter Group ID
			int nGroupParamId = 2561;
			// Group id 2561. Gear ratios go out as separate load-side and motor-side tooth counts,
			// a1 and b1 and then a2 and b2, never as a computed ratio.
			dos.writeShort( nGroupParamId );
			// BADAT Data Word 0 (select encoder type)
			dos.writeShort(speedData.getEncoderType());
			// BADAT Data Word 1 (Encoder pulse revolution)
			dos.writeShort(speedData.getEncoderPulseRev());
			// BADAT Data Word 2 (select encoder input type)
			dos.writeShort(speedData.getEncoderInputType());
			// BADAT Data Word 3 (encoder stall factor)
			dos.writeShort(speedData.getEncoderStallFac());
			// BADAT Data Word 4 (load side gear number of teeth a1)
			dos.writeShort(speedData.getGearLoadA1());
			// BADAT Data Word 5 (Motor side gear number of teeth b1)
			dos.writeShort(speedData.getGearMotorB1());
			// BADAT Data Word 6 (load side gear number of teeth a2)
			dos.writeShort(speedData.getGearLoadA2());
			// BADAT Data Word 7 (motor side gear number of teeth b2)
			dos.writeShort(speedData.getGearMotorB2());
			// BADAT Data Word 8 (encoder feedback failure treatment)
			dos.writeShort(speedData.getEncoderFeedbackFaultTreat());
			// BADAT Data Word 9 (encoder feedback failure time)
			dos.writeShort(scaleToInt(speedData
					.getEncoderFeedbackFaultTime(), 1));
			// BADAT Data Word 10(encoder stall level)
			dos.writeShort(speedData.getEncoderStallLev());
			// BADAT Data Word 11(encoder stall time)
			dos.writeShort(scaleToInt(speedData.getEncoderStallTime(), 1));
			// BADAT Data Word 12 (encoder stall treatment)
			dos.writeShort(speedData.getEncoderStallAct());
			// BADAT Data Word 13 (Encoder slip range)
			dos.writeShort(speedData.getEncoderSliprange());
			// BADAT Data Word 14 (encoder slip time)
			dos.writeShort(scaleToInt(speedData.getEncoderSlipTime(), 1));
			// BADAT Data Word 15 (encoder stall/slip error treatment)
			dos.writeShort(speedData.getEncoderStallSlipErr());
			// BADAT Data Word 16 (pulse input setting)
			dos.writeShort(speedData.getPulseInputSet());
			// BADAT Data Word 17 (electrical gear a)
			dos.writeShort(speedData.getElecGearA());
			// BADAT Data Word 18 (electrical gear b)
			dos.writeShort(speedData.getElecGearB());
			// BADAT Data Word 19 (encoder position pulse)
			dos.writeShort(speedData.getEncoderPosition());
			// BADAT Data Word 20 (position error range)
			dos.writeShort(speedData.getEncoderErrorRange());
			// BADAT Data Word 21 (pulse input speed gain)
			dos.writeShort(speedData.getPulseInputSpeedPg2());
			// BADAT Data Word 22 (foc torque function)
			dos.writeShort(speedData.getFocTqcFuncCtrl());
			// BADAT Data Word 23 (foc bandwidth of speed observer)
			dos.writeShort(scaleToInt(speedData
					.getFocBwidthSpdObsrv(), 1));
			// BADAT Data Word 24 (foc minimum stator frequency)
			dos.writeShort(scaleToInt(speedData
					.getFocMinStatorFreq(), 1));
			// BADAT Data Word 25 (foc low pass filter time)
			dos.writeShort(speedData.getFocLowPassFilterTime());
			// BADAT Data Word 26 (excitation rise time gain)
			dos.writeShort(speedData.getGainExcitationRiseTime());
			// BADAT Data Word 27 (upper limit of frequency deviation)
			dos.writeShort(scaleToInt(speedData
					.getUpperLimitFreqDev(), 2));
			// BADAT Data Word 28 (number of pole pairs of resolver )
			dos.writeShort(speedData.getResolverPolePair());
			// BADAT Data Word 29 (I/F current command)
			dos.writeShort(speedData.getIfCurrentCmd());
			// BADAT Data Word 30 (PM speed estimation bandwidth)
			dos.writeShort(scaleToInt(speedData
					.getPmSpeedEstBwidth(), 2));
			// BADAT Data Word 31 (speed estimation lowpass gain)
			dos.writeShort(scaleToInt(speedData
					.getSpdEstLpassGain(), 2));
			// BADAT Data Word 32 (AMR Kp gain)
			dos.writeShort(scaleToInt(speedData.getAmrKpGain(), 2));
			// BADAT Data Word 33 (AMR Ki gain)
			dos.writeShort(scaleToInt(speedData.getAmrKiGain(), 2));
			// BADAT Data Word 34 (I/F to PM switch frequency)
			dos.writeShort(scaleToInt(speedData
					.getFreqSwitchIfPm(), 2));
			// BADAT Data Word 35 (PM to I/F switch frequency)
			dos.writeShort(scaleToInt(speedData
					.getFreqSwitchPmIf(), 2));
			// BADAT Data Word 36 (Angle detection pulse)
			dos.writeShort(scaleToInt(speedData
					.getAngleDetectPulse(), 1));
			// BADAT Data Word 37 (Zero voltage startup time)
			dos.writeShort(scaleToInt(speedData
					.getZeroVoltStartup(), 3));
			// BADAT Data Word 38 (Injection frequency)
			dos.writeShort(speedData.getInjectFreq());
			// BADAT Data Word 39 (Injection magnitude)
			dos.writeShort(scaleToInt(speedData.getInjectMag(), 1));
			// BADAT Data Word 40 (Angle detection method )
			dos.writeShort(speedData.getAngleDetectMethod());
		}

		/**
		 * Writes the advanced parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeAdvancedParams( DataOutputStream dos ) throws IOException {
			//get the Advanced Data info
			AdcGs20AdvancedData advancedData = getAdvancedData();
			// BBH1  Words
			int nTotalWords = 43;
			// Advanced group: proportional gains are raw integers while integration and filter
			// times use three decimals, so a 0.5 integration time becomes 500.
			dos.writeShort( nTotalWords );
			// BBH2  Parameter Group ID
			int nGroupParamId = 2817;
			// Group id 2817. Words 28 to 31 carry the torque offset setting followed by its high,
			// middle and low values, each with one decimal.
			dos.writeShort( nGroupParamId );
			// BBDAT Data Word 0(Automatic control mode of group Gain)
			dos.writeShort(advancedData.getSystemControl());
			// BBDAT Data Word 1(Load Inertia Ratio)
			dos.writeShort(advancedData.getSystemInertia());
			// BBDAT Data Word 2 (The speed loop ASR switching frequency)
			dos.writeShort(scaleToInt(advancedData
					.getAsr1Asr2SwFreq(), 2));
			// BBDAT Data Word 3-5 (not used, written as 0)
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeShort(0);
			// BBDAT Data Word 6 (ASR 1  Proportional gain)
			dos.writeShort(advancedData.getAsr1KpGain());
			// BBDAT Data Word 7 (ASR 1  Integration time)
			dos.writeShort(scaleToInt(advancedData.getAsr1KiTime(), 3));
			// BBDAT Data Word 8 (ASR 2  Proportional gain)
			dos.writeShort(advancedData.getAsr2KpGain());
			// BBDAT Data Word 9 (ASR 2  Integration time)
			dos.writeShort(scaleToInt(advancedData.getAsr2KiTime(), 3));
			// BBDAT Data Word 10 (ASR zero speed Proportional gain)
			dos.writeShort(advancedData.getAsrKpZeroSpeed());
			// BBDAT Data Word 11 (ASR zero speed Integration time)
			dos.writeShort(scaleToInt(advancedData.getAsrKiZeroSpeed(), 3));
			// BBDAT Data Word 12 (ASR speed feed forward gain)
			dos.writeShort(advancedData.getAsrSpeedFwd());
			// BBDAT Data Word 13 (PDFF gain)
			dos.writeShort(advancedData.getPdffGain());
			// BBDAT Data Word 14 (ASR low pass filter time)
			dos.writeShort(scaleToInt(advancedData.getAsrLowPass(), 3));
			// BBDAT Data Word 15 (Notch Filter Depth)
			dos.writeShort(advancedData.getNotchFilterDep());
			// BBDAT Data Word 16 (Notch Filter center frequency)
			dos.writeShort(scaleToInt(advancedData
					.getNotchFilterFreq(), 2));
			// BBDAT Data Word 17 (Positive torque limit)
			dos.writeShort(advancedData.getMotorFwdTorqueLmt());
			// BBDAT Data Word 18 (Negative torque limit)
			dos.writeShort(advancedData.getMotorRevTorqueLmt());
			// BBDAT Data Word 19 (Regenerating negative torque limit)
			dos.writeShort(advancedData.getRegenRevTorqueLmt());
			// BBDAT Data Word 20 (Motor 1 flux weakening)
			dos.writeShort(advancedData.getM1FluxWeak());
			// BBDAT Data Word 21 (Motor 2 flux weakening)
			dos.writeShort(advancedData.getM2FluxWeak());
			// BBDAT Data Word 22 (flux weakening speed response)
			dos.writeShort(advancedData.getFluxWeakSpdRes());
			// BBDAT Data Word 23 (APR Gain)
			dos.writeShort(scaleToInt(advancedData.getAprGain(), 2));
			// BBDAT Data Word 24 (APR forward feed gain)
			dos.writeShort(advancedData.getAprFwdGain());
			// BBDAT Data Word 25 (APR S curve time)
			dos.writeShort(scaleToInt(advancedData.getAprCurveTime(), 2));
			// BBDAT Data Word 26 (Maximum torque command)
			dos.writeShort(advancedData.getMaxTorqueCmd());
			// BBDAT Data Word 27 (Torque offset source)
			dos.writeShort(advancedData.getTorqueOffsetSrc());
			// BBDAT Data Word 28-31 (Torque offset setting, high, middle, low)
			dos.writeShort(scaleToInt(advancedData
					.getTorqueOffsetSet(), 1));
			dos.writeShort(scaleToInt(advancedData
					.getTorqueOffsetHigh(), 1));
			dos.writeShort(scaleToInt(advancedData
					.getTorqueOffsetMid(), 1));
			dos.writeShort(scaleToInt(advancedData
					.getTorqueOffsetLow(), 1));
			// BBDAT Data Word 32 (Torque command source)
			dos.writeShort(advancedData.getTorqueCmdSrc());
			// BBDAT Data Word 33 (Torque Command)
			dos.writeShort(scaleToInt(advancedData.getTorqueCmd(), 1));
			// BBDAT Data Word 34 (Torque command lag time)
			dos.writeShort(scaleToInt(advancedData.getTorqueCmdTime(), 3));
			// BBDAT Data Word 35 (Setting of speed limit mode)
			dos.writeShort(advancedData.getSpeedLmtSelect());
			// BBDAT Data Word 36 (Forward operation speed limit)
			dos.writeShort(advancedData.getFwdSpeedLimit());
			// BBDAT Data Word 37 (Reverse operation speed limit)
			dos.writeShort(advancedData.getRevSpeedLimit());
			// BBDAT Data Word 38 (Zero torque command)
			dos.writeShort(advancedData.getZeroTqcCmdSel());
			// BBDAT Data Word 39 (Position command source)
			dos.writeShort(advancedData.getPosSource());
			// BBDAT Data Word 40 (Control mode selection of P/V/M)
			dos.writeShort(advancedData.getPvmModeSelect());
			// BBDAT Data Word 41 (System Control flag bit)
			dos.writeShort(advancedData.getSystemCtrlFlag());
		}

		/**
		 * Gets the user defined parameters like the industry and user defined values
		 * @param userData user defined object
		 * @return list of user-define values
		 */
		private List<Integer> collectUserDefinedParams( AdcGs20UserDefinedData userData ) {
			//build the list of user defined
			List<Integer> userParams = new ArrayList<>();
			//first get the industry index selection
			Integer nUserParam = Integer.valueOf(userData.getIndustryParameter());
			// The industry selection is always the first entry, even when it is zero, so the list
			// is never empty and the user-defined section always has at least one data word.
			userParams.add( nUserParam );
			//only add the user defined values when the industry selection is 1
			if (nUserParam.intValue() == 1) {
				//loop to get the user defined values
				int nDataIndex = 1;
				// Probes getUserDefinedParam1, getUserDefinedParam2 and so on by reflection. The
				// loop ends at the first zero, at the first missing method
				// (NoSuchMethodException), or on any other exception, including a null return
				// whose intValue() throws. Example: with industry 1 and values 120, 305 and 0, the
				// list is [1, 120, 305], and values after the zero are never read.
				while (true) {
					try {
						//get the getter method using reflection
						Method userParamFn = userData.getClass().getMethod( "getUserDefinedParam" + nDataIndex, (Class[])null );
						//get the parameter number - stop when it is zero
						nUserParam = (Integer)userParamFn.invoke(userData, (Object[])null);
						//no user param so stop
						if (nUserParam.intValue() == 0) break;
						//account for the index
						nDataIndex += 1;
						//add to collection
						userParams.add( nUserParam );
					} catch (Exception exc) {
						//no further user defined parameter available
						break;
					}
				}
			}
			// With any industry selection other than 1 the list holds only that selection.
			return userParams;
		}

		/**
		 * Writes the Tension parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeTensionParams( DataOutputStream dos ) throws IOException {
			// C0H1  Words
			int nTotalWords = 78;
			// Tension group: reads the outer tensionData field directly, the same object
			// getTensionData() returns. Scaling mixes one, two and three decimals per word, so a
			// material thickness of 0.125 becomes 125 and an acceleration time of 2.5 becomes 250.
			dos.writeShort( nTotalWords );
			// C0H2  Parameter Group ID
			int nGroupParamId = 3073;
			// Group id 3073. This group has no reserved zero words; each data word comes from the
			// tension object in the order written below.
			dos.writeShort( nGroupParamId );
			//Tension Control
			dos.writeShort(tensionData.getTensionCtrl());
			//reeling mode
			dos.writeShort(tensionData.getReelingMode());
			//mechanical gear box a
			dos.writeShort(tensionData.getMechGearA());
			//mechanical gear box b
			dos.writeShort(tensionData.getMechGearB());
			//PID reference
			dos.writeShort(tensionData.getPidReference());
			//PID tension setpoint
			dos.writeShort(scaleToInt(tensionData.getPidTensionSp(), 1));
			//Pid Feedback source
			dos.writeShort(tensionData.getPidFeedbackSource());
			//Pid Auto Tune
			dos.writeShort(tensionData.getPidAutoTune());
			//Pid Gain P1
			dos.writeShort(scaleToInt(tensionData.getPidGainP(), 1));
			//Pid Gain I1
			dos.writeShort(scaleToInt(tensionData.getPidGainI(), 2));
			//Pid Gain P2
			dos.writeShort(scaleToInt(tensionData.getPidGainP2(), 1));
			//Pid Gain I2
			dos.writeShort(scaleToInt(tensionData.getPidGainI2(), 2));
			//pid output
			dos.writeShort(tensionData.getPidOutputDir());
			//pid upper limit direction
			dos.writeShort(scaleToInt(tensionData.getPidPosOutLim(), 2));
			//pid lower limit direction
			dos.writeShort(scaleToInt(tensionData.getPidNegOutLimit(), 2));
			//pid feedback upper limit
			dos.writeShort(scaleToInt(tensionData.getPidFeedbackUpLim(), 1));
			//pid feedback low limit
			dos.writeShort(scaleToInt(tensionData.getPidFeedbackLowLim(), 1));
			//line speed selection
			dos.writeShort(tensionData.getSelectLineSpd());
			//max line speed
			dos.writeShort(scaleToInt(tensionData.getMaxLineSpeed(), 1));
			//min line speed
			dos.writeShort(scaleToInt(tensionData.getMinLineSpeed(), 1));
			//pulses per meter
			dos.writeShort(scaleToInt(tensionData.getPulsesPerMeter(), 1));
			//current line speed
			dos.writeShort(scaleToInt(tensionData.getCurrentLineSpd(), 1));
			//line speed low pass filter
			dos.writeShort(scaleToInt(tensionData.getLineSpeedLpFilt(), 2));
			//line speed accel time
			dos.writeShort(scaleToInt(tensionData.getLineSpeedAccTime(), 2));
			//line speed decel time
			dos.writeShort(scaleToInt(tensionData.getLineSpeedDecTime(), 2));
			//select reel diameter
			dos.writeShort(tensionData.getReelDiameterSrc());
			//max reel diameter
			dos.writeShort(scaleToInt(tensionData.getMaxReelDiameter(), 1));
			//empty reel diameter
			dos.writeShort(scaleToInt(tensionData.getEmpReelDiameter(), 1));
			//start reel source
			dos.writeShort(tensionData.getInitReelDiameterSrc());
			//reel diameter at zero
			dos.writeShort(scaleToInt(tensionData.getInitReelDiameterZero(), 1));
			//reel diameter at one
			dos.writeShort(scaleToInt(tensionData.getInitReelDiameterOne(), 1));
			//reel diameter at two
			dos.writeShort(scaleToInt(tensionData.getInitReelDiameterTwo(), 1));
			//pulses per revolution
			dos.writeShort(tensionData.getPulsesPerRev());
			//revolutions per layer
			dos.writeShort(tensionData.getRevsPerLayer());
			//material thickness
			dos.writeShort(scaleToInt(tensionData.getMaterialThickness(),3));
			//reel diameter filter time
			dos.writeShort(scaleToInt(tensionData.getReelDiaFiltTime(), 2));
			//reel diameter compensation
			dos.writeShort(tensionData.getReelDiameterComp());
			//calculate Delay time for reel diameter
			dos.writeShort(scaleToInt(tensionData.getDiameterCalcDelay(), 1));
			//current reel diameter
			dos.writeShort(scaleToInt(tensionData.getCurrentReelDiameter(), 1));
			//minimum frequency calculating reel diameter
			dos.writeShort(scaleToInt(tensionData.getMinReelCalcFreq(), 2));
			//prestart mode
			dos.writeShort(tensionData.getPreStartMode());
			//PID enable level
			dos.writeShort(scaleToInt(tensionData.getPidEnableLevel(), 1));
			//Prestart Frequency
			dos.writeShort(scaleToInt(tensionData.getPreStartFreq(), 2));
			//prestart accel time
			dos.writeShort(scaleToInt(tensionData.getPreStartAccTime(), 2));
			//broken belt select
			dos.writeShort(tensionData.getBrokenBeltSel());
			//broken belt low limit
			dos.writeShort(scaleToInt(tensionData.getBrokenBeltLowLimit(), 1));
			//broken belt detection error
			dos.writeShort(scaleToInt(tensionData.getBrokenBeltDetError(), 1));
			//broken belt Time
			dos.writeShort(scaleToInt(tensionData.getBrokenBeltTime(), 2));
			//pid Feedback Error
			dos.writeShort(tensionData.getPidFeedbackErrLevel());
			//pid feedback time
			dos.writeShort(scaleToInt(tensionData.getPidFeedbackErrTime(), 1));
			//pid feedback action
			dos.writeShort(tensionData.getPidFeedbackErrAct());
			//pid output limit
			dos.writeShort(scaleToInt(tensionData.getPidOutLimitGain(), 1));
			//tension source
			dos.writeShort(tensionData.getTensionSpSrc());
			//max tension
			dos.writeShort(tensionData.getMaxTension());
			//tension setting
			dos.writeShort(tensionData.getTensionSet());
			//select tension setting
			dos.writeShort(tensionData.getSelTensionSetZ());
			//zero speed tension
			dos.writeShort(tensionData.getZeroSpdTenisonSp());
			//zero speed cut level
			dos.writeShort(scaleToInt(tensionData.getZeroSpdTensionCut(),2));
			//friction torque
			dos.writeShort(scaleToInt(tensionData.getFricTrqComp(),1));
			//material Inertia
			dos.writeShort(tensionData.getMaterialIntriaComp());
			//inertia accel compensation
			dos.writeShort(scaleToInt(tensionData.getIntriaAccComp(),1));
			//inertia compensation time
			dos.writeShort(scaleToInt(tensionData.getIntriaCompTime(),2));
			//inertia decel comp
			dos.writeShort(scaleToInt(tensionData.getIntriaDecComp(),1));
			//tension taper curve
			dos.writeShort(tensionData.getTenTaperCrvSel());
			//tension taper source
			dos.writeShort(tensionData.getTenTaperSrcSel());
			//tension taper value
			dos.writeShort(tensionData.getTensTaperVal());
			//taper reel compensation
			dos.writeShort(scaleToInt(tensionData.getTensTaperComp(),1));
			//taper reel diameter at one
			dos.writeShort(scaleToInt(tensionData.getTaperReelDiamOne(),1));
			//taper reel diameter at two
			dos.writeShort(scaleToInt(tensionData.getTaperReelDiamTwo(),1));
			//taper value at one
			dos.writeShort(tensionData.getTaperValOne());
			//taper value at two
			dos.writeShort(tensionData.getTaperValTwo());
			//pre-drive frequency gain
			dos.writeShort(scaleToInt(tensionData.getPreDrvFreqGn(),1));
			//pre-drive accel time
			dos.writeShort(scaleToInt(tensionData.getPreDrvAccTime(),2));
			//pre-drive decel time
			dos.writeShort(scaleToInt(tensionData.getPreDrvDecTime(),2));
			//speed limit gain time
			dos.writeShort(scaleToInt(tensionData.getSpdLimGainTime(),1));
			//tension control bits
			dos.writeShort(tensionData.getTenionCtrlBit());
		}

		/**
		 * Writes the user defined section to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeUserDefinedSection( DataOutputStream dos ) throws IOException {
			//get a list of the user defined parameter values
			List userDefinedParms = collectUserDefinedParams( getUserDefinedData() );
			// D0H1  Words
			int nTotalWords = userDefinedParms.size() + 1;  //include the header group
			// The count is the list size plus one, so the list [1, 120, 305] gives 4. This is the
			// only section whose length depends on the data.
			dos.writeShort( nTotalWords );
			// D0H2  Parameter Group ID
			int nGroupParamId = 3329;
			// Group id 3329, followed by the industry selection and then each user parameter
			// number in probe order.
			dos.writeShort( nGroupParamId );
			//loop through the params adding after the group header
			for( Integer userParam : (List<Integer>)userDefinedParms) {
				// Each Integer is unboxed and written as one word; values above 65535 keep only
				// their low 16 bits.
				dos.writeShort( userParam.intValue() );
			}
		}

		/**
		 * Writes the secondary protection parameters to the output stream
		 * @param dos output stream to be written to
		 * @throws IOException stream exception
		 */
		private void writeProtection2Params( DataOutputStream dos ) throws IOException {
			//get the Protection Data info
			AdcGs30Protection2Data protectionData = getProtection2Data();
			// BEH1  Words
			int nTotalWords = 38;
			// The local protectionData hides the outer field of the same name and holds the second
			// protection group. Analog curve points use two decimals, so a point of 50.00 becomes
			// 5000.
			dos.writeShort( nTotalWords );
			// BEH2  Parameter Group ID
			int nGroupParamId = 3654;
			// Group id 3654. After the analog input and output settings, two zero words come
			// before the motor 3 and 4 over-torque and thermal-relay settings, whose times use one
			// decimal.
			dos.writeShort( nGroupParamId );
			// BEDAT Data Word 1 (AI10)
			dos.writeShort(protectionData.getAI10InSelect());
			// BEDAT Data Word 2 (AI11)
			dos.writeShort(protectionData.getAI11InSelect());
			// BEDAT Data Word 3 (AI10 input bias)
			dos.writeShort(scaleToInt(protectionData.getAI10InputBias(), 1));
			// BEDAT Data Word 4 (AI11 input bias)
			dos.writeShort(scaleToInt(protectionData.getAI11InputBias(), 1));
			// BEDAT Data Word 5 (AI10 input bias polarity)
			dos.writeShort(protectionData.getAI10BiasMode());
			// BEDAT Data Word 6 (AI11 input polarity)
			dos.writeShort(protectionData.getAI11BiasMode());
			// BEDAT Data Word 7 (AI10 Gain)
			dos.writeShort(scaleToInt(protectionData.getAI10InputGain(), 1));
			// BEDAT Data Word 8 (AI11 Gain)
			dos.writeShort(scaleToInt(protectionData.getAI11InputGain(), 1));
			// BEDAT Data Word 9 (AI10 Filter Time)
			dos.writeShort(scaleToInt(protectionData.getAI10FilterTime(), 2));
			// BEDAT Data Word 10 (AI11 Filter Time)
			dos.writeShort(scaleToInt(protectionData.getAI11FilterTime(), 2));
			// BEDAT Data Word 11 (AI10 loss signal source)
			dos.writeShort(protectionData.getAI10LossSelect());
			// BEDAT Data Word 12 (AI11 loss signal source)
			dos.writeShort(protectionData.getAI11LossSelect());
			// BEDAT Data Word 13 (AI10 input signal type)
			dos.writeShort(protectionData.getAI10TypeSelect());
			// BEDAT Data Word 14 (AI10 input signal type written again)
			dos.writeShort(protectionData.getAI10TypeSelect());
			// BEDAT Data Word 15 (AO10 signal gain)
			dos.writeShort(scaleToInt(protectionData.getAO10Gain(), 1));
			// BEDAT Data Word 16 (AO11 signal gain)
			dos.writeShort(scaleToInt(protectionData.getAO11Gain(), 1));
			// BEDAT Data Word 17 (AO10 output direction)
			dos.writeShort(protectionData.getAO10RevDirect());
			// BEDAT Data Word 18 (AO11 output direction)
			dos.writeShort(protectionData.getAO11RevDirect());
			// BEDAT Data Word 19 (AI10 input type)
			dos.writeShort(protectionData.getAI10InputType());
			// BEDAT Data Word 20 (AI11 type selection)
			dos.writeShort(protectionData.getAI11TypeSelect());
			// BEDAT Data Word 21 (AO10 DC output level)
			dos.writeShort(scaleToInt(protectionData.getAO10OutputLev(), 2));
			// BEDAT Data Word 22 (AO11 DC output level)
			dos.writeShort(scaleToInt(protectionData.getAO11OutputLev(), 2));
			// BEDAT Data Word 23 (AO10 filter time)
			dos.writeShort(scaleToInt(protectionData.getAO10FilterTime(), 2));
			// BEDAT Data Word 24 (AO11 filter time)
			dos.writeShort(scaleToInt(protectionData.getAO11FilterTime(), 2));
			// BEDAT Data Word 25 (AI10 input bias value)
			dos.writeShort(scaleToInt(protectionData.getAI10LowPoint(), 2));
			// BEDAT Data Word 26 (AI10 input bias proportion)
			dos.writeShort(scaleToInt(protectionData.getAI10LowPercent(), 2));
			// BEDAT Data Word 27 (AI10 middle point value)
			dos.writeShort(scaleToInt(protectionData.getAI10MidPoint(), 2));
			// BEDAT Data Word 28 (AI10 middle point proportion)
			dos.writeShort(scaleToInt(protectionData.getAI10MidPercent(), 2));
			// BEDAT Data Word 29 (AI10 gain point value)
			dos.writeShort(scaleToInt(protectionData.getAI10HighPoint(), 2));
			// BEDAT Data Word 30 (AI10 gain point proportion)
			dos.writeShort(scaleToInt(protectionData.getAI10HighPercent(), 2));
			// BEDAT Data Word 31 (AI11 input bias value)
			dos.writeShort(scaleToInt(protectionData.getAI11LowPoint(), 2));
			// BEDAT Data Word 32 (AI11 input bias proportion)
			dos.writeShort(scaleToInt(protectionData.getAI11LowPercent(), 2));
			// BEDAT Data Word 33 (AI11 middle point value)
			dos.writeShort(scaleToInt(protectionData.getAI11MidPoint(), 2));
			// BEDAT Data Word 34 (AI11 middle point proportion)
			dos.writeShort(scaleToInt(protectionData.getAI11MidPercent(), 2));
			// BEDAT Data Word 35 (AI11 gain point value)
			dos.writeShort(scaleToInt(protectionData.getAI11HighPoint(), 2));
			// BEDAT Data Word 36 (AI11 gain point proportion)
			dos.writeShort(scaleToInt(protectionData.getAI11HighPercent(), 2));
			// BEDAT Data Word 37 (AO10 operation mode)
			dos.writeShort(protectionData.getAO10OutMode());
			// BEDAT Data Word 38 (AO11 operation mode)
			dos.writeShort(protectionData.getAO11OutMode());
			// BEDAT Data Word 39 (not used, written as 0)
			dos.writeShort(0);
			// BEDAT Data Word 40 (not used, written as 0)
			dos.writeShort(0);
			// BEDAT Data Word 41 (M3 over torque detection selection)
			dos.writeShort(protectionData.getM3OverTorqueSelection());
			// BEDAT Data Word 42 (M3 over torque detection level)
			dos.writeShort(protectionData.getM3OverTorqueLevel());
			// BEDAT Data Word 43 (M3 over torque detection time)
			dos.writeShort(scaleToInt(protectionData.getM3OverTorqueTime(), 1));
			// BEDAT Data Word 44 (M4 over torque detection selection)
			dos.writeShort(protectionData.getM4OverTorqueSelection());
			// BEDAT Data Word 45 (M4 over torque detection level)
			dos.writeShort(protectionData.getM4OverTorqueLevel());
			// BEDAT Data Word 46 (M4 over torque detection time)
			dos.writeShort(scaleToInt(protectionData.getM4OverTorqueTime(), 1));
			// BEDAT Data Word 47 (M3 thermal relay action)
			dos.writeShort(protectionData.getM3ThermalRelay());
			// BEDAT Data Word 48 (M3 thermal relay action time constant)
			dos.writeShort(scaleToInt(protectionData.getM3ThermalRelayAction(), 1));
			// BEDAT Data Word 49 (M4 thermal relay action)
			dos.writeShort(protectionData.getM4ThermalRelay());
			// BEDAT Data Word 50 (M4 thermal relay action time constant)
			dos.writeShort(scaleToInt(protectionData.getM4ThermalRelayAction(), 1));
		}
	}

	/**
	 * Builds the helper from getModuleId(); the helper treats that value as a full model id when
	 * it looks up its row.
	 */
	public InitialDriveParameters getInitialDriveParameters() {
		return new InitialDriveParameters( getModuleId() );
	}
	
	/**
	 * Keeps the row chosen at construction; unlike the outer getters it never reads the part
	 * number, so it still answers if the part number changes later.
	 */
	public class InitialDriveParameters {
		
		private int moduleId;
		private int modelDefId;
		private Gs30ModelSpec driveSpec;
		
		/**
		 * Exact text comparison with the row's default voltage, so only "230" rows match and "460"
		 * rows go to is460VClass.
		 */
		public boolean is230VClass() {
			return driveSpec.getDefaultVoltage().equals( "230" );
		}
		
		public boolean is460VClass() {
			return driveSpec.getDefaultVoltage().equals( "460" );
		}
		
		public boolean isMinFrameSizeE() {
			return driveSpec.getFrameSize().isFrameSizeAtLeastE();
		}
		
		public float[] getModelVoltageLevels() {
			return Gs30ModelSpec.getVoltageRatings( Gs30ModelSpec.toModelType( this.modelDefId ) );
		}
		
		/**
		 * An id with no row leaves driveSpec null, and the getDriveModel() call below then throws
		 * NullPointerException, so construction fails instead of producing a half-filled helper.
		 */
		public InitialDriveParameters(int moduleId) {
			this.moduleId = moduleId;
			this.driveSpec = Gs30ModelSpec.fromModelId( moduleId );
			this.modelDefId = driveSpec.getDriveModel().getId();
		}
	}

}
