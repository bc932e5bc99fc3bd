/*
 * Shows a read-only summary of one UDI definition: its name, comment, revision, revision note,
 * author and security key, with an Edit button that opens an editing dialog. The constructor
 * stores the definition and calls buildUi, which creates every component, fills it from the
 * definition and registers the panel on the ViewEventBus. destruct undoes those registrations, so
 * it has to be called when the panel is discarded. viewChanged and the Edit button both end in
 * updateEditEnabled or refreshFromDefinition. The value labels and text areas are kept as fields
 * so that refreshFromDefinition can overwrite them in place without rebuilding the layout.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.StyleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * A panel used to show info about a Udi Definition File.
 * 
 */
public class DefinitionDetailsPanel extends DestructiblePanel implements
		ViewListener {

	JLabel nameLabel;

	ValueTextArea commentArea;

	/**
	 * The definition on display. Every refresh reads it again, so changes made to this object show
	 * up after refreshFromDefinition runs.
	 */
	UDIDefinition definition;

	private JButton editButton;

	JLabel authorLabel;

	JLabel versionLabel;

	JLabel securityKeyLabel;

	ValueTextArea revisionNoteArea;

	/**
	 * The UI is built from the definition straight away, so the definition must be non-null.
	 * revalidate and repaint then lay out and draw the newly added components.
	 */
	public DefinitionDetailsPanel(UDIDefinition definition) {
		this.definition = definition;
		buildUi();
		revalidate();
		repaint();
	}

	/**
	 * Builds two nested GroupLayouts. The inner definitionPanel holds a column of bold titles
	 * beside a column of values, and this panel wraps definitionPanel with a one-pixel inset.
	 */
	private void buildUi() {
		// The listener takes a property change's old value as a UDIDefinition and its new value as
		// a UDISecurityKey. It updates the key label only when that definition is this panel's own
		// object; the check uses ==, not equals. The update is queued with invokeLater, so the
		// label is changed on the Swing event thread whichever thread fired the event.
		new UdiSecurityDialog()
				.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(final PropertyChangeEvent e) {
						final UDIDefinition doc = (UDIDefinition) e
								.getOldValue();
						final UDISecurityKey sk = (UDISecurityKey) e
								.getNewValue();
						if (definition == doc) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									securityKeyLabel.setText(sk.getName());
								}
							});
						}
					}
				});

		// These two registrations are paired with the unregisterFor calls in destruct.
		ViewEventBus.register(ProjectScopeEvent.class, this);
		ViewEventBus.register(StyleEvent.class, this);

		JPanel definitionPanel = new JPanel();
		JLabel jLabel1 = new javax.swing.JLabel();
		JLabel jLabel2 = new javax.swing.JLabel();
		JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
		// The preferred size is 350 by 100 and horizontal scrolling is turned off. Because the
		// comment area wraps lines, long comments grow downward instead of sideways.
		jScrollPane1.setPreferredSize(new Dimension(350, 100));
		jScrollPane1
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JLabel jLabel6 = new javax.swing.JLabel();
		JLabel jLabel7 = new javax.swing.JLabel();
		JLabel jLabel9 = new javax.swing.JLabel();

		// One bold font, derived from the default label font, is shared by every title label,
		// including securityKeyTitle below.
		Font font = jLabel1.getFont().deriveFont(java.awt.Font.BOLD);
		jLabel1.setFont(font);
		jLabel2.setFont(font);
		jLabel6.setFont(font);
		jLabel7.setFont(font);
		jLabel9.setFont(font);

		editButton = new javax.swing.JButton();
		// The && chain short-circuits. With security disabled the dialog opens at once. With
		// security on and the key already authorized, no login dialog is built. Only when both
		// checks fail is UdiAuthDialog shown, and a failed login returns without editing.
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Secured definitions need an authorized key or a successful login
				if (definition.getSecurityEnabled()
						&& !UDISecurityContext.isKeyAuthorized(definition
								.getSecurityKey())
						&& !new UdiAuthDialog(
								com.renlalio.apps.util.AdcSwingUtil.activeWindow(),
								definition.getName(),
								definition.getSecurityKey()).isAuthenticated()) {
					return;
				}

				// The dialog gets this same definition object. isAccepted is read once setVisible
				// returns, and only an accepted dialog reloads the displayed fields; a cancelled
				// one leaves the panel unchanged.
				UdiDefinitionDialog dialog = new UdiDefinitionDialog(definition);
				dialog.setVisible(true);
				if (dialog.isAccepted()) {
					refreshFromDefinition();
				}
			}
		});

		JLabel securityKeyTitle = new JLabel();
		securityKeyTitle.setFont(font);

		jLabel1.setText("Name");

		jLabel2.setText("Comment");

		jLabel6.setText("Revision");
		jLabel9.setText("Revision Note");

		jLabel7.setText("Author");

		editButton.setText("Edit");

		securityKeyTitle.setText("Security Key");

		// Name text
		nameLabel = new JLabel(definition.getName());

		versionLabel = new javax.swing.JLabel(definition.getVersionString());

		JScrollPane revisionNoteScrollPane = new JScrollPane();
		revisionNoteScrollPane.setPreferredSize(new Dimension(350, 100));
		revisionNoteScrollPane
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// The text area is 20 columns by 3 rows, wraps at word boundaries and is read-only.
		// Setting the caret to 0 after setText keeps the view at the top of a long note.
		revisionNoteArea = new ValueTextArea();
		revisionNoteArea.setColumns(20);
		revisionNoteArea.setRows(3);
		revisionNoteArea.setText(definition.getRevisionNote());
		revisionNoteArea.setCaretPosition(0);
		revisionNoteArea.setLineWrap(true);
		revisionNoteArea.setWrapStyleWord(true);
		revisionNoteArea.setEditable(false);

		revisionNoteScrollPane.setViewportView(revisionNoteArea);

		// The tooltip repeats the author, so a name cut short by a narrow column can still be read
		// in full.
		authorLabel = new JLabel(definition.getAuthor());
		authorLabel.setToolTipText(definition.getAuthor());

		// The starting key name comes from the definition's key. Later changes arrive through the
		// security dialog listener or through refreshFromDefinition.
		securityKeyLabel = new JLabel((definition.getSecurityKey() == null) ? UDISecurityKey.noSecurity
				.getName() : definition.getSecurityKey().getName());

		// Comment text
		commentArea = new ValueTextArea();
		commentArea.setColumns(20);
		commentArea.setRows(3);
		commentArea.setText(definition.getComment());
		commentArea.setCaretPosition(0);
		commentArea.setLineWrap(true);
		commentArea.setWrapStyleWord(true);
		commentArea.setEditable(false);

		jScrollPane1.setViewportView(commentArea);

		// Horizontally, the Edit button sits right-aligned at 70 px wide above two columns. The
		// first column holds the titles, right-aligned, with Security Key indented 6 px at 71 px
		// wide. The second holds the values, each of which may grow to Short.MAX_VALUE so that it
		// fills the remaining width.
		GroupLayout layout = new GroupLayout(definitionPanel);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(editButton,
														GroupLayout.Alignment.TRAILING,
														GroupLayout.PREFERRED_SIZE,
														70,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.TRAILING)
																								.addComponent(
																										jLabel7)
																								.addComponent(
																										jLabel6)
																								.addComponent(
																										jLabel1)
																								.addComponent(
																										jLabel2)
																								.addComponent(
																										jLabel9))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addGap(6)
																								.addComponent(
																										securityKeyTitle,
																										GroupLayout.PREFERRED_SIZE,
																										71,
																										GroupLayout.PREFERRED_SIZE)))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						jScrollPane1,
																						0,
																						GroupLayout.PREFERRED_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						nameLabel,
																						0,
																						GroupLayout.PREFERRED_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						versionLabel,
																						0,
																						GroupLayout.PREFERRED_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						revisionNoteScrollPane,
																						0,
																						GroupLayout.PREFERRED_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						authorLabel,
																						0,
																						GroupLayout.PREFERRED_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						securityKeyLabel,
																						0,
																						GroupLayout.PREFERRED_SIZE,
																						Short.MAX_VALUE))))
								.addContainerGap()));
		// Vertically, the rows run Name, Comment, Revision, Revision Note, Author and Security
		// Key, then the Edit button at a fixed 25 px with a 38 px bottom gap. Both scroll panes
		// are fixed at 100 px high. Each row aligns its title and value on the baseline.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(6)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(nameLabel))
								.addGap(13)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jScrollPane1,
														GroupLayout.PREFERRED_SIZE,
														100,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel2))
								.addGap(11)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel6)
												.addComponent(versionLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel9)
												.addComponent(
														revisionNoteScrollPane,
														GroupLayout.PREFERRED_SIZE,
														100,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel7)
												.addComponent(authorLabel))
								.addGap(6)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(securityKeyTitle)
												.addComponent(
														securityKeyLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(editButton,
										GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE).addGap(38)));
		definitionPanel.setLayout(layout);

		// definitionPanel stretches across the width after a 1 px inset, but vertically it stays
		// at its preferred height. A trailing gap of at least 32 px takes up any extra height, so
		// the fields stay at the top.
		GroupLayout layout2 = new GroupLayout(this);
		layout2.setHorizontalGroup(layout2.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout2.createSequentialGroup()
						.addGap(1)
						.addComponent(definitionPanel,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		layout2.setVerticalGroup(layout2
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout2.createSequentialGroup()
								.addGap(1)
								.addComponent(definitionPanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(32, Short.MAX_VALUE)));
		setLayout(layout2);

		// Sets the Edit button's starting state. This must come after editButton has been created
		// above.
		updateEditEnabled();

	}

	/**
	 * Both registered event types arrive here, and the event's current value picks the action.
	 * ProjectScopeChange.PROJECT rechecks whether editing is allowed, and StyleKind.UPDATED
	 * reloads every field. Any other value is ignored.
	 */
	@Override
	public void viewChanged(final ViewEvent<?> event) {
		if (event.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
			updateEditEnabled();
		} else if (event.getCurrent() == StyleEvent.StyleKind.UPDATED) {
			refreshFromDefinition();
		}
	}

	/**
	 * Removes both bus registrations made in buildUi, so that no further events reach this panel.
	 */
	@Override
	public void destruct() {
		ViewEventBus.unregisterFor(ProjectScopeEvent.class, this);
		ViewEventBus.unregisterFor(StyleEvent.class, this);
	}

	/**
	 * The button is enabled exactly when ProjectContext allows project changes, and the tooltip
	 * says why when it is not. The security-key check in the click handler is separate, so an
	 * enabled button can still refuse to open the editor.
	 */
	private void updateEditEnabled() {
		boolean allowsProjectChange = com.renlalio.apps.pac.util.ProjectContext
				.allowsProjectChange();
		this.editButton.setEnabled(allowsProjectChange);
		this.editButton.setToolTipText(allowsProjectChange ? "Edit"
				: "Disabled due to project security");
	}

	/**
	 * Sets the Name label text.
	 * 
	 * @param nameString
	 */
	public void setNameText(String nameString) {
		// Only the displayed text changes. The next refreshFromDefinition replaces it with
		// definition.getName().
		nameLabel.setText(nameString);
	}

	private void refreshFromDefinition() {
		nameLabel.setText(definition.getName());
		commentArea.setText(definition.getComment());
		versionLabel.setText(definition.getVersionString());
		revisionNoteArea.setText(definition.getRevisionNote());
		authorLabel.setText(definition.getAuthor());
		securityKeyLabel
				.setText((definition.getSecurityKey() == null) ? UDISecurityKey.noSecurity
						.getName()
						: definition.getSecurityKey().getName());
		revalidate();
	}
}
