/*
 * Holds what the search panels share: tables of instruction and operation names, index and
 * replace-mode constants, a searchDone flag, a busy flag, and the hooks a subclass must supply to
 * search, replace, search by name and dispose. The base itself only relays events: propertyChange
 * and refresh both call updateButtons with null, which does nothing here until a subclass
 * overrides it, and viewChanged and searchFromEditor are empty defaults. ModeAction binds a
 * keystroke or button to searchForTag or replaceTags through its numeric mode.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base class to share common logic between the search panels.
 */

public abstract class SearchPanelBase extends JPanel implements ViewListener, PropertyChangeListener {

  /**
   * Protected static name lists for subclasses to share; nothing in this class reads them.
   */
  protected static final String[] rwInstructions = {"MRX", "MWX", "RX", "WX", "DWX", "VMW"};
  protected static final String[] allInstructions = {"AIN", "AOUT", "ACLR", "CPI", "CPO", "CPS", "MRX", "MWX",
    "RX", "WX", "VMW"};
  protected static final String[] rwRegisterOps = {"MRX", "MWX", "RX", "WX"};
  protected static final String[] ioOps = {"AIN", "AOUT", "CPI", "CPO"};
  protected static final String[] callOps = {"CALL"};
  protected static final String[] motionOps = {"WHSO", "HOME", "SPOS", "SMOV", "VMOV"};
  protected static final String[] positionOps = {"WHSO", "SPOS", "PLS", "PST", "REG"};
  protected static final String[] motionAllOps = {"AEN", "AREG", "FCO", "GEAR", "HOME", "MMSEQ", "MREG",
    "MSEQ", "PLS", "PST", "REG", "RTA", "SMOV", "SPOS", "VMOV", "WAMO", "WHSO"};

  /**
   * Boxed Integer constants; compare them with equals or through an int, because == between two
   * Integer objects compares references.
   */
  public static final Integer INDEX_ZERO = 0;
  public static final Integer INDEX_ONE = 1;
  public static final Integer INDEX_TWO = 2;
  public static final Integer INDEX_THREE = 3;
  public static final Integer INDEX_FOUR = 4;

  // replace modes
  public static final Integer MODE_SINGLE = 0;
  /**
   * A subclass stores one of these two values as its replace mode and hands it to its searchers.
   */
  public static final Integer MODE_STRUCTURE = 1;

  /**
   * Protected so a subclass can clear it when the input changes and set it when results arrive,
   * and consult it before allowing a replace.
   */
  protected boolean searchDone = false;

  /**
   * Changed only by markBusy and markIdle; nothing in this class reads it.
   */
  private boolean busy = false;

  protected abstract void searchForTag(boolean showErrors);
  protected abstract void replaceTags();
  protected abstract void searchNow();
  protected abstract void searchByName(String name);
  protected abstract void dispose();

  /**
   * Enables or disables a group of components and sets their tooltip.
   *
   * @param enabled    whether the components are enabled
   * @param reason     tooltip text, e.g. the reason they are disabled
   * @param components the components to update
   */
  protected void setEnabledWithTooltip(boolean enabled, String reason, JComponent... components) {
    // Every component gets the same tooltip, so passing null while enabling a group clears any
    // earlier reason text.
    for (JComponent component : components

    ) {
      component.setEnabled(enabled);
      component.setToolTipText(reason);
    }
  }

  /**
   * Mark as busy.
   */
  protected void markBusy() {
    busy = true;
  }

  /**
   * Mark as NOT busy.
   */
  protected void markIdle() {
    busy = false;
  }

  /**
   * Updates the button states.
   */
  protected void refresh() {
      updateButtons(null); // calls to the subclass if any
  }

  /**
   * Updates the buttons when the marked search results change.
   * @param evt the property change event
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Only the SearchResultMark property triggers a button refresh; other property changes from
    // the same source are ignored.
    if (evt.getPropertyName().equals("SearchResultMark")) {
      updateButtons(null);
    }
  }

  /**
   * This is up to the sub-class to do!
   *
   * @param value any old value
   */
  protected void updateButtons(String value) {

  }

  /**
   * Handle view change events. Nothing to do by default.
   */
  @Override
  public void viewChanged(ViewEvent<?> e) {

  }

  /**
   * Searches for the text in the search editor. Nothing to do by default.
   */
  public void searchFromEditor() {

  }

  /**
   * Action that searches (mode 1) or replaces (mode 2).
   */
  class ModeAction extends StatefulAction implements Runnable {

    /**
     * 1 runs searchForTag with error dialogs, 2 runs replaceTags, and any other value makes
     * performAction do nothing.
     */
    private int mode = 0;

    public ModeAction(int mode) {
      this.mode = mode;
    }

    @Override
    public void performAction(ActionEvent e) {
      switch (mode) {
        case 1:
          searchForTag(true);
          break;
        case 2:
          replaceTags();
          break;
        default:
          break;
      }
    }

    @Override
    public void run() {
      // Delegates to the inherited run, so running this as a Runnable behaves like the
      // StatefulAction itself.
      super.run();
    }

  }



}
