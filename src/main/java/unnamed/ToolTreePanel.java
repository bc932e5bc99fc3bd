/*
 * Builds a fixed tree of tool actions under bold HTML headers for setup, program writing,
 * monitoring and CPU control, and runs an action when its leaf is double-clicked or Enter is
 * released on it. Every node holds either a header string or an Action. The custom renderer takes
 * each Action's small icon and enabled state. Property listeners on five shared actions repaint
 * the tree when their state changes. Feature flags decide which optional nodes appear, and they
 * are read only once, while the panel is built.
 */
package unnamed;

import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DisconnectPlcAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.action.TransferProjectAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * Makes a JTree from the collection of Actions of the application tools.
 * 
 */
public class ToolTreePanel extends JPanel {

	/**
	 * The repaint listeners, the mouse and key handlers and activateSelected all reach the tree
	 * through this field, which build assigns only after every node has been created.
	 */
	private JTree tree;
	private JScrollPane scrollPane;

	public ToolTreePanel() {
		build();
	}

	/**
	 * Called once, from the constructor. Each new panel therefore adds another set of repaint
	 * listeners to the shared singleton actions below, besides building its own tree.
	 */
	private void build() {
		scrollPane = new JScrollPane();
		StatefulAction menuAction = null;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("App Tools");

		// set-up items
		DefaultMutableTreeNode likelyFirst = new DefaultMutableTreeNode("<html><b>Setup</b></html>");
		// Header nodes hold plain HTML strings, not Actions, so the renderer keeps their default
		// look and activateSelected never runs them.
		root.add(likelyFirst);

		{
			likelyFirst.add(new DefaultMutableTreeNode(ControllerSettingsWindow.getAction()));
		}

		{ // Services
			// An inert Action used only as a labelled group node. It does nothing, ignores
			// putValue, enabling and listeners, always reports itself enabled and answers only
			// SMALL_ICON, so the renderer draws its icon and toString gives its label.
			DefaultMutableTreeNode services = new DefaultMutableTreeNode(new Action() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}

				@Override
				public Object getValue(String key) {
					Object r = null;
					// The image is loaded again on every SMALL_ICON lookup, and the renderer makes
					// that lookup each time this row is painted.
					if (key.equals(SMALL_ICON))
						r = new ImageIcon(Resources.loadImageResource("apps/images/pac_access.png"));
					return r;
				}

				@Override
				public void putValue(String key, Object newValue) {
				}

				@Override
				public void setEnabled(boolean isEnabled) {
				}

				@Override
				public boolean isEnabled() {
					return true;
				}

				@Override
				public void addPropertyChangeListener(PropertyChangeListener listener) {
				}

				@Override
				public void removePropertyChangeListener(PropertyChangeListener listener) {
				}

				@Override
				public String toString() {
					return "Services";
				}
			});
			likelyFirst.add(services);

			services.add(new DefaultMutableTreeNode(EipAdapterPanel.getAction()));

			// The flag is checked only here, during build, so turning the feature on or off later
			// does not change a tree that already exists.
			if (FirmwareFeatures.Feature.SNTP.isEnabled()) 
				services.add(new DefaultMutableTreeNode(SntpFrame.createMenuAction()));
		}

		likelyFirst.add(new DefaultMutableTreeNode(UserAccountsWindow.getDefaultAction()));
		likelyFirst.add(new DefaultMutableTreeNode(CpuClockDesktop.getMenuAction()));

		// program writing items
		DefaultMutableTreeNode writeProgram = new DefaultMutableTreeNode("<html><b>Write Program</b></html>");
		root.add(writeProgram);
		{
			writeProgram.add(new DefaultMutableTreeNode(TagDatabaseWindow.getUiController()));
			if (FirmwareFeatures.Feature.UDS.isEnabled())				
				writeProgram.add(new DefaultMutableTreeNode(UdsAction.getInstance()));
			
			writeProgram.add(new DefaultMutableTreeNode(IoOverviewFrame.getWindowMenu()));
			writeProgram.add(new DefaultMutableTreeNode(RungCommentsWindow.getAction()));
			writeProgram.add(new DefaultMutableTreeNode(TagCrossRefWindow.getAction()));

			if (FirmwareFeatures.Feature.PROVISION.isEnabled())
				writeProgram.add(new DefaultMutableTreeNode(HtmlEditorFrame.getAction()));

			if (FirmwareFeatures.Feature.ALARMS.isEnabled())
				writeProgram.add(new DefaultMutableTreeNode(AlarmDefinitionsWindow.getAction()));

			writeProgram.add(new DefaultMutableTreeNode(DesktopHost.getAction()));

			if (FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled()) {
				// The same kind of inert group node as Services, with its own icon, and present
				// only when the version-control flag is on at build time.
				DefaultMutableTreeNode versionControl = new DefaultMutableTreeNode(new Action() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}

					@Override
					public Object getValue(String key) {
						Object r = null;
						if (key.equals(SMALL_ICON))
							r = new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/git_logo.png"));
						return r;
					}

					@Override
					public void putValue(String key, Object newValue) {
					}

					@Override
					public void setEnabled(boolean isEnabled) {
					}

					@Override
					public boolean isEnabled() {
						return true;
					}

					@Override
					public void addPropertyChangeListener(PropertyChangeListener listener) {
					}

					@Override
					public void removePropertyChangeListener(PropertyChangeListener listener) {
					}

					@Override
					public String toString() {
						return "Version Control";
					}
				});
				writeProgram.add(versionControl);

				versionControl.add(new DefaultMutableTreeNode(ManageRepositoryAction.getInstance()));
				versionControl.add(new DefaultMutableTreeNode(VersionControlFrame.getHistoryAction()));
				versionControl.add(new DefaultMutableTreeNode(CommitAction.getInstance()));
			}
		}

		// monitor/debug items
		DefaultMutableTreeNode monitorDebug = new DefaultMutableTreeNode("<html><b>Monitor & Debug</b></html>");
		root.add(monitorDebug);
		{
			monitorDebug.add(new DefaultMutableTreeNode(DataViewPanel.getDefaultMenu()));
			monitorDebug.add(new DefaultMutableTreeNode(DataLoggerFrame.getTagStore()));
			monitorDebug.add(new DefaultMutableTreeNode(PidTuningFrame.createAction()));
			monitorDebug.add(new DefaultMutableTreeNode(PlcTraceWindow.getAction()));
			monitorDebug.add(new DefaultMutableTreeNode(BitHistogramWindow.getBitHistogramAction()));
			monitorDebug.add(new DefaultMutableTreeNode(WordHistogramWindow.getWordHistogramAction()));
			monitorDebug.add(new DefaultMutableTreeNode(ErrorHistoryFrame.getAction()));
			monitorDebug.add(new DefaultMutableTreeNode(EventHistoryFrame.getAction()));
			monitorDebug.add(new DefaultMutableTreeNode(ProblemReportAction.getInstance()));

			if (FirmwareFeatures.Feature.ALARMS.isEnabled())
				monitorDebug.add(new DefaultMutableTreeNode(AlarmLogFrame.getAction()));
		}

		// control CPU
		DefaultMutableTreeNode runStop = new DefaultMutableTreeNode("<html><b>Control CPU</b></html>");
		root.add(runStop);
		{
			// Among these leaves, Transfer, Run, Stop and Debug, together with Monitor above, are
			// the actions whose property changes trigger a repaint, so their greyed-out state
			// stays current.
			runStop.add(new DefaultMutableTreeNode(DisconnectPlcAction.getInstance()));
			runStop.add(new DefaultMutableTreeNode(ConnectLastPlcAction.getInstance()));
			runStop.add(new DefaultMutableTreeNode(ConnectPlcAction.getInstance()));
			if (FirmwareFeatures.Feature.SIMULATOR.isEnabled())
				runStop.add(new DefaultMutableTreeNode(ConnectSimulatorAction.getInstance()));

			runStop.add(new DefaultMutableTreeNode(TransferProjectAction.getInstance()));
			runStop.add(new DefaultMutableTreeNode(RunProgramAction.getRunAction()));
			runStop.add(new DefaultMutableTreeNode(StopProgramAction.getStopProgramAction()));
			runStop.add(new DefaultMutableTreeNode(DebugProgramAction.getDebugAction()));

			// force the menu labels to be refreshed when their action's state
			// changes
			Stream.of(new StatefulAction[] { PlcTraceWindow.getAction(), TransferProjectAction.getInstance(),
					RunProgramAction.getRunAction(), StopProgramAction.getStopProgramAction(),
					DebugProgramAction.getDebugAction() })
					.forEach(action -> action.addPropertyChangeListener(e -> tree.repaint()));
		}

		// create the tree
		tree = new JTree(root);
		// Replaces the tree's own bindings for the application's cut, copy, paste and delete
		// keystrokes with an entry that names no tree action, so those keys do not run the tree's
		// built-in handlers.
		tree.getInputMap().put(CutAction.getInstance().getKeyStroke(), "");
		tree.getInputMap().put(CopyAction.getInstance().getKeyStroke(), "");
		tree.getInputMap().put(PasteAction2.getPasteAction().getKeyStroke(), "");
		tree.getInputMap().put(DeleteAction.getInstance().getKeyStroke(), "");

		// open up the levels
		for (int index = 0; index < tree.getRowCount(); index++)
			tree.expandRow(index);

		// set-up graphical properties
		setMinimumSize(new Dimension(50, 50));
		setPreferredSize(new Dimension(130, 240));
		// The expansion loop above re-reads getRowCount on every pass, so rows revealed by
		// expanding a header, such as Services under Setup, are expanded in the same pass. Hiding
		// the root only afterwards leaves the four headers as the top-level rows.
		tree.setRootVisible(false);
		// With the root hidden, this still gives the headers their expand and collapse handles.
		tree.setShowsRootHandles(true);
		// Single selection matches activateSelected, which acts only on the last selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// wire up listeners
		tree.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A single click only selects. A click count of two or more runs the selected
				// item.
				if (e.getClickCount() >= 2)
					activateSelected();
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}
		});
		
		tree.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Enter does the same as a double click on the selected row.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					activateSelected();
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}			
		});

		// custom cell renderer, for enablement etc.
		tree.setCellRenderer(new ToolTreeCellRenderer());

		// setup layout
		scrollPane.setViewportView(tree);

		// The scroll pane fills the panel in both directions, starting from 130 by 240 and able to
		// grow up to Short.MAX_VALUE.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE));
	}

	/**
	 * Runs the selected node only when it is a leaf holding an enabled Action. Headers are
	 * Strings, and Services and Version Control always have children, so they never run. Nothing
	 * happens when no row is selected.
	 */
	private void activateSelected() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

		if (node != null) {
			Action action;
			Object o = node.getUserObject();

			// The Action cast happens inside the condition, only after the instanceof test has
			// passed, and isEnabled is read at activation time rather than taken from the rendered
			// state.
			if (node.isLeaf() == true && o instanceof Action && (action = (Action) o).isEnabled() == true)
				runAction(action);

			// The selection is cleared after every attempt, whether or not anything ran, so
			// pressing Enter again does nothing until a row is selected again.
			tree.getSelectionModel().clearSelection();
		}
	}

	/**
	 * Builds the event's command string from ACTION_COMMAND_KEY and falls back to NAME. If both
	 * are absent, the command is null. The panel is the event source.
	 */
	private void runAction(Action action) {
		String actionKey = (String) action.getValue(Action.ACTION_COMMAND_KEY);

		if (actionKey == null)
			actionKey = (String) action.getValue(Action.NAME);

		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionKey));
	}

	/**
	 * Shows each Action's icon and enablement, which plain DefaultTreeCellRenderer ignores.
	 */
	class ToolTreeCellRenderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
				boolean isLeaf, int row, boolean focused) {
			// The superclass sets the text from the node, whose toString uses the user object.
			// Group Actions therefore show their own toString labels, and headers show their HTML.
			super.getTreeCellRendererComponent(tree, value, isSelected, expanded, isLeaf, row, focused);

			if (((DefaultMutableTreeNode) value).getUserObject() instanceof Action) {
				Action action = (Action) ((DefaultMutableTreeNode) value).getUserObject();
				Icon icon = (Icon) action.getValue(Action.SMALL_ICON);

				// When an Action has no small icon, the default leaf or folder icon chosen by the
				// superclass is kept.
				if (icon != null)
					this.setIcon(icon);

				// A disabled action is drawn greyed out, and the repaint listeners refresh this
				// when the state changes.
				this.setEnabled(action.isEnabled());
			}

			return this;
		}
	}
}
