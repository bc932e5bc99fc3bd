/*
 * Told when a base is opened from the group overview: activate names the group view the base
 * belongs to, and showBase hands over the chassis view to show full size, with the group number
 * and the group's base count for the caption and the next/previous buttons.
 */
package com.renlalio.apps.pac.plc.view;

interface SelectionListener {

  void activate(AbstractGroupView view);

  void showBase(ChassisView baseView, int groupNumber, int baseCount);

  /** Releases what the listener holds when the views are destroyed. */
  void destroy();
}
