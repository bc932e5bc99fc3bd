/*
 * Builds a panel of collapsible panes from definitions that subclasses supply, with each pane
 * holding a single column of ActionButtons, and offers expand-all and collapse-all from a
 * right-click menu. The constructor creates the panes first and only then restores their collapsed
 * states from Preferences, because restoring walks the existing child panes. Each pane reports its
 * expand and collapse events back to this container. The container records the new state in
 * paneStates by pane name and writes the whole map out through saveState. An ActionButton either
 * runs its action inside one undo group or exports it as a drag through an
 * InstructionTransferHandler.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.NodeFactory;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * A panel of collapsible panes, each holding a column of action buttons.
 * 
 * The container builds its panes from the definitions supplied by subclasses, offers two
 * context actions (expand all and collapse all) and can persist the collapsed state of the panes.
 */
public abstract class ActionPaneContainer extends CollapsiblePanes implements CollapsiblePaneListener {
	/**
	 * Holds the collapsed flag of each pane, keyed by the pane's component name. It is filled by
	 * expand and collapse events and by restoreState, and every save writes the whole map out.
	 */
	private Map<String, Boolean> paneStates = new HashMap<>();
	/**
	 * Holds the value returned by getScrollableTracksViewportWidth, recomputed each time the
	 * enclosing scroll pane is resized.
	 */
	private boolean viewportWider;
	/**
	 * The scroll pane that the resize listener is registered on, and that listener.
	 */
	private JScrollPane resizeSource;
	private ComponentListener resizeListener;
	
	/**
	 * getPaneDefinitions and createButton are called from this constructor. Subclass
	 * implementations therefore run before the subclass's own fields are initialized and must not
	 * depend on them.
	 */
	public ActionPaneContainer() {
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setGap(4);

		// add all of the instruction panes
		addPanes();

		addExpansion();

		// restore the persisted collapsed state of the panes
		restoreState();
	
		addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					mouseReleased(evt);
				}
			}

			public void mouseReleased(MouseEvent evt) {
				// The menu opens only on events that the platform reports as the popup trigger.
				// A new menu with fresh action instances is built every time.
				if (evt.isPopupTrigger()) {
					JPopupMenu menu = new JPopupMenu();
					requestFocus();
					menu.add(new ExpandAllAction());
					menu.add(new CollapseAllAction());
					menu.show(ActionPaneContainer.this, evt.getX(), evt.getY());
				}
			}
			
		});
		
		// the arrow keys also move the focus between the buttons
		Set<AWTKeyStroke> downKeys = new HashSet<>(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		// The key set is copied before the arrow key is added because getFocusTraversalKeys
		// returns an unmodifiable set. Keeping the existing keys means Tab still moves forward
		// alongside the Down arrow.
		downKeys.add(KeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, downKeys);
		// Up is added to the backward set in the same way, so Up and Down step through the buttons
		// in focus-traversal order.
		Set<AWTKeyStroke> upKeys = new HashSet<>(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		upKeys.add(KeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, upKeys);
	}
	
	/**
	 * The container tracks the viewport width only while the viewport is wider than the preferred
	 * size of the container. Otherwise, a horizontal scroll bar may appear.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		
		// The preferred size is captured once, when the container is added, and every later resize
		// compares against that width. Example: with a preferred width of 200, a 250-pixel
		// viewport makes viewportWider true and the panes stretch to fill it. A 180-pixel viewport
		// makes it false, and the scroll pane scrolls horizontally instead.
		final Dimension preferredSize = getPreferredSize();
		// Requires a JScrollPane ancestor at the moment of adding. The listener sits on the scroll
		// pane, but it measures the width of this container's direct parent.
		resizeSource = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		resizeListener = new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
				viewportWider = getParent().getSize().width > preferredSize.width;
				// Invalidating makes the next layout call getScrollableTracksViewportWidth again
				// and pick up the new flag.
				invalidate();
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {}
			
			@Override
			public void componentShown(ComponentEvent e) {}
			
			@Override
			public void componentHidden(ComponentEvent e) {}
		};
		resizeSource.addComponentListener(resizeListener);
	}
	
	@Override
	public void removeNotify() {
		if (resizeSource != null) {
			resizeSource.removeComponentListener(resizeListener);
			resizeSource = null;
		}
		super.removeNotify();
	}
	
	/**
	 * This allows the addition of actions dynamically to the container. The actions are added to the
	 * user-defined category pane, or to the last pane if there is none.
	 */
	public void addActionsToCategory(String name, List<Action> actions) {
		CollapsiblePane pane = null;
		
		// The loop leaves pane at the first pane whose name maps to the USER_DEF category, or at
		// the last pane when no pane does. With no panes at all, nothing is added.
		for (Component comp : getComponents()) {
			if (comp instanceof CollapsiblePane) {
				pane = (CollapsiblePane) comp;
				boolean stop = InstructionCatalog.Category.getCategory(pane.getName()) == InstructionCatalog.Category.USER_DEF;

				if (stop) {
					break;
				}
			}
		}
		
		if (pane != null) {
			// addActionsToPane sets a new content pane, so the chosen pane's existing buttons are
			// replaced by a column holding only the given actions.
			addActionsToPane(pane, actions);
		}
	}
	
	/**
	 * Creates and adds one pane for each of the pane definitions.
	 */
	private void addPanes() {
		// Panes are added in the order of the definitions list, and that order fixes their
		// top-to-bottom position.
		for (Map.Entry<String, Map.Entry<Icon, List<Action>>> categoryEntry : getPaneDefinitions()) {
			String categoryName = categoryEntry.getKey();
			Map.Entry<Icon, List<Action>> categoryContent = categoryEntry.getValue();
			Icon categoryIcon = categoryContent.getKey();
			
			// The definition's key becomes both the pane's title and its component name. That name
			// is later used for the category lookup and for the state keys.
			CollapsiblePane pane = createPane(categoryName);
			
			if (categoryIcon != null) {
				pane.setIcon(categoryIcon);
			}
			
			// listen for pane expand/collapse events, so the state can be saved
			pane.addCollapsiblePaneListener(this);
			pane.setStyle(CollapsiblePane.DROPDOWN_STYLE);
			pane.setEmphasized(true);
			addActionsToPane(pane, categoryContent.getValue());
			add(pane);
		}

	}
	
	public void addActionsToPane(CollapsiblePane pane, List<Action> actions) {
		JPanel firstPanel = new JPanel();
		firstPanel.setOpaque(false);
		// Zero rows and one column give a single column that grows with the number of actions,
		// with a 1-pixel horizontal gap and no vertical gap.
		firstPanel.setLayout(new GridLayout(0, 1, 1, 0));
		firstPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		actions.forEach((act) -> {
			// createButton is the subclass hook, so the subclass decides each button's type and
			// transfer handler.
			firstPanel.add(createButton(act));
		});
		
		pane.setContentPane(JideSwingUtilities.createTopPanel(firstPanel));
	}

	
	protected CollapsiblePane createPane(String name) {
		CollapsiblePane pane = new CollapsiblePane(name);
		pane.setName(name);
		
		return pane;
	}
	
	@Override
	public boolean getScrollableTracksViewportWidth() {
		// True only while the viewport was last measured wider than the preferred width captured
		// in addNotify.
		return viewportWider;
	}
	
	@Override
	public void paneExpanding(CollapsiblePaneEvent event) {}
	
	@Override
	public void paneExpanded(CollapsiblePaneEvent event) {
		CollapsiblePane pane = (CollapsiblePane) event.getSource();
		// Expanded and collapsed events record the same way. The pane's current isCollapsed value
		// is stored under its name, and then every recorded entry is saved.
		paneStates.put(pane.getName(), pane.isCollapsed());
		saveState();
	}
	
	@Override
	public void paneCollapsing(CollapsiblePaneEvent event) {}
	
	@Override
	public void paneCollapsed(CollapsiblePaneEvent event) {
		CollapsiblePane pane = (CollapsiblePane) event.getSource();
		paneStates.put(pane.getName(), pane.isCollapsed());
		saveState();
	}
	
	protected Map<String, Boolean> getPaneStates() {
		return paneStates;
	}

	/**
	 * Create a button based on the action provided to this method. This is done so that subclasses can
	 * extend the regular button functionality.
	 */
	protected abstract ActionButton createButton(Action action);
	
	/**
	 * Returns the pane definitions. Each entry maps the name of a pane to a pair containing the icon
	 * of that pane and the list of actions shown in it.
	 */
	protected abstract List<Map.Entry<String, Map.Entry<Icon, List<Action>>>> getPaneDefinitions();
	
	/**
	 * If persistence is desired, implement this method with the key to use for retrieving
	 * and storing the persisted data.
	 */
	protected String getStateKey() {
		return null;
	}
	
	protected boolean isPaneCollapsedByDefault(CollapsiblePane pane) {
		return false;
	}
	
	/**
	 * Does nothing when getStateKey returns null. Otherwise each paneStates entry is stored as a
	 * boolean under its key plus "_PREF", in the Preferences node for the state key.
	 */
	protected void saveState() {
		String key = getStateKey();
		
		if (key != null) {
			Preferences prefs = NodeFactory.getPreferences(key);
			Map<String, Boolean> map = getPaneStates();
			
			for (String mapKey : map.keySet()) {
				prefs.putBoolean(mapKey + "_PREF", map.get(mapKey));
			}
		}
	}
	
	/**
	 * Also does nothing without a state key. For each pane it reads the flag stored under the pane
	 * name plus "_PREF", falls back to isPaneCollapsedByDefault when none is stored, and applies
	 * the result with setCollapsed.
	 */
	protected void restoreState() {
		String key = getStateKey();
		
		if (key != null) {
			Preferences prefs = NodeFactory.getPreferences(key);
			Map<String, Boolean> map = getPaneStates();
			
			for (Component component : getComponents()) {
				if (component instanceof CollapsiblePane) {
					CollapsiblePane pane = (CollapsiblePane) component;
					String prefKey = pane.getName() + "_PREF";
					boolean state = prefs.getBoolean(prefKey, isPaneCollapsedByDefault(pane));
					
					map.put(pane.getName(), state);
					
					try {
						pane.setCollapsed(state);
					} catch (PropertyVetoException e) {
						// A vetoed change is only logged. That pane keeps its previous state, and
						// the remaining panes are still restored.
						ErrorLogger.log(e);
					}
				}
			}
		}
	}

	protected class ExpandAllAction extends StatefulAction {

		/**
		 * The constructor is private, so only this container creates these actions.
		 */
		private ExpandAllAction() {
			super("Expand All");
			setName("Expand All");
		}

		public void performAction(ActionEvent e) {
			// The try wraps the whole loop, so an exception from one pane is logged and the panes
			// after it are left unchanged.
			try {
				for (Component component : getComponents()) {
					if (component instanceof CollapsiblePane) {
						CollapsiblePane pane = (CollapsiblePane) component;
						pane.setCollapsed(false);
					}
				}
			} catch (Exception e1) {
				ErrorLogger.log(e1);
			}
		}
	}

	protected class CollapseAllAction extends StatefulAction {

		private CollapseAllAction() {
			super("Collapse All");
			setName("Collapse All");
		}

		public void performAction(ActionEvent e) {
			// As with expand-all, one failing pane ends the loop, and the panes after it keep
			// their current state.
			try {
				for (Component component : getComponents()) {
					if (component instanceof CollapsiblePane) {
						CollapsiblePane pane = (CollapsiblePane) component;
						pane.setCollapsed(true);
					}
				}
			} catch (Exception e1) {
				ErrorLogger.log(e1);
			}
		}
	}
	
	public static class ActionButton extends JideButton implements MouseListener, MouseMotionListener {
		
		/** Event of the last mouse press on the button. We differentiate clicking from dragging
		 * by the distance the mouse travels. */
		private MouseEvent pressPoint = null;
		
		public ActionButton(Action action, InstructionTransferHandler handler) {
			super(action);
			setTransferHandler(handler);
			this.addMouseListener(this);
			addMouseMotionListener(this);
		}
		
		/**
		 * Always reports success, whatever the superclass call returned.
		 */
		@Override
		public boolean requestFocusInWindow() {
			super.requestFocusInWindow();
			return true;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// A drag starts only on an enabled button, after a recorded press, and while
			// DeviceRegistry does not report state 2. Moving more than 5 pixels on either axis
			// counts as a drag. Example: a press at (10, 10) dragged to (14, 16) gives deltas of 4
			// and 6, so the action is exported as a COPY drag.
			if (isEnabled() && pressPoint != null && DeviceRegistry.getState() != 2) {
				int deltaX = Math.abs(e.getX() - pressPoint.getX());
				int deltaY = Math.abs(e.getY() - pressPoint.getY());

				if (deltaX > 5 || deltaY > 5) {
					TransferHandler handler = getTransferHandler();
					handler.exportAsDrag(this, e, TransferHandler.COPY);
				}
			}
		}
		
		@Override
		public void mouseMoved(MouseEvent e) {}

		@Override
		public void mouseClicked(MouseEvent e) {}

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {
			// The press is kept until release, so mouseDragged can measure distance from it and
			// fireActionPerformed can read its click count.
			pressPoint = e;
			e.getComponent().requestFocusInWindow();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			pressPoint = null;
		}

		@Override
		protected void fireActionPerformed(ActionEvent event) {
			// While a press is still recorded, the action fires only on a double click. With no
			// press recorded, as for a keyboard activation, it fires unless the handler reports an
			// export drag in progress. The cast requires the handler to be an
			// InstructionTransferHandler.
			boolean isKeyboard = pressPoint == null ? !((InstructionTransferHandler) getTransferHandler()).isExportDragging() : pressPoint.getClickCount() == 2;
			
			if (isKeyboard) {
				// Grouping makes every edit the action performs undo as a single step.
				UndoManager.beginGroup();
				try {
					super.fireActionPerformed(event);
				} finally {
					UndoManager.endGroup();
				}
			}
		}
	}
}
