/*
 * Builds the operand slots of the TSYN instruction, which synchronizes the clock from the
 * project's SNTP service settings. If the SNTP firmware feature or the service is off, an error is
 * recorded and only the scan byte and transition slots are written. Otherwise slots 3 to 7
 * describe the server either by URL or by primary and alternate IP address. Slots 8 to 13 carry
 * the update interval flag, clock seconds tag, interval, offset, daylight saving and time zone
 * settings. Slots 14 to 18 hold the status outputs and the exception response.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TSYN;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.InternetServiceSNTP;

public class TsynInstruction extends PortInstruction {

    public TsynInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                           AbstractOperand transitionOpcode) {
        super(compiler, "TSYN", instruction, transitionOpcode);
        // Send the assembly instruction code
        AdcInst_TSYN tsynInstruction = (AdcInst_TSYN) instruction;
        this.addScanL256(1);
        // Send the transitionOperand operand
        this.connect(2, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the SNTP configuration values
        InternetServiceSNTP sntpService =
            getContext().getPlcConfig().getSntpService();
        // The feature flag is tested first, so the service's own enabled setting is read only when
        // the feature is on.
        boolean sntpEnabled =
            FirmwareFeatures.Feature.SNTP.isEnabled() && sntpService.getEnabled();
        if (!sntpEnabled) {
            compiler.addErrorCode(CompilerException.ErrorCode.SNTP_SERVICE_NOT_FOUND);
        } else {
            // Send the IP address or URL as applicable
            if (sntpService.getAddressType() == 1) {
                this.putInt(3, 0);
                AdcDataOperand urlTag = sntpService.getURLTag();
                if (urlTag != null) {
                    this.putStringOperand(urlTag, 4, 0, true, "Server Name");
                    // Send the URL length
                    this.putInt(5, urlTag.getTag().getDataSize());
                } else {
                    // A missing URL tag records NULL_TAG and leaves slots 4 and 5 unwritten, while
                    // the IP slots are still zeroed.
                    compiler.addErrorCode(CompilerException.ErrorCode.NULL_TAG);
                }
                // Send blank values for the IP addresses
                this.putInt(6, 0);
                this.putInt(7, 0);
            } else {
                this.putInt(3, 1);
                // Send blank values for the URL
                this.putInt(4, 0);
                this.putInt(5, 0);
                // Send the IP addresses
                this.putIpAddress(sntpService.getIpAddress(), 6, true);
                this.putIpAddress(sntpService.getAltIpAddress(), 7, false);
            }
            this.putInt(8, tsynInstruction.getEnableUpdateInterval() ? 1 : 0);
            // Send the clock seconds tag
            this.connectOperand(9, new AdcDataOperand(compiler.resolveTag("Clock Seconds")),
                    TagCategory.CAT_INTEGER_IN);
            // Send the update interval from the instruction
            this.putInt(10, tsynInstruction.getUpdateInterval());
            // Send the update offset
            this.putInt(11, tsynInstruction.getUpdateOffset());
            // Send the daylight saving time tag
            this.connectOperand(12, sntpService.getApplyDSTTag(), TagCategory.CAT_BOOLEAN_IN);
            // Send the time zone offset
            if (sntpService.getOffsetSelection() == 1) {
                // Offset selection 1 connects the time zone offset operand; any other selection
                // connects the time offset tag to the same slot.
                this.connectOperand(13, sntpService.getTimeZoneOffset(), TagCategory.CAT_NUMBER_IN);
            } else {
                this.connectOperand(13, sntpService.getTimeOffsetTag(), TagCategory.CAT_NUMBER_IN);
            }
            // Send the control bit data
            this.putOperands(
                    new AdcDataOperand[]{tsynInstruction.getInprogressTag(),
                            tsynInstruction.getCompleteTag(),
                            tsynInstruction.getSuccessTag(),
                            tsynInstruction.getErrorTag()},
                    new int[]{14, 15, 16, 17});
            // The exception response string goes in slot 18, right after the in-progress,
            // complete, success and error bits in 14 to 17.
            this.putStringOperand(tsynInstruction.getExceptionResponseTag(), 18, 0, false);
        }
    }
}
