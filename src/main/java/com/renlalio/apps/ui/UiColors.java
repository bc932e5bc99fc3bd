/*
 * The colors the application draws with, in one place, and the few ways it derives one color from
 * another: shade darkens (grid stripes, gradients), blend keeps a fraction of a color over black
 * (window frames), and getShadowColor gives the pale copy of a line that is drawn as its shadow.
 */
package com.renlalio.apps.ui;

import java.awt.Color;

public final class UiColors {
    public static final Color BACKGROUND = Color.white;
    public static final Color GRID_COLOR = new Color(0xc0c0c0);
    public static final Color SELECTION_BACKGROUND = new Color(0xb8cfe5);
    public static final Color INACTIVE_BACKGROUND = new Color(0xeeeeee);
    public static final Color DISABLED_BACKGROUND = new Color(0xe8e8e8);
    public static final Color DISABLED_CELL_BACKGROUND = new Color(0xf0f0f0);
    public static final Color disabledBackground = DISABLED_BACKGROUND;
    public static final Color readOnlyBackground = INACTIVE_BACKGROUND;
    /**
     * Tag names in the ladder and in expression editors.
     */
    public static final Color TAG_COLOR = new Color(0x0000a0);
    /**
     * Project comparison: items only on one side, and items that differ.
     */
    public static final Color REDUNDANT_COLOR = new Color(0x00a000);
    public static final Color DIFFERENT_COLOR = new Color(0xff0000);
    /**
     * Trace colors of the histogram channels, in channel order.
     */
    public static final Color CHANNEL_COLOR_1 = new Color(0x1f77b4);
    public static final Color CHANNEL_COLOR_2 = new Color(0xd62728);
    public static final Color CHANNEL_COLOR_3 = new Color(0x2ca02c);
    public static final Color CHANNEL_COLOR_4 = new Color(0xff7f0e);
    public static final Color CHANNEL_COLOR_5 = new Color(0x9467bd);
    public static final Color CHANNEL_COLOR_6 = new Color(0x8c564b);

    /**
     * Share of each channel removed by shade(Color): the alternate row shading of grids.
     */
    private static final double STRIPE_SHADE = 0.06;

    private UiColors() {
    }

    /**
     * @return the color darkened by the given share: 0 keeps it, 0.5 halves each channel
     */
    public static Color shade(Color color, double amount) {
        return blend(color, 1.0 - amount);
    }

    /**
     * @return the color slightly darkened, for alternate rows
     */
    public static Color shade(Color color) {
        return shade(color, STRIPE_SHADE);
    }

    /**
     * @return the given fraction of each channel, alpha kept: 0.85 of white is (216, 216, 216)
     */
    public static Color blend(Color color, double fraction) {
        double f = Math.max(0.0, Math.min(1.0, fraction));
        return new Color((int) (color.getRed() * f), (int) (color.getGreen() * f), (int) (color.getBlue() * f), color.getAlpha());
    }

    /**
     * @return the color two thirds of the way to white
     */
    public static Color getShadowColor(Color color) {
        return new Color(color.getRed() + (255 - color.getRed()) * 2 / 3,
                color.getGreen() + (255 - color.getGreen()) * 2 / 3,
                color.getBlue() + (255 - color.getBlue()) * 2 / 3);
    }
}
