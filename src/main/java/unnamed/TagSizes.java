/*
 * Computes a byte count for a tag: 8 for an array tag plus the character count of a string value,
 * and 0 for anything else.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

public class TagSizes {

    public static int getTagDataSize(AdcAbstractTag tag1) {
        int size = 0;
        AdcTag temp = null;
        // A bit-of-word tag is replaced by its base tag, and an array tag by its referenced tag,
        // before the value is examined.
        if (tag1 instanceof AdcBitOfWordTag) {
            tag1 = ((AdcBitOfWordTag)tag1).getBaseTagRef().getTag();
        }
        if (tag1 instanceof AdcArrayTag) {
            tag1 = ((AdcArrayTag)tag1).getArrayTagRef().getTag();
            size += 8;
        }
        if (tag1 instanceof AdcTag) {
            temp = (AdcTag)tag1;
        }
        AdcDataType dt = null;
        if (temp != null) {
            dt = temp.getInitValue();
        }
        // For an array value only element (0,0) is looked at. Example: an array tag whose string
        // element holds 20 characters gives 8 + 20 = 28.
        if (dt instanceof AdcArray) {
            dt = ((AdcArray)dt).getElement(0, 0);
        }
        if (dt instanceof AdcString) {
            size += ((AdcString)dt).getNumChars();
        }
        return size;
    }

}
