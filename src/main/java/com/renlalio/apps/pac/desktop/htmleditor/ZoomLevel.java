/*
 * The zoom steps of the HMI page editor, from the smallest to the largest scale. The editor keeps
 * the index of one step; wheel zooming moves it one step at a time and the zoom combo picks one.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

public enum ZoomLevel {
    PCT_50(0.5),
    PCT_75(0.75),
    PCT_100(1.0),
    PCT_125(1.25),
    PCT_150(1.5),
    PCT_200(2.0);

    private final double scale;

    ZoomLevel(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    /** "50%" for a scale of 0.5. */
    public String getLabel() {
        return Math.round(scale * 100) + "%";
    }
}
