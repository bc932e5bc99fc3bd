/*
 * Type filter that passes a row when one of its tags has data type code 14, 15 or 16. Placeholders
 * are not excluded.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Internal boolean filtering.
 */
class InternalBooleanFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    InternalBooleanFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return dataType == 14
                || dataType == 15
                || dataType == 16;
    }
}
