/*
 * Type filter that passes a row when a tag has data type code 180 and is not an I/O placeholder.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Module status bit filtering.
 */
class ModuleStatusFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    ModuleStatusFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        return tag.getDataType() == 180
                && !tag.isIOPlaceholder();
    }
}
