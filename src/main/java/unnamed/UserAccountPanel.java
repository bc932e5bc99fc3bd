/*
 * Swing panel that edits the current project's security switch and up to 16 user accounts, holding
 * every change as pending until Apply writes it back. The constructor builds the table, buttons
 * and listeners and then loads the project. actionPerformed routes each control to add, edit,
 * delete, apply, reset or clear, and the editing paths first pass checkModifiable. The inner table
 * model keeps two lists of the same account objects: one aligned by index with the project's
 * stored list, and one with the rows shown. applyChanges turns their difference into one undo
 * group, whose UserAccountsEdit swaps account contents and replays log messages, while
 * setPendingState and updateButtonStates keep the buttons in step with the data.
 */
package unnamed;

import com.renlalio.apps.pac.plc.UserAccountDialog;
import com.renlalio.apps.pac.ui.LoginPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent.ProjectScopeChange;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil.TableSupport;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.security.ExtendedUserAccount;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The {@code UserAccountPanel} is used to edit AdcUserAccounts on an AdcProject
 * which is found via ProjectContext.getCurrentProject().
 */
public class UserAccountPanel extends JPanel implements Destructible, TableSupport, ActionListener {
	/**
	 * The table to display user accounts.
	 */
	private ExtendedTable table;
	
	/**
	 * The {@code TableModel} to use for displaying user accounts and roles.
	 */
	private UserAccountTableModel accountModel;
	
	/**
	 * The project to edit.
	 */
	private AdcProject project;
	
	/**
	 * The check box editor to enable/disable security.
	 */
	private CheckBoxEditor securityToggle;
	
	/**
	 * adds a User Account
	 */
	private JButton addButton;
	
	/**
	 * applies pending changes
	 */
	private JButton applyButton;
	
	/**
	 * delete user accounts
	 */
	private JButton deleteButton;
	
	/**
	 * edits existing accounts
	 */
	private JButton editButton;
	
	/**
	 * restores the last applied settings
	 */
	private JButton resetButton;
	
	/**
	 * clear all user accounts
	 */
	private JButton clearButton;
	
	
	/**
	 * Whether changes are pending.
	 */
	private boolean pending;
	
	/**
	 * Constructs a new {@code UserAccountPanel}.
	 */
	public UserAccountPanel() {
		table = new ExtendedTable();
		accountModel = new UserAccountTableModel();
		
		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(5, 5, 10, 5));
		
		table.setModel(accountModel);
		Color parentBg = getBackground();
		TableCellRenderer checkBoxRenderer = table.getDefaultRenderer(Boolean.class);
		TableCellRenderer objectRenderer = table.getDefaultRenderer(Object.class);
		// One renderer serves both Boolean and Object columns. Boolean values go to the table's
		// check box renderer, and everything else, including the null values of empty rows, goes
		// to the plain renderer. Unselected cells take the panel's background, so filled and empty
		// rows look alike unless selected.
		TableCellRenderer cellRenderer = (jt, value, isSelected, hasFocus, row, column) -> {
			TableCellRenderer renderer = value instanceof Boolean ?
					checkBoxRenderer : objectRenderer;
			Component c = renderer.getTableCellRendererComponent(
					jt, value, isSelected, hasFocus, row, column);
			if (!isSelected) {
				c.setBackground(parentBg);
			}
			return c;
		};
		table.setDefaultRenderer(Boolean.class, cellRenderer);
		table.setDefaultRenderer(Object.class, cellRenderer);
		table.setHighlightUnselected(false);
		table.setIntercellSpacing(new Dimension(1, 1));
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click edits only when exactly one row is selected; if that row is an
				// empty slot, editAccount opens no account dialog.
				if (e.getClickCount() == 2 && table.getSelectedRows().length == 1) {
					editAccount();
				}
			}
		});
		
		table.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Only the Role column (index 1) over a row holding an account shows the role's
				// tool tip; anywhere else the tip is cleared to null.
				List<AdcUserAccount> users = accountModel.getUsers();
				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				table.setToolTipText(
						row >= 0 && row < users.size() &&
						table.columnAtPoint(p) == 1 ?
								users.get(row).getRoleEnum().getToolTip() :
								null);
			}
		});
		
		table.setRowSelectionAllowed(true);
		table.getTableHeader().setReorderingAllowed(false);
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Button states are recomputed once a selection gesture finishes, not for every
				// intermediate adjusting event.
				if (!e.getValueIsAdjusting()) {
					updateButtonStates();
				}
			}
		});

		securityToggle = new CheckBoxEditor("Enable Security");
		// The panel listens to its own toggle, so actionPerformed can flip the box back when the
		// change is refused.
		securityToggle.addActionListener(this);
		JPanel finilizeButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		finilizeButtonsPanel.add(securityToggle);
		
		add(finilizeButtonsPanel, BorderLayout.NORTH);
		
		// Action commands are set, but actionPerformed here compares the event source, so routing
		// never reads them.
		applyButton = new JButton(Resources.getText("apps/uilabels/AdcPlcTools", "APPLY"));
		applyButton.addActionListener(this);
		applyButton.setActionCommand(Resources.getText("apps/uilabels/AdcPlcTools", "APPLY"));

		resetButton = new JButton(Resources.getText("apps/uilabels/AdcPlcTools", "RESET"));
		resetButton.addActionListener(this);
		resetButton.setActionCommand(Resources.getText("apps/uilabels/AdcPlcTools", "RESET"));
		
		clearButton = new JButton("Clear");
		clearButton.addActionListener(this);
		
		// help button
		JButton helpBtn = new JButton(Resources.getText("apps/uilabels/AdcPlcTools", "HELP"));
		// Help does not get this panel as a listener; its behaviour comes from
		// ActionRegistry.registerHelp.
		ActionRegistry.registerHelp(this, helpBtn, "USER_ACCTS");
		helpBtn.setActionCommand(Resources.getText("apps/uilabels/AdcPlcTools", "HELP"));
		

		JPanel finalizeButtons = new JPanel(new GridLayout(1, 0, 10, 5));
		// small margin between Help and the edge of its box
		finalizeButtons.setBorder(new EmptyBorder(0, 0, 0, 2));
		finalizeButtons.add(applyButton);
		finalizeButtons.add(resetButton);
		finalizeButtons.add(clearButton);
		finalizeButtons.add(helpBtn);
		
		JPanel finalizeButtonsPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		finalizeButtonsPanel2.add(finalizeButtons);
		add(finalizeButtonsPanel2, BorderLayout.SOUTH);
		
		JScrollPane scrollPane = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(new LineBorder(Color.GRAY));
		scrollPane.setPreferredSize(new Dimension(500, 700));
		
		addButton = new JButton(Resources.getText("apps/uilabels/AdcPlcTools", "ADD_USER_BTN"));
		addButton.addActionListener(this);
		addButton.setText(Resources.getText("apps/uilabels/AdcPlcTools", "ADD_USER_BTN"));
		addButton.setActionCommand(Resources.getText("apps/uilabels/AdcPlcTools", "ADD_USER_BTN"));
		

		editButton = new JButton(Resources.getText("apps/uilabels/AdcPlcTools", "EDIT_USER_BTN"));
		editButton.addActionListener(this);
		editButton.setText(Resources.getText("apps/uilabels/AdcPlcTools", "EDIT_USER_BTN"));
		editButton.setActionCommand(Resources.getText("apps/uilabels/AdcPlcTools", "EDIT_USER_BTN"));
		// Edit and Delete start disabled because nothing is selected yet; updateButtonStates
		// enables them later.
		editButton.setEnabled(false);

		deleteButton = new JButton(Resources.getText("apps/uilabels/AdcPlcTools", "DELETE_USERS_BTN"));
		deleteButton.addActionListener(this);
		deleteButton.setText(Resources.getText("apps/uilabels/AdcPlcTools", "DELETE_USERS_BTN"));
		deleteButton.setActionCommand(Resources.getText("apps/uilabels/AdcPlcTools", "DELETE_USERS_BTN"));
		deleteButton.setEnabled(false);

		JPanel userButtons = new JPanel(new GridLayout(1, 0, 10, 5));
		userButtons.add(addButton);
		userButtons.add(editButton);
		userButtons.add(deleteButton);
		
		JPanel userButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		userButtonsPanel.add(userButtons);
		
		JPanel userPanel = new JPanel(new BorderLayout(5, 5));
		userPanel.setBorder(new CompoundBorder(
			new TitledBorder(null,
				Resources.getText("apps/uilabels/AdcPlcTools", "USER_SECURITY_TITLE"),
					TitledBorder.LEADING, TitledBorder.TOP,
					null, null),
			new EmptyBorder(5, 5, 5, 5)));
		userPanel.add(scrollPane, BorderLayout.CENTER);
		userPanel.add(userButtonsPanel, BorderLayout.SOUTH);
		
		add(userPanel, BorderLayout.CENTER);
		
		// The project must be loaded before addAccountTableTooltips, which changes nothing while
		// project is null and reads the loaded model when it restores the buttons.
		refreshProject();
		
		updateControlStates();
		addAccountTableTooltips();
		
		initTableSupport();
		
	}
	
	@Override
	public JTable getTable() {
		return table;
	}
	
	/**
	 * Checks that the list of user accounts contains an account with
	 * full control, or that security is off when there are no accounts.
	 * 
	 * @return	true if the accounts are valid for the security setting
	 */
	private boolean hasFullControlAccount() {
		// Examples: no accounts with security on is invalid, and no accounts with security off is
		// valid. Two accounts where neither allows project change are invalid whatever the toggle
		// shows. The error dialog is shown here, so callers only need the boolean.
		List<AdcUserAccount> users = accountModel.getUsers();
		// Without accounts security must be off; otherwise at least one
		// account must allow project change.
		boolean valid = !(users.isEmpty() ? securityToggle.isSelected() :
			users.stream().noneMatch(u -> u.allowsProjectChange()));
		if (!valid) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
				"At least a user with Full Control must be defined",
				"Error", JOptionPane.ERROR_MESSAGE);
		}
		return valid;
	}
	
	/**
	 * Adds a user account.
	 */
	private void addAccount() {
		// checkModifiable may already have shown a login or error dialog; returning here leaves
		// the model untouched.
		if (!checkModifiable()) {
			return;
		}
		Window parent = SwingUtilities.getWindowAncestor(this);
		List<AdcUserAccount> users = accountModel.getUsers();
		AdcUserAccount account = new ExtendedUserAccount();
		// Pick the first default name not already in use.
		int idx = 1;
		// setLength(5) trims back to "User " before each new number. With accounts "User 1" and
		// "user 2", the loop tries 1 and 2, matches both ignoring case, and settles on "User 3".
		StringBuilder sb = new StringBuilder("User ");
		do {
			sb.setLength(5);
			sb.append(idx++);
		} while (users.stream().anyMatch(ad -> ad.getUserName().equalsIgnoreCase(sb.toString())));
		account.setUserName(sb.toString());
		// Only an accepted dialog changes the model, and what is added is the account the dialog
		// builds, not the draft passed in.
		UserAccountDialog dlg = new UserAccountDialog(parent, account,
				project.getUserAccountList(), users);
		dlg.setVisible(true);
		if (dlg.isAccepted()) {
			accountModel.addUser(dlg.buildAccount());
			setPendingState(true);
			// Adding can reach the 16-account limit, so the Add button state is recomputed.
			updateButtonStates();
		}
	}
	
	/**
	 * Edits a user account.
	 */
	private void editAccount() {
		if (!checkModifiable()) {
			return;
		}
		// With several rows selected, getSelectedRow gives the first one. An empty slot yields
		// null, so nothing opens.
		int row = table.getSelectedRow();
		AdcUserAccount account = accountModel.getUser(row);
		if (account != null) {
			UserAccountDialog dlg= new UserAccountDialog(
					SwingUtilities.getWindowAncestor(this), account,
					project.getUserAccountList(), accountModel.getUsers());
			dlg.setVisible(true);
			if (dlg.isAccepted()) {
				// The edited account replaces the old object in both model lists and keeps its
				// index in the aligned list, so apply can pair it with the stored original.
				accountModel.replaceUser(row, dlg.buildAccount());
				setPendingState(true);
			}
		}
	}

	
	/**
	 * Removes the selected user accounts.
	 */
	private void deleteAccounts() {
		if (!checkModifiable()) {
			return;
		}
		// removeRows relies on the ascending order in which JTable.getSelectedRows returns
		// indexes.
		accountModel.removeRows(table.getSelectedRows());
		setPendingState(true);
		updateButtonStates();
	}
	
	/*
	 * Checks whether the current user may change security, looking for a new
	 * current user first if there is none.
	 */
	private boolean checkModifiable() {
		// A login attempt happens only when the list has accounts, has no current user and is not
		// already modifiable; otherwise the method goes straight to the final test.
		final UserAccountList ual = project.getUserAccountList();
		UserAccount user = ual.getCurrentUser();
		if (user == null && ual.getUserAccounts().size() > 0 && !ual.isModifiable()) {
			// Reuse the retained user if allowed, else ask for a login.
			UserAccountList uelList = DeviceRegistry.getRetainedAccounts();
			// The user retained by DeviceRegistry is looked up in this project's list; when there
			// is no retained list, null is passed to that lookup.
			UserAccount retained = ual.getUserAccount(uelList == null ? null : uelList.getCurrentUser());
			if (retained != null && retained.allowsProjectChange()) {
				ual.setCurrentUser(retained);
			} else {
				LoginPanel lp = new LoginPanel(ual);
				// The login panel is shown when no retained user qualifies, and whichever user is
				// current afterwards is read back below.
				lp.setVisible(true);
			}
			user = ual.getCurrentUser();
			if (user != null) {
				// A newly current user is announced through a PROJECT scope event.
				ViewEventBus.post(new ProjectScopeEvent(ual,
						ProjectScopeChange.PROJECT));
			}
		}
		// With no accounts, anyone may edit. If no user is current after the login, false is
		// returned without an error message.
		boolean modifiable = ual.isModifiable() || ual.getUserAccounts().size() == 0;
		if (!modifiable && user != null) {
			JOptionPane.showMessageDialog(this,
					"User '" + user.getUserName() +
					"' does not have Full Control to change security or update user accounts",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return modifiable;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.
	 * ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		Object src = e.getSource();
		if (src == securityToggle) {
			// The toggle has already changed when this runs. It is reverted when checkModifiable
			// fails, or when the new state is off and the answer is not Yes. The confirmation is
			// asked only for switching off, and only after checkModifiable succeeds.
			if (!checkModifiable() || 
					!securityToggle.isSelected() &&
						JOptionPane.showConfirmDialog(this,
							"This will disable security.\n" + "Do you want to continue?",
							"Disable Security", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				// do not allow toggle; return toggle to previous state
				securityToggle.setSelected(!securityToggle.isSelected());
				return;
			}
			setPendingState(true);
		} else if (src == addButton) {
			addAccount();
		} else if (src == editButton) {
			editAccount();
		} else if (src == deleteButton) {
			deleteAccounts();
		} else if (src == applyButton) {
			apply();
		} else if (src == resetButton) {
			if (JOptionPane.showConfirmDialog(this,
				"This will restore the last applied data and discard pending changes.\n" + "Do you want to continue?",
				"Reset User Accounts", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				// Reset rereads the project, which replaces the toggle value and both model lists
				// and clears pending.
				reloadFromProject();
			}
		} else if (src == clearButton && checkModifiable()) {
			// Because of the && order, checkModifiable runs only for the Clear button, and Clear
			// does nothing when it fails. Clearing touches only the toggle value and the model;
			// the project changes at Apply.
			if (JOptionPane.showConfirmDialog(this,
					"This will disable security and clear user accounts.\n" +
						"Do you want to continue?",
						"Clear User Accounts", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				securityToggle.setNewValue(false);
				accountModel.clear();
				setPendingState(true);
			}
		}
	}
	
	/**
	 * Applies security and user account settings.
	 * 
	 * @return	boolean true if apply was successful; false otherwise
	 */
	boolean apply() {
		// When validation fails, nothing is applied and pending stays set. The merged list is
		// built from a fresh project.getUsers() before applyChanges reads that list again.
		if (hasFullControlAccount()) {
			applyChanges(
					(Boolean)securityToggle.getValue(),
					accountModel.mergeEdits(project.getUsers()),
					accountModel.getUsers());
			return true;
		}
		return false;
	}
	
	/**
	 * Applies changes to the project's list of user accounts.
	 * @param enable		The state of security to apply.
	 * @param mergedUsers	A list of user accounts resulting from all account changes.
	 * @param displayedUsers	The visible user accounts.
	 */
	private void applyChanges(boolean enable, Vector<AdcUserAccount> mergedUsers,
			List<AdcUserAccount> displayedUsers) {
		// Edits the user account lists and security option.
		AdcUserAccountList ual = project.getUserAccountList();
		// List.equals needs the same size and pairwise equal accounts in the same order, so a
		// different order alone counts as edited users.
		Vector<AdcUserAccount> currentUsers = project.getUsers();
		boolean hasEditedSecurity = ual.isSecurityEnabled() != enable; // do changes exist
		boolean hasEditedUsers = !displayedUsers.equals(currentUsers);
		
		// When neither the switch nor the accounts differ, no undo group is created, but pending
		// is still cleared at the end.
		if (hasEditedSecurity || hasEditedUsers) {
			// Apply changes to the actual project as one undoable group.
			UndoManager.beginGroup();
			// Notify listeners.
			Runnable notify = () -> Stream.of(ProjectScopeChange.EDITED,
					ProjectScopeChange.PROJECT).forEach(n ->
							ViewEventBus.post(new ProjectScopeEvent(ual, n)));

			// notify is registered twice: first with only the second runnable, and last with only
			// the first. This is the same do/undo argument order the security action uses, so
			// EDITED and PROJECT events bracket the group's changes in either direction.
			UndoManager.addStep(null, () -> notify.run());
			if (hasEditedSecurity) {
				// Add an undoable action for the project's use of security.
				final Consumer<Boolean> consumer = e -> {
							// Each direction sets the project's flag and logs the matching enabled
							// or disabled message.
							ual.setSecurityEnabled(e);
							ErrorLogger.log(Resources.getText("com/renlalio/comm/AdcSecurityMessages",
									"LOG_SEC_" + (e ? "ENABLED" : "DISABLED")));
						};
				// Disabling security, or undoing an enable, also clears the current user in both
				// DeviceRegistry and ProjectContext, so no current user is kept while security is
				// off.
				UndoManager.addStep(
						() -> {
							consumer.accept(enable);
							if (!enable) {
								DeviceRegistry.clearCurrentUser();
								ProjectContext.clearCurrentUser();
							}
						},
						() -> {
							consumer.accept(!enable);
							if (enable) {
								DeviceRegistry.clearCurrentUser();
								ProjectContext.clearCurrentUser();
							}
						});
			}
			if (hasEditedUsers) {
				// Add an undoable edit for the user account list.
				final AdcProject prj = project;
				// Pairs where mergeEdits put a stored original back in place of an edited account
				// are the only unequal ones; added accounts sit identically in both lists and drop
				// out. Example: with stored [A,B], B edited to B' and C added, displayed [A,B',C]
				// merges to [A,B,C], giving the single pair (B,B').
				List<Map.Entry<AdcUserAccount, AdcUserAccount>> changes = 
						IntStream.range(0, mergedUsers.size())
							.mapToObj(i -> new AbstractMap.SimpleEntry<>(
									mergedUsers.get(i), displayedUsers.get(i)))
							.filter(e -> !e.getKey().equals(e.getValue()))
							.collect(Collectors.toList());
				final Consumer<Vector<AdcUserAccount>> applier = 
						users -> {
							// For each pair, the entry's value is replaced by a clone of the
							// stored account, and the value it held before is passed to that
							// account's copy. Each call therefore hands over the state the
							// previous call cloned, so successive redo and undo calls move the
							// same stored objects back and forth. The nested single-element
							// streams only bind names.
							IntStream.range(0, changes.size()).forEach(i ->
								Stream.of(changes.get(i)).forEach(e ->
									Stream.of(e.getKey()).forEach(val ->
										val.copy(e.setValue((AdcUserAccount)val.clone())))));
							// The whole list passed in becomes the project's list: the merged list
							// on redo, the original on undo.
							prj.setUsers(users);
						};
				// buildChanges runs now, against the model's index-aligned list, so the logged
				// adds, deletes and edits are those present at apply time.
				UndoManager.addEdit(new UserAccountsEdit(applier,
								mergedUsers, currentUsers,
								accountModel.buildChanges()));
			}
			// Notify listeners.
			UndoManager.addStep(() -> notify.run(), null);
			UndoManager.endGroup();
		}
		// Pending is cleared even when nothing differed, which disables Apply and Reset.
		setPendingState(false);
	}
	
	/**
	 * An undoable action comprised of changes to the project's list of user
	 * accounts.
	 */
	private class UserAccountsEdit extends UndoAction {
		/** Accepts the list of user accounts as input.  */
		private Consumer<Vector<AdcUserAccount>> applier;
		/** The list to apply if doing the action. */
		private Vector<AdcUserAccount> redoUsers;
		/** The list to apply if undoing the action. */
		private Vector<AdcUserAccount> undoUsers;
		/** A log entry to record for the undo operation. */
		private List<String> undoLog;
		/** A log entry to record for the redo operation. */
		private List<String> redoLog;
		
		
		/**
		 * Constructs a new action.
		 * @param applier	A handler of {@code UserAccount} changes.
		 * @param edits	The list of {@code UserAccounts} resulting from edits.
		 * @param originalUsers	The original list of user accounts.
		 * @param changes	List of map entries in the format (original account,
		 *                  edited account) used to build the log entries. This
		 *                  parameter should not be {@code null}.
		 */
		UserAccountsEdit(Consumer<Vector<AdcUserAccount>> applier,
				Vector<AdcUserAccount> edits, Vector<AdcUserAccount> originalUsers,
				final List<Map.Entry<AdcUserAccount, AdcUserAccount>> changes) {
			// Both log lists are built once here and replayed unchanged on every redo and undo.
			this.applier = applier;
			redoUsers = edits;
			undoUsers = originalUsers;
			redoLog = new ArrayList<>();
			undoLog = new ArrayList<>();
			buildLog(changes);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.renlalio.apps.undo.UndoAction#redo()
		 */
		@Override
		public void redo() {
			// Redo applies the edited list and then logs; undo below does the same with the
			// original list and the reverse messages.
			applier.accept(redoUsers);
			logAll(redoLog);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.renlalio.apps.undo.UndoAction#undo()
		 */
		@Override
		public void undo() {
			applier.accept(undoUsers);
			logAll(undoLog);
		}
		
		/*
		 * Build redo and undo log lists.
		 */
		private void buildLog(final List<Map.Entry<AdcUserAccount, AdcUserAccount>> changes) {
			// Every appended field ends with this delimiter, and the trailing one is cut off
			// before each edit message is stored.
			String del = ", ";
			// Each pair is (project account, model account) from buildChanges. A null original
			// means the account was added and a null model account means it was deleted; each is
			// logged with the opposite message for undo. Pairs that are both null or equal log
			// nothing.
			for (Map.Entry<AdcUserAccount, AdcUserAccount> pair : changes) {
				final AdcUserAccount beforeEdit = pair.getKey();
				final AdcUserAccount afterEdit = pair.getValue();
				
				// Deleted or added user.
				if (beforeEdit == null && afterEdit != null) {
					// The add message also carries whether the account has any security questions.
					redoLog.add(Resources.getText("com/renlalio/comm/AdcSecurityMessages",
							"LOG_ACCT_ADD", afterEdit.getUserName(), afterEdit.getRoleDesc(),
							afterEdit.getSecurityQuestions().size() > 0));
					undoLog.add(Resources.getText("com/renlalio/comm/AdcSecurityMessages",
							"LOG_ACCT_DELETE", afterEdit.getUserName(),
							afterEdit.getRoleDesc()));
					continue;
				} else if (beforeEdit != null && afterEdit == null) {
					redoLog.add(Resources.getText("com/renlalio/comm/AdcSecurityMessages",
							"LOG_ACCT_DELETE", beforeEdit.getUserName(),
							beforeEdit.getRoleDesc()));
					undoLog.add(Resources.getText("com/renlalio/comm/AdcSecurityMessages",
							"LOG_ACCT_ADD", beforeEdit.getUserName(),
							beforeEdit.getRoleDesc(),
							beforeEdit.getSecurityQuestions().size() > 0));
					continue;
				}
				
				// Edited user: compare and add logs for fields that have changed.
				if (beforeEdit != null && afterEdit != null &&
					!beforeEdit.equals(afterEdit)) {
					// Redo text names the account by its old name and undo text by its new name,
					// the name it has before that direction runs.
					StringBuffer redo = new StringBuffer(Resources.getText(
							"com/renlalio/comm/AdcSecurityMessages", "LOG_ACCT_EDIT",
							beforeEdit.getUserName()));
					StringBuffer undo = new StringBuffer(Resources.getText(
							"com/renlalio/comm/AdcSecurityMessages", "LOG_ACCT_EDIT",
							afterEdit.getUserName()));
					if (!beforeEdit.getUserName().equals(afterEdit.getUserName())) {
						redo.append(Resources.getText(
								"com/renlalio/comm/AdcSecurityMessages",
								"LOG_ACCT_EDIT_NAME", beforeEdit.getUserName(),
								afterEdit.getUserName()) + del);
						undo.append(Resources.getText(
								"com/renlalio/comm/AdcSecurityMessages",
								"LOG_ACCT_EDIT_NAME", afterEdit.getUserName(),
								beforeEdit.getUserName()) + del);
					}
					if (!beforeEdit.getRoleDesc().equals(afterEdit.getRoleDesc())) {
						redo.append(Resources.getText(
								"com/renlalio/comm/AdcSecurityMessages",
								"LOG_ACCT_EDIT_ROLE", beforeEdit.getRoleDesc(),
								afterEdit.getRoleDesc()) + del);
						undo.append(Resources.getText(
								"com/renlalio/comm/AdcSecurityMessages",
								"LOG_ACCT_EDIT_ROLE", afterEdit.getRoleDesc(),
								beforeEdit.getRoleDesc()) + del);
					}
					// Password and security question changes share one generic message, so the log
					// carries none of their values.
					if (!beforeEdit.getPassword().equals(afterEdit.getPassword()) ||
						!beforeEdit.getSecurityQuestionList().equals(
								afterEdit.getSecurityQuestionList())) {
						redo.append(Resources.getText(
								"com/renlalio/comm/AdcSecurityMessages",
								"LOG_ACCT_EDIT_OTHER") + del);
						undo.append(Resources.getText(
								"com/renlalio/comm/AdcSecurityMessages",
								"LOG_ACCT_EDIT_OTHER") + del);
					}
					// Remove trailing delimiters.
					redoLog.add(redo.toString().endsWith(del) ?
							redo.substring(0, redo.length() - del.length()) : redo.toString());
					undoLog.add(undo.toString().endsWith(del) ?
							undo.substring(0, undo.length() - del.length()) : undo.toString());
				}
			}
		}
		
		/*
		 * Adds all entries to the log.
		 */
		private void logAll(List<String> logs) {
			// Messages are written through ErrorLogger in the order they were built.
			for (String s : logs) {
				ErrorLogger.log(s);
			}
		}
	}
	
	/**
	 * Disables the controls with a tool tip in debug mode, or clears the tool
	 * tips and restores the control states.
	 */
	void addAccountTableTooltips() {
		// In run mode 2, which the tool tip text calls debug mode, all seven editing controls are
		// disabled and given that tip. peek disables each control before forEach sets its tip.
		if (DeviceRegistry.getRunMode() == 2) {
			Stream.of(securityToggle, addButton, editButton, deleteButton,
					applyButton, resetButton, clearButton)
					 .peek(button -> button.setEnabled(false))
					 .forEach(button -> button.setToolTipText("Disabled in debug mode"));
		} else if (project != null) {
			// Otherwise, once a project is loaded, the tips are removed, the toggle is re-enabled
			// and the other buttons are restored from the selection and the stored pending flag,
			// not all enabled. Without a project nothing changes.
			Stream.of(securityToggle, addButton, editButton, deleteButton,
					applyButton, resetButton, clearButton).forEach(
							button -> button.setToolTipText(null));
			Stream.of(securityToggle).forEach(button -> button.setEnabled(true));
			updateButtonStates();
			setPendingState(pending);
		}
	}
	
	/**
	 * Re-retrieves the current project.
	 */
	void refreshProject() {
		// Projects are compared by identity. The project already shown is not reloaded, so its
		// pending edits survive a refresh; only a different project object discards them.
		AdcProject prj = ProjectContext.getProject();
		if (prj == null) {
			// With no project, the permissions manager is reset and the panel is hidden.
			HMIPermissionsManager.getInstance().reset();
			project = null;
			setVisible(false);
		} else {
		    if (prj != project) {
		        project = prj;
		        reloadFromProject();
		    	setVisible(true);
		    }
		}
		// Layout and painting are refreshed because visibility may have changed.
		revalidate();
		repaint();
	}
	
	/**
	 * Reloads user account settings and states from the project, if there is
	 * a current project.
	 */
	void reloadFromProject() {
		// The toggle value and both model lists are replaced from the project. Clearing pending
		// afterwards also recomputes the Clear button from the new data.
		if (project != null) {
			securityToggle.setNewValue(project.getUserAccountList().isSecurityEnabled());
			accountModel.loadFrom(project);
			setPendingState(false);
		}
	}
	
	/**
	 * Brings every control in step with the accounts shown and the changes pending, as after a
	 * change of the device state.
	 */
	void updateControlStates() {
		if (project != null) {
			updateButtonStates();
			setPendingState(pending);
		}
	}

	/**
	 * Fits the table's columns to their content and shows the full text of truncated cells as
	 * tooltips.
	 */
	private void initTableSupport() {
		fitColumnWidths(null);
		installCellTooltips();
	}

	/**
	 * Enables and disables buttons based on the current state of the
	 * table.
	 */
	private void updateButtonStates() {
		// The selection may include the empty slots of the fixed 16 rows. Example: with 5
		// accounts, selecting rows 2 and 10 makes rowsAreValid false, so Delete and Edit are both
		// off. Selecting rows 1 to 3 enables Delete only.
		int[] rows = table.getSelectedRows();
		boolean rowsAreValid = IntStream.of(rows).allMatch(
				row -> accountModel.getUser(row) != null);
		deleteButton.setEnabled(rowsAreValid && rows.length > 0);
		editButton.setEnabled(rowsAreValid && rows.length == 1);
		// Add stops at 16, the row count the model always reports.
		addButton.setEnabled(accountModel.getUsers().size() < 16);
	}
	
	/**
	 * Enables or disables buttons based on data changes and current state. This
	 * method should be called after a user account is added or deleted.
	 * 
	 * @param pending	Whether the data have changed since last applied.
	 */
	void setPendingState(boolean pending) {
		// Apply and Reset follow pending. Clear depends only on the toggle value and the accounts,
		// so it stays enabled after an apply while there is something to clear.
		this.pending = pending;
		applyButton.setEnabled(pending);
		resetButton.setEnabled(pending);
		// Enable clear if any accounts exist or security is on.
		clearButton.setEnabled((Boolean)securityToggle.getValue() ||
				!accountModel.getUsers().isEmpty());
	}
	
	/**
	 * Closes the user account panel.
	 */
	@Override
	public void destruct() {
		// On close, the current user is cleared in ProjectContext when security is off and some
		// user is current. The project reference is dropped either way, so a later refreshProject
		// reloads.
		if (project != null) {
			AdcUserAccountList ual = project.getUserAccountList();
			if (!ual.isSecurityEnabled() && ual.getCurrentUser() != null) {
				// Clear the user.
				ProjectContext.clearCurrentUser();
			}
		}
		project = null;
	}
	
	/**
	 * The {@code TableModel} for user accounts.
	 */
	private class UserAccountTableModel extends AbstractTableModel {
		/** Column header array. */
		private final List<String> columnNames = Arrays.asList(
				"Username", "Role", "System Settings", "Recoverable");
		/** User accounts. */
		private ArrayList<AdcUserAccount> allUsers = new ArrayList<>();
		/** Visible user accounts. */
		private ArrayList<AdcUserAccount> visibleUsers = new ArrayList<>();
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int col) {
			return columnNames.get(col);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return columnNames.size();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			// The table always shows 16 rows, matching the account limit in updateButtonStates;
			// rows past the last account are empty slots.
			return 16;
		}
		
		@Override
		public Class<?> getColumnClass(int col) {
			
			// Username and Role are text; the other columns are Boolean, so the shared renderer
			// draws check boxes for them.
			return col < 2 ? String.class : Boolean.class;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int row, int col) {
			// Empty slots return null for every column.
			if (row >= visibleUsers.size()) {
				return null;
			}
			UserAccount userAccount = visibleUsers.get(row);
			switch (col) {
			case 0:
				return userAccount.getUserName();
			case 1:
				return userAccount.getRoleEnum().getDesc();
			case 2:
				return userAccount.getSystemSettings();
			case 3:
				// The column headed Recoverable shows isPasswordBypass.
				return userAccount.isPasswordBypass();
			default:
				return null;
			}
		}
		
		/**
		 * Adds a user account to the model.
		 * 
		 * @param account The user account to add
		 */
		private void addUser(AdcUserAccount account) {
			// The new account goes to the end of allUsers, past the project's stored accounts, so
			// buildChanges pairs it with no original and logs an add. binarySearch by user name
			// encodes a missing account's insertion point as -1-point: a result of -3 inserts at
			// row 2. A non-negative result means an account comparing equal is already shown, and
			// then no row is inserted.
			allUsers.add(account);
			int row = Collections.binarySearch(visibleUsers, account,
					new StringComparator<AdcUserAccount>(
							o -> o.getUserName(), true));
			if (row < 0) {
				row = -1 - row;
				visibleUsers.add(row, account);
				fireTableRowsInserted(row, row);
			}
		}
		
		/**
		 * Removes multiple user accounts from the model.
		 * 
		 * @param rows Row numbers of accounts to delete
		 */
		private void removeRows(int... rows) {
			// Each removal shifts later rows up, so offset subtracts one per deletion. For rows
			// {1,3}, the loop removes row 1, then index 2, which now holds the account formerly at
			// row 3. The allUsers slot is nulled, not removed, so later indexes stay aligned with
			// the project list; mergeEdits skips it and buildChanges logs a delete.
			AdcUserAccount user = null;
			int offset = 0;
			for (int row : rows) {
				user = visibleUsers.get(row + offset);
				allUsers.set(allUsers.indexOf(user), null);
				visibleUsers.remove(user);
				fireTableRowsDeleted(row + offset, row + offset);
				offset--;
			}
		}
		
		/**
		 * Replaces the account at the specified row with a new account. This method
		 * is used to update the model after an account has been edited.
		 * 
		 * @param row The model row number of the account to replace
		 * @param userAccount The new user account
		 */
		private void replaceUser(int row, AdcUserAccount userAccount) {
			// The old object's index in allUsers is found through indexOf, and the new account
			// takes that slot, keeping the alignment with the stored list.
			allUsers.set(allUsers.indexOf(visibleUsers.get(row)), userAccount);
			visibleUsers.set(row, userAccount);
			fireTableRowsUpdated(row, row);
		}
		
		/**
		 * Returns the user account at the specified row.
		 * 
		 * @param row The row number of the account to get
		 * @return The {@code UserAccount} at the specified row
		 */
		private AdcUserAccount getUser(int row) {
			// Negative or past-end rows, including empty slots, give null, which callers use to
			// tell accounts from empty rows.
			return row < 0 || row >= visibleUsers.size() ? null : visibleUsers.get(row);
		}
		
		/**
		 * Returns a list of the visible user accounts.
		 * 
		 * @return The list of the visible user accounts
		 */
		private List<AdcUserAccount> getUsers() {
			// This is the live display list, not a copy, so callers see later model changes.
			return visibleUsers;
		}
		
		/**
		 * Merges together stored changes to the user accounts list and the
		 * currently displayed list.
		 * 
		 * @param allStoredAccounts	The list of stored accounts, already copied
		 *                          		from the project's current list.
		 * @return	The displayed accounts, with each account that is still present
		 * 		replaced by the stored account at the same position.
		 */
		private Vector<AdcUserAccount> mergeEdits(List<AdcUserAccount> allStoredAccounts) {
			// The copy of the display list gets, at the place of each account still in allUsers,
			// the stored account at the same index. Nulled slots are skipped, and accounts added
			// beyond the stored size stay as displayed. The range stops at the shorter of the two
			// lists.
			Vector<AdcUserAccount> result = new Vector<>(visibleUsers);
			IntStream.range(0, Math.min(allUsers.size(), allStoredAccounts.size())).forEach(
					i -> Stream.of(allUsers.get(i)).filter(account -> account != null).forEach(
							user -> result.set(result.indexOf(user), allStoredAccounts.get(i))));
			return result;
		}
		
		/**
		 * Generates a list describing edits in this vector.
		 *  
		 * @return A list from account changes, of format
		 * 		(original UserAccount, new UserAccount).
		 */
		private List<Map.Entry<AdcUserAccount, AdcUserAccount>> buildChanges() {
			// Get original AdcUserAccount list.
			List<AdcUserAccount> originalUsers = project.getUsers();
			
			// Pair each original account with the account at the same position.
			return IntStream.range(0, Math.max(allUsers.size(), originalUsers.size()))
					  .mapToObj(i ->
							  new AbstractMap.SimpleEntry<>(
									  originalUsers.size() > i ?
											  originalUsers.get(i)
											  : null,
									  allUsers.size() > i ?
											  allUsers.get(i)
											  : null))
					  .collect(Collectors.toList());
		}
		
		
		/**
		 * Loads user account settings from the specified project.
		 * 
		 * @param p The project from which to load settings
		 */
		private void loadFrom(AdcProject p) {
			// Both lists receive the same account objects in the project's order, which sets up
			// the index alignment that mergeEdits and buildChanges rely on.
			Vector<AdcUserAccount> users = p.getUsers();
			Stream.of(allUsers, visibleUsers).peek(list -> list.clear()).forEach(
					list -> list.addAll(users));
			fireTableDataChanged();
		}
		
		/**
		 * Clears user account data from the model.
		 */
		private void clear() {
			// After clearing, mergeEdits returns an empty list, and buildChanges pairs every
			// stored account with null, so each is logged as deleted.
			Collections.fill(allUsers, null);
			visibleUsers.clear();
			fireTableDataChanged();
		}
	}
	
	/**
	 * Returns whether edits are pending.
	 * @return	{@code true} if edits to project configuration have been made but not applied
	 */
	public boolean isPending() {
		return pending;
	}
	
	/**
	 * Returns whether user accounts exist but security is off.
	 * @return	{@code true} if user accounts are configured, but security is off
	 */
	public boolean isSecurityOffWithAccounts() {
		// The toggle's edited value is used, not the project's stored security flag.
		boolean securityOn = (Boolean)securityToggle.getValue();
		return accountModel.getUsers().size() > 0 && !securityOn;
	}
	
}
