/*
 * Shows one side of a side-by-side ladder comparison in a scroll pane that can be linked to a
 * second instance. setModels wraps the grid in a ComparisonModel, with painters that tint rung
 * labels and differing column headers. linkTo then ties the two models, column headers and
 * horizontal scroll bars together. Display toggles forward to the ladder settings and call update,
 * which prepares the model and queues a two-step refresh on the event thread. That refresh ends in
 * updateScrollPolicy, which gives both panes the same horizontal bar policy.
 */
package unnamed;

import com.renlalio.apps.grid.ColumnHeader;
import com.renlalio.apps.grid.GridComponent;
import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.grid.ZoomScrollPane;
import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.common.model.project.Analogy;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class LinkedScrollPane extends ZoomScrollPane implements
		AdjustmentListener, ComponentListener {

	public LinkedScrollPane() {

		setBackground(Color.white);
		JViewport vp = getViewport();
		vp.setBackground(Color.white);

		// Refreshes when the pane is added to a hierarchy, but only once setModels has given it a
		// view, because update casts that view.
		addAncestorListener(new AncestorListener() {

			public void ancestorAdded(AncestorEvent event) {
				if (getGridView() != null) {
					update();
				}
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}

		});

		// Viewport resizes rerun updateScrollPolicy through componentResized.
		vp.addComponentListener(this);
	}

	/**
	 * Drops the link and all three views, so setModels must run again before update can be called.
	 */
	protected void clear() {
		peer = null;
		setGridViews(null, null, null);
	}

	/**
	 * syncEnabled is read here and nowhere else, so setSyncEnabled has to be called before this to
	 * affect the new model.
	 */
	public void setModels(GridModel grid, GridRenderer renderer,
			boolean stopAtMistake, boolean highlightDifferences) {

		ComparisonModel model = new ComparisonModel(grid, renderer,
				stopAtMistake, syncEnabled);

		setGridViews(model, new LadderRowPainter(model), new LinkedHeaderPane(
				model, highlightDifferences));

		getRowHeader().setBackground(Color.white);
		getColumnHeader().setBackground(Color.white);
	}

	/**
	 * Both panes need their models set first, because their views are cast to ComparisonModel and
	 * LinkedHeaderPane. The link is one-way: this pane's bar drives the peer, so the peer must
	 * also call linkTo(this) for scrolling to follow in both directions.
	 */
	public void linkTo(LinkedScrollPane peer) {

		this.peer = peer;

		((ComparisonModel) getViewport().getView()).setPeer((ComparisonModel) peer
				.getViewport().getView());

		((LinkedHeaderPane) getColumnHeader().getView())
				.setPeer((ColumnHeader) peer.getColumnHeader().getView());

		JScrollBar sb = getHorizontalScrollBar();
		// Checking the listener list keeps a repeated linkTo from registering the peer twice.
		if (!Arrays.asList(sb.getAdjustmentListeners()).contains(peer)) {
			sb.addAdjustmentListener(peer);
		}

		// Zeroing the cached widths forces the next updateScrollPolicy to recompute instead of
		// skipping an unchanged size.
		lastViewWidth = lastViewportWidth = 0;

		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Prepares the model and marks its columns dirty at once, then queues ScrollSyncTask, which
	 * updates the model on a later event and queues the header and policy refresh after that.
	 */
	public void update() {
		ComparisonModel model = (ComparisonModel) getGridView();
		model.prepare();
		model.markColumnsDirty();

		SwingUtilities.invokeLater(new ScrollSyncTask(this, model));
	}

	/**
	 * Reads the superclass's model directly, because getGridModel below is overridden to call this
	 * method and going through it would recurse.
	 */
	public LadderDisplaySettings getLadderEditor() {
		return (LadderDisplaySettings) super.getGridModel();
	}

	/**
	 * Each toggle below maps a generic view switch onto ladder display flags and then calls
	 * update; the grid switch drives the task-comment flag.
	 */
	@Override
	public void setShowGrid(boolean enable) {
		getLadderEditor().setShowTaskComment(enable);
		update();
	}

	@Override
	public void setShowRulers(boolean enable) {
		getLadderEditor().setShowRungComment(enable);
		update();
	}

	@Override
	public void setShowComments(boolean enable) {
		getLadderEditor().setShowInstComment(enable);
		update();
	}

	@Override
	public void setShowNumbers(boolean enable) {
		getLadderEditor().setShowTagName(enable);
		update();
	}

	/**
	 * One switch sets three tag flags at once.
	 */
	@Override
	public void setShowScrollBars(boolean enable) {
		getLadderEditor().setShowTagSystemId(enable);
		getLadderEditor().setShowTagDetail(enable);
		getLadderEditor().setShowTagWiring(enable);
		update();
	}

	@Override
	public void setShowLabels(boolean enable) {
		getLadderEditor().setShowBlockDetail(enable);
		update();
	}

	/**
	 * Only the horizontal argument is used, as the settings' active flag.
	 */
	@Override
	public void setScrollEnabled(boolean horizontal, boolean vertical) {
		getLadderEditor().setActive(horizontal);
		update();
	}

	@Override
	public void setZoomScale(double scale) {
		getLadderEditor().setScale(scale);
		update();
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void updateLayout() {

	}

	public void componentResized(ComponentEvent e) {
		updateScrollPolicy();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Runs for events from the peer's bar, on which the peer's own linkTo registered this pane.
	 * The peer's position is taken as a fraction of its scrollable range and applied to this bar's
	 * range. Example: a peer with min 0, max 1000, extent 200 and value 400 gives 0.5; with min 0,
	 * max 600 and extent 100 here, the new value is 250. If the peer bar has no scrollable range
	 * the fraction is NaN and the cast yields 0.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {

		if (e.getAdjustmentType() == AdjustmentEvent.TRACK && peer != null) {

			JScrollBar source = getHorizontalScrollBar();
			JScrollBar sink = peer.getHorizontalScrollBar();

			double srcMin = source.getMinimum();
			double snkMin = sink.getMinimum();

			// relative position of the peer's scroll bar within its range
			double value = (sink.getValue() - snkMin)
					/ (sink.getMaximum() - snkMin - sink.getVisibleAmount());

			// The peer is detached from this bar while the value is set, otherwise the change
			// would be sent back to the peer and bounce between the two.
			source.removeAdjustmentListener(peer);
			source.setValue((int) (srcMin + (source.getMaximum() - srcMin - source
					.getVisibleAmount()) * value));
			source.addAdjustmentListener(peer);
		}
	}

	/**
	 * Does nothing unless this pane's view or viewport width changed since the last call, and then
	 * needs a linked peer with a view. NEVER is used only when both views fit their viewports;
	 * otherwise both panes get ALWAYS, so either both show a bar or neither does. Example: a 700
	 * view in an 800 viewport fits, but a peer with a 900 view in 800 does not, so both get
	 * ALWAYS.
	 */
	final void updateScrollPolicy() {

		JViewport vp = getViewport();

		Component view = vp.getView();

		if (view != null && peer != null && peer.getViewport().getView() != null) {

			int vw = vp.getSize().width;
			int w = view.getSize().width;

			if (w != lastViewWidth || vw != lastViewportWidth) {

				lastViewWidth = w;
				lastViewportWidth = vw;

				vp = peer.getViewport();
				int peerVw = vp.getSize().width;
				int peerW = vp.getView().getSize().width;

				// both panes share one policy so their scroll bars stay aligned
				int policy = (vw >= w && peerVw >= peerW) ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
						: JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;

				setHorizontalScrollBarPolicy(policy);
				peer.setHorizontalScrollBarPolicy(policy);
			}
		}
	}

	/**
	 * Column header that reports the taller of its own and its peer's preferred height, and tints
	 * itself when its title differs from the peer's.
	 */
	private class LinkedHeaderPane extends ColumnHeader {

		private ColumnHeader peer;
		// guards against endless recursion between the two linked headers
		private boolean loop = true;
		private boolean highlightDifferences;

		private LinkedHeaderPane(ComparisonModel grid,
				boolean highlightDifferences) {
			super(grid);

			this.highlightDifferences = highlightDifferences;
		}

		public void setPeer(ColumnHeader peer) {
			this.peer = peer;
		}

		@Override
		public Dimension computePreferredSize(Graphics g) {

			Dimension d = super.computePreferredSize(g);

			// loop is false during the peer call; a peer that is also a LinkedHeaderPane calls
			// back here, finds loop false and returns its own size, ending the recursion after one
			// round.
			if (loop && peer != null) {
				loop = false;
				Dimension pd = peer.computePreferredSize(g);
				loop = true;

				d.height = Math.max(d.height, pd.height);
			}

			return d;
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			String label = getColumnTitle();
			String peerLabel = peer == null ? null : peer.getColumnTitle();

			// Only titles present on both sides and not equal are tinted, and only below the top
			// band of one font height.
			if (highlightDifferences && label != null && peerLabel != null
					&& !label.equals(peerLabel)) {
				Graphics2D g2 = (Graphics2D) g;

				FontMetrics fm = g.getFontMetrics();
				int h = fm.getHeight();

				Dimension d = getSize();

				ProjectAnalogy.AnalogyType.DIFFERENT.fillRect(g2, 0, h,
						d.width, d.height - h);
			}
		}
	}

	/**
	 * Row header painter that tints each rung label with the rung's analogy type.
	 */
	private class LadderRowPainter extends GridPanel {

		private LadderRowPainter(ComparisonModel grid) {
			super(grid);
		}

		@Override
		protected void drawRungLabel() {

			GridComponent host = getHost();
			PaintContext p = getContext();

			Analogy.ComparedRung rung = (Analogy.ComparedRung) host.getModel()
					.getRowData(p.row);

			// Rows without a compared rung draw nothing, not even the default label.
			if (rung == null) {
				return;
			}

			super.drawRungLabel();

			// The tint starts below the row's leading and covers the rest of the row height.
			int leading = host.getRowLeading(p.row);
			rung.getAnalogyType().fillRect(p.graphics, p.x, p.y + leading,
					p.width, p.height - leading);
		}
	}

	private boolean syncEnabled;
	/**
	 * Widths seen by the last updateScrollPolicy, used to skip unchanged sizes; linkTo zeroes
	 * them.
	 */
	private int lastViewWidth;
	private int lastViewportWidth;
	/**
	 * Set by linkTo and cleared by clear; mirrored scrolling and updateScrollPolicy depend on it.
	 */
	private LinkedScrollPane peer;

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	/**
	 * Returns the ladder settings that getLadderEditor reads from the superclass.
	 */
	@Override
	public GridRenderer getGridModel() {
		return getLadderEditor();
	}
}
