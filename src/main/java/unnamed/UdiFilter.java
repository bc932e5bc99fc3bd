/*
 * Type filter that passes a row when one of its tags has data type code 400 or 405; placeholder
 * status is not checked.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * UDI type filtering.
 */
class UdiFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    UdiFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return dataType == 400
                || dataType == 405;
    }
}
