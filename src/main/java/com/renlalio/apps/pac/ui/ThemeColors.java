package com.renlalio.apps.pac.ui;

import java.awt.Color;

/**
 * The ThemeColors is a common location for colors used in the user interface.
 */
public interface ThemeColors {

  /** A very light blue. */
  static final Color lightBackground = new Color(206, 222, 239);

  /** A dark blue. */
  static final Color darkBlue = new Color(41, 66, 132);

  /** A teal. */
  static final Color teal = new Color(187, 224, 227);

  /** A dull blue. */
  static final Color navy = new Color(51, 51, 153);

  /** The accent color. */
  static final Color accentColor = teal;

  /** A green. */
  static final Color green = new Color(51, 204, 51);

  /** A light blue. */
  static final Color steelBlue = new Color(123, 156, 206);

  /** A pale blue. */
  static final Color paleBlue = new Color(204, 236, 255);

}
