/*
 * Copies one read result into a fixed run of numbered output slots, one value per slot. The actual
 * frequency goes to slot 10, then fifteen parameter groups are written back to back from slot 11
 * to slot 818, 808 values in all, each tagged TagCategory.CAT_NUMBER_OUT. The only state shared
 * across the writes is the local offset counter. Each group's first slot depends on the lengths of
 * all groups before it, so the order of the blocks and the number of calls in each fix the whole
 * layout.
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
import com.renlalio.common.model.instruction.AdcGsTensionReadData;
import com.renlalio.common.model.instruction.AdcInst_GSR;

/**
 * Adds the slot-writing pass to DriveInstruction. Neither writeValue nor writeParameter is
 * declared here, and both are called without a qualifier, so both come from DriveInstruction or
 * one of its ancestors. All writes go through them.
 */
public class GsDriveCommand extends DriveInstruction {

    /**
     * Reads the fifteen group objects from gsr into locals, writes the frequency, then makes 808
     * writeParameter calls in one straight pass, with no loop and no branch. gsr must not be null:
     * the first getter call would throw before anything is written. The compiler argument is not
     * read anywhere in the body. Every call passes the same category, so the only thing that
     * varies from call to call is the slot and the value.
     */
    private void writeReadData(PlcProgramCompiler compiler, AdcInst_GSR gsr) {
        // gsd holds the first group, and its 39 getters, getParameter0 to getParameter38, fill
        // slots 11 to 49. Its getter is getDrive20Data; the other fourteen group getters follow
        // the get...Data pattern with a different word. If this returns null, nothing fails here:
        // the NullPointerException comes at the first gsd write, after slot 10 is already written.
        AdcGsDriveReadData gsd = gsr.getDrive20Data();
        // gsb is the second group: 66 values, getParameter0 to getParameter65, in slots 50 to 115.
        // Like every group local, it is read once, so all 66 values come from the same object
        // reference.
        AdcGsBasicReadData gsb = gsr.getBasicData();
        // gsDigi feeds the third block: 46 values, getParameter0 to getParameter45, in slots 116
        // to 161. A null here would fail only after slots 10 to 115 were written.
        AdcGsDigitalReadData gsDigi = gsr.getDigitalData();
        // gsAna feeds the fourth block: 48 values, getParameter0 to getParameter47, in slots 162
        // to 209.
        AdcGsAnalogReadData gsAna = gsr.getAnalogData();
        // gsMul feeds the fifth block, which is the shortest of the fifteen: 35 values,
        // getParameter0 to getParameter34, in slots 210 to 244.
        AdcGsMultiReadData gsMul = gsr.getMultiData();
        // gsMot feeds the sixth block: 52 values, getParameter0 to getParameter51, in slots 245 to
        // 296.
        AdcGsMotorReadData gsMot = gsr.getMotorData();
        // gsPro feeds the seventh block: 72 values, getParameter0 to getParameter71, in slots 297
        // to 368. It is a separate object from gsPro2 below, and the two blocks sit at different
        // slot ranges.
        AdcGsProtectionReadData gsPro = gsr.getProtectionData();
        // gsSpec feeds the eighth block: 45 values, getParameter0 to getParameter44, in slots 369
        // to 413.
        AdcGsSpecialReadData gsSpec = gsr.getSpecialData();
        // gsPid feeds the ninth block: 51 values, getParameter0 to getParameter50, in slots 414 to
        // 464.
        AdcGsPidReadData gsPid = gsr.getPidData();
        // gsComm feeds the tenth block: 53 values, getParameter0 to getParameter52, in slots 465
        // to 517.
        AdcGsCommReadData gsComm = gsr.getCommData();
        // gsSp feeds the eleventh block: 42 values, getParameter0 to getParameter41, in slots 518
        // to 559.
        AdcGsSpeedReadData gsSp = gsr.getSpeedData();
        // gsAdv feeds the twelfth block: 43 values, getParameter0 to getParameter42, in slots 560
        // to 602.
        AdcGsAdvancedReadData gsAdv = gsr.getAdvancedData();
        // gsTen feeds the thirteenth block, which is the longest: 76 values, getParameter0 to
        // getParameter75, in slots 603 to 678.
        AdcGsTensionReadData gsTen = gsr.getTensionData();
        // gsPro2 feeds the fourteenth block: 74 values, getParameter0 to getParameter73, in slots
        // 679 to 752.
        AdcGsProtection2ReadData gsPro2 = gsr.getProtection2Data();
        // gsSta feeds the last block: 66 values, getParameter0 to getParameter65, in slots 753 to
        // 818. If this returns null, slots 10 to 752 are already written when the first gsSta
        // write throws.
        AdcGsStatusReadData gsSta = gsr.getStatusData();

        // Actual frequency goes to slot 10, every parameter group follows in order from slot 11.
        writeValue(10, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);
        // Starts at 11 because slot 10 is already used for the frequency. Each writeParameter call
        // passes offset++, a post-increment, so the call gets the current value and the counter
        // then moves up by one. For example, the first call writes slot 11 and leaves offset at
        // 12. After the last call the counter holds 819, and nothing reads it after that.
        int offset = 11;

        // This is the first parameter write and it lands in slot 11. Unlike the slot-10 call,
        // every parameter write uses writeParameter, passes false as its fourth argument where
        // writeValue got true, and ends with a new empty Object array. That means each call
        // allocates a fresh empty array and passes no further arguments.
        writeParameter(offset++, gsd.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Within a block, slot = block start + getter index. For example, getParameter19 of gsd
        // lands at 11 + 19 = 30. This holds only while the calls stay in index order with no gaps.
        // If two getters are swapped, the two values trade slots without any error.
        writeParameter(offset++, gsd.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsd.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsd's last value, getParameter38, written to slot 49, after which offset is 50.
        // If a gsd call is added or removed, this block's end moves, and so does the first slot of
        // all fourteen blocks after it.
        writeParameter(offset++, gsd.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsb block starts at slot 50, which is 11 plus gsd's 39 values. Its 66 calls cover
        // slots 50 to 115.
        writeParameter(offset++, gsb.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsb's getParameter32 is written to 50 + 32 = 82. Slot numbers in this block are
        // never written out as literals; they come only from how many calls ran before this one.
        writeParameter(offset++, gsb.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsb.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsb's last value, getParameter65, in slot 115, after which offset is 116.
        // Together the first two blocks have used 39 + 66 = 105 slots, from 11 to 115.
        writeParameter(offset++, gsb.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsDigi block starts at slot 116. Its 46 calls cover slots 116 to 161. These values
        // are also tagged CAT_NUMBER_OUT, the same as every other block.
        writeParameter(offset++, gsDigi.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsDigi's getParameter22 is written to 116 + 22 = 138. If a getter call is copied by
        // mistake, that value appears twice, the block grows by one, and every later slot shifts
        // up by one.
        writeParameter(offset++, gsDigi.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsDigi.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsDigi's last value, getParameter45, in slot 161, after which offset is 162.
        // Three blocks are done, 151 values so far.
        writeParameter(offset++, gsDigi.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsAna block starts at slot 162. Its 48 calls cover slots 162 to 209.
        writeParameter(offset++, gsAna.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsAna's getParameter23 is written to 162 + 23 = 185. Checking any slot means adding
        // up the block sizes before it: 39 + 66 + 46 = 151, then 11 + 151 = 162 as the block
        // start.
        writeParameter(offset++, gsAna.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAna.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsAna's last value, getParameter47, in slot 209, after which offset is 210. Four
        // blocks are done, 199 values.
        writeParameter(offset++, gsAna.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsMul block starts at slot 210. Its 35 calls cover slots 210 to 244.
        writeParameter(offset++, gsMul.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsMul's getParameter17 is written to 210 + 17 = 227. The numbers in the getter
        // names restart at 0 in every block, so a getter index alone does not give a slot unless
        // you know the block start.
        writeParameter(offset++, gsMul.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMul.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsMul's last value, getParameter34, in slot 244, after which offset is 245. Five
        // blocks are done, 234 values.
        writeParameter(offset++, gsMul.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsMot block starts at slot 245. Its 52 calls cover slots 245 to 296.
        writeParameter(offset++, gsMot.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsMot's getParameter25 is written to 245 + 25 = 270. Each call depends on the one
        // before it only through offset, so the calls must run in the order written for the slots
        // to come out as shown.
        writeParameter(offset++, gsMot.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsMot.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsMot's last value, getParameter51, in slot 296, after which offset is 297. Six
        // blocks are done, 286 values.
        writeParameter(offset++, gsMot.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsPro block starts at slot 297. Its 72 calls cover slots 297 to 368.
        writeParameter(offset++, gsPro.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsPro's getParameter35 is written to 297 + 35 = 332. If a call in the middle of a
        // block is removed, the later values in that block each move down one slot, and every
        // following block starts one slot earlier.
        writeParameter(offset++, gsPro.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsPro's last value, getParameter71, in slot 368, after which offset is 369.
        // Seven blocks are done, 358 values.
        writeParameter(offset++, gsPro.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsSpec block starts at slot 369. Its 45 calls cover slots 369 to 413.
        writeParameter(offset++, gsSpec.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsSpec's getParameter22 is written to 369 + 22 = 391.
        writeParameter(offset++, gsSpec.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSpec.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsSpec's last value, getParameter44, in slot 413, after which offset is 414.
        // Eight blocks are done, 403 values.
        writeParameter(offset++, gsSpec.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsPid block starts at slot 414. Its 51 calls cover slots 414 to 464.
        writeParameter(offset++, gsPid.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsPid's getParameter25 is written to 414 + 25 = 439. Whatever type the getter
        // returns is passed to writeParameter unchanged; this method does no conversion and no
        // range check.
        writeParameter(offset++, gsPid.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPid.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsPid's last value, getParameter50, in slot 464, after which offset is 465. Nine
        // blocks are done, 454 values.
        writeParameter(offset++, gsPid.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsComm block starts at slot 465. Its 53 calls cover slots 465 to 517.
        writeParameter(offset++, gsComm.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsComm's getParameter26 is written to 465 + 26 = 491.
        writeParameter(offset++, gsComm.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsComm.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsComm's last value, getParameter52, in slot 517, after which offset is 518. Ten
        // blocks are done, 507 values.
        writeParameter(offset++, gsComm.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsSp block starts at slot 518. Its 42 calls cover slots 518 to 559.
        writeParameter(offset++, gsSp.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsSp's getParameter20 is written to 518 + 20 = 538.
        writeParameter(offset++, gsSp.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSp.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsSp's last value, getParameter41, in slot 559, after which offset is 560.
        // Eleven blocks are done, 549 values.
        writeParameter(offset++, gsSp.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsAdv block starts at slot 560. Its 43 calls cover slots 560 to 602.
        writeParameter(offset++, gsAdv.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsAdv's getParameter21 is written to 560 + 21 = 581.
        writeParameter(offset++, gsAdv.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsAdv.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsAdv's last value, getParameter42, in slot 602, after which offset is 603.
        // Twelve blocks are done, 592 values.
        writeParameter(offset++, gsAdv.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsTen block starts at slot 603. Its 76 calls, the most of any block, cover slots 603
        // to 678.
        writeParameter(offset++, gsTen.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsTen's getParameter38 is written to 603 + 38 = 641. Because this block is so long,
        // a single added or missing call here moves all 140 slots of the two blocks that follow.
        writeParameter(offset++, gsTen.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsTen.getParameter74(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsTen's last value, getParameter75, in slot 678, after which offset is 679.
        // Thirteen blocks are done, 668 values.
        writeParameter(offset++, gsTen.getParameter75(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsPro2 block starts at slot 679. Its 74 calls cover slots 679 to 752. It has two
        // more values than the gsPro block and sits 382 slots after it.
        writeParameter(offset++, gsPro2.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsPro2's getParameter37 is written to 679 + 37 = 716.
        writeParameter(offset++, gsPro2.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsPro2.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsPro2's last value, getParameter73, in slot 752, after which offset is 753.
        // Fourteen blocks are done, 742 values.
        writeParameter(offset++, gsPro2.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsSta block starts at slot 753. Its 66 calls cover slots 753 to 818, which ends the
        // layout.
        writeParameter(offset++, gsSta.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsSta's getParameter32 is written to 753 + 32 = 785. Only this last block can grow
        // or shrink without moving any other block's slots, since nothing is written after it.
        writeParameter(offset++, gsSta.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        writeParameter(offset++, gsSta.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is the final write: gsSta's getParameter65 goes to slot 818, and offset is left at
        // 819. Across the method that makes 809 writes, one for the frequency and 808 for
        // parameters, covering slot 10 and then 11 to 818 with no gaps.
        writeParameter(offset++, gsSta.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
    }

}
