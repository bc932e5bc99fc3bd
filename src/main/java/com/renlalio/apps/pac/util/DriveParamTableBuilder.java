/*
 * Builds the parameter rows shown in a ParamTable2 for one block of drive settings. loadParamRows
 * picks a row builder from the runtime type of the data object. addDriveRows turns each setting
 * into a ParamItem: the current value from a getter, an allowed range or list of values, and three
 * label strings loaded from the apps/uilabels/AdcGs20Config bundle. The rows go into one Vector in
 * display order, ten empty items are added at the end, and the whole list is handed to paramTable2
 * in a single setItems call.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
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

/**
 * 디바이스 관련 파라메터 표시를 위한 Table2 모델 생성/데이터 로딩 담당 DriveParamTableBuilder
 */
public class DriveParamTableBuilder {

	/**
	 * 데이터 종류에 맞는 파라메터 행 생성 메소드로 분기
	 */
	public static void loadParamRows(ParamTable paramTable, ParamTable2 paramTable2, Copyable data,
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
	public static void addDriveRows(ParamTable paramTable, ParamTable2 paramTable2, AdcGs20DriveData driveData,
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
		Vector<ParamItem> emptyVec = ParamItem.createEmptyItems(10);
		vecPI.addAll(emptyVec);

		// The only point where the rows leave this method. paramTable2 gets the full list at once,
		// and paramTable is not touched here.
		paramTable2.setItems(vecPI);

	}

}
