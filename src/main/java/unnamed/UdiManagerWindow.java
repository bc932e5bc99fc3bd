/*
 * Hosts the dockable UDI management frame as one lazily created instance, showing a UdiPanel
 * inside a scroll pane under a UdiToolbar. Project open and close events from ViewEventBus build
 * and tear down the panel, and UDIDataManager definition changes arrive through stateChanged. Tag
 * additions, deletions and property updates in a definition's active dictionary are pushed into
 * UDIDataManager and recorded with UndoManager, bracketed by table refreshes. Peripheral additions
 * are mirrored into the devices panel of the definition's open UdiFrame, if one exists.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.IntStream;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UdiManagerWindow extends ProjectDockableFrame implements ViewListener, ParamTagDictionary.TagChangeListener, PropertyChangeListener, ChangeListener {

    /**
     * Lazily created by getInstance and never reset in this class, so every caller shares one
     * frame and its listener registrations.
     */
    private static UdiManagerWindow instance;

    /**
     * Set to a fresh panel on project OPENED and to null on CLOSED; the constructor also creates
     * one when the UDI firmware feature is disabled.
     */
    private UdiPanel udiPanel;
    private UdiToolbar menuBar;

    /**
     * Synchronized so that two threads calling this at the same time cannot each build a frame and
     * register listeners twice.
     */
    public static synchronized UdiManagerWindow getInstance() {
        if (instance == null) {
            instance = new UdiManagerWindow();
        }
        return instance;
    }

    private JScrollPane scrollPane;

    /**
     * Private so that getInstance is the only way to build the frame; the toolbar must exist
     * before viewChanged runs, because that handler dereferences menuBar.
     */
    private UdiManagerWindow() {
        super("UDI Management", "UDI Management", "UDIs");

        scrollPane = new JScrollPane();

        ActionRegistry.bindHelpAction(this, ActionRegistry.getHelpAction("UDI_DEF"));

        menuBar = new UdiToolbar();
        setJMenuBar(menuBar);
        menuBar.updateEnabledState();
        if (!FirmwareFeatures.Feature.UDI.isEnabled() && udiPanel == null) {
            udiPanel = new UdiPanel();
        }
        setInitMode(STATE_FRAMEDOCKED);
        setInitSide(DOCK_SIDE_WEST);
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/udi/udi_icon.png")));
        setPreferredSize(new Dimension(550, 200));
        setMinimumSize(new Dimension(200, 100));

        add(scrollPane);

        // Registration happens last, after the scroll pane and toolbar exist, so events delivered
        // right away find the frame fully built.
        DeviceRegistry.register(this);
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
        UDIDataManager.getInstance().addUDIDefListener(this);
    }

    public static StatefulAction getPanelAction() {
        return UdiPanelAction.getInstance();
    }

    /**
     * Assumes udiPanel is set, which holds only while a project is open or when the constructor
     * created a panel.
     */
    public void refreshTags() {
        udiPanel.refresh();
    }

    public void handleInstruction(AdcInstruction instruction) {
        udiPanel.removeInstruction(instruction);
    }

    public void definitionAdded(UDIDefinition definition) {
        if (udiPanel != null) {
            udiPanel.insertDefinition(definition);
        }
    }

    public void definitionRemoved(UDIDefinition definition) {
        if (udiPanel != null) {
            udiPanel.removeDefinition(definition);
        }
    }

    @Override
    protected void installContent() {
        getContentPane().add(scrollPane);
    }

    public UDIDataManager importUdis(File file) {
        return UDIDataManager.importUDIs(file.getPath());
    }

    public int exportUdis(File file, LinkedList<UDIDefinition> definitions) {
        return UDIDataManager.exportUDIs(file.getPath(), definitions);
    }

    public void resetSelection() {
        udiPanel.duplicateDefinition();
    }

    public void clearSelection() {
        udiPanel.deleteSelected();
    }

    /**
     * OPENED builds a new panel from every definition UDIDataManager holds; CLOSED clears that
     * data and detaches the view; a PROJECT scope change only refreshes the toolbar enabling.
     */
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        Enum<?> state = event.getCurrent();

        if (state == ViewEvents.ProjectStateEvent.ProjectState.OPENED) {
            udiPanel = new UdiPanel();
            udiPanel.addDefinitions(UDIDataManager.getInstance().getUDIDefs());
            // The toolbar is bound to the new panel's selection model so that its actions follow
            // the current selection.
            menuBar.setSelectionModel(udiPanel.getSelectionModel());
            scrollPane.setViewportView(udiPanel);
            revalidate();

            // Restored only after the panel is the viewport view and the frame has been
            // revalidated.
            udiPanel.restoreState();
        } else if (state == ViewEvents.ProjectStateEvent.ProjectState.CLOSED) {
            UDIDataManager dataManager = UDIDataManager.getInstance();
            dataManager.clear(dataManager);

            // The view and the toolbar's selection model are detached before destruct, so neither
            // refers to a panel that is being dismantled.
            scrollPane.setViewportView(null);
            menuBar.setSelectionModel(null);

            if (udiPanel != null) {
                udiPanel.destruct();
                udiPanel = null;
            }
            revalidate();
        } else if (state == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT) {
            refreshMenu();
        }
    }

    public void refreshMenu() {
        menuBar.updateEnabledState();
    }

    public LadderPanel getEditor(AdcRllProgram program) {
        // Returns null when no panel is in the viewport, which after CLOSED is always the case.
        return scrollPane.getViewport().getView() == null ? null : ((UdiPanel)scrollPane.getViewport().getView()).getLadderEditor(program);
    }

    public void applyFilter() {
        udiPanel.createDefinition();
    }

    public void showTask(AdcTask task) {
        udiPanel.importTask(task);
    }

    @Override
    public void addingTags(ParamTagDictionary.TagChangeEvent event) {
        ParamTagDictionary dictionary = (ParamTagDictionary) event.getSource();
        List<ParamTag> addedTags = (List) event.getTags();
        List<ParamTag> allTags = (List) event.getAllTags();

        boolean origEmpty = allTags == null;
        List<ParamTag> undoTags = origEmpty ? new ArrayList<>() : allTags;
        boolean tagsEmpty = addedTags == null || addedTags.isEmpty();

        if (undoTags.isEmpty() && !tagsEmpty) {
            UndoManager.beginGroup();
            UndoManager.addStep(null, () -> {
                ParamTableModel editor = udiPanel == null ? null : udiPanel.getEditorForDictionary(dictionary);
                if (editor != null) {
                    editor.fireTableDataChanged();
                }
            });
        }

        if (!tagsEmpty) {
            UDIDefinition definition = udiPanel.findDefinitionByDictionary(dictionary);
            // Each added tag becomes a struct member entry paired with -1, and the removed-members
            // list is empty.
            UDIDataManager.getInstance().updateStructMembers(definition, Collections.emptyList(), addedTags.stream().map(tag->Map.<Structure.StructureMember, Integer>entry(tag, -1)).toList());
            // The two actions put the added tags into undoTags or take them out again, so the list
            // the final check reads follows the replay direction.
            UndoManager.addStep(()-> addedTags.stream().forEach(tag->undoTags.add(tag)),
                    ()-> addedTags.stream().forEach(tag->undoTags.remove(tag)));
        }

        if (!undoTags.isEmpty() && (origEmpty || tagsEmpty)) {
            UndoManager.addStep(() -> {
                ParamTableModel editor = udiPanel == null ? null : udiPanel.getEditorForDictionary(dictionary);
                if (editor != null) {
                    editor.fireTableDataChanged();
                }
            }, null);
            UndoManager.endGroup();
        }
    }

    @Override
    public void deletingTags(ParamTagDictionary.TagChangeEvent event) {
        // Every tag in the event is cast to ParamTag, so a tag of another type causes a
        // ClassCastException before any undo group is opened.
        List<ParamTag> removedTags = event.getTags().stream().map(tag->(ParamTag)tag).toList();
        ParamTagDictionary dictionary = (ParamTagDictionary) event.getSource();

        UndoManager.beginGroup();

        Runnable updateTable = () -> {
            ParamTableModel editor = udiPanel.getEditorForDictionary(dictionary);
            if (editor != null) {
                editor.fireTableDataChanged();
            }
            ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        };
        // The refresh is recorded once in the second slot before the member change and once in the
        // first slot after it, so a refresh surrounds the change in either direction; the
        // ValidationEvent it posts makes views check again.
        UndoManager.addStep(null, ()->updateTable.run());

        UDIDefinition definition = udiPanel.findDefinitionByDictionary(dictionary);
        UDIDataManager.getInstance().updateStructMembers(definition, removedTags.stream().map(tag->(Structure.StructureMember)tag).toList(), Collections.emptyList());

        UndoManager.addStep(()->updateTable.run(), null);
        UndoManager.endGroup();
    }

    @Override
    public void updatingTags(ParamTagDictionary.TagChangeEvent event) {
        ParamTagDictionary dictionary = (ParamTagDictionary) event.getSource();

        Runnable updateTable = () -> {
            ParamTableModel editor = udiPanel.getEditorForDictionary(dictionary);
            if (editor != null) {
                editor.fireTableDataChanged();
            }
            ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        };
        UndoManager.beginGroup();
        UndoManager.addStep(null, ()->updateTable.run());

        // newValues is read by index alongside updatedTags, so it must hold at least as many
        // entries, in the same order as the tags.
        List<ParamTag> updatedTags = event.getTags().stream().map(tag->(ParamTag)tag).toList();
        List<?> newValues = event.getNewValues();
        Function<AdcAbstractTag, Object> propertyGetter = event.getPropertyGetter();
        BiConsumer<AdcAbstractTag, Object> propertySetter = event.getPropertySetter();
        // The current property values are read before any setter runs, so undo writes back exactly
        // the values the tags had at event time.
        List<?> undoValues = updatedTags.stream().map(tag->propertyGetter.apply(tag)).toList();

        // The first action writes the new value for each index and the second writes the captured
        // old value; for tags [t0, t1] with newValues [5, 7], index 1 sets t1 to 7.
        UndoManager.addStep(()-> IntStream.range(0, updatedTags.size()).boxed().forEach(SafeConsumer.asConsumer(idx-> propertySetter.accept(updatedTags.get(idx), newValues.get(idx)))),
                ()-> IntStream.range(0, updatedTags.size()).boxed().forEach(SafeConsumer.asConsumer(idx-> propertySetter.accept(updatedTags.get(idx), undoValues.get(idx)))));

        UndoManager.addStep(()->updateTable.run(), null);
        UndoManager.endGroup();
    }

    public void addPeripheral(UDIDefinition definition, Peripheral peripheral) {
        // Appends at the end: with three peripherals already present, row is 3, and that same
        // index is used for insertion, removal and the table row.
        int row = definition.getPeripherals().size();
        // No definition action is passed here, so only an open devices panel is updated now; the
        // definition itself is changed only when the recorded edit's first action runs.
        applyPeripheralChange(definition, null, devicesPanel -> devicesPanel.addPeripheral(peripheral, row));
        UndoManager.addStep(()-> applyPeripheralChange(definition, ()->definition.addPeripheral(peripheral, row), devicesPanel->devicesPanel.insertRow(peripheral, row)),
                ()-> applyPeripheralChange(definition, ()->definition.removePeripheral(peripheral), devicesPanel->devicesPanel.removeTableRow(row)));
    }

    /**
     * Runs the model action first, when one is given, and then updates the table in the devices
     * panel so that it matches the changed definition.
     */
    private void applyPeripheralChange(UDIDefinition definition, Runnable action, Consumer<UdiDevicesPanel> editors) {
        if (action != null) {
            action.run();
        }
        // Only update the devices panel if a frame for this definition is open
        UdiFrame frame = (UdiFrame) MainWindow.getInstance().getWorkspace().findFrame(definition);
        if (frame != null) {
            editors.accept(frame.getDevicesPanel());
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        final UDIDefinition definition = (UDIDefinition) event.getSource();
        ParamTagDictionary dictionary = definition.getActiveTagDictionary();
        if (UDIDataManager.getInstance().contains(definition)) {
            dictionary.addTagChangeListener(this);
            definitionAdded(definition);
        } else {
            dictionary.removeTagChangeListener(this);
            definitionRemoved(definition);
        }
    }

}
