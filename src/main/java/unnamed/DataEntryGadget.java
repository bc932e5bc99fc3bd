/*
 * Implements a text entry gadget that writes a string to its first write tag. On the canvas it
 * shows the bracketed tag name in a bordered, shadowed box; the exported page pairs a DataEntry
 * element with a Qwerty on-screen keyboard. measureFontSize and paintGadget both use getText, so
 * auto-sizing fits exactly the text that is drawn. writeHtml emits the keyboard and entry divs.
 * writeScript creates matching DataEntry and Qwerty objects keyed by the same loadingScreenId
 * suffix and links them through opensWith and keyTag. It then subscribes both objects to the tag
 * map, the read status tag and the notify and handshake tags.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlScriptWriter;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class DataEntryGadget extends GadgetComponent {

	/**
	 * Single STRING_OUT data type map that backs isEnabledAt and getTagNames.
	 */
	private DataTypeMap model;

	/**
	 * Constructor for the DataEntryGadget instances
	 *
	 * @param dropLocation:   The dropped location on HMI Main Screen
	 * @param importedGadget: Gadget type information
	 */
	protected DataEntryGadget(Point dropLocation, GadgetRegistry.GadgetType importedGadget) {
		// Call the protected constructor of the super class
		super(dropLocation, importedGadget);

		//Setup the available options and configure other initial settings
		supportedOptions.add(TagSharingOption.WRITE_TAGS_STRING);
		supportedOptions.add(TagSharingOption.VISIBLE);
		supportedOptions.add(TagSharingOption.TOUCHABLE);
		supportedOptions.add(TagSharingOption.FONT_SIZE_HANDLING);
		supportedOptions.add(TagSharingOption.FONT_NAME);
		supportedOptions.add(TagSharingOption.FONT_COLOR);
		supportedOptions.add(TagSharingOption.HORIZ_FONT_ALIGNMENT);
		supportedOptions.add(TagSharingOption.VERT_FONT_ALIGNMENT);
		supportedOptions.add(TagSharingOption.WORD_WRAP);
		supportedOptions.add(TagSharingOption.BACKGROUND_COLOR);
		supportedOptions.add(TagSharingOption.WIDTH);
		supportedOptions.add(TagSharingOption.HEIGHT);
		supportedOptions.add(TagSharingOption.X_COORDINATE);
		supportedOptions.add(TagSharingOption.Y_COORDINATE);
		supportedOptions.add(TagSharingOption.BORDER_STYLE);
		supportedOptions.add(TagSharingOption.BORDER_COLOR);
		supportedOptions.add(TagSharingOption.BORDER_THICKNESS);
		supportedOptions.add(TagSharingOption.INCLUDE_SHADOW);
		supportedOptions.add(TagSharingOption.HANDSHAKE_AND_NOTIFY_OPTION);
		supportedOptions.add(TagSharingOption.AUDIBILITY);

		// Set default and minimum width/height for the newly dropped data entries-ascii tag gadget.
		applyDefaultSize(GadgetDefaults.ASCII_ENTRY.defaultSize);
		setMinimumSize(GadgetDefaults.ASCII_ENTRY.minimumSize);
		imageBased = false;

		// Defaults give a black text on white box with a shadow, a border and word wrap on.
		model = new DataTypeMap(DataType.STRING_OUT, false);
		getGadgetData().setColorFont(Color.BLACK);
		getGadgetData().setColorBackground(Color.WHITE);
		getGadgetData().setIncludeShadow(true);
		getGadgetData().setBorderStyle(DEFAULT_BORDER_STYLE);
		getGadgetData().setColorBorder(Color.BLACK);
		getGadgetData().setWordWrap(true);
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
	 * Answer flag if the input/output is enabled
	 *
	 * @param index of the model
	 * @return the flag; true means it is enabled for the input/output
	 */
	@Override
	public boolean isEnabledAt(int index) {
		return getModel().containsType(index);
	}

	@Override
	public String[] getTagNames() {
		return collectTagNames(getModel());
	}

	@Override
	public double measureFontSize(double scaleFactor) {
		GadgetData gd = getGadgetData();
		// Font.PLAIN is 0, so the OR only adds bold and italic bits.
		int fstyle = Font.PLAIN
					 | (gd.getBold() ? Font.BOLD : 0)
					 | (gd.getItalic() ? Font.ITALIC : 0);
		if (!gd.getWordWrap()) {
			// The wrapped case passes the same 12 that paintGadget passes to wrapText, so
			// measuring and drawing break lines the same way.
			return fitFontSize(getText(), gd.getFontName(), fstyle, scaleFactor);
		} else {
			return fitWrappedFontSize(getText(), gd.getFontName(), fstyle, scaleFactor, 12);
		}
	}

	private String getText() {
		String[] tags = getWriteTags();
		// Placeholder "[Choose Tag]" is used when no write tag is set; otherwise the first tag is
		// shown in brackets.
		return (tags != null) && (tags.length > 0) ? "[" + tags[0] + "]" : "[Choose Tag]";
	}

	@Override
	public void paintGadget(Graphics2D g2d, Rectangle gadgetSize, double scaleFactor, boolean isDuplicate) {
		GadgetData gd = getGadgetData();
		// While a rotation drag is in progress the live rotationAngle is used; otherwise the
		// stored gadget rotation is used.
		double angle = Math.toRadians(rotating ? (double) rotationAngle : gd.getGadgetRotation().intValue());
		double reqFontSize = gd.isAutoFontSize() ? measureFontSize(scaleFactor) : gd.getFontSize() * scaleFactor;
		int fontStyle = (gd.getBold() ? Font.BOLD : 0) | (gd.getItalic() ? Font.ITALIC : 0);
		g2d.setFont(new Font(gd.getFontName(), fontStyle, (int) reqFontSize));
		FontMetrics strMetrics = g2d.getFontMetrics();
		// Without word wrap the whole text is drawn as one line, even if it is wider than the box.
		String[] strings = gd.getWordWrap() ? wrapText(getText(), strMetrics, gadgetSize.width, 12) : new String[]{getText()};
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if (!isDuplicate) {
			// Rotation is about the box centre and is undone at the end of the method, so later
			// painting on the same Graphics2D is not rotated. Duplicates skip both steps.
			g2d.rotate(angle, gadgetSize.x + gadgetSize.width / 2, gadgetSize.y + gadgetSize.height / 2);
		}
		//Draw shadow
		paintShadow(g2d, gadgetSize, scaleFactor);

		paintBackground(g2d, gadgetSize);
		paintBorder(g2d, gadgetSize);

		if (gd.getColorFont() != null) {
			g2d.setColor(gd.getColorFont());
			// Left alignment keeps xOffset at 6, and the draw call adds another 6, so the text
			// starts 12 px in.
			int xOffset = 6;
			int yOffset = 0, hoffset = 0;
			int sh = strMetrics.getHeight();
			// Top keeps yOffset at 0. Example: height 100, line height 20 and 2 lines give a
			// Middle offset of 50-20 = 30 and a Bottom offset of 100-40 = 60.
			if (gd.getVertFontAlignment().equals("Middle")) {
				yOffset = gadgetSize.height / 2 - (sh * strings.length) / 2;
			} else if (gd.getVertFontAlignment().equals("Bottom")) {
				yOffset = gadgetSize.height - (sh * strings.length);
			}
			for (int i = 0; i < strings.length; i++) {
				String line = strings[i];
				if (gd.getHorizFontAlignment().equals("Center")) {
					int stringlen = strMetrics.stringWidth(line);
					// Example: width 112 and a 40 px line give (100)/2-20 = 30, plus 6 = 36, so
					// the line spans 36..76 and is centred on 56.
					xOffset = (gadgetSize.width - 12) / 2 - stringlen / 2;
				} else if (gd.getHorizFontAlignment().equals("Right")) {
					int stringlen = strMetrics.stringWidth(line);
					// With the added 6, a right-aligned line ends 6 px from the right edge.
					xOffset = gadgetSize.width - 12 - stringlen;
				}
				// Baseline of line i is the bottom of its row, sh*(i+1), lifted by the descent so
				// that descenders stay inside the row.
				g2d.drawString(line, gadgetSize.x + xOffset + 6,
							   gadgetSize.y + yOffset + sh * (i + 1) - strMetrics.getDescent());
			}
		}
		if (!isDuplicate) {
			g2d.rotate(-angle, gadgetSize.x + gadgetSize.width / 2, gadgetSize.y + gadgetSize.height / 2);
		}
	}

	/**
	 * @param buffer          - main HTML data buffer
	 */
	@Override
	protected void writeScript(StringBuffer buffer, Rectangle2D.Double baseLine, int loadingScreenId, Dimension resolution) {
		GadgetData gd = getGadgetData();
		String idPostFix = String.valueOf(loadingScreenId);

		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {DataEntry} from'../" + getScriptPath() + "';");
		buffer.append("let dataEntry" + idPostFix + " = new DataEntry('dataEntryDiv" + idPostFix + "', " +
					  baseLine.x + ", " + baseLine.y + ", " + baseLine.width + ", " + baseLine.height + " );");
		buffer.append("let tagValueMap" + idPostFix + " = new Map ([");
		// Stays empty when there is no write tag, and the keyboard's keyTag is then written as ''.
		String entryTag = "";
		//common to all
		HtmlScriptWriter.appendWriteTagEntries(buffer, this, false, 1);
		buffer.append("]);");

		// tagsToUpdate holds the keys of the write tag map built just above.
		buffer.append("dataEntry" + idPostFix + ".tagsToUpdate = [...tagValueMap" + idPostFix + ".keys()];");
		String[] tags = getWriteTags();
		if ((tags != null) && (tags.length > 0)) {
			entryTag = HtmlScriptWriter.formatTag(tags[0]);
			buffer.append("dataEntry" + idPostFix + ".entryField ='" + entryTag + "';");
		}
		if (gd.hasSelectedStatusReadTag()) {
			// The read status tag is subscribed separately from the tag map, and only its first
			// entry is used.
			buffer.append("dataEntry" + idPostFix + ".readTag ='" + HtmlScriptWriter.formatTag(gd.getSelectedStatusReadTagList()[0]) + "';");
			buffer.append("Updater.subscribe(dataEntry" + idPostFix + ".callbackFunc, " +
						  "['" + HtmlScriptWriter.formatTag(gd.getSelectedStatusReadTagList()[0]) + "']);\t");
		}
		buffer.append("dataEntry" + idPostFix + ".numeric = false;");
		buffer.append("dataEntry" + idPostFix + ".passwordMode = " + gd.getPasswordModeOption() + ";");
		// opensWith names the keyboard div that writeHtml emits with the same suffix.
		buffer.append("dataEntry" + idPostFix + ".opensWith = " + "\'keyboardDiv" + idPostFix + "\'" + ";\n");
		buffer.append("dataEntry" + idPostFix + ".maxTextLength = " + gd.getMaximumStringLength() + ";");
		buffer.append("dataEntry" + idPostFix + ".submitBtnColor = '" + gd.getButtonColorInHEX() + "';");
		buffer.append("dataEntry" + idPostFix + ".submitBtnTextColor = '" + gd.getButtonTextColorInHEX() + "';");
		buffer.append("dataEntry" + idPostFix + ".wordWrap=" + gd.getWordWrap() + ";");
		buffer.append("dataEntry" + idPostFix + ".horizontalAlign='" + gd.getHorizFontAlignment() + "';");
		buffer.append("dataEntry" + idPostFix + ".verticalAlign='" + gd.getVertFontAlignment() + "';");
		buffer.append("dataEntry" + idPostFix + ".beep = " + gd.getAudibiltyOption() + ";");
		buffer.append("dataEntry" + idPostFix + ".bgColor = '" + gd.getBackgroundColorInHEX() + "';\n");
		buffer.append("dataEntry" + idPostFix + ".textColor = '" + gd.getFontColorInHEX() + "';\n");
		buffer.append("dataEntry" + idPostFix + ".fontName = '" + gd.getFontName() + "';\n");
		buffer.append("dataEntry" + idPostFix + ".fontSize = " + scaledFontSize(resolution.height) + ";\n");
		// Shadow offsets shrink as resolution grows; for example, a width of 1920 gives 300/1920 =
		// 0.15625.
		buffer.append("dataEntry" + idPostFix + ".setShadow(" + gd.getIncludeShadow() + ", " +
					  300d / resolution.width + ", " + 300d / resolution.height + ");");
		// Border properties are written only when a border style other than none is chosen and a
		// border colour exists.
		if (!gd.getBorderStyle().equals(GadgetComponent.BORDER_STYLE_NONE) && gd.getColorBorder() != null) {
			buffer.append("dataEntry" + idPostFix + ".borderStyle = '" + gd.getBorderStyle() + "';");
			buffer.append("dataEntry" + idPostFix + ".borderColor = '" + gd.getBorderColorInHEX() + "';");
			buffer.append("dataEntry" + idPostFix + ".borderThickness = " + gd.getBorderThickness() + ";");
		}

		if (hasHyperlink()) {
			buffer.append("dataEntry" + idPostFix + ".setHyperlink('" + formatForURL(gd.getForwardPageURL()) + ".html', '" +
						  gd.getAction() + "', " + gd.getBehaviorPressTime().intValue() * 1000 + ");");
		}

		//common to all
		HtmlScriptWriter.appendActionScript(buffer, this, "DataEntry", "dataEntry", loadingScreenId);
		//common to all
		HtmlScriptWriter.appendStateScript(buffer, this, "DataEntry", "dataEntry", loadingScreenId);
		// render is called after the appearance, action and state properties above are assigned.
		buffer.append("dataEntry" + idPostFix + ".render();");
		//common to all
		HtmlScriptWriter.appendOptionScript(buffer, this, "dataEntry", loadingScreenId);
		//add subscription to updater
		//Callback function is registered for each of the tags thru callbackFunc
		buffer.append("Updater.subscribe(dataEntry" + idPostFix + ".callbackFunc, [...tagValueMap" + idPostFix + ".keys()]);");

		// tagCodePath must contain "tagcode"; otherwise indexOf returns -1 and substring throws.
		// Example: "out\tagcode\common\keyboard\standard\qwerty.js" becomes
		// "../tagcode/common/keyboard/standard/qwerty.js".
		String qwertyPath = tagCodePath + "common/keyboard/standard/qwerty.js";
		// ES module imports are hoisted, so this import takes effect even though it follows other
		// statements in the same module.
		buffer.append("import {Qwerty} from '" +
					  "../" + qwertyPath.substring(qwertyPath.indexOf("tagcode"), qwertyPath.length()).replace("\\", "/")
					  + "';\n");

		buffer.append("let keyboard" + idPostFix + " = new  Qwerty(\'keyboardDiv" + idPostFix + "\', 0, 0, 100, 100);\n");
		// Binds the keyboard to the same tag as the entry field, or to '' when there is none.
		buffer.append("keyboard" + idPostFix + ".keyTag =" + "\'" + entryTag + "\'" + ";");

		// Maximum text length defaults to 15 unless the first write tag defines its string length
		int strLenValue = 15;
		// Uses the first write tag's own string length when that operand's tag is an AdcTag.
		if (!gd.getWriteTagList().isEmpty() && (gd.getWriteTagList().get(0).getTag() instanceof AdcTag)) {
			strLenValue = ((AdcTag) gd.getWriteTagList().get(0).getTag()).getStrLength();
		}

		if (gd.hasSelectedStatusReadTag()) {
			buffer.append("keyboard" + idPostFix + ".readTag ='" + HtmlScriptWriter.formatTag(gd.getSelectedStatusReadTagList()[0]) + "';");
			buffer.append("Updater.subscribe(keyboard" + idPostFix + ".callbackFunc, " +
						  "['" + HtmlScriptWriter.formatTag(gd.getSelectedStatusReadTagList()[0]) + "']);\t");
		}

		// The keyboard limit comes from the tag's string length, while the entry's maxTextLength
		// above comes from gadget data.
		buffer.append("keyboard" + idPostFix + ".maxTextLength = " + strLenValue + ";");
		buffer.append("keyboard" + idPostFix + ".passwordMode = " + gd.getPasswordModeOption() + ";");
		buffer.append("Updater.subscribe(keyboard" + idPostFix + ".callbackFunc, [...tagValueMap" + idPostFix + ".keys()]);\n");

		String[] notifyTag = getNotifyTags();
		if ((notifyTag != null) && (notifyTag.length > 0)) {
			buffer.append("Updater.subscribe(keyboard" + idPostFix + ".callbackFunc, " +
						  "['" + HtmlScriptWriter.formatTag(notifyTag[0]) + "']);\n");
			// Only the first notify tag is subscribed and assigned to the keyboard.
			buffer.append("keyboard" + idPostFix + ".notifyTag =" + "\'" + HtmlScriptWriter.formatTag(notifyTag[0]) + "\'" + ";\n");
		}

		String[] handshakeTag = getHandshakeTags();
		if ((handshakeTag != null) && (handshakeTag.length > 0)) {
			buffer.append("Updater.subscribe(keyboard" + idPostFix + ".callbackFunc, " +
						  "['" + HtmlScriptWriter.formatTag(handshakeTag[0]) + "']);\n");
			// Only the first handshake tag is used, together with the gadget's handshake timeout.
			buffer.append("keyboard" + idPostFix + ".handshakeTag =" + "\'" + HtmlScriptWriter.formatTag(handshakeTag[0]) + "\'" + ";\n");
			buffer.append("keyboard" + idPostFix + ".handshakeTimeout = " + gd.getHandshakeTimeout() + ";\n");
		}
		buffer.append("</script>");
	}

	/**
	 * @param buffer - main Html data buffer
	 */
	@Override
	protected void writeHtml(StringBuffer buffer, int loadingScreenId, int layerIndex) {
		// The keyboard div is emitted first with z-index -5. Its id matches the opensWith and
		// Qwerty ids in writeScript.
		buffer.append("<div id=\"keyboardDiv" + loadingScreenId + "\"" + " style='" + "z-index:-5;" + "'" + "></div>");
		// The entry div sits at the gadget's layer; its id must match the one passed to new
		// DataEntry.
		buffer.append("<div id=\"dataEntryDiv" + loadingScreenId + "\" class=\"entryDiv\" style=\'z-index: " + layerIndex + ";\'>");
		buffer.append("</div>");
	}

}
