/*
 * Lays out the read results of an AdcInst_GSR instruction as numbered numeric output entries on a
 * DriveInstruction subclass. The single private method pulls fourteen parameter groups from the
 * instruction and registers the actual-frequency value through addDriveNumber. It then walks every
 * group in a fixed order through addDriveParameter, taking consecutive slot numbers from one local
 * counter. Because slot numbers come purely from call order, the order of groups and of getters
 * within each group is the layout: 648 group entries fill slots 11 through 658. Every entry uses
 * TagCategory.CAT_NUMBER_OUT, and only the frequency entry passes true as its boolean flag.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcGsAdvancedReadData;
import com.renlalio.common.model.instruction.AdcGsAnalogReadData;
import com.renlalio.common.model.instruction.AdcGsBasicReadData;
import com.renlalio.common.model.instruction.AdcGsCommReadData;
import com.renlalio.common.model.instruction.AdcGsDigitalReadData;
import com.renlalio.common.model.instruction.AdcGsDriveReadData;
import com.renlalio.common.model.instruction.AdcGsMotorReadData;
import com.renlalio.common.model.instruction.AdcGsMultiReadData;
import com.renlalio.common.model.instruction.AdcGsPidReadData;
import com.renlalio.common.model.instruction.AdcGsProtection2ReadData;
import com.renlalio.common.model.instruction.AdcGsProtectionReadData;
import com.renlalio.common.model.instruction.AdcGsSpecialReadData;
import com.renlalio.common.model.instruction.AdcGsSpeedReadData;
import com.renlalio.common.model.instruction.AdcGsStatusReadData;
import com.renlalio.common.model.instruction.AdcInst_GSR;

/**
 * GS Drive
 *
 */
public class GsDriveCommand extends DriveInstruction
{
    /**
     * 建立GSR Block底下輸出的項目
     *
     * @param context
     * @param gsr
     */
    private void writeGsReadParameters(ProgramContext context, AdcInst_GSR gsr)
    {
        // The group sizes decide every slot number below. The drive20 group contributes
        // getParameter0 through getParameter31, which is 32 entries at slots 11 to 42. All
        // fourteen groups are fetched here before any is read. Fetching a null group does not fail
        // by itself; the NullPointerException comes only at that group's first getParameter call,
        // after every earlier slot has already been added.
        AdcGsDriveReadData drive20Data = gsr.getDrive20Data();
        // The basic group holds getParameter0 to getParameter65, 66 entries, the second-largest
        // group. It starts directly after drive20, at 11 + 32 = 43, and ends at 43 + 66 - 1 = 108.
        // Changing its size moves every group fetched after it.
        AdcGsBasicReadData basicData = gsr.getBasicData();
        // The digital group holds getParameter0 to getParameter37, 38 entries. It occupies slots
        // 109 to 146, where 109 is the basic start 43 plus its 66 entries.
        AdcGsDigitalReadData digitalData = gsr.getDigitalData();
        // The analog group holds getParameter0 to getParameter51, 52 entries. It occupies slots
        // 147 to 198, where 147 = 109 + 38 follows the digital group.
        AdcGsAnalogReadData analogData = gsr.getAnalogData();
        // The multi group holds getParameter0 to getParameter34, 35 entries. It occupies slots 199
        // to 233, where 199 = 147 + 52 follows the analog group.
        AdcGsMultiReadData multiData = gsr.getMultiData();
        // The motor group holds getParameter0 to getParameter50, 51 entries. It occupies slots 234
        // to 284, where 234 = 199 + 35 follows the multi group.
        AdcGsMotorReadData motorData = gsr.getMotorData();
        // The protection group is the largest, with getParameter0 to getParameter74, 75 entries.
        // It occupies slots 285 to 359, where 285 = 234 + 51 follows the motor group.
        AdcGsProtectionReadData protectionData = gsr.getProtectionData();
        // The special group holds getParameter0 to getParameter43, 44 entries. It occupies slots
        // 360 to 403, where 360 = 285 + 75 follows the protection group.
        AdcGsSpecialReadData specialData = gsr.getSpecialData();
        // The pid group holds getParameter0 to getParameter41, 42 entries. It occupies slots 404
        // to 445, where 404 = 360 + 44 follows the special group.
        AdcGsPidReadData pidData = gsr.getPidData();
        // The comm group holds getParameter0 to getParameter51, 52 entries. It occupies slots 446
        // to 497, where 446 = 404 + 42 follows the pid group.
        AdcGsCommReadData commData = gsr.getCommData();
        // The speed group holds getParameter0 to getParameter33, 34 entries. It occupies slots 498
        // to 531, where 498 = 446 + 52 follows the comm group.
        AdcGsSpeedReadData speedData = gsr.getSpeedData();
        // The advanced group holds getParameter0 to getParameter37, 38 entries. It occupies slots
        // 532 to 569, where 532 = 498 + 34 follows the speed group.
        AdcGsAdvancedReadData advancedData = gsr.getAdvancedData();
        // The protection2 group is a separate object from protectionData and is written much
        // later, not beside it. It holds getParameter0 to getParameter33, 34 entries, occupying
        // slots 570 to 603, where 570 = 532 + 38 follows the advanced group.
        AdcGsProtection2ReadData protection2Data = gsr.getProtection2Data();
        // The status group is written last. It holds getParameter0 to getParameter54, 55 entries,
        // at slots 604 to 658 (604 = 570 + 34). Nothing in this method uses a slot above 658, so
        // entries added to this group extend the range without shifting any other group.
        AdcGsStatusReadData statusData = gsr.getStatusData();

        // actual frequency sits at index 10, the parameter groups follow from index 11
        addDriveNumber(10, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);

        // This counter is the only state shared by the 648 calls below. Each call reads it with
        // count++, so the call receives the current value and the counter then moves on by one.
        // Starting at 11, it ends at 659 after the last call, far below any int overflow. Adding,
        // removing or reordering a call shifts the slot of every call after it.
        int count = 11;
        // First trace: count is 11, so drive20 getParameter0 goes to slot 11 and count becomes 12.
        // Java evaluates arguments left to right, so the counter advances before the getter runs.
        // The last three arguments never vary in this method: TagCategory.CAT_NUMBER_OUT, false,
        // and a fresh zero-length Object array, so no extra arguments go with any slot.
        addDriveParameter(count++, drive20Data.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Second call: count is 12, so getParameter1 takes slot 12 and count becomes 13. Within
        // the drive20 group the slot is always 11 plus the getter's index, since no other call
        // sits between them.
        addDriveParameter(count++, drive20Data.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Check the formula mid-group: getParameter20 lands on 11 + 20 = 31. A mismatch found by
        // this sum while editing means a getter was skipped, duplicated or reordered above.
        addDriveParameter(count++, drive20Data.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, drive20Data.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the drive20 group: getParameter31 gets 11 + 31 = 42. Afterwards count
        // is 43, which is exactly where the basic group must begin.
        addDriveParameter(count++, drive20Data.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The basic group begins at 43. From here the slot is 43 plus the basic getter's index, so
        // the two numbering schemes stay aligned only while drive20 keeps exactly 32 calls.
        addDriveParameter(count++, basicData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the basic group: getParameter32 maps to 43 + 32 = 75.
        addDriveParameter(count++, basicData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, basicData.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the basic group: getParameter65 gets 43 + 65 = 108, and count moves on
        // to 109 for the digital group.
        addDriveParameter(count++, basicData.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The digital group begins at 109. Within it, the slot is 109 plus the getter index.
        addDriveParameter(count++, digitalData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the digital group: getParameter18 maps to 109 + 18 = 127.
        addDriveParameter(count++, digitalData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, digitalData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the digital group: getParameter37 gets 109 + 37 = 146, and count moves
        // on to 147.
        addDriveParameter(count++, digitalData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The analog group begins at 147. Within it, the slot is 147 plus the getter index.
        addDriveParameter(count++, analogData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the analog group: getParameter26 maps to 147 + 26 = 173.
        addDriveParameter(count++, analogData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, analogData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the analog group: getParameter51 gets 147 + 51 = 198, and count moves
        // on to 199.
        addDriveParameter(count++, analogData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The multi group begins at 199. Within it, the slot is 199 plus the getter index.
        addDriveParameter(count++, multiData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the multi group: getParameter17 maps to 199 + 17 = 216.
        addDriveParameter(count++, multiData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, multiData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the multi group: getParameter34 gets 199 + 34 = 233, and count moves on
        // to 234.
        addDriveParameter(count++, multiData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The motor group begins at 234. Within it, the slot is 234 plus the getter index.
        addDriveParameter(count++, motorData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the motor group: getParameter25 maps to 234 + 25 = 259.
        addDriveParameter(count++, motorData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, motorData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the motor group: getParameter50 gets 234 + 50 = 284, and count moves on
        // to 285.
        addDriveParameter(count++, motorData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The protection group begins at 285. It is the longest run of calls here, so a slip
        // inside it shifts the many slots that follow, down to the last status entry.
        addDriveParameter(count++, protectionData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the protection group: getParameter37 maps to 285 + 37 = 322.
        addDriveParameter(count++, protectionData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protectionData.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the protection group: getParameter74 gets 285 + 74 = 359, and count
        // moves on to 360.
        addDriveParameter(count++, protectionData.getParameter74(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The special group begins at 360. Within it, the slot is 360 plus the getter index.
        addDriveParameter(count++, specialData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the special group: getParameter22 maps to 360 + 22 = 382.
        addDriveParameter(count++, specialData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, specialData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the special group: getParameter43 gets 360 + 43 = 403, and count moves
        // on to 404.
        addDriveParameter(count++, specialData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The pid group begins at 404. Within it, the slot is 404 plus the getter index.
        addDriveParameter(count++, pidData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the pid group: getParameter20 maps to 404 + 20 = 424.
        addDriveParameter(count++, pidData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, pidData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the pid group: getParameter41 gets 404 + 41 = 445, and count moves on
        // to 446.
        addDriveParameter(count++, pidData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The comm group begins at 446. Within it, the slot is 446 plus the getter index.
        addDriveParameter(count++, commData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the comm group: getParameter26 maps to 446 + 26 = 472.
        addDriveParameter(count++, commData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, commData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the comm group: getParameter51 gets 446 + 51 = 497, and count moves on
        // to 498.
        addDriveParameter(count++, commData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The speed group begins at 498. Within it, the slot is 498 plus the getter index.
        addDriveParameter(count++, speedData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the speed group: getParameter17 maps to 498 + 17 = 515.
        addDriveParameter(count++, speedData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, speedData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the speed group: getParameter33 gets 498 + 33 = 531, and count moves on
        // to 532.
        addDriveParameter(count++, speedData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The advanced group begins at 532. Within it, the slot is 532 plus the getter index.
        addDriveParameter(count++, advancedData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the advanced group: getParameter19 maps to 532 + 19 = 551.
        addDriveParameter(count++, advancedData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, advancedData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the advanced group: getParameter37 gets 532 + 37 = 569, and count moves
        // on to 570.
        addDriveParameter(count++, advancedData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The protection2 group begins at 570. Its getters restart at getParameter0, so slots here
        // sit well after those of protectionData even though the groups share a theme in their
        // names.
        addDriveParameter(count++, protection2Data.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the protection2 group: getParameter17 maps to 570 + 17 = 587.
        addDriveParameter(count++, protection2Data.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, protection2Data.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the protection2 group: getParameter33 gets 570 + 33 = 603, and count
        // moves on to 604.
        addDriveParameter(count++, protection2Data.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The status group begins at 604 and is the last group written. Within it, the slot is 604
        // plus the getter index.
        addDriveParameter(count++, statusData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the status group: getParameter27 maps to 604 + 27 = 631.
        addDriveParameter(count++, statusData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        addDriveParameter(count++, statusData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The final call gives status getParameter54 slot 604 + 54 = 658. It leaves count at 659,
        // which is never read. Check: 659 - 11 = 648, the sum of all fourteen group sizes, so
        // every entry got one distinct slot.
        addDriveParameter(count++, statusData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
    }
}
