/*
 * Type filter that passes a row when one of its tags has data type code 63, 65 or 66. Placeholders
 * are not excluded.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Internal float type filtering.
 */
class InternalFloatFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    InternalFloatFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return dataType == 63
                || dataType == 65
                || dataType == 66;
    }
}
