/*
 * Shows two trees side by side, each listing the compared program hosts of one side, grouped under
 * category nodes beneath a Tasks node. setComparisons splits the comparisons by side, fills each
 * tree and its host-to-comparison map, and then picks one comparison to activate. Activating a
 * host, which a double-click also does, highlights it and its counterpart in the peer tree and
 * asks the controller to show that comparison, passing whether the sides are flipped. The
 * highlight comes from the cell renderer reading hostSelection, not from the tree's selection
 * model.
 */
package unnamed;

import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.project.Analogy;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ComparisonSplitPane extends JSplitPane {

	/**
	 * Divider location and resize weight of 0.5 split the initial width and any later extra width
	 * evenly. Each tree gets the other as its peer so activation can mark the counterpart.
	 */
	public ComparisonSplitPane(ComparisonController owner,
			Map<Integer, String> categoryLabels) {
		setDividerLocation(0.5);
		setResizeWeight(0.5);
		setContinuousLayout(true);

		leftTree = new ComparisonTree(owner, categoryLabels);
		rightTree = new ComparisonTree(owner, categoryLabels);

		leftTree.setPeer(rightTree);
		rightTree.setPeer(leftTree);

		setLeftComponent(new JScrollPane(leftTree));
		setRightComponent(new JScrollPane(rightTree));
	}

	/**
	 * Empties and hides both trees; populate shows them again.
	 */
	protected void clear() {
		leftTree.clear();
		leftTree.setVisible(false);
		rightTree.clear();
		rightTree.setVisible(false);
	}

	/**
	 * sameOrder false sets flipped, which every later activation passes on. A side whose host is
	 * null is left out of that tree. A host that belongs to several comparisons is listed once per
	 * comparison, but its map entry keeps only the last one.
	 */
	public void setComparisons(List<? extends Analogy> comparisons,
			boolean sameOrder) {

		flipped = !sameOrder;

		List<Analogy.ComparedProgramHost> hosts1 = new ArrayList<Analogy.ComparedProgramHost>();
		List<Analogy.ComparedProgramHost> hosts2 = new ArrayList<Analogy.ComparedProgramHost>();

		HashMap<Analogy.ComparedProgramHost, Analogy> comparisonByHost1 = new HashMap<Analogy.ComparedProgramHost, Analogy>();
		HashMap<Analogy.ComparedProgramHost, Analogy> comparisonByHost2 = new HashMap<Analogy.ComparedProgramHost, Analogy>();

		for (Analogy c : comparisons) {

			Analogy.ComparedProgramHost h = c.getComparedObject1();
			if (h != null) {
				hosts1.add(h);
				comparisonByHost1.put(h, c);
			}

			h = c.getComparedObject2();
			if (h != null) {
				hosts2.add(h);
				comparisonByHost2.put(h, c);
			}
		}

		leftTree.populate(hosts1, comparisonByHost1);
		rightTree.populate(hosts2, comparisonByHost2);

		if (!comparisons.isEmpty()) {

			// activate the first comparison that is not identical
			for (Analogy c : comparisons) {

				Analogy.ComparedProgramHost h = c.getComparedObject1();
				ComparisonTree w = null;

				// A comparison without a left host is activated from the right tree; one whose
				// left host is IDENTICAL gets no tree and the loop moves on, so nothing is
				// activated when every left host is identical.
				if (h == null) {
					h = c.getComparedObject2();
					w = rightTree;
				} else if (h.getAnalogyType() != ProjectAnalogy.AnalogyType.IDENTICAL) {
					w = leftTree;
				}

				if (w != null) {
					final ComparisonTree t = w;
					final Analogy.ComparedProgramHost c2 = h;
					// Activation runs on a later event; t and c2 are final copies the anonymous
					// Runnable can capture.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							t.activate(c2);
						}
					});
					break;
				}
			}
		}
	}

	/**
	 * Tree for one side, with a hidden root, a Tasks node and one node per category id from the
	 * constructor's map, in that map's key order.
	 */
	private class ComparisonTree extends JTree {

		private ComparisonTree(ComparisonController owner,
				Map<Integer, String> categoryLabels) {
			super(new DefaultMutableTreeNode("root"), true);

			this.owner = owner;

			setRootVisible(false);
			setShowsRootHandles(true);
			setCellRenderer(new HostCellRenderer());

			getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel()
					.getRoot();

			DefaultMutableTreeNode tasks = new DefaultMutableTreeNode(
					"<html><b>Tasks");
			root.add(tasks);

			// Category nodes are created once and kept in categoryNodes; clear and populate change
			// only their children.
			for (Integer categoryId : categoryLabels.keySet()) {

				DefaultMutableTreeNode cat = new DefaultMutableTreeNode(
						categoryLabels.get(categoryId), true);

				categoryNodes.put(categoryId, cat);

				tasks.add(cat);
			}

			addMouseListener(new HostClickListener());
		}

		/**
		 * Removes the hosts but keeps the category nodes, reloads the model, and forgets the map
		 * and highlight, so activate needs a populate before it can run again.
		 */
		private void clear() {
			for (DefaultMutableTreeNode cat : categoryNodes.values()) {
				cat.removeAllChildren();
			}

			((DefaultTreeModel) getModel()).reload();

			comparisonByHost = null;
			hostSelection = null;
		}

		/**
		 * Every host's category id must be a key of the constructor's map, since the node lookup
		 * is not checked. nodeStructureChanged on the root comes before the expansions so the tree
		 * knows the new children, and then every category path is expanded.
		 */
		private void populate(List<Analogy.ComparedProgramHost> hosts,
				HashMap<Analogy.ComparedProgramHost, Analogy> comparisonByHost) {

			clear();
			setVisible(true);

			this.comparisonByHost = comparisonByHost;

			for (Analogy.ComparedProgramHost h : hosts) {

				DefaultMutableTreeNode cat = categoryNodes.get(h
						.getCategoryId());

				cat.add(new DefaultMutableTreeNode(h, false));
			}

			DefaultTreeModel model = (DefaultTreeModel) getModel();

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) model
					.getRoot();
			DefaultMutableTreeNode tasks = (DefaultMutableTreeNode) root
					.getFirstChild();

			model.nodeStructureChanged(root);

			for (DefaultMutableTreeNode cat : categoryNodes.values()) {
				TreePath tp = new TreePath(new Object[] { root, tasks, cat });
				expandPath(tp);
			}

			hostSelection = null;
		}

		private void setPeer(ComparisonTree peer) {
			this.peer = peer;
		}

		/**
		 * Compares by identity, so selecting the current host again does nothing. Every node
		 * holding the host is scrolled into view, and repaint makes the renderer redraw the
		 * highlight; passing null clears it.
		 */
		private void selectHost(Analogy.ComparedProgramHost host) {

			if (host != hostSelection) {

				hostSelection = host;

				DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel()
						.getRoot();
				for (Object o : Collections.list(root
						.depthFirstEnumeration())) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) o;
					if (n.getUserObject() == host) {
						scrollPathToVisible(new TreePath(n.getPath()));
					}
				}

				repaint();
			}
		}

		/**
		 * Looks the comparison up in this tree's map, highlights the counterpart from
		 * getOtherObject in the peer, then this host, then has the controller show the comparison.
		 */
		private void activate(Analogy.ComparedProgramHost host) {

			Analogy c = comparisonByHost.get(host);
			peer.selectHost(c.getOtherObject(host));
			selectHost(host);
			owner.showComparison(c, flipped);
		}

		private class HostCellRenderer extends DefaultTreeCellRenderer {

			private HostCellRenderer() {
				setBackgroundSelectionColor(UiColors.SELECTION_BACKGROUND);
			}

			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {

				Object v = ((DefaultMutableTreeNode) value).getUserObject();
				Analogy.ComparedProgramHost host = null;

				// Host nodes become bold HTML labels colored by analogy type: red for REDUNDANT,
				// blue for DIFFERENT, black otherwise; other nodes show their text.
				if (v instanceof Analogy.ComparedProgramHost) {

					host = (Analogy.ComparedProgramHost) v;

					String col = "<font color=\"black\">";
					ProjectAnalogy.AnalogyType type = host.getAnalogyType();

					if (type == ProjectAnalogy.AnalogyType.REDUNDANT) {
						col = "<font color=\"red\">";
					} else if (type == ProjectAnalogy.AnalogyType.DIFFERENT) {
						col = "<font color=\"blue\">";
					}

					v = "<html><b>" + col + host.getName();

				} else {
					v = v.toString();
				}

				// selection is shown for the activated host only
				return super.getTreeCellRendererComponent(tree, v, host != null
						&& host == hostSelection, expanded, leaf, row, hasFocus);
			}
		}

		private class HostClickListener extends MouseAdapter {

			public void mouseClicked(MouseEvent e) {

				// Only a double-click on a row holding a host activates it; a click outside every
				// row gives a null path and is ignored.
				if (e.getClickCount() == 2) {

					TreePath path = getPathForLocation(e.getX(), e.getY());

					if (path != null) {

						Object v = ((DefaultMutableTreeNode) path
								.getLastPathComponent()).getUserObject();

						if (v instanceof Analogy.ComparedProgramHost) {
							activate((Analogy.ComparedProgramHost) v);
						}
					}
				}
			}
		}

		/**
		 * Host-to-comparison map for this side, set by populate and cleared by clear.
		 */
		private HashMap<Analogy.ComparedProgramHost, Analogy> comparisonByHost;
		private ComparisonTree peer;
		private HashMap<Integer, DefaultMutableTreeNode> categoryNodes = new HashMap<Integer, DefaultMutableTreeNode>();
		private ComparisonController owner;
		/**
		 * Host the renderer draws as selected, compared by identity.
		 */
		private Analogy.ComparedProgramHost hostSelection;
	}

	/**
	 * Inverse of setComparisons' sameOrder, passed to the controller on each activation.
	 */
	private boolean flipped;
	private ComparisonTree leftTree;
	private ComparisonTree rightTree;

}
