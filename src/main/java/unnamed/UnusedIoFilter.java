/*
 * Passes a row when any of its tags is an I/O placeholder; these are exactly the tags that the
 * discrete, analog and module status filters exclude.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Unused I/O filtering.
 */
class UnusedIoFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    UnusedIoFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        return tag.isIOPlaceholder();
    }
}
