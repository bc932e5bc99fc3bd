/*
 * A widget with no fields of its own, titled by the string ResourceLoader returns for the key BRK.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_BRK_Widget extends InstructionWidget
{
   public AdcInst_BRK_Widget()
   {
      super(ResourceLoader.getString("apps/uilabels/AdcFBlockLabel", "BRK"));
   }
}
