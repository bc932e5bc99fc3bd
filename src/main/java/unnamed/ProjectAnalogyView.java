/*
 * Shows a project comparison by clearing the view, loading the analogy's UDI comparison list into
 * the analogy panel, and then revalidating and repainting the view.
 */
package unnamed;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.util.Map;

public class ProjectAnalogyView extends ComparisonController {

    public ProjectAnalogyView(AnalogyOptions options, Map<Integer, String> compatibleProcessors) {
        super(options, compatibleProcessors);
    }

    @Override
    public void setAnalogy(ProjectAnalogy analogy) {
        // Clearing first keeps entries from a previous analogy from mixing with the new list.
        clear();

        analogyPanel.setComparisons(analogy.getUDIAnalogyList(), analogy.usesFileAsSource());

        revalidate();
        repaint();
    }
}
