/*
 * Type filter that passes a row when a tag has data type code 12 and is not an I/O placeholder.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Discrete output filtering.
 */
class DiscreteOutputFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    DiscreteOutputFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        return tag.getDataType() == 12
                && !tag.isIOPlaceholder();
    }
}
