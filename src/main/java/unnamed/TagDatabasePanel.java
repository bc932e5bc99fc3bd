/*
 * Shows the shared TagDatabase in a filterable table inside an "Editor" area, with Delete Tags and
 * Help buttons below. The constructor builds the UI first, then binds keyboard actions and
 * registers with the ViewEventBus, with AdcTag's class-level property listeners and with
 * DeviceRegistry. destruct saves the filter settings and removes each of those registrations, so
 * it has to be called when the panel is discarded. The delete button's enabled state is recomputed
 * on project scope changes and on every change to the table selection.
 */
package unnamed;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.TagUpdateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.util.NodeFactory;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TagDatabasePanel extends JPanel implements Destructible,
		ViewListener, PropertyChangeListener {

	/**
	 * Field initializers run before the constructor body, so buildUi can already use this source.
	 */
	private TagDatabase tagSource = TagDatabase.getInstance();
	private boolean any = false;
	protected JButton deleteButton;

	protected TagTable tagTable;
	protected TagFilterPanel filterModel;
	protected StateStore stateStore;
	protected JPanel buttonPanel = null;
	protected AdcProject project = null;

	private JButton helpButton;

	private JPanel editorPanel;

	private javax.swing.JScrollPane tableScrollPane;

	/**
	 * buildUi must run first, because bindHelp needs helpButton and updateEnabledState needs
	 * deleteButton.
	 */
	public TagDatabasePanel() {

		buildUi();

		stateStore.restoreState();

		project = com.renlalio.apps.pac.util.ProjectContext.getProject();

		ActionRegistry.registerHelp(this, helpButton, "TAG_DB");

		bindAction(UndoAction.getInstance());
		bindAction(RedoAction.getInstance());

		ViewEventBus.register(TagUpdateEvent.class, this);
		ViewEventBus.register(ModuleEvent.class, this);
		ViewEventBus.register(ProjectScopeEvent.class, this);

		AdcTag.classAddPropertyChangeListener("retentivesize", this);
		AdcTag.classAddPropertyChangeListener("forceable", this);
		DeviceRegistry.addListener(this);

		updateEnabledState();
	}

	/**
	 * Maps the action's accelerator keystroke to its NAME in the input map used while focus is
	 * anywhere inside this panel, then maps that NAME to the action. The key therefore fires the
	 * action from any focused child. A second action with the same NAME replaces the first in the
	 * action map.
	 */
	private void bindAction(final javax.swing.Action action) {
		KeyStroke ks = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		String name = (String) action.getValue(Action.NAME);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, name);
		getActionMap().put(name, action);
	}

	/**
	 * Debug mode with changes allowed disables the button with "Disabled in debug mode". Changes
	 * not allowed gives "Disabled due to security" in any mode. Otherwise the button is enabled
	 * and the null tooltip clears any earlier reason.
	 */
	private void updateEnabledState() {
		// mode 2 is debug mode
		boolean enabled = DeviceRegistry.getMode() != 2
				&& com.renlalio.apps.pac.util.ProjectContext.allowsProjectChange();
		String disabledReason = enabled ? null
				: com.renlalio.apps.pac.util.ProjectContext.allowsProjectChange() ? "Disabled in debug mode"
						: "Disabled due to security";
		this.deleteButton.setEnabled(enabled);
		deleteButton.setToolTipText(disabledReason);
	}

	private void buildUi() {

		// The order matters: the filter panel wraps the table's own filter model, and StateStore
		// wraps the filter panel.
		tagTable = new TagTable(new TagDatabaseTableModel(tagSource));

		filterModel = new TagFilterPanel(tagTable.getFilterModel());

		stateStore = new StateStore(filterModel);

		deleteButton = new javax.swing.JButton();
		helpButton = new javax.swing.JButton();

		editorPanel = new javax.swing.JPanel();
		tableScrollPane = new javax.swing.JScrollPane();

		setBorder(javax.swing.BorderFactory.createLineBorder(new Color(0, 0, 0)));

		com.renlalio.apps.util.AdcSwingUtil.installFocusBorder(tagTable,
				tableScrollPane);

		deleteButton.setText("Delete Tags");
		// The listener does not check getValueIsAdjusting, so it also runs for every intermediate
		// event during a drag selection. Each run posts a VALIDATED event whose source is this
		// anonymous listener, not the panel.
		tagTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent event) {
						// Disable delete button in debug mode, when nothing
						// is selected or when the project may not be changed
						deleteButton
								.setEnabled(DeviceRegistry.getMode() != 2
										&& !tagTable.getSelectionModel()
												.isSelectionEmpty()
										&& com.renlalio.apps.pac.util.ProjectContext
												.allowsProjectChange());
						ViewEventBus.post(new ValidationEvent(this,
								ValidationEvent.ValidationKind.VALIDATED));
					}
				});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onDeleteClicked(evt);
			}
		});

		// This first state checks only the project context. The constructor's later
		// updateEnabledState call adds the debug-mode check.
		deleteButton
				.setEnabled(com.renlalio.apps.pac.util.ProjectContext
						.allowsProjectChange());
		helpButton.setText("Help");

		editorPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Editor"));

		tableScrollPane.setBorder(javax.swing.BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		tableScrollPane.setViewportView(tagTable);

		editorPanel.setLayout(new java.awt.BorderLayout(0, 0));
		editorPanel.add(tableScrollPane, "Center");

		// One row with any number of columns and 5 px gaps, so any buttons added to the protected
		// buttonPanel line up side by side at equal widths.
		buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
		buttonPanel.add(deleteButton);

		// editorPanel sits in row 1, spans 12 columns and has weight 1.0 in both directions, so it
		// takes all extra space. In row 2, the horizontal glue at column 9 has x weight 1.0 and
		// pushes the Help button at column 11 to the right edge.
		setLayout(new java.awt.GridBagLayout());
		add(editorPanel, new java.awt.GridBagConstraints(0, 1, 12, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 10, 0, 10), 0, 0));
		add(buttonPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 10, 0), 0, 0));
		add(javax.swing.Box.createHorizontalGlue(),
				new java.awt.GridBagConstraints(9, 2, 1, 1, 1.0, 0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(5, 5, 10, 0), 0, 0));
		add(helpButton, new java.awt.GridBagConstraints(11, 2, 1, 1, 0, 0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 5, 10, 10), 0, 0));
	}

	/**
	 * Shows a status text, such as why the tags cannot be edited, in the title of the editor
	 * area; null or empty leaves the plain title.
	 */
	protected void setStatus(String status) {
		editorPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				status == null || status.isEmpty() ? "Editor" : "Editor - " + status));
	}

	protected void selectTag(String tagName) {
		tagTable.selectTag(tagName);
	}

	/**
	 * Deletion is left entirely to the table, which acts on its current selection.
	 */
	private void onDeleteClicked(ActionEvent evt) {
		tagTable.deleteSelectedTags();
	}

	/**
	 * The filter settings are saved first, while the filter panel is still intact. Then the table
	 * is destructed and every listener registered in the constructor is removed.
	 */
	@Override
	public void destruct() {
		this.stateStore.saveState();
		this.tagTable.destruct();
		this.any = true;
		ViewEventBus.unregisterFor(TagUpdateEvent.class, this);
		ViewEventBus.unregisterFor(ModuleEvent.class, this);
		ViewEventBus.unregisterFor(ProjectScopeEvent.class, this);
		AdcTag.classRemovePropertyChangeListener("retentivesize", this);
		AdcTag.classRemovePropertyChangeListener("forceable", this);
		DeviceRegistry.removeListener(this);
	}

	/**
	 * Only project scope changes lead to action here. TagUpdateEvent and ModuleEvent deliveries
	 * pass through with no effect.
	 */
	@Override
	public void viewChanged(ViewEvent<?> event) {
		if (event.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
			updateEnabledState();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}

	/**
	 * Persists the filter panel's settings in a Preferences node with a fixed name. The values
	 * therefore outlast the panel and are shared by every instance.
	 */
	protected class StateStore {
		private TagFilterPanel model;

		private StateStore(TagFilterPanel model) {
			this.model = model;
		}

		private Preferences getPreferences() {
			return NodeFactory
					.node("com.renlalio.apps.pac.desktop.tagdatabasepanel");
		}

		/**
		 * The captured list is read by position: indexes 0 to 15 are Booleans, 16 to 19 are
		 * Strings and 20 to 23 are Booleans. A shorter list throws IndexOutOfBoundsException, a
		 * wrong type throws ClassCastException, and a null text value makes Preferences.put throw
		 * NullPointerException.
		 */
		private void saveState() {
			Preferences preferences = this.getPreferences();
			List state = this.model.captureState();
			preferences.putBoolean("includediscreteins",
					((Boolean) state.get(0)).booleanValue());
			preferences.putBoolean("includediscreteouts",
					((Boolean) state.get(1)).booleanValue());
			preferences.putBoolean("includeanalogins",
					((Boolean) state.get(2)).booleanValue());
			preferences.putBoolean("includeanalogouts",
					((Boolean) state.get(3)).booleanValue());
			preferences.putBoolean("includeinternalbools",
					((Boolean) state.get(4)).booleanValue());
			preferences.putBoolean("includeinternalints",
					((Boolean) state.get(5)).booleanValue());
			preferences.putBoolean("includefloats",
					((Boolean) state.get(6)).booleanValue());
			preferences.putBoolean("includestrings",
					((Boolean) state.get(7)).booleanValue());
			preferences.putBoolean("includestructures",
					((Boolean) state.get(8)).booleanValue());
			preferences.putBoolean("includesystemdata",
					((Boolean) state.get(9)).booleanValue());
			preferences.putBoolean("includemst",
					((Boolean) state.get(10)).booleanValue());
			preferences.putBoolean("includeunusedio",
					((Boolean) state.get(11)).booleanValue());
			preferences.putBoolean("IncludeSpecifiedText1",
					((Boolean) state.get(12)).booleanValue());
			preferences.putBoolean("IncludeSpecifiedText2",
					((Boolean) state.get(13)).booleanValue());
			preferences.putBoolean("IncludeSpecifiedText3",
					((Boolean) state.get(14)).booleanValue());
			preferences.putBoolean("IncludeSpecifiedText4",
					((Boolean) state.get(15)).booleanValue());
			preferences.put("IncludeSpecifiedTextValue1", (String) state.get(16));
			preferences.put("IncludeSpecifiedTextValue2", (String) state.get(17));
			preferences.put("IncludeSpecifiedTextValue3", (String) state.get(18));
			preferences.put("IncludeSpecifiedTextValue4", (String) state.get(19));
			preferences.putBoolean("SearchTagNamesOnly",
					((Boolean) state.get(20)).booleanValue());
			preferences.putBoolean("includeudsstructures",
					((Boolean) state.get(21)).booleanValue());
			preferences.putBoolean("includeudistructures",
					((Boolean) state.get(22)).booleanValue());
			preferences.putBoolean("includerecipesstructures",
					((Boolean) state.get(23)).booleanValue());
		}

		/**
		 * Reads the same keys in the same order that saveState writes them and passes them
		 * positionally. A key that was never saved falls back to true for flags and to "<enter
		 * text>" for text, so with no saved state every category is included.
		 */
		protected void restoreState() {
			Preferences preferences = this.getPreferences();
			this.model.restoreState(
					preferences.getBoolean("includediscreteins", true),
					preferences.getBoolean("includediscreteouts", true),
					preferences.getBoolean("includeanalogins", true),
					preferences.getBoolean("includeanalogouts", true),
					preferences.getBoolean("includeinternalbools", true),
					preferences.getBoolean("includeinternalints", true),
					preferences.getBoolean("includefloats", true),
					preferences.getBoolean("includestrings", true),
					preferences.getBoolean("includestructures", true),
					preferences.getBoolean("includesystemdata", true),
					preferences.getBoolean("includemst", true),
					preferences.getBoolean("includeunusedio", true),
					preferences.getBoolean("IncludeSpecifiedText1", true),
					preferences.getBoolean("IncludeSpecifiedText2", true),
					preferences.getBoolean("IncludeSpecifiedText3", true),
					preferences.getBoolean("IncludeSpecifiedText4", true),
					preferences.get("IncludeSpecifiedTextValue1", "<enter text>"),
					preferences.get("IncludeSpecifiedTextValue2", "<enter text>"),
					preferences.get("IncludeSpecifiedTextValue3", "<enter text>"),
					preferences.get("IncludeSpecifiedTextValue4", "<enter text>"),
					preferences.getBoolean("SearchTagNamesOnly", true),
					preferences.getBoolean("includeudsstructures", true),
					preferences.getBoolean("includeudistructures", true),
					preferences.getBoolean("includerecipesstructures", true));
		}
	}
}
