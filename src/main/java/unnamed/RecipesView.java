/*
 * Single dockable Recipes frame whose scroll pane holds a NamedPanel only while a project is open.
 * On an OPENED event it installs a new panel and enables the toolbar actions. On a CLOSED event it
 * disables the actions, destructs the panel and empties the view. refresh, reload and
 * clearSelection (which deletes the selected recipes) forward to the current panel through withView
 * and do nothing when no panel is shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.structures.UDSDefinitions;

public class RecipesView extends ProjectDockableFrame implements ViewListener
{
  private static RecipesView instance;

  /**
   * Created on first use; synchronized so that concurrent first calls share one frame.
   */
  public static synchronized RecipesView getInstance()
  {
    if (instance == null)
    {
      instance = new RecipesView();
    }
    return instance;
  }

  private Action recipesAction;
  private JScrollPane scrollPane;

  private RecipesView()
  {
    super("Recipes","Recipes","Recipes");

    this.recipesAction = LegacyHmiApp.actionFor("RECIPES");
    this.scrollPane = new JScrollPane();

    LegacyHmiApp.attachHelp(this,recipesAction);
    DebugToolbar menuBar = new DebugToolbar();
    setJMenuBar(menuBar);
    setInitMode(STATE_FLOATING);
    setFrameIcon(new ImageIcon(ResourceLoader.getIcon("apps/images/recipes/recipes_icon.png")));
    setDockable(true);
    setRearrangable(true);
    setHidable(true);

    setPreferredSize(new Dimension(550,200));
    setMinimumSize(new Dimension(200,100));
    add(scrollPane);
    menuBar.setActionsEnabled(false);
    ViewEventBus.register(ProjectStateEvent.class, this);
  }

  @Override
  protected void fillContent()
  {
    getContentPane().add(scrollPane);
  }

  public void refresh() {withView(v -> v.refresh());}
  public void reload() {withView(v -> v.reload());}
  public void clearSelection() {withView(v -> v.clearSelection());}

  @Override
  public void viewChanged(ViewEvent<?> event)
  {
    Enum<?> currProjectState = event.getCurrent();
    if (currProjectState == ProjectStateEvent.ProjectState.OPENED)
    {
      setActive(true);
    }
    else if (currProjectState == ProjectStateEvent.ProjectState.CLOSED)
    {
      setActive(false);
    }
  }

  public void setActive(boolean isActive)
  {
    if (isActive)
    {
      scrollPane.setViewportView(new NamedPanel());
    }

    // Runs only while a panel is present, so when deactivating it must come before the viewport is
    // cleared below, or the actions would stay enabled.
    withView(v ->
    {
      ((DebugToolbar)getJMenuBar()).setActionsEnabled(isActive);
    });

    if (!isActive)
    {
      // The panel is destructed while it is still attached, then detached.
      withView(v -> v.destruct());
      scrollPane.setViewportView(null);
    }

    revalidate();
    repaint();
  }

  private void withView(Consumer<NamedPanel> c)
  {
    // The viewport holds either a NamedPanel or null, and only setActive changes it.
    NamedPanel current = (NamedPanel)scrollPane.getViewport().getView();
    if (current != null)
    {
      c.accept(current);
    }
  }

  /**
   * The recipes panel this view shows: the recipes of a RecipeTableModel, each row opening into a
   * table of its structure tags. Nested here, so that inside this view NamedPanel names this panel
   * and not the package's UDI panel of the same name.
   */
  static class NamedPanel extends JPanel implements Destructible
  {
    private final RecipeTableModel model = new RecipeTableModel();
    private final HierarchicalTable table = new HierarchicalTable(model);

    NamedPanel()
    {
      super(new BorderLayout());
      table.setComponentFactory(new HierarchicalTableComponentFactory()
      {
        @Override
        public Component createChildComponent(HierarchicalTable parent, Object value, int row)
        {
          return new JTable((TableModel)value);
        }

        @Override
        public void destroyChildComponent(HierarchicalTable parent, Component component, int row)
        {
        }
      });
      add(table.getTableHeader(), BorderLayout.NORTH);
      add(table, BorderLayout.CENTER);
    }

    void refresh()
    {
      table.repaint();
    }

    /** Reads the recipes again; the model reloads them on every change notice. */
    void reload()
    {
      model.fireTableDataChanged();
    }

    /** Deletes the selected recipes, and their instance tags, as one step that Undo takes back. */
    void clearSelection()
    {
      List<String> names = Arrays.stream(table.getSelectedRows())
          .mapToObj(r -> (String)table.getValueAt(r, 0)).collect(Collectors.toList());
      if (!names.isEmpty())
      {
        UDSDefinitions.getInstance().deleteDefinition(names);
        reload();
      }
    }

    @Override
    public void destruct()
    {
      model.destruct();
    }
  }
}
