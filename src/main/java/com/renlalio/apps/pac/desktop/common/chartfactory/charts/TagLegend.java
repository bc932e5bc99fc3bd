/*
 * How one graphed tag is drawn in the data view chart: its line color, thickness and dash pattern,
 * the shape and size of its points, whether the area under the line is filled, and the vertical
 * offset that keeps boolean lines apart. It converts to and from the stored DataViewLegend.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.common.model.monitor.DataViewLegend;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class TagLegend {

    /** The dash patterns of a line. */
    public enum StrokePattern {
        SOLID(null), DASHED(new float[] { 8f, 4f }), DOTTED(new float[] { 2f, 3f }), DASH_DOT(new float[] { 8f, 3f, 2f, 3f });

        private final float[] dashes;

        StrokePattern(float[] dashes) {
            this.dashes = dashes;
        }

        /** The pattern of the name, SOLID for an unknown name. */
        public static StrokePattern of(String name) {
            for (StrokePattern p : values())
                if (p.name().equalsIgnoreCase(name))
                    return p;
            return SOLID;
        }
    }

    private AdcAbstractTag tag;
    private Color color;
    private int offset;
    private Integer strokeThickness = 1;
    private Integer pointSize = 3;
    private StrokePattern strokePattern = StrokePattern.SOLID;
    private String pointShapeName = "CIRCLE";
    private boolean fillLine;

    public TagLegend(AdcAbstractTag tag, Color color, int offset) {
        this.tag = tag;
        this.color = color;
        this.offset = offset;
    }

    public TagLegend(DataViewLegend item) {
        this(item.getTag(), new Color(item.getRGB()), item.getOffset());
        if (item.getLineThickness() != null)
            strokeThickness = item.getLineThickness();
        if (item.getPointSize() != null)
            pointSize = item.getPointSize();
        strokePattern = StrokePattern.of(item.getLineStrokeName());
        if (item.getLineShapeName() != null)
            pointShapeName = item.getLineShapeName();
        fillLine = Boolean.TRUE.equals(item.getFillLine());
    }

    public AdcAbstractTag getTag() { return tag; }
    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    public Integer getStrokeThickness() { return strokeThickness; }
    public void setStrokeThickness(Integer thickness) { this.strokeThickness = thickness; }
    public Integer getPointSize() { return pointSize; }
    public void setPointSize(Integer size) { this.pointSize = size; }
    public StrokePattern getStrokePattern() { return strokePattern; }
    public String getStrokePatternName() { return strokePattern.name(); }
    public void setStrokePattern(String name) { this.strokePattern = StrokePattern.of(name); }
    public String getPointShapeName() { return pointShapeName; }
    public void setPointShapeName(String name) { this.pointShapeName = name; }
    public boolean isFillLine() { return fillLine; }
    public void setFillLine(boolean fill) { this.fillLine = fill; }

    /** The line as the chart draws it. */
    public Stroke getStroke() {
        float width = strokeThickness == null ? 1f : strokeThickness;
        return strokePattern.dashes == null ? new BasicStroke(width)
            : new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, strokePattern.dashes, 0f);
    }

    @Override
    public String toString() {
        return tag == null ? "" : tag.getTagName();
    }
}
