/*
 * Builds the SETFILE command for a MicroSD or USB file-system module, picked by exact part-number
 * match. It writes a type code and a fixed 1 into slots 1 and 2, then five operands into slots 3
 * to 7.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.plc.FileSystemUSB;

public class SetFileInstruction extends CommandInstruction
{
    private String partNumber;
    private AdcExternalDeviceModule     plcModule;
    private FileSystemUSB               usb;
    private FileSystemMicroSD           microSd;

    public SetFileInstruction(PlcProgramCompiler context, AdcExternalDeviceModule curPlcModule, int index)
    {
        super(context, "SETFILE", null);

        this.plcModule = curPlcModule;
        // partNumber must be non-null; a part number other than "MicroSD" or "USB" leaves every
        // slot unwritten.
        partNumber = plcModule.getPartNumber();

        if(partNumber.equals("MicroSD"))
        {
            microSd = (FileSystemMicroSD)plcModule;

            putInt(1, 1); // MicroSD
            // Slot 1 holds 1 for MicroSD and 2 for USB, while slot 2 is 1 for both.
            putInt(2, 1);
            // Only the enable operand is mandatory; root path, error flag, error code and maximum
            // file size may be left unconnected.
            connectOperandChecked(3, microSd.getEnable(), TagCategory.CAT_BOOLEAN_IN, true);
            connectOperandChecked(4, microSd.getRootPath(), TagCategory.CAT_STRING_IN, false);
            connectOperandChecked(5, microSd.getError(), TagCategory.CAT_BOOLEAN_OUT, false);
            connectOperandChecked(6, microSd.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
            connectOperandChecked(7, microSd.getMaxFileSize(), TagCategory.CAT_NUMBER_OUT, false);
        }

        if(partNumber.equals("USB"))
        {
            usb = (FileSystemUSB)plcModule;

            putInt(1, 2); // USB
            putInt(2, 1);
            // Same slot layout and mandatory rule as the MicroSD branch.
            connectOperandChecked(3, usb.getEnable(), TagCategory.CAT_BOOLEAN_IN, true);
            connectOperandChecked(4, usb.getRootPath(), TagCategory.CAT_STRING_IN, false);
            connectOperandChecked(5, usb.getError(), TagCategory.CAT_BOOLEAN_OUT, false);
            connectOperandChecked(6, usb.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
            connectOperandChecked(7, usb.getMaxFileSize(), TagCategory.CAT_NUMBER_OUT, false);
        }
    }

    @Override
    public String getCmdKey()
    {
        // Appending the device name gives each module its own command key.
        return "SETFILE"+plcModule.getDeviceName();
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }
}
