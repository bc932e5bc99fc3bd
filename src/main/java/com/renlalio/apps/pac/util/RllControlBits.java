/*
 * Converts between a control element's sub type and a four-bit flag set, and uses that to work out
 * a cell's new sub type when a connection is added or removed at a grid position. Each adjust
 * method reads the element at row/col from the GuiRllProgram, ORs in and/or masks out bits, and
 * maps the result back to a sub type. The adjust methods return -1 when the sub type would not
 * change. The has/is methods test single bits of an element's flags.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;

public class RllControlBits
{
	// maps a control element sub type to its connection bit flags
	public static int toFlags(int sub)
	{
		// Bits as the rest of the class reads them: 1 is tested by isLeftConnected, 4 by
		// isRightConnected, 8 by hasInputFlow and 2 by hasOutputFlow. Sub types 1, 2 and 12 share
		// 14, and 10, 11 and 14 share 15.
		switch(sub)
		{
			case 1:
			case 2:
			case 12:	return 14;
			case 3:		return 3;
			case 4:		return 7;
			case 5:		return 9;
			case 6:		return 13;
			case 7:		return 10;
			case 8:		return 5;
			case 9:		return 11;
			case 10:
			case 11:
			case 14:	return 15;
			case 13:
			case 15:	return 12;
			case 16:	return 6;
			case 17:	return 1;
			case 18:	return 4;
			case 19:	return 8;
			case 20:	return 2;
		}
		// Unlisted sub types, including 0 and -1, have no flags.
		return 0;
	}

	// maps connection bit flags back to a control element sub type
	public static int fromFlags(int flags)
	{
		// Not an exact inverse: a shared flag set gives back one sub type, so sub 12 becomes 14
		// and then 1. Flags 0, or above 15, give 0.
		switch(flags)
		{
			case 1:		return 17;
			case 2:		return 20;
			case 3:		return 3;
			case 4:		return 18;
			case 5:		return 8;
			case 6:		return 16;
			case 7:		return 4;
			case 8:		return 19;
			case 9:		return 5;
			case 10:	return 7;
			case 11:	return 9;
			case 12:	return 13;
			case 13:	return 6;
			case 14:	return 1;
			case 15:	return 10;
		}
		return 0;
	}

	// returns the new sub type, or -1 if nothing changes or the element is no control element
	private static int applyFlagsAt(GuiRllProgram pgm, int row, int col, int flags)
	{
		AdcRllElement e = pgm.getElement(row, col);
		// An empty cell counts as sub type 0; a non-control element counts as -1, which makes the
		// return below -1.
		int old = e == null ? 0 : e.isControlElement() ? e.getSubType() : -1;
		// Example: old 3 (flags 3) with flags 8 gives 11, which maps to sub type 9.
		int newSub = fromFlags(toFlags(old) | flags);
		return old >= 0 && newSub != old ? newSub : -1;
	}

	public static int adjustTop(GuiRllProgram pgm, int row, int col)
	{
		return applyFlagsAt(pgm, row, col, 8);
	}

	public static int adjustBottom(GuiRllProgram pgm, int row, int col)
	{
		AdcRllElement e = pgm.getElement(row, col);
		int old = e == null || !e.isControlElement() ? 0 : e.getSubType();
		// old is reused for the flags to add: at column 0 with bit 1 clear it is 10 (bits 2 and
		// 8), else 2. An empty cell at column 0 gives fromFlags(10) = 7.
		old = col == 0 && (toFlags(old) & 1) == 0 ? 10 : 2;
		return applyFlagsAt(pgm, row, col, old);
	}

	// returns the new sub type, or -1 if it is unchanged
	private static int adjustSubType(GuiRllProgram pgm, int row, int col, int flags, int clearMask)
	{
		AdcRllElement e = pgm.getElement(row, col);
		// Unlike applyFlagsAt, the sub type is read from any non-null element, whatever its kind.
		int oldSub = e != null ? e.getSubType() : 0;
		// The clear mask is applied after the OR, so it wins. adjustLeft at column 0 on sub 7
		// (flags 10): 10|1 = 11, then &~8 = 3, so sub 3.
		int newSub = fromFlags((toFlags(oldSub) | flags) & ~clearMask);
		return newSub == oldSub ? -1 : newSub;
	}

	public static int adjustRight(GuiRllProgram pgm, int row, int col)
	{
		return adjustSubType(pgm, row, col, 4, 0);
	}

	public static int adjustLeft(GuiRllProgram pgm, int row, int col)
	{
		return adjustSubType(pgm, row, col, 1, col == 0 ? 8 : 0);
	}

	public static int adjustElement(AdcRllElement e, int clearMask)
	{
		int oldSub = e == null ? 0 : e.isControlElement() ? e.getSubType() : -1;
		// Example: sub 10 (flags 15) with mask 4 leaves 11, so sub 9.
		int newSub = fromFlags(toFlags(oldSub) & ~clearMask);
		return oldSub >= 0 && newSub != oldSub ? newSub : -1;
	}

	// clears and sets flags on the element's sub type; returns -1 if it is unchanged or the element
	// is no control element
	private static int adjustElementWith(AdcRllElement e, int clearMask, int setFlag)
	{
		int oldSub = e == null ? 0 : e.isControlElement() ? e.getSubType() : -1;
		// Clearing comes before setting, so a bit in both masks ends up set. Sub 17 (flags 1)
		// cleared of 1 and given 8 becomes sub 19.
		int newSub = fromFlags((toFlags(oldSub) & ~clearMask) | setFlag);
		return oldSub >= 0 && newSub != oldSub ? newSub : -1;
	}

	private static int adjustElementAt(GuiRllProgram pgm, int row, int col, int clearMask, int setFlag)
	{
		return adjustElementWith(pgm.getElement(row, col), clearMask, setFlag);
	}

	public static int adjustRightAt(GuiRllProgram pgm, int row, int col)
	{
		return adjustElementAt(pgm, row, col, 4, 0);
	}

	public static int adjustLeftAt(GuiRllProgram pgm, int row, int col)
	{
		AdcRllElement right = pgm.getElement(row, col + 1);
		int ls = (col == 0 && right != null) ? 8 : 0;
		return adjustElementAt(pgm, row, col, 1, ls);
	}

	public static int adjustUp(GuiRllProgram pgm, int row, int col)
	{
		// Column 0 or less never changes.
		return col <= 0 ? -1 : adjustElementAt(pgm, row, col, 8, 0);
	}

	public static int adjustDown(GuiRllProgram pgm, int row, int col)
	{
		// Column 0 also clears bit 8, so the mask is 10 there and 2 elsewhere.
		int clearMask = col > 0 ? 2 : 10;
		return adjustElementAt(pgm, row, col, clearMask, 0);
	}

	public static boolean hasOutputFlow(AdcRllElement e)
	{
		boolean ok = false;
		if(e != null)
		{
			// Type 0 elements pass flow unless their instruction is terminal; other elements need
			// bit 2.
			ok = e.getElementType() == 0
				? !e.getInstruction().isTerminal()
				: (RllControlBits.toFlags(e.getSubType()) & 2) != 0;
		}
		return ok;
	}

	public static boolean hasInputFlow(AdcRllElement e)
	{
		boolean ok = false;
		if(e != null && e.getElementType() == 0) ok = true;
		else if(e != null) ok = (RllControlBits.toFlags(e.getSubType()) & 8) != 0;
		return ok;
	}

	public static boolean isLeftConnected(AdcRllElement e)
	{
		boolean ok = false;
		if(e != null && e.isControlElement()) ok = (RllControlBits.toFlags(e.getSubType()) & 1) != 0;
		return ok;
	}

	public static boolean isRightConnected(AdcRllElement e)
	{
		boolean ok = false;
		if(e != null && e.isControlElement()) ok = (RllControlBits.toFlags(e.getSubType()) & 4) != 0;
		return ok;
	}

	// Link directions of the flags, as the wire widget draws them: 1 up, 2 right, 4 down, 8 left.
	private static boolean links(AdcRllElement e, int bit)
	{
		return e != null && e.isControlElement() && (toFlags(e.getSubType()) & bit) != 0;
	}

	public static boolean linksAbove(AdcRllElement e)
	{
		return links(e, 1);
	}

	public static boolean linksRight(AdcRllElement e)
	{
		return links(e, 2);
	}

	public static boolean linksBelow(AdcRllElement e)
	{
		return links(e, 4);
	}

	public static boolean linksLeft(AdcRllElement e)
	{
		return links(e, 8);
	}

	// the element's sub type without the given link bit
	public static int clearLink(AdcRllElement e, int bit)
	{
		return fromFlags(toFlags(e.getSubType()) & ~bit);
	}

	// the sub type that links the cell to the right; an instruction cell keeps its sub type
	public static int leftNeighborSubType(GuiRllProgram pgm, int row, int col)
	{
		return withLink(pgm.getElement(row, col), 2);
	}

	// the sub type that links the cell to the left; an instruction cell keeps its sub type
	public static int rightNeighborSubType(GuiRllProgram pgm, int row, int col)
	{
		return withLink(pgm.getElement(row, col), 8);
	}

	private static int withLink(AdcRllElement e, int bit)
	{
		if (e != null && !e.isControlElement())
			return e.getSubType();
		return fromFlags(toFlags(e == null ? 0 : e.getSubType()) | bit);
	}
}
