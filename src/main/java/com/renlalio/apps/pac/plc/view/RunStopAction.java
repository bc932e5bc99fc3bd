/*
 * The Run/Stop button of the hardware configuration: while the CPU runs it offers Stop, otherwise
 * Run, and after the user confirms it sends the mode change on its own thread. It follows the
 * application's online and state changes and is enabled only while a CPU is connected.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.RunModeCommand;
import com.renlalio.apps.pac.plc.StopModeCommand;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.AppStatus;

class RunStopAction extends StatefulAction implements PropertyChangeListener {

  RunStopAction() {
    super("Run");
    AppStatus.AddPropertyChangeListener(this);
    refresh();
  }

  /** State 0 is run mode. */
  private static boolean isRunning() {
    return DeviceRegistry.getPlcState() == 0;
  }

  private void refresh() {
    boolean online = AppStatus.isOnline();
    String name = online && isRunning() ? "Stop" : "Run";
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, name + " the CPU program");
    setEnabled(online);
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    if ("Online".equals(e.getPropertyName()) || "State".equals(e.getPropertyName())) {
      SwingUtilities.invokeLater(this::refresh);
    }
  }

  @Override
  public void performAction(ActionEvent e) {
    boolean stop = isRunning();
    Component source = e.getSource() instanceof Component ? (Component) e.getSource() : null;
    if (JOptionPane.showConfirmDialog(source == null ? null : SwingUtilities.getRoot(source),
        stop ? "Stop the CPU program?" : "Put the CPU in run mode?", stop ? "Stop" : "Run",
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      new Thread(stop ? new StopModeCommand() : new RunModeCommand(), stop ? "StopMode" : "RunMode").start();
    }
  }
}
