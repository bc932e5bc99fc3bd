/*
 * Raises or lowers the reference counts of the tags a value refers to; the subclass says which.
 * A value may be a tag, an operand holding a tag, or a collection of either; anything else has
 * no tag and is skipped.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collection;

public abstract class TagRefCountEdit
{
   /**
    * Changes the count of one tag; instList names the users that gain or lose the reference.
    */
   abstract void adjustRefCount(AdcAbstractTag tag, Object... instList);

   /**
    * Adjusts the count of each tag the value refers to.
    */
   public void applyTo(Object value, Object... instList)
   {
      if (value instanceof AdcAbstractTag)
      {
         adjustRefCount((AdcAbstractTag) value, instList);
      }
      else if (value instanceof AdcDataOperand)
      {
         AdcAbstractTag tag = ((AdcDataOperand) value).getTag();
         if (tag != null)
         {
            adjustRefCount(tag, instList);
         }
      }
      else if (value instanceof Collection)
      {
         for (Object item : (Collection<?>) value)
         {
            applyTo(item, instList);
         }
      }
   }

   public void incrementTagRefs(Collection<?> tags)
   {
      applyTo(tags);
   }

   public void decrementTagRefs(Collection<?> tags)
   {
      applyTo(tags);
   }
}
