/*
 * The task view of a project comparison: two trees above, listing the compared tasks of each
 * project by scan category, and below them the ladder of the chosen pair side by side, in two
 * linked panes that scroll together with their rows level. setAnalogy lists the task comparisons
 * and shows the first one that differs; activating a tree entry shows its pair. With flipped sides
 * the second project's ladder is shown on the left.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.Analogy;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ComparisonController extends JPanel {

	protected final ComparisonSplitPane analogyPanel;
	private final LinkedScrollPane leftPane = new LinkedScrollPane();
	private final LinkedScrollPane rightPane = new LinkedScrollPane();
	private final JLabel leftTitle = new JLabel(" ");
	private final JLabel rightTitle = new JLabel(" ");
	private AnalogyOptions options;
	private Analogy shown;
	private boolean shownFlipped;

	public ComparisonController(AnalogyOptions options, Map<Integer, String> categoryLabels) {
		super(new BorderLayout());
		this.options = options;
		analogyPanel = new ComparisonSplitPane(this, categoryLabels);
		leftPane.setSyncEnabled(true);
		rightPane.setSyncEnabled(true);

		JPanel ladders = new JPanel(new GridLayout(1, 2, 4, 0));
		ladders.add(titled(leftTitle, leftPane));
		ladders.add(titled(rightTitle, rightPane));

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, analogyPanel, ladders);
		split.setResizeWeight(0.3);
		add(split, BorderLayout.CENTER);
		clear();
	}

	private static JPanel titled(JLabel title, LinkedScrollPane pane) {
		JPanel panel = new JPanel(new BorderLayout());
		title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		panel.add(title, BorderLayout.NORTH);
		panel.add(pane, BorderLayout.CENTER);
		return panel;
	}

	public void setAnalogy(ProjectAnalogy analogy) {
		clear();
		// The trees list the base project on the left, so its ladder stays there too, for a fresh
		// comparison as for one read from a file.
		analogyPanel.setComparisons(analogy.getTaskAnalogyList(), true);
		revalidate();
		repaint();
	}

	/** Empties the trees and both ladder panes. */
	public void clear() {
		analogyPanel.clear();
		leftPane.clear();
		rightPane.clear();
		leftTitle.setText(" ");
		rightTitle.setText(" ");
		shown = null;
	}

	/**
	 * The options of the comparison shown: those of the panel while working, those stored with a
	 * comparison opened from a file otherwise. The pair shown is drawn again with them.
	 */
	public void setOptions(boolean workingView, AnalogyOptions options) {
		this.options = options;
		if (shown != null) {
			showComparison(shown, shownFlipped);
		}
	}

	/** Shows the ladder of both sides of one comparison. */
	public void showComparison(Analogy comparison, boolean flipped) {
		shown = comparison;
		shownFlipped = flipped;
		leftPane.clear();
		rightPane.clear();
		leftPane.setModels(flipped ? comparison.getGridModel2() : comparison.getGridModel1(),
				settings(), true, true);
		rightPane.setModels(flipped ? comparison.getGridModel1() : comparison.getGridModel2(),
				settings(), true, true);
		leftPane.linkTo(rightPane);
		rightPane.linkTo(leftPane);
		leftTitle.setText(flipped ? comparison.getTitle2() : comparison.getTitle1());
		rightTitle.setText(flipped ? comparison.getTitle1() : comparison.getTitle2());
		leftPane.update();
		rightPane.update();
		revalidate();
		repaint();
	}

	/** Ladder display with the comments shown that the comparison takes into account. */
	private LadderDisplaySettings settings() {
		LadderDisplaySettings settings = new LadderDisplaySettings(false);
		if (options != null) {
			settings.setShowRungComment(options.comparesRungComment());
			settings.setShowInstComment(options.comparesInstComment());
		}
		return settings;
	}
}
