/*
 * Header and footer of a printed side-by-side comparison page. The header shows the report title
 * and the page title on the first line, the details below them, then the titles of the left and
 * right sides over the two halves of the page, closed by a rule; an optional logo image sits at
 * the right. The footer shows its text at the left and the page number at the right, below a rule.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class PageHeader {

	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 10);
	private static final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 8);
	private static final int GAP = 4;

	private final String headerTitle;
	private final Image logo;
	private final String leftTitle;
	private final String rightTitle;
	private final String details;
	private final String title;

	/** logo is the resource path of the image, or null for none. */
	public PageHeader(String headerTitle, String logo, String leftTitle, String rightTitle, String details, String title) {
		this.headerTitle = text(headerTitle);
		this.logo = logo == null ? null : ResourceLoader.loadImageResource(logo);
		this.leftTitle = text(leftTitle);
		this.rightTitle = text(rightTitle);
		this.details = text(details);
		this.title = text(title);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	public int getHeaderHeight(Graphics g, double width) {
		int titleLine = g.getFontMetrics(TITLE_FONT).getHeight();
		int textLine = g.getFontMetrics(TEXT_FONT).getHeight();
		int height = titleLine + (details.isEmpty() ? 0 : textLine) + titleLine + GAP * 2;
		return Math.max(height, logo == null ? 0 : logo.getHeight(null) + GAP);
	}

	public int getFooterHeight(Graphics g) {
		return g.getFontMetrics(TEXT_FONT).getHeight() + GAP * 2;
	}

	/** Paints header and footer into the imageable area of a page; page counts from 1. */
	public void paint(Graphics g, Rectangle area, int page, String footer) {
		Font oldFont = g.getFont();
		int x = area.x;
		int right = area.x + area.width;
		int y = area.y;

		if (logo != null) {
			g.drawImage(logo, right - logo.getWidth(null), y, null);
			right -= logo.getWidth(null) + GAP;
		}
		FontMetrics titleMetrics = g.getFontMetrics(TITLE_FONT);
		FontMetrics textMetrics = g.getFontMetrics(TEXT_FONT);
		g.setFont(TITLE_FONT);
		y += titleMetrics.getAscent();
		g.drawString(headerTitle, x, y);
		g.drawString(title, right - titleMetrics.stringWidth(title), y);
		y += titleMetrics.getDescent();
		g.setFont(TEXT_FONT);
		if (!details.isEmpty()) {
			y += textMetrics.getAscent();
			g.drawString(details, x, y);
			y += textMetrics.getDescent();
		}
		g.setFont(TITLE_FONT);
		y += GAP + titleMetrics.getAscent();
		g.drawString(leftTitle, x, y);
		g.drawString(rightTitle, area.x + area.width / 2, y);
		y += titleMetrics.getDescent() + GAP / 2;
		g.drawLine(area.x, y, area.x + area.width, y);

		g.setFont(TEXT_FONT);
		int bottom = area.y + area.height;
		int footerTop = bottom - getFooterHeight(g) + GAP;
		g.drawLine(area.x, footerTop, area.x + area.width, footerTop);
		int baseline = bottom - textMetrics.getDescent();
		g.drawString(text(footer), x, baseline);
		String pageText = "Page " + page;
		g.drawString(pageText, area.x + area.width - textMetrics.stringWidth(pageText), baseline);
		g.setFont(oldFont);
	}
}
