/*
 * What the data view's tabs, tag tables and graph actions need from the data view that holds
 * them: the tab it shows, saving and refreshing its state, editing the selected tags, pausing,
 * resuming and catching up the live graph, and changing how the active graphed tag is drawn. The data view
 * panel is the one chart manager of the application, so getInstance returns it.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.util.Vector;

public interface ChartManager {

    public static ChartManager getInstance() {
        return (ChartManager) DataViewPanel.getInstance();
    }

    public int getOwnerTabIndex();

    public void setOwnerTabIndex(int index);

    public void refreshOwner();

    public void saveOwnerState();

    public void editTags(Vector<AdcAbstractTag> tags);

    public void pauseGraphing();

    public void resumeGraphing();

    public void goToCurrentGraphing();

    /** The legend of the graphed tag the user works with, whose style can be changed. */
    public TagLegend getActiveLegend();

    public void setPointSize(TagLegend legend, Integer size);

    public void setStrokeThickness(TagLegend legend, Integer thickness);

    public void setStrokePattern(TagLegend legend, String pattern);

    public void setPointShape(TagLegend legend, String shape);

    public void setColor(TagLegend legend, Color color);

    public void setFillLine(TagLegend legend, Boolean fill);

    /** Redraws the legend's graphed line with its current style. */
    public void updateLegend(TagLegend legend);
}
