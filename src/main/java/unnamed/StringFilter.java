/*
 * Type filter that passes a row when one of its tags has data type code 113, 115 or 116,
 * placeholder or not.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * String type filtering.
 */
class StringFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    StringFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return dataType == 113
                || dataType == 115
                || dataType == 116;
    }
}
