/*
 * Type filter that passes a row when one of its tags has data type code 141, 142, 151, 152 or 160,
 * placeholder or not.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * System data type filtering.
 */
class SystemDataFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    SystemDataFilter(FilteredTagModel owner, String name)
    {
        // TagTypeFilter is an inner class, so its constructor must be bound to the outer
        // FilteredTagModel instance.
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return dataType == 141
                || dataType == 142
                || dataType == 151
                || dataType == 152
                || dataType == 160;
    }
}
