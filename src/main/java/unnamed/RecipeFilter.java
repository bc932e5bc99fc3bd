/*
 * Passes a row when any of its tags reports isRecipe. UdsFilter excludes those tags, so recipe
 * tags are matched only here.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

/**
 * Recipe filtering.
 */
class RecipeFilter extends FilteredTagModel.TagTypeFilter
{
    final FilteredTagModel owner;

    RecipeFilter(FilteredTagModel owner, String name)
    {
        owner.super(name);

        this.owner = owner;
    }

    @Override
    public boolean matchesTag(AdcTag tag)
    {
        return tag.isRecipe();
    }
}
