/*
 * The ladder grid of one side of a program comparison. Linked to the grid of the other side, it
 * lays out each row at least as tall as the peer's row of the same index, so matching rungs stay
 * level while both panes scroll; without sync each side keeps its own row heights. With
 * stopAtMistake the first update scrolls to the first rung that is not identical.
 */
package unnamed;

import com.renlalio.apps.grid.GridComponent;
import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.project.Analogy;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.Color;

class ComparisonModel extends GridComponent {

	private final boolean stopAtMistake;
	private final boolean syncEnabled;
	private ComparisonModel peer;
	private boolean scrollPending;

	ComparisonModel(GridModel grid, GridRenderer renderer, boolean stopAtMistake, boolean syncEnabled) {
		super(grid, renderer);
		this.stopAtMistake = stopAtMistake;
		this.syncEnabled = syncEnabled;
	}

	void setPeer(ComparisonModel peer) {
		this.peer = peer;
	}

	/** Readies the grid for a new layout; the next update scrolls to the first difference. */
	void prepare() {
		markRowsDirty();
		scrollPending = stopAtMistake;
	}

	@Override
	public synchronized void recomputeLayout() {
		super.recomputeLayout();
		if (syncEnabled && peer != null && getRowHeights() != null) {
			int rows = getRowHeights().length;
			int[] gaps = new int[rows];
			int[] leadings = new int[rows];
			int[] heights = new int[rows];
			int[] ascents = new int[rows];
			for (int y = 0; y < rows; y++) {
				leadings[y] = peer.getRowLeading(y);
				ascents[y] = Math.max(peer.getRowAscent(y), getRowAscent(y));
				heights[y] = peer.getRowHeight(y);
			}
			updateLayout(gaps, leadings, heights, ascents, 0);
		}
	}

	@Override
	public void update() {
		super.update();
		if (scrollPending && isDisplayable()) {
			scrollPending = false;
			int row = firstDifference();
			if (row >= 0) {
				scrollToRow(row);
			}
		}
	}

	private int firstDifference() {
		GridModel model = getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			Object data = model.getRowData(row);
			if (data instanceof Analogy.ComparedRung
					&& ((Analogy.ComparedRung) data).getAnalogyType() != ProjectAnalogy.AnalogyType.IDENTICAL) {
				return row;
			}
		}
		return -1;
	}

	@Override
	protected Color getDisabledColor() {
		return Color.lightGray;
	}
}
