/*
 * Ordered list of recipe elements, copied by cloning each element into the target.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.Iterator;
import java.util.Vector;

public class AdcRecipe implements Copyable {
    
    /**
     * Raw Vector; get casts each entry, so only AdcRecipeElement objects may be added.
     */
    private Vector recipeElements = new Vector();

    public Vector getRecipe() { return recipeElements; }
    
    /**
     * Stores the caller's vector itself, so later changes through either reference are shared.
     */
    public void setRecipe(Vector vector) { recipeElements = vector; }
    
    public int size() { return recipeElements.size(); }
    
    public AdcRecipeElement get(int index) { return (AdcRecipeElement)recipeElements.get(index); }
    
    public void add(AdcRecipeElement node) { recipeElements.add(node); }
    
    public Object clone() { return copy(new AdcRecipe()); }

    /**
     * Appends clones to the target's existing list instead of replacing it; clone starts from an
     * empty recipe, so its result matches the source.
     */
    public Object copy(Object o) {
        if(o instanceof AdcRecipe) {
            AdcRecipe recipe = (AdcRecipe)o;
            
            for(Iterator it = recipeElements.iterator(); it.hasNext();) {
                AdcRecipeElement element = (AdcRecipeElement)it.next();
                recipe.recipeElements.add(element.clone());
            }
        }
        return o;
    }
}
