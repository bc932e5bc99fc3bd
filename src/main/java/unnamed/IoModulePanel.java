/*
 * Panel for a digital module: one checkbox per I/O point, status items skipped, stacked down a
 * single GridBag column. It subscribes to project scope events. When the scope change is CPU, it
 * re-reads whether data view writes are allowed and enables or disables every checkbox to match.
 * Highlight clearing, tag collection and point listing all walk the same row list in build order.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

/**
 * Panel for a digital I/O module. Each I/O point that is not a status item is shown as a <code>{@link DigitalPointCheckBox}</code>.
 */
public class IoModulePanel extends ModuleRowPanel implements ViewListener
{
  // rows (components) that represent points in the I/O module
  private Vector<DigitalPointCheckBox> rows = new Vector<DigitalPointCheckBox>();

  public IoModulePanel(int slot, AdcModule module)
  {
    super(slot, module);
    setLayout(new GridBagLayout());
    // Rows must exist before registering, since an event handler walks them.
    buildRows();
    ViewEventBus.register(ProjectScopeEvent.class, this);
  }

  private void buildRows()
  {
    Vector<AdcIoComponent> components = module.getIoComponents();
    // Input-ness and relay-ness are worked out once per module and passed to every checkbox; they
    // pick the icon set and the relay sound.
    boolean hasDataType = hasInputType(); // digital input module has input points
    boolean isRelayModule = isRelayModule(); // is it a relay output module?
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    for (AdcIoComponent ioComponent : components)
    {
      if (!(ioComponent instanceof AdcIoStatusItem))
      {
        DigitalPointCheckBox row = new DigitalPointCheckBox(ioComponent, hasDataType, isRelayModule);
        rows.add(row);
        add(row, gridBagConstraints);
        // Only kept rows advance gridy, so skipped status items leave no blank rows.
        gridBagConstraints.gridy++;
      }
    }
  }

  @Override
  public void clearHighlight()
  {
    // Clears each point's highlight as well as the panel's own flag, since a ctrl-click sets both.
    for (DigitalPointCheckBox cb : rows)
    {
      cb.setHighlighted(false);
    }
    setHighlighted(false);
  }

  // returns the tags of all points
  @Override
  public Vector<AdcTag> getTags()
  {
    // A fresh vector in row order, so callers can change it without touching the panel.
    Vector<AdcTag> tags = new Vector<AdcTag>();
    for (DigitalPointCheckBox cb : rows)
    {
      tags.add(cb.getTag());
    }
    return tags;
  }

  @Override
  public List<? extends TagEditListener> getPoints()
  {
    // Returns the live row vector; ModuleRowPanel.onDataChanged refreshes each row through it.
    return rows;
  }

  /**
   * Enables the point checkboxes when data view writes are allowed, disables them otherwise.
   */
  private void updateWriteAccess()
  {
    boolean writeEnabled = DeviceRegistry.allowsDataViewWrite();
    for (DigitalPointCheckBox cb : rows)
    {
      cb.setEnabled(writeEnabled);
    }
  }

  @Override
  public void viewChanged(ViewEvent<?> event)
  {
    // Other scope changes are ignored.
    if (event.getCurrent() == ProjectScopeEvent.ProjectScopeChange.CPU)
    {
      updateWriteAccess();
    }
  }

}
