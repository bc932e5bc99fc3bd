/*
 * Lowers a tag's reference count by delegating to its decRefCount method.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class DecTagRefCountEdit extends TagRefCountEdit
{
   @Override
   void adjustRefCount(AdcAbstractTag tag, Object... instList)
   {
      tag.decRefCount(instList);
   }
}
