/*
 * Type filter that passes a row when any of its tags has one of the listed data type codes.
 * Placeholder status is not checked.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Internal integer type filtering.
 */
class InternalIntegerFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    InternalIntegerFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        // The eighteen codes come in six groups of three ending in 3, 5 and 6, for example 23, 25
        // and 26. Adding a code means adding another equality test here.
        return dataType == 43
                || dataType == 45
                || dataType == 46
                || dataType == 23
                || dataType == 25
                || dataType == 26
                || dataType == 33
                || dataType == 35
                || dataType == 36
                || dataType == 173
                || dataType == 175
                || dataType == 176
                || dataType == 103
                || dataType == 105
                || dataType == 106
                || dataType == 93
                || dataType == 95
                || dataType == 96;
    }
}
