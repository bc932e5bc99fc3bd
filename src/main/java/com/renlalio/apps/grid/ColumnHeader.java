/*
 * Draws the strip above a GridComponent: a number for each column pair, centered over that pair,
 * and, when selection is enabled, the model's title (row data −1) word-wrapped below in the
 * selected style. Its preferred size follows the grid's preferred width and the scaled font
 * heights. It paints nothing while the grid has no layout or is dirty. For mutable models it also
 * takes mouse input: a double click opens task properties, a press focuses the grid, and the popup
 * offers inserting or deleting a column for all rungs.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ColumnHeader extends JComponent implements MouseListener {
    private GridComponent grid;
    public ColumnHeader(GridComponent grid) {
        this.grid = grid;
        // The listener is registered only for mutable models, so read-only grids ignore clicks.
        if (grid.getModel().isMutable()) {
            addMouseListener(this);
        }
    }

    public String getColumnTitle() {
        return (String)grid.getModel().getRowData(-1);
    }

    public void update() {
        Graphics g = getGraphics();
        if (g == null) {
            return;
        }
        Dimension newPref = computePreferredSize(g);
        g.dispose();
        setMinimumSize(newPref);
        setPreferredSize(newPref);
        setSize(newPref);
        repaint();
    }

    /**
     * Height is one line of the font at the grid's scale plus a 4 × scale pad. The title adds its
     * wrapped line count times the scaled selected-font height, plus another pad, only when
     * selection is on, the model has more than one column and the title is non-empty. This mirrors
     * the layout in paintComponent.
     */
    public Dimension computePreferredSize(Graphics g) {
        Dimension ret = new Dimension();
        ret.width = grid.getPreferredSize().width;
        Font f = g.getFont();
        GridRenderer opts = grid.getOptions();
        double scale = opts.getScale();
        int ext = (int) (4.0 * scale);
        ret.height = g.getFontMetrics(f.deriveFont(f.getSize2D() * ((float) grid.getScale()))).getHeight() + ext;
        if (opts.isSelectionEnabled() &&
                grid.getModel().getColumnCount() > 1) {
            String title = getColumnTitle();
            if (title != null && !title.isEmpty()) {
                f = opts.getSelectedStyle().font;
                FontMetrics fm = g.getFontMetrics(f.deriveFont(
                        (float) (f.getSize2D() * scale)));
                Vector<String> v = AdcSwingUtil.wrapText(title, ret.width, fm);
                ret.height += v.size() * fm.getHeight() + ext;
            }
        }
        return ret;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (grid.getTotalWidth() <= 0 || grid.getTotalHeight() == 0 ||
                grid.isDirty()) {
            // nothing to paint until the grid has been laid out
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        double scale = grid.getScale();
        Font f = g2.getFont();
        g2.setFont(f.deriveFont(f.getSize2D() * (float) scale));
        FontMetrics fm = g2.getFontMetrics();
        // Labels start after column 0's width. (col + 1) / 2 numbers the pairs (1,2), (3,4) as 1,
        // 2, and each label is centered in its pair's width. Example: column 0 width 40, pair
        // width 60, label width 8 → x = 40 + 26 = 66.
        int col = 1;
        int cols = grid.getModel().getColumnCount();
        int width = grid.getRowOffset(0);
        int oldwidth = grid.getRowOffset(col) + grid.getRowOffset(col + 1);
        // draw column headers or title
        while (col < cols) {
            String label = String.valueOf((col + 1) / 2);
            g2.drawString(label, width +
                            (oldwidth - fm.stringWidth(label)) / 2,
                    fm.getLeading() + fm.getAscent());
            col += 2;
            width += oldwidth;
            oldwidth = grid.getRowOffset(col) + grid.getRowOffset(
                    col + 1);
        }
        GridRenderer opts = grid.getOptions();
        if (opts.isSelectionEnabled()) {
            String title = getColumnTitle();
            if (title != null && !title.isEmpty()) {
                GridRenderer.CellStyle style = opts.getSelectedStyle();
                g2.setColor(style.color);
                f = style.font;
                f = f.deriveFont((float) (f.getSize2D() * scale));
                Font oldfont = g2.getFont();
                g2.setFont(f);
                FontMetrics titleFm = g2.getFontMetrics();
                // The title starts below the label line plus the same 4 × scale pad that
                // computePreferredSize reserves. It wraps to the grid's preferred width, so the
                // line count matches the reserved height. Tabs are drawn as spaces, and the label
                // font is restored afterwards.
                int y = fm.getHeight() + titleFm.getAscent() +
                        (int) (4.0 * scale);
                width = grid.getPreferredSize().width;
                Vector<String> v = AdcSwingUtil.wrapText(title, width, titleFm);
                int hgt = titleFm.getHeight();
                for (int i = 0; i < v.size(); ++i, y += hgt) {
                    String line = v.elementAt(i);
                    if (!line.isEmpty()) {
                        var alignment = style.alignment;
                        int offset = AdcSwingUtil.alignOffset(line, titleFm,
                                width, alignment);
                        g2.drawString(line.replaceAll("\t", " "),
                                offset, y);
                    }
                }
                g2.setFont(oldfont);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && grid.getOptions().isSelectionEnabled()) {
            ProgramSource inst = grid.getModel().getProgramSource();
            if (inst instanceof AdcTask) {
                TaskPropertiesAction action = TaskPropertiesAction.getInstance();
                action.setTask((AdcTask) inst);
                action.performAction((ActionEvent) null);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        if (evt.getClickCount() == 1) {
            grid.requestFocusInWindow();
        }
        if (evt.isPopupTrigger()) {
            mouseReleased(evt);
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            JPopupMenu menu = new JPopupMenu();
            ProgramSource inst = grid.getModel().getProgramSource();
            if (inst instanceof AdcTask) {
                TaskPropertiesAction action = TaskPropertiesAction.getInstance();
                action.setTask((AdcTask) inst);
                menu.add(action);
            }
            // Makes the grid column relative to the first column after column 0, so a popup over
            // column 0 gives −1.
            int index = grid.columnIndexAt(evt.getX()) - 1;
            JMenuItem item = new JMenuItem(com.renlalio.apps.pac.editor.ladder.
                    InsertRungAction.getForIndex(index, true));
            item.setText("Insert Column for All Rungs");
            menu.add(item);
            item = new JMenuItem(com.renlalio.apps.pac.editor.ladder.DeleteColumnAction.
                    getForColumn(index, true));
            item.setText("Delete Column for All Rungs");
            menu.add(item);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
