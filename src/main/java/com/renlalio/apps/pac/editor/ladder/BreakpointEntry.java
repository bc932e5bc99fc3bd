/*
 * Gives one read-only table row for a rung that is marked as debugged, recording its program
 * source, rung id and position. Columns are addressed through the BreakpointColumn ordinals.
 * Entries sort and compare by program label, program name and rung index, which lets a TreeSet
 * merge duplicates.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class BreakpointEntry extends TableRow implements Comparable {
	private ProgramSource programSource;
	private String rungId; 
	private int rungIndex;
	
	private BreakpointEntry() {
	}
	
	/**
	 * rungIndex is the position in getRungs(), counted over every rung in the list rather than
	 * only the main rungs.
	 */
	public static List<BreakpointEntry> collectDebugged(ProgramSource programSource) {
		List<BreakpointEntry> bpEntries = new ArrayList<>();
		List<AdcRllRung> rungs = programSource.getProgram().getRungs();
		int rungIndex = 0, rungCount = rungs.size();
		for ( ; rungIndex < rungCount; rungIndex++) {
			AdcRllRung rung = rungs.get(rungIndex);
			if (rung.isDebugged()) {
				BreakpointEntry bpe = new BreakpointEntry();
				bpe.programSource = programSource;
				bpe.rungId = rung.getRungId();
				bpe.rungIndex = rungIndex;
				bpEntries.add(bpe);
			}
		}
		return bpEntries;
	}
	
	@Override
	public void setValue(Object value, int column) {}

	@Override
	public Object getValue(int column) {
		Object obj = null;
		// The column number is taken as an enum ordinal. A number outside 0 to 4 throws an
		// ArrayIndexOutOfBoundsException.
		switch(BreakpointColumn.values()[column]) {
			case PROGRAM_TYPE : obj = programSource.getLabel(); break;
			case PROGRAM_NAME : obj = programSource.getName(); break;
			case RUNG_INDEX : obj = rungIndex; break;
			case LOCATION : obj = rungId; break;
			case PROGRAM : obj = programSource; break;
		}
		return obj;
	}

	@Override
	public int getColumnCount() {
		return BreakpointColumn.values().length;
	}

	@Override
	public boolean isEditable(int column) {
		return false;
	}
	
	/**
	 * A null argument sorts this entry after it. Rung indexes are never negative, so subtracting
	 * them cannot overflow.
	 */
	public int compareKey(BreakpointEntry ibp) {
		if (ibp == null) return 1;
		int order = programSource.getLabel().compareTo(ibp.programSource.getLabel());
		if (order != 0) return order;
		order = programSource.getName().compareTo(ibp.programSource.getName());
		if (order != 0) return order;
		return rungIndex - ibp.rungIndex;
	}
	
	@Override
	public boolean equals(Object key) {
		// Equality uses the same key as compareTo, so sorted collections and equals agree.
		return (key instanceof BreakpointEntry) && (compareKey((BreakpointEntry) key) == 0);
	}
	
	@Override
	public int compareTo(Object key) {
		return compareKey((BreakpointEntry) key);
	}

	enum BreakpointColumn {
		PROGRAM_TYPE, PROGRAM_NAME, LOCATION, PROGRAM, RUNG_INDEX;
		/**
		 * Splits the constant name on underscores and title-cases each word. For example,
		 * RUNG_INDEX becomes "Rung Index".
		 */
		public String toString() {
			return Stream.of(name().split("_"))
				.map(s -> s.substring(0, 1) + s.substring(1).toLowerCase())
				.collect(Collectors.joining(" "));
		}
	}
}
