/*
 * Panel for an analog module in the chassis view: one AnalogInputRow per I/O point that is not a
 * status item, each on the grid row of its point index. A module whose data range is set per
 * channel pair also gets two range selectors below the points, for channels 1/3 and 2/4; the rows
 * read the selection to scale their bars, and a new selection refreshes them. Data view writes
 * follow the CPU scope the same way as for digital modules.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.plc.AdcAnalogModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class AnalogModulePanel extends ModuleRowPanel implements ViewListener
{
  // channel range selections; the first three are unipolar
  public static final int RANGE_0_5V = 0;
  public static final int RANGE_0_10V = 1;
  public static final int RANGE_0_20MA = 2;
  public static final int RANGE_PLUS_MINUS_5V = 3;
  public static final int RANGE_PLUS_MINUS_10V = 4;

  private static final String[] RANGE_NAMES = { "0-5 V", "0-10 V", "0-20 mA", "+/-5 V", "+/-10 V" };

  private Vector<AnalogInputRow> rows = new Vector<AnalogInputRow>();
  private JComboBox<String> channel13Range = new JComboBox<String>(RANGE_NAMES);
  private JComboBox<String> channel24Range = new JComboBox<String>(RANGE_NAMES);

  public AnalogModulePanel(int slot, AdcModule module)
  {
    super(slot, module);
    setLayout(new GridBagLayout());
    // The selectors exist before the rows, which read them while they lay out.
    channel13Range.setSelectedIndex(RANGE_0_10V);
    channel24Range.setSelectedIndex(RANGE_0_10V);
    if (module instanceof AdcAnalogModule && ((AdcAnalogModule) module).isDataRangeMutable())
    {
      addRangeSelectors(countPoints(module));
    }
    for (int index = 0, count = countPoints(module); index < count; index++)
    {
      rows.add(new AnalogInputRow(this, index));
    }
    channel13Range.addActionListener(e -> onDataChanged());
    channel24Range.addActionListener(e -> onDataChanged());
    ViewEventBus.register(ProjectScopeEvent.class, this);
  }

  private static int countPoints(AdcModule module)
  {
    int count = 0;
    for (AdcIoComponent component : module.getIoComponents())
    {
      if (!(component instanceof AdcIoStatusItem))
      {
        count++;
      }
    }
    return count;
  }

  private void addRangeSelectors(int firstRow)
  {
    Insets insets = new Insets(2, 3, 2, 3);
    add(new JLabel("Ch 1/3 Range"), new GridBagConstraints(0, firstRow, 2, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, insets, 0, 0));
    add(channel13Range, new GridBagConstraints(2, firstRow, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, insets, 0, 0));
    add(new JLabel("Ch 2/4 Range"), new GridBagConstraints(0, firstRow + 1, 2, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, insets, 0, 0));
    add(channel24Range, new GridBagConstraints(2, firstRow + 1, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, insets, 0, 0));
  }

  public int getChannel13Range()
  {
    return channel13Range.getSelectedIndex();
  }

  public int getChannel24Range()
  {
    return channel24Range.getSelectedIndex();
  }

  @Override
  public void clearHighlight()
  {
    for (AnalogInputRow row : rows)
    {
      row.setHighlighted(false);
    }
    setHighlighted(false);
    onDataChanged();
  }

  @Override
  public Vector<AdcTag> getTags()
  {
    Vector<AdcTag> tags = new Vector<AdcTag>();
    for (AnalogInputRow row : rows)
    {
      tags.add(row.getTag());
    }
    return tags;
  }

  @Override
  public List<? extends TagEditListener> getPoints()
  {
    return rows;
  }

  @Override
  public void viewChanged(ViewEvent<?> event)
  {
    if (event.getCurrent() == ProjectScopeEvent.ProjectScopeChange.CPU)
    {
      boolean writeEnabled = DeviceRegistry.allowsDataViewWrite();
      for (AnalogInputRow row : rows)
      {
        row.setInputEnabled(writeEnabled);
      }
    }
  }
}
