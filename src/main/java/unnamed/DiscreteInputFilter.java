/*
 * Type filter that passes a row when a tag has data type code 11 and is not an I/O placeholder.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Discrete input filtering.
 */
class DiscreteInputFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    DiscreteInputFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        return tag.getDataType() == 11
                && !tag.isIOPlaceholder();
    }
}
