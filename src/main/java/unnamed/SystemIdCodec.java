/*
 * Turns the number of a CPU error list (0 critical, 1 non-critical) into the system ids that a
 * GET_SYSTEM_ID_DATA request reads. Each list is a system structure array of the CPU, numbered
 * from 100.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagDefine;

public class SystemIdCodec {

    private static final int FIRST_LIST = 100;

    public static long[] encode(int listIndex) {
        return new long[] {AdcTagDefine.TagDataType.AR1SSTRUC.getSysId(FIRST_LIST + listIndex)};
    }
}
