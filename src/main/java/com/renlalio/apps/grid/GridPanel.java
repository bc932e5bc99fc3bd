/*
 * The row header beside a GridComponent: for each row it draws the rung number of main rungs and
 * then the overlays added to it, such as the breakpoint and status markers, each in the same
 * vertical band as the grid row. The overlays share this panel's PaintContext, which is pointed at
 * one row at a time: y is the row top, height covers gap, leading and row, and textOffset is the
 * rung wire's baseline. Its preferred height follows the grid; update refreshes it.
 */
package com.renlalio.apps.grid;

import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class GridPanel extends JComponent {
    private final GridComponent host;
    private final PaintContext context;
    private final List<CellOverlay> overlays = new ArrayList<>();

    public GridPanel(GridComponent host) {
        this.host = host;
        this.context = new PaintContext(host.getModel(), host.getOptions());
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Overlays that show a tool tip decide from the row under the mouse.
                setToolTipText(null);
                if (host.hasCells() && pointContextAt(host.rowIndexAtY(e.getY()))) {
                    for (CellOverlay overlay : overlays) {
                        overlay.onHover(GridPanel.this, e.getPoint());
                    }
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (host.hasCells() && pointContextAt(host.rowIndexAtY(e.getY()))) {
                    for (CellOverlay overlay : overlays) {
                        overlay.onClick(GridPanel.this, e.getPoint());
                    }
                }
            }
        });
    }

    public GridComponent getHost() {
        return host;
    }

    public PaintContext getContext() {
        return context;
    }

    /**
     * Adds an overlay painted after the rung label of every row, right to left in the order added.
     */
    public void addOverlay(CellOverlay overlay) {
        overlays.add(overlay);
    }

    public void update() {
        Graphics g = getGraphics();
        if (g == null) {
            return;
        }
        Dimension pref = new Dimension(computeWidth(g), host.getTotalHeight() + (int) host.getCellUnit());
        g.dispose();
        setMinimumSize(pref);
        setPreferredSize(pref);
        setSize(pref);
        revalidate();
        repaint();
    }

    private int computeWidth(Graphics g) {
        double scale = host.getScale();
        FontMetrics fm = g.getFontMetrics(scaledFont(g.getFont()));
        int width = fm.stringWidth("0000") + (int) (8 * scale);
        context.setGraphics((Graphics2D) g);
        for (CellOverlay overlay : overlays) {
            width += (int) Math.ceil(overlay.getScaleFactor());
        }
        return width;
    }

    private Font scaledFont(Font f) {
        return f.deriveFont((float) (f.getSize2D() * host.getScale()));
    }

    /**
     * Points the shared context at a row; false when the grid has no such row.
     */
    private boolean pointContextAt(int row) {
        if (row < 0 || row >= host.getNumRows()) {
            return false;
        }
        int top = host.getRowYOffset(row);
        int leading = host.getRowLeading(row);
        int gap = host.getRowGap(row);
        context.setCellBounds(row, -1, 0, top, getWidth(), host.getRowTotalSize(row), leading + gap + host.getRowAscent(row), gap);
        return true;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!host.hasCells() || host.isDirty() || host.getModel().getProgram() == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        g2.setFont(scaledFont(g2.getFont()));
        g2.setColor(getForeground());
        context.setGraphics(g2);
        for (CellOverlay overlay : overlays) {
            overlay.onAttached();
        }
        Rectangle clip = g2.getClipBounds();
        int first = clip == null ? 0 : host.rowIndexAtY(clip.y);
        int last = clip == null ? host.getNumRows() - 1 : host.rowIndexAtY(clip.y + clip.height);
        for (int row = first; row <= last; ++row) {
            if (pointContextAt(row)) {
                drawRungLabel();
                for (CellOverlay overlay : overlays) {
                    overlay.setHovered(false);
                }
            }
        }
    }

    /**
     * Draws the one-based rung number of a main rung, centred on the rung wire at the left of the
     * row. Sub-rungs get no label.
     */
    protected void drawRungLabel() {
        Object data = host.getModel().getRowData(context.row);
        if (!(data instanceof AdcRllRung) || !((AdcRllRung) data).isMainRung()) {
            return;
        }
        Graphics2D g = context.graphics;
        FontMetrics fm = g.getFontMetrics();
        String label = String.valueOf(((AdcRllRung) data).getRungNumber() + 1);
        int x = context.x + (int) (4 * host.getScale());
        int y = context.y + context.textOffset + (fm.getAscent() - fm.getDescent()) / 2;
        g.drawString(label, x, y);
    }
}
