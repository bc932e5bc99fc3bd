/*
 * Raises a tag's reference count by delegating to its incRefCount method.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class IncTagRefCountEdit extends TagRefCountEdit
{
   @Override
   void adjustRefCount(AdcAbstractTag tag, Object... instList)
   {
      tag.incRefCount(instList);
   }
}
