/*
 * Builds two JFreeChart time-series charts, one per group of tag entries, and feeds them live
 * samples matched by tag name. The constructor indexes both tag lists into one name map and
 * creates one TimeSeries per tag, kept in a Vector and a dataset for each group. It then builds
 * the ChartPanels, which read those series by index, so the datasets must be filled first.
 * addSample stamps values at the current second, clearGroup1 and clearGroup2 empty the traces, and
 * reconfigure, showSeries and hideSeries choose which series indexes the renderers draw.
 */
package unnamed;

import com.renlalio.apps.pac.plc.histogram.TagEntry;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TagTrendPanel extends JPanel {
	/**
	 * Read once at class load and given to every series that addSeries creates as its maximum item
	 * age, counted in the series' one-second periods.
	 */
	public final static int maxItemAge = AdcSystem.getMaxItemAge();
	/**
	 * Filled in the same order as the matching dataset, so position i here is series i of the
	 * dataset and index i for showSeries, hideSeries and the renderer paints.
	 */
	protected Vector group1Series;
	protected Vector group2Series;
	protected TimeSeriesCollection group1Dataset;
	protected TimeSeriesCollection group2Dataset;
	private LinkedList group1Tags;
	private LinkedList group2Tags;
	/**
	 * Maps each tag name to its TagEntry across both groups; a name present in both lists ends up
	 * with the group 2 entry because group 2 is indexed last.
	 */
	private HashMap tagMap;
	protected ChartPanel group1Chart;
	protected ChartPanel group2Chart;
	
	/**
	 * Order matters: tagMap must be filled before createSeries runs, and the charts come last.
	 * group1List needs at least two entries and group2List at least one, because the chart
	 * builders read those series by index.
	 */
	public TagTrendPanel(LinkedList group1List, LinkedList group2List) {
		group1Tags = group1List;
		group2Tags = group2List;
		tagMap = new HashMap();
		indexTags(group1Tags);
		indexTags(group2Tags);
		initCollections();
		createGroup1Chart();
		createGroup2Chart();
	}

	protected JPanel getGroup1Panel() {
		return group1Chart;
	}
	
	/**
	 * Sets the plot background color to white or gray
	 * @param useWhite
	 */
	protected void setChartBackground(boolean useWhite) {
		if(useWhite) {
			this.group1Chart.getChart().getXYPlot().setBackgroundPaint(Color.WHITE);
			this.group2Chart.getChart().getXYPlot().setBackgroundPaint(Color.WHITE);
		}
		else {
			this.group1Chart.getChart().getXYPlot().setBackgroundPaint(Color.GRAY);
			this.group2Chart.getChart().getXYPlot().setBackgroundPaint(Color.GRAY);
		}
	}
	
	protected JPanel getGroup2Panel() {
		return group2Chart;
	}
	
	private void initCollections() {	
		group1Series = new Vector();
		group2Series = new Vector();
		group1Dataset = new TimeSeriesCollection();
		group2Dataset = new TimeSeriesCollection();
		createSeries();
	}
	
	private void indexTags(LinkedList list) {
		for(Iterator i = list.iterator(); i.hasNext();) {
			TagEntry te = (TagEntry) i.next();
			tagMap.put(te.getTagName(), te); 
		}
	}
	
	/**
	 * Names come from the lists themselves, so findTag inside addSeries always finds them and
	 * nothing is appended. For group 1 tags [A, B], series 0 is A and series 1 is B.
	 */
	private void createSeries() {
		for(int i = 0; i < group1Tags.size(); i++) {
			addSeries(((TagEntry)group1Tags.get(i)).getTagName(), 1);
		}
		for(int i = 0; i < group2Tags.size(); i++) {
			addSeries(((TagEntry)group2Tags.get(i)).getTagName(), 2);
		}
	}
	
	/**
	 * Swaps in the new tag lists without rebuilding any series, caps up to six group 1 series and
	 * two group 2 series at 300 items, then sets visibility. With showHidden true, group 1 draws
	 * 2, 3 and 4 and hides 0, 1 and 5, while group 2 draws 2 and 3 and hides 0 and 1; false
	 * reverses both sets. Any exception, such as a missing series index, goes to LegacyHandler and
	 * skips the remaining steps.
	 */
	protected void reconfigure(LinkedList newTaglist, LinkedList group2, boolean showHidden) {
		try {
			this.group1Tags = newTaglist;
			this.group2Tags = group2;
			if (group1Dataset.getSeries().size() > 0) {
				((TimeSeries)group1Dataset.getSeries().get(0)).setMaximumItemCount(300);
			}
			if (group1Dataset.getSeries().size() > 1) {
				((TimeSeries)group1Dataset.getSeries().get(1)).setMaximumItemCount(300);
			}
			if (group1Dataset.getSeries().size() > 2) {
				((TimeSeries)group1Dataset.getSeries().get(2)).setMaximumItemCount(300);
			}
			if (group1Dataset.getSeries().size() > 3) {
				((TimeSeries)group1Dataset.getSeries().get(3)).setMaximumItemCount(300);
			}
			if (group1Dataset.getSeries().size() > 4) {
				((TimeSeries)group1Dataset.getSeries().get(4)).setMaximumItemCount(300);
			}
			if (group1Dataset.getSeries().size() > 5) {
				((TimeSeries)group1Dataset.getSeries().get(5)).setMaximumItemCount(300);
			}
			((TimeSeries)group2Dataset.getSeries().get(0)).setMaximumItemCount(300);
			if (group2Dataset.getSeries().size() > 1) {
				((TimeSeries)group2Dataset.getSeries().get(1)).setMaximumItemCount(300);
			}
			if (showHidden) {
				this.showSeries(2, 1);
				this.showSeries(3, 1);
				this.showSeries(4, 1);
				this.hideSeries(0, 1);
				this.hideSeries(1, 1);
				this.hideSeries(5, 1);
				this.showSeries(2, 2);
				this.showSeries(3, 2);
				this.hideSeries(0, 2);
				this.hideSeries(1, 2);
				// Only the showHidden branch repaints. Group 1 series 3 becomes red, series 4
				// becomes RGB(153,204,153) and series 2 becomes blue, and both pairs of group 2
				// series get red and that RGB color. The other branch keeps whatever paints were
				// set before.
				group1Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(3, Color.red);
				group1Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(4, new Color(153, 204, 153));
				group1Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(2, Color.blue);
				group2Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(0, Color.red);
				group2Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(1, new Color(153, 204, 153));
				group2Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(2, Color.red);
				group2Chart.getChart().getXYPlot().getRenderer().setSeriesPaint(3, new Color(153, 204, 153));
			}
			else {
				this.hideSeries(2, 1);
				this.hideSeries(3, 1);
				this.hideSeries(4, 1);
				this.showSeries(0, 1);
				this.showSeries(1, 1);
				this.showSeries(5, 1);
				this.hideSeries(2, 2);
				this.hideSeries(3, 2);
				this.showSeries(0, 2);
				this.showSeries(1, 2);
				
			}
			// Setting the same dataset objects again fires a plot change, so each chart redraws
			// with the new settings.
			group1Chart.getChart().getXYPlot().setDataset(group1Dataset);
			group2Chart.getChart().getXYPlot().setDataset(group2Dataset);
		} catch (Exception x) {
			LegacyHandler.handleException(x);
		}
	}
	
	/**
	 * Appends the new per-second series, keyed by tagName, to both the Vector and the dataset so
	 * their indexes stay equal. The tag's entry from tagMap is added to the group list only when
	 * it is not already listed. A group other than 1 or 2 does nothing.
	 */
	protected void addSeries(String tagName, int group) {
		TimeSeries ts = new TimeSeries(tagName);
		ts.setMaximumItemAge(maxItemAge);
		if (group == 1) {
			group1Series.add(ts);
			group1Dataset.addSeries(ts);
			if(findTag(tagName, group) == null) {
				group1Tags.add(tagMap.get(tagName));
			}
		}
		else if (group == 2) {
			group2Series.add(ts);
			group2Dataset.addSeries(ts);
			if (findTag(tagName, group) == null) {
				group2Tags.add(tagMap.get(tagName));
			}
		}
	}
	
	/**
	 * Reads the plot's first dataset, which is group1Dataset, and empties each of its series. The
	 * series, their paints and their visibility all remain, so new samples start a fresh trace.
	 */
	protected void clearGroup1() {
		TimeSeriesCollection sc = (TimeSeriesCollection)group1Chart.getChart().getXYPlot().getDataset(0);
		int count = sc.getSeriesCount();
		for(int i = 0; i < count; i++) {
			sc.getSeries(i).clear();
		}
		
	}
	
	/**
	 * Same as clearGroup1, but for the group 2 chart.
	 */
	protected void clearGroup2() {
		TimeSeriesCollection sc = (TimeSeriesCollection)group2Chart.getChart().getXYPlot().getDataset(0);
		int count = sc.getSeriesCount();
		for(int i = 0; i < count; i++) {
			sc.getSeries(i).clear();
		}	
	}
	
	protected void editGroup1Properties() {
		group1Chart.doEditChartProperties();
	}
	
	protected void editGroup2Properties() {
		group2Chart.doEditChartProperties();
	}
	
	/**
	 * index is the series position in the dataset. Any group other than 1 targets the group 2
	 * chart, and visibility lives on the renderer, so clearing the data keeps it.
	 */
	protected void showSeries(int index, int group) {
		if (group == 1) {
			group1Chart.getChart().getXYPlot().getRenderer().setSeriesVisible(index, true);
		}
		else {
			group2Chart.getChart().getXYPlot().getRenderer().setSeriesVisible(index, true);
		}
	}

	protected void hideSeries(int index, int group) {
		if (group == 1) {
			group1Chart.getChart().getXYPlot().getRenderer().setSeriesVisible(index, false);
		}
		else {
			group2Chart.getChart().getXYPlot().getRenderer().setSeriesVisible(index, false);
		}
	}	
	 
	/**
	 * Caps series 0 and 1, and series 2 when present, at 300 items. It then builds a chart with no
	 * title, axis labels, legend, tooltips or URLs, and paints series by index: 0 red, 1
	 * RGB(153,204,153), 2 blue.
	 */
	protected void createGroup1Chart() {
		((TimeSeries)group1Dataset.getSeries().get(0)).setMaximumItemCount(300);
		((TimeSeries)group1Dataset.getSeries().get(1)).setMaximumItemCount(300);
		if (group1Dataset.getSeries().size() > 2) {
			((TimeSeries)group1Dataset.getSeries().get(2)).setMaximumItemCount(300);
		}
		JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, null, group1Dataset, false, false, false);
		chart.getXYPlot().getRenderer().setSeriesPaint(0, Color.red);
		chart.getXYPlot().getRenderer().setSeriesPaint(1, new Color(153, 204, 153));
		chart.getXYPlot().getRenderer().setSeriesPaint(2, Color.blue);
		group1Chart = new ChartPanel(chart);
		// 660 by 200 is only the preferred size; the enclosing layout may override it.
		group1Chart.setPreferredSize(new Dimension(660,200));
	}
	
	/**
	 * Same steps as createGroup1Chart for group 2, which needs at least one series and paints only
	 * indexes 0 and 1.
	 */
	protected void createGroup2Chart() {
		((TimeSeries)group2Dataset.getSeries().get(0)).setMaximumItemCount(300);
		if(group2Dataset.getSeries().size() > 1)
		{
			((TimeSeries)group2Dataset.getSeries().get(1)).setMaximumItemCount(300);
		}
		JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, null, group2Dataset, false, false, false);
		chart.getXYPlot().getRenderer().setSeriesPaint(0, Color.red);
		chart.getXYPlot().getRenderer().setSeriesPaint(1, new Color(153, 204, 153));
		group2Chart = new ChartPanel(chart);
		group2Chart.setPreferredSize(new Dimension(660,200));
	}
	
	/**
	 * Scans the group's series in a linear pass and compares each key with the tag's name;
	 * unmatched names are ignored. Each match gets the value at the current wall-clock second, and
	 * addOrUpdate replaces an existing value for that second, so two samples within one second
	 * keep only the later one. group must be 1 or 2.
	 */
	protected void addSample(AdcAbstractTag tagName, Number valueObj, int group) {
		Vector v = null;
		if(group == 1) {
			v = group1Series;
		}
		else if (group == 2) {
			v = group2Series;
		}

		for(int i = 0; i < v.size(); i++) {
			TimeSeries ts = (TimeSeries)v.elementAt(i);
			if(((String)ts.getKey()).equals(tagName.getTagName())) {
				try {
					// For the tag named PO1 only, prints the item count before the add, together
					// with the incoming value, to standard output.
					if("PO1".equals(tagName.getTagName())) {
						System.out.println("Sample Count: " + ts.getItemCount() + "(" + valueObj + ")");
					}
					ts.addOrUpdate(new Second(), valueObj);
				} catch (SeriesException e) {
					LegacyHandler.handleException(e);
				}
			}
		}
	}

	/**
	 * Any group other than 1 searches group 2. Returns the first entry whose name equals tagName,
	 * or null when none does.
	 */
	protected TagEntry findTag(String tagName, int group) {
		LinkedList pList = null;
		
		if (group == 1) {
			pList = group1Tags;
		}
		else {
			pList = group2Tags;
		}
		
		for (int i = 0; i < pList.size(); i++) {
			TagEntry pe = (TagEntry)pList.get(i);
			if (pe.getTagName().equals(tagName)) {
				return pe;
			}
		}
		return null;
	}
}
