/*
 * A dockable singleton frame that lists user defined structures in a UdsDefinitionTable inside a
 * scroll pane and keeps a DebugToolbar2 menu bar in step with that table's row selection. Project
 * open and close events from ViewEventBus create or tear down the table through setOpened, and the
 * scroll pane's viewport is the only record of whether a table exists. Every table operation goes
 * through applyToView, so file import, refresh, row actions and toolbar updates quietly do nothing
 * while no project is open. A "State" property change and a switch to project scope both re-run
 * the toolbar update.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.structures.UDSDefinitions;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class UdsDefinitionsPanel extends ProjectDockableFrame implements ViewListener,
    PropertyChangeListener, Runnable {
    /**
     * Synchronized so the lazy creation happens once even when first called from several threads;
     * every caller then shares the same frame.
     */
    public static synchronized UdsDefinitionsPanel getInstance() {
        if (instance == null) {
            instance = new UdsDefinitionsPanel();
        }
        return instance;
    }

    private static UdsDefinitionsPanel instance = null;
    private JScrollPane scrollPane = new JScrollPane();
    /**
     * The identity function hands the table itself to the consumer, while selectionAction hands
     * over the table's selection model.
     */
    private Consumer<Consumer<UdsDefinitionTable>> viewAction = consumer -> applyToView(consumer, Function.identity()
                                                                   );
    private Consumer<Consumer<ListSelectionModel>> selectionAction =
    consumer -> applyToView(consumer, JTable::getSelectionModel);

    private UdsDefinitionsPanel() {
        super("UDS Definitions", "UDS Definitions", "UDS Definitions");
		ActionRegistry.bindHelpAction(this, ActionRegistry.getHelpAction("DATA_VIEW"));

        DebugToolbar2 toolBar = new DebugToolbar2();
        setJMenuBar(toolBar);

        setInitMode(1);
        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/uds/uds_icon.png")));
        setDockable(true);
        setRearrangable(true);
        setHidable(true);

        setPreferredSize(new Dimension(550, 200));
        setMinimumSize(new Dimension(200, 100));
        add(scrollPane);

        // No table exists yet, so the toolbar is given a null selection model as its starting
        // state.
        toolBar.updateEnabledState(null);

        DeviceRegistry.register(this);
        ViewEventBus.register(ProjectStateEvent.class, this);
        ViewEventBus.register(ProjectScopeEvent.class, this);
        ViewEventBus.register(ConfigEvent.class, this);
    }

    @Override
    protected void addContent() {
        getContentPane().add(scrollPane);
    }

    public void importFile(final File file) {
        UDSDefinitions.getInstance().importUDSs(file.getAbsolutePath());
        // The table is rebuilt after the import so it shows the definitions just read from the
        // file.
        this.viewAction.accept((UdsDefinitionTable table) -> table.refreshModel());
    }

    public void exportFile(final File file) {
    	UDSDefinitions.getInstance().exportUDSs(file.getPath());
    }

    public void notifyChanged() {
        this.viewAction.accept((UdsDefinitionTable table) -> table.openSelected());
    }

    public void notifySelected() {
        this.viewAction.accept((UdsDefinitionTable table) -> table.copySelected());
    }

    public void notifyRemoved() {
        this.viewAction.accept((UdsDefinitionTable table) -> table.deleteSelected());
    }

    public void refresh() {
        this.viewAction.accept((UdsDefinitionTable table) -> table.refreshModel());
    }

    @Override
    public void viewChanged(final ViewEvent<?> event) {
        // Events from the three registered event types are told apart by comparing the enum
        // constant they carry.
        Enum e = event.getCurrent();
        if (e == ProjectStateEvent.ProjectState.OPENED) {
            setOpened(true);
            // Registers this panel with the definitions model on every project open, which lets
            // model "State" changes reach propertyChange.
            UDSDefinitions.getInstance().addNotifier(this);
        } else if (e == ProjectStateEvent.ProjectState.CLOSED) {
            setOpened(false);
        } else if (e == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
            // Recomputes toolbar enablement from the current row selection, and does nothing if no
            // table is shown.
            this.selectionAction.accept(
            (ListSelectionModel selectionModel) ->
            ((DebugToolbar2) getJMenuBar()).updateEnabledState(selectionModel));
        } else if (e == ConfigEvent.ConfigSection.USER_STRUCTURE) {
            showFrame();
        }
    }

    public void setOpened(boolean opened) {
        DebugToolbar2 toolBar = (DebugToolbar2) getJMenuBar();

        if (opened) {
            // A new table is built on each open, and the toolbar then listens to its selection
            // changes.
            scrollPane.setViewportView(new UdsDefinitionTable());
            selectionAction.accept((ListSelectionModel model) -> model.addListSelectionListener(toolBar));
        }

        selectionAction.accept((ListSelectionModel selectionModel) ->
                               ((DebugToolbar2) getJMenuBar()).updateEnabledState(selectionModel));


        // Teardown must run before the viewport is cleared, because applyToView finds the table
        // through the viewport, and without it the listener removal and destruct calls would do
        // nothing.
        if (!opened) {
            selectionAction.accept(model -> model.removeListSelectionListener(toolBar));
            viewAction.accept(view -> view.destruct());
            toolBar.updateEnabledState(null);
            scrollPane.setViewportView(null);
        }

        this.revalidate();
        this.repaint();
    }

    // applies the consumer to a value taken from the shown table, if there is one
    private <T> void applyToView(Consumer<T> consumer, Function<UdsDefinitionTable, T> function) {
        // The cast holds because setOpened only ever puts a UdsDefinitionTable or null into the
        // viewport.
        UdsDefinitionTable view = (UdsDefinitionTable) scrollPane.getViewport().getView();
        if (view != null) {
            consumer.accept(function.apply(view));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only the "State" property refreshes the toolbar; other properties are left to the
        // superclass.
        if (evt.getPropertyName().equals("State")) {
            run();
        }
    }

    @Override
    public void run() {
        applyToView((selectionModel) ->
                    ((DebugToolbar2) getJMenuBar()).updateEnabledState(selectionModel),
                    JTable::getSelectionModel);
    }
}
