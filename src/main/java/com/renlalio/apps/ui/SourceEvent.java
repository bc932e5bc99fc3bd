/*
 * An EventObject that carries only its source object and no further state.
 */
package com.renlalio.apps.ui;

import java.util.EventObject;

public class SourceEvent extends EventObject {

   public SourceEvent(Object source) {
      super(source);
   }
}
