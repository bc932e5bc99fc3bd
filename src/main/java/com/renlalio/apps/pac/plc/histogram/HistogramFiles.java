/*
 * Keeps named histogram configurations in the current project: bit histograms (the timed kind)
 * in the project's bit histogram map, word histograms in its word histogram map, each encoded by
 * HistogramCodec. Save asks for a name, open and delete let the user choose among the stored
 * names. Every change marks the project as modified.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

final class HistogramFiles {

	private HistogramFiles() {
	}

	private static Map<String, byte[]> getStore(boolean timed) {
		AdcProject project = ProjectContext.getProject();
		if (project == null) {
			return null;
		}
		return timed ? project.getBitHistogramData() : project.getWordHistogramData();
	}

	/**
	 * Stores the entry under a name the user confirms, keeping one series per legend entry so
	 * the channel tags are saved even before any data was read.
	 *
	 * @return the name used, or null when nothing was saved
	 */
	static String save(HistogramEntry entry, Vector<TagEntry> legendEntries, Component parent,
			String currentName, boolean timed) {
		Map<String, byte[]> store = getStore(timed);
		if (store == null) {
			return null;
		}
		String name = currentName;
		while (true) {
			name = (String) JOptionPane.showInputDialog(parent, "Configuration name:",
					"Save Histogram", JOptionPane.PLAIN_MESSAGE, null, null, name);
			if (name == null) {
				return null;
			}
			name = name.trim();
			if (name.isEmpty()) {
				Dialogs.showErrorIn(parent, "Please enter a name", "Error");
				continue;
			}
			if (!name.equals(currentName) && store.containsKey(name)) {
				int answer = JOptionPane.showConfirmDialog(parent,
						"A configuration named \"" + name + "\" exists. Replace it?", "Save Histogram",
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
					return null;
				}
				if (answer == JOptionPane.NO_OPTION) {
					continue;
				}
			}
			break;
		}
		HistogramEntry saved = new HistogramEntry(matchLegend(entry.getSeriesCollection(), legendEntries));
		saved.setMode(entry.getMode());
		saved.setOperand(entry.getOperand());
		saved.setBufferMode(entry.getBufferMode());
		saved.setSampleRate(entry.getSampleRate());
		store.put(name, HistogramCodec.encode(saved, timed));
		ProjectContext.markDirty();
		return name;
	}

	/** The chart's series of each legend entry, or an empty series where the chart has none. */
	private static XYSeriesCollection matchLegend(XYSeriesCollection chartData, Vector<TagEntry> legendEntries) {
		XYSeriesCollection result = new XYSeriesCollection();
		for (TagEntry legend : legendEntries) {
			Color color = legend.getColor() == null ? Color.white : legend.getColor();
			String description = legend.getIndex() + ":" + (color.getRGB() & 0xFFFFFF);
			XYSeries series = null;
			for (XYSeries candidate : (List<XYSeries>) chartData.getSeries()) {
				if (legend.getTagName().equals(candidate.getKey()) && candidate.getDescription() != null
						&& candidate.getDescription().startsWith(legend.getIndex() + ":")) {
					series = candidate;
				}
			}
			try {
				series = series == null ? new XYSeries(legend.getTagName(), true, true) : (XYSeries) series.clone();
			} catch (CloneNotSupportedException e) {
				series = new XYSeries(legend.getTagName(), true, true);
			}
			series.setDescription(description);
			result.addSeries(series);
		}
		return result;
	}

	/**
	 * Opens the named configuration, or lets the user choose one when name is null.
	 *
	 * @return the name and the decoded HistogramEntry, or null
	 */
	static Object[] open(Component parent, boolean timed, String name) {
		Map<String, byte[]> store = getStore(timed);
		if (store == null || store.isEmpty()) {
			return null;
		}
		if (name == null) {
			Object[] names = new TreeSet<>(store.keySet()).toArray();
			name = (String) JOptionPane.showInputDialog(parent, "Configuration:", "Open Histogram",
					JOptionPane.PLAIN_MESSAGE, null, names, names[0]);
			if (name == null) {
				return null;
			}
		}
		HistogramEntry entry = HistogramCodec.decode(store.get(name));
		return entry == null ? null : new Object[] {name, entry};
	}

	/**
	 * Lets the user pick configurations and removes them after confirmation.
	 *
	 * @return the removed names, or null when nothing was removed
	 */
	static List<String> delete(Component parent, boolean timed) {
		Map<String, byte[]> store = getStore(timed);
		if (store == null || store.isEmpty()) {
			return null;
		}
		JList<String> list = new JList<>(new Vector<>(new TreeSet<>(store.keySet())));
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setVisibleRowCount(8);
		int answer = JOptionPane.showConfirmDialog(parent, new JScrollPane(list), "Delete Histogram",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION || list.getSelectedValuesList().isEmpty()) {
			return null;
		}
		List<String> deleted = new ArrayList<>(list.getSelectedValuesList());
		for (String name : deleted) {
			store.remove(name);
		}
		ProjectContext.markDirty();
		return deleted;
	}
}
