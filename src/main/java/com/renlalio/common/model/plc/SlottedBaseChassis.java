/*
 * Holds layout measurements for drawing a slotted base chassis, fixed once constructed.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;

public interface SlottedBaseChassis extends LocationSource {

	public static class SlottedGraphicInfo extends AdcBaseChassis.GraphicInfo {
		private int basePadLeft, psGap, yModuleOffset, psIconWidth, cpuIconWidth, moduleIconWidth, moduleIconHeight, moduleCount;

		/**
		 * Package-private, so only code in this package creates instances.
		 */
		SlottedGraphicInfo(int basePadLeft, int psGap, int yModuleOffset, int psIconWidth, int cpuIconWidth, int moduleIconWidth, int moduleIconHeight, int moduleCount) {
			this.basePadLeft = basePadLeft;
			this.psGap = psGap;
			this.yModuleOffset = yModuleOffset;
			this.psIconWidth = psIconWidth;
			this.cpuIconWidth = cpuIconWidth;
			this.moduleIconWidth = moduleIconWidth;
			this.moduleIconHeight = moduleIconHeight;
			this.moduleCount = moduleCount;
		}
		
		public int getMaxBaseWidth() {
			// Full width with every slot filled; moduleCount is read only here. Example: pad 10,
			// gap 5, power supply 40, CPU 60 and eight modules 30 wide give 355.
			return basePadLeft + psGap + psIconWidth + cpuIconWidth + moduleIconWidth*moduleCount;
		}
		public int getBaseLeftPad() {
			return basePadLeft;
		}
		public int getYModuleOffset() {
			return yModuleOffset;
		}
		public int getPsIconWidth() {
			return psIconWidth;
		}
		public int getCpuIconWidth() {
			return cpuIconWidth;
		}
		public int getModuleIconWidth() {
			return moduleIconWidth;
		}
		public int getModuleIconHeight() {
			return moduleIconHeight;
		}
	}

}
