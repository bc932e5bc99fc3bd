/*
 * One entry of the page editor's zoom combo: the label it shows and the scale it stands for.
 * ZOOM_OPTIONS holds one option per ZoomLevel, in the same order, so an option's index is the zoom
 * index of HTMLEditorContent.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.util.Arrays;

public class ZoomOption {

    public static final ZoomOption[] ZOOM_OPTIONS = Arrays.stream(ZoomLevel.values())
            .map(level -> new ZoomOption(level.getLabel(), level.getScale())).toArray(ZoomOption[]::new);

    private final String label;
    private final double scale;

    public ZoomOption(String label, double scale) {
        this.label = label;
        this.scale = scale;
    }

    public String getLabel() {
        return label;
    }

    public Double getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return label;
    }
}
