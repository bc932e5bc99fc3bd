/*
 * Builds the parameter rows shown in a TableRowModel for one block of drive settings. loadParamRows
 * picks a row builder from the runtime type of the data object. addDriveRows turns each setting
 * into a ParamItem: the current value from a getter, an allowed range or list of values, and three
 * label strings loaded from the apps/uilabels/AdcGs20Config bundle. The rows go into one Vector in
 * display order, ten empty items are added at the end, and the whole list is handed to paramTable2
 * in a single setItems call.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;
import com.renlalio.common.model.plc.gs30.AdcGs30Protection2Data;
import com.renlalio.common.model.plc.gs30.AdcGs30SpeedData;
import com.renlalio.common.model.plc.gs30.AdcGs30TensionData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;
import com.renlalio.apps.table.TableSpan;

/**
 * 디바이스 관련 파라메터 표시를 위한 Table2 모델 생성/데이터 로딩 담당 DriveParamTableBuilder
 */
public class DriveParamTableBuilder {

	/**
	 * 데이터 종류에 맞는 파라메터 행 생성 메소드로 분기
	 */
	public static void loadParamRows(ParamTable paramTable, TableRowModel paramTable2, Copyable data,
			AdcGsDriveModule driveModule) {
		// The first instanceof test that matches chooses the builder, so if one of these types
		// extended another, the earlier branch would take it. A null or unmatched data object
		// matches no branch, and nothing is added to either table. Only the Drive, Basic, Motor,
		// Protection, Special and Gs30 speed builders receive driveModule.
		if (data instanceof AdcGs20DriveData) {
			addDriveRows(paramTable, paramTable2, (AdcGs20DriveData) data, driveModule);
		} else if (data instanceof AdcGs20BasicData) {
			addBasicRows(paramTable, paramTable2, (AdcGs20BasicData) data, driveModule);
		} else if (data instanceof AdcGs20DigitalData) {
			addDigitalRows(paramTable, paramTable2, (AdcGs20DigitalData) data);
		} else if (data instanceof AdcGs20AnalogData) {
			addAnalogRows(paramTable, paramTable2, (AdcGs20AnalogData) data);
		} else if (data instanceof AdcGs20MotorData) {
			addMotorRows(paramTable, paramTable2, (AdcGs20MotorData) data, driveModule);
		} else if (data instanceof AdcGs20MultiStepSpeedData) {
			addMultiStepSpeedRows(paramTable, paramTable2, (AdcGs20MultiStepSpeedData) data);
		} else if (data instanceof AdcGs20ProtectionData) {
			addProtectionRows(paramTable, paramTable2, (AdcGs20ProtectionData) data, driveModule);
		} else if (data instanceof AdcGs20SpecialData) {
			addSpecialRows(paramTable, paramTable2, (AdcGs20SpecialData) data, driveModule);
		} else if (data instanceof AdcGs20PidData) {
			addPidRows(paramTable, paramTable2, (AdcGs20PidData) data);
		} else if (data instanceof AdcGs20CommData) {
			addCommRows(paramTable, paramTable2, (AdcGs20CommData) data);
		} else if (data instanceof AdcGs30SpeedData) {
			addGs30SpeedRows(paramTable, paramTable2, (AdcGs30SpeedData) data, driveModule);
		} else if (data instanceof AdcGs20AdvancedData) {
			addAdvancedRows(paramTable, paramTable2, (AdcGs20AdvancedData) data);
		} else if (data instanceof AdcGs30TensionData) {
			addGs30TensionRows(paramTable, paramTable2, (AdcGs30TensionData) data);
		} else if (data instanceof AdcGs20UserDefinedData) {
			addUserDefinedRows(paramTable, paramTable2, (AdcGs20UserDefinedData) data);
		} else if (data instanceof AdcGs30Protection2Data) {
			addGs30Protection2Rows(paramTable, paramTable2, (AdcGs30Protection2Data) data);
		}
	}

	/**
	 * Builds the drive rows in a fixed order, from the startup display row through the two
	 * filter-time rows, and replaces the contents of paramTable2 with them. Every row follows the
	 * same steps: make a ParamItem from the getter value and its constraint, set name, item and
	 * range from bundle keys that share a P0_xx stem with the suffixes "", _ITEM and _RANGE, set
	 * elemName, then append it to the list.
	 */
	public static void addDriveRows(ParamTable paramTable, TableRowModel paramTable2, AdcGs20DriveData driveData,
			AdcGsDriveModule driveModule) {

		// Collects every row, so the order of the add calls below is the order passed to setItems.
		Vector<ParamItem> vecPI = new Vector<ParamItem>();
		ParamItem paramItem;

		// This constructor takes an int value with inclusive-looking int bounds; here the bounds
		// are 0 and 3.
		paramItem = new ParamItem(driveData.getStartupDisplay(), 0, 3);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_03_RANGE");
		paramItem.elemName = "StartupDisplay";
		vecPI.add(paramItem);

		// Lists the accepted values one by one because the set has gaps. For example, 13, 15 and
		// 34 are absent, so a plain min/max pair could not express it.
		List<Integer> startupDisplayGs20Range = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 16, 17,
				18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 35, 36, 38, 39, 40, 41, 42, 43, 44, 46,
				47, 48, 51, 53, 54, 55, 56, 57);
		// The list form of the constructor takes the accepted values in place of bounds. This row
		// uses the list above for the UserDisplay value.
		paramItem = new ParamItem(driveData.getUserDisplay(), startupDisplayGs20Range);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_04_ITEM");
		// The range text comes from the GS30_P0_04_RANGE key, not from a P0_04_RANGE key.
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P0_04_RANGE");
		paramItem.elemName = "UserDisplay";
		vecPI.add(paramItem);

		// This form takes double bounds plus an int, here 100. Multiplying the upper bound by that
		// int gives 160.0 × 100 = 16000.
		paramItem = new ParamItem(driveData.getFreqDisplay(), 0.0, 160.0, 100);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05"); // 주파수
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_05_RANGE");
		paramItem.elemName = "FreqDisplay";
		vecPI.add(paramItem);

		// Only 0 and 2 are listed, so a value of 1 falls outside this row's allowed set.
		List<Integer> ctrlMethodGs20Range = Arrays.asList(0, 2);
		paramItem = new ParamItem(driveData.getCtrlMethod(), ctrlMethodGs20Range);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10"); // 제어방식
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_10_RANGE");
		paramItem.elemName = "CtrlMethod";
		vecPI.add(paramItem);

		// speedCtrlGs20Range constrains the SpeedCtrl row right below. speedCtrlGs30Range, which
		// is {0, 1, 2, 5}, is used only later, by the OperHandLocal (P0_31) row.
		List<Integer> speedCtrlGs20Range = Arrays.asList(0, 1, 2, 3, 4, 5, 7);
		List<Integer> speedCtrlGs30Range = Arrays.asList(0, 1, 2, 5);
		paramItem = new ParamItem(driveData.getSpeedCtrl(), speedCtrlGs20Range);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11"); // 제어방식
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_11_RANGE");
		paramItem.elemName = "SpeedCtrl";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getTorqueControl(), 0, 3);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_13"); // 토크 제어
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_13_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_13_RANGE");
		paramItem.elemName = "TorqueControl";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getTorqueDuty(), 0, 1);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_16"); // 토크 지령 듀티
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_16_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_16_RANGE");
		paramItem.elemName = "TorqueDuty";
		vecPI.add(paramItem);

		// Integer bounds 2 to 15, so 0 and 1 are outside this row's range.
		paramItem = new ParamItem(driveData.getCarrierFreq(), 2, 15);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17"); // 반송파주파수
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_17_RANGE");
		paramItem.elemName = "CarrierFreq";
		vecPI.add(paramItem);

		// This list is not used by the FreqAutoRemote row built next. It constrains the
		// FreqHandLocal (P0_30) row further down.
		List<Integer> freqAutoRemoteGs20Range = Arrays.asList(0, 1, 2, 4, 6, 7, 8, 9);
		// The minimum and maximum are both 8, so the only value inside the range is 8.
		paramItem = new ParamItem(driveData.getFreqAutoRemote(), 8, 8);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_20"); // 주파수
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_20_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_20_RANGE");
		paramItem.elemName = "FreqAutoRemote";
		vecPI.add(paramItem);

		// As with the row above, equal bounds of 5 and 5 leave 5 as the only value inside the
		// range.
		paramItem = new ParamItem(driveData.getOperCommand(), 5, 5);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_21"); // 운전지령
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_21_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_21_RANGE");
		paramItem.elemName = "OperCommand";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getStopMethod(), 0, 1);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22"); // 정지 방법
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_22_RANGE");
		paramItem.elemName = "StopMethod";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getMotorDirControl(), 0, 2);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23"); // 전동기 방향제어
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_23_RANGE");
		paramItem.elemName = "MotorDirControl";
		vecPI.add(paramItem);

		// The bounds run from 0 to 579. The same getter value is read again below, and its low
		// three bits are extracted with the 0x07 mask.
		paramItem = new ParamItem(driveData.getUserCharacteristics(), 0, 579);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_25"); // 사용자 특성 값 단위
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_25_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_25_RANGE");
		paramItem.elemName = "UserCharacteristics";
		vecPI.add(paramItem);

		double maxValue = 0.0;
		double defaultValue = 0.0;
		int divisionValue = 0;
		int userCharacteristics = driveData.getUserCharacteristics() & 0x07;

		if (userCharacteristics == 0) {
			maxValue = 65535.0;
			defaultValue = 0;
			divisionValue = 1;
		} else if (userCharacteristics == 1) {
			maxValue = 6553.5;
			defaultValue = 0.0;
			divisionValue = 10;
		} else if (userCharacteristics == 2) {
			maxValue = 655.35;
			defaultValue = 0.0;
			divisionValue = 100;
		} else if (userCharacteristics == 3) {
			maxValue = 65.535;
			defaultValue = 0.0;
			divisionValue = 1000;
		}
		// 0 to 65535 covers the full unsigned 16-bit span, so any raw 16-bit count is inside the
		// range.
		paramItem = new ParamItem(driveData.getUserMaxValue(), 0, 65535);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_26_RANGE");
		paramItem.elemName = "UserMaxValue";
		vecPI.add(paramItem);

		// Integer bounds 0 to 4, for the P0_29 row.
		paramItem = new ParamItem(driveData.getLocalRemote(), 0, 4);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29"); // 로컬/ 원격 운전
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_29_RANGE");
		paramItem.elemName = "LocalRemote";
		vecPI.add(paramItem);

		// Constrained by the eight-value list declared beside the FreqAutoRemote row: 0, 1, 2, 4,
		// 6, 7, 8, 9.
		paramItem = new ParamItem(driveData.getFreqHandLocal(), freqAutoRemoteGs20Range);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30"); // 주파수 지령
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_30_RANGE");
		paramItem.elemName = "FreqHandLocal";
		vecPI.add(paramItem);

		// Constrained by the list {0, 1, 2, 5} declared with the speed-control rows, not by a list
		// of its own.
		paramItem = new ParamItem(driveData.getOperHandLocal(), speedCtrlGs30Range);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31"); // 운전 지령
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_31_RANGE");
		paramItem.elemName = "OperHandLocal";
		vecPI.add(paramItem);

		// This and the other 0-to-1 rows accept only two values.
		paramItem = new ParamItem(driveData.getKeypadStop(), 0, 1);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_32_RANGE");
		paramItem.elemName = "KeypadStop";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getRpwmSel(), 0, 3);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_33");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_33_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_33_RANGE");
		paramItem.elemName = "RpwmSel";
		vecPI.add(paramItem);

		// Double bounds 0.0 to 2.0 with an int of 10. Multiplying gives 2.0 × 10 = 20 at the top
		// of the range.
		paramItem = new ParamItem(driveData.getRpwmRange(), 0.0, 2.0, 10);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_34");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_34_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_34_RANGE");
		paramItem.elemName = "RpwmRange";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getAuxiliaryFreq(), 0, 7);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_35_RANGE");
		paramItem.elemName = "AuxiliaryFreq";
		vecPI.add(paramItem);

		// Integer bounds 0 to 2, for the P0_36 row.
		paramItem = new ParamItem(driveData.getMasterAuxiliaryFreq(), 0, 2);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_36_RANGE");
		paramItem.elemName = "MasterAuxiliaryFreq";
		vecPI.add(paramItem);

		// Uses the same full 0 to 65535 span as UserMaxValue, so every 16-bit value is in range.
		paramItem = new ParamItem(driveData.getHomingMode(), 0, 65535);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_40");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_40_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_40_RANGE");
		paramItem.elemName = "HomingMode";
		vecPI.add(paramItem);

		// Double bounds 0.0 to 599.0 with 100. The top multiplies to 599.0 × 100 = 59900, still
		// below 65535. The HomeLowSpd1 row that follows uses the same figures.
		paramItem = new ParamItem(driveData.getHomeHighSpd1(), 0.0, 599.0, 100);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_41");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_41_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_41_RANGE");
		paramItem.elemName = "HomeHighSpd1";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getHomeLowSpd1(), 0.0, 599.0, 100);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_42");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_42_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_42_RANGE");
		paramItem.elemName = "HomeLowSpd1";
		vecPI.add(paramItem);

		// Integer bounds 0 to 1, for the P0_47 row.
		paramItem = new ParamItem(driveData.getPhaseOrderSel(), 0, 1);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_47");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_47_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_47_RANGE");
		paramItem.elemName = "PhaseOrderSel";
		vecPI.add(paramItem);

		// Double bounds 0.0 to 65.535 with 1000. The top multiplies to 65.535 × 1000 = 65535, the
		// same ceiling as the integer 0 to 65535 rows. The keypad filter row below repeats these
		// figures.
		paramItem = new ParamItem(driveData.getFilterTimeCurrent(), 0.0, 65.535, 1000);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_48_RANGE");
		paramItem.elemName = "FilterTimeCurrent";
		vecPI.add(paramItem);

		paramItem = new ParamItem(driveData.getFilterTimeKeypad(), 0.0, 65.535, 1000);
		paramItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49");
		paramItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49_ITEM");
		paramItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P0_49_RANGE");
		paramItem.elemName = "FilterTimeKeypad";
		vecPI.add(paramItem);

		// Ten empty items from ParamItem.createEmptyItems go after the last real row. setItems
		// therefore always receives the drive rows followed by these ten entries.
		vecPI.addAll(ParamItem.createEmptyItems(10));

		// The only point where the rows leave this method. paramTable2 gets the full list at once,
		// and paramTable is not touched here.
		paramTable2.setItems(vecPI);

	}

	/*
	 * Builds the rows of a parameter-editing table for the drive's P1 group. Each supported
	 * parameter's current value is read from the AdcGs20BasicData snapshot and wrapped in a ParamItem
	 * with lower and upper limits, given three localized labels and a field name, and appended in
	 * parameter-number order to one list. The module's nameplate voltage picks the voltage ceilings,
	 * fallback values and range-label keys. The stored acceleration/deceleration time unit picks the
	 * ceilings and the fourth constructor argument of every time row. Ten empty items are appended
	 * last, and the finished list goes to the ParamTable in a single call.
	 */


	/**
	 * Reads every value it needs from dd and module and looks up every label before it touches
	 * paramTable. setItems is the only call made on the table, and it comes last, so an exception
	 * from a getter or label lookup leaves the table as it was.
	 */
	public static void addBasicRows(ParamTable sourceTable,
			TableRowModel paramTable,
			AdcGs20BasicData dd,
			AdcGsDriveModule module) {

		// Row order in the table is insertion order here, so a new parameter must be added at the
		// position that matches its P1 number. ParamItem has no import, so it resolves from this
		// package. The list ends with 66 parameter rows plus 10 empty ones.
		Vector<ParamItem> paramItemList = new Vector<ParamItem>();

		module.getModuleId();
		module.getVoltageList();
		// Read once and reused throughout. It chooses the fallback maximum voltages and decides
		// between the plain and _460 range-label keys. Only the values 230 and 460 are tested
		// explicitly.
		int nameplateVoltage = module.getNameplateVoltage();
		
		// One variable is reused for every row. Each block replaces it with a new ParamItem before
		// assigning labels, so a block that skipped its constructor would overwrite the previous
		// row's labels instead of creating a row.
		ParamItem p = null;

		// P1_00: Maximum Operation Frequency
		p = new ParamItem(dd.getMaxOperFreq(), 0.0, 599.0, 100);
		// Every row takes three strings from the same bundle: the parameter code itself, the code
		// with _ITEM appended, and the code with _RANGE appended. Adding a parameter therefore
		// needs all three keys present in that bundle.
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_00_RANGE");
		// The field name is always the dd getter name without its get prefix, for example
		// getMaxOperFreq gives MaxOperFreq. Every block below keeps that pairing, so a new row
		// should follow it too.
		p.elemName = "MaxOperFreq";
		paramItemList.add(p);


		// P1_01: Motor 1 Base Frequency
		p = new ParamItem(dd.getM1Fbase(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_01_RANGE");
		p.elemName = "M1Fbase";
		paramItemList.add(p);


		// P1_02: Motor 1 Nameplate Voltage
		// a negative value means unset: fall back to a default for the nameplate voltage
		float nv = dd.getM1NameplateVoltage();
		// Only negative readings are replaced; a stored value of exactly zero is kept. Example:
		// with nameplate 460, a stored -1 becomes 440. With nameplate 230, or any value other than
		// 460, the same -1 becomes 220.
		if (nv < 0) {
			nv = (nameplateVoltage == 460) ? 440 : 220;
		}

		// Maximum-voltage rows (P1_02, P1_36, P1_55, P1_64) take their upper bound from the
		// module, converted with floatValue. The mid-point and minimum voltages use the fixed
		// maxVoltage ceiling instead.
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_ITEM");

		// Only 230 and 460 select a range-label key. For any other nameplate voltage, rangeLabel
		// is not assigned in this block, and the same holds for every voltage row below.
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_02_RANGE_460");
		}
		p.elemName = "M1NameplateVoltage";
		paramItemList.add(p);


		// P1_03: Motor 1 Mid Point Frequency
		p = new ParamItem(dd.getM1MidFreq1(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_03_RANGE");
		p.elemName = "M1MidFreq1";
		paramItemList.add(p);


		// P1_04: Motor 1 Mid Point Voltage
		double maxVoltage;
		// The ceiling is 240 only for a 230 nameplate and 480 for every other value, including
		// 460. Example: nameplate 460 gives 480 here and the _460 label key below. It is computed
		// once and shared by the mid-point and minimum voltage rows of all four motors.
		if (module.getNameplateVoltage() == 230) {
			maxVoltage = 240;
		} else {
			maxVoltage = 480;
		}

		// Both mid-point voltages and the minimum voltage of motor 1 share this ceiling, so their
		// editable ranges always match each other.
		p = new ParamItem(dd.getM1MidVolt1(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_04_RANGE_460");
		}
		p.elemName = "M1MidVolt1";
		paramItemList.add(p);


		// P1_05: Motor 1 Mid Point Frequency 2
		p = new ParamItem(dd.getM1MidFreq2(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_05_RANGE");
		p.elemName = "M1MidFreq2";
		paramItemList.add(p);


		// P1_06: Motor 1 Mid Point Voltage 2
		p = new ParamItem(dd.getM1MidVolt2(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_06_RANGE_460");
		}
		p.elemName = "M1MidVolt2";
		paramItemList.add(p);


		// P1_07: Motor 1 Minimum Output Frequency
		p = new ParamItem(dd.getM1MinFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_07_RANGE");
		p.elemName = "M1MinFreq";
		paramItemList.add(p);


		// P1_08: Motor 1 Minimum Output Voltage
		p = new ParamItem(dd.getM1MinVolt(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_08_RANGE_460");
		}
		p.elemName = "M1MinVolt";
		paramItemList.add(p);


		// P1_09: Starting Frequency
		p = new ParamItem(dd.getStartupFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_09_RANGE");
		p.elemName = "StartupFreq";
		paramItemList.add(p);


		// P1_10: Output Frequency Upper Limit
		p = new ParamItem(dd.getFreqUpperLimit(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_10_RANGE");
		p.elemName = "FreqUpperLimit";
		paramItemList.add(p);


		// P1_11: Output Frequency Lower Limit
		p = new ParamItem(dd.getFreqLowerLimit(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_11_RANGE");
		p.elemName = "FreqLowerLimit";
		paramItemList.add(p);


		// P1_12: 1st Acceleration Time
		// limits and scale of the accel/decel and S-curve times depend on the time unit (P1_45)
		double defaultMinAccelTime = 0.0;
		double defaultMaxAccelTime;
		double defaultScurveMaxScealTime;
		int defaultScale;
		// Only a stored unit of exactly 0 selects the first set of values; any other value, not
		// just 1, selects the second. The ceilings and fourth argument trade off so their products
		// match: 600 × 100 and 6000 × 10 are both 60000, and 25 × 100 and 250 × 10 are both 2500.
		if (dd.getAccelDecelTime() == 0) {
			defaultMaxAccelTime = 600d;
			defaultScurveMaxScealTime = 25d;
			defaultScale = 100;
		} else {
			defaultMaxAccelTime = 6000d;
			defaultScurveMaxScealTime = 250d;
			defaultScale = 10;
		}
		
		
		// All four accel/decel pairs and both jog times reuse the same three values. For a given
		// time unit they therefore always share one range.
		p = new ParamItem(dd.getAccelTime1(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_12_RANGE");
		p.elemName = "AccelTime1";
		paramItemList.add(p);


		// P1_13: 1st Deceleration Time
		p = new ParamItem(dd.getDecelTime1(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_13_RANGE");
		p.elemName = "DecelTime1";
		paramItemList.add(p);


		// P1_14: 2nd Acceleration Time
		p = new ParamItem(dd.getAccelTime2(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_14_RANGE");
		p.elemName = "AccelTime2";
		paramItemList.add(p);


		// P1_15: 2nd Deceleration Time
		p = new ParamItem(dd.getDecelTime2(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_15_RANGE");
		p.elemName = "DecelTime2";
		paramItemList.add(p);


		// P1_16: 3rd Acceleration Time
		p = new ParamItem(dd.getAccelTime3(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_16_RANGE");
		p.elemName = "AccelTime3";
		paramItemList.add(p);


		// P1_17: 3rd Deceleration Time
		p = new ParamItem(dd.getDecelTime3(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_17_RANGE");
		p.elemName = "DecelTime3";
		paramItemList.add(p);


		// P1_18: 4th Acceleration Time
		p = new ParamItem(dd.getAccelTime4(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_18_RANGE");
		p.elemName = "AccelTime4";
		paramItemList.add(p);


		// P1_19: 4th Deceleration Time
		p = new ParamItem(dd.getDecelTime4(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_19_RANGE");
		p.elemName = "DecelTime4";
		paramItemList.add(p);


		// P1_20: Jog Acceleration Time
		p = new ParamItem(dd.getJogAccelTime(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_20_RANGE");
		p.elemName = "JogAccelTime";
		paramItemList.add(p);


		// P1_21: Jog Deceleration Time
		p = new ParamItem(dd.getJogDecelTime(), defaultMinAccelTime, defaultMaxAccelTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_21_RANGE");
		p.elemName = "JogDecelTime";
		paramItemList.add(p);


		// P1_22: Jog Frequency
		p = new ParamItem(dd.getJogFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_22_RANGE");
		p.elemName = "JogFreq";
		paramItemList.add(p);


		// P1_23: Transition Frequency for Accel/Decel
		p = new ParamItem(dd.getTranAccDec(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_23_RANGE");
		p.elemName = "TranAccDec";
		paramItemList.add(p);


		// P1_24: S-curve Accel Begin Time
		p = new ParamItem(dd.getScurveAccelBegin1(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_24_RANGE");
		p.elemName = "ScurveAccelBegin1";
		paramItemList.add(p);


		// P1_25: S-curve Accel Arrival Time 2
		p = new ParamItem(dd.getScurveAccelArrive2(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_25_RANGE");
		p.elemName = "ScurveAccelArrive2";
		paramItemList.add(p);


		// P1_26: S-curve Decel Begin Time
		p = new ParamItem(dd.getScurveDecelBegin1(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_26_RANGE");
		p.elemName = "ScurveDecelBegin1";
		paramItemList.add(p);


		// P1_27: S-curve Decel Arrival Time 2
		p = new ParamItem(dd.getScurveDecelArrive2(), defaultMinAccelTime, defaultScurveMaxScealTime, defaultScale);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_27_RANGE");
		p.elemName = "ScurveDecelArrive2";
		paramItemList.add(p);


		// P1_28: Skip Frequency Upper Limit
		p = new ParamItem(dd.getSkipFreqUpper1(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_28_RANGE");
		p.elemName = "SkipFreqUpper1";
		paramItemList.add(p);


		// P1_29: Skip Frequency Lower Limit
		p = new ParamItem(dd.getSkipFreqLower1(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_29_RANGE");
		p.elemName = "SkipFreqLower1";
		paramItemList.add(p);


		// P1_30: Skip Frequency Upper Limit 2
		p = new ParamItem(dd.getSkipFreqUpper2(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_30_RANGE");
		p.elemName = "SkipFreqUpper2";
		paramItemList.add(p);


		// P1_31: Skip Frequency Lower Limit 2
		p = new ParamItem(dd.getSkipFreqLower2(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_31_RANGE");
		p.elemName = "SkipFreqLower2";
		paramItemList.add(p);


		// P1_32: Skip Frequency Upper Limit 3
		p = new ParamItem(dd.getSkipFreqUpper3(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_32_RANGE");
		p.elemName = "SkipFreqUpper3";
		paramItemList.add(p);


		// P1_33: Skip Frequency Lower Limit 3
		p = new ParamItem(dd.getSkipFreqLower3(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_33_RANGE");
		p.elemName = "SkipFreqLower3";
		paramItemList.add(p);


		// P1_34: Zero-speed Mode
		p = new ParamItem(dd.getZeroSpeedMode(), 0, 2);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_34_RANGE");
		p.elemName = "ZeroSpeedMode";
		paramItemList.add(p);


		// P1_35: Motor 2 Base Frequency
		p = new ParamItem(dd.getM2BaseFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_35_RANGE");
		p.elemName = "M2BaseFreq";
		paramItemList.add(p);


		// P1_36: Motor 2 Maximum Output Voltage
		nv = dd.getM2MaxVolt();
		if (nv < 0) {
			nv = (nameplateVoltage == 460) ? 440 : 220;
		}
		
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_36_RANGE_460");
		}
		p.elemName = "M2MaxVolt";
		paramItemList.add(p);


		// P1_37: Motor 2 Mid Point Frequency
		p = new ParamItem(dd.getM2MidFreq1(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_37_RANGE");
		p.elemName = "M2MidFreq1";
		paramItemList.add(p);


		// P1_38: Motor 2 Mid Point Voltage
		p = new ParamItem(dd.getM2MidVolt1(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_38_RANGE_460");
		}
		p.elemName = "M2MidVolt1";
		paramItemList.add(p);


		// P1_39: Motor 2 Mid Point Frequency 2
		p = new ParamItem(dd.getM2MidFreq2(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_39_RANGE");
		p.elemName = "M2MidFreq2";
		paramItemList.add(p);


		// P1_40: Motor 2 Mid Point Voltage 2
		p = new ParamItem(dd.getM2MidVolt2(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_40_RANGE_460");
		}
		p.elemName = "M2MidVolt2";
		paramItemList.add(p);


		// P1_41: Motor 2 Minimum Output Frequency
		p = new ParamItem(dd.getM2MinFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_41_RANGE");
		p.elemName = "M2MinFreq";
		paramItemList.add(p);


		// P1_42: Motor 2 Minimum Output Voltage
		p = new ParamItem(dd.getM2MinVolt(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_42_RANGE_460");
		}
		p.elemName = "M2MinVolt";
		paramItemList.add(p);


		// P1_43: V/F Curve Selection
		p = new ParamItem(dd.getVfCurveSelect(), 0, 2);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_43_RANGE");
		p.elemName = "VfCurveSelect";
		paramItemList.add(p);


		// P1_44: Auto Acceleration/Deceleration Setting
		p = new ParamItem(dd.getAutoAccelDecel(), 0, 4);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_44_RANGE");
		p.elemName = "AutoAccelDecel";
		paramItemList.add(p);


		// P1_45: Time Unit for Acceleration/Deceleration
		p = new ParamItem(dd.getAccelDecelTime(), 0, 1);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_45_RANGE");
		p.elemName = "AccelDecelTime";
		paramItemList.add(p);


		// P1_49: Regen Energy Rest
		p = new ParamItem(dd.getRegenEnergyRest(), 0, 2);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_49_RANGE");
		p.elemName = "RegenEnergyRest";
		paramItemList.add(p);


		// P1_52: Motor 2 Maximum Operation Frequency
		p = new ParamItem(dd.getM2MaxOperFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_52_RANGE");
		p.elemName = "M2MaxOperFreq";
		paramItemList.add(p);


		// P1_53: Motor 3 Maximum Operation Frequency
		p = new ParamItem(dd.getM3MaxOperFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_53_RANGE");
		p.elemName = "M3MaxOperFreq";
		paramItemList.add(p);


		// P1_54: Motor 3 Base Frequency
		p = new ParamItem(dd.getM3BaseFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_54_RANGE");
		p.elemName = "M3BaseFreq";
		paramItemList.add(p);


		// P1_55: Motor 3 Maximum Output Voltage
		nv = dd.getM3MaxVolt();
		if (nv < 0) {
			nv = (nameplateVoltage == 460) ? 440 : 220;
		}
		
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_55_RANGE_460");
		}
		p.elemName = "M3MaxVolt";
		paramItemList.add(p);


		// P1_56: Motor 3 Mid Point Frequency
		p = new ParamItem(dd.getM3MidFreq1(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_56_RANGE");
		p.elemName = "M3MidFreq1";
		paramItemList.add(p);


		// P1_57: Motor 3 Mid Point Voltage
		p = new ParamItem(dd.getM3MidVolt1(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_57_RANGE_460");
		}
		p.elemName = "M3MidVolt1";
		paramItemList.add(p);


		// P1_58: Motor 3 Mid Point Frequency 2
		p = new ParamItem(dd.getM3MidFreq2(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_58_RANGE");
		p.elemName = "M3MidFreq2";
		paramItemList.add(p);


		// P1_59: Motor 3 Mid Point Voltage 2
		p = new ParamItem(dd.getM3MidVolt2(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_59_RANGE_460");
		}
		p.elemName = "M3MidVolt2";
		paramItemList.add(p);


		// P1_60: Motor 3 Minimum Output Frequency
		p = new ParamItem(dd.getM3MinFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_60_RANGE");
		p.elemName = "M3MinFreq";
		paramItemList.add(p);


		// P1_61: Motor 3 Minimum Output Voltage
		p = new ParamItem(dd.getM3MinVolt(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_61_RANGE_460");
		}
		p.elemName = "M3MinVolt";
		paramItemList.add(p);


		// P1_62: Motor 4 Maximum Operation Frequency
		p = new ParamItem(dd.getM4MaxOperFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_62_RANGE");
		p.elemName = "M4MaxOperFreq";
		paramItemList.add(p);


		// P1_63: Motor 4 Base Frequency
		p = new ParamItem(dd.getM4BaseFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_63_RANGE");
		p.elemName = "M4BaseFreq";
		paramItemList.add(p);


		// P1_64: Motor 4 Maximum Output Voltage
		nv = dd.getM4MaxVolt();
		if (nv < 0) {
			// Same fallback as the other motors, written without parentheses. == binds tighter
			// than the conditional operator, so the result is identical.
			nv = nameplateVoltage == 460 ? 440 : 220;
		}
		p = new ParamItem(nv, 0.0, module.getMaxVoltage().floatValue(), 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_64_RANGE_460");
		}
		p.elemName = "M4MaxVolt";
		paramItemList.add(p);


		// P1_65: Motor 4 Mid Point Frequency
		p = new ParamItem(dd.getM4MidFreq1(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_65_RANGE");
		p.elemName = "M4MidFreq1";
		paramItemList.add(p);


		// P1_66: Motor 4 Mid Point Voltage
		p = new ParamItem(dd.getM4MidVolt1(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_66_RANGE_460");
		}
		p.elemName = "M4MidVolt1";
		paramItemList.add(p);


		// P1_67: Motor 4 Mid Point Frequency 2
		p = new ParamItem(dd.getM4MidFreq2(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_67_RANGE");
		p.elemName = "M4MidFreq2";
		paramItemList.add(p);


		// P1_68: Motor 4 Mid Point Voltage 2
		p = new ParamItem(dd.getM4MidVolt2(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_68_RANGE_460");
		}
		p.elemName = "M4MidVolt2";
		paramItemList.add(p);


		// P1_69: Motor 4 Minimum Output Frequency
		p = new ParamItem(dd.getM4MinFreq(), 0.0, 599.0, 100);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_ITEM");
		p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_69_RANGE");
		p.elemName = "M4MinFreq";
		paramItemList.add(p);


		// P1_70: Motor 4 Minimum Output Voltage
		p = new ParamItem(dd.getM4MinVolt(), 0.0, maxVoltage, 10);
		p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70");
		p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_ITEM");
		if (nameplateVoltage == 230) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE");
		} else if (nameplateVoltage == 460) {
			p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P1_70_RANGE_460");
		}
		p.elemName = "M4MinVolt";
		paramItemList.add(p);


		// Ten empty items follow the 66 parameter rows, giving 76 entries in all. Their contents
		// come from ParamItem.emptyItems.
		paramItemList.addAll(ParamItem.createEmptyItems(10));

		// The completed list goes to the table in one call, only after every read and label lookup
		// above has succeeded.
		paramTable.setItems(paramItemList);
	}

	/*
	 * Builds the ordered list of parameter rows for the P2 group, installs it into the second table,
	 * and marks two groups of rows on the first table with TableSpan objects. Each row is a ParamItem
	 * seeded from one getter of the digital data. It is bounded in one of three ways: by an integer
	 * minimum and maximum, by a double range plus a third factor, or by a list of allowed codes. Its
	 * title, tooltip and range text are then looked up from the AdcGs20Config label bundle. Both span
	 * calls point at positions in the list, so adding, removing or reordering rows moves the rows they
	 * mark.
	 */


	/**
	 * Rows are appended in a fixed order and handed over only at the end, so paramTable2 gets the
	 * complete list in a single setItems call, while paramTable receives only the two span
	 * definitions. Each label lookup uses a key such as P2_00, P2_00_ITEM or P2_00_RANGE, so a new
	 * row needs all three keys in the bundle unless it reuses one of the shared range texts.
	 */
	public static void addDigitalRows(ParamTable paramTable, TableRowModel paramTable2, AdcGs20DigitalData data) {
		// Raw Vector holding every ParamItem in display order. The index a row gets here is the
		// index the spans below refer to, starting with the P2_00 row at position 0.
		Vector items = new Vector();
		// Loaded once and reused as the range text of the seven function input rows P2_01 to
		// P2_07. The external card input rows look up their own range keys instead.
		String gs30Range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_01_GS30_RANGE");
				
		data.getTwoThreeOper();
		// The two int arguments give bounds of 0 to 6. The same constructor shape is used later
		// with 0 to 3, 0 to 1, 0 to 2, 1 to 55, 0 to 65500 and 0 to 65535.
		ParamItem item1 = new ParamItem(data.getTwoThreeOper(), 0, 6);
		item1.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_00");
		item1.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_00_ITEM");
		item1.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_00_RANGE");
		item1.elemName = "TwoThreeOper";
		items.add(item1);
		
		// Allowed codes for the function input rows: 63 values in ascending order with gaps (14
		// and 17 do not appear, for example). Arrays.asList returns a fixed-size list backed by
		// the array, so adding or removing elements throws UnsupportedOperationException. The same
		// instance is passed by reference to ten rows, including the three external card inputs.
		List inputList = Arrays.asList(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,15,16,18,19,20,21,22,23,24,25,26,27,28,29,
				30,31,32,33,38,39,40,41,42,48,49,50,51,52,56,58,59,70,71,72,73,74,81,82,83,84,86,87,88,89,90,91,92,93,94});
		
		// Choice-list constructor: instead of a minimum and maximum, the row gets the shared list
		// of allowed codes.
		ParamItem item2 = new ParamItem(data.getFuncInput1(), inputList);
		item2.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_01");
		item2.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_01_ITEM");
		item2.range = gs30Range;
		item2.elemName = "FuncInput1";
		// Names the other six rows of the group by their P2 code, never the row itself. This P2.01
		// row lists P2.02 through P2.07. Each following row drops its own code and includes P2.01,
		// so across the seven lists every row names every other row exactly once.
		item2.linkedKeys = new String[] {"P2.02","P2.03","P2.04","P2.05","P2.06","P2.07"};
		// Only the seven function input rows set mode, all to 0. Every other row leaves it
		// untouched here.
		item2.mode = new Integer(0);
		items.add(item2);
		
		ParamItem item3 = new ParamItem(data.getFuncInput2(), inputList);
		item3.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_02");
		item3.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_02_ITEM");
		item3.range = gs30Range;
		item3.elemName = "FuncInput2";
		item3.linkedKeys = new String[] {"P2.01","P2.03","P2.04","P2.05","P2.06","P2.07"};
		item3.mode = new Integer(0);
		items.add(item3);
		
		ParamItem item4 = new ParamItem(data.getFuncInput3(), inputList);
		item4.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_03");
		item4.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_03_ITEM");
		item4.range = gs30Range;
		item4.elemName = "FuncInput3";
		item4.linkedKeys = new String[] {"P2.01","P2.02","P2.04","P2.05","P2.06","P2.07"};
		item4.mode = new Integer(0);
		items.add(item4);
		
		ParamItem item5 = new ParamItem(data.getFuncInput4(), inputList);
		item5.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_04");
		item5.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_04_ITEM");
		item5.range = gs30Range;
		item5.elemName = "FuncInput4";
		item5.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.05","P2.06","P2.07"};
		item5.mode = new Integer(0);
		items.add(item5);
		
		ParamItem item6 = new ParamItem(data.getFuncInput5(), inputList);
		item6.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_05");
		item6.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_05_ITEM");
		item6.range = gs30Range;
		item6.elemName = "FuncInput5";
		item6.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.04","P2.06","P2.07"};
		item6.mode = new Integer(0);
		items.add(item6);
		
		ParamItem item7 = new ParamItem(data.getFuncInput6(), inputList);
		item7.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_06");
		item7.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_06_ITEM");
		item7.range = gs30Range;
		item7.elemName = "FuncInput6";
		item7.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.04","P2.05","P2.07"};
		item7.mode = new Integer(0);
		items.add(item7);
		
		ParamItem item8 = new ParamItem(data.getFuncInput7(), inputList);
		item8.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_07");
		item8.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_07_ITEM");
		item8.range = gs30Range;
		item8.elemName = "FuncInput7";
		item8.linkedKeys = new String[] {"P2.01","P2.02","P2.03","P2.04","P2.05","P2.06"};
		item8.mode = new Integer(0);
		items.add(item8);
		
		// Counting from zero, positions 1 through 7 of the list hold the seven function input rows
		// added above, which matches the 1 and the 7 given here. Inserting a row before them, or
		// into the group, without updating these numbers would shift the span off the group.
		paramTable.addSpan(new TableSpan(1, 3, 7, 1));

		// The list continues at position 8 with this P2_09 row, so from here on the P2 number in a
		// title no longer equals the list position.
		ParamItem item9 = new ParamItem(data.getUpDownKey(), 0, 3);
		item9.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_09");
		item9.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_09_ITEM");
		item9.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_09_RANGE");
		item9.elemName = "UpDownKey";
		items.add(item9);
		
		// Four-argument form with double bounds 0.0 to 10.0 and a factor of 1000. The same factor
		// is used for the 0.0 to 30.0 response time and the 0.0 to 65.0 switch delay, while the
		// 0.0 to 599.0 frequency rows pass 100.
		ParamItem item10 = new ParamItem(data.getUpDownSpeed(), 0.0d, 10.0d, 1000);
		item10.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_10");
		item10.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_10_ITEM");
		item10.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_10_RANGE");
		item10.elemName = "UpDownSpeed";
		items.add(item10);
		
		ParamItem item11 = new ParamItem(data.getInputResponseTime(), 0.0d, 30.0d, 1000);
		item11.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_11");
		item11.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_11_ITEM");
		item11.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_11_RANGE");
		item11.elemName = "InputResponseTime";
		items.add(item11);
		
		// Integer bounds 0 to 65535, the same as the P2_18, P2_47, P2_74 and P2_75 rows. Only
		// P2_19 and P2_20 stop lower, at 65500.
		ParamItem item12 = new ParamItem(data.getInputModeSelect(), 0, 65535);
		item12.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_12");
		item12.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_12_ITEM");
		item12.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_12_RANGE");
		item12.elemName = "InputModeSelect";
		items.add(item12);
			
		// Allowed codes for the three function output rows and, later, the three external card
		// output rows. It holds 52 ascending values and is again a fixed-size list shared by
		// reference among six rows.
		List outputList = Arrays.asList(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,13,14,15,16,17,18,19,20,21,22,23,24,25,26,
				29,30,31,32,33,34,35,36,37,38,40,42,43,44,45,46,51,52,53,66,67,68,73,74,75,76});
		// Shared range text for the three function output rows that follow. The external card
		// outputs look up their own.
		String outputsRange = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "MFUNC_OUTPUTS");

		
		// Lands at position 12 of the list. Before it come the P2_00 row at 0, the seven inputs at
		// 1 to 7 and four single-value rows at 8 to 11.
		ParamItem item13 = new ParamItem(data.getFunctionOutput1(), outputList);
		item13.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_13");
		item13.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_13_ITEM");
		item13.range = outputsRange;
		item13.elemName = "FunctionOutput1";
		items.add(item13);
		
		ParamItem item14 = new ParamItem(data.getFunctionOutput2(), outputList);
		item14.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_16");
		item14.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_16_ITEM");
		item14.range = outputsRange;
		item14.elemName = "FunctionOutput2";
		items.add(item14);
		
		ParamItem item15 = new ParamItem(data.getFunctionOutput3(), outputList);
		item15.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_17");
		item15.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_17_ITEM");
		item15.range = outputsRange;
		item15.elemName = "FunctionOutput3";
		items.add(item15);

		// Positions 12, 13 and 14 are the three function output rows just added, matching the
		// start 12 and count 3 here. Like the first span, this one depends on exactly how many
		// rows precede it.
		paramTable.addSpan(new TableSpan(12, 3, 3, 1));
				
		ParamItem item16 = new ParamItem(data.getOutputDirectionAct(), 0, 65535);
		item16.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_18");
		item16.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_18_ITEM");
		item16.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_18_RANGE");
		item16.elemName = "OutputDirectionAct";
		items.add(item16);
		
		ParamItem item17 = new ParamItem(data.getTermCntZero(), 0, 65500);
		item17.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_19");
		item17.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_19_ITEM");
		item17.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_19_RANGE");
		item17.elemName = "TermCntZero";
		items.add(item17);
		
		ParamItem item18 = new ParamItem(data.getTermCntNonZero(), 0, 65500);
		item18.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_20");
		item18.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_20_ITEM");
		item18.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_20_RANGE");
		item18.elemName = "TermCntNonZero";
		items.add(item18);
		
		// Lower bound 1 rather than 0, so zero falls outside this row's range.
		ParamItem item19 = new ParamItem(data.getOutputGain(), 1, 55);
		item19.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_21");
		item19.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_21_ITEM");
		item19.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_21_RANGE");
		item19.elemName = "OutputGain";
		items.add(item19);
		
		// The 0.0 to 599.0 bounds with factor 100 recur for every frequency row in this list:
		// P2_22 to P2_25, P2_34, P2_48, P2_58 and P2_83.
		ParamItem item20 = new ParamItem(data.getDesiredFreq1(), 0.0, 599.0, 100);
		item20.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_22");
		item20.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_22_ITEM");
		item20.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_22_RANGE");
		item20.elemName = "DesiredFreq1";
		items.add(item20);
		
		ParamItem item21 = new ParamItem(data.getBandwidthDesiredFreq1(), 0.0, 599.0, 100);
		item21.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_23");
		item21.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_23_ITEM");
		item21.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_23_RANGE");
		item21.elemName = "BandwidthDesiredFreq1";
		items.add(item21);
		
		ParamItem item22 = new ParamItem(data.getDesiredFreq2(), 0.0, 599.0, 100);
		item22.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_24");
		item22.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_24_ITEM");
		item22.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_24_RANGE");
		item22.elemName = "DesiredFreq2";
		items.add(item22);
		
		ParamItem item23 = new ParamItem(data.getBandwidthDesiredFreq2(), 0.0, 599.0, 100);
		item23.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_25");
		item23.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_25_ITEM");
		item23.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_25_RANGE");
		item23.elemName = "BandwidthDesiredFreq2";
		items.add(item23);
		
		// External card inputs reuse the function input code list but take their range text from
		// their own _RANGE keys rather than from the shared text loaded at the top.
		ParamItem item24 = new ParamItem(data.getExtCardInput1(), inputList);
		item24.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_26");
		item24.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_26_ITEM");
		item24.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_26_RANGE");
		item24.elemName = "ExtCardInput1";
		items.add(item24);
		
		ParamItem item25 = new ParamItem(data.getExtCardInput2(), inputList);
		item25.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_27");
		item25.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_27_ITEM");
		item25.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_27_RANGE");
		item25.elemName = "ExtCardInput2";
		items.add(item25);
		
		ParamItem item26 = new ParamItem(data.getExtCardInput3(), inputList);
		item26.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_28");
		item26.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_28_ITEM");
		item26.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_28_RANGE");
		item26.elemName = "ExtCardInput3";
		items.add(item26);
		
		ParamItem item27 = new ParamItem(data.getFreqDigitalOutput(), 0.0, 599.0, 100);
		item27.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_34");
		item27.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_34_ITEM");
		item27.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_34_RANGE");
		item27.elemName = "FreqDigitalOutput";
		items.add(item27);
		
		// Bounds 0 to 1 leave this row only two values, as for the P2_81 row further down.
		ParamItem item28 = new ParamItem(data.getExternalReset(), 0, 1);
		item28.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_35");
		item28.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_35_ITEM");
		item28.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_35_RANGE");
		item28.elemName = "ExternalReset";
		items.add(item28);
		
		// External card outputs share the function output code list with the three function output
		// rows, but each looks up its own range text.
		ParamItem item29 = new ParamItem(data.getExtCardOutput1(), outputList);
		item29.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_36");
		item29.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_36_ITEM");
		item29.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_36_RANGE");
		item29.elemName = "ExtCardOutput1";
		items.add(item29);
		
		
		ParamItem item30 = new ParamItem(data.getExtCardOutput2(), outputList);
		item30.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_37");
		item30.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_37_ITEM");
		item30.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_37_RANGE");
		item30.elemName = "ExtCardOutput2";
		items.add(item30);
		
		ParamItem item31 = new ParamItem(data.getExtCardOutput3(), outputList);
		item31.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_38");
		item31.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_38_ITEM");
		item31.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_38_RANGE");
		item31.elemName = "ExtCardOutput3";
		items.add(item31);

		ParamItem item32 = new ParamItem(data.getRpmZeroSpeed(), 0, 65535);
		item32.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_47");
		item32.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_47_ITEM");
		item32.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_47_RANGE");
		item32.elemName = "RpmZeroSpeed";
		items.add(item32);
		
		ParamItem item33 = new ParamItem(data.getMaxFreqResSwitch(), 0.0, 599.0, 100);
		item33.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_48");
		item33.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_48_ITEM");
		item33.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_48_RANGE");
		item33.elemName = "MaxFreqResSwitch";
		items.add(item33);
		
		// Uses factor 1000 with a 0.0 to 65.0 range, matching the earlier time rows rather than
		// the frequency rows on either side of it.
		ParamItem item34 = new ParamItem(data.getMaxFreqSwitchDelay(), 0.0, 65.0, 1000);
		item34.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_49");
		item34.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_49_ITEM");
		item34.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_49_RANGE");
		item34.elemName = "MaxFreqSwitchDelay";
		items.add(item34);
		
		ParamItem item35 = new ParamItem(data.getBrakeFreq(), 0.0, 599.0, 100);
		item35.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_58");
		item35.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_58_ITEM");
		item35.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_58_RANGE");
		item35.elemName = "BrakeFreq";
		items.add(item35);
		
		ParamItem item36 = new ParamItem(data.getMutliFuncInputSel(), 0, 65535);
		item36.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_74");
		item36.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_74_ITEM");
		item36.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_74_RANGE");
		item36.elemName = "MutliFuncInputSel";
		items.add(item36);

		ParamItem item37 = new ParamItem(data.getMutliFuncOutputSel(), 0, 65535);
		item37.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_75");
		item37.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_75_ITEM");
		item37.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_75_RANGE");
		item37.elemName = "MutliFuncOutputSel";
		items.add(item37);
		
		ParamItem item38 = new ParamItem(data.getTerminalCount(), 0, 1);
		item38.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_81");
		item38.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_81_ITEM");
		item38.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_81_RANGE");
		item38.elemName = "TerminalCount";
		items.add(item38);
		
		// Three allowed values, 0 to 2.
		ParamItem item39 = new ParamItem(data.getFreqStopMode(), 0, 2);
		item39.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_82");
		item39.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_82_ITEM");
		item39.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_82_RANGE");
		item39.elemName = "FreqStopMode";
		items.add(item39);
		
		ParamItem item40 = new ParamItem(data.getFreqStopSet(), 0.0, 599.0, 100);
		item40.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_83");
		item40.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_83_ITEM");
		item40.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P2_83_RANGE");
		item40.elemName = "FreqStopSet";
		items.add(item40);
		
		// Appended after the fortieth real row (P2_83 at position 39), so the padding entries
		// requested with a count of 10 always follow every parameter row. Any row added after this
		// call would land behind them.
		items.addAll(ParamItem.createEmptyItems(10));

		// Called last, once the list is complete, so the second table receives every row and the
		// padding together.
		paramTable2.setItems(items);
	}

	/*
	 * Builds the rows of a drive parameter table from one AdcGs20AnalogData snapshot. Each row is a
	 * ParamItem created from a getter's current value plus numeric arguments. It then gets a label,
	 * item text and range text from the "apps/uilabels/AdcGs20Config" resource bundle, and a paramName
	 * string. Rows are gathered in a local Vector in display order, then extra items are appended, and
	 * the whole list goes to the second table in one setItems call at the end. The first table only
	 * receives a single TableSpan, and the two tables share no other state here.
	 */


	// Fill the tables with the GS20 analog I/O parameters (group P3)
	public static void addAnalogRows(ParamTable driveConfig1, TableRowModel driveConfig2,
	                                       AdcGs20AnalogData gs20Analogs) {
		// Collects every row in insertion order. The table does not see this Vector until the
		// final setItems call, so if anything throws part way through, driveConfig2 keeps whatever
		// items it had before. The Object element type lets addAll take the result of
		// ParamItem.extraItems alongside the ParamItem rows.
		Vector<ParamItem> tableData2 = new Vector<ParamItem>();
		// Loaded once, ahead of the rows, because the same text is the range text of both the
		// P3_07 and P3_08 rows below; changing this key changes both rows.
		String da1 = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "POSNEGBIAS");
		// One variable is reused for every row. Each new ParamItem is added to the Vector before
		// the next assignment, so reassigning it leaves earlier rows intact.
		ParamItem lmParams;
		// Selector rows use the three-argument form: the getter's current value followed by two
		// integer arguments, here 0 and 21. If gs20Analogs is null, this first getter call throws
		// before any row is built or any span is added.
		lmParams = new ParamItem(gs20Analogs.getAI1InputSelect(), 0, 21);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_00");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_00_ITEM");
		// Resource keys follow P3_nn for the label, P3_nn_ITEM for the item text and P3_nn_RANGE
		// for the range text. This first row's range key carries an extra _GS30 part, so a key
		// rename here must match that exact string.
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_00_GS30_RANGE");
		// paramName mirrors the getter name without its "get" prefix: getAI1InputSelect gives
		// "AI1InputSelect". Every row below keeps this pattern, so a new row should as well.
		lmParams.elemName = "AI1InputSelect";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2InputSelect(), 0, 21);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_01");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_01_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_01_RANGE");
		lmParams.elemName = "AI2InputSelect";
		tableData2.add(lmParams);
		// Decimal rows use a four-argument form: the value, two double arguments (here -100.0 and
		// 100.0) and a trailing integer. The trailing integer is 10 for the bias and gain rows up
		// to AO1OutputGain, and 100 for the later decimal rows. Copy it from a row of the same
		// kind when adding one.
		lmParams = new ParamItem(gs20Analogs.getAI1InputBias(), -100.0, 100.0, 10);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_03");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_03_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_03_RANGE");
		lmParams.elemName = "AI1InputBias";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2InputBias(), -100.0, 100.0, 10);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_04");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_04_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_04_RANGE");
		lmParams.elemName = "AI2InputBias";
		tableData2.add(lmParams);
		// The two PosNegBias rows pass integer arguments 0 and 4. Unlike every other row, they
		// take their range text from the shared da1 string instead of a per-parameter key.
		lmParams = new ParamItem(gs20Analogs.getAI1PosNegBias(), 0, 4);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_07");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_07_ITEM");
		lmParams.range = da1;
		lmParams.elemName = "AI1PosNegBias";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PosNegBias(), 0, 4);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_08");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_08_ITEM");
		lmParams.range = da1;
		lmParams.elemName = "AI2PosNegBias";
		tableData2.add(lmParams);
		// The only use of driveConfig1 in this method. The span goes on the first table while rows
		// for the second are still being collected, so its place between the P3_08 and P3_10 rows
		// has no effect on tableData2. If driveConfig1 is null, the method stops here after six
		// rows exist, and driveConfig2 is left untouched.
		driveConfig1.addSpan(new TableSpan(4,3,2,1));
		// Two-state rows such as this one, AIAddition and VrInputSelect pass 0 and 1 as their
		// integer arguments.
		lmParams = new ParamItem(gs20Analogs.getNegFreqReverse(), 0, 1);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_10");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_10_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_10_RANGE");
		lmParams.elemName = "NegFreqReverse";
		tableData2.add(lmParams);
		// The gain rows pass -500.0 and 500.0, five times the span of the bias rows above, with
		// the same trailing 10.
		lmParams = new ParamItem(gs20Analogs.getAI1Gain(), -500.0, 500.0, 10);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_11");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_11_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_11_RANGE");
		lmParams.elemName = "AI1Gain";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2Gain(), -500.0, 500.0, 10);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_12");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_12_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_12_RANGE");
		lmParams.elemName = "AI2Gain";
		tableData2.add(lmParams);
		// Both LpfTime rows and the later AO1FilterTime row pass 0.0 and 20.0 with a trailing 100,
		// so all three time rows share one form.
		lmParams = new ParamItem(gs20Analogs.getAI1LpfTime(), 0.0, 20.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_15");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_15_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_15_RANGE");
		lmParams.elemName = "AI1LpfTime";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2LpfTime(), 0.0, 20.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_16");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_16_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_16_RANGE");
		lmParams.elemName = "AI2LpfTime";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAIAddition(), 0, 1);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_18");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_18_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_18_RANGE");
		lmParams.elemName = "AIAddition";
		tableData2.add(lmParams);
		// AISignalLoss passes 0 and 3, the same pair as AI1TermInput and AICurveCalc further down.
		lmParams = new ParamItem(gs20Analogs.getAISignalLoss(), 0, 3);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_19");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_19_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_19_RANGE");
		lmParams.elemName = "AISignalLoss";
		tableData2.add(lmParams);
		// Only these AO1 output functions are valid
		Integer[] AO1OutputSelects = {0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17,18,19,21,22,23};
		// Arrays.asList returns a fixed-size list backed by the array above, so lookups work but
		// add or remove throws UnsupportedOperationException. The list holds 22 values running
		// from 0 to 23; 11 and 20 are the two numbers in that span that are absent.
		List<Integer> AO1_OUTPUT_SELECT_VALID = Arrays.asList(AO1OutputSelects);
		// This is the only row built from an explicit value list instead of a pair of numbers,
		// because the accepted set has gaps at 11 and 20 that two end values cannot express.
		lmParams = new ParamItem(gs20Analogs.getAO1OutputFunction(),AO1_OUTPUT_SELECT_VALID);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_20");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_20_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_20_RANGE");
		lmParams.elemName = "AO1OutputFunction";
		tableData2.add(lmParams);
		// AO1OutputGain passes 0.0 and 500.0, so unlike AI1Gain and AI2Gain it has no negative
		// side in its arguments.
		lmParams = new ParamItem(gs20Analogs.getAO1OutputGain(), 0.0, 500.0, 10);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_21");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_21_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_21_RANGE");
		lmParams.elemName = "AO1OutputGain";
		tableData2.add(lmParams);
		// AO1ReverseDir passes 0 and 2, the same pair as AI2TermInput and AO1OutputSelect below.
		lmParams = new ParamItem(gs20Analogs.getAO1ReverseDir(), 0, 2);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_22");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_22_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_22_RANGE");
		lmParams.elemName = "AO1ReverseDir";
		tableData2.add(lmParams);
		// AO1OutputBias passes the same -100.0 and 100.0 as the input bias rows, but with a
		// trailing 100 instead of 10.
		lmParams = new ParamItem(gs20Analogs.getAO1OutputBias(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_27");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_27_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_27_RANGE");
		lmParams.elemName = "AO1OutputBias";
		tableData2.add(lmParams);
		// AI1TermInput passes 0 and 3, while AI2TermInput right after it passes 0 and 2. The two
		// terminal rows differ by one in their upper argument.
		lmParams = new ParamItem(gs20Analogs.getAI1TermInput(), 0, 3);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_28");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_28_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_28_RANGE");
		lmParams.elemName = "AI1TermInput";
		tableData2.add(lmParams);
		// The value is read into a local first and passed unchanged, so this row is built exactly
		// as if the getter were called inline.
		int temp5 = gs20Analogs.getAI2TermInput();
		lmParams = new ParamItem(temp5, 0, 2);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_29");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_29_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_29_RANGE");
		lmParams.elemName = "AI2TermInput";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAO1OutputSelect(), 0, 2);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_31");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_31_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_31_RANGE");
		lmParams.elemName = "AO1OutputSelect";
		tableData2.add(lmParams);
		// AO1DcLevel passes 0.0 and 100.0 with a trailing 100, the same form as the AI2 proportion
		// rows further down.
		lmParams = new ParamItem(gs20Analogs.getAO1DcLevel(), 0.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_32");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_32_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_32_RANGE");
		lmParams.elemName = "AO1DcLevel";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAO1FilterTime(), 0.0, 20.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_35");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_35_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_35_RANGE");
		lmParams.elemName = "AO1FilterTime";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getVrInputSelect(), 0, 1);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_39");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_39_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_39_RANGE");
		lmParams.elemName = "VrInputSelect";
		tableData2.add(lmParams);
		// AILevelSource passes 0 and 4. The upper and lower level rows that follow both pass
		// -100.0 and 100.0, so the arguments alone do not keep the upper value above the lower
		// one.
		lmParams = new ParamItem(gs20Analogs.getAILevelSource(), 0, 4);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_44");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_44_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_44_RANGE");
		lmParams.elemName = "AILevelSource";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAIUpperLevel(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_45");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_45_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_45_RANGE");
		lmParams.elemName = "AIUpperLevel";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAILowerLevel(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_46");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_46_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_46_RANGE");
		lmParams.elemName = "AILowerLevel";
		tableData2.add(lmParams);
		// AICurveCalc (0 and 3) comes before the curve point rows. These run in three blocks: AI2
		// points, then AI1 positive points, then AI1 negative points, each point followed by its
		// proportion row.
		lmParams = new ParamItem(gs20Analogs.getAICurveCalc(), 0, 3);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_50");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_50_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_50_RANGE");
		lmParams.elemName = "AICurveCalc";
		tableData2.add(lmParams);
		// AI2 point rows pass 0.0 to 19.99 for the low point, 0.01 to 19.99 for the mid point and
		// 5.01 to 20.0 for the high point. Each is paired with a proportion row passing 0.0 and
		// 100.0. The argument spans overlap, so for example a low of 10.0 and a mid of 5.0 each
		// fit their own row; ordering between points is not expressed here.
		lmParams = new ParamItem(gs20Analogs.getAI2LowPoint(), 0.0, 19.99, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_57");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_57_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_57_RANGE");
		lmParams.elemName = "AI2LowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PropLowPoint(), 0.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_58");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_58_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_58_RANGE");
		lmParams.elemName = "AI2PropLowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2MidPoint(), 0.01, 19.99, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_59");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_59_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_59_RANGE");
		lmParams.elemName = "AI2MidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PropMidPoint(), 0.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_60");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_60_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_60_RANGE");
		lmParams.elemName = "AI2PropMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2HighPoint(), 5.01, 20.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_61");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_61_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_61_RANGE");
		lmParams.elemName = "AI2HighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI2PropHighPoint(), 0.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_62");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_62_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_62_RANGE");
		lmParams.elemName = "AI2PropHighPoint";
		tableData2.add(lmParams);
		// AI1 positive point rows all pass 0.0 and 10.0. Their proportion rows pass -100.0 and
		// 100.0, twice as wide as the 0.0 to 100.0 of the AI2 proportions.
		lmParams = new ParamItem(gs20Analogs.getAI1LowPoint(), 0.0, 10.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_63");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_63_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_63_RANGE");
		lmParams.elemName = "AI1LowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1PropLowPoint(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_64");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_64_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_64_RANGE");
		lmParams.elemName = "AI1PropLowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1MidPoint(), 0.0, 10.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_65");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_65_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_65_RANGE");
		lmParams.elemName = "AI1MidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1PropMidPoint(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_66");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_66_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_66_RANGE");
		lmParams.elemName = "AI1PropMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1HighPoint(), 0.0, 10.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_67");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_67_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_67_RANGE");
		lmParams.elemName = "AI1HighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1PropHighPoint(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_68");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_68_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_68_RANGE");
		lmParams.elemName = "AI1PropHighPoint";
		tableData2.add(lmParams);
		// AI1 negative point rows mirror the positive side: points pass -10.0 and 0.0, and
		// proportions pass -100.0 and 100.0. Because rows follow ascending key numbers (P3_69 to
		// P3_74), this block runs high, mid, low, the reverse of the positive block.
		lmParams = new ParamItem(gs20Analogs.getAI1NegHighPoint(), -10.0, 0.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_69");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_69_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_69_RANGE");
		lmParams.elemName = "AI1NegHighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegPropHighPoint(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_70");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_70_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_70_RANGE");
		lmParams.elemName = "AI1NegPropHighPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegMidPoint(), -10.0, 0.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_71");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_71_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_71_RANGE");
		lmParams.elemName = "AI1NegMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegPropMidPoint(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_72");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_72_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_72_RANGE");
		lmParams.elemName = "AI1NegPropMidPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegLowPoint(), -10.0, 0.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_73");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_73_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_73_RANGE");
		lmParams.elemName = "AI1NegLowPoint";
		tableData2.add(lmParams);
		lmParams = new ParamItem(gs20Analogs.getAI1NegPropLowPoint(), -100.0, 100.0, 100);
		lmParams.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_74");
		lmParams.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_74_ITEM");
		lmParams.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P3_74_RANGE");
		lmParams.elemName = "AI1NegPropLowPoint";
		tableData2.add(lmParams);
		// extra items
		tableData2.addAll(ParamItem.createEmptyItems(10));
		// A single hand-off once the whole list exists. Rows appear in exactly the order they were
		// added above, so moving a block of assignments moves that parameter in the table.
		driveConfig2.setItems(tableData2);
	}

	/*
	 * Reads the thirty-five multi-step speed and buffer values out of an AdcGs20MultiStepSpeedData
	 * object and turns each into a ParamItem for a parameter table. Each item pairs the getter's value
	 * with a numeric range, three text strings fetched from the AdcGs20Config label bundle, and a key
	 * string. The items are collected in a local Vector in a fixed order and topped up with ten
	 * spacers. They are then handed to the TableRowModel in a single setItems call at the end. No state
	 * is kept between calls, so each call builds a fresh list from whatever the data object returns at
	 * that moment.
	 */


    /**
     * Fills table2 from data. data must be non-null: the first getter call dereferences it, and a
     * null throws NullPointerException before any item is built. table2 is touched only by the
     * last statement, so if a resource lookup or constructor throws part way, this method leaves
     * table2 unchanged.
     */
    public static void addMultiStepSpeedRows(ParamTable table, TableRowModel table2, AdcGs20MultiStepSpeedData data) {
        // Items are appended in the order they appear below, and a Vector keeps insertion order,
        // so each parameter's list index is its position in this sequence. For example,
        // StepSpeedFreq1 is index 0, PlcBuffer0 is index 15 and the first spacer is index 35.
        Vector<ParamItem> items = new Vector<ParamItem>();

        // Frequency items use the four-argument constructor with double bounds 0.0 and 599.0 and a
        // fourth argument of 100. All fifteen frequency blocks repeat exactly these arguments, so
        // changing the range for every step means editing each block.
        ParamItem p = new ParamItem(
                data.getStepSpeedFreq1(),
                0.0, 599.0, 100);
        // Each item reads three strings from the same bundle, using the parameter code as the base
        // key plus the suffixes _ITEM and _RANGE for the other two. A new block has to follow the
        // same three-key pattern to get all three texts.
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_00");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_00_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_00_RANGE");
        // The key repeats the getter name without its get prefix, e.g. getStepSpeedFreq1 gives
        // StepSpeedFreq1. All thirty-five keys set in this method are distinct.
        p.elemName = "StepSpeedFreq1";
        items.add(p);

        // Reassigning p creates a new ParamItem each time. The previous object is already stored
        // in items, so the field writes that follow through p never alter an earlier entry.
        p = new ParamItem(
                data.getStepSpeedFreq2(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_01");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_01_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_01_RANGE");
        p.elemName = "StepSpeedFreq2";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq3(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_02");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_02_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_02_RANGE");
        p.elemName = "StepSpeedFreq3";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq4(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_03");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_03_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_03_RANGE");
        p.elemName = "StepSpeedFreq4";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq5(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_04");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_04_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_04_RANGE");
        p.elemName = "StepSpeedFreq5";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq6(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_05");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_05_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_05_RANGE");
        p.elemName = "StepSpeedFreq6";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq7(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_06");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_06_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_06_RANGE");
        p.elemName = "StepSpeedFreq7";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq8(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_07");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_07_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_07_RANGE");
        p.elemName = "StepSpeedFreq8";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq9(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_08");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_08_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_08_RANGE");
        p.elemName = "StepSpeedFreq9";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq10(),
                0.0, 599.0, 100);
        // Label codes run one behind the step number: StepSpeedFreqN reads P4_ followed by N minus
        // 1 as two digits. So StepSpeedFreq10 here reads P4_09, and StepSpeedFreq3 reads P4_02.
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_09");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_09_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_09_RANGE");
        p.elemName = "StepSpeedFreq10";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq11(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_10");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_10_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_10_RANGE");
        p.elemName = "StepSpeedFreq11";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq12(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_11");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_11_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_11_RANGE");
        p.elemName = "StepSpeedFreq12";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq13(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_12");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_12_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_12_RANGE");
        p.elemName = "StepSpeedFreq13";
        items.add(p);

        p = new ParamItem(
                data.getStepSpeedFreq14(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_13");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_13_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_13_RANGE");
        p.elemName = "StepSpeedFreq14";
        items.add(p);

        // This is the last frequency item, StepSpeedFreq15 with code P4_14. Codes P4_15 through
        // P4_49 are not read anywhere in this method, so the next block jumps straight to P4_50.
        p = new ParamItem(
                data.getStepSpeedFreq15(),
                0.0, 599.0, 100);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_14");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_14_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_14_RANGE");
        p.elemName = "StepSpeedFreq15";
        items.add(p);

        // Buffer items switch to the three-argument constructor with integer bounds 0 and 65535
        // and no fourth argument, unlike the frequency items above.
        p = new ParamItem(
                data.getPlcBuffer0(),
                0, 65535);
        // Buffer codes are offset by fifty from the buffer index: PlcBufferN reads P4_ followed by
        // 50 plus N. So PlcBuffer0 reads P4_50 and PlcBuffer19 reads P4_69.
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_50");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_50_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_50_RANGE");
        // Buffer keys start at PlcBuffer0, while frequency keys start at StepSpeedFreq1. Each key
        // therefore matches its getter's suffix rather than its list position.
        p.elemName = "PlcBuffer0";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer1(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_51");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_51_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_51_RANGE");
        p.elemName = "PlcBuffer1";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer2(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_52");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_52_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_52_RANGE");
        p.elemName = "PlcBuffer2";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer3(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_53");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_53_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_53_RANGE");
        p.elemName = "PlcBuffer3";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer4(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_54");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_54_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_54_RANGE");
        p.elemName = "PlcBuffer4";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer5(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_55");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_55_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_55_RANGE");
        p.elemName = "PlcBuffer5";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer6(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_56");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_56_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_56_RANGE");
        p.elemName = "PlcBuffer6";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer7(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_57");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_57_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_57_RANGE");
        p.elemName = "PlcBuffer7";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer8(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_58");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_58_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_58_RANGE");
        p.elemName = "PlcBuffer8";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer9(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_59");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_59_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_59_RANGE");
        p.elemName = "PlcBuffer9";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer10(),
                0, 65535);
        // PlcBuffer10 reads P4_60 by the same rule, 50 plus 10, and sits at list index 25, which
        // is 15 frequency items plus 10.
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_60");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_60_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_60_RANGE");
        p.elemName = "PlcBuffer10";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer11(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_61");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_61_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_61_RANGE");
        p.elemName = "PlcBuffer11";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer12(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_62");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_62_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_62_RANGE");
        p.elemName = "PlcBuffer12";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer13(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_63");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_63_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_63_RANGE");
        p.elemName = "PlcBuffer13";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer14(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_64");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_64_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_64_RANGE");
        p.elemName = "PlcBuffer14";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer15(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_65");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_65_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_65_RANGE");
        p.elemName = "PlcBuffer15";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer16(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_66");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_66_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_66_RANGE");
        p.elemName = "PlcBuffer16";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer17(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_67");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_67_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_67_RANGE");
        p.elemName = "PlcBuffer17";
        items.add(p);

        p = new ParamItem(
                data.getPlcBuffer18(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_68");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_68_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_68_RANGE");
        p.elemName = "PlcBuffer18";
        items.add(p);

        // This is the last buffer item, PlcBuffer19 with code P4_69. It brings the data items to
        // 15 frequency plus 20 buffer, 35 in all, at indices 0 to 34.
        p = new ParamItem(
                data.getPlcBuffer19(),
                0, 65535);
        p.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_69");
        p.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_69_ITEM");
        p.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P4_69_RANGE");
        p.elemName = "PlcBuffer19";
        items.add(p);

        // Ten spacers go after all data items, taking the list from 35 to 45 entries. Because they
        // are appended last, they do not shift the index of any data item.
        items.addAll(ParamItem.createEmptyItems(10));
        // The finished list is passed in one call after every item is built, so table2 never
        // receives a partly filled list from this method. The items reference is not used again
        // here after the call.
        table2.setItems(items);
    }

	/*
	 * Turns one motor's settings and a drive module's current limits into an ordered list of editable
	 * table rows and hands that list to the second table. Each row is a ParamItem built from a motor
	 * getter plus either a list of allowed values or a minimum and maximum, then given label, item and
	 * range text from the AdcGs20Config bundle under a P5_xx key, plus a key string. The module
	 * supplies the default, minimum and maximum rated amps, which serve both as bounds and as the
	 * fallback for a full-load current of zero. After 47 motor rows, ten placeholder rows are appended
	 * and the whole Vector is passed in one call. Nothing is kept between calls; every call builds a
	 * fresh Vector.
	 */


    /**
     * Reads only from motor and module and writes only into paramTable2. A null motor or module,
     * or a null rated-amps getter on the module, throws NullPointerException before any rows reach
     * the table. getRatedAmpsDefault() must be non-null even when every full-load current is set,
     * because the no-load rows always use it as their upper bound.
     */
    public static void addMotorRows(ParamTable paramTable, TableRowModel paramTable2, AdcGs20MotorData motor, AdcGsDriveModule module) {
        // Rows keep their insertion order in this Vector, so the sequence of add calls below
        // decides the order handed to setRows. Moving a block moves its row.
        Vector<ParamItem> rows = new Vector<ParamItem>();

        // Motor control
        List<Integer> autoTuneValues = Arrays.asList(new Integer[]{0, 1, 2, 5, 6, 12, 13});
        // The (value, List) constructor gets the seven allowed codes in place of a min/max pair.
        // The gaps between them (3, 4, 7–11) are left out on purpose by the list literal.
        ParamItem motorAutoTuning = new ParamItem(motor.getMotorAutoTuning(), autoTuneValues);
        // Every row follows the same five steps: label from key P5_xx, item text from P5_xx_ITEM,
        // range text from P5_xx_RANGE, a key string, then add. A new row that skips a step keeps
        // whatever default ParamItem gives that field.
        motorAutoTuning.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_00");
        motorAutoTuning.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_00_ITEM");
        motorAutoTuning.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_00_RANGE");
        // Key strings match the motor getter names with "get" removed, spelled exactly as the
        // getters are, so code that looks rows up by key sees this text verbatim.
        motorAutoTuning.elemName = "MotorAutoTuning";
        rows.add(motorAutoTuning);

        // A zero full-load current falls back to the module's default rated current
        float m1FullLoadAmps = motor.getM1FullLoadAmps();
        // The float is compared with a double literal, so only an exact zero (0.0f or -0.0f) takes
        // the fallback. For example, a stored 0 with a module default of 4.2 shows 4.2, while a
        // stored 0.01 is kept as is.
        if (m1FullLoadAmps == 0.0) {
            m1FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // The (value, double, double, int) form takes the value, min, max and a fourth integer.
        // Here the bounds come from the module, so the allowed full-load range changes with the
        // drive module passed in, not with the motor.
        ParamItem m1Amps = new ParamItem(m1FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        m1Amps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_01");
        m1Amps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_01_ITEM");
        m1Amps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_01_RANGE");
        m1Amps.elemName = "M1FullLoadAmps";
        rows.add(m1Amps);

        // For this and the other 655.35/100 rows, the maximum times the fourth argument is 65535.
        // The 65.535/1000 and 6553.5/10 rows give the same product, matching the 0..65535 bound
        // the plain integer rows use.
        ParamItem m1Power = new ParamItem(motor.getM1RatedPower(), 0.0, 655.35, 100);
        m1Power.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_02");
        m1Power.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_02_ITEM");
        m1Power.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_02_RANGE");
        m1Power.elemName = "M1RatedPower";
        rows.add(m1Power);

        // The (value, int, int) form takes a whole-number range with no fourth argument. All four
        // base-speed rows use the same 334..4560 bounds.
        ParamItem m1BaseSpeed = new ParamItem(motor.getM1BaseSpeed(), 334, 4560);
        m1BaseSpeed.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_03");
        m1BaseSpeed.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_03_ITEM");
        m1BaseSpeed.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_03_RANGE");
        m1BaseSpeed.elemName = "M1BaseSpeed";
        rows.add(m1BaseSpeed);

        // One list instance is shared by the pole rows for M1 through M4. Arrays.asList returns a
        // fixed-size view, so it cannot grow or shrink, and a change to this literal changes all
        // four rows at once.
        List<Integer> polesValues = Arrays.asList(new Integer[]{2, 4, 6, 8, 10, 12, 14, 16, 18, 20});
        ParamItem m1Poles = new ParamItem(motor.getM1NumberOfPoles(), polesValues);
        m1Poles.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_04");
        m1Poles.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_04_ITEM");
        m1Poles.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_04_RANGE");
        m1Poles.elemName = "M1NumberOfPoles";
        rows.add(m1Poles);

        // The no-load bound is the module's default rated amps, not its maximum. A no-load value
        // above the default is therefore out of range even when it is below the full-load maximum.
        ParamItem m1NoLoadAmps = new ParamItem(motor.getM1NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m1NoLoadAmps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_05");
        m1NoLoadAmps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_05_ITEM");
        m1NoLoadAmps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_05_RANGE");
        m1NoLoadAmps.elemName = "M1NoLoadAmps";
        rows.add(m1NoLoadAmps);

        // Stator and rotor resistance use a 0..65.535 range with 1000 as the fourth argument,
        // while the inductances use 0..6553.5 with 10. Each pair still multiplies to 65535.
        ParamItem m1StatorRes = new ParamItem(motor.getM1StatorResistance(), 0.0, 65.535, 1000);
        m1StatorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_06");
        m1StatorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_06_ITEM");
        m1StatorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_06_RANGE");
        m1StatorRes.elemName = "M1StatorResistance";
        rows.add(m1StatorRes);

        ParamItem m1RotorRes = new ParamItem(motor.getM1RotorResistance(), 0.0, 65.535, 1000);
        m1RotorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_07");
        m1RotorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_07_ITEM");
        m1RotorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_07_RANGE");
        m1RotorRes.elemName = "M1RotorResistance";
        rows.add(m1RotorRes);

        ParamItem m1MagnetInductance = new ParamItem(motor.getM1MagnetInductance(), 0.0, 6553.5, 10);
        m1MagnetInductance.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_08");
        m1MagnetInductance.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_08_ITEM");
        m1MagnetInductance.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_08_RANGE");
        m1MagnetInductance.elemName = "M1MagnetInductance";
        rows.add(m1MagnetInductance);

        ParamItem m1StatorInductance = new ParamItem(motor.getM1StatorInductance(), 0.0, 6553.5, 10);
        m1StatorInductance.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_09");
        m1StatorInductance.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_09_ITEM");
        m1StatorInductance.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_09_RANGE");
        m1StatorInductance.elemName = "M1StatorInductance";
        rows.add(m1StatorInductance);

        // Same zero fallback as M1: only an exact zero current is replaced by the module default.
        // Any other stored value, including a negative one, passes through unchanged.
        float m2FullLoadAmps = motor.getM2FullLoadAmps();
        if (m2FullLoadAmps == 0.0) {
            m2FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // M2 has the same module-derived bounds as M1, so both rows move together when the module
        // changes.
        ParamItem m2Amps = new ParamItem(m2FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        // The M2 block reuses the M1 layout but its label keys start at P5_13. The bundle keys
        // follow the P5 numbering, not a running row count.
        m2Amps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_13");
        m2Amps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_13_ITEM");
        m2Amps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_13_RANGE");
        m2Amps.elemName = "M2FullLoadAmps";
        rows.add(m2Amps);

        ParamItem m2Power = new ParamItem(motor.getM2RatedPower(), 0.0, 655.35, 100);
        m2Power.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_14");
        m2Power.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_14_ITEM");
        m2Power.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_14_RANGE");
        m2Power.elemName = "M2RatedPower";
        rows.add(m2Power);

        ParamItem m2BaseSpeed = new ParamItem(motor.getM2BaseSpeed(), 334, 4560);
        m2BaseSpeed.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_15");
        m2BaseSpeed.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_15_ITEM");
        m2BaseSpeed.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_15_RANGE");
        m2BaseSpeed.elemName = "M2BaseSpeed";
        rows.add(m2BaseSpeed);

        // Reuses polesValues from the M1 row; see the note there on the shared list.
        ParamItem m2Poles = new ParamItem(motor.getM2NumberOfPoles(), polesValues);
        m2Poles.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_16");
        m2Poles.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_16_ITEM");
        m2Poles.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_16_RANGE");
        m2Poles.elemName = "M2NumberOfPoles";
        rows.add(m2Poles);

        // As with M1, the upper bound is the module default rated amps.
        ParamItem m2NoLoadAmps = new ParamItem(motor.getM2NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m2NoLoadAmps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_17");
        m2NoLoadAmps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_17_ITEM");
        m2NoLoadAmps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_17_RANGE");
        m2NoLoadAmps.elemName = "M2NoLoadAmps";
        rows.add(m2NoLoadAmps);

        ParamItem m2StatorRes = new ParamItem(motor.getM2StatorResistance(), 0.0, 65.535, 1000);
        m2StatorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_18");
        m2StatorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_18_ITEM");
        m2StatorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_18_RANGE");
        m2StatorRes.elemName = "M2StatorResistance";
        rows.add(m2StatorRes);

        ParamItem m2RotorRes = new ParamItem(motor.getM2RotorResistance(), 0.0, 65.535, 1000);
        m2RotorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_19");
        m2RotorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_19_ITEM");
        m2RotorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_19_RANGE");
        m2RotorRes.elemName = "M2RotorResistance";
        rows.add(m2RotorRes);

        ParamItem m2MagnetInductance = new ParamItem(motor.getM2MagnetInductance(), 0.0, 6553.5, 10);
        m2MagnetInductance.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_20");
        m2MagnetInductance.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_20_ITEM");
        m2MagnetInductance.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_20_RANGE");
        m2MagnetInductance.elemName = "M2MagnetInductance";
        rows.add(m2MagnetInductance);

        ParamItem m2StatorInductance = new ParamItem(motor.getM2StatorInductance(), 0.0, 6553.5, 10);
        m2StatorInductance.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_21");
        m2StatorInductance.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_21_ITEM");
        m2StatorInductance.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_21_RANGE");
        m2StatorInductance.elemName = "M2StatorInductance";
        rows.add(m2StatorInductance);

        // An integer range of 1..4 with no value list, so any whole number in that span is offered
        // rather than a fixed set of codes.
        ParamItem motorSelection = new ParamItem(motor.getMotorSelection(), 1, 4);
        motorSelection.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_22");
        motorSelection.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_22_ITEM");
        motorSelection.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_22_RANGE");
        motorSelection.elemName = "MotorSelection";
        rows.add(motorSelection);

        // Upper bound 599.0 with fourth argument 100. Unlike the 655.35 rows, this maximum does
        // not produce 65535 when multiplied.
        ParamItem motorFreqConnection = new ParamItem(motor.getMotorFreqConnection(), 0.0, 599.0, 100);
        motorFreqConnection.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_23");
        motorFreqConnection.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_23_ITEM");
        motorFreqConnection.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_23_RANGE");
        motorFreqConnection.elemName = "MotorFreqConnection";
        rows.add(motorFreqConnection);

        // A two-state setting expressed as an integer range 0..1 rather than a value list.
        ParamItem motorConnSwitch = new ParamItem(motor.getMotorConnectionSwitch(), 0, 1);
        motorConnSwitch.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_24");
        motorConnSwitch.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_24_ITEM");
        motorConnSwitch.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_24_RANGE");
        motorConnSwitch.elemName = "MotorConnectionSwitch";
        rows.add(motorConnSwitch);

        // A 0..60.0 range with 1000 as the fourth argument, the same factor used by the resistance
        // rows.
        ParamItem switchDelayTime = new ParamItem(motor.getSwitchDelayTime(), 0.0, 60.0, 1000);
        switchDelayTime.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_25");
        switchDelayTime.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_25_ITEM");
        switchDelayTime.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_25_RANGE");
        switchDelayTime.elemName = "SwitchDelayTime";
        rows.add(switchDelayTime);

        // The label key jumps from P5_25 to P5_31 here. Operation time minutes and days are the
        // next rows in the Vector, directly after the switch delay.
        ParamItem operationTimeMin = new ParamItem(motor.getOperationTimeMin(), 0, 1439);
        operationTimeMin.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_31");
        operationTimeMin.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_31_ITEM");
        operationTimeMin.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_31_RANGE");
        operationTimeMin.elemName = "OperationTimeMin";
        rows.add(operationTimeMin);

        // Days use the full 0..65535 integer range, unlike the minutes row just above.
        ParamItem operationTimeDay = new ParamItem(motor.getOperationTimeDay(), 0, 65535);
        operationTimeDay.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_32");
        operationTimeDay.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_32_ITEM");
        operationTimeDay.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_32_RANGE");
        operationTimeDay.elemName = "OperationTimeDay";
        rows.add(operationTimeDay);

        // Permanent magnet motor
        ParamItem pmSelect = new ParamItem(motor.getMotorPermMagnetSelect(), 0, 2);
        // Integer range 0..2 for the permanent-magnet selection that opens this block of ten rows.
        pmSelect.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_33");
        pmSelect.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_33_ITEM");
        pmSelect.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_33_RANGE");
        pmSelect.elemName = "MotorPermMagnetSelect";
        rows.add(pmSelect);

        float pmFullLoad = motor.getPermMagnetFullLoad();
        // Same exact-zero fallback to the module default as the M1 through M4 full-load rows.
        if (pmFullLoad == 0.0) {
            pmFullLoad = module.getRatedAmpsDefault().floatValue();
        }
        // Unlike the M1 through M4 full-load rows, the minimum here is 0.0 rather than the
        // module's minimum rated amps. Only the maximum comes from the module.
        ParamItem pmFullLoadItem = new ParamItem(pmFullLoad, 0.0, module.getMaxRatedAmps().floatValue(), 100);
        pmFullLoadItem.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_34");
        pmFullLoadItem.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_34_ITEM");
        pmFullLoadItem.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_34_RANGE");
        pmFullLoadItem.elemName = "PermMagnetFullLoad";
        rows.add(pmFullLoadItem);

        ParamItem pmPower = new ParamItem(motor.getPermMagnetRatedPower(), 0.0, 655.35, 100);
        pmPower.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_35");
        pmPower.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_35_ITEM");
        pmPower.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_35_RANGE");
        pmPower.elemName = "PermMagnetRatedPower";
        rows.add(pmPower);

        // Rated speed here uses 0..65535, not the 334..4560 range of the M1 through M4 base-speed
        // rows.
        ParamItem pmRatedSpeed = new ParamItem(motor.getPermMagnetRatedSpeed(), 0, 65535);
        pmRatedSpeed.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_36");
        pmRatedSpeed.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_36_ITEM");
        pmRatedSpeed.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_36_RANGE");
        pmRatedSpeed.elemName = "PermMagnetRatedSpeed";
        rows.add(pmRatedSpeed);

        // Permanent-magnet poles use a plain 0..65535 range instead of the shared polesValues
        // list, so odd counts are not excluded here.
        ParamItem pmPoles = new ParamItem(motor.getPermMagnetNumberofPoles(), 0, 65535);
        pmPoles.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_37");
        pmPoles.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_37_ITEM");
        pmPoles.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_37_RANGE");
        // Spelled "Numberof" with a lower-case o, matching getPermMagnetNumberofPoles; the key is
        // used exactly as written.
        pmPoles.elemName = "PermMagnetNumberofPoles";
        rows.add(pmPoles);

        ParamItem pmStatorRes = new ParamItem(motor.getPermMagnetStatorResistance(), 0.0, 65.535, 1000);
        // The label key moves from P5_37 to P5_39, so no row carries P5_38.
        pmStatorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_39");
        pmStatorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_39_ITEM");
        pmStatorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_39_RANGE");
        pmStatorRes.elemName = "PermMagnetStatorResistance";
        rows.add(pmStatorRes);

        // Ld, Lq and the offset row below all share the 0..655.35 range with factor 100.
        ParamItem pmSyncLd = new ParamItem(motor.getPermMagnetSyncLd(), 0.0, 655.35, 100);
        pmSyncLd.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_40");
        pmSyncLd.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_40_ITEM");
        pmSyncLd.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_40_RANGE");
        pmSyncLd.elemName = "PermMagnetSyncLd";
        rows.add(pmSyncLd);

        ParamItem pmSyncLq = new ParamItem(motor.getPermMagnetSyncLq(), 0.0, 655.35, 100);
        pmSyncLq.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_41");
        pmSyncLq.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_41_ITEM");
        pmSyncLq.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_41_RANGE");
        pmSyncLq.elemName = "PermMagnetSyncLq";
        rows.add(pmSyncLq);

        ParamItem pmPgOffset = new ParamItem(motor.getPgOffsetPermMotor(), 0.0, 655.35, 100);
        pmPgOffset.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_42");
        pmPgOffset.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_42_ITEM");
        pmPgOffset.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_42_RANGE");
        pmPgOffset.elemName = "PgOffsetPermMotor";
        rows.add(pmPgOffset);

        // Integer range 0..65535, the last row of the permanent-magnet block. The next label key
        // jumps to P5_64.
        ParamItem pmKe = new ParamItem(motor.getPermMagnetSyncKe(), 0, 65535);
        pmKe.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_43");
        pmKe.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_43_ITEM");
        pmKe.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_43_RANGE");
        pmKe.elemName = "PermMagnetSyncKe";
        rows.add(pmKe);

        // M3
        float m3FullLoadAmps = motor.getM3FullLoadAmps();
        // M3 repeats the exact-zero fallback. Its block has only six rows, ending at stator
        // resistance, with no rotor resistance or inductance rows.
        if (m3FullLoadAmps == 0.0) {
            m3FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // Same module-derived min and max as the M1 and M2 full-load rows.
        ParamItem m3Amps = new ParamItem(m3FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        m3Amps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_64");
        m3Amps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_64_ITEM");
        m3Amps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_64_RANGE");
        m3Amps.elemName = "M3FullLoadAmps";
        rows.add(m3Amps);

        ParamItem m3Power = new ParamItem(motor.getM3RatedPower(), 0.0, 655.35, 100);
        m3Power.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_65");
        m3Power.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_65_ITEM");
        m3Power.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_65_RANGE");
        m3Power.elemName = "M3RatedPower";
        rows.add(m3Power);

        ParamItem m3BaseSpeed = new ParamItem(motor.getM3BaseSpeed(), 334, 4560);
        m3BaseSpeed.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_66");
        m3BaseSpeed.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_66_ITEM");
        m3BaseSpeed.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_66_RANGE");
        m3BaseSpeed.elemName = "M3BaseSpeed";
        rows.add(m3BaseSpeed);

        // Third user of the shared polesValues list.
        ParamItem m3Poles = new ParamItem(motor.getM3NumberOfPoles(), polesValues);
        m3Poles.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_67");
        m3Poles.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_67_ITEM");
        m3Poles.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_67_RANGE");
        m3Poles.elemName = "M3NumberOfPoles";
        rows.add(m3Poles);

        // As for M1 and M2, the no-load upper bound is the module default rated amps.
        ParamItem m3NoLoadAmps = new ParamItem(motor.getM3NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m3NoLoadAmps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_68");
        m3NoLoadAmps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_68_ITEM");
        m3NoLoadAmps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_68_RANGE");
        m3NoLoadAmps.elemName = "M3NoLoadAmps";
        rows.add(m3NoLoadAmps);

        // Last M3 row. The next row added is M4's full-load current at P5_70.
        ParamItem m3StatorRes = new ParamItem(motor.getM3StatorResistance(), 0.0, 65.535, 1000);
        m3StatorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_69");
        m3StatorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_69_ITEM");
        m3StatorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_69_RANGE");
        m3StatorRes.elemName = "M3StatorResistance";
        rows.add(m3StatorRes);

        // M4
        float m4FullLoadAmps = motor.getM4FullLoadAmps();
        // Only an exact zero is replaced by the module default, as in the other full-load rows.
        if (m4FullLoadAmps == 0.0) {
            m4FullLoadAmps = module.getRatedAmpsDefault().floatValue();
        }
        // M4 mirrors the six-row M3 layout, with label keys P5_70 through P5_75 in order.
        ParamItem m4Amps = new ParamItem(m4FullLoadAmps, module.getMinRatedAmps().floatValue(), module.getMaxRatedAmps().floatValue(), 100);
        m4Amps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_70");
        m4Amps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_70_ITEM");
        m4Amps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_70_RANGE");
        m4Amps.elemName = "M4FullLoadAmps";
        rows.add(m4Amps);

        ParamItem m4Power = new ParamItem(motor.getM4RatedPower(), 0.0, 655.35, 100);
        m4Power.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_71");
        m4Power.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_71_ITEM");
        m4Power.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_71_RANGE");
        m4Power.elemName = "M4RatedPower";
        rows.add(m4Power);

        ParamItem m4BaseSpeed = new ParamItem(motor.getM4BaseSpeed(), 334, 4560);
        m4BaseSpeed.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_72");
        m4BaseSpeed.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_72_ITEM");
        m4BaseSpeed.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_72_RANGE");
        m4BaseSpeed.elemName = "M4BaseSpeed";
        rows.add(m4BaseSpeed);

        // Fourth and last user of the shared polesValues list.
        ParamItem m4Poles = new ParamItem(motor.getM4NumberOfPoles(), polesValues);
        m4Poles.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_73");
        m4Poles.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_73_ITEM");
        m4Poles.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_73_RANGE");
        m4Poles.elemName = "M4NumberOfPoles";
        rows.add(m4Poles);

        // No-load upper bound is the module default rated amps, as in the other motor blocks.
        ParamItem m4NoLoadAmps = new ParamItem(motor.getM4NoLoadAmps(), 0.0, module.getRatedAmpsDefault().floatValue(), 100);
        m4NoLoadAmps.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_74");
        m4NoLoadAmps.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_74_ITEM");
        m4NoLoadAmps.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_74_RANGE");
        m4NoLoadAmps.elemName = "M4NoLoadAmps";
        rows.add(m4NoLoadAmps);

        // Last real row: 47 motor rows are in the Vector at this point.
        ParamItem m4StatorRes = new ParamItem(motor.getM4StatorResistance(), 0.0, 65.535, 1000);
        m4StatorRes.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_75");
        m4StatorRes.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_75_ITEM");
        m4StatorRes.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P5_75_RANGE");
        m4StatorRes.elemName = "M4StatorResistance";
        rows.add(m4StatorRes);

        // Append placeholder rows
        rows.addAll(ParamItem.createEmptyItems(10));

        // The ten placeholders from createPlaceholders(10) follow the 47 real rows, so the Vector
        // passed here holds 57 items. No row is added after this call, and the same Vector
        // instance is handed over.
        paramTable2.setItems(rows);
    }

	/*
	 * Builds the rows of a GS20 drive protection parameter table and passes them to the given
	 * TableRowModel in a single call. Each row is a ParamItem that starts from one getter of
	 * AdcGs20ProtectionData and is given a lower and upper limit. It then gets a label, item text and
	 * range text looked up in the "apps/uilabels/AdcGs20Config" resource bundle, plus a property name.
	 * The drive module supplies only the nameplate voltage, which sets the limits of the first two
	 * rows and picks which range text they show. Rows are appended in a fixed order, ten blank rows
	 * follow them, and the finished list is set on the table last.
	 */

    // Fills the protection parameter rows for the GS20 drive, with voltage ranges chosen from the nameplate voltage.
    public static void addProtectionRows( ParamTable m_table, TableRowModel table, AdcGs20ProtectionData data, AdcGsDriveModule model )
    {
        // Reassigned for every row. The Vector already holds each earlier item, so reassigning
        // loses nothing. Fields set on this variable after items.add still change the item that
        // was just added, until the next constructor call points it at a new row.
        ParamItem       paramItem;
        // Collects rows in display order: the order of the add calls below is the order the table
        // receives. The blank rows are appended at the very end.
        Vector items = new Vector();

        ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "FAULT_RECORD" );
        // Read once and used in two ways: first to choose the numeric limits, then again, per
        // voltage row, to choose the range text key. The two checks are not the same. The limit
        // branch tests only for 460, while the range text tests 230 and 460 separately.
        int       nameplateVoltage = model.getNameplateVoltage();
        // These three doubles are declared without values. Both branches of the if below assign
        // all of them, which satisfies Java's definite-assignment rule before their first use.
        double    minValue;
        double    maxValue;
        double    overVoltMax;

        // Any voltage other than 460 takes the else branch and gets the lower limits, and that
        // includes 230. For example, a nameplate of 230 gives LowVoltageLevel 150.0 to 220.0 and
        // OverVoltStall 0.0 to 390.0. A nameplate of 460 gives 300.0 to 440.0 and 0.0 to 900.0.
        if( nameplateVoltage==460 )
        {
            // minValue and maxValue bound only the LowVoltageLevel row. overVoltMax is only the
            // upper limit of the OverVoltStall row, whose lower limit stays at 0.0 for every
            // voltage.
            minValue    = 300.0;
            maxValue    = 440.0;
            overVoltMax = 900.0;
        }
        else
        {
            minValue    = 150.0;
            maxValue    = 220.0;
            overVoltMax = 390.0;
        }

        // The four-argument constructor takes double limits followed by an integer. This method
        // uses it for every row with double limits, and the three-argument form for rows with
        // whole-number bounds such as selectors.
        paramItem = new ParamItem( data.getLowVoltageLevel(), minValue, maxValue, 10 );
        // Every row reads its three texts from the same bundle. The keys follow one pattern: the
        // parameter key for the label, the key plus "_ITEM" for the item text, and the key plus
        // "_RANGE" for the range text.
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00_ITEM" );
        // rangeText is assigned here only when the nameplate is exactly 230 or 460. For any other
        // value this method leaves the field untouched, even though the limits above still come
        // from the non-460 branch.
        if( nameplateVoltage==230 )
        {
            // The 230 key has no voltage suffix, while the 460 key inserts "_460" before "_RANGE".
            // The OverVoltStall row below uses the same naming.
            paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00_RANGE" );
        }
        else if( nameplateVoltage==460 )
        {
            paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_00_460_RANGE" );
        }
        // The property name matches the getter the value came from, minus its "get" prefix; for
        // example, getLowVoltageLevel pairs with "LowVoltageLevel". Every row in this method keeps
        // that pairing, so renaming one side without the other breaks the pattern.
        paramItem.elemName = "LowVoltageLevel";
        items.add( paramItem );

        // The lower bound is fixed at 0.0, and only the upper bound follows the nameplate through
        // overVoltMax. Its range text is chosen with the same 230/460 test as the row above.
        paramItem = new ParamItem( data.getOverVoltStall(), 0.0, overVoltMax, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01_ITEM" );
        if( nameplateVoltage==230 )
        {
            paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01_RANGE" );
        }
        else if( nameplateVoltage==460 )
        {
            paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_01_460_RANGE" );
        }
        paramItem.elemName = "OverVoltStall";
        items.add( paramItem );

        // From here on the voltage no longer matters. Every remaining row has fixed limits and a
        // single range text key. Selector rows like this one use the three-argument constructor
        // with integer bounds, here 0 and 2.
        paramItem = new ParamItem( data.getOverVoltStallSel(), 0, 2 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_02" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_02_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_02_RANGE" );
        paramItem.elemName = "OverVoltStallSel";
        items.add( paramItem );

        // The acceleration and operation stall rows share the same bounds, 0 and 200. They differ
        // only in getter, keys and property name.
        paramItem = new ParamItem( data.getOverCurrentStallAccel(), 0, 200 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_03" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_03_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_03_RANGE" );
        paramItem.elemName = "OverCurrentStallAccel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getOverCurrentStallOper(), 0, 200 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_04" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_04_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_04_RANGE" );
        paramItem.elemName = "OverCurrentStallOper";
        items.add( paramItem );

        paramItem = new ParamItem( data.getAccelDecelTimeStall(), 0, 5 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_05" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_05_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_05_RANGE" );
        paramItem.elemName = "AccelDecelTimeStall";
        items.add( paramItem );

        // The M2 rows at P6_09 to P6_11 repeat this group's limits exactly: select 0 to 4, level
        // 10 to 250, and time 0.1 to 60.0 with 10. Changing one motor's limits without the other's
        // makes the two sets differ.
        paramItem = new ParamItem( data.getM1OverTorqueSelect(), 0, 4 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_06" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_06_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_06_RANGE" );
        paramItem.elemName = "M1OverTorqueSelect";
        items.add( paramItem );

        // This is the only row in the torque group whose lower bound is not zero; it starts at 10.
        paramItem = new ParamItem( data.getM1OverTorqueLevel(), 10, 250 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_07" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_07_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_07_RANGE" );
        paramItem.elemName = "M1OverTorqueLevel";
        items.add( paramItem );

        // Time rows start at 0.1 rather than 0.0, so zero lies below the lower bound given here.
        paramItem = new ParamItem( data.getM1OverTorqueTime(), 0.1, 60.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_08" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_08_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_08_RANGE" );
        paramItem.elemName = "M1OverTorqueTime";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2OverTorqueSelect(), 0, 4 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_09" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_09_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_09_RANGE" );
        paramItem.elemName = "M2OverTorqueSelect";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2OverTorqueLevel(), 10, 250 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_10" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_10_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_10_RANGE" );
        paramItem.elemName = "M2OverTorqueLevel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2OverTorqueTime(), 0.1, 60.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_11" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_11_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_11_RANGE" );
        paramItem.elemName = "M2OverTorqueTime";
        items.add( paramItem );

        paramItem = new ParamItem( data.getCurrentLimit(), 0, 250 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_12" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_12_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_12_RANGE" );
        paramItem.elemName = "CurrentLimit";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM1ThermRelaySelect1(), 0, 2 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_13" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_13_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_13_RANGE" );
        paramItem.elemName = "M1ThermRelaySelect1";
        items.add( paramItem );

        // Thermal relay time rows use 30.0 to 600.0 for both motors. The matching M2 row is P6_28
        // further down, not next to this one.
        paramItem = new ParamItem( data.getM1ThermRelayTime1(), 30.0, 600.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_14" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_14_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_14_RANGE" );
        paramItem.elemName = "M1ThermRelayTime1";
        items.add( paramItem );

        // The temperature level row allows 0.0 to 110.0 with 10 as the last argument, the same
        // pairing the voltage rows use.
        paramItem = new ParamItem( data.getTempOverheatLevel(), 0.0, 110.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_15" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_15_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_15_RANGE" );
        paramItem.elemName = "TempOverheatLevel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getStallPrevLimit(), 0, 100 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_16" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_16_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_16_RANGE" );
        paramItem.elemName = "StallPrevLimit";
        items.add( paramItem );

        // The four fault output rows use 0 to 65535, the largest value an unsigned 16-bit integer
        // can hold. All four share these bounds.
        paramItem = new ParamItem( data.getFaultOutput1(), 0, 65535 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_23" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_23_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_23_RANGE" );
        paramItem.elemName = "FaultOutput1";
        items.add( paramItem );

        paramItem = new ParamItem( data.getFaultOutput2(), 0, 65535 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_24" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_24_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_24_RANGE" );
        paramItem.elemName = "FaultOutput2";
        items.add( paramItem );

        paramItem = new ParamItem( data.getFaultOutput3(), 0, 65535 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_25" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_25_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_25_RANGE" );
        paramItem.elemName = "FaultOutput3";
        items.add( paramItem );

        paramItem = new ParamItem( data.getFaultOutput4(), 0, 65535 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_26" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_26_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_26_RANGE" );
        paramItem.elemName = "FaultOutput4";
        items.add( paramItem );

        // The M2 thermal selector repeats the M1 selector's 0 to 2 bounds, and the time row after
        // it repeats M1's 30.0 to 600.0.
        paramItem = new ParamItem( data.getM2ThermRelaySelect2(), 0, 2 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_27" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_27_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_27_RANGE" );
        paramItem.elemName = "M2ThermRelaySelect2";
        items.add( paramItem );

        paramItem = new ParamItem( data.getM2ThermRelayTime2(), 30.0, 600.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_28" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_28_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_28_RANGE" );
        paramItem.elemName = "M2ThermRelayTime2";
        items.add( paramItem );

        paramItem = new ParamItem( data.getPtcDetectSelect(), 0, 3 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_29" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_29_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_29_RANGE" );
        paramItem.elemName = "PtcDetectSelect";
        items.add( paramItem );

        paramItem = new ParamItem( data.getPtcDetectLevel(), 0.0, 100.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_30" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_30_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_30_RANGE" );
        paramItem.elemName = "PtcDetectLevel";
        items.add( paramItem );

        // Two-state rows such as this one use the three-argument constructor with bounds 0 and 1.
        paramItem = new ParamItem( data.getStoLatchSelect(), 0, 1 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_44" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_44_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_44_RANGE" );
        paramItem.elemName = "StoLatchSelect";
        items.add( paramItem );

        // Row order comes from the order of the add calls, not from the key numbers. The keys
        // continue from P6_44 to P6_45 here.
        paramItem = new ParamItem( data.getOphl() , 0, 3 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_45" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_45_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_45_RANGE" );
        paramItem.elemName ="Ophl";
        items.add( paramItem);

        // Here the maximum times the last argument is 65535 (65.535 × 1000). GffCurrentLevel
        // (6553.5 × 10) and GffFilterTime (655.35 × 100) give the same product. Editing just one
        // of the two numbers breaks that product.
        paramItem = new ParamItem( data.getOphlDetectTime() , 0.0, 65.535, 1000 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_46" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_46_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_46_RANGE" );
        paramItem.elemName ="OphlDetectTime";
        items.add( paramItem);

        // Unlike the detect time row above, this row pairs a 100.0 maximum with 100 as the last
        // argument, giving a product of 10000.
        paramItem = new ParamItem( data.getOphlCurrentLevel() , 0.0, 100.0, 100 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_47" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_47_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_47_RANGE" );
        paramItem.elemName ="OphlCurrentLevel";
        items.add( paramItem);

        // Uses the same bounds and last argument as OphlDetectTime, so the 65535 product holds
        // here too.
        paramItem = new ParamItem( data.getDcBrakeTimePl() , 0.0, 65.535, 1000 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_48" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_48_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_48_RANGE" );
        paramItem.elemName ="DcBrakeTimePl";
        items.add( paramItem);

        paramItem = new ParamItem( data.getLuxAutoReset() , 0, 1 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_49" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_49_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_49_RANGE" );
        paramItem.elemName ="LuxAutoReset";
        items.add( paramItem);

        paramItem = new ParamItem( data.getIphlDetect() , 0, 1 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_53" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_53_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_53_RANGE" );
        paramItem.elemName ="IphlDetect";
        items.add( paramItem);

        paramItem = new ParamItem( data.getDeratingProtect(), 0, 2 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_55" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_55_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_55_RANGE" );
        paramItem.elemName ="DeratingProtect";
        items.add( paramItem);

        // Both Pt100 voltage rows use 0.0 to 10.0 with 1000 as the last argument; P6_57 below
        // repeats it exactly.
        paramItem = new ParamItem( data.getPt100VoltLevel1(), 0.0, 10.0, 1000 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_56" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_56_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_56_RANGE" );
        paramItem.elemName = "Pt100VoltLevel1";
        items.add( paramItem );


        paramItem = new ParamItem( data.getPt100VoltLevel2(), 0.0, 10.0, 1000 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_57" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_57_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_57_RANGE" );
        paramItem.elemName = "Pt100VoltLevel2";
        items.add( paramItem );

        // The frequency row allows 0.0 to 599.0 with 100 as the last argument, a product of 59900.
        paramItem = new ParamItem( data.getPt100Level1Freq(), 0.0, 599.0, 100 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_58" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_58_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_58_RANGE" );
        paramItem.elemName = "Pt100Level1Freq";
        items.add( paramItem );

        // This row uses the three-argument constructor with integer bounds, 0 to 6000, although
        // the Pt100 rows around it use the double form.
        paramItem = new ParamItem( data.getPt100Act1FreqDelay(), 0, 6000 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_59" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_59_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_59_RANGE" );
        paramItem.elemName = "Pt100Act1FreqDelay";
        items.add( paramItem );

        // 6553.5 × 10 gives 65535, matching the detect and brake time rows above.
        paramItem = new ParamItem( data.getGffCurrentLevel(), 0.0, 6553.5, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_60" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_60_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_60_RANGE" );
        paramItem.elemName = "GffCurrentLevel";
        items.add( paramItem );

        // 655.35 × 100 gives 65535 as well. The maximum and the last argument were chosen
        // together, so change them as a pair.
        paramItem = new ParamItem( data.getGffFilterTime(), 0.0, 655.35, 100 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_61" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_61_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_61_RANGE" );
        paramItem.elemName = "GffFilterTime";
        items.add( paramItem );

        // Both low-current rows use the double form, with a maximum of 100.0 and last argument 10
        // here, and 360.0 with 100 for the time row below.
        paramItem = new ParamItem( data.getLowCurrentLevel(), 0.0, 100.0, 10 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_71" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_71_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_71_RANGE" );
        paramItem.elemName = "LowCurrentLevel";
        items.add( paramItem );

        paramItem = new ParamItem( data.getLowCurrentTime(), 0.0, 360.0, 100 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_72" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_72_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_72_RANGE" );
        paramItem.elemName = "LowCurrentTime";
        items.add( paramItem );

        // This is the last data row. A new parameter row belongs before the addAll below, so that
        // it stays above the blank rows.
        paramItem = new ParamItem( data.getLowCurrentAction(), 0, 3 );
        paramItem.name = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_73" );
        paramItem.item = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_73_ITEM" );
        paramItem.range = ResourceLoader.getString( "apps/uilabels/AdcGs20Config", "P6_73_RANGE" );
        paramItem.elemName = "LowCurrentAction";
        items.add( paramItem );


        // Appends ten blank rows built by ParamItem after every data row. Changing the count
        // changes only how many empty rows trail the list.
        items.addAll( ParamItem.createEmptyItems( 10 ) );
        // Called once, after the list is complete, so the table receives every data row followed
        // by the blank rows in one step.
        table.setItems( items );
    }

	/*
	 * Builds the editable rows for parameter group 7 of a GS20 drive and installs them in a second
	 * table. A single static method reads each current value from the special-data object and wraps it
	 * in a ParamItem with a lower and an upper bound. It attaches three localized strings (title, item
	 * name and range text) from the AdcGs20Config label bundle, tags the item with a paramKey, and
	 * appends it to a Vector in a fixed order. Only the first row, the brake chopper threshold,
	 * depends on the module: its bounds and its range text are chosen from the nameplate voltage.
	 * After the group rows, default items are appended and the whole list is passed to targetTable in
	 * one call.
	 */

   /**
    * Every row follows the same steps: construct a new ParamItem, set title, itemName and
    * rangeText from the bundle keys "P7_nn", "P7_nn_ITEM" and "P7_nn_RANGE", set paramKey, then
    * add it. A row's position in the Vector is its display order, so inserting a row in the middle
    * moves every row after it.
    */
   public static void addSpecialRows(ParamTable table, TableRowModel targetTable, AdcGs20SpecialData data, AdcGsDriveModule module) {
      // Raw Vector that collects the rows in display order. Nothing reaches targetTable until the
      // final setItems call, so if a lookup throws part way through, the target table is left as
      // it was.
      Vector items = new Vector();
      // Both bounds start at zero, but every branch below overwrites them, so the zeros never
      // reach the item.
      double minThreshold = 0.0D;
      double maxThreshold = 0.0D;
      // The voltage is read once and drives two separate decisions: the threshold bounds here and
      // the range-text key further down.
      int voltage = module.getNameplateVoltage();
      // brake chopper threshold range depends on the nameplate voltage
      if(voltage == 460) {
         // A 460 V nameplate allows 700 to 900. The tests use exact equality, so a voltage such as
         // 480 falls through to the last branch.
         minThreshold = 700.0D;
         maxThreshold = 900.0D;
      } else if(voltage == 575) {
         // A 575 V nameplate allows 875 to 1000.
         minThreshold = 875.0D;
         maxThreshold = 1000.0D;
      } else {
         // Every other voltage, including 230, 115 and any unlisted value, gets 350 to 450.
         minThreshold = 350.0D;
         maxThreshold = 450.0D;
      }

      module.getModuleId();
      module.getVoltageList();
      // Double overload with the bounds chosen above and a fourth argument of 10. For example, a
      // 460 V module yields an item bounded 700.0 to 900.0.
      ParamItem item = new ParamItem(data.getBrakeChopperThreshold(), minThreshold, maxThreshold, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_ITEM");
      // The range text is picked by its own voltage test. 230 and 115 use the generic P7_00_RANGE,
      // and 460 and 575 use their own keys. Any other voltage matches no branch, so rangeText is
      // not assigned here and keeps whatever the ParamItem constructor gave it, even though the
      // bounds above were set to 350–450.
      if(voltage != 230 && voltage != 115) {
         if(voltage == 460) {
            item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_RANGE_460");
         } else if(voltage == 575) {
            item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_RANGE_575");
         }
      } else {
         item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_00_RANGE");
      }

      // paramKey spells the same name as the getter the value came from (getBrakeChopperThreshold
      // becomes "BrakeChopperThreshold"), and every row below follows that pairing.
      item.elemName = "BrakeChopperThreshold";
      // The row is added before the variable is reassigned. Each later row builds a fresh
      // ParamItem first, so setting fields on item never changes a row already in the Vector.
      items.add(item);
      // Integer overload with only two bounds, used for whole-number settings such as this 0–100
      // current. No fourth argument is passed.
      item = new ParamItem(data.getDcBrakeCurrent(), 0, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_01_RANGE");
      item.elemName = "DcBrakeCurrent";
      items.add(item);
      // Double overload with bounds 0.0 to 60.0 and a fourth argument of 10, the same shape as the
      // stop-time row that follows.
      item = new ParamItem(data.getDcBrakeStartUp(), 0.0D, 60.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_02_RANGE");
      item.elemName = "DcBrakeStartUp";
      items.add(item);
      item = new ParamItem(data.getDcBrakeStopTime(), 0.0D, 60.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_03_RANGE");
      item.elemName = "DcBrakeStopTime";
      items.add(item);
      // Frequency rows (this one and the dwell frequencies at P7_16 and P7_18) share the bounds
      // 0.0 to 599.0 with a fourth argument of 100.
      item = new ParamItem(data.getDcBrakeStopFreq(), 0.0D, 599.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_04_RANGE");
      item.elemName = "DcBrakeStopFreq";
      items.add(item);
      // The lower bound is 1, not 0, so a gain of 0 lies outside this row's declared range.
      item = new ParamItem(data.getVoltIncreasingGain(), 1, 200);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_05_RANGE");
      item.elemName = "VoltIncreasingGain";
      items.add(item);
      // The bounds 0 to 2 are shared with RestartFaultAction and DebFunctionSelect further down.
      item = new ParamItem(data.getRestartPowerLoss(), 0, 2);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_06_RANGE");
      item.elemName = "RestartPowerLoss";
      items.add(item);
      item = new ParamItem(data.getPowerLossDur(), 0.0D, 20.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_07_RANGE");
      item.elemName = "PowerLossDur";
      items.add(item);
      item = new ParamItem(data.getBaseBlocktime(), 0.0D, 60.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_08_RANGE");
      item.elemName = "BaseBlocktime";
      items.add(item);
      item = new ParamItem(data.getCurrentLimitSpd(), 20, 200);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_09_RANGE");
      item.elemName = "CurrentLimitSpd";
      items.add(item);
      item = new ParamItem(data.getRestartFaultAction(), 0, 2);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_10_RANGE");
      item.elemName = "RestartFaultAction";
      items.add(item);
      item = new ParamItem(data.getRestartFaultNum(), 0, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_11_RANGE");
      item.elemName = "RestartFaultNum";
      items.add(item);
      item = new ParamItem(data.getSpeedTrackStartup(), 0, 3);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_12_RANGE");
      item.elemName = "SpeedTrackStartup";
      items.add(item);
      item = new ParamItem(data.getDebFunctionSelect(), 0, 2);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_13_RANGE");
      item.elemName = "DebFunctionSelect";
      items.add(item);
      // The label keys skip P7_14 and go from P7_13 straight to P7_15. The key suffix therefore no
      // longer matches the Vector index: index 14, the fifteenth row, carries P7_15.
      item = new ParamItem(data.getDwellAccelTime(), 0.0D, 600.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_15_RANGE");
      item.elemName = "DwellAccelTime";
      items.add(item);
      item = new ParamItem(data.getDwellAccelFreq(), 0.0D, 599.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_16_RANGE");
      item.elemName = "DwellAccelFreq";
      items.add(item);
      item = new ParamItem(data.getDwellDecelTime(), 0.0D, 600.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_17_RANGE");
      item.elemName = "DwellDecelTime";
      items.add(item);
      item = new ParamItem(data.getDwellDecelFreq(), 0.0D, 599.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_18_RANGE");
      item.elemName = "DwellDecelFreq";
      items.add(item);
      // Integer bounds 0 to 3, the same as SpeedTrackStartup and OverSlipTreatment.
      item = new ParamItem(data.getFanCoolCtrl(), 0, 3);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_19_RANGE");
      item.elemName = "FanCoolCtrl";
      items.add(item);
      // The widest small integer range in the group, 0 to 6.
      item = new ParamItem(data.getEstopSelect(), 0, 6);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_20_RANGE");
      item.elemName = "EstopSelect";
      items.add(item);
      // Bounds 0 to 1, the only two-value row in the group.
      item = new ParamItem(data.getEsaveSetting(), 0, 1);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_21_RANGE");
      item.elemName = "EsaveSetting";
      items.add(item);
      // The lower bound is 10, so values 0 through 9 fall outside this row's range.
      item = new ParamItem(data.getEsaveGain(), 10, 1000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_22_RANGE");
      item.elemName = "EsaveGain";
      items.add(item);
      item = new ParamItem(data.getAvrFunction(), 0, 2);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_23_RANGE");
      item.elemName = "AvrFunction";
      items.add(item);
      // Among the time rows, only this one and the slip compensation filter time on the next row
      // have a nonzero lower bound. Both run from 0.001 to 10.0 with a fourth argument of 1000.
      item = new ParamItem(data.getTorqueFilterTime(), 0.001D, 10.0D, 1000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_24_RANGE");
      item.elemName = "TorqueFilterTime";
      items.add(item);
      item = new ParamItem(data.getSlipCompFilterTime(), 0.001D, 10.0D, 1000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_25_RANGE");
      item.elemName = "SlipCompFilterTime";
      items.add(item);
      item = new ParamItem(data.getTorqueCompGain(), 0, 5000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_26_RANGE");
      item.elemName = "TorqueCompGain";
      items.add(item);
      // Slip gain bounds are 0.0 to 10.0 with 100. The M2, M3 and M4 slip gains at P7_72, P7_74
      // and P7_76 repeat these exact bounds, just as the M2–M4 torque gains repeat 0–5000.
      item = new ParamItem(data.getSlipCompGain(), 0.0D, 10.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_27_RANGE");
      item.elemName = "SlipCompGain";
      items.add(item);
      // The keys jump again: from P7_27 to P7_29 here, then from P7_33 to P7_38 and from P7_38 to
      // P7_62. Only the keys listed are looked up.
      item = new ParamItem(data.getSlipDevLevel(), 0.0D, 100.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_29_RANGE");
      item.elemName = "SlipDevLevel";
      items.add(item);
      item = new ParamItem(data.getOverSlipDevTime(), 0.0D, 10.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_30_RANGE");
      item.elemName = "OverSlipDevTime";
      items.add(item);
      item = new ParamItem(data.getOverSlipTreatment(), 0, 3);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_31_RANGE");
      item.elemName = "OverSlipTreatment";
      items.add(item);
      // Integer bounds 0 to 10000.
      item = new ParamItem(data.getMotorOscCompFact(), 0, 10000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_32_RANGE");
      item.elemName = "MotorOscCompFact";
      items.add(item);
      // The widest double range in the group, 0.0 to 6000.0, with a fourth argument of 10.
      item = new ParamItem(data.getRestartFaultInterval(), 0.0D, 6000.0D, 10);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_33_RANGE");
      item.elemName = "RestartFaultInterval";
      items.add(item);
      item = new ParamItem(data.getPmsvcVoltFwdGain(), 0.0D, 2.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_38_RANGE");
      item.elemName = "PmsvcVoltFwdGain";
      items.add(item);
      // 0 to 65535 is the full unsigned 16-bit range, and DebKiGain on the next row uses the same
      // bounds.
      item = new ParamItem(data.getDebGain(), 0, 65535);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_62_RANGE");
      item.elemName = "DebGain";
      items.add(item);
      item = new ParamItem(data.getDebKiGain(), 0, 65535);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_63_RANGE");
      item.elemName = "DebKiGain";
      items.add(item);
      // The per-motor rows for M2, M3 and M4 alternate torque gain and slip gain, in key order
      // P7_71 to P7_76.
      item = new ParamItem(data.getM2TorqueCompGain(), 0, 5000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_71_RANGE");
      item.elemName = "M2TorqueCompGain";
      items.add(item);
      item = new ParamItem(data.getM2SlipCompGain(), 0.0D, 10.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_72_RANGE");
      item.elemName = "M2SlipCompGain";
      items.add(item);
      item = new ParamItem(data.getM3TorqueCompGain(), 0, 5000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_73_RANGE");
      item.elemName = "M3TorqueCompGain";
      items.add(item);
      item = new ParamItem(data.getM3SlipCompGain(), 0.0D, 10.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_74_RANGE");
      item.elemName = "M3SlipCompGain";
      items.add(item);
      item = new ParamItem(data.getM4TorqueCompGain(), 0, 5000);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_75_RANGE");
      item.elemName = "M4TorqueCompGain";
      items.add(item);
      item = new ParamItem(data.getM4SlipCompGain(), 0.0D, 10.0D, 100);
      item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76");
      item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_ITEM");
      item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P7_76_RANGE");
      item.elemName = "M4SlipCompGain";
      items.add(item);
      // defaultItems(10) is appended after all group rows, so those items always sit at the end of
      // the list, after M4SlipCompGain.
      items.addAll(ParamItem.createEmptyItems(10));
      // The finished Vector, group rows followed by the default items, is handed to targetTable in
      // one call as the method's only output.
      targetTable.setItems(items);
   }

	/*
	 * Builds the rows of a parameter table for the P8 group of PID settings held in an AdcGs20PidData
	 * object. Each entry reads one value through a getter, wraps it in a ParamItem together with its
	 * allowed values or bounds, and attaches a display name, tip and range text looked up from the
	 * same label resource. The entries are collected in a Vector whose order is the row order. Ten
	 * rows from ParamItem.createEmptyItems follow, and the whole vector is handed to the TableRowModel in
	 * one final setRows call. The model therefore receives nothing until every entry has been built.
	 */

	/**
	 * Precondition: pid must be non-null, or the first getter call throws a NullPointerException
	 * before any row exists. If a getter or label lookup throws partway through, setRows is never
	 * reached, so the model is not changed by this call. Every call builds a fresh vector, and the
	 * model receives a complete replacement row set, not an append.
	 */
	public static void addPidRows(ParamTable paramTable, TableRowModel ptable, AdcGs20PidData pid) {
		// Raw Vector of ParamItem, so the order of the add calls below is the order in which rows
		// reach the model.
		Vector vec = new Vector();
		// One item variable is reused for every entry; each new ParamItem replaces the reference
		// only after the previous one has been added to vec.
		ParamItem item;
		List items;
		
		// P8_00
		items = Arrays.asList(0,1,2,4,5,7,8);
		// The list overload takes an explicit set of permitted values, and this list skips 3 and
		// 6. Arrays.asList gives a fixed-size list. Rebinding items for P8_65 later does not touch
		// the list this item already holds.
		item = new ParamItem(pid.getPidFeedbackTerm(), items);
		// All three texts come from the same bundle path. The keys follow one pattern: the bare
		// code for the name, code plus _ITEM for the tip, and code plus _RANGE for the range text.
		// A new entry must supply all three keys in that resource.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_00");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_00_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_00_RANGE");
		// In every entry here, propertyName is the getter's name without its get prefix, here
		// getPidFeedbackTerm becoming PidFeedbackTerm. A new entry that follows the same pattern
		// stays consistent with the rest.
		item.elemName = "PidFeedbackTerm";
		// Adding right after setting the fields means each row is complete before the item
		// variable is reused.
		vec.add(item);
		
		// P8_01
		item = new ParamItem(pid.getPidProportional(), 0.0, 1000.0, 100);
		// Decimal entries use the four-argument form: a double lower and upper bound plus a third
		// argument that is either 100 or 10 across this method. This one allows 0.0 to 1000.0, ten
		// times the upper bound of its second-set counterpart P8_31.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_01");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_01_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_01_RANGE");
		item.elemName = "PidProportional";
		vec.add(item);
		
		// P8_02
		item = new ParamItem(pid.getPidIntegral(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_02");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_02_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_02_RANGE");
		item.elemName = "PidIntegral";
		vec.add(item);
		
		// P8_03
		item = new ParamItem(pid.getDifferentialTime(), 0.0, 1.0, 100);
		// 0.0 to 1.0 is the narrowest decimal range in the table, and P8_33 repeats it.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_03");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_03_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_03_RANGE");
		item.elemName = "DifferentialTime";
		vec.add(item);
		
		// P8_04
		item = new ParamItem(pid.getUpperLimitIntegral(), 0.0, 100.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_04");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_04_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_04_RANGE");
		item.elemName = "UpperLimitIntegral";
		vec.add(item);
		
		// P8_05
		item = new ParamItem(pid.getPidOutputPosLimit(), 0.0, 110.0, 10);
		// The upper bound is 110.0, not 100.0, so values above one hundred are inside the range
		// passed here.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_05");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_05_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_05_RANGE");
		item.elemName = "PidOutputPosLimit";
		vec.add(item);
		
		// P8_06
		item = new ParamItem(pid.getPidFeedbackComm(), -200.0, 200.0, 100);
		// One of the signed ranges, symmetric from -200.0 to 200.0. Negative values are part of
		// the declared range, unlike most entries, which start at zero.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_06");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_06_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_06_RANGE");
		item.elemName = "PidFeedbackComm";
		vec.add(item);
		
		// P8_07
		item = new ParamItem(pid.getPidDelayTime(), 0.0, 2.5, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_07");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_07_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_07_RANGE");
		item.elemName = "PidDelayTime";
		vec.add(item);
		
		// P8_08
		item = new ParamItem(pid.getFeedbackSignalDetectTime(), 0.0, 3600.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_08");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_08_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_08_RANGE");
		item.elemName = "FeedbackSignalDetectTime";
		vec.add(item);
		
		// P8_09
		item = new ParamItem(pid.getFeedbackSignalFaultTreat(), 0, 3);
		// The integer literals select the three-argument constructor with int bounds, used for
		// choices numbered consecutively, here 0 through 3. Writing 0.0 here would no longer match
		// this argument list.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_09");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_09_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_09_RANGE");
		item.elemName = "FeedbackSignalFaultTreat";
		vec.add(item);
		
		// P8_10
		item = new ParamItem(pid.getSleepFreq(), 0.0, 599.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_10");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_10_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_10_RANGE");
		item.elemName = "SleepFreq";
		vec.add(item);
		
		// P8_11
		item = new ParamItem(pid.getWakeupFreq(), 0.0, 599.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_11");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_11_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_11_RANGE");
		item.elemName = "WakeupFreq";
		vec.add(item);
		
		// P8_12
		item = new ParamItem(pid.getSleepTime(), 0.0, 6000.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_12");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_12_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_12_RANGE");
		item.elemName = "SleepTime";
		vec.add(item);
		
		// P8_13
		item = new ParamItem(pid.getFeedbackSignalErrDevLev(), 1.0, 50.0, 10);
		// The lower bound is 1.0, not zero, so 0 lies outside the range given for this entry.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_13");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_13_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_13_RANGE");
		item.elemName = "FeedbackSignalErrDevLev";
		vec.add(item);
		
		// P8_14
		item = new ParamItem(pid.getFeedbackSignalErrDevTime(), 0.1, 300.0, 10);
		// Both this entry and P8_15 use a lower bound of 0.1 and an upper bound of 300.0, so zero
		// is excluded.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_14");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_14_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_14_RANGE");
		item.elemName = "FeedbackSignalErrDevTime";
		vec.add(item);
		
		// P8_15
		item = new ParamItem(pid.getPidFeedbackFilter(), 0.1, 300.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_15");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_15_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_15_RANGE");
		item.elemName = "PidFeedbackFilter";
		vec.add(item);
		
		// P8_16
		item = new ParamItem(pid.getPidCompensationSelect(), 0, 1);
		// A two-way choice with int bounds 0 and 1, the same form used by P8_18, P8_20, P8_21 and
		// P8_29.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_16");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_16_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_16_RANGE");
		item.elemName = "PidCompensationSelect";
		vec.add(item);
		
		// P8_17
		item = new ParamItem(pid.getPidCompensation(), -100.0, 100.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_17");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_17_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_17_RANGE");
		item.elemName = "PidCompensation";
		vec.add(item);
		
		// P8_18
		item = new ParamItem(pid.getSleepModeSet(), 0, 1);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_18");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_18_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_18_RANGE");
		item.elemName = "SleepModeSet";
		vec.add(item);
		
		// P8_19
		item = new ParamItem(pid.getPidWakeupIntegralLimit(), 0.0, 200.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_19");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_19_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_19_RANGE");
		item.elemName = "PidWakeupIntegralLimit";
		vec.add(item);
		
		// P8_20
		item = new ParamItem(pid.getModeSelection(), 0, 1);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_20");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_20_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_20_RANGE");
		item.elemName = "ModeSelection";
		vec.add(item);
		
		// P8_21
		item = new ParamItem(pid.getEnablePidOperDir(), 0, 1);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_21");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_21_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_21_RANGE");
		item.elemName = "EnablePidOperDir";
		vec.add(item);
		
		// P8_22
		item = new ParamItem(pid.getPidWakeupDelayTime(), 0.0, 600.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_22");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_22_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_22_RANGE");
		item.elemName = "PidWakeupDelayTime";
		vec.add(item);
		
		// P8_23
		item = new ParamItem(pid.getPidControlFlag(), 0, 3);
		// A four-way choice from 0 to 3, the same bounds as P8_09.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_23");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_23_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_23_RANGE");
		item.elemName = "PidControlFlag";
		vec.add(item);
		
		// P8_26
		item = new ParamItem(pid.getPidOutputCmdRevLimit(), 0.0, 100.0, 10);
		// The codes jump from P8_23 to P8_26, so no rows are built for P8_24 or P8_25. Only codes
		// listed in this method appear in the table.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_26");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_26_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_26_RANGE");
		item.elemName = "PidOutputCmdRevLimit";
		vec.add(item);
		
		// P8_27
		item = new ParamItem(pid.getAccelDecelTimePid(), 0.0, 655.35, 100);
		// The upper bound 655.35 pairs with 100 as the third argument. P8_78 pairs 6553.5 with 10.
		// When changing a bound, keep it paired with the same third argument unless ParamItem says
		// otherwise.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_27");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_27_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_27_RANGE");
		item.elemName = "AccelDecelTimePid";
		vec.add(item);
		
		// P8_29
		item = new ParamItem(pid.getPidFreqBase100(), 0, 1);
		// P8_28 has no entry, so the row order goes straight from P8_27 to this one.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_29");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_29_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_29_RANGE");
		item.elemName = "PidFreqBase100";
		vec.add(item);
		
		// P8_31
		item = new ParamItem(pid.getPidProportional2(), 0.0, 100.0, 100);
		// P8_31 to P8_33 mirror P8_01 to P8_03 for a second parameter set. The bounds match except
		// the proportional term, which stops at 100.0 here against 1000.0 for P8_01. P8_30 is
		// skipped.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_31");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_31_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_31_RANGE");
		item.elemName = "PidProportional2";
		vec.add(item);
		
		// P8_32
		item = new ParamItem(pid.getPidIntegral2(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_32");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_32_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_32_RANGE");
		item.elemName = "PidIntegral2";
		vec.add(item);
		
		// P8_33
		item = new ParamItem(pid.getDifferentialTime2(), 0.0, 1.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_33");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_33_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_33_RANGE");
		item.elemName = "DifferentialTime2";
		vec.add(item);
		
		// P8_65
		items = Arrays.asList(0,1,2,3,6,7);
		// A new list object is assigned to items, holding 0, 1, 2, 3, 6 and 7. The numbering also
		// jumps from P8_33 to P8_65, so codes 34 through 64 get no rows.
		item = new ParamItem(pid.getPidTargetSource(), items);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_65");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_65_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_65_RANGE");
		item.elemName = "PidTargetSource";
		vec.add(item);
		
		// P8_66
		item = new ParamItem(pid.getPidTargetSetting(), -100.0, 100.0, 100);
		// Signed range from -100.0 to 100.0, like P8_17.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_66");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_66_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_66_RANGE");
		item.elemName = "PidTargetSetting";
		vec.add(item);
		
		// P8_67
		item = new ParamItem(pid.getMasAuxRevCutoff(), 0.0, 100.0, 10);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_67");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_67_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_67_RANGE");
		item.elemName = "MasAuxRevCutoff";
		vec.add(item);
		
		// P8_68
		item = new ParamItem(pid.getPidDevLimit(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_68");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_68_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_68_RANGE");
		item.elemName = "PidDevLimit";
		vec.add(item);
		
		// P8_69
		item = new ParamItem(pid.getIntegralSeparation(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_69");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_69_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_69_RANGE");
		item.elemName = "IntegralSeparation";
		vec.add(item);
		
		// P8_70
		item = new ParamItem(pid.getSmartStartupLev(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_70");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_70_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_70_RANGE");
		item.elemName = "SmartStartupLev";
		vec.add(item);
		
		// P8_71
		item = new ParamItem(pid.getSmartStartupFreq(), 0.0, 599.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_71");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_71_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_71_RANGE");
		item.elemName = "SmartStartupFreq";
		vec.add(item);
		
		// P8_72
		item = new ParamItem(pid.getSmartStartupAccel(), 0.0, 600.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_72");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_72_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_72_RANGE");
		item.elemName = "SmartStartupAccel";
		vec.add(item);
		
		// P8_75
		item = new ParamItem(pid.getPid2ParamSwitchCond(), 0, 2);
		// A three-way choice with int bounds 0 to 2. The codes skip from P8_72 to here, leaving
		// out P8_73 and P8_74.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_75");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_75_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_75_RANGE");
		item.elemName = "Pid2ParamSwitchCond";
		vec.add(item);
		
		// P8_76
		item = new ParamItem(pid.getPidParamSwitchDev1(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_76");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_76_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_76_RANGE");
		item.elemName = "PidParamSwitchDev1";
		vec.add(item);
		
		// P8_77
		item = new ParamItem(pid.getPidParamSwitchDev2(), 0.0, 100.0, 100);
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_77");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_77_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_77_RANGE");
		item.elemName = "PidParamSwitchDev2";
		vec.add(item);
		
		// P8_78
		item = new ParamItem(pid.getRevStartupRunTime(), 0.0, 6553.5, 10);
		// Last parameter row. Counting the entries above gives 24 rows for P8_00 to P8_23, 6 for
		// P8_26 to P8_33, 8 for P8_65 to P8_72 and 4 for P8_75 to P8_78, so 42 rows in all.
		item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_78");
		item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_78_ITEM");
		item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P8_78_RANGE");
		item.elemName = "RevStartupRunTime";
		vec.add(item);
		
		// The number of rows requested from ParamItem.createEmptyItems, added after the parameter rows.
		int pn = 10;
		// The blank items go after the 42 parameter rows, so they always sit at the end of the
		// table and never between two parameters.
		vec.addAll(ParamItem.createEmptyItems(pn));
		
		// This is the only point where the model is touched. The rows it receives are exactly what
		// vec holds after all the adds above.
		ptable.setItems(vec);
	}

	/*
	 * Builds the editable GS20 communication parameter rows for a PAC drive and gives them to a
	 * TableRowModel. Each parameter becomes a ParamItem that pairs the current value from the
	 * AdcGs20CommData getter with its allowed minimum and maximum. Each item also gets three display
	 * strings looked up in the AdcGs20Config label bundle, a fixed internal name, and, for two of
	 * them, links to each other. The items are collected in display order, padded with blank rows, and
	 * handed over in a single setItems call; the ParamTable argument is not touched.
	 */


	/**
	 * Builds the list of GS20 communication parameter items and hands it to
	 * the second table.
	 * @param _paramTab first table (not filled here)
	 * @param _paramTab2 table that receives the parameter items
	 * @param _adcMod AdcGs20CommData object for which to build the items.
	 */
	public static void addCommRows(ParamTable _paramTab, 
											 TableRowModel _paramTab2, 
											 AdcGs20CommData _adcMod) {
		// Raw Vector whose insertion order is the row order the table receives, so a new parameter
		// block goes where its row should appear.
		Vector allParams = new Vector();

		{
			// P9.00
			ParamItem item = new ParamItem(_adcMod.getCommAddress(), 1, 254);
			// Holds the text ResourceLoader returns for the key, not the key itself; every key in
			// a block follows the pattern code, code_ITEM, code_RANGE.
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_00");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_00_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_00_RANGE");
			// Unlike the three label strings, the internal name is a literal and stays the same
			// whatever the bundle holds.
			item.elemName = "CommAddress";
			// P9.00 and P9.35 name each other as related, and both accept 1 to 254, so a change to
			// this link should also be made in the P9.35 block.
			item.linkedKeys = new String[] { "P9.35" };
			allParams.add(item);
		}

		{
			// P9.01
			ParamItem item = new ParamItem(_adcMod.getTransmissionSpeed(), 4.8, 115.2, 10);
			// Fractional ranges such as 4.8 to 115.2 here, and the two timeouts below, use the
			// four-argument constructor with 10, while whole-number ranges use three arguments.
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_01");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_01_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_01_RANGE");
			item.elemName = "TransmissionSpeed";
			allParams.add(item);
		}

		{
			// P9.02
			ParamItem item = new ParamItem(_adcMod.getTransmissionFault(), 0, 3);
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_02");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_02_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_02_RANGE");
			item.elemName = "TransmissionFault";
			allParams.add(item);
		}

		{
			// P9.03
			ParamItem item = new ParamItem(_adcMod.getCommTimeout(), 0.0, 100.0, 10);
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_03");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_03_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_03_RANGE");
			item.elemName = "CommTimeout";
			allParams.add(item);
		}

		{
			// P9.04
			ParamItem item = new ParamItem(_adcMod.getCommProtocol(), 1, 17);
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_04");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_04_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_04_RANGE");
			item.elemName = "CommProtocol";
			allParams.add(item);
		}

		{
			// P9.09
			ParamItem item = new ParamItem(_adcMod.getResponseDelay(), 0.0, 200.0, 10);
			// Same four-argument form as P9.03, with an upper bound of 200.0 instead of 100.0.
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_09");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_09_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_09_RANGE");
			item.elemName = "ResponseDelay";
			allParams.add(item);
		}

		{
			// P9.33
			ParamItem item = new ParamItem(_adcMod.getPlcForceZero(), 0, 65535);
			// 0 to 65535 spans every unsigned 16-bit value, so this bound rejects nothing that
			// fits in one 16-bit word.
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_33");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_33_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_33_RANGE");
			item.elemName = "PlcForceZero";
			allParams.add(item);
		}

		{
			// P9.35
			ParamItem item = new ParamItem(_adcMod.getPlcAddress(), 1, 254);
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_35");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_35_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_35_RANGE");
			item.elemName = "PlcAddress";
			// Reverse link to P9.00, which completes the pair set up in the first block.
			item.linkedKeys = new String[] { "P9.00" };
			allParams.add(item);
		}

		{
			// P9.93
			ParamItem item = new ParamItem(_adcMod.getEnetIpFault(), 0, 3);
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_93");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_93_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_93_RANGE");
			item.elemName = "EnetIpFault";
			allParams.add(item);
		}

		{
			// P9.94
			ParamItem item = new ParamItem(_adcMod.getEnetIpTimeout(), 0, 1);
			// Only 0 and 1 are accepted, so this row has exactly two choices.
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_94");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_94_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_94_RANGE");
			item.elemName = "EnetIpTimeout";
			allParams.add(item);
		}

		{
			// P9.95
			ParamItem item = new ParamItem(_adcMod.getEnetIpTimeoutDuration(), 0.1, 60.0, 10);
			// The lower bound is 0.1 rather than 0, so a duration of zero falls outside the range.
			item.name =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_95");
			item.item  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_95_ITEM");
			item.range =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_95_RANGE");
			item.elemName = "EnetIpTimeoutDuration";
			allParams.add(item);
		}

		// Add some blank rows
		allParams.addAll(ParamItem.createEmptyItems(10));

		// The list passed here holds the eleven parameter rows followed by the ten blank rows from
		// createEmptyItems.
		_paramTab2.setItems(allParams);
	}

	/*
	 * Builds the list of group 10 parameter descriptors for one drive and hands it to the parameter
	 * table in a single call. Each descriptor pairs a value read from the speed data with either a
	 * fixed set of allowed values or a minimum and maximum. It also carries a label, item text and
	 * range text looked up from the same resource bundle, plus a field name string. The only input
	 * that changes a limit is the drive's nameplate voltage, which sets the ceiling and range text of
	 * parameter 10.52. Extra group 10 entries from ParamItem.createEmptyItems are appended last, and
	 * the finished vector goes to the table.
	 */


    /**
     * Builds every descriptor in order and then passes the whole list to paramTable.setParams as
     * the last step, so the table gets nothing until all entries exist. The speed data supplies
     * each current value through its getters, and the drive supplies only the nameplate voltage. A
     * null speedData or drive fails with a NullPointerException before setParams is reached. The
     * scopeTable argument is not read by this method. Being private and static, it keeps no state
     * between calls; every call builds a fresh list.
     */
    public static void addGs30SpeedRows(ParamTable scopeTable, TableRowModel paramTable,
                                       AdcGs30SpeedData speedData, AdcGsDriveModule drive) {
        // Collects descriptors in the order they are added below, from 10.00 up to 10.53 and then
        // the extras. That insertion order is the order setParams receives, so a new entry placed
        // between two existing blocks keeps its place.
        Vector<ParamItem> pdList = new Vector<>();
        speedData.getInjectMag();
        // Shared by the selection parameters 10.00, 10.02 and 10.16
        List<Integer> allowedValues = Arrays.asList(new Integer[]{0, 5});

        // 10.00
        ParamItem pd_10_00 = new ParamItem(speedData.getEncoderType(), allowedValues);
        // Every block looks up three strings in the same bundle: label, item text and range text.
        // The keys follow the pattern P10_xx, P10_xx_ITEM and P10_xx_RANGE, where xx is the
        // parameter number, and the few blocks that differ are noted where they occur.
        pd_10_00.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_00");
        pd_10_00.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_00_ITEM");
        pd_10_00.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_00_RANGE");
        // The field name is a plain literal typed into each block. It is not taken from the
        // getter, so the two can diverge, and a rename on one side does not change the other.
        pd_10_00.elemName = "EncoderType";
        // Each descriptor is added right after its strings and field name are set, so it is
        // complete when it enters the list.
        pdList.add(pd_10_00);
        // 10.01
        ParamItem pd_10_01 = new ParamItem(speedData.getEncoderPulseRev(), 1, 20000);
        // Integer bounds such as 1 and 20000 choose the three-argument constructor. A minimum of 1
        // means zero lies outside the allowed range for this value.
        pd_10_01.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_01");
        pd_10_01.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_01_ITEM");
        pd_10_01.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_01_RANGE");
        pd_10_01.elemName = "EncoderPulseRev";
        pdList.add(pd_10_01);
        // 10.02
        ParamItem pd_10_02 = new ParamItem(speedData.getEncoderInputType(), allowedValues);
        // Item 10.02 shares the allowedValues list with 10.00 and 10.16, so all three take the
        // same fixed choices.
        pd_10_02.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_02");
        pd_10_02.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_02_ITEM");
        // This range key carries a GS30_ prefix, unlike the P10_xx_RANGE pattern used by most
        // blocks, so a new model-specific range text would follow this form.
        pd_10_02.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P10_02_RANGE");
        pd_10_02.elemName = "EncoderInputType";
        pdList.add(pd_10_02);
        // 10.03
        ParamItem pd_10_03 = new ParamItem(speedData.getEncoderStallFac(), 1, 255);
        pd_10_03.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_03");
        pd_10_03.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_03_ITEM");
        pd_10_03.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_03_RANGE");
        pd_10_03.elemName = "EncoderStallFac";
        pdList.add(pd_10_03);
        // 10.04
        ParamItem pd_10_04 = new ParamItem(speedData.getGearLoadA1(), 1, 65535);
        // Gear values 10.04 through 10.07 share the bounds 1 to 65535, so none of them may be
        // zero.
        pd_10_04.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_04");
        pd_10_04.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_04_ITEM");
        pd_10_04.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_04_RANGE");
        pd_10_04.elemName = "GearLoadA1";
        pdList.add(pd_10_04);
        // 10.05
        ParamItem pd_10_05 = new ParamItem(speedData.getGearMotorB1(), 1, 65535);
        pd_10_05.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_05");
        pd_10_05.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_05_ITEM");
        pd_10_05.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_05_RANGE");
        pd_10_05.elemName = "GearMotorB1";
        pdList.add(pd_10_05);
        // 10.06
        ParamItem pd_10_06 = new ParamItem(speedData.getGearLoadA2(), 1, 65535);
        pd_10_06.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_06");
        pd_10_06.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_06_ITEM");
        pd_10_06.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_06_RANGE");
        pd_10_06.elemName = "GearLoadA2";
        pdList.add(pd_10_06);
        // 10.07
        ParamItem pd_10_07 = new ParamItem(speedData.getGearMotorB2(), 1, 65535);
        pd_10_07.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_07");
        pd_10_07.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_07_ITEM");
        pd_10_07.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_07_RANGE");
        pd_10_07.elemName = "GearMotorB2";
        pdList.add(pd_10_07);
        // 10.08
        ParamItem pd_10_08 = new ParamItem(speedData.getEncoderFeedbackFaultTreat(), 0, 2);
        // Parameter 10.08 allows only 0, 1 or 2, given as integer bounds rather than as a list of
        // allowed values.
        pd_10_08.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_08");
        pd_10_08.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_08_ITEM");
        pd_10_08.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_08_RANGE");
        pd_10_08.elemName = "EncoderFeedbackFaultTreat";
        pdList.add(pd_10_08);
        // 10.09
        ParamItem pd_10_09 = new ParamItem(speedData.getEncoderFeedbackFaultTime(), 0.0, 10.0, 10);
        // The double bounds 0.0 and 10.0 plus a fourth integer argument choose the four-argument
        // constructor. The same form with 10 as the last argument recurs for 10.11, 10.14, 10.25,
        // 10.26, 10.42 and 10.52.
        pd_10_09.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_09");
        pd_10_09.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_09_ITEM");
        pd_10_09.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_09_RANGE");
        pd_10_09.elemName = "EncoderFeedbackTime";
        pdList.add(pd_10_09);
        // 10.10
        ParamItem pd_10_10 = new ParamItem(speedData.getEncoderStallLev(), 0, 120);
        pd_10_10.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_10");
        pd_10_10.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_10_ITEM");
        pd_10_10.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_10_RANGE");
        pd_10_10.elemName = "EncoderStallLev";
        pdList.add(pd_10_10);
        // 10.11
        ParamItem pd_10_11 = new ParamItem(speedData.getEncoderStallTime(), 0.0, 2.0, 10);
        pd_10_11.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_11");
        pd_10_11.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_11_ITEM");
        pd_10_11.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_11_RANGE");
        pd_10_11.elemName = "EncoderStallTime";
        pdList.add(pd_10_11);
        // 10.12
        ParamItem pd_10_12 = new ParamItem(speedData.getEncoderStallAct(), 0, 2);
        pd_10_12.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_12");
        pd_10_12.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_12_ITEM");
        pd_10_12.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_12_RANGE");
        pd_10_12.elemName = "EncoderStallAct";
        pdList.add(pd_10_12);
        // 10.13
        ParamItem pd_10_13 = new ParamItem(speedData.getEncoderSliprange(), 0, 50);
        pd_10_13.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_13");
        pd_10_13.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_13_ITEM");
        pd_10_13.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_13_RANGE");
        pd_10_13.elemName = "EncoderSliprange";
        pdList.add(pd_10_13);
        // 10.14
        ParamItem pd_10_14 = new ParamItem(speedData.getEncoderSlipTime(), 0.0, 10.0, 10);
        pd_10_14.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_14");
        pd_10_14.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_14_ITEM");
        pd_10_14.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_14_RANGE");
        pd_10_14.elemName = "EncoderSlipTime";
        pdList.add(pd_10_14);
        // 10.15
        ParamItem pd_10_15 = new ParamItem(speedData.getEncoderStallSlipErr(), 0, 2);
        pd_10_15.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_15");
        pd_10_15.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_15_ITEM");
        pd_10_15.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_15_RANGE");
        pd_10_15.elemName = "EncoderStallSlipErr";
        pdList.add(pd_10_15);

        // 10.16
        ParamItem pd_10_16 = new ParamItem(speedData.getPulseInputSet(), allowedValues);
        // Item 10.16 is the third user of the one allowedValues instance. Because Arrays.asList
        // returns a fixed-size list, an add or remove through any of these descriptors throws,
        // while a set through one of them would be seen by all three.
        pd_10_16.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_16");
        pd_10_16.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_16_ITEM");
        pd_10_16.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_16_RANGE");
        pd_10_16.elemName = "PulseInputSet";
        pdList.add(pd_10_16);
        // 10.17
        ParamItem pd_10_17 = new ParamItem(speedData.getElecGearA(),1, 65535);
        pd_10_17.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_17");
        pd_10_17.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_17_ITEM");
        pd_10_17.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_17_RANGE");
        pd_10_17.elemName = "ElecGearA";
        pdList.add(pd_10_17);
        // 10.18
        ParamItem pd_10_18 = new ParamItem(speedData.getElecGearB(), 1, 65535);
        // Together 10.17 and 10.18 form a pair with identical bounds of 1 to 65535, matching the
        // gear pairs above.
        pd_10_18.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_18");
        pd_10_18.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_18_ITEM");
        pd_10_18.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_18_RANGE");
        pd_10_18.elemName = "ElecGearB";
        pdList.add(pd_10_18);
        // 10.19
        ParamItem pd_10_19 = new ParamItem(speedData.getEncoderPosition(), -32767, 32767);
        // Only 10.19 takes a signed range, -32767 to 32767, which is symmetric around zero.
        pd_10_19.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_19");
        pd_10_19.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_19_ITEM");
        pd_10_19.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_19_RANGE");
        // The value here comes from getEncoderPosition, while the literal field name reads
        // InternlEncoderPos.
        pd_10_19.elemName = "InternlEncoderPos";
        pdList.add(pd_10_19);
        // 10.20
        ParamItem pd_10_20 = new ParamItem(speedData.getEncoderErrorRange(), 0, 65535);
        pd_10_20.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_20");
        // Unlike the gear values, 10.20 and 10.21 allow zero, since their bounds run from 0 to
        // 65535.
        pd_10_20.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_20_ITEM");
        pd_10_20.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_20_RANGE");
        pd_10_20.elemName = "EncoderErrorRange";
        pdList.add(pd_10_20);
        // 10.21
        ParamItem pd_10_21 = new ParamItem(speedData.getPulseInputSpeedPg2(), 0, 65535);
        pd_10_21.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_21");
        // Here the item key, not the range key, carries the GS30_ prefix, while the range key
        // keeps the usual P10_21_RANGE form.
        pd_10_21.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P10_21_ITEM");
        pd_10_21.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_21_RANGE");
        pd_10_21.elemName = "PulseInputSpeedPg2";
        pdList.add(pd_10_21);
        // 10.24
        ParamItem pd_10_24 = new ParamItem(speedData.getFocTqcFuncCtrl(), 0, 65535);
        // Numbering jumps from 10.21 to 10.24. No descriptor is built for 10.22 or 10.23, and
        // later gaps such as 10.33, 10.37 and 10.41 are likewise absent from this list.
        pd_10_24.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_24");
        pd_10_24.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_24_ITEM");
        pd_10_24.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_24_RANGE");
        pd_10_24.elemName = "FocTqcFuncCtrl";
        pdList.add(pd_10_24);
        // 10.25
        ParamItem pd_10_25 = new ParamItem(speedData.getFocBwidthSpdObsrv(), 20.0, 100.0, 10);
        // 10.25 is one of the few double parameters whose minimum is above zero, 20.0, so zero
        // falls outside its range.
        pd_10_25.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_25");
        pd_10_25.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_25_ITEM");
        pd_10_25.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_25_RANGE");
        pd_10_25.elemName = "FocBwidthSpdObsrv";
        pdList.add(pd_10_25);
        // 10.26
        ParamItem pd_10_26 = new ParamItem(speedData.getFocMinStatorFreq(), 0.0, 10.0, 10);
        pd_10_26.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_26");
        pd_10_26.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_26_ITEM");
        pd_10_26.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_26_RANGE");
        pd_10_26.elemName = "FocMinStatorFreq";
        pdList.add(pd_10_26);
        // 10.27
        ParamItem pd_10_27 = new ParamItem(speedData.getFocLowPassFilterTime(), 1, 1000);
        pd_10_27.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_27");
        pd_10_27.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_27_ITEM");
        pd_10_27.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_27_RANGE");
        pd_10_27.elemName = "FocLowPassFilterTime";
        pdList.add(pd_10_27);
        // 10.28
        ParamItem pd_10_28 = new ParamItem(speedData.getGainExcitationRiseTime(), 33, 100);
        // 10.28 has a nonzero integer floor of 33 and a ceiling of 100.
        pd_10_28.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_28");
        pd_10_28.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_28_ITEM");
        pd_10_28.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_28_RANGE");
        pd_10_28.elemName = "GainExcitationRiseTime";
        pdList.add(pd_10_28);
        // 10.29
        ParamItem pd_10_29 = new ParamItem(speedData.getUpperLimitFreqDev(), 0.0, 200.0, 100);
        // From 10.29 through 10.40 the double parameters pass 100 as the fourth argument, not the
        // 10 used elsewhere. A new parameter should copy the argument of a neighbour whose range
        // text matches.
        pd_10_29.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_29");
        pd_10_29.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_29_ITEM");
        pd_10_29.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_29_RANGE");
        pd_10_29.elemName = "UpperLimitFreqDev";
        pdList.add(pd_10_29);
        // 10.30
        ParamItem pd_10_30 = new ParamItem(speedData.getResolverPolePair(), 1, 50);
        // Resolver pole pairs run from 1 to 50, so zero is outside the range.
        pd_10_30.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_30");
        pd_10_30.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_30_ITEM");
        pd_10_30.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_30_RANGE");
        pd_10_30.elemName = "ResolverPolePair";
        pdList.add(pd_10_30);
        // 10.31
        ParamItem pd_10_31 = new ParamItem(speedData.getIfCurrentCmd(), 0, 150);
        pd_10_31.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_31");
        pd_10_31.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_31_ITEM");
        pd_10_31.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_31_RANGE");
        pd_10_31.elemName = "IfCurrentCmd";
        pdList.add(pd_10_31);
        // 10.32
        ParamItem pd_10_32 = new ParamItem(speedData.getPmSpeedEstBwidth(), 0.0, 600.0, 100);
        pd_10_32.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_32");
        pd_10_32.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_32_ITEM");
        pd_10_32.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_32_RANGE");
        pd_10_32.elemName = "PmSpeedEstBwidth";
        pdList.add(pd_10_32);
        // 10.34
        ParamItem pd_10_34 = new ParamItem(speedData.getSpdEstLpassGain(), 0.0, 655.35, 100);
        // The upper bound 655.35 is written as a literal with two decimal places and is fixed for
        // all drives.
        pd_10_34.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_34");
        pd_10_34.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_34_ITEM");
        pd_10_34.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_34_RANGE");
        pd_10_34.elemName = "SpdEstLpassGain";
        pdList.add(pd_10_34);
        // 10.35
        ParamItem pd_10_35 = new ParamItem(speedData.getAmrKpGain(), 0.0, 3.0, 100);
        // 10.35 and 10.36 share the same bounds of 0.0 to 3.0 and the same fourth argument of 100.
        pd_10_35.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_35");
        pd_10_35.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_35_ITEM");
        pd_10_35.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_35_RANGE");
        pd_10_35.elemName = "AmrKpGain";
        pdList.add(pd_10_35);
        // 10.36
        ParamItem pd_10_36 = new ParamItem(speedData.getAmrKiGain(), 0.0, 3.0, 100);
        pd_10_36.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_36");
        pd_10_36.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_36_ITEM");
        pd_10_36.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_36_RANGE");
        pd_10_36.elemName = "AmrKiGain";
        pdList.add(pd_10_36);
        // 10.39
        ParamItem pd_10_39 = new ParamItem(speedData.getFreqSwitchIfPm(), 0.0, 599.0, 100);
        // 10.39 and 10.40 share bounds of 0.0 to 599.0, so a check that compares one against the
        // other sees identical limits.
        pd_10_39.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_39");
        pd_10_39.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_39_ITEM");
        pd_10_39.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_39_RANGE");
        pd_10_39.elemName = "FreqSwitchIfPm";
        pdList.add(pd_10_39);
        // 10.40
        ParamItem pd_10_40 = new ParamItem(speedData.getFreqSwitchPmIf(), 0.0, 599.0, 100);
        pd_10_40.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_40");
        pd_10_40.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_40_ITEM");
        pd_10_40.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_40_RANGE");
        pd_10_40.elemName = "FreqSwitchPmIf";
        pdList.add(pd_10_40);
        // 10.42
        ParamItem pd_10_42 = new ParamItem(speedData.getAngleDetectPulse(), 0.0, 3.0, 10);
        pd_10_42.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_42");
        pd_10_42.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_42_ITEM");
        pd_10_42.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_42_RANGE");
        pd_10_42.elemName = "AngleDetectPulse";
        pdList.add(pd_10_42);
        // 10.49
        ParamItem pd_10_49 = new ParamItem(speedData.getZeroVoltStartup(), 0.0, 60.0, 1000);
        // 10.49 is the only descriptor that passes 1000 as its fourth argument.
        pd_10_49.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_49");
        pd_10_49.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_49_ITEM");
        pd_10_49.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_49_RANGE");
        pd_10_49.elemName = "ZeroVoltStartup";
        pdList.add(pd_10_49);
        // 10.51
        ParamItem pd_10_51 = new ParamItem(speedData.getInjectFreq(), 0, 1200);
        // 10.51 uses integer bounds from 0 to 1200, so the three-argument constructor applies.
        pd_10_51.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_51");
        pd_10_51.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_51_ITEM");
        pd_10_51.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_51_RANGE");
        pd_10_51.elemName = "InjectFreq";
        pdList.add(pd_10_51);
        // 10.52: the maximum and the range text depend on the drive's nameplate voltage
        int voltage = drive.getNameplateVoltage();
        // The default ceiling of 200.0 applies to every voltage other than 230 and 115. For
        // example, 460 or 575 gives 0.0 to 200.0, while 230 lowers the ceiling to 100.0 on the
        // next line.
        double injectMagMax = 200.0;
        if (voltage == 230 || voltage == 115) {
            injectMagMax = 100.0;
        }
        // The ceiling chosen above is the only input that varies here; the floor stays 0.0 and the
        // fourth argument stays 10 for every voltage.
        ParamItem pd_10_52 = new ParamItem(speedData.getInjectMag(), 0.0, injectMagMax, 10);
        pd_10_52.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_52");
        pd_10_52.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_52_ITEM");
        // The range text is chosen by the same voltage test as the ceiling, so the shown text and
        // the enforced maximum stay in step. 115 or 230 gets P10_52_RANGE with a ceiling of 100.0,
        // 460 gets P10_52_460_RANGE and 575 gets P10_52_575_RANGE, both with 200.0. For any other
        // voltage, such as 400, this method assigns no range text, although the ceiling is still
        // 200.0.
        if (voltage == 230 || voltage == 115) {
            pd_10_52.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_52_RANGE");
        } else if (voltage == 460) {
            pd_10_52.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_52_460_RANGE");
        } else if (voltage == 575) {
            pd_10_52.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_52_575_RANGE");
        }
        pd_10_52.elemName = "InjectMag";
        pdList.add(pd_10_52);
        // 10.53
        ParamItem pd_10_53 = new ParamItem(speedData.getAngleDetectMethod(), 0, 3);
        // 10.53 allows 0 through 3 as integer bounds and is the last numbered descriptor built by
        // hand.
        pd_10_53.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_53");
        pd_10_53.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_53_ITEM");
        pd_10_53.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P10_53_RANGE");
        pd_10_53.elemName = "AngleDetectMethod";
        pdList.add(pd_10_53);
        // The entries from createEmptyItems(10) are appended after 10.53, so they always follow the
        // hand-built descriptors in the list.
        pdList.addAll(ParamItem.createEmptyItems(10));

        // setParams receives the complete vector in one call, and this is the only point where the
        // table is touched.
        paramTable.setItems(pdList);
    }

	/*
	 * Reads each value of the GS20 advanced (P11) group from an AdcGs20AdvancedData model and wraps it
	 * in a ParamItem with its allowed bounds. Each item gets three display texts from the
	 * AdcGs20Config label bundle and a string key. The items go into a Vector in a fixed order,
	 * followed by blank items, and the whole list is handed to the table model in one setItems call.
	 * The order of the add calls is therefore the order the model receives. Every parameter uses the
	 * same block of constructor, three lookups, key and add, so a new parameter means repeating that
	 * block with its own key suffix and bounds.
	 */


    /**
     * Base name of the bundle for every label, item text and range text. The label lookups below
     * pass the same path as a literal, so all three texts of an item come from one bundle, and a
     * change of path has to be made in both places.
     */
    private static final String LABELS_BASENAME = "apps/uilabels/AdcGs20Config";

    // Fills the table with the advanced (P11) parameters, followed by 10 empty items.
    public static void addAdvancedRows(ParamTable paramTable, TableRowModel paramTable2, AdcGs20AdvancedData infoModel)
    {
        // Raw Vector that collects the items. It reaches the table model only through the single
        // setItems call at the end, so the model sees nothing until every item is built. It also
        // receives no partial list if a lookup fails part way.
        Vector v = new Vector();

        // The integer form of the constructor takes the current value followed by a lower and an
        // upper bound, here 0 to 137. Items whose bounds are written with decimals use the
        // four-argument form instead.
        ParamItem pod = new ParamItem(infoModel.getSystemControl(), 0, 137);
        // All three lookups of an item share one suffix: the bare suffix for the label, _ITEM for
        // the item text and _RANGE for the range text. Renaming a parameter therefore means
        // changing three resource keys and the item key in its block.
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_00");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_00_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_00_RANGE");
        // The key repeats the getter name without its get prefix. Apart from its position in the
        // list, it is the only identifier the item carries, so keep it in step with the getter
        // when a parameter is renamed.
        pod.elemName = "SystemControl";
        // The variable pod is reassigned at the start of every block, so each block must end with
        // this add. If the add is left out, that item is silently dropped once the next ParamItem
        // replaces it.
        v.add(pod);

        // 0xFFFF is 65535, the largest unsigned 16-bit value, so this item accepts the full 0 to
        // 65535 span. SystemCtrlFlag at the end uses the same bound.
        pod = new ParamItem(infoModel.getSystemInertia(), 0, 0xFFFF);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_01");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_01_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_01_RANGE");
        pod.elemName = "SystemInertia";
        v.add(pod);

        // Four-argument form with decimal bounds, 5.0 to 599.0, and 100 as the last argument.
        // Across the list that last argument is 10, 100 or 1000. For example, the 655.35 bound of
        // AprCurveTime times its 100 gives 65535.
        pod = new ParamItem(infoModel.getAsr1Asr2SwFreq(), 5.0, 599.0, 100);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_02");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_02_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_02_RANGE");
        pod.elemName = "Asr1Asr2SwFreq";
        v.add(pod);


        // The resource keys jump from P11_02 to P11_06 here. From this item on, a position in the
        // vector no longer equals the parameter number; this item sits at index 3. Code that
        // locates an item should go by its key rather than by its index.
        pod = new ParamItem(infoModel.getAsr1KpGain(), 0, 40);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_06");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_06_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_06_RANGE");
        pod.elemName = "Asr1KpGain";
        v.add(pod);

        // The Ki times use decimal bounds of 0.0 to 10.0 with 1000 as the last argument, while the
        // paired Kp gains use the integer form 0 to 40. The second ASR set and the zero-speed set
        // repeat this same pairing.
        pod = new ParamItem(infoModel.getAsr1KiTime(), 0.0, 10.0, 1000);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_07");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_07_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_07_RANGE");
        pod.elemName = "Asr1KiTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsr2KpGain(), 0, 40);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_08");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_08_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_08_RANGE");
        pod.elemName = "Asr2KpGain";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsr2KiTime(), 0.0, 10.0, 1000);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_09");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_09_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_09_RANGE");
        pod.elemName = "Asr2KiTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsrKpZeroSpeed(), 0, 40);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_10");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_10_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_10_RANGE");
        pod.elemName = "AsrKpZeroSpeed";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsrKiZeroSpeed(), 0.0, 10.0, 1000);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_11");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_11_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_11_RANGE");
        pod.elemName = "AsrKiZeroSpeed";
        v.add(pod);

        pod = new ParamItem(infoModel.getAsrSpeedFwd(), 0, 200);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_12");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_12_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_12_RANGE");
        pod.elemName = "AsrSpeedFwd";
        v.add(pod);

        pod = new ParamItem(infoModel.getPdffGain(), 0, 200);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_13");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_13_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_13_RANGE");
        pod.elemName = "PdffGain";
        v.add(pod);

        // This is the narrowest decimal range in the list, 0.0 to 0.35, paired with 1000. 0.35
        // times 1000 is 350.
        pod = new ParamItem(infoModel.getAsrLowPass(), 0.0, 0.35, 1000);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_14");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_14_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_14_RANGE");
        pod.elemName = "AsrLowPass";
        v.add(pod);

        pod = new ParamItem(infoModel.getNotchFilterDep(), 0, 20);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_15");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_15_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_15_RANGE");
        pod.elemName = "NotchFilterDep";
        v.add(pod);

        // The upper bound 200.00 is paired with 100, and 200.00 times 100 is 20000. Changing the
        // bound without the last argument alters that product.
        pod = new ParamItem(infoModel.getNotchFilterFreq(), 0.0, 200.00, 100);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_16");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_16_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_16_RANGE");
        pod.elemName = "NotchFilterFreq";
        v.add(pod);

        // The four torque limits from P11_17 to P11_20 and MaxTorqueCmd at P11_27 each use integer
        // bounds of 0 to 500. They are separate literals, so changing one leaves the others as
        // they are.
        pod = new ParamItem(infoModel.getMotorFwdTorqueLmt(), 0, 500);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_17");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_17_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_17_RANGE");
        pod.elemName = "MotorFwdTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getRegenFwdTorqueLmt(), 0, 500);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_18");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_18_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_18_RANGE");
        pod.elemName = "RegenFwdTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getMotorRevTorqueLmt(), 0, 500);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_19");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_19_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_19_RANGE");
        pod.elemName = "MotorRevTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getRegenRevTorqueLmt(), 0, 500);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_20");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_20_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_20_RANGE");
        pod.elemName = "RegenRevTorqueLmt";
        v.add(pod);

        pod = new ParamItem(infoModel.getM1FluxWeak(), 0, 200);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_21");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_21_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_21_RANGE");
        pod.elemName = "M1FluxWeak";
        v.add(pod);

        pod = new ParamItem(infoModel.getM2FluxWeak(), 0, 200);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_22");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_22_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_22_RANGE");
        pod.elemName = "M2FluxWeak";
        v.add(pod);

        pod = new ParamItem(infoModel.getFluxWeakSpdRes(), 0, 150);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_23");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_23_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_23_RANGE");
        pod.elemName = "FluxWeakSpdRes";
        v.add(pod);

        pod = new ParamItem(infoModel.getAprGain(), 0.0, 40.00, 100);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_24");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_24_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_24_RANGE");
        pod.elemName = "AprGain";
        v.add(pod);

        pod = new ParamItem(infoModel.getAprFwdGain(), 0, 100);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_25");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_25_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_25_RANGE");
        pod.elemName = "AprFwdGain";
        v.add(pod);

        // 655.35 times the last argument 100 gives 65535. That equals 0xFFFF, the upper bound of
        // the integer items SystemInertia and SystemCtrlFlag.
        pod = new ParamItem(infoModel.getAprCurveTime(), 0.0, 655.35, 100);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_26");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_26_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_26_RANGE");
        pod.elemName = "AprCurveTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getMaxTorqueCmd(), 0, 500);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_27");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_27_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_27_RANGE");
        pod.elemName = "MaxTorqueCmd";
        v.add(pod);

        // This item and several further down accept only a few whole values: 0 to 3 here, then 0
        // to 2, 0 to 1 and 0 to 5. Whatever names those values carry comes from the _ITEM and
        // _RANGE texts, not from this code.
        pod = new ParamItem(infoModel.getTorqueOffsetSrc(), 0, 3);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_28");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_28_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_28_RANGE");
        pod.elemName = "TorqueOffsetSrc";
        v.add(pod);

        // The torque offsets and TorqueCmd are the only items with a negative lower bound, -100.0
        // to 100.0, and each pairs it with 10. 100.0 times 10 is 1000, and -100.0 times 10 is
        // -1000.
        pod = new ParamItem(infoModel.getTorqueOffsetSet(), -100.0, 100.0, 10);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_29");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_29_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_29_RANGE");
        pod.elemName = "TorqueOffsetSet";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueOffsetHigh(), -100.0, 100.0, 10);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_30");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_30_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_30_RANGE");
        pod.elemName = "TorqueOffsetHigh";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueOffsetMid(), -100.0, 100.0, 10);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_31");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_31_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_31_RANGE");
        pod.elemName = "TorqueOffsetMid";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueOffsetLow(), -100.0, 100.0, 10);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_32");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_32_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_32_RANGE");
        pod.elemName = "TorqueOffsetLow";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueCmdSrc(), 0, 2);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_33");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_33_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_33_RANGE");
        pod.elemName = "TorqueCmdSrc";
        v.add(pod);

        pod = new ParamItem(infoModel.getTorqueCmd(), -100.0, 100.0, 10);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_34");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_34_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_34_RANGE");
        pod.elemName = "TorqueCmd";
        v.add(pod);

        // Bounds of 0.0 to 1.0 with 1000, so the upper bound times the last argument is 1000.
        pod = new ParamItem(infoModel.getTorqueCmdTime(), 0.0, 1.0, 1000);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_35");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_35_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_35_RANGE");
        pod.elemName = "TorqueCmdTime";
        v.add(pod);

        pod = new ParamItem(infoModel.getSpeedLmtSelect(), 0, 2);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_36");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_36_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_36_RANGE");
        pod.elemName = "SpeedLmtSelect";
        v.add(pod);

        // The forward and reverse speed limits each carry their own 0 to 120 bounds. Changing one
        // of them does not change the other.
        pod = new ParamItem(infoModel.getFwdSpeedLimit(), 0, 120);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_37");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_37_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_37_RANGE");
        pod.elemName = "FwdSpeedLimit";
        v.add(pod);

        pod = new ParamItem(infoModel.getRevSpeedLimit(), 0, 120);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_38");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_38_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_38_RANGE");
        pod.elemName = "RevSpeedLimit";
        v.add(pod);

        pod = new ParamItem(infoModel.getZeroTqcCmdSel(), 0, 1);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_39");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_39_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_39_RANGE");
        pod.elemName = "ZeroTqcCmdSel";
        v.add(pod);

        pod = new ParamItem(infoModel.getPosSource(), 0, 5);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_40");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_40_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_40_RANGE");
        pod.elemName = "PosSource";
        v.add(pod);

        pod = new ParamItem(infoModel.getPvmModeSelect(), 0, 2);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_41");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_41_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_41_RANGE");
        pod.elemName = "PvmModeSelect";
        v.add(pod);

        // This is the last real item. Like SystemInertia, it spans the full 0 to 0xFFFF range.
        pod = new ParamItem(infoModel.getSystemCtrlFlag(), 0, 0xFFFF);
        pod.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P11_42");
        pod.item = ResourceLoader.getString(LABELS_BASENAME, "P11_42_ITEM");
        pod.range = ResourceLoader.getString(LABELS_BASENAME, "P11_42_RANGE");
        pod.elemName = "SystemCtrlFlag";
        v.add(pod);

        // Ten blank items are appended after the 40 parameter items: P11_00 to P11_02 and P11_06
        // to P11_42. The list passed on therefore holds 50 entries, and the blanks always come
        // last.
        v.addAll(ParamItem.createEmptyItems(10));

        // setItems receives the finished vector in one call, parameters first and blanks after
        // them. The model's item order matches the add order above, with P11_00 at index 0, P11_42
        // at index 39 and the blanks at indexes 40 to 49.
        paramTable2.setItems(v);
    }

	/*
	 * Turns one AdcGs30TensionData snapshot into the ordered row list of the P12 tension-function
	 * parameter table. addGs30TensionRows reads each value through a getter and wraps it in a ParamItem
	 * with its allowed bounds. It then fills the item's three display strings from the AdcGs20Config
	 * resource path, under a P12_nn code and that code's _ITEM and _RANGE variants, and sets a key.
	 * Rows are appended to one local Vector in a fixed order, and ten blank items follow the last real
	 * row. The finished list reaches the TableRowModel in a single setItems call, and no static state is
	 * kept between calls.
	 */


    // -----------------------------------------------------------------------
    // Tension Function Settings (P12.xx) Table
    // -----------------------------------------------------------------------

    public static void addGs30TensionRows(ParamTable prtList, TableRowModel table2, AdcGs30TensionData data) {

        // Collects the rows in display order. Position in this Vector, not the P12 code, decides
        // where a row lands, because setItems at the end receives the list exactly as built. The
        // raw Vector type means element types are not checked at compile time when items are
        // added.
        Vector parDta_pkt = new Vector();
        // Reused for every row. Each block creates a new ParamItem, fills it and adds it before
        // the next constructor runs. If an add were moved below the following constructor, one row
        // would be dropped and the next one added twice.
        ParamItem param;

        //<0..4:By SI(s),Auto,test run(open loop),torque(close loop),Torque(open loop)>  W

        param = new ParamItem(data.getTensionCtrl(), 0, 4);

        // Every row takes three strings from the same resource path: the bare code (here P12_00)
        // for label, and the same code with _ITEM and _RANGE suffixes for itemLabel and
        // rangeLabel. The lookups run after the constructor, so if one throws, the method exits
        // before table2 is touched.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_00");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_00_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_00_RANGE");
        // key is a fixed identifier kept apart from the localized label text. Here it mirrors the
        // getter name without its get prefix, so getTensionCtrl gives TensionCtrl.
        param.elemName = "TensionCtrl";

        // First row, index 0. Its int bounds 0 and 4 cover the five modes listed in the comment
        // above the constructor.
        parDta_pkt.add(param);

        //<0‐1:Unwind,Rewind>W

        param = new ParamItem(data.getReelingMode(), 0, 1);

        // A two-choice selector. Bounds 0 and 1 give exactly the two values named above it, 0 for
        // Unwind and 1 for Rewind.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_01");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_01_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_01_RANGE");
        param.elemName = "ReelingMode";

        parDta_pkt.add(param);

        //<1~65535>W

        param = new ParamItem(data.getMechGearA(), 1, 65535);

        // Gear values start at 1, so the lower bound leaves zero out of range. The upper bound
        // 65535 is the largest unsigned 16-bit value.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_02");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_02_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_02_RANGE");
        param.elemName = "MechGearA";

        parDta_pkt.add(param);

        //<1~65535>W

        param = new ParamItem(data.getMechGearB(), 1, 65535);

        // Built with the same bounds, 1 to 65535, as MechGearA. The two gear rows sit next to each
        // other at indices 2 and 3.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_03");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_03_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_03_RANGE");
        param.elemName = "MechGearB";

        parDta_pkt.add(param);

        //<0~2:Tension/unwind,Tension/rewind,Unwind&Rewind(single pid)>W

        param = new ParamItem(data.getPidReference(), 0, 2);

        // Three choices, 0 to 2, matching the three reference modes listed above the constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_04");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_04_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_04_RANGE");
        param.elemName = "PidReference";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidTensionSp(),
                0.0, 100.00,
                10);

        // First use of the four-argument constructor: double bounds 0.0 and 100.00 plus an extra
        // int, here 10. Rows with whole-number ranges use the two-argument form with int bounds
        // instead.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_05");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_05_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_05_RANGE");
        param.elemName = "PidTensionSp";

        parDta_pkt.add(param);

        //<0‐1:AINA1,AINA2>W

        param = new ParamItem(data.getPidFeedbackSource(), 0, 1);

        // Feedback source is a two-value selector, 0 or 1, matching the two inputs named above the
        // constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_06");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_06_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_06_RANGE");
        param.elemName = "PidFeedbackSource";

        parDta_pkt.add(param);

        //<0~2:disable,One‐time auto‐tuning,Continuous auto‐tuning>W

        param = new ParamItem(data.getPidAutoTune(), 0, 2);

        // Auto-tune mode is bounded 0 to 2: off, one-time or continuous, in the order the comment
        // lists them.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_07");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_07_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_07_RANGE");
        param.elemName = "PidAutoTune";

        parDta_pkt.add(param);

        //<0.0~1000.0>W

        param = new ParamItem(data.getPidGainP(),
                0.0, 1000.0,
                10);

        // First of two proportional-gain rows. This one and PidGainP2 both use 0.0 to 1000.0 with
        // an extra argument of 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_08");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_08_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_08_RANGE");
        param.elemName = "PidGainP";

        parDta_pkt.add(param);

        //<0.00~500.00>W

        param = new ParamItem(data.getPidGainI(),
                0.0, 500.00,
                100);

        // Unlike the P gain just above, this integral-gain row passes 100 as its extra argument.
        // Its range comment also shows two decimals instead of one.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_09");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_09_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_09_RANGE");
        param.elemName = "PidGainI";

        parDta_pkt.add(param);

        //<0.0~1000.0>W

        param = new ParamItem(data.getPidGainP2(),
                0.0, 1000.0,
                10);

        // The codes jump from P12_09 to P12_11, so this row is index 10 even though its code is
        // 11. From here on, the vector index and the parameter number no longer match.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_11");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_11_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_11_RANGE");
        param.elemName = "PidGainP2";

        parDta_pkt.add(param);

        //<0.00~500.00>W

        param = new ParamItem(data.getPidGainI2(),
                0.0, 500.00,
                100);

        // Second integral gain, code P12_12 at index 11. It has the same bounds and extra argument
        // as PidGainI.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_12");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_12_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_12_RANGE");
        param.elemName = "PidGainI2";

        parDta_pkt.add(param);

        //<0~1:positive,negative>W

        param = new ParamItem(data.getPidOutputDir(), 0, 1);

        // P12_13 is also skipped, so this P12_14 row lands at index 12. It is a plain 0 or 1
        // direction selector.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_14");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_14_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_14_RANGE");
        param.elemName = "PidOutputDir";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidPosOutLim(),
                0.0, 100.00,
                100);

        // Positive output limit, P12_15 at index 13. It is a percentage bounded 0.0 to 100.00 with
        // 100 as the extra argument.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_15");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_15_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_15_RANGE");
        param.elemName = "PidPosOutLim";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidNegOutLimit(),
                0.0, 100.00,
                100);

        // The negative output limit mirrors the positive one with identical bounds. Each row is
        // checked only against its own range, so nothing here relates the two limits.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_16");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_16_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_16_RANGE");
        param.elemName = "PidNegOutLimit";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidFeedbackUpLim(),
                0.0, 100.00,
                10);

        // The feedback upper and lower limits that follow are bounded independently. Nothing in
        // this method compares the upper limit with the lower one in the next row.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_17");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_17_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_17_RANGE");
        param.elemName = "PidFeedbackUpLim";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidFeedbackLowLim(),
                0.0, 100.00,
                10);

        // Lower feedback limit, P12_18 at index 16. It uses the same 0.0 to 100.00 bounds and
        // extra argument 10 as the upper limit before it.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_18");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_18_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_18_RANGE");
        param.elemName = "PidFeedbackLowLim";

        parDta_pkt.add(param);

        //<0~5:Keypad speed,VR speed,pulse train,RS485,AVI,ACI>W

        param = new ParamItem(data.getSelectLineSpd(), 0, 5);

        // Line-speed source is bounded 0 to 5, one value for each of the six sources named above
        // the constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_19");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_19_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_19_RANGE");
        param.elemName = "SelectLineSpd";

        parDta_pkt.add(param);

        //<0.0~6500.0>W sm/s

        param = new ParamItem(data.getMaxLineSpeed(),
                0.0, 6500.0,
                10);

        // Maximum and minimum line speed share the range 0.0 to 6500.0. The bounds alone allow a
        // minimum above the maximum, since neither row looks at the other.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_20");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_20_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_20_RANGE");
        param.elemName = "MaxLineSpeed";

        parDta_pkt.add(param);

        //<0.0~6500.0>W sm/s

        param = new ParamItem(data.getMinLineSpeed(),
                0.0, 6500.0,
                10);

        // Minimum line speed, P12_21 at index 19. Its bounds match the maximum-speed row just
        // above.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_21");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_21_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_21_RANGE");
        param.elemName = "MinLineSpeed";

        parDta_pkt.add(param);

        //<0~6000.00>W pulse/m

        param = new ParamItem(data.getPulsesPerMeter(),
                0.0, 6000.00,
                10);

        // Pulses per metre takes a fractional range, 0.0 to 6000.00, with extra argument 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_22");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_22_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_22_RANGE");
        param.elemName = "PulsesPerMeter";

        parDta_pkt.add(param);

        //<0.0~6500.0>R m/s

        param = new ParamItem(data.getCurrentLineSpd(),
                0.0, 6500.0,
                10);

        // The range comment marks this row R, yet it is built exactly like the writable rows.
        // Nothing passed to ParamItem here flags it as read-only.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_23");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_23_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_23_RANGE");
        param.elemName = "CurrentLineSpd";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getLineSpeedLpFilt(),
                0.0, 100.00,
                100);

        // Line-speed filter, a percentage bounded 0.0 to 100.00 with extra argument 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_24");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_24_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_24_RANGE");
        param.elemName = "LineSpeedLpFilt";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getLineSpeedAccTime(),
                0.0, 655.35,
                100);

        // Acceleration and deceleration times for line speed share the bounds 0.0 to 655.35 and
        // the extra argument 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_25");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_25_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_25_RANGE");
        param.elemName = "LineSpeedAccTime";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getLineSpeedDecTime(),
                0.0, 655.35,
                100);

        // The deceleration counterpart of the row above, P12_26 at index 24, with identical
        // bounds.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_26");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_26_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_26_RANGE");
        param.elemName = "LineSpeedDecTime";

        parDta_pkt.add(param);

        //<0~5:Off-line caculation,AVI,ACI>W

        param = new ParamItem(data.getReelDiameterSrc(), 0, 5);

        // Diameter source selector with int bounds 0 to 5.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_27");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_27_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_27_RANGE");
        param.elemName = "ReelDiameterSrc";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getMaxReelDiameter(),
                0.1, 6553.5,
                10);

        // Reel diameter rows use 0.1 rather than 0 as their lower bound, so a zero diameter falls
        // outside the range given to ParamItem.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_28");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_28_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_28_RANGE");
        param.elemName = "MaxReelDiameter";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getEmpReelDiameter(),
                0.1, 6553.5,
                10);

        // The empty-reel diameter has the same bounds as the maximum diameter. This method does
        // not check that the empty-reel value is the smaller of the two.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_29");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_29_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_29_RANGE");
        param.elemName = "EmpReelDiameter";

        parDta_pkt.add(param);

        //<0~1:Keypad pad,Auto calculation>W

        param = new ParamItem(data.getInitReelDiameterSrc(), 0, 1);

        // Selects where the initial diameter comes from: 0 or 1, in the order listed above the
        // constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_30");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_30_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_30_RANGE");
        param.elemName = "InitReelDiameterSrc";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getInitReelDiameterZero(),
                0.1, 6553.5,
                10);

        // The three initial-diameter rows, Zero, One and Two, are consecutive at indices 29, 30
        // and 31. They share the bounds 0.1 to 6553.5 and extra argument 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_31");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_31_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_31_RANGE");
        param.elemName = "InitReelDiameterZero";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getInitReelDiameterOne(),
                0.1, 6553.5,
                10);

        // Second of the three initial diameters, P12_32 at index 30.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_32");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_32_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_32_RANGE");
        param.elemName = "InitReelDiameterOne";

        parDta_pkt.add(param);

        //<0.1~6553.5>W mm

        param = new ParamItem(data.getInitReelDiameterTwo(),
                0.1, 6553.5,
                10);

        // Third initial diameter, P12_33 at index 31, built like the two before it.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_33");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_33_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_33_RANGE");
        param.elemName = "InitReelDiameterTwo";

        parDta_pkt.add(param);

        //<1~60000>R PPR

        param = new ParamItem(data.getPulsesPerRev(), 1, 60000);

        // Pulses per revolution uses int bounds starting at 1, so zero is outside the range. Like
        // P12_23, it is marked R in the comment but built the same as writable rows.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_34");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_34_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_34_RANGE");
        param.elemName = "PulsesPerRev";

        parDta_pkt.add(param);

        //<1~10000>R

        param = new ParamItem(data.getRevsPerLayer(), 1, 10000);

        // Revolutions per layer, int bounds 1 to 10000, with zero excluded.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_35");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_35_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_35_RANGE");
        param.elemName = "RevsPerLayer";

        parDta_pkt.add(param);

        //<0.001~65.000>W mm

        param = new ParamItem(data.getMaterialThickness(),
                0.001, 65.000,
                1000);

        // The only row with extra argument 1000 and a lower bound of 0.001. Its range comment
        // shows three decimals, where all other fractional rows show one or two.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_36");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_36_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_36_RANGE");
        param.elemName = "MaterialThickness";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getReelDiaFiltTime(),
                0.0, 100.00,
                100);

        // Reel-diameter filter, a percentage bounded 0.0 to 100.00 with extra argument 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_37");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_37_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_37_RANGE");
        param.elemName = "ReelDiaFiltTime";

        parDta_pkt.add(param);

        //<0~1:individual,fixed>W

        param = new ParamItem(data.getReelDiameterComp(), 0, 1);

        // Diameter compensation is a two-value selector, 0 or 1, in the order listed above the
        // constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_38");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_38_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_38_RANGE");
        param.elemName = "ReelDiameterComp";

        parDta_pkt.add(param);

        //<0.0~6553.5>S s

        param = new ParamItem(data.getDiameterCalcDelay(),
                0.0, 6553.5,
                10);

        // Calculation delay, bounded 0.0 to 6553.5 with extra argument 10. These are the same
        // limits as the diameter rows.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_39");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_39_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_39_RANGE");
        param.elemName = "DiameterCalcDelay";

        parDta_pkt.add(param);

        //<0.00~599.00>Hz W

        param = new ParamItem(data.getMinReelCalcFreq(),
                0.0, 599.00,
                100);

        // Code P12_40 is skipped, so this P12_41 row sits at index 38. The offset between index
        // and code is now three.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_41");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_41_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_41_RANGE");
        param.elemName = "MinReelCalcFreq";

        parDta_pkt.add(param);

        //<0~2:Disable,ASCI mode,OASCI mode>W

        param = new ParamItem(data.getPreStartMode(), 0, 2);

        // Pre-start mode is a three-value selector, 0 to 2.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_42");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_42_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_42_RANGE");
        param.elemName = "PreStartMode";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getPidEnableLevel(),
                0.0, 100.00,
                10);

        // Enable level, a percentage bounded 0.0 to 100.00. It passes 10 rather than 100 as its
        // extra argument.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_43");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_43_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_43_RANGE");
        param.elemName = "PidEnableLevel";

        parDta_pkt.add(param);

        //<0.00~599.00>Hz W

        param = new ParamItem(data.getPreStartFreq(),
                0.0, 599.00,
                100);

        // Pre-start frequency uses the same 0.0 to 599.00 bounds and extra argument 100 as the
        // minimum calculation frequency at P12_41.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_44");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_44_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_44_RANGE");
        param.elemName = "PreStartFreq";

        parDta_pkt.add(param);

        //<0.00~600.00>S W

        param = new ParamItem(data.getPreStartAccTime(),
                0.0, 600.00,
                100);

        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_45");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_45_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_45_RANGE");
        param.elemName = "PreStartAccTime";

        parDta_pkt.add(param);

        //<0~1:Use infinity and zero,deviation check>lW

        param = new ParamItem(data.getBrokenBeltSel(), 0, 1);

        // Broken-belt detection method, 0 or 1, in the order listed above the constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_46");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_46_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_46_RANGE");
        param.elemName = "BrokenBeltSel";

        parDta_pkt.add(param);

        //<0.0~3000.0>W sm

        param = new ParamItem(data.getBrokenBeltLowLimit(),
                0.0, 3000.0,
                10);

        // Lower limit for broken-belt detection, bounded 0.0 to 3000.0.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_47");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_47_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_47_RANGE");
        param.elemName = "BrokenBeltLowLimit";

        parDta_pkt.add(param);

        //<1.0~6000.0>W sm

        param = new ParamItem(data.getBrokenBeltDetError(),
                1.0, 6000.0,
                10);

        // Detection error starts at 1.0, not 0, so zero is outside this row's range.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_48");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_48_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_48_RANGE");
        param.elemName = "BrokenBeltDetError";

        parDta_pkt.add(param);

        //<0.00~100.00>S W

        param = new ParamItem(data.getBrokenBeltTime(),
                0.0, 100.00,
                100);

        // Broken-belt time, bounded 0.0 to 100.00 with extra argument 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_49");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_49_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_49_RANGE");
        param.elemName = "BrokenBeltTime";

        parDta_pkt.add(param);

        //<0~100:disable>%W

        param = new ParamItem(data.getPidFeedbackErrLevel(), 0, 100);

        // Feedback error level uses the two-argument form with int bounds 0 and 100, not the
        // double form used by most other percentage rows.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_50");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_50_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_50_RANGE");
        param.elemName = "PidFeedbackErrLevel";

        parDta_pkt.add(param);

        //<0.0~10.0>S W

        param = new ParamItem(data.getPidFeedbackErrTime(),
                0.0, 10.0,
                10);

        // Feedback error time, bounded 0.0 to 10.0 with extra argument 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_51");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_51_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_51_RANGE");
        param.elemName = "PidFeedbackErrTime";

        parDta_pkt.add(param);

        //<0~2:warn and coast to a stop,warn and ramp to a stop,warn and continue operation>

        param = new ParamItem(data.getPidFeedbackErrAct(), 0, 2);

        // Error action is bounded 0 to 2, one value for each of the three reactions listed above
        // the constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_52");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_52_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_52_RANGE");
        param.elemName = "PidFeedbackErrAct";

        parDta_pkt.add(param);

        //<0.0~200.0>%W

        param = new ParamItem(data.getPidOutLimitGain(),
                0.0, 200.0,
                10);

        // Output limit gain may go up to 200.0, so unlike the other percentage rows it is not
        // capped at 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_53");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_53_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_53_RANGE");
        param.elemName = "PidOutLimitGain";

        parDta_pkt.add(param);

        //<0~1>W

        param = new ParamItem(data.getTensionSpSrc(), 0, 1);

        // Tension setpoint source is a plain 0 or 1 selector, with no option names in its range
        // comment.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_54");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_54_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_54_RANGE");
        param.elemName = "TensionSpSrc";

        parDta_pkt.add(param);

        //<0~65535>N

        param = new ParamItem(data.getMaxTension(), 0, 65535);

        // Maximum tension uses int bounds 0 to 65535.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_55");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_55_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_55_RANGE");
        param.elemName = "MaxTension";

        parDta_pkt.add(param);

        //<0~65535>N

        param = new ParamItem(data.getTensionSet(), 0, 65535);

        // The tension setting has the same bounds as maximum tension. This method does not keep it
        // at or below the maximum.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_56");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_56_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_56_RANGE");
        param.elemName = "TensionSet";

        parDta_pkt.add(param);

        //<0~2:free run,Dl input,enable>

        param = new ParamItem(data.getSelTensionSetZ(), 0, 2);

        // Three-value selector, 0 to 2, matching the three entries listed above the constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_57");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_57_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_57_RANGE");
        param.elemName = "SelTensionSetZ";

        parDta_pkt.add(param);

        //<0~65535:disable>N

        param = new ParamItem(data.getZeroSpdTenisonSp(), 0, 65535);

        // Zero-speed tension setpoint, with int bounds 0 to 65535 like the other tension rows.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_58");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_58_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_58_RANGE");
        param.elemName = "ZeroSpdTenisonSp";

        parDta_pkt.add(param);

        //<0.00~100.00>%W

        param = new ParamItem(data.getZeroSpdTensionCut(),
                0.0, 100.00,
                100);

        // Zero-speed tension cut, a percentage bounded 0.0 to 100.00 with extra argument 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_59");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_59_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_59_RANGE");
        param.elemName = "ZeroSpdTensionCut";

        parDta_pkt.add(param);

        //<0.0~100.0>%W

        param = new ParamItem(data.getFricTrqComp(),
                0.0, 100.0,
                10);

        // Friction torque compensation, bounded 0.0 to 100.0 with extra argument 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_60");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_60_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_60_RANGE");
        param.elemName = "FricTrqComp";

        parDta_pkt.add(param);

        //<0~30000>Kg  cm sec2

        param = new ParamItem(data.getMaterialIntriaComp(), 0, 30000);

        // Material inertia compensation uses the two-argument form with int bounds 0 to 30000.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_61");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_61_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_61_RANGE");
        param.elemName = "MaterialIntriaComp";

        parDta_pkt.add(param);

        //<0.0~1000.0>%W

        param = new ParamItem(data.getIntriaAccComp(),
                0.0, 1000.0,
                10);

        // The acceleration and deceleration inertia rows share the bounds 0.0 to 1000.0, with
        // IntriaCompTime placed between them at index 60.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_62");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_62_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_62_RANGE");
        param.elemName = "IntriaAccComp";

        parDta_pkt.add(param);

        //<0.00~100.00>S W

        param = new ParamItem(data.getIntriaCompTime(),
                0.0, 100.00,
                100);

        // Inertia compensation time, bounded 0.0 to 100.00 with extra argument 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_63");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_63_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_63_RANGE");
        param.elemName = "IntriaCompTime";

        parDta_pkt.add(param);

        //<0.0~1000.0>%W

        param = new ParamItem(data.getIntriaDecComp(),
                0.0, 1000.0,
                10);

        // Deceleration counterpart of IntriaAccComp, P12_64 at index 61.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_64");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_64_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_64_RANGE");
        param.elemName = "IntriaDecComp";

        parDta_pkt.add(param);

        //<0~4:None,Linear,S‐curve,No tension taper applied>W

        param = new ParamItem(data.getTenTaperCrvSel(), 0, 4);

        // Taper curve selector with int bounds 0 to 4.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_65");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_65_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_65_RANGE");
        param.elemName = "TenTaperCrvSel";

        parDta_pkt.add(param);

        //<0~1:parameter,AVI/ACI>W

        param = new ParamItem(data.getTenTaperSrcSel(), 0, 1);

        // Taper source is 0 or 1, in the order listed above the constructor.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_66");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_66_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_66_RANGE");
        param.elemName = "TenTaperSrcSel";

        parDta_pkt.add(param);

        //<0~100>%W

        param = new ParamItem(data.getTensTaperVal(), 0, 100);

        // Taper value uses int bounds 0 to 100, so it takes the two-argument form even though it
        // is a percentage.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_67");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_67_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_67_RANGE");
        param.elemName = "TensTaperVal";

        parDta_pkt.add(param);

        //<0.0~6000.0>%W

        param = new ParamItem(data.getTensTaperComp(),
                0.0, 6000.0,
                10);

        // Taper compensation is bounded 0.0 to 6000.0, far beyond 100 despite the percent sign in
        // its comment.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_68");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_68_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_68_RANGE");
        param.elemName = "TensTaperComp";

        parDta_pkt.add(param);

        //<10.0~6000.0>W mm

        param = new ParamItem(data.getTaperReelDiamOne(),
                10.0, 6000.0,
                10);

        // The two taper diameters use a lower bound of 10.0, higher than the 0.1 used by the reel
        // diameter rows.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_69");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_69_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_69_RANGE");
        param.elemName = "TaperReelDiamOne";

        parDta_pkt.add(param);

        //<10.0~6000.0>W mm

        param = new ParamItem(data.getTaperReelDiamTwo(),
                10.0, 6000.0,
                10);

        // Second taper diameter, P12_70 at index 67, with the same bounds as the first.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_70");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_70_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_70_RANGE");
        param.elemName = "TaperReelDiamTwo";

        parDta_pkt.add(param);

        //<0~100>%W

        param = new ParamItem(data.getTaperValOne(), 0, 100);

        // TaperValOne and TaperValTwo follow the two taper diameters as int percentages from 0 to
        // 100.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_71");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_71_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_71_RANGE");
        param.elemName = "TaperValOne";

        parDta_pkt.add(param);

        //<0~100>%W

        param = new ParamItem(data.getTaperValTwo(), 0, 100);

        // Second taper value, P12_72 at index 69.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_72");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_72_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_72_RANGE");
        param.elemName = "TaperValTwo";

        parDta_pkt.add(param);

        //<‐50.00~50.00>%W

        param = new ParamItem(data.getPreDrvFreqGn(),
                -50.00, 50.00,
                10);

        // The only row with a negative lower bound: it runs from -50.00 to 50.00 with extra
        // argument 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_73");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_73_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_73_RANGE");
        param.elemName = "PreDrvFreqGn";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getPreDrvAccTime(),
                0.0, 655.35,
                100);

        // Pre-drive acceleration time, bounded 0.0 to 655.35 like the line-speed ramp times.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_74");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_74_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_74_RANGE");
        param.elemName = "PreDrvAccTime";

        parDta_pkt.add(param);

        //<0.00~655.35>S

        param = new ParamItem(data.getPreDrvDecTime(),
                0.0, 655.35,
                100);

        // Pre-drive deceleration time, with the same bounds and extra argument as the acceleration
        // row above.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_75");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_75_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_75_RANGE");
        param.elemName = "PreDrvDecTime";

        parDta_pkt.add(param);

        //<0.0~6553.5>%W

        param = new ParamItem(data.getSpdLimGainTime(),
                0.0, 6553.5,
                10);

        // Bounded 0.0 to 6553.5 with extra argument 10.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_76");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_76_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_76_RANGE");
        param.elemName = "SpdLimGainTime";

        parDta_pkt.add(param);

        //<0~65535>

        param = new ParamItem(data.getTenionCtrlBit(), 0, 65535);

        // Last real row, P12_77 at index 74, taking the full int range 0 to 65535.
        param.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_77");
        param.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_77_ITEM");
        param.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P12_77_RANGE");
        param.elemName = "TenionCtrlBit";

        parDta_pkt.add(param);

        // Ten items from ParamItem.createEmptyItems go after the 75 real rows, at indices 75 to 84, so
        // the list ends with 85 entries.
        parDta_pkt.addAll(ParamItem.createEmptyItems(10));

        // Hands the whole list to table2 in one call. Until this line runs, table2 is not changed;
        // if anything earlier throws, it is never reached.
        table2.setItems(parDta_pkt);
    }

	/*
	 * Fills a TableRowModel with rows for a drive's user-defined parameter group, taking each row's
	 * current value from an AdcGs20UserDefinedData object. The one private static method builds a
	 * Vector of ParamItem objects in a fixed order. First comes an industry-parameter row that carries
	 * a list of indices to ignore on dynamic write. Then come fifty user-defined rows, each given the
	 * bounds 0 and 1483, and then ten placeholder items. Every row takes its label, item text and
	 * range text from the apps/uilabels/AdcGs20Config resource set, under a key made of P13_, a
	 * two-digit index and an optional suffix. The finished list reaches table2 through a single
	 * setItems call, made only after every row exists.
	 */

    /**
     * Builds every row and stores the result in table2, returning nothing. udData must not be
     * null, because its first getter is called before any other work and a null would throw
     * NullPointerException. table2 must not be null either, since it is only touched at the very
     * end. The order of the add calls is the order of the rows in the list. Moving a block
     * therefore moves that row, and every row after it shifts by one position.
     */
    public static void addUserDefinedRows(ParamTable table,
                                                TableRowModel table2,
                                                AdcGs20UserDefinedData udData)
    {
        // Rows collect here before they go to the table. Once the method has run, position 0 holds
        // the industry row and position N holds UserDefinedParamN for N from 1 to 50. Positions 51
        // to 60 hold the placeholders, which makes 61 entries in all.
        Vector<ParamItem> items = new Vector<ParamItem>();

        // Twelve indices are listed, 0 to 8 and 10 to 12, so index 9 is the one value in the range
        // 0 to 12 that is left out. Arrays.asList returns a fixed-size list backed by its array,
        // and adding to it or removing from it throws UnsupportedOperationException. It is built
        // once here and passed only to the industry row below.
        List<Integer> indicesToIgnoreOnDynamicWrite = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12);

        // This is the only row built with the two-argument constructor, which takes the ignore
        // list in place of numeric bounds. The 0 and 1483 limits used by every other row are
        // therefore not passed here. The value comes from udData at build time, so it is a
        // snapshot of the data object at the moment this method runs.
        ParamItem item = new ParamItem(udData.getIndustryParameter(), indicesToIgnoreOnDynamicWrite);
        // The industry row uses index 00 in the resource keys. That is why the user-defined rows
        // start at 01 rather than 00. All three strings come from the same resource set and differ
        // only in the suffix: none for the label, _ITEM for the item text, and _RANGE for the
        // range text.
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_00");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_00_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_00_RANGE");
        // The key is a fixed string and does not depend on the localized label, so translated
        // labels leave it unchanged. It matches the getter name without its get prefix, and every
        // block below follows the same pattern.
        item.elemName = "IndustryParameter";
        // This row is added before any user-defined row, so it always sits at position 0 of the
        // list.
        items.add(item);

        // The variable is given a new ParamItem for every block, and that is required. The Vector
        // holds references, not copies. If a block only reassigned the fields of the existing
        // object, the row already added would change as well, and the list would hold the same
        // object twice.
        item = new ParamItem(udData.getUserDefinedParam1(), 0, 1483);
        // Numbering is zero-padded to two digits: UserDefinedParam1 uses P13_01, and the getter
        // number and the resource index stay equal all the way to 50.
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_01");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_01_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_01_RANGE");
        item.elemName = "UserDefinedParam1";
        items.add(item);

        // Each block differs from its neighbours in exactly three places: the getter number, the
        // two-digit resource index and the key string. When copying or editing a block, all three
        // must change together. Otherwise a label, item text or range text would describe a
        // different value from the one read from udData, or two rows would share a key.
        item = new ParamItem(udData.getUserDefinedParam2(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_02");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_02_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_02_RANGE");
        item.elemName = "UserDefinedParam2";
        items.add(item);

        // The bounds 0 and 1483 are the same for all fifty rows. To change the limits of one
        // parameter, only its own constructor call needs editing. The _RANGE text comes from the
        // resource set, and nothing here ties it to these numbers, so the text and the bounds have
        // to be kept in step by hand.
        item = new ParamItem(udData.getUserDefinedParam3(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_03");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_03_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_03_RANGE");
        item.elemName = "UserDefinedParam3";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam4(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_04");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_04_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_04_RANGE");
        item.elemName = "UserDefinedParam4";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam5(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_05");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_05_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_05_RANGE");
        item.elemName = "UserDefinedParam5";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam6(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_06");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_06_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_06_RANGE");
        item.elemName = "UserDefinedParam6";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam7(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_07");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_07_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_07_RANGE");
        item.elemName = "UserDefinedParam7";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam8(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_08");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_08_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_08_RANGE");
        item.elemName = "UserDefinedParam8";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam9(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_09");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_09_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_09_RANGE");
        item.elemName = "UserDefinedParam9";
        items.add(item);

        // From index 10 on, the number already has two digits, so no padding is added.
        // UserDefinedParam10 maps to P13_10, and the same holds up to P13_50.
        item = new ParamItem(udData.getUserDefinedParam10(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_10");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_10_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_10_RANGE");
        item.elemName = "UserDefinedParam10";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam11(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_11");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_11_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_11_RANGE");
        item.elemName = "UserDefinedParam11";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam12(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_12");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_12_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_12_RANGE");
        item.elemName = "UserDefinedParam12";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam13(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_13");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_13_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_13_RANGE");
        item.elemName = "UserDefinedParam13";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam14(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_14");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_14_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_14_RANGE");
        item.elemName = "UserDefinedParam14";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam15(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_15");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_15_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_15_RANGE");
        item.elemName = "UserDefinedParam15";
        items.add(item);

        // Row 16 sits at list position 16, as with every user-defined row. Position and parameter
        // number match because exactly one row, the industry row, comes before the first
        // user-defined one. Adding another row ahead of this group would break that match for all
        // of them.
        item = new ParamItem(udData.getUserDefinedParam16(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_16");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_16_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_16_RANGE");
        item.elemName = "UserDefinedParam16";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam17(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_17");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_17_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_17_RANGE");
        item.elemName = "UserDefinedParam17";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam18(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_18");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_18_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_18_RANGE");
        item.elemName = "UserDefinedParam18";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam19(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_19");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_19_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_19_RANGE");
        item.elemName = "UserDefinedParam19";
        items.add(item);

        // The pattern does not change in the middle of the group. Row 20 reads
        // getUserDefinedParam20 and uses P13_20 for all three strings, with the same 0 and 1483
        // bounds as row 1.
        item = new ParamItem(udData.getUserDefinedParam20(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_20");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_20_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_20_RANGE");
        item.elemName = "UserDefinedParam20";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam21(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_21");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_21_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_21_RANGE");
        item.elemName = "UserDefinedParam21";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam22(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_22");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_22_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_22_RANGE");
        item.elemName = "UserDefinedParam22";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam23(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_23");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_23_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_23_RANGE");
        item.elemName = "UserDefinedParam23";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam24(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_24");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_24_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_24_RANGE");
        item.elemName = "UserDefinedParam24";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam25(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_25");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_25_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_25_RANGE");
        item.elemName = "UserDefinedParam25";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam26(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_26");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_26_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_26_RANGE");
        item.elemName = "UserDefinedParam26";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam27(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_27");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_27_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_27_RANGE");
        item.elemName = "UserDefinedParam27";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam28(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_28");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_28_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_28_RANGE");
        item.elemName = "UserDefinedParam28";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam29(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_29");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_29_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_29_RANGE");
        item.elemName = "UserDefinedParam29";
        items.add(item);

        // Row 30 is built the same way. A missing resource key would surface only through whatever
        // ResourceLoader returns for it. The code here does no checking of the looked-up strings.
        item = new ParamItem(udData.getUserDefinedParam30(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_30");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_30_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_30_RANGE");
        item.elemName = "UserDefinedParam30";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam31(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_31");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_31_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_31_RANGE");
        item.elemName = "UserDefinedParam31";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam32(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_32");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_32_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_32_RANGE");
        item.elemName = "UserDefinedParam32";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam33(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_33");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_33_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_33_RANGE");
        item.elemName = "UserDefinedParam33";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam34(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_34");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_34_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_34_RANGE");
        item.elemName = "UserDefinedParam34";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam35(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_35");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_35_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_35_RANGE");
        item.elemName = "UserDefinedParam35";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam36(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_36");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_36_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_36_RANGE");
        item.elemName = "UserDefinedParam36";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam37(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_37");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_37_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_37_RANGE");
        item.elemName = "UserDefinedParam37";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam38(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_38");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_38_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_38_RANGE");
        item.elemName = "UserDefinedParam38";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam39(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_39");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_39_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_39_RANGE");
        item.elemName = "UserDefinedParam39";
        items.add(item);

        // Row 40 follows the same scheme. Each block performs three resource lookups, so the full
        // method performs 153 of them: three for the industry row and 150 for the fifty
        // user-defined rows.
        item = new ParamItem(udData.getUserDefinedParam40(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_40");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_40_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_40_RANGE");
        item.elemName = "UserDefinedParam40";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam41(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_41");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_41_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_41_RANGE");
        item.elemName = "UserDefinedParam41";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam42(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_42");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_42_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_42_RANGE");
        item.elemName = "UserDefinedParam42";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam43(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_43");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_43_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_43_RANGE");
        item.elemName = "UserDefinedParam43";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam44(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_44");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_44_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_44_RANGE");
        item.elemName = "UserDefinedParam44";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam45(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_45");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_45_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_45_RANGE");
        item.elemName = "UserDefinedParam45";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam46(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_46");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_46_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_46_RANGE");
        item.elemName = "UserDefinedParam46";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam47(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_47");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_47_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_47_RANGE");
        item.elemName = "UserDefinedParam47";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam48(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_48");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_48_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_48_RANGE");
        item.elemName = "UserDefinedParam48";
        items.add(item);

        item = new ParamItem(udData.getUserDefinedParam49(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_49");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_49_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_49_RANGE");
        item.elemName = "UserDefinedParam49";
        items.add(item);

        // This is the last user-defined row. It lands at position 50 of the list, right before the
        // placeholders. Adding a fifty-first parameter would mean a new block here using P13_51
        // and key UserDefinedParam51, and it would push every placeholder back by one position.
        item = new ParamItem(udData.getUserDefinedParam50(), 0, 1483);
        item.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_50");
        item.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_50_ITEM");
        item.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P13_50_RANGE");
        item.elemName = "UserDefinedParam50";
        items.add(item);

        // Ten items from createPlaceholders are appended after the real rows, in the order that
        // call returns them. With 1 industry row and 50 user-defined rows already present, this
        // brings the list to 61 entries. Changing the count changes only this tail and leaves the
        // positions of the real rows as they are.
        items.addAll(ParamItem.createEmptyItems(10));

        // The table receives the list only after every row and placeholder has been added, so it
        // never sees a partly built list from this method. The local vector is not used after this
        // call. Any later change to the rows must therefore come from wherever table2 keeps them,
        // not from this method.
        table2.setItems(items);
    }

	/*
	 * Builds the display rows for the P14 parameter group from an AdcGs30Protection2Data object and
	 * hands them to a table model in one call. A single static method reads each value through its
	 * getter and wraps it in a ParamItem with its allowed bounds. It then attaches a label, a
	 * description and a range text looked up in the AdcGs20Config label bundle, records the property
	 * name, and appends the item to a list in P14 code order. Ten blank rows follow the 38 real rows,
	 * and only the finished list is passed to setRows. As a result, each parameter's row index equals
	 * its P14 code number.
	 */


    /**
     * Gives paramTable2 48 rows: parameters P14_00 through P14_37, then 10 blank rows. Values are
     * read from the protection2Data getters at the moment of the call, so the rows show a snapshot
     * of that object. Texts come from the label bundle. A new list is built on every call rather
     * than an earlier one being modified.
     */
    public static void addGs30Protection2Rows(final ParamTable paramTable,
            final TableRowModel paramTable2,
            final AdcGs30Protection2Data protection2Data) {

        // Vector keeps insertion order, so the order of the add calls below fixes the row order.
        // Inserting a parameter anywhere but just before the filler rows shifts the index of every
        // later row and breaks the match between row index and P14 code.
        final Vector<ParamItem> paramList = new Vector<ParamItem>();
        // One reference is reused for every block. Each block assigns a fresh ParamItem before
        // setting its fields, so no item object is shared between two rows.
        ParamItem pi;

        // Integer-bounded rows such as selectors, modes and types use this three-argument
        // constructor; here the bounds are 0 and 21. Fractional settings use the four-argument
        // form with double bounds further down.
        pi = new ParamItem(protection2Data.getAI10InSelect(), 0, 21);
        // Every row takes three texts from the same bundle path. The keys are P14_nn for the
        // label, P14_nn_ITEM for the description and P14_nn_RANGE for the range text, where nn
        // equals the row position; for example, P14_04 is the fifth row, at index 4.
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_00");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_00_ITEM");
        // This first row reads its range text from the GS30_P14_00_RANGE key rather than from the
        // P14_nn_RANGE pattern used by the later rows.
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P14_00_RANGE");
        // propertyName is the getter name without its get prefix (getAI10InSelect gives
        // AI10InSelect). Keep this pairing when adding a row, so that the name and the value come
        // from the same property.
        pi.elemName = "AI10InSelect";
        paramList.add(pi);

        // Rows P14_00 to P14_23 alternate between channel 10 at even indexes and channel 11 at odd
        // indexes, with identical bounds within each pair. The curve rows from P14_24 on group
        // each channel's six rows together instead.
        pi = new ParamItem(protection2Data.getAI11InSelect(), 0, 21);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_01");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_01_ITEM");
        // The AI11 selector shows the same GS30_P14_00_RANGE text as P14_00, and its bounds match
        // that text's row: 0 to 21.
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "GS30_P14_00_RANGE");
        pi.elemName = "AI11InSelect";
        paramList.add(pi);

        // This is the four-argument form with double bounds, here -100.0 to 100.0. The last
        // argument is 10 for the biases and gains; the filter times, output levels and curve rows
        // pass 100.
        pi = new ParamItem(protection2Data.getAI10InputBias(), -100.0, 100.0, 10);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_02");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_02_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_02_RANGE");
        pi.elemName = "AI10InputBias";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11InputBias(), -100.0, 100.0, 10);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_03");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_03_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_03_RANGE");
        pi.elemName = "AI11InputBias";
        paramList.add(pi);

        // The bias modes take integer bounds 0 to 4.
        pi = new ParamItem(protection2Data.getAI10BiasMode(), 0, 4);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_04");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_04_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_04_RANGE");
        pi.elemName = "AI10BiasMode";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11BiasMode(), 0, 4);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_05");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_05_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_05_RANGE");
        pi.elemName = "AI11BiasMode";
        paramList.add(pi);

        // The input gains allow negative values, from -500.0 to 500.0. The output gains at P14_14
        // and P14_15 keep the same upper bound but start at 0.0.
        pi = new ParamItem(protection2Data.getAI10InputGain(), -500.0, 500.0, 10);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_06");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_06_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_06_RANGE");
        pi.elemName = "AI10InputGain";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11InputGain(), -500.0, 500.0, 10);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_07");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_07_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_07_RANGE");
        pi.elemName = "AI11InputGain";
        paramList.add(pi);

        // Filter times share 0.0 to 20.0 with a last argument of 100, both here for the inputs and
        // at P14_22 and P14_23 for the outputs.
        pi = new ParamItem(protection2Data.getAI10FilterTime(), 0.0, 20.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_08");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_08_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_08_RANGE");
        pi.elemName = "AI10FilterTime";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11FilterTime(), 0.0, 20.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_09");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_09_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_09_RANGE");
        pi.elemName = "AI11FilterTime";
        paramList.add(pi);

        // Loss selection uses integer bounds 0 to 3 for both inputs.
        pi = new ParamItem(protection2Data.getAI10LossSelect(), 0, 3);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_10");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_10_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_10_RANGE");
        pi.elemName = "AI10LossSelect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11LossSelect(), 0, 3);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_11");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_11_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_11_RANGE");
        pi.elemName = "AI11LossSelect";
        paramList.add(pi);

        // Type selection has the widest integer span in this group, 0 to 23.
        pi = new ParamItem(protection2Data.getAI10TypeSelect(), 0, 23);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_12");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_12_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_12_RANGE");
        pi.elemName = "AI10TypeSelect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11TypeSelect(), 0, 23);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_13");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_13_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_13_RANGE");
        pi.elemName = "AI11TypeSelect";
        paramList.add(pi);

        // The output gains are non-negative, 0.0 to 500.0, unlike the signed input gains at P14_06
        // and P14_07.
        pi = new ParamItem(protection2Data.getAO10Gain(), 0.0, 500.0, 10);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_14");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_14_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_14_RANGE");
        pi.elemName = "AO10Gain";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11Gain(), 0.0, 500.0, 10);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_15");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_15_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_15_RANGE");
        pi.elemName = "AO11Gain";
        paramList.add(pi);

        // These rows take integer bounds 0 to 2, as do the input types at P14_18 and P14_19 and
        // the output modes at P14_36 and P14_37.
        pi = new ParamItem(protection2Data.getAO10RevDirect(), 0, 2);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_16");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_16_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_16_RANGE");
        pi.elemName = "AO10RevDirect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11RevDirect(), 0, 2);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_17");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_17_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_17_RANGE");
        pi.elemName = "AO11RevDirect";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10InputType(), 0, 2);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_18");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_18_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_18_RANGE");
        pi.elemName = "AI10InputType";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11InputType(), 0, 2);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_19");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_19_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_19_RANGE");
        pi.elemName = "AI11InputType";
        paramList.add(pi);

        // Output levels are bounded 0.0 to 100.0 with a last argument of 100, the same as the
        // percent rows of the curves.
        pi = new ParamItem(protection2Data.getAO10OutputLev(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_20");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_20_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_20_RANGE");
        pi.elemName = "AO10OutputLev";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11OutputLev(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_21");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_21_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_21_RANGE");
        pi.elemName = "AO11OutputLev";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO10FilterTime(), 0.0, 20.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_22");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_22_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_22_RANGE");
        pi.elemName = "AO10FilterTime";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11FilterTime(), 0.0, 20.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_23");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_23_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_23_RANGE");
        pi.elemName = "AO11FilterTime";
        paramList.add(pi);

        // The AI10 curve takes six rows, P14_24 to P14_29, as low, mid and high pairs with the
        // point first and the percent second. Points are bounded 0.0 to 10.0 and percents 0.0 to
        // 100.0. Each row carries only its own bounds; nothing in this method relates the low, mid
        // and high values to one another.
        pi = new ParamItem(protection2Data.getAI10LowPoint(), 0.0, 10.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_24");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_24_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_24_RANGE");
        pi.elemName = "AI10LowPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10LowPercent(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_25");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_25_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_25_RANGE");
        pi.elemName = "AI10LowPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10MidPoint(), 0.0, 10.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_26");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_26_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_26_RANGE");
        pi.elemName = "AI10MidPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10MidPercent(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_27");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_27_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_27_RANGE");
        pi.elemName = "AI10MidPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10HighPoint(), 0.0, 10.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_28");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_28_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_28_RANGE");
        pi.elemName = "AI10HighPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI10HighPercent(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_29");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_29_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_29_RANGE");
        pi.elemName = "AI10HighPercent";
        paramList.add(pi);

        // The AI11 curve repeats the same six-row layout at P14_30 to P14_35, six rows after the
        // AI10 block, with the same bounds.
        pi = new ParamItem(protection2Data.getAI11LowPoint(), 0.0, 10.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_30");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_30_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_30_RANGE");
        pi.elemName = "AI11LowPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11LowPercent(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_31");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_31_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_31_RANGE");
        pi.elemName = "AI11LowPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11MidPoint(), 0.0, 10.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_32");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_32_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_32_RANGE");
        pi.elemName = "AI11MidPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11MidPercent(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_33");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_33_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_33_RANGE");
        pi.elemName = "AI11MidPercent";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11HighPoint(), 0.0, 10.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_34");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_34_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_34_RANGE");
        pi.elemName = "AI11HighPoint";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAI11HighPercent(), 0.0, 100.0, 100);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_35");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_35_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_35_RANGE");
        pi.elemName = "AI11HighPercent";
        paramList.add(pi);

        // The output modes are the last parameter rows, at indexes 36 and 37; the filler rows
        // start right after them at index 38.
        pi = new ParamItem(protection2Data.getAO10OutMode(), 0, 2);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_36");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_36_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_36_RANGE");
        pi.elemName = "AO10OutMode";
        paramList.add(pi);

        pi = new ParamItem(protection2Data.getAO11OutMode(), 0, 2);
        pi.name = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_37");
        pi.item = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_37_ITEM");
        pi.range = ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P14_37_RANGE");
        pi.elemName = "AO11OutMode";
        paramList.add(pi);

        // trailing filler rows
        paramList.addAll(ParamItem.createEmptyItems(10));

        // The model receives the list only after all 48 rows are in place: parameter rows at
        // indexes 0 to 37 and the ten items from ParamItem.createEmptyItems at 38 to 47. New parameters
        // must be added before the filler so that the blanks stay last.
        paramTable2.setItems(paramList);
    }

}
