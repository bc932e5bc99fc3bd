/*
 * Passes a row when a tag has data type code 61 or 41 and is not an I/O placeholder.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Analog input filtering.
 */
class AnalogInputFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    AnalogInputFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        // The parentheses matter: the placeholder test applies to both codes, not just 41.
        return (dataType == 61
                || dataType == 41)
                && !tag.isIOPlaceholder();
    }
}
