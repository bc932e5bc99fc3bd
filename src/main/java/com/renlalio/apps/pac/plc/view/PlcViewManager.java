/*
 * Passes events about the hardware views' data (such as edited EDS files) to every view that
 * listens for them, on the event thread.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;

final class PlcViewManager implements ViewListener {

  private static final PlcViewManager instance = new PlcViewManager();

  static PlcViewManager getInstance() {
    return instance;
  }

  private PlcViewManager() {
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    ViewEventBus.post(event);
  }
}
