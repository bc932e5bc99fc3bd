/*
 * Implements a read-only text indicator gadget that shows its first status string tag. It draws a
 * preview of the gadget on the HMI design canvas and writes the HTML and script module that drive
 * it at runtime. The constructor registers the supported tag sharing options and the defaults.
 * paintGadget draws a bracketed tag placeholder over an optional background with a radial glow.
 * writeHtml emits the container div. writeScript builds an AsciiIndicator bound to that div
 * through the shared loadingScreenId suffix and subscribes it to tag updates.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlScriptWriter;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AsciiIndicatorGadget extends GadgetComponent {

	/**
	 * Single STRING_OUT data type map. isEnabledAt, getTagNames and getTagChoices all read it.
	 */
	private DataTypeMap model;

	/**
	 * Constructor for the AsciiIndicatorGadget instances
	 *
	 * @param dropLocation:  The dropped location on HMI Main Screen
	 * @param importedGadget: Gadget type information
	 */
	protected AsciiIndicatorGadget(Point dropLocation, GadgetRegistry.GadgetType importedGadget) {
		// Call the protected constructor of the super class
		super(dropLocation, importedGadget);
		//Setup the available options and configure other initial settings
		supportedOptions.add(TagSharingOption.STATUS_STRING_TAGS);
		supportedOptions.add(TagSharingOption.VISIBLE);
		supportedOptions.add(TagSharingOption.FONT_COLOR);
		supportedOptions.add(TagSharingOption.FONT_SIZE_HANDLING);
		supportedOptions.add(TagSharingOption.FONT_NAME);
		supportedOptions.add(TagSharingOption.BACKGROUND_COLOR);
		supportedOptions.add(TagSharingOption.WIDTH);
		supportedOptions.add(TagSharingOption.HEIGHT);
		supportedOptions.add(TagSharingOption.X_COORDINATE);
		supportedOptions.add(TagSharingOption.Y_COORDINATE);

		// Set the default width and height for the newly dropped ascii indicator gadget
		applyDefaultSize(GadgetDefaults.ASCII.defaultSize);
		setMinimumSize(GadgetDefaults.ASCII.minimumSize);

		styleSettings.setFontColor(Color.YELLOW.getRGB());
		imageBased = false;

		this.model = new DataTypeMap(DataType.STRING_OUT, false);

		// paintGadget and writeScript take the text colour from this gadget data value.
		getGadgetData().setColorFont(Color.BLACK);
	}

	/**
	 * Answer flag if the input/output is enabled
	 *
	 * @param index of the model
	 * @return the flag; true means it is enabled for the input/output
	 */
	@Override
	public boolean isEnabledAt(int index) {
		// True only for indices whose data type the model contains.
		return getModel().containsType(index);
	}

	/**
	 * Answer the data type map for this gadget
	 *
	 * @return the data type model
	 */
	@Override
	public DataTypeMap getModel() {
		return model;
	}

	/**
	 * Answer the tag names for the data type model of this gadget
	 *
	 * @return an array of tag name(s)
	 */
	@Override
	public String[] getTagNames() {
		return collectTagNames(getModel());
	}

	/**
	 * Returns the same list as getTagNames, so the choices offered equal the names already bound.
	 */
	@Override
	public String[] getTagChoices() {
		return collectTagNames(getModel());
	}

	/**
	 * This method paints the AsciiIndicatorGadget instance on the HMI's main screen
	 *
	 * @param g2d        The Graphics2D object on which AsciiIndicatorGadget is to be drawn.
	 * @param gadgetSize The bounds of the gadget
	 * @param scaleFactor The zoom factor applied to the gadget
	 * @param isDuplicate Flag passed by the caller
	 */
	@Override
	public void paintGadget(Graphics2D g2d, Rectangle gadgetSize, double scaleFactor, boolean isDuplicate) {

		GadgetData gd = getGadgetData();
		// Auto size comes from measureFontSize; otherwise the stored size is multiplied by the
		// zoom. For example, 12 at zoom 1.5 gives 18.
		double reqFontSize = gd.isAutoFontSize() ? measureFontSize(scaleFactor) : gd.getFontSize() * scaleFactor;
		// The cast truncates, so a measured 18.9 becomes an 18-point font.
		Font font = new Font(gd.getFontName(), Font.PLAIN, (int) (float) reqFontSize);
		String[] tags = getStatusTags();
		// Only the first status tag is shown; with no tags the placeholder "[Choose Tag]" is
		// drawn.
		String tagText = (tags != null) && (tags.length > 0) ? "[" + tags[0] + "]" : "[Choose Tag]";
		Color fontColor = gd.getColorFont();
		g2d.setFont(font);

		// Metrics are taken after setFont so that textLocation measures the font actually drawn.
		FontMetrics stringMetrics = g2d.getFontMetrics();
		// If background color fill the background of graphic
		if (gd.getColorBackground() != null) {
			g2d.setColor(gd.getColorBackground());
			// A solid fill goes down first; the gradient is then painted over it.
			g2d.fillRect(gadgetSize.x, gadgetSize.y, gadgetSize.width, gadgetSize.height);

			Paint oldPaint = g2d.getPaint();
			// The gradient is a circle in a space stretched horizontally by the aspect ratio, so
			// it appears as an ellipse filling the box. The centre x is divided by the ratio so
			// that the transform maps it back to the box centre. Example: a 200x100 box at x=0
			// gives a ratio of 2 and a centre x of 100/2 = 50, which the transform maps back to
			// 100.
			double aspectRatio = (double) gadgetSize.width / (double) gadgetSize.height;
			AffineTransform transform = AffineTransform.getScaleInstance(aspectRatio, 1.0);
			Point2D.Double center = new Point2D.Double((gadgetSize.x + gadgetSize.width / 2) / aspectRatio,
													   gadgetSize.y + gadgetSize.height / 2);
			float radius = gadgetSize.height / 2;
			float[] dist = {0.0f, 1.0f};
			Color d = new Color(fontColor.getRed() / 255F, fontColor.getGreen() / 255F, fontColor.getBlue() / 255F, 0.05F);
			// Colour runs from a nearly transparent tint (alpha 0.05) at the centre to the
			// background colour at the radius.
			Color[] colors = {d, gd.getColorBackground()};
			RadialGradientPaint p = new RadialGradientPaint(center,
															radius,
															center,
															dist,
															colors,
															MultipleGradientPaint.CycleMethod.NO_CYCLE,
															MultipleGradientPaint.ColorSpaceType.SRGB,
															transform);

			g2d.setPaint(p);
			g2d.fillRect(gadgetSize.x, gadgetSize.y, gadgetSize.width, gadgetSize.height);
			// The previous paint is restored so the text below is not drawn with the gradient.
			g2d.setPaint(oldPaint);
		}
		// Paint ascii tag name
		Point coordinates = textLocation(gadgetSize, stringMetrics, tagText);
		g2d.setColor(fontColor);
		g2d.drawString(tagText, coordinates.x, coordinates.y);
	}

	/**
	 * @param buffer          - main HTML data buffer
	 */
	@Override
	protected void writeScript(StringBuffer buffer, Rectangle2D.Double baseLine, int loadingScreenId, Dimension resolution) {
		GadgetData gd = getGadgetData();
		String idPostFix = String.valueOf(loadingScreenId);

		// idPostFix is appended to every script variable and element id. This keeps names distinct
		// per loadingScreenId and matches the div id written by writeHtml.
		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {AsciiIndicator} from'../" + getScriptPath() + "';");
		buffer.append("let asciiIndicator" + idPostFix + " = new AsciiIndicator('asciiIndicatorDiv" + idPostFix + "', '" + gd.getBackgroundColorInHEX() + "', " +
					  baseLine.x + ", " + baseLine.y + ", " + baseLine.width + ", " + baseLine.height + " );");
		// The map is filled from the status tags; its keys are later passed to Updater.subscribe.
		buffer.append("let tagValueMap" + idPostFix + " = new Map ([");
		HtmlScriptWriter.appendTagEntries(buffer, getStatusTags()); //Publish status tags

		buffer.append("]);");
		buffer.append("asciiIndicator" + idPostFix + ".indicatorText = '';");
		buffer.append("asciiIndicator" + idPostFix + ".numeric = false;");
		buffer.append("asciiIndicator" + idPostFix + ".textColor = '" + gd.getFontColorInHEX() + "';");
		buffer.append("asciiIndicator" + idPostFix + ".fontName = '" + gd.getFontName() + "';");
		buffer.append("asciiIndicator" + idPostFix + ".fontSize = " + scaledFontSize(resolution.height) + ";");
		String[] tags = getStatusTags();
		if ((tags != null) && (tags.length > 0)) {
			// Only the first status tag is bound as indicatorTag.
			buffer.append("asciiIndicator" + idPostFix + ".indicatorTag = '" + HtmlScriptWriter.formatTag(getStatusTags()[0]) + "';");
		}

		if (hasHyperlink()) {
			// Press time is multiplied by 1000 for the script; for example, 2 becomes 2000.
			buffer.append("asciiIndicator" + idPostFix + ".setHyperlink('" + formatForURL(gd.getForwardPageURL()) + ".html', '" +
						  gd.getAction() + "', " + gd.getBehaviorPressTime().intValue() * 1000 + ");");
		}

		//common to all
		HtmlScriptWriter.appendStateScript(buffer, this, "AsciiIndicator", "asciiIndicator", loadingScreenId);
		//common to all
		HtmlScriptWriter.appendOptionScript(buffer, this, "asciiIndicator", loadingScreenId);

		//add subscription to updater
		//Callback function is registered for each of the tags thru callbackFunc
		buffer.append("Updater.subscribe(asciiIndicator" + idPostFix + ".callbackFunc, [...tagValueMap" + idPostFix + ".keys()]);");
		buffer.append("</script>");

	}

	/**
	 * @param buffer - main Html data buffer
	 */
	@Override
	protected void writeHtml(StringBuffer buffer, int loadingScreenId, int layerIndex) {
		// The id must equal "asciiIndicatorDiv" plus the same loadingScreenId used by writeScript.
		buffer.append("<div id=\"asciiIndicatorDiv" + loadingScreenId + "\" class=\"indicatorContainer\" style=\'z-index: " + layerIndex + ";\'>");
		buffer.append("<div id=\"asciiIndInner" + loadingScreenId + "\" class=\"textBackground\">");
		buffer.append("<div></div>");
		buffer.append("</div>");
		buffer.append("</div>");
	}
}
