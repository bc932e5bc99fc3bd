/*
 * Builds the operand list of a GS drive write instruction (GSW) for the PLC program compiler.
 * After the slots that DriveInstruction fills, slot 10 on holds the run, jog, stop-mode and send-
 * configuration flags as 1 or 0, then the run and jog frequency operands. Every write group of the
 * instruction follows in a fixed order, each as its run table and then its stop table (a group
 * with one table has an empty stop table). A table is a count of rows, then per row the parameter
 * number and the operand to write; a code such as "P5.02" becomes group 5 times 256 plus 2. Rows
 * without an operand are left out.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup;
import com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GSW;

import java.util.Arrays;
import java.util.List;

public class SetWordConfig extends DriveInstruction {

	public SetWordConfig(PlcProgramCompiler compiler, AdcInst_GSW gw) {
		super(compiler,
				gw.getDriveType() == 4 ? "SETGS4W"
				: gw.getDriveType() == 5 ? "SETGS20W" : gw.getDriveType() == 6 ? "SETGS30W" : "SETGSW", gw,
				gw.getDriveData());
		int index = 10;
		putInt(index++, gw.getRun() ? 1 : 0);
		putInt(index++, gw.getJog() ? 1 : 0);
		putInt(index++, gw.getStopMode() ? 1 : 0);
		putInt(index++, gw.getSendConfiguration() ? 1 : 0);
		connectOperand(index++, gw.getRunFreq(), TagCategory.CAT_NUMBER_IN);
		connectOperand(index++, gw.getJogFreq(), TagCategory.CAT_NUMBER_IN);

		List<Object> groups = Arrays.asList(gw.getMotorData(), gw.getDrive20Data(),
				gw.getBasicData(), gw.getMultiData(), gw.getSpecialData(), gw.getSpeedData(), gw.getAdvancedData(),
				gw.getTensionData(), gw.getUserDefinedData(), gw.getProtection2Data(), gw.getRampsData(),
				gw.getVoltHzData(), gw.getDigitalData(), gw.getAnalogData(), gw.getPresetsData(),
				gw.getProtectionData(), gw.getPidData(), gw.getDisplayData(), gw.getCommData(), gw.getEncoderData(),
				gw.getPumpData(), gw.getFaultData(), gw.getControlData());
		for (Object group : groups) {
			if (group instanceof AdcAbstractGSParameterWriteGroup) {
				AdcAbstractGSParameterWriteGroup tables = (AdcAbstractGSParameterWriteGroup) group;
				index = putTable(index, tables.getRunParamValues(), tables.getRunTagValues());
				index = putTable(index, tables.getStopParamValues(), tables.getStopTagValues());
			} else if (group instanceof AdcAbstractGSParameterGroup) {
				// A group with a single table, such as the presets, is written while running.
				AdcAbstractGSParameterGroup table = (AdcAbstractGSParameterGroup) group;
				index = putTable(index, table.getParamValues(), table.getTagValues());
				putInt(index++, 0);
			} else {
				putInt(index++, 0);
				putInt(index++, 0);
			}
		}
	}

	private int putTable(int index, List<String> codes, List<AdcDataOperand> values) {
		int rows = values == null ? 0 : Math.min(codes.size(), values.size());
		int countSlot = index++;
		int count = 0;
		for (int row = 0; row < rows; row++) {
			AdcDataOperand value = values.get(row);
			if (value != null) {
				putInt(index++, parameterNumber(codes.get(row)));
				connectOperand(index++, value, TagCategory.CAT_NUMBER_IN);
				count++;
			}
		}
		putInt(countSlot, count);
		return index;
	}

	/** "P5.02" gives 5 * 256 + 2. */
	static int parameterNumber(String code) {
		String[] parts = code.substring(1).split("\\.");
		return Integer.parseInt(parts[0].trim()) * 256 + Integer.parseInt(parts[1].trim());
	}
}
