/*
 * Turns the number of a CPU event list (0 system events, 1 user events) into the system ids that
 * a GET_SYSTEM_ID_DATA request reads. Each list is a system structure array of the CPU, numbered
 * from 110.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagDefine;

public class SystemIdCodecAlt {

    private static final int FIRST_LIST = 110;

    public static long[] encode(int listIndex) {
        return new long[] {AdcTagDefine.TagDataType.AR1SSTRUC.getSysId(FIRST_LIST + listIndex)};
    }
}
