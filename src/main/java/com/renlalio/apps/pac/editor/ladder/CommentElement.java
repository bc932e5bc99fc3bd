/*
 * Draws a rung's comment below the rung, wrapped to the cell width and set in the renderer's
 * error-style font scaled by the renderer scale. Painting and height measurement wrap the same
 * text with the same font and the same limit from getScaleFactor. This keeps the room reserved by
 * getColumnOffsets equal to the lines drawn. Comments appear only when the renderer is editable
 * and the comment is non-empty. The colour and font of the shared graphics are restored after
 * drawing.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LayoutMetrics;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.rll.AdcRllRung;

/**
 * An editor grid overlay element used to draw the rung comment under a rung.
 * 
 */
public class CommentElement extends CellOverlay {
	//-------------------------------------------------------------------------
	// Attributes
	//-------------------------------------------------------------------------

	// Attribute: descriptor of this element's rung's layout
	protected LayoutMetrics layoutInfo;


	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new comment element with the given context info.
	 */
	public CommentElement(PaintContext context, LayoutMetrics layoutInfo) {
		super(context);
		this.layoutInfo = layoutInfo;
	}


	//-------------------------------------------------------------------------
	// CellOverlay contract
	//-------------------------------------------------------------------------

	/*
	 * @see CellOverlay#onAttached()
	 */
	@Override
	public void onAttached() {
		// do nothing
	}

	/*
	 * @see CellOverlay#setHovered(boolean)
	 */
	@Override
	public void setHovered(boolean hovered) {
		PaintContext ctx = getContext();
		GridRenderer renderer = ctx.renderer;

		// Use the renderer to get the error style font
		//   which is used for comments as well.
		AdcRllRung rung = (AdcRllRung) ctx.model.getRowData(ctx.row);
		String comment = null;
		// The assignment inside the condition reads the comment only once the renderer and rung
		// checks have passed.
		if (!renderer.isEditable() || rung == null || (comment = rung.getComment()) == null || comment.length() == 0)
			return;

		double scale = renderer.getScale();
		GridRenderer.CellStyle errorStyle = renderer.getErrorStyle();
		Font font = errorStyle.font;
		font = font.deriveFont((float)(font.getSize2D() * scale));
		FontMetrics mets = ctx.graphics.getFontMetrics(font);

		Color prevColor = ctx.graphics.getColor();
		ctx.graphics.setColor(errorStyle.color);
		Font prevFont = ctx.graphics.getFont();
		ctx.graphics.setFont(font);

		// Indent the comment the rung text indentation (cell x offset 0)
		int x = ctx.x + (int)(layoutInfo.getRowOffset(0) * scale);
		// The first baseline sits 8 scaled pixels below the cell top, plus the font ascent.
		int y = ctx.y + mets.getAscent() + (int)(8 * scale);
		// The wrap limit is the cell width less the unscaled first row offset, the same value
		// getColumnOffsets wraps with.
		int limit = (int)getScaleFactor();
		Vector lines = AdcSwingUtil.wrapText(comment, limit, mets);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String)lines.elementAt(i);
			if (line.length() > 0) {
				// Draw tabs as spaces
				line = line.replaceAll("\t", " ");
				int offset = AdcSwingUtil.alignOffset(line, mets, limit, errorStyle.alignment);
				ctx.graphics.drawString(line, x + offset, y);
			}
			// Empty lines still advance the baseline, keeping the drawn height equal to the number
			// of lines times the line height.
			y += mets.getHeight();
		}

		ctx.graphics.setColor(prevColor);
		ctx.graphics.setFont(prevFont);
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor() {
		PaintContext ctx = getContext();
		return ctx.width - layoutInfo.getRowOffset(0);
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets() {
		PaintContext ctx = getContext();
		GridRenderer renderer = ctx.renderer;

		double scale = renderer.getScale();
		int spacing = (int) (8 * scale);
		AdcRllRung rung = (AdcRllRung) ctx.model.getRowData(ctx.row);
		// Only sub-rung 0 gets the leading spacing; the rung must not be null here.
		int height = rung.getSubRungNumber() == 0 ? spacing : 0;
		String comment = rung.getComment();

		if (renderer.isEditable() && comment != null && comment.length() > 0) {
			GridRenderer.CellStyle errorStyle = renderer.getErrorStyle();
			Font font = errorStyle.font;
			font = font.deriveFont((float)(font.getSize2D() * scale));
			FontMetrics mets = ctx.graphics.getFontMetrics(font);
			int limit = (int)getScaleFactor();
			Vector lines = AdcSwingUtil.wrapText(comment, limit, mets);
			// At scale 1 with 3 wrapped lines of height 15, sub-rung 0 gets 8 + 8 + 45 = 61.
			height += spacing + (lines.size() * mets.getHeight());
		}

		// The second offset is always 0.
		return new int[] {height, 0} ;
	}
}
