/*
 * A single shared window for viewing and editing a project's word histograms, built on the tag
 * histogram frame. The project stores its histograms as encoded bytes keyed by name. This class
 * decodes all of them into entries when the frame asks for a project's histograms, and encodes a
 * single entry back when it is updated. Every getInstance call refreshes the frame before
 * returning it.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.desktop.TagHistogramFrame;
import com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.HistogramCodec;
import com.renlalio.apps.pac.plc.histogram.HistogramEntry;
import com.renlalio.apps.pac.plc.histogram.WordHistogramPanel;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * GUI window for working with word histograms in an AdcProject.
 */
public class WordHistogramWindow extends TagHistogramFrame
{
	// Singleton instance
	private static ProjectDockableFrame instance = null;
	public static synchronized ProjectDockableFrame getInstance ()
	{
		if (instance == null)
			instance = new WordHistogramWindow ();
		
		// Refresh runs on every call, not only on creation, so callers get current content.
		instance.refreshFrame ();
		return instance;
	}

	/*-- Constructor --*/
	
	private WordHistogramWindow ()
	{
		super ("Word Histogram", "Word Histogram", "WrdH");
		
		setFrameIcon (new ImageIcon(ResourceLoader.loadImageResource("apps/images/word_histogram2.png")));
	}
	
	@Override
	public String getTitlePrefix() {  return "Word Histogram";  }
	
	@Override
	public AbstractHistogramPanel getHistogramModel()
		{  return new WordHistogramPanel();  }
	
	public static StatefulAction getWordHistogramAction ()		{  return WordHistogramAction.getInstance();  }

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, HistogramEntry> getHistogramsByProject(AdcProject proj)
	{
		// A new map is built on each call, so edits to it do not reach the project;
		// updateHistogram is the way to write back.
		Map<String, HistogramEntry> hists = new HashMap<String, HistogramEntry>();
		Map<String, byte[]> encoded = proj.getWordHistogramData();
		for (String nm : encoded.keySet())
			hists.put(nm, HistogramCodec.decode(encoded.get(nm)));
		
		return hists;
	}

	@Override
	public void updateHistogram(AdcProject project, String progName, HistogramEntry hist)
	{
		// Writes directly into the project's map, replacing any histogram already stored under
		// progName. The false flag is passed to the encoder unchanged.
		project.getWordHistogramData().put(progName, HistogramCodec.encode(hist, false));
	}

	@Override
	protected DataType getTagResolver ()
	{
		return WordHistogramPanel.inputType;
	}
}
