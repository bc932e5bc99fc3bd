/*
 * Maintains the tabbed set of data view panels, where tabPanels holds one TagTablePane per tab in
 * tab order and every index lookup relies on the two staying aligned. Panels are built on the
 * calling thread, then queued with SwingUtilities.invokeLater as PendingTabs,
 * RemoveForceableTabTask, ForceTagTask or TagUpdateTask, so tab changes happen in queue order on
 * the event thread. A locked panel at index 0 is the forceable tags tab: listeners on the tag
 * database and on each tag's forceable property add it, feed it tags and remove it when none are
 * left. Selection changes start monitoring of the selected panel, and project state, online status
 * and security decide the tooltip, status text and edit rights.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.UserAccountList;
import com.jidesoft.plaf.JideTabbedPaneUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.renlalio.apps.pac.desktop.DesktopTabbedPane;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.ui.Dialogs;
import unnamed.ErrorLogger;
import unnamed.PropertyChangeHub;
import unnamed.Resources;
import unnamed.ChartManager;
import unnamed.TagDatabase;
import unnamed.AppStatus;

/**
 * DataView Tabbed Panel.<br>
 * Manages all DataView panels and tabs.
 */
public class DataViewTabs extends DesktopTabbedPane<TagTablePane> implements TagMonitor.MonitorHolder, ViewListener {

	/**
	 * Panels in the same order as the tabs; getPanelAt and getSelectedPanel index it with tab
	 * indexes, so every tab insert or removal must update it at the same position.
	 */
	private Vector<TagTablePane> tabPanels = new Vector<TagTablePane>();
	/**
	 * Owner that the tab index and state methods delegate to; saveOwnerState tolerates it being
	 * null.
	 */
	private ChartManager panelHost;
	/**
	 * Cleared for the lifetime of this object once the user ticks the don't-show-again box in the
	 * close confirmation.
	 */
	private boolean confirmTabDelete = true;
	/**
	 * Handed to each TagTablePane when it is constructed, so only panels created after setTimer
	 * receive a new timer.
	 */
	private Timer refreshTimer;

	/**
	 * Main constructor.
	 * 
	 * @param ownerPanel The owner of this container.
	 */
        protected DataViewTabs(ChartManager ownerPanel) {
		panelHost = ownerPanel;
		setMinimumSize(new Dimension(10, 10));
		// No tab exists yet, so getSelectedPanel returns null and tab title editing depends on the
		// project permission alone.
		updateEditState();
		setBoldActiveTab(true);

		setCloseAction(CloseTabAction.getInstance());
		setRightClickSelect(true);
		setShowCloseButtonOnSelectedTab(true);
		updateToolTip();
		// Status changes repaint the visible panel and refresh the tooltip and status text. Going
		// online reads the visible tags again, as the disconnect ended their reading.
		AppStatus.AddPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				TagTablePane panel = getSelectedPanel();
				if (panel != null) {
					panel.repaint();
				}
				updateToolTip();
				if ("Online".equals(e.getPropertyName())) {
					refreshMonitor();
				}
			}
		});

		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (getSelectedIndex() != -1) {
					if (tabPanels.size() > 0) {
						// canMonitor can show an error dialog, so a denied monitor permission is
						// reported on each tab switch.
						if (canMonitor()) {
							startSelectedTab();
						}
						updateEditState();
					}
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				if (mouseEvent.isPopupTrigger()) {
					mouseReleased(mouseEvent);
				}
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				if (isVisible()) {
					if (mouseEvent.isPopupTrigger()) {
						JPopupMenu menu = new JPopupMenu();
						menu.add(AddDataViewAction.getInstance());
						if (!getSelectedPanel().isLocked()) {
							menu.add(RenameDataViewAction.getInstance());
						}

						// The first tab cannot be deleted from this menu
						if (getSelectedIndex() != 0 && menu.getComponentCount() == 2) {
							menu.add(CloseTabAction.getInstance());
						}

						menu.addSeparator();
						menu.add(DataViewOptionsAction.getInstance());

						if (getSelectedComponent() != null) {
							menu.show(getSelectedComponent(), mouseEvent.getX(), mouseEvent.getY() - 24);
						}
					}
					updateToolTip();
				}
			}
		});

		// When one of the forceables tags changes, the Forcable tags panel must be
		// reloaded
		AdcTag.classAddPropertyChangeListener("forceable", forceableChangeListener);
		// Any change to the tag list rechecks the forceable tags and, when there are some, sends
		// them to the forceable tab with sendEdits set.
		TagDatabase.getInstance().addPropertyChangeListener("tags", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				onTagsChanged();
			}
		});

		// Keeps the forceable tags panel in step with added and removed tags
		TagDatabase.getInstance().addListener(forceableListener);

		// Forwards row edits from the table's cell editor to the selected panel
		PropertyChangeHub.addListener(DataViewRow.class, "prop.row.edited", e -> {
			// The event value is an Object[] whose four entries are cast in order to tag, data
			// type, value and editFromData; any other layout throws ClassCastException.
			getSelectedPanel().applyTagEdit((AdcAbstractTag) ((Object[]) e.getNewValue())[0], (AdcDataType) ((Object[]) e.getNewValue())[1], (Boolean) ((Object[]) e.getNewValue())[2], (Boolean) ((Object[]) e.getNewValue())[3]);
		});

		// Only project scope events reach viewChanged, which refreshes the edit rights.
		ViewEventBus.register(ProjectScopeEvent.class, this);
	}

	/**
	 * Proxies {@link ChartManager#getOwnerTabIndex()}.
	 * 
	 * @return the owner's tab index.
	 */
	protected int getOwnerTabIndex() {
		return panelHost.getOwnerTabIndex();
	}

	/**
	 * Proxies {@link ChartManager#setOwnerTabIndex(int)}.
	 * 
	 * @param index The owner's tab index.
	 */
	protected void setOwnerTabIndex(int index) {
		panelHost.setOwnerTabIndex(index);
	}

	@Override
	public Boolean canChangeDataView() {
		// False while the locked forceable tab is selected or when the project forbids data view
		// changes.
		return !(getSelectedPanel().isLocked()) && ProjectContext.allowsDataViewChange();
	}

	@Override
	public Boolean isTabEnabledAt(int index) {
		// Only tab 0 can be disabled, and only while it is the locked forceable tab; every other
		// index reports true, as does a tab whose panel has already left tabPanels.
		Boolean enabled = true;
		if (index == 0) {
			TagTablePane panel = getPanelAt(0);
			if (panel != null && panel.isLocked()) {
				enabled = false;
			}
		}
		return enabled;
	}

	@Override
	public Vector<TagTablePane> getTabPanels() {
		return tabPanels;
	}

	/**
	 * Proxies TagTablePane#forceSelectedTags on the selected panel.
	 */
	protected void undoEdits() {
		getSelectedPanel().forceSelectedTags();
	}

	protected void applyTagEdit(AdcAbstractTag tag, AdcDataType property, Boolean value, Boolean editFromData) {
		getSelectedPanel().applyTagEdit(tag, property, value, editFromData);
	}
	
	protected void selectAll() {
		getSelectedPanel().selectAll();
	}

	/**
	 * Proxies TagTablePane#deleteSelectedRows.
	 */
	protected void pasteEdits() {
		getSelectedPanel().deleteSelectedRows();
	}

	/**
	 * Starts a ForceableTagsUpdater thread and proxies TagTablePane#copySelectedRows on all panels.
	 */
	protected void refreshAllPanels() {
		// The updater thread is started and not joined, so the loop over the panels runs alongside
		// it on the calling thread.
		new Thread(new ForceableTagsUpdater()).start();
		tabPanels.forEach((panel) -> panel.copySelectedRows());
	}

	/**
	 * Proxies TagTablePane#refreshTable.
	 */
	protected void saveSelectedPanel() {
		getSelectedPanel().refreshTable();
	}

	/**
	 * Proxies editableTagsSelected method
	 */
	protected void commitSelectedPanel() {
		getSelectedPanel().editableTagsSelected();
	}

	/**
	 * Proxies the ChartManager#refreshOwner() method.
	 */
	protected void refreshOwner() {
		panelHost.refreshOwner();
	}

	protected Vector<DataViewRowGroup> searchForTag(String search, Integer type) {
		Vector<DataViewRowGroup> collection = new Vector();
		// A null or empty search returns an empty vector without asking any panel.
		if (search != null && !"".equals(search)) {
			int index = 0;
			// index counts panels in tabPanels order and serves as the tab index for the group
			// label, which holds because the list mirrors the tabs.
			for (TagTablePane panel : tabPanels) {
				Vector<HashMap<AdcAbstractTag, Vector<Integer>>> searchResults = panel.searchForTag(search, type);
				for (HashMap<AdcAbstractTag, Vector<Integer>> hashmap : searchResults) {
					for (AdcAbstractTag key : hashmap.keySet()) {
						DataViewRowGroup group = new DataViewRowGroup();
						Vector<Integer> rowsList = hashmap.get(key);
						// Tags with no matching rows produce no group.
						if (rowsList != null && rowsList.size() > 0) {
							group.setLabel(getTitleAt(index));
							group.setIndex(index);
							group.setRows(rowsList);
							group.setTag(key);
							collection.add(group);
						}
					}
				}
				index += 1;
			}
		}
		return collection;
	}

	protected boolean applyTagValue(int selectedIndex, int selectedRow, AdcAbstractTag tag, String value) {
		boolean applied = false;
		// Edits are refused for the tab titled Forceable Tags, and false is also returned when no
		// panel is at the index.
		if (!("Forceable Tags".equals(getTitleAt(selectedIndex)))) {
			TagTablePane tablePanel = getPanelList().get(selectedIndex);
			if (tablePanel != null) {
				applied = tablePanel.applyEdit(selectedRow, tag, value);
			}
		}
		return applied;
	}

	public void selectTabRow(int panelIndex, Integer rowIdx) {
		setSelectedIndex(panelIndex);
		getPanelList().get(panelIndex).getTagTable().changeSelection(rowIdx, 0, false, false);
	}

	/**
	 * Stops cell editing in all panels.
	 */
	public void refreshPanels() {
		for (TagTablePane panel : tabPanels) {
			panel.stopEditing();
		}
	}

	@Override
	protected void updateClosableTabs() {
		int tabCount = getTabCount();
		// firstVisibleTab is the first index that gets a close button. With one tab it is 1, so
		// the only tab cannot be closed; with an unlocked tab 0 it is 0, so all close; with a
		// locked forceable tab 0 and three tabs it is 1, so all but the forceable tab close; with
		// a locked tab 0 and two tabs it is 2, so neither closes. With no tabs the loop does
		// nothing.
		int firstVisibleTab = tabCount == 1 ? 1 : (tabCount > 0 && !getPanelAt(0).isLocked() ? 0 : (tabCount > 2) ? 1 : 2);
		int i = 0;
		while (i < tabCount) {
			setTabClosableAt(i, i >= firstVisibleTab);
			i++;
		}
	}
	

	/**
	 * Queued on the event thread to place panels built elsewhere; the insertion-ordered map keeps
	 * tabs in the order given, and a repeated title replaces the earlier panel so only the last
	 * one is added. The forceable flag chooses between appending ordinary tabs and inserting the
	 * forceable tab at the front.
	 */
	private class PendingTabs extends LinkedHashMap<String, TagTablePane> implements Runnable {
		private boolean forceable;

		public PendingTabs(String title, TagTablePane panel, boolean forceable) {
			put(title, panel);
			this.forceable = forceable;
		}

		private PendingTabs(boolean forceable) {
			this.forceable = forceable;
		}

		@Override
		public void run() {
			try {
				if (!forceable) {
					// Each panel joins tabPanels before its tab goes into the pane, whose change
					// events and tab state checks look the panel up by index.
					for (String k : keySet()) {
						TagTablePane p = get(k);
						tabPanels.add(p);
						addTab(k, new ImageIcon(), p, null);
					}
					updateClosableTabs();
				} else {
					// A locked tab 0 means a forceable tab already exists, so the new panels are
					// cleaned up and dropped instead of adding a second one; this covers requests
					// queued before the first was inserted.
					if (getPanelAt(0) != null && getPanelAt(0).isLocked()) {
						values().forEach((tagPanel) -> tagPanel.cleanUp());
					} else {
						int index = 0;
						for (String k : keySet()) {
							TagTablePane p = get(k);
							// Inserted at the front of both the list and the pane, before the pane
							// fires its change event, so the forceable tab sits at index 0 in
							// both.
							tabPanels.add(0, p);
							insertTab(k, new ImageIcon(), p, null, index++);
						}
						updateClosableTabs();
					}
				}

				// Runs in both branches so the selected tab, possibly the new one, starts
				// monitoring.
				startSelectedTab();

			} catch (Exception e) {
				// Failures are logged and not rethrown out of the queued task.
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public void removeTabAt(int index) {
		((TagTablePane) getComponentAt(index)).cleanUp();
		// Each removed panel is cleaned up before the pane drops it; the cast assumes every tab
		// component is a TagTablePane.
		super.removeTabAt(index);
	}

	private class RemoveForceableTabTask implements Runnable {
		public RemoveForceableTabTask() {

		}

		@Override
		public void run() {
			try {
				// Removes tab 0 only while it is locked, so a queued request does nothing once the
				// forceable tab is gone or an ordinary tab holds index 0.
				TagTablePane panel = getPanelAt(0);
				if (panel != null && panel.isLocked()) {
					panel.setLocked(false);
					// The tab and its tabPanels entry are both removed at index 0, keeping the
					// list aligned with the pane.
					tabPanels.remove(0);
					removeTabAt(0);
					updateClosableTabs();
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	private class ForceTagTask implements Runnable {
		private AdcAbstractTag tag;

		public ForceTagTask(AdcAbstractTag tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			try {
				// Updates the tag in whatever panel is at index 0; nothing happens when there are
				// no panels.
				if (getPanelAt(0) != null) {
					getPanelAt(0).forceTag(tag);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Runs after any PendingTabs queued by addForceableTab, so tab 0 holds the forceable panel by
	 * then; with sendEdits set, the panel's pending changes are cleared after the tags are added.
	 */
	private class TagUpdateTask implements Runnable {
		private Vector<AdcAbstractTag> tags;
		private boolean sendEdits = false;

		public TagUpdateTask(Vector<AdcAbstractTag> tags, boolean sendEdits) {
			this.tags = tags;
			this.sendEdits = sendEdits;
		}

		@Override
		public void run() {
			try {
				if (getPanelAt(0) != null) {
					getPanelAt(0).addTags(tags);
					if (sendEdits) {
						getPanelAt(0).clearPendingChanges();
					}
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	private void removeForceableTabLater() {
		SwingUtilities.invokeLater(new RemoveForceableTabTask());
	}

	private void forceTagLater(AdcAbstractTag tag) {
		SwingUtilities.invokeLater(new ForceTagTask(tag));
	}

	/**
	 * Adds a tab which contains the Forceables tags.
	 */
	protected void addForceableTab() {
		// The panel is built and locked here, then inserted later on the event thread; being
		// locked is what marks it as the forceable tab for every other check.
		TagTablePane p = new TagTablePane(panelHost, refreshTimer);
		p.setLocked(true);
		SwingUtilities.invokeLater(new PendingTabs("Forceable Tags", p, true));
	}

	protected void onTagsChanged() {
		Vector<AdcAbstractTag> tags = TagDatabase.getInstance().getForceableTags();
		// An empty list adds nothing and leaves an existing forceable tab in place.
		if (tags.size() > 0) {
			addForceableTags(tags, true);
		}
	}

	private void addForceableTags(Vector<AdcAbstractTag> tags, boolean sendEdits) {
		// Checked against the current tabs only; a forceable tab still waiting in the queue is not
		// seen here, and PendingTabs discards the duplicate when it runs.
		if (getPanelAt(0) == null || !getPanelAt(0).isLocked()) {
			addForceableTab();
		}
		// invokeLater runs tasks in the order queued, so this task follows the tab insertion
		// queued just above and finds the forceable panel at index 0.
		SwingUtilities.invokeLater(new TagUpdateTask(tags, sendEdits));
	}

	/**
	 * Adds a tab and populates it with the given rows.
	 * 
	 * @param tab  The tab name.
	 * @param rows A Vector containing Row instances.
	 */
	void addTabsFromRows(String tab, Vector<DataViewRow> rows) {
		// Wraps the single title and row vector in one-element lists; a null tab gets a default
		// title in addTabs.
		addTabs(Stream.of(tab).collect(Collectors.toList()), Stream.of(rows).collect(Collectors.toList()));
	}

	/**
	 * Adds tabs and populates them with the given rows.
	 * 
	 * @param tabs     The tab names.
	 * @param rowLists Vectors containing Row instances, one per tab.
	 */
	void addTabs(List<String> tabs, List<Vector<DataViewRow>> rowLists) {
		PendingTabs pendingTabs = new PendingTabs(false);
		// Titles and row lists are paired by position; extra entries in the longer list are
		// ignored.
		for (int i = 0, count = Math.min(tabs.size(), rowLists.size()); i < count; i++) {
			String tab = tabs.get(i);
			// untitled tabs get a default title
			if (tab == null) {
				tab = nextDefaultTabTitle();
				while (pendingTabs.containsKey(tab)) {
					int space = tab.lastIndexOf(' ');
					tab = tab.substring(0, space + 1) + (Integer.parseInt(tab.substring(space + 1)) + 1);
				}
				// A generated title marks the project dirty only when more than one tab already
				// exists, so the empty default tab made for a new project does not.
				if (getTabCount() > 1)
					markProjectDirty();
			}
			TagTablePane p = new TagTablePane(panelHost, refreshTimer);
			p.setRows(rowLists.get(i));
			pendingTabs.put(tab, p);
		}

		updateToolTip();
		// The tabs appear only when the event thread runs the queued PendingTabs; getTabCount
		// right after this call does not include them yet.
		SwingUtilities.invokeLater(pendingTabs);
	}

	/**
	 * Adds a tab and populates it with the Tags.
	 * 
	 * @param tab  The tab name.
	 * @param tags A Vector containing Tag instances.
	 */
	protected void addTab(String tab, Vector<AdcAbstractTag> tags) {
		TagTablePane p = new TagTablePane(panelHost, refreshTimer);
		// Null or empty tags leave the new panel empty.
		if (tags != null && tags.size() > 0) {
			p.addTags(tags);
		}
		updateToolTip();
		SwingUtilities.invokeLater(new PendingTabs(tab, p, false));
	}

	/**
	 * Updates the tab panel.
	 * 
	 * @param tab  The tab name.
	 * @param tags A Vector containing Tag instances.
	 */
	protected void updateTabTags(String tab, Vector<AdcAbstractTag> tags) {
		// we have to find the correct tab panel and update it
		int index = -1;
		for (int i = 0; i < getTabCount(); i++) {
			String tabName = getTitleAt(i);
			// Matches the exact title; with duplicate titles the first tab is updated, and an
			// unknown title changes nothing.
			if (tabName.equals(tab)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			getPanelAt(index).setTags(tags);
		}
	}

	/**
	 * Removes all tabs from this DataView.
	 */
	protected void removeAllTabs() {
		int count = getTabCount();
		// Always removes index 0, once per tab counted at the start, because indexes shift after
		// each removal.
		for (int i = 0; i < count; i++) {
			TagTablePane panel = this.getPanelAt(0);
			if (panel != null) {
				tabPanels.remove(panel);
				remove(0);
			}
		}
	}

	/**
	 * Removes the current selected tab.
	 */
	protected void closeSelectedTab() {
		int ret = JOptionPane.OK_OPTION;
		// The confirmation is skipped and the close treated as accepted once the user has asked
		// not to see it again.
		if (confirmTabDelete) {
			DontShowAgainPanel message = new DontShowAgainPanel(Resources.getText("apps/uilabels/AdcViewSpace", "CONFIRM_DV_TAB_DELETE"));
			ret = JOptionPane.showConfirmDialog(AdcSwingUtil.mainFrame(), message, Resources.getText("apps/uilabels/AdcViewSpace", "DELETE_DV_TAB"), JOptionPane.OK_CANCEL_OPTION);

			confirmTabDelete = !message.isDontShowAgain();
		}
		if (ret == JOptionPane.OK_OPTION) {
			TagTablePane panel = getPanelAt(getSelectedIndex());
			panel.stop();
			panel.cleanUp();
			// Dropping the panel from tabPanels before removing the component keeps the list
			// aligned with the tabs when the removal changes the selection and the change listener
			// looks up the new selected panel by index.
			tabPanels.remove(panel);
			remove(getSelectedComponent());
			markProjectDirty();
			updateClosableTabs();
			refreshMonitor();
		}
		// Focus goes to the selected panel after a cancel as well as after a close.
		getSelectedPanel().requestFocus();
	}

	/**
	 * Edit method for the Tab name.
	 */
	protected void editSelectedTabTitle() {
		JideTabbedPaneUI tabbedPaneUI = (JideTabbedPaneUI) getUI();
		// Starts in-place editing of the selected tab's title; the cast requires the pane's UI to
		// be a JideTabbedPaneUI.
		tabbedPaneUI.editTabAt(getSelectedIndex());
	}

	private void setStatusMessage(String message, String toolMessage) {
		// Every panel, not only the selected one, shows the same status text.
		for (TagTablePane panel : tabPanels) {
			panel.setStatus(message);
		}
	}

	protected void startSelectedTab() {
		int selectedIndex = getSelectedIndex();
		TagTablePane selectedPanel;
		if (selectedIndex >= 0 && (selectedPanel = getPanelAt(selectedIndex)) != null) {
			// The monitor is refreshed before the panel starts, so it picks up the selected tab's
			// table through getMonitor.
			refreshMonitor();
			selectedPanel.start();
			selectedPanel.requestFocus();
		}
	}

	protected void ensureForceableTab() {
		if (TagDatabase.getInstance().getForceableTags().size() == 0) {
			// Removal is queued and checked again on the event thread, where only a locked tab 0
			// is removed.
			removeForceableTabLater();
		}
	}

	/*
	 * Marks the project dirty.
	 */
	private void markProjectDirty() {
		ProjectContext.getProject().setDirty(true);
	}

	/**
	 * Returns the default title for a new tab, numbered after the highest
	 * numbered default title in use.
	 * 
	 * @return The title for the new tab added.
	 */
	protected String nextDefaultTabTitle() {

		String title = "Data View";
		// Finds a title which does not already exist.
		int next = 0;
		for (int i = 0; i < getTabCount(); i++) {
			String tabTitle = getTitleAt(i);
			// The base title may appear anywhere in a tab title and the rest must parse as an
			// integer. With tabs Data View 1, Data View 3 and Forceable Tags, next becomes 3 and
			// Data View 4 is returned; a bare Data View or a non-numeric suffix is skipped, and
			// with no numbered titles the result is Data View 1.
			int index = tabTitle.indexOf(title);
			if (index != -1) {
				if (tabTitle.length() > title.length()) {
					String suffix = tabTitle.substring(index + title.length(), tabTitle.length());
					try {
						int value = Integer.parseInt(suffix.trim());
						if (value > next) {
							next = value;
						}
					} catch (NumberFormatException nfe) {
						// not a numbered default title
					}
				}
			}
		}
		return title + " " + (next + 1);
	}

	/**
	 * Gets the panel at the specified tab index.
	 * 
	 * @param index the tab index.
	 * @return the panel, or null if there are no panels or the index is -1.
	 */
	private TagTablePane getPanelAt(int index) {
		TagTablePane selectedPanel = null;
		// Returns null when there are no panels or the index is -1; any other index outside the
		// list throws from Vector.get.
		if (tabPanels.size() != 0 && index != -1) {
			selectedPanel = tabPanels.get(index);
		}
		return selectedPanel;
	}

	protected TagTablePane getSelectedPanel() {
		TagTablePane selectedPanel = null;
		int selectedIndex = getSelectedIndex();

		// The pane's selected index is used directly on tabPanels, so this depends on the list
		// matching the tabs.
		if (selectedIndex != -1) {
			selectedPanel = tabPanels.get(selectedIndex);
		}

		return selectedPanel;
	}

	protected List<TagTablePane> getPanelList() {
		return tabPanels;
	}
	
	@Override
	public TagMonitor.TableMonitor getMonitor() {
		// Reads the selected component from the pane rather than from tabPanels, and returns null
		// when nothing is selected.
		TagTablePane selectedPanel = (TagTablePane) getSelectedComponent();
		return (selectedPanel != null) ? selectedPanel.getTagTable() : null;
	}

	@Override
	public void setTimer(Timer timer) {
		refreshTimer = timer;
	}

	protected List<String> getTabTitles() {
		Vector<String> titles = new Vector<String>();
		for (int i = 0; i < getTabCount(); i++) {
			titles.add(getTitleAt(i));
		}
		return titles;
	}

	protected synchronized boolean isEditAllowed() {
		// Adds an empty default tab if no layout was loaded
		if (ProjectContext.getProject() != null) {
			// When a project is open, has no panels and has never been modified, an empty tab with
			// a default title is queued before monitoring rights are checked.
			if (tabPanels.size() == 0 && ProjectContext.getProject().getLastModifyTime() == null) {
				Vector<DataViewRow> tags = new Vector<DataViewRow>();
				addTabsFromRows(null, tags);
			}
		}
		updateToolTip();
		return canMonitor();
	}

	protected void disposePanels() {
		// The tags of the panels are no longer read from the CPU.
		TagMonitor.getInstance().untrackTags(List.of(this));
		for (TagTablePane panel : tabPanels) {
			panel.cleanUp();
		}
		saveOwnerState();
		updateClosableTabs();
		removeAllTabs();
	}

	/**
	 * Tells if the user can go online with this Panel.
	 * 
	 * @return true if data monitoring is allowed.
	 */
	private boolean canMonitor() {
		boolean allowed = true;
		// Each failed condition clears allowed but the checks continue, so the permission check
		// below still runs whenever a project link exists.
		if (ProjectContext.getProject() == null) {
			allowed = false;
		}
		AdcProjectLink projectLink = DeviceRegistry.getProjectLink();
		if (projectLink == null) {
			allowed = false;
		}
		if ((projectLink != null) && !projectLink.isFullMode()) {
			allowed = false;
		}
		// Monitor permission
		if (projectLink != null) {
			// When IsMonitorAllowed returns 2 the user also sees an error dialog, on every call
			// that reaches this check.
			if (AdcAllowedModes.IsMonitorAllowed() == 2) {
				// user permissions
				Dialogs.showErrorIn(AdcSwingUtil.mainFrame(), Resources.getText("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"), Resources.getText("apps/uilabels/AdcActions", "ERROR"));
				allowed = false;
			}
		}

		return allowed;
	}

	private void updateToolTip() {
		boolean isProjectOpen = (ProjectContext.getProject() != null);
		UserAccountList list = DeviceRegistry.getUserAccounts();
		// Checks run in priority order: no project, then offline, then a secured project, each
		// putting the same text in the tooltip and every panel's status; only when all pass are
		// the normal tooltip and an empty status set.
		if (!isProjectOpen) {
			setToolTipText("You must have a project open to view this panel.");
			setStatusMessage("You must have a project open to view this panel.", "");
		} else if (!AppStatus.isOnline()) {
			setToolTipText("You must be online to monitor values.");
			setStatusMessage("You must be online to monitor values.", "");
		} else {
			if (UserAccountList.isProjectSecure(list)) {
				setToolTipText("You must have permissions to monitor values.");
				setStatusMessage("You must have permissions to monitor values.", "<html>Send Edits is disabled due to active security<br>Please enter a valid login to activate</html>");

			} else {
				setToolTipText("Data View");
				setStatusMessage("", "");
			}
		}
	}

	/**
	 * Save the owner status.
	 */
	protected void saveOwnerState() {
		if (panelHost != null) {
			panelHost.saveOwnerState();
		}
	}

	/**
	 * Sets the editable state of all panels contained in this tab.
	 * 
	 * @param editable true if editable, false otherwise.
	 */
	public void setEditable(Boolean editable) {
		// Applies to every panel, including the forceable tab.
		for (TagTablePane panel : tabPanels) {
			panel.setEditable(editable);
		}
	}

	/**
	 * Sets the text color of all panels contained in this tab.
	 * 
	 * @param color the text color.
	 */
	public void setTextColor(Color color) {
		for (TagTablePane panel : tabPanels) {
			panel.setTextColor(color);
		}
	}

	/**
	 * Sets the background color of all panels contained in this tab.
	 * 
	 * @param color the background color.
	 */
	public void setBackgroundColor(Color color) {
		for (TagTablePane panel : tabPanels) {
			panel.setBackgroundColor(color);
		}
	}

	/**
	 * Sets the highlight color of all panels contained in this tab.
	 * 
	 * @param color the highlight color.
	 */
	public void setHighlightColor(Color color) {
		for (TagTablePane panel : tabPanels) {
			panel.setHighlightColor(color);
		}
	}

	/**
	 * A forceable tag reported by the tag database is sent to the forceable tab unless tab 0 is
	 * already locked and holds it; closing removes the tab once no forceable tags remain.
	 */
	private ProjectEventListener forceableListener = new ProjectEventListener() {
		@Override
		public void onProjectLoaded(EditEvent e) {
			AdcTag tag = e.getTag();
			// A null forceable flag is ignored.
			if (tag.isForceable() != null) {
				if (tag.isForceable()) {
					TagTablePane forceablePanel = getPanelAt(0);
					if (forceablePanel == null || !forceablePanel.isLocked() || !forceablePanel.getTagTable().getTags().contains(tag)) {
						Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();
						tags.add(tag);
						addForceableTags(tags, false);
					}
				}
			}
		}

		@Override
		public void onProjectSaved(EditEvent e) {
		}

		@Override
		public void onProjectClosed(EditEvent e) {
			if (TagDatabase.getInstance().countForceableTags() == 0) {
				removeForceableTabLater();
			}
		}

	};

	private PropertyChangeListener forceableChangeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// Ignored when no project is open or the new value is null. True adds the tag; false,
			// while tab 0 is the forceable tab, either removes that tab when no forceable tags
			// remain or refreshes the tag in it.
			if (ProjectContext.getProject() != null) {
				AdcAbstractTag tag = (AdcAbstractTag) e.getSource();
				TagTablePane forceablePanel = getPanelAt(0);
				Boolean value = (Boolean) e.getNewValue();
				if (value != null) {
					if (value) {
						Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();
						tags.add(tag);
						addForceableTags(tags, false);
					} else {
						// the forceable tab goes when no forceable tags are left,
						// otherwise the tag is updated in it
						if (forceablePanel != null && forceablePanel.isLocked()) {
							if (TagDatabase.getInstance().getForceableTags().size() == 0) {
								removeForceableTabLater();
							} else {
								forceTagLater(tag);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Updates tab editing and close buttons depending on permissions.
	 */
	private void updateEditState() {
		boolean canEdit = ProjectContext.allowsDataViewChange();
		TagTablePane panel = getSelectedPanel();
		// Title editing needs the project permission and a selection that is not the locked
		// forceable tab; close buttons follow the permission alone.
		setTabEditingAllowed(canEdit && ((panel == null) || !panel.isLocked()));
		setShowCloseButton(canEdit);
		setShowCloseButtonOnTab(canEdit);
	}

	@Override
	public void viewChanged(ViewEvent<?> e) {
		// Other scope changes leave edit rights as they are.
		if (e.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
			updateEditState();
		}
	}
}
