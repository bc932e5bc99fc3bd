/*
 * Base for module panels with one component per I/O point. It stores the slot and module, keeps a
 * module-level highlight flag, and answers whether the module is an input or relay module. On a
 * data change it calls onCancel on every point from getPoints, which refreshes each one from its
 * tag.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.CommonRelayModule;

import java.awt.Color;

// base class for module panels that show one component per I/O point
public abstract class ModuleRowPanel extends ModulePanel 
{
  private int slot = 0;

  protected boolean highlighted = false; // true when the module is user-highlighted


  public ModuleRowPanel(int slot, AdcModule module) 
  {
    this.slot = slot;
    this.module = module;
    setFocusable(false);
    setOpaque(false);
    setBackground(new Color(255, 255, 255));
  }

  /**
   * Checks to see if the I/O module has a data type, that is, is an input (not output) module.
   * 
   * @return - true if the module has an input data type, false if the module is an output module
   */
  public boolean hasInputType()
  {
    // Any option other than none counts as input, so both integral and floating data types return
    // true.
    return module.getInDataTypeOption() != AdcModule.IODataType.none;
  }

  /**
   * Checks to see if the module is a relay module.
   * 
   * @return - true if the module is a relay module, false otherwise
   */
  public boolean isRelayModule()
  {
    return (module instanceof CommonRelayModule);
  }

  /**
   * Sets the module's highlighted state.
   * 
   * @param b
   *            - true for highlighted state, false for unhighlighted
   */
  public void setHighlighted(boolean b)
  {
    highlighted = b;
  }

  /**
   * Checks the module's highlighted state.
   * 
   * @return - true for highlighted state, false for unhighlighted
   */
  public boolean isHighlighted()
  {
    return highlighted;
  }
  
  /**
   * Does nothing here; IoModulePanel overrides it to clear point highlights too.
   */
  public void clearHighlight() {}

  /**
   * Updates sub points when data changes.
   */
  @Override
  public void onDataChanged()
  {
    getPoints().forEach(p -> p.onCancel());
  }

}
