/*
 * Adds the thermocouple configuration block, which writes one input-range word per channel instead
 * of the single range word that RtdConfigData writes.
 */
package com.renlalio.common.model.plc;

import unnamed.LegacyData;

public interface AdcThermocoupleModule extends AdcTemperatureModule {

	public static class ThmConfigData extends TemperatureConfigData {
		public ThmConfigData(AdcTemperatureModule module) {
			super(module);
		}
		@Override
		public int getSize() {
			return 20;
		}
		@Override
		public byte[] getBytes() {
			byte[] bytes = super.getBytes();
			LegacyData.writeShort(24576 + this.module.getBurnoutTemperature(), bytes, 2);

			int numInPoints = this.module.getNumInPoints();
			for (int channel = 0; channel < numInPoints; ++channel) {
				// The word for channel n goes at offset 4 + 2n, so channel 0 with range 1 gives
				// 8192 + 256 + 1 = 8449; with 20 bytes, at most eight channels fit.
				LegacyData.writeShort((short)(8192 + (channel + 1) * 0x100 + this.module.getInputRange(channel)), bytes, 4 + 2 * channel);
			}
			return bytes;
		}
	}
	
}
