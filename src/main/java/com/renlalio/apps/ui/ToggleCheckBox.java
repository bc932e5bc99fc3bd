/*
 * A check box whose icon and selection state are delegated to a ToggleStyle, with an optional
 * second style the caller can switch to. Plain styles keep selection in the button model and paint
 * the look-and-feel icon for that state. Custom styles keep the model unselected, store the real
 * state in customSelected, and draw their own mark over the unchecked icon. A replacement button
 * model toggles selection on mouse release through setSelected, so every change passes through the
 * current style. The icon itself asks the current style for its size and painting.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.DefaultButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box whose selection mark is drawn by a ToggleStyle, e.g. a cross, star or block instead of the check mark,
 * and which can switch between a primary and an alternative style.
 * By clicking again, you can de-select it.
 */
public class ToggleCheckBox extends JCheckBox {
    /**
     * Styles for drawing the selection mark of a ToggleCheckBox.
     */
    public enum ToggleStyle {
        /**
         * Plain style: selection lives in the button model, and the look-and-feel icon shows the
         * check itself.
         */
        checkStyle(false),
        crossStyle(true) {
            @Override
            protected void paintExtra(ToggleCheckBox cb, Graphics g, int x, int y, Color color) {
                // Drawn slightly inset, with the glyph baseline at the font ascent below the
                // icon's top.
                drawGlyph(cb, g, x + 3, y + g.getFontMetrics().getAscent(), color, "\u2717");
            }
        },
        starStyle(true) {
            @Override
            protected void paintExtra(ToggleCheckBox cb, Graphics g, int x, int y, Color c) {
                drawGlyph(cb, g, x + 2, y + g.getFontMetrics().getAscent() - 1, c, "\u2217");
            }
        },
        blockStyle(true) {
            @Override
            protected void paintExtra(ToggleCheckBox cb, Graphics g, int x, int y, Color color) {
                Icon icon = cb.getIcon();
                int width = icon.getIconWidth() - 4;
                int height = icon.getIconHeight() - 4;
                // The clipped graphics cover the icon minus a 2-pixel margin on each side, e.g. a
                // 13x13 icon is filled over 9x9 starting at (x+2, y+2).
                Graphics2D g2d = (Graphics2D) g.create(x + 2, y + 2, width, height);

                final Color alt = UiColors.shade(color, 0.5);
                // The gradient runs from a half-shaded variant of the color at the top left to the
                // full color at the bottom right.
                g2d.setPaint(new GradientPaint(0f, 0f, alt, width, height, color));
                g2d.fillRect(0, 0, width, height);

                g2d.dispose();
            }
        },
        ;

        // look-and-feel check box icons, keyed by enabled state, then by selected state
        private static final Icon modelIcon = UIManager.getIcon("CheckBox.icon");
        /**
         * Shared by all styles and filled once when the enum is initialized, so every box reuses
         * the same four images.
         */
        private static final Map<Boolean, Map<Boolean, Icon>> iconCache = new HashMap<Boolean, Map<Boolean, Icon>>();

        static {
            // paint the look-and-feel icon once for every enabled/selected combination
            final List<JCheckBox> buttons = new ArrayList<JCheckBox>();
            // Index i gives enabled = i / 2 == 0 and selected = i % 2 == 0: 0 is enabled and
            // checked, 1 enabled and unchecked, 2 disabled and checked, 3 disabled and unchecked.
            IntStream.range(0, 4)
                    .peek(olds -> buttons.add(new JCheckBox()))
                    .peek(olds -> buttons.get(olds).setEnabled(olds / 2 == 0))
                    .forEach(olds -> buttons.get(olds).setSelected(olds % 2 == 0));
            buttons.forEach(button -> {
                // The look-and-feel icon is rendered into an ARGB image of its own size, so it can
                // later be painted without a live button in that state.
                ImageIcon image = new ImageIcon(new BufferedImage(modelIcon.getIconWidth(), modelIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB));
                modelIcon.paintIcon(button, image.getImage().getGraphics(), 0, 0);
                Map<Boolean, Icon> ico = iconCache.get(button.isEnabled());
                if (ico == null) {
                    ico = new HashMap<Boolean, Icon>();
                    iconCache.put(button.isEnabled(), ico);
                }
                ico.put(button.isSelected(), image);
            });
        }

        /**
         * True for styles that manage selection in customSelected instead of the button model.
         */
        private boolean custom = false;


        private ToggleStyle(boolean customIcons) {
            custom = customIcons;
        }

        Icon getStyleIcon(ToggleCheckBox cb) {
            // Disabled boxes get the disabled variant, since the outer key is isEnabled.
            return iconCache.get(cb.isEnabled()).get(custom ? false : cb.isSelected()); // custom styles always use the unchecked icon and draw their own mark
        }

        boolean isStyleSelected(ToggleCheckBox cb) {
            // Custom styles read customSelected because their setStyleSelected always leaves the
            // model unselected.
            return custom ? cb.customSelected : cb.getModel().isSelected();
        }

        void setStyleSelected(ToggleCheckBox cb, boolean selected) {
            if (custom) {
                // Keeping the model false stops the look-and-feel from treating the box as
                // checked, while the style draws its own mark.
                cb.getModel().setSelected(false);
                cb.customSelected = selected;
            } else {
                cb.getModel().setSelected(selected);
            }
        }

        void paintStyle(ToggleCheckBox cb, Graphics g, int x, int y, Color c) {
            getStyleIcon(cb).paintIcon(cb, g, x, y);
            // cb.isSelected goes through the box's current style, which is this style whenever the
            // box itself calls paintStyle.
            if (cb.isSelected()) {
                paintExtra(cb, g, x, y, c);
            }
        }

        /**
         * Draws the style's own selection mark over the icon.
         *
         * @param c  the mark color
         */
        void paintExtra(ToggleCheckBox cb, Graphics g, int x, int y, Color c) {
        }

        void drawGlyph(ToggleCheckBox cb, Graphics g, int x, int y, Color color, String glyph) {
            if (!cb.isEnabled()) {
                // A disabled box draws the mark in a grayed version of its color, matching the
                // disabled unchecked icon beneath it.
                color = new Color(new GrayFilter(true, 50).filterRGB(0, 0, color.getRGB()));
            }
            g.setColor(color);
            g.drawString(glyph, x, y);
        }
    }

    private ToggleStyle currentStyle;
    /**
     * offStyle is the primary style, active whenever the alternative is off or absent.
     */
    private ToggleStyle offStyle;
    private ToggleStyle altStyle;
    /**
     * Selection state for custom styles; it is ignored while a plain style is active.
     */
    private boolean customSelected;

    public ToggleCheckBox(ToggleStyle primary, ToggleStyle alt, Color c) {
        this(null, primary, alt, c, null, 0, 0);
    }

    public ToggleCheckBox(String text, ToggleStyle primary, ToggleStyle alt, Color c, ComponentOrientation co) {
        this(text, primary, alt, c, co, 0, 0);
    }

    public ToggleCheckBox(String text, ToggleStyle primary, ToggleStyle alt, final Color c, final ComponentOrientation co, int horizontal, int vertical) {
        super(text);
        // DefaultButtonModel does not toggle selection by itself, so this model flips it on
        // release.
        setModel(new DefaultButtonModel() {
            @Override
            public void setPressed(boolean b) {
                if (isEnabled()) {
                    // Toggles only on a press-to-release transition while armed, i.e. when the
                    // mouse is released over the box; a release outside disarms and leaves the
                    // state unchanged.
                    if (!b && b != isPressed() && isArmed()) {
                        ToggleCheckBox.this.setSelected(!ToggleCheckBox.this.isSelected());
                    }
                }
                super.setPressed(b);
            }
        });
        // The icon delegates size and painting to the current style on every call, so switching
        // styles changes the look without replacing the icon.
        setIcon(new Icon() {
            @Override
            public int getIconWidth() {
                return getStyleIcon().getIconWidth();
            }

            @Override
            public int getIconHeight() {
                return getStyleIcon().getIconHeight();
            }

            @Override
            public void paintIcon(Component c1, Graphics g, int x, int y) {
                // A null mark color falls back to the box's foreground color.
                paintStyle(g, x, y, c == null ? getForeground() : c);
            }
        });

        offStyle = primary;
        currentStyle = offStyle;
        altStyle = alt;

        if (co != null) {
            setComponentOrientation(co);
        }
        setHorizontalAlignment(horizontal);
        setVerticalAlignment(vertical);
    }

    public boolean hasAltStyle() {
        return altStyle != null;
    }

    public boolean isAltStyleSelected() {
        return currentStyle == altStyle && currentStyle.isStyleSelected(this);
    }

    public void setAltStyleActive(boolean alt) {
        ToggleStyle prev = currentStyle;
        // Asking for the alternative when none was given keeps the primary style.
        currentStyle = alt && altStyle != null ? altStyle : offStyle;
        if (prev != null) {
            if (currentStyle != prev) {
                currentStyle.setStyleSelected(this, prev.isStyleSelected(this));
            }
        }
    }

    @Override
    public void setSelected(boolean b) {
        currentStyle.setStyleSelected(this, b);
    }

    @Override
    public boolean isSelected() {
        return currentStyle.isStyleSelected(this);
    }

    private Icon getStyleIcon() {
        return currentStyle.getStyleIcon(this);
    }

    private void paintStyle(Graphics g, int x, int y, Color c) {
        currentStyle.paintStyle(this, g, x, y, c);
    }
}
