/*
 * Picks the view for an object from an ordered list of (class, constructor) pairs: the first pair
 * whose class the object's class is, extends or implements makes the view.
 */
package com.renlalio.apps.pac.plc.view;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

final class PanelFactory {

  private PanelFactory() {
  }

  /**
   * @return a new view, or null when no pair matches
   */
  static <T> T create(List<? extends Map.Entry<? extends Class<?>, ? extends Supplier<? extends T>>> factories,
      Class<?> type) {
    for (Map.Entry<? extends Class<?>, ? extends Supplier<? extends T>> entry : factories) {
      if (entry.getKey().isAssignableFrom(type)) {
        return entry.getValue().get();
      }
    }
    return null;
  }
}
