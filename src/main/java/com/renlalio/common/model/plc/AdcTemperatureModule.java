/*
 * Declares the settings shared by temperature input modules, along with the option tables used to
 * label and encode them. ConfigOption lists every choice with its group, display label and numeric
 * code. Its static helpers turn one group into label and value lists, which match the shape of the
 * paired label and value getters declared below. The nested config-data classes read the int
 * settings back from the module and write them into a configuration byte block.
 */
package com.renlalio.common.model.plc;

import com.renlalio.data.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public interface AdcTemperatureModule extends AdcCommonAiModule {
	
	enum ConfigType {
		burnout,
		tempScale,
		rtdRange,
		thmRange,
		ntcRange,
		rtdFilter,
		miniRtdFilter,
		ntcFilter
	}
	
	/**
	 * Codes are unique only within one ConfigType (0 appears in several groups), so an option is
	 * identified by its type and value together, not by the value alone.
	 */
	enum ConfigOption {
		LOW_SIDE_BURNOUT(ConfigType.burnout, "Low Side Burnout Detection", 1),
		HIGH_SIDE_BURNOUT(ConfigType.burnout, "High Side Burnout Detection", 3),
		DEGREE_C(ConfigType.tempScale, "Degrees C", 0),
		DEGREE_F(ConfigType.tempScale, "Degrees F", 4),
		JPT_100(ConfigType.rtdRange, "jPt100", 0),
		PT_100(ConfigType.rtdRange, "Pt100", 1),
		PT_1000(ConfigType.rtdRange, "Pt1000", 2),
		OHMS_10_CU(ConfigType.rtdRange, "Cu10", 3),
		OHMS_25_CU(ConfigType.rtdRange, "Cu25", 4),
		OHMS_120_NI(ConfigType.rtdRange, "Ni120", 5),
		OHMS_10000(ConfigType.rtdRange, "0-10000 ohms", 7),
		OHMS_6250(ConfigType.rtdRange, "0-6250 ohms", 8),
		OHMS_3125(ConfigType.rtdRange, "0-3125 ohms", 9),
		OHMS_1562_5(ConfigType.rtdRange, "0-1562.5 ohms", 10),
		OHMS_781_25(ConfigType.rtdRange, "0-781.25 ohms", 11),
		OHMS_390_625(ConfigType.rtdRange, "0-390.625 ohms", 12),
		OHMS_195_3125(ConfigType.rtdRange, "0-195.3125 ohms", 13),
		TYPE_J(ConfigType.thmRange, "Type J", 0),
		TYPE_K(ConfigType.thmRange, "Type K", 1),
		TYPE_E(ConfigType.thmRange, "Type E", 2),
		TYPE_R(ConfigType.thmRange, "Type R", 3),
		TYPE_S(ConfigType.thmRange, "Type S", 4),
		TYPE_T(ConfigType.thmRange, "Type T", 5),
		TYPE_B(ConfigType.thmRange, "Type B", 6),
		TYPE_N(ConfigType.thmRange, "Type N", 7),
		TYPE_C(ConfigType.thmRange, "Type C", 8),
		R_0_39MV(ConfigType.thmRange, "0-39 mV", 9),
		R_39MV(ConfigType.thmRange, "+/-39 mV", 10),
		R_78MV(ConfigType.thmRange, "+/-78 mV", 11),
		R_0_156MV(ConfigType.thmRange, "0-156 mV", 12),
		R_156MV(ConfigType.thmRange, "+/-156 mV", 13),
		R_1_25V(ConfigType.thmRange, "0-1.25 V", 14),
		R_2252(ConfigType.ntcRange, "2252", 0),
		R_10K_AN(ConfigType.ntcRange, "10K-AN", 1),
		R_10K_CP(ConfigType.ntcRange, "10K-CP", 2),
		R_5K(ConfigType.ntcRange, "5K", 3),
		R_3K(ConfigType.ntcRange, "3K", 4),
		R_1_8K(ConfigType.ntcRange, "1.8K", 5),
		FRU_10HZ_16BIT_488MSEC(ConfigType.rtdFilter, "488 msec", 0),
		FRU_50HZ_16BIT_88MSEC(ConfigType.rtdFilter, "88 msec", 1),
		FRU_60HZ_16BIT_75MSEC(ConfigType.rtdFilter, "75 msec", 2),
		FRU_100HZ_16BIT_56MSEC(ConfigType.rtdFilter, "56 msec", 3),
		FRU_250HZ_14BIT_48MSEC(ConfigType.rtdFilter, "48 msec", 4),
		FRU_MINI_16_7HZ_16BIT_120MS(ConfigType.miniRtdFilter, "120 msec", 0),
		FRU_MINI_470HZ_14BIT_4MS(ConfigType.miniRtdFilter, "4 msec", 1),
		FRU_33HZ_16BIT_61MS(ConfigType.ntcFilter, "61 msec", 2),
		FRU_123HZ_14BIT_16MS(ConfigType.ntcFilter, "16 msec", 3),
		FRU_470HZ_14BIT_4MS(ConfigType.ntcFilter, "4 msec", 4);

		private ConfigType type;
		private String name;
		private int value;
		
		/**
		 * Iterates EnumSet.allOf, which yields constants in declaration order, so for the same
		 * type and exclusions this list lines up index by index with getValues. For example,
		 * tempScale gives labels Degrees C and Degrees F with values 0 and 4, and excluding
		 * DEGREE_F leaves one entry in each. A null type matches nothing and returns an empty
		 * list.
		 */
		public static List<String> getLabels(ConfigType type, ConfigOption... exclude) {
			// With no exclusions the varargs array is empty, so every option of the group is kept.
			List<ConfigOption> excluded = Arrays.asList(exclude);
			List<String> labels = new ArrayList<>();
			for (ConfigOption option : EnumSet.allOf(ConfigOption.class)) {
				if (option.type == type && !excluded.contains(option)) labels.add(option.name);
			}
			return labels;
		}
		
		/**
		 * Same filter as getLabels but collects the codes; for example, burnout yields 1 and 3.
		 */
		public static List<Integer> getValues(ConfigType type, ConfigOption... exclude) {
			List<ConfigOption> excluded = Arrays.asList(exclude);
			List<Integer> values = new ArrayList<>();
			for (ConfigOption option : EnumSet.allOf(ConfigOption.class)) {
				if (option.type == type && !excluded.contains(option)) values.add(option.value);
			}
			return values;
		}
		
		private ConfigOption(ConfigType type, String name, int value) {
			this.type = type;
			this.name = name;
			this.value = value;
		}
		
		public int value() {
			return this.value;
		}
		
	}

	int getInputRange();
	int getResolution();
	int getBurnoutTemperature();
	int getTempScale();
	int getBurnout();
	List<String> getCommonRangeLabels();
	List<Integer> getCommonRangeValues();
	@Override
	List<String> getResolutionLabels();
	@Override
	List<Integer> getResolutionValues();
	List<String> getTempScaleLabels();
	List<Integer> getTempScaleValues();
	List<String> getBurnoutLabels();
	List<Integer> getBurnoutValues();
	void setInputRange(int inputRange);
	void setResolution(int resolution);
	void setBurnoutTemperature(int burnOutTemp);
	void setTempScale(int tempScale);
	void setBurnout(int burnout);

	/**
	 * Keeps the module typed as AdcTemperatureModule, beside the reference passed to
	 * ChannelOptionConfigData, so subclasses can read temperature settings without casting.
	 */
	abstract class TemperatureConfigData extends ChannelOptionConfigData {
		protected AdcTemperatureModule module;
		
		protected TemperatureConfigData(AdcTemperatureModule module) {
			super(module);
			this.module = module;
		}
	}
	
	class RtdConfigData extends TemperatureConfigData {
		public RtdConfigData(AdcTemperatureModule module) {
			super(module);
		}
		@Override
		public int getSize() {
			return 8;
		}
		@Override
		public byte[] getBytes() {
			// Starts from the superclass block and overwrites offsets 2, 4 and 6 only; each word
			// is a fixed base plus a module setting, so resolution 1 is written as 32768 + 1 =
			// 32769.
			byte[] bytes = super.getBytes();
			ByteUtil.writeShort(24576 + this.module.getBurnoutTemperature(), bytes, 2);
			ByteUtil.writeShort(8192 + this.module.getInputRange(), bytes, 4);
			ByteUtil.writeShort(32768 + this.module.getResolution(), bytes, 6);
			return bytes;
		}
	}
	
}
