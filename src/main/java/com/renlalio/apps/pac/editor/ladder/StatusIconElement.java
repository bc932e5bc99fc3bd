/*
 * Shows a status icon at the right edge of a rung's row when the rung is unsaved, untransferred
 * while the application is online, or both. When the pointer is over the icon, it sets the grid
 * tool tip to a matching description. Both the paint hook and the hover hook rebuild the icon
 * description on each call through getIconInfo. getIconInfo reads the row's rung from the model
 * and the scaled cell geometry from the shared paint context. When no icon applies, it returns an
 * empty StatusIcon that draws nothing and clears the tool tip.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.common.model.rll.InstructionRung;

import unnamed.AppStatus;
import unnamed.Resources;

/**
 * An editor grid overlay element used to draw the save/transfer status
 * icon of a rung, with a tool tip describing the status.
 *
 */
public class StatusIconElement extends CellOverlay
{
	//-------------------------------------------------------------------------
	// Static Attributes
	//-------------------------------------------------------------------------

	private static Image editImage;
	private static Image exportImage;
	private static Image modExportImage;

	static
	{
		editImage = Resources.loadImageResource("apps/images/edit.png");
		exportImage = Resources.loadImageResource("apps/images/export.png");
		modExportImage = Resources.loadImageResource("apps/images/mod_export.png");
	}
	
	/**
	 * Takes the largest width and the largest height over all three icons independently, so the
	 * result may pair one icon's width with another's height. The sizes are unscaled.
	 */
	public static Dimension getMaxIconSize()
	{
		Dimension editSize = new Dimension(editImage.getWidth(null), editImage.getHeight(null));
		Dimension exportSize = new Dimension(exportImage.getWidth(null), exportImage.getHeight(null));
		Dimension maxDim = new Dimension(Math.max(editSize.width, exportSize.width), Math.max(editSize.height, exportSize.height));
		Dimension modExportSize = new Dimension(modExportImage.getWidth(null), modExportImage.getHeight(null));
		maxDim = new Dimension(Math.max(maxDim.width, modExportSize.width), Math.max(maxDim.height, modExportSize.height));
		
		return maxDim;
	}
	
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new status icon overlay element with the given context info.
	 */
	public StatusIconElement(GridPanel grid)
	{
		super(grid.getContext());
	}

	//-------------------------------------------------------------------------
	// CellOverlay contract
	//-------------------------------------------------------------------------

	/*
	 * @see CellOverlay#onHover(JComponent, Point)
	 */
	@Override
	public void onHover(JComponent grid, Point pt)
	{
		// Uses the same bounds that painting would use, so the tool tip area matches where the
		// icon is drawn for the current context.
		this.getIconInfo().updateToolTip(grid, pt);
	}
	
	/*
	 * @see CellOverlay#onAttached()
	 */
	@Override
	public void onAttached()
	{
		// do nothing
	}

	/*
	 * @see CellOverlay#setHovered(boolean)
	 */
	@Override
	public void setHovered(boolean hovered)
	{
		this.getIconInfo().paint();
	}
	
	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor()
	{
		PaintContext ctx = getContext();
		// Only the edit and export images are compared, and the width is scaled by the renderer:
		// 16 pixels at scale 1.5 gives 24.0.
		return Math.max(editImage.getWidth(null), exportImage.getWidth(null)) * ctx.renderer.getScale();
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets()
	{
		return new int[] { 0, 0 };
	}
	
	//-------------------------------------------------------------------------
	// Operations
	//-------------------------------------------------------------------------
	
	public StatusIcon getIconInfo()
	{
		PaintContext ctx = getContext();
		InstructionRung rung = (InstructionRung)ctx.model.getRowData(ctx.row);
		if(rung != null) {
			boolean editDirty = rung.getSaveDirty();
			// Transfer state only counts while the application is online; offline, a rung that is
			// only untransferred shows no icon.
			boolean modemDirty = AppStatus.isOnline() && rung.getTransferDirty();
			if(editDirty || modemDirty) {
				Image image = null;
				String description = null;
				// When both flags are set, the combined image is used; otherwise whichever flag is
				// set picks its own image.
				if(editDirty && modemDirty) {
					image = modExportImage;
					description = "Not Saved & Not Transferred";
				} else if(editDirty) {
					image = editImage;
					description = "Not Saved";
				} else {
					image = exportImage;
					description = "Not Transferred";
				}
				double scaleFactor = ctx.renderer.getScale();
				int width = (int)(image.getWidth(null) * scaleFactor);
				int height = (int)(image.getHeight(null) * scaleFactor);
				// The icon is right-aligned in the cell and centred on the text offset: an icon 16
				// high at scale 1.5 becomes 24 high, with its top 12 above ctx.y + textOffset.
				int x = ctx.x + ctx.width - width;
				int y = ctx.y + ctx.textOffset - (height / 2);
				Rectangle imageBounds = new Rectangle(x, y, width, height);
				return new StatusIcon(ctx.graphics, image, imageBounds, description);
			}
		}

		return new StatusIcon();
	}
	
	/**
	 * Holds one icon's graphics, image, bounds and text as captured when getIconInfo ran. The
	 * no-argument form leaves all of these null.
	 */
	private class StatusIcon
	{
		private Graphics graphics;
		private Image image;
		private Rectangle bounds;
		private String description;

		private StatusIcon()
		{
			
		}
		
		private StatusIcon(Graphics g, Image img, Rectangle bnds, String desc)
		{
			graphics = g;
			image = img;
			bounds = bnds;
			description = desc;
		}
		
		private void updateToolTip(JComponent grid, Point pt)
		{
			// Null bounds, which only the empty form has, always clear the tool tip.
			grid.setToolTipText(bounds != null && bounds.contains(pt) ? description : null);
		}
		
		private void paint()
		{
			if(image != null)
				graphics.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
		}
	}
}
