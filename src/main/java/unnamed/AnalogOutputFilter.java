/*
 * Passes a row when a tag has data type code 62 or 42 and is not an I/O placeholder.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Analog output filtering.
 */
class AnalogOutputFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    AnalogOutputFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        // The parentheses make the placeholder exclusion apply to both codes.
        return (dataType == 62
                || dataType == 42)
                && !tag.isIOPlaceholder();
    }
}
