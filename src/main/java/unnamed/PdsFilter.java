/*
 * Type filter that passes a row when one of its tags has data type code 200 or 205; placeholder
 * status is not checked.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * PDS type filtering.
 */
class PdsFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    PdsFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return dataType == 200
                || dataType == 205;
    }
}
