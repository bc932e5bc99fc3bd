/*
 * A CPU module built on BrickCpuModule that reports 12 discrete outputs, turns on analog I/O
 * support, and declares 2 analog inputs and 2 analog outputs, along with port rectangles and
 * colors for its image.
 */
package com.renlalio.common.model.plc.p1;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * CPU Module
 * 12 discrete output points, analog I/O
 */
public class AdcModule_P1_1011DRA extends BrickCpuModule {
    // Constructor
    public AdcModule_P1_1011DRA() {
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public boolean supportsAnalogIO() {
        return true;
    }

    @Override
    public int getNumDoPoints() {
        return 12;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Kept in step with getPortColors: both have seven rows, with empty first and last rows
        // and one entry in rows 1 to 5, so the wide rectangle in row 3 pairs with yellow. A new
        // array is built on every call.
        Rectangle[][] bounds = {
                {},
                {new Rectangle(328, 16, 35, 36)},
                {new Rectangle(397, 108, 24, 31)},
                {new Rectangle(21, 166, 224, 28)},
                {new Rectangle(21, 35, 169, 28)},
                {new Rectangle(190, 35, 55, 28)},
                {}
        };
        return bounds;
    }

    @Override
    public Color[][] getPortColors() {
        Color[][] colors = {
                {},
                {Color.magenta},
                {Color.magenta},
                {Color.yellow},
                {Color.blue},
                {Color.cyan},
                {}
        };
        return colors;
    }

    @Override
    public int getNumAiPoints() {
        return 2;
    }

    @Override
    public int getNumAoPoints() {
        return 2;
    }
}
