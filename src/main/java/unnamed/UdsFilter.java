/*
 * Passes a row when a tag has data type code 300 or 305 and is not a recipe. Recipe tags with
 * those codes are left to RecipeFilter.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * UDS type filtering.
 */
class UdsFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    UdsFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        int dataType = tag.getDataType();

        return !tag.isRecipe()
                && (dataType == 300
                || dataType == 305);
    }
}
