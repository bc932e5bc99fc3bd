/*
 * Static Swing helpers for the desktop UI: placing windows within the combined screen area,
 * finding the owning or active window, focus and enabled-state visuals, wrapping text to a pixel
 * width, measuring HTML labels for note panels, building a class-hierarchy tree, and looking up
 * fonts. A static initializer fills one shared, case-insensitive font-name map from system font
 * folders and bundled TrueType resources. findFont, defaultFont and getFontNames all read that
 * map, so they depend on it having been filled when the class loaded. Two nested interfaces use
 * default methods to add behavior to their implementers. One adds column fitting, sizing and
 * truncation tooltips to any class that exposes a JTable. The other gives a JFrame or JDialog
 * subclass a custom drawn frame that can be dragged to move the window.
 */
package com.renlalio.apps.util;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.grid.MarginExpandablePanel;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.View;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.AdcVersions;
import unnamed.Resources;

public class AdcSwingUtil {
    /**
     * Maps each known font family name to the style findFont creates it with: PLAIN for names
     * found by the system font mapper, BOLD for the bundled fonts. Keys are ordered ignoring case,
     * so containsKey matches "arial" and "Arial" alike, and names that differ only in case share
     * one entry.
     */
    private static final TreeMap<String, Integer> fontNames = new TreeMap<>(new Comparator() {
        // Only Strings are ever stored as keys, so the raw Comparator can cast both arguments
        // here.
        public int compareNames(String ln, String rn) { return ln.compareToIgnoreCase(rn); }

        @Override
        public int compare(Object lhs, Object rhs) { return compareNames((String)lhs, (String)rhs); }
    });

    /**
     * The fixed, ascending set of point sizes handed out by getFontSizes; the TreeSet keeps it
     * sorted and free of duplicates.
     */
    private static final TreeSet<Integer> fontSizes = new TreeSet<>(Arrays.asList(
            4, 6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 28, 36, 48
    ));

    /**
     * One shared PDF font mapper. The static block loads it with whichever system font folders
     * exist, its aliases seed fontNames, and getFontMapper returns this same instance.
     */
    private static DefaultFontMapper fontMapper = new DefaultFontMapper();

    static {
        // SystemDrive is set on Windows, so the folders resolve against that drive, for example
        // "C:" + "/Windows/Fonts". Elsewhere the variable is null and an empty prefix leaves the
        // paths rooted at "/".
        final String drive = System.getenv("SystemDrive");
        final String driveRoot = drive == null ? "" : drive;

        // Only folders that exist are inserted, so one list covers the macOS and Windows locations
        // without failing on a platform that lacks them.
        Stream.of("/Library/Fonts", "/System/Library/Fonts", "/Windows/Fonts")
            .map(p -> new File(driveRoot + p))
            .filter(File::isDirectory)
            .forEach(d -> fontMapper.insertDirectory(d.getPath()));

        // Every alias target known to the mapper becomes a PLAIN entry. Repeated names collapse
        // into one key.
        fontMapper.getAliases().values().forEach(name -> fontNames.put((String) name, Font.PLAIN));

        GraphicsEnvironment localEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

        // Each bundled font is read from the application resources and registered with the local
        // graphics environment, so that new Font(name, ...) can resolve it later; its name is
        // recorded with BOLD style.
        Stream.of(
            "apps/fonts/HmiSingle.ttf",
            "apps/fonts/ContactSingle.ttf",
            "apps/fonts/ContactDouble.ttf"
        ).forEach(path -> {
            try (InputStream istm = Resources.openResource(path)) {
                // The 36-point derived font is the one registered. findFont later builds fonts by
                // name at the size asked for, so this size does not limit callers.
                Font font = Font.createFont(Font.TRUETYPE_FONT, istm).deriveFont(Font.PLAIN, 36.0F);
                // The key is the resource file's base name, not a name read from the font:
                // "x/y/Name.ttf" becomes "x/y/Name" here and then "Name" below.
                String fontName = path.substring(0, path.lastIndexOf('.'));
                // resource paths always use '/', whatever the platform's file separator
                fontName = fontName.substring(fontName.lastIndexOf('/') + 1);
                fontNames.put(fontName, Font.BOLD);

                localEnv.registerFont(font);
            } catch (FontFormatException | IOException ex) {
                // A resource that fails to read or parse is printed and skipped; the remaining
                // fonts still load, and the skipped one never enters fontNames.
                ex.printStackTrace();
            }
        });
    }

    /**
     * The comparison ignores case, so any os.name containing "mac", such as "Mac OS X", counts.
     */
    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    /**
     * Builds the title as build label, a space and release version, then " <Test>" on a test
     * system, then the context in brackets after three spaces. For example, context "Jobs" gives
     * "<label> <version>   [Jobs]". A null or empty context adds nothing.
     */
    public static String buildAppTitle(String context) {
        StringBuilder builder = new StringBuilder();
        builder.append(AdcVersions.getBuildLabel());
        builder.append(" ");
        builder.append(AdcVersions.getReleaseVersionString());
        if (AdcSystem.isTestBuild()) {
            builder.append(" <Test>");
        }
        if (context != null && context.length() > 0) {
            builder.append("   [");
            builder.append(context);
            builder.append("]");
        }

        return builder.toString();
    }

    /**
     * Centers tc over ac, then clamps the result into the screen area. If ac's root frame is
     * iconified, tc is centered on that frame's own screen instead, and clamped to it.
     */
    public static void centerOn(Component tc, Component ac) {
        Point newPos = null;
        Dimension siz = null;
        Rectangle screen = AdcSwingUtil.screenBounds();
        Component acLast = ac;
        Window ancestor = (Window)SwingUtilities.getRoot(ac);
        // getLocationOnScreen throws when the component is not showing. On the first failure ac
        // becomes the root window and the loop tries again. On a second failure, or when there is
        // no root, ac equals acLast, and the loop settles on the whole screen area. So it runs at
        // most three times.
        while (newPos == null) {
            try {
                if (ancestor instanceof Frame && (((Frame)ancestor).getExtendedState() & Frame.ICONIFIED) != 0) {
                    // Replacing screen here also narrows the clamping below to that one device's
                    // bounds.
                    screen = ancestor.getGraphicsConfiguration().getBounds();
                    newPos = screen.getLocation();
                    siz = screen.getSize();
                } else {
                    newPos = ac.getLocationOnScreen();
                    siz = ac.getSize();
                }
            } catch (Exception ex) {
                // retry with the root window, then fall back to the screen
                acLast = ac;
                ac = ancestor;
                if (ac == null || ac == acLast) {
                    newPos = screen.getLocation();
                    siz = screen.getSize();
                }
                continue;
            }
        }

        Dimension tcSiz = tc.getSize();
        int wDiff = siz.width - tcSiz.width;
        int hDiff = siz.height - tcSiz.height;
        // Example: anchor at (100,100) sized 800x600 and tc sized 200x100 give wDiff 600 and hDiff
        // 500, so tc goes to (400,350). When tc is larger than the anchor the differences are
        // negative, and the clamping below pulls it back.
        int newX = (int)(newPos.getX() + wDiff / 2);
        int newY = (int)(newPos.getY() + hDiff / 2);
        // Each axis keeps the left or top edge at or after the screen start. If the far edge
        // overflows, tc is moved back until it fits, but never before the screen start. Example:
        // screen 0..1920, tc 400 wide at x 1700 overflows, so x becomes 1520.
        if (newX < screen.x) {
            newX = screen.x;
        } else if (newX + tcSiz.width > screen.x + screen.width) {
            newX = screen.x + Math.max(0, screen.width - tcSiz.width);
        }
        if (newY < screen.y) {
            newY = screen.y;
        } else if (newY + tcSiz.height > screen.y + screen.height) {
            newY = screen.y + Math.max(0, screen.height - tcSiz.height);
        }

        tc.setLocation(newX, newY);
    }

    /**
     * For each component, moves its window back inside the combined screen area on every axis
     * where it sticks out, except axes the frame has maximized. Only the position changes; the
     * size is kept.
     */
    public static void keepOnScreen(Component... components) {
        Rectangle screen = screenBounds();
        for (Component component : components) {
            Window ancestor = windowOf(component);
            // Windows that are not Frames, such as dialogs, count as NORMAL, so both axes may be
            // corrected.
            final int state = ancestor instanceof Frame ? ((Frame)ancestor).getExtendedState() : Frame.NORMAL;

            Rectangle compSize = ancestor.getBounds();
            boolean fixX = (state & Frame.MAXIMIZED_HORIZ) == 0 && (
                compSize.x < screen.x || compSize.x + compSize.width > screen.x + screen.width);
            boolean fixY = (state & Frame.MAXIMIZED_VERT) == 0 && (
                compSize.y < screen.y || compSize.y + compSize.height > screen.y + screen.height);
            if (fixX || fixY) {
                if (fixX) {
                    // A window past the left or top edge snaps to the screen start. One past the
                    // right or bottom edge is pulled back so its far edge meets the screen edge,
                    // or to the start if it is larger than the screen. Example: screen width 1920,
                    // window at x 1800 with width 400, so x becomes 1520.
                    compSize.x = screen.x + (compSize.x < screen.x ? 0 : Math.max(0, screen.width - compSize.width));
                }
                if (fixY) {
                    compSize.y = screen.y + (compSize.y < screen.y ? 0 : Math.max(0, screen.height - compSize.height));
                }
                ancestor.setBounds(compSize);
            }
        }
    }

    /**
     * The union of every screen device's default bounds, so a multi-monitor desktop is one
     * rectangle. Example: (0,0,1920,1080) and (1920,0,1280,1024) give (0,0,3200,1080). When
     * headless, the result is an empty rectangle at the origin.
     */
    private static Rectangle screenBounds() {
        return GraphicsEnvironment.isHeadless() ?
                new Rectangle() :
                Stream.of(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
                    .map(s -> s.getDefaultConfiguration().getBounds())
                    .reduce(new Rectangle(), (union, rect) -> union.union(rect));
    }

    /**
     * Headless runs get null, so windowOf and activeWindow can return null there.
     */
    public static JFrame mainFrame() { return GraphicsEnvironment.isHeadless() ? null : MainWindow.getInstance(); }

    public static JFrame getMainFrame() { return mainFrame(); }

    public static Window getActiveWindow() { return activeWindow(); }

    /**
     * Climbs from component to the first Window that is visible; hidden windows are passed through
     * to their parents. For a JPopupMenu it follows the invoker rather than the parent, because a
     * popup's parent is its popup container and not the component it was opened from. With no such
     * window, the main frame is returned.
     */
    public static Window windowOf(Component component) {
        while (component != null && (!(component instanceof Window) || !component.isVisible())) {
            if (component instanceof JPopupMenu) {
                JPopupMenu menu = (JPopupMenu)component;
                component = menu.getInvoker();
            } else {
                component = component.getParent();
            }
        }

        return component != null ? (Window)component : mainFrame();
    }

    /**
     * Starts from the window of the permanent focus owner, or, with no focus owner, from the first
     * window reporting itself active. It then climbs owners until it reaches a window that is
     * showing and has a size, or the main frame. It falls back to the main frame when nothing is
     * found.
     */
    public static Window activeWindow() {
        Dimension zeroDim = new Dimension();

        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        final Component focus = kfm.getPermanentFocusOwner();
        Window w = focus != null ?
            windowOf(focus) :
            Stream.of(Window.getWindows()).filter(wdw -> wdw.isActive()).findFirst().orElse(null);

        JFrame mainWin = mainFrame();
        // A window that is showing but sized 0x0 is skipped like a hidden one, so callers get a
        // window that can actually be seen and used as a parent.
        while (w != null && w != mainWin && !(w.isShowing() && !zeroDim.equals(w.getSize()))) {
            w = w.getOwner();
        }

        return w != null ? w : mainWin;
    }

    public static void setPaddingBorder(JComponent comp) { comp.setBorder(new EmptyBorder(12, 12, 11, 11)); }

    /**
     * Gives the check box a 1-pixel empty border, a lighter gray background while focused, and its
     * parent's background once focus is lost. The check box must have a parent when focus leaves
     * it.
     */
    public static void installFocusHighlight(final JCheckBox comp) {
        comp.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        comp.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent fe) { fe.getComponent().setBackground(Color.GRAY.brighter()); }

            @Override
            public void focusLost(FocusEvent fe) {
                Component comp = fe.getComponent();
                comp.setBackground(comp.getParent().getBackground());
            }
        });
    }

    /**
     * Swaps the scroll pane's border as the table gains and loses focus. Both borders wrap the
     * original one: the plain border adds a 1-pixel empty margin, and the focus border puts a
     * dashed 1-pixel line in that same place. Because the margin and the line are the same width,
     * the insets do not change and the layout does not shift.
     */
    public static void installFocusBorder(final JTable table, final JScrollPane scroller) {
        final Border compBorder = scroller.getBorder();
        final CompoundBorder plainBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(1, 1, 1, 1), compBorder);
        final CompoundBorder focusBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createDashedBorder(null), compBorder);
        scroller.setBorder(plainBorder);
        table.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent fe) { scroller.setBorder(focusBorder); }

            @Override
            public void focusLost(FocusEvent fe) { scroller.setBorder(plainBorder); }
        });
    }

    /**
     * Wraps supplied text into lines no longer than specified width in pixels, breaking text at word (whitespace)
     * boundaries.  Explicit new lines ('\n') are preserved in the returned list of lines.  Each explicit line is
     * trimmed of whitespace before it is wrapped.
     *
     * @param text text to wrap
     * @param maxWidth maximum allowed width in pixels of each line
     * @param fm the metrics of the font used to measure pixel widths
     *
     * @return wrapped lines of text as a Vector of Strings
     */
    public static Vector<String> wrapText(String text, int maxWidth, FontMetrics fm) {
        return wrapTextAt(text, maxWidth, fm, null);
    }

    /**
     * Wraps supplied text into lines no longer than specified width in pixels, breaking text at whitespace or
     * specified characters.  Explicit new lines ('\n') are preserved in the returned list of lines.  Each explicit
     * line is trimmed of whitespace before it is wrapped.
     *
     * @param text text to wrap
     * @param maxWidth maximum allowed width in pixels of each line
     * @param fm the metrics of the font used to measure pixel widths
     * @param breakChars if non null, specifies additional characters to break lines at in addition to whitespace
     *
     * @return wrapped lines of text as a Vector of Strings
     */
    public static Vector<String> wrapTextAt(String text, int maxWidth, FontMetrics fm, String breakChars) {
        return wrapTextLines(text, maxWidth, fm, true, breakChars);
    }

    /**
     * Returns nothing when maxWidth is 0 or less. Otherwise each '\n'-separated line is trimmed;
     * an empty line stays as an empty entry. A non-empty line is cut again and again: the rest is
     * taken whole once it fits, and otherwise findBreakIndex gives the length of the next piece.
     * With breakAtWhitespace false and no breakChars, lines are cut at the pixel limit even inside
     * a word.
     */
    public static Vector<String> wrapTextLines(
        String text, int maxWidth, FontMetrics fm, boolean breakAtWhitespace, String breakChars
    ) {
        Vector<String> lines = new Vector<>();
        if (maxWidth <= 0) {
            return lines;
        }

        // String.split drops trailing empty strings, so trailing newlines add no blank lines.
        // "a\n\nb" still gives "a", "" and "b".
        List<String> explicitLines = Arrays.asList(text.split("\n"));
        for (String line : explicitLines) {
            line = line.trim();
            final int lineLen = line.length();
            if (lineLen == 0) {
                lines.add(line);
                continue;
            }

            // The Segment moves forward through the trimmed characters. offset and count advance
            // by each piece's length, and toString returns only what is left. Later pieces are not
            // trimmed again.
            for (Segment seg = new Segment(line.toCharArray(), 0, lineLen); seg.offset < lineLen;) {
                String segStr = seg.toString();
                final int segLen = segStr.length();
                final int maxLen = fm.stringWidth(segStr) <= maxWidth ?
                        seg.length() :
                        findBreakIndex(segStr, 0, segLen, maxWidth, fm, breakAtWhitespace, breakChars);
                // A zero-length piece would never advance offset, so the method returns the lines
                // gathered so far instead of looping forever.
                if (maxLen == 0) {
                    return lines;
                }

                lines.add(seg.subSequence(0, maxLen).toString());
                seg.offset += maxLen;
                seg.count -= maxLen;
            }
        }

        return lines;
    }

    /**
     * Binary search over prefix lengths between minLen and maxLen for the longest prefix of text
     * that fits maxWidth. If the middle prefix is too wide, search the left half; if both it and
     * the prefix one character longer are narrower, search the right half; otherwise the middle is
     * the answer. Example: 10 characters of 10 pixels each with maxWidth 45 try 5 (50, too wide),
     * then 2, 3 and 4, and settle on 4 because 5 characters no longer fit.
     */
    private static int findBreakIndex(
        String text, int minLen, int maxLen, int maxWidth, FontMetrics fm, boolean breakAtWhitespace, String breakChars
    ) {
        final int avgLen = (minLen + maxLen) / 2;
        final int avgWidth = fm.stringWidth(text.substring(0, avgLen));
        if (avgWidth > maxWidth) {
            return findBreakIndex(text, minLen, avgLen, maxWidth, fm, breakAtWhitespace, breakChars);
        }
        if (avgWidth < maxWidth && fm.stringWidth(text.substring(0, avgLen+1)) < maxWidth) {
            return findBreakIndex(text, avgLen, maxLen, maxWidth, fm, breakAtWhitespace, breakChars);
        }

        final boolean hasBreakChars = breakChars != null && !breakChars.isEmpty();
        if (breakAtWhitespace || hasBreakChars) {
            // Scans back from the found length for whitespace or a break character, and cuts just
            // after it, so that character ends the current line. Index 0 is never tested. If
            // nothing matches, the cut falls at the found length, inside the word.
            for (int maxIdx = avgLen; maxIdx > 0; --maxIdx) {
                char ch = text.charAt(maxIdx);
                if (breakAtWhitespace && Character.isWhitespace(ch) ||
                    hasBreakChars && breakChars.indexOf(ch) >= 0) {
                    return maxIdx + 1;
                }
            }
        }

        return avgLen;
    }

    /**
     * Returns the x offset at which to draw text inside a cell of cellWidth. Left and any other
     * alignment give 0, centered gives half the spare width, and right gives all of it. Example:
     * cell 100 and text 60 give 20 when centered and 40 when right-aligned. The result is negative
     * when the text is wider than the cell.
     */
    public static int alignOffset(String text, FontMetrics fm, int cellWidth, AppSettings.Alignment alignment) {
        final int strWidth = fm.stringWidth(text);
        switch (alignment) {
        default:
            return 0;
        case centered:
            return (cellWidth - strWidth) / 2;
        case right:
            return cellWidth - strWidth;
        }
    }

    /**
     * Active titles get the fixed RGB color built here; inactive ones get light gray through
     * setTitleColor.
     */
    public static void highlightTitle(Object border, boolean isActive) {
        AdcSwingUtil.setTitleColor(border, new Color(0, 70, 213), isActive);
    }

    /**
     * Recolors a titled border, and walks into both sides of a compound border so that nested
     * titled borders are found too. null and other border types are left unchanged.
     */
    public static void setTitleColor(Object border, Color activeColor, boolean isActive) {
        Color color = new Color(Color.LIGHT_GRAY.getRGB());

        if (border instanceof TitledBorder) {
            TitledBorder tbrd = (TitledBorder) border;
            tbrd.setTitleColor(isActive ? activeColor : color);
        } else if (border instanceof CompoundBorder) {
            CompoundBorder cbrd = (CompoundBorder) border;
            setTitleColor(cbrd.getInsideBorder(), activeColor, isActive);
            setTitleColor(cbrd.getOutsideBorder(), activeColor, isActive);

        }
    }

    /**
     * The enabled color is the foreground at install time, and the disabled color is the darkened
     * background. The initializer block applies the right one at once, and each later "enabled"
     * change switches between them. Since both are captured once, a foreground set later is
     * overwritten at the next toggle.
     */
    public static void syncForegroundWithEnabled(final JComponent component) {
        component.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            Color enabledForeground = component.getForeground();
            Color disabledForeground = component.getBackground().darker();

            { component.setForeground(component.isEnabled() ? enabledForeground : disabledForeground); }

            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                component.setForeground((Boolean)pce.getNewValue() ? enabledForeground : disabledForeground);
            }
        });
    }

    /**
     * Same pattern for the background. A null disabledBackground falls back to the component's
     * darkened foreground.
     */
    public static void syncBackgroundWithEnabled(final JComponent component, final Color disabledBackground) {
        component.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            Color enabledBackground = component.getBackground();
            Color disabledColor = disabledBackground == null ?
                component.getForeground().darker() : disabledBackground;

            { component.setBackground(component.isEnabled() ? enabledBackground : disabledColor); }

            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                component.setBackground((Boolean)pce.getNewValue() ? enabledBackground : disabledColor);
            }
        });
    }

    /**
     * Searches only the accessible children that the UI delegate reports directly for parent, not
     * deeper ones, and returns the first of the requested type, or null.
     */
    public static <E> E findAccessibleChild(JComponent parent, Class<E> childClass) {
        ComponentUI ui = parent.getUI();
        final int childCount = ui.getAccessibleChildrenCount(parent);
        for (int i = 0; i < childCount; ++i) {
            Accessible child = ui.getAccessibleChild(parent, i);
            if (childClass.isInstance(child)) {
                return childClass.cast(child);
            }
        }

        return null;
    }

    /**
     * Resolves the look-and-feel label font through findFont. When neither that name nor any name
     * containing it is among the known fonts (a logical font such as Dialog), the label font itself
     * is returned.
     */
    public static Font defaultFont() {
        Font defaultFont = UIManager.getFont("Label.font");
        Font found = findFont(defaultFont.getName(), defaultFont.getSize());
        return found != null ? found : defaultFont;
    }

    /**
     * Tries an exact match, ignoring case, with the recorded style first. Otherwise it removes
     * spaces and takes the first known name, in case-insensitive order, that contains the result;
     * this contains test does respect case. Example: "Foo Bar" becomes "FooBar", which would match
     * a key "FooBarBold". It returns null when nothing matches.
     */
    public static Font findFont(String name, int size) {
        if (fontNames.containsKey(name)) {
            return new Font(name, fontNames.get(name), size);
        }

        String sansSpaces = name.replaceAll(" ", "");
        return fontNames.keySet().stream()
            .filter(n -> n.contains(sansSpaces))
            .map(n -> new Font(n, fontNames.get(n), size))
            .findFirst().orElse(null);
    }

    /**
     * A view of the shared map's keys in case-insensitive order.
     */
    public static Set<String> getFontNames() { return fontNames.keySet(); }

    /**
     * Returns the shared set itself, not a copy.
     */
    public static Set<Integer> getFontSizes() { return fontSizes; }

    public static DefaultFontMapper getFontMapper() { return fontMapper; }

    /**
     * Works depth-first: titled borders are recolored through highlightTitle and every child is
     * changed before the component itself. Children of a container that is not a JComponent are
     * not visited.
     */
    public static void setEnabledDeep(Component component, boolean enabled) {
        if (component instanceof JComponent) {
            final JComponent jc = (JComponent)component;
            highlightTitle(jc.getBorder(), enabled);

            final Component[] children = jc.getComponents();
            for (Component child : children) {
                setEnabledDeep(child, enabled);
            }
        }
        component.setEnabled(enabled);
    }

    /**
     * The one alignment serves as both the text alignment and the label's X alignment, and
     * realText is also the fallback, so setText(null) brings the starting text back.
     */
    public static JLabel createFallbackLabel(String realText, int alignment) {
        return new AlignedFallbackLabel(realText, alignment, alignment, realText);
    }

    /**
     * Builds a forest by subtype. Classes are sorted by name, so the result does not depend on
     * input order, and classes with the same name collapse into one. Each class then becomes the
     * new parent of the first root it is a supertype of, or the child of the deepest node it is a
     * subtype of, or a new root. Example: if p.Leaf extends q.Base, Leaf sorts first and becomes a
     * root; Base then replaces it in the list and takes Leaf as its child.
     */
    public static List<DefaultMutableTreeNode> buildClassTree(
        List<Class<?>> classList
    ) {
        List<DefaultMutableTreeNode> tree = new ArrayList<>();
        TreeSet<Class<?>> sorted = new TreeSet<>(Comparator.comparing(Class::getName));
        sorted.addAll(classList);

        Iterator<Class<?>> cls = sorted.iterator();
        if (cls.hasNext()) {
            tree.add(new DefaultMutableTreeNode(cls.next()));
            while (cls.hasNext()) {
                Class<?> todo = cls.next();
                ListIterator<DefaultMutableTreeNode> li = tree.listIterator();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(todo);
                while (li.hasNext()) {
                    DefaultMutableTreeNode root = li.next();
                    // The search stops at the first root that this class is a supertype of.
                    if (todo.isAssignableFrom((Class<?>)root.getUserObject())) {
                        node.add(root);
                        // li.set puts the new parent in the replaced root's place, so the list
                        // keeps its order.
                        li.set(node);

                        node = null;
                        break;
                    }

                    DefaultMutableTreeNode parent = findTreeNode(root, todo);
                    if (parent != null) {
                        parent.add(node);
                        node = null;
                        break;
                    }
                }

                if (node != null) {
                    tree.add(node);
                }
            }
        }

        return tree;
    }

    public static Class<?> findTreeClass(List<DefaultMutableTreeNode> cls, Class<?> todo) {
        DefaultMutableTreeNode found = cls.stream()
            .map(c -> findTreeNode(c, todo))
            .filter(Objects::nonNull)
            .findFirst().orElse(null);
        return found == null ? null : (Class<?>)found.getUserObject();
    }

    /**
     * Each row in notes is a list of cells. All cells but the last become unwrapped labels, and
     * the last becomes an HTML label wrapped to the width left over. The panel's preferred size is
     * fixed to defWidth and the estimated height until the window opens. It is then cleared, so
     * normal layout takes over, and the listener removes itself.
     */
    public static JPanel createNotesPanel(Window dlg, List<List<String>> notes, int defWidth, boolean bold) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setName("Notes");

        /* All columns but the last are assumed to be short and not wrapped; their widths are used to estimate
         * the width left for the last column, which is wrapped.
         */
        final String numText = "<html>" + (bold ? "<b>" : "");
        // For each row this adds the preferred widths of its leading labels, placing them in the
        // panel as a side effect, and keeps the largest total. notes must not be empty, or
        // getAsInt throws, and every row needs at least one cell.
        int maxCombinedWidth = IntStream.range(0, notes.size())
            .map(i -> IntStream.range(0, notes.get(i).size()-1)
                .mapToObj(j -> {
                    JLabel label = new JLabel(numText + notes.get(i).get(j));
                    panel.add(label,
                        new GridBagConstraints(j, i, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 0), 0, 0
                        ));
                    return label;
                })
                .mapToInt(l -> l.getPreferredSize().width)
                .sum())
            .max()
            .getAsInt();

        // Example: defWidth 400 and a widest leading total of 30 leave 365 pixels for the note
        // text; the 5 matches the note cell's left inset.
        int txtWidth = defWidth - maxCombinedWidth - 5;

        Map<JLabel, Integer> labels = measureLabels(
            notes.stream()
                .map(l -> l.get(l.size() - 1))
                .collect(Collectors.toList()),
            txtWidth,
            bold
        );
        // measureLabels returns a LinkedHashMap, so the keys keep the notes' order and
        // notesArray[i] belongs to row i.
        JLabel[] notesArray = labels.keySet().toArray(new JLabel[0]);

        int totalHeight = IntStream.range(0, notesArray.length)
            .map(i -> {
                int lastIndex = notes.get(i).size() - 1;
                JLabel label = notesArray[i];
                // Each note goes in the column after its row's leading cells, with weightx 1 so it
                // takes the extra width; rows of different lengths therefore put their notes in
                // different columns.
                panel.add(label,
                    new GridBagConstraints(lastIndex, i, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 5), 0, 0
                    ));
                return labels.get(label);
            })
            .sum();

        // Example: note heights 16, 32 and 16 plus 5 pixels of top inset for each of 3 rows give a
        // preferred height of 79.
        panel.setPreferredSize(new Dimension(defWidth, totalHeight + (5 * notes.size())));

        dlg.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                panel.setPreferredSize(null);
                dlg.removeWindowListener(this);
            }
        });

        return panel;
    }

    /**
     * For each text, builds an HTML label and uses the View Swing attaches to it under "html". It
     * reads the unconstrained width, sets the view to txtWidth so the text reflows, reads the new
     * height, then sets the view back to the original width. The map holds that wrapped height for
     * each label, in input order; identical texts still get separate labels.
     */
    public static Map<JLabel, Integer> measureLabels(List<String> text, int txtWidth, boolean bold) {
        Map<JLabel, Integer> measured = new LinkedHashMap<>();
        final String htmlText = "<html>" + (bold ? "<b>" : "");
        IntStream.range(0, text.size())
            .mapToObj(i -> new JLabel(htmlText + text.get(i)))
            .forEach(label -> {
                Stream.of((View)label.getClientProperty("html"))
                    .forEach(v -> IntStream.of((int)v.getPreferredSpan(View.X_AXIS))
                        .peek(w -> v.setSize(txtWidth, 0))
                        .forEach(w -> IntStream.of((int)v.getPreferredSpan(View.Y_AXIS))
                            .peek(h -> v.setSize(w, 0))
                            .forEach(h -> measured.put(label, h))));
            });

        return measured;
    }

    /**
     * Returns the deepest node at or below root whose class is a supertype of nodeClass. Children
     * are taken in order and the first branch that matches wins; the result is null when root's
     * own class is not a supertype.
     */
    private static DefaultMutableTreeNode findTreeNode(DefaultMutableTreeNode root, Class<?> nodeClass) {
        return ((Class<?>)root.getUserObject()).isAssignableFrom(nodeClass) ?
            Collections.list(root.children()).stream()
                .map(n -> findTreeNode((DefaultMutableTreeNode) n, nodeClass))
                .filter(Objects::nonNull)
                .findFirst().orElse(root) :
            null;
    }

    /**
     * Implementers supply only getTable. The defaults fit the columns to their content, size an
     * enclosing component to the table, and install tooltips that appear only for truncated text.
     */
    public interface TableSupport {
        JTable getTable();

        /**
         * Each column's width is the larger of its header's preferred width and the widest cell
         * plus 10 pixels; every cell renderer is called, so the cost grows with rows times
         * columns. An optional adapter per column receives all measured widths and the column
         * index and returns that column's final width. A null or short adapter list leaves the
         * remaining columns at their measured widths.
         */
        default void fitColumnWidths(List<BiFunction<int[], Integer, Integer>> sizeAdapters) {
            final int PADDING = 10;

            JTable table = getTable();
            int[] widths = new int[table.getColumnCount()];

            // Get column widths;
            JTableHeader header = table.getTableHeader();
            TableCellRenderer defaultHeaderRenderer = header == null ? null : header.getDefaultRenderer();
            TableColumnModel columnModel = table.getColumnModel();
            int offset = 0;
            for (int width : widths) {
                TableColumn column = columnModel.getColumn(offset);
                // header
                TableCellRenderer r = column.getHeaderRenderer();
                if (r == null) {
                    r = defaultHeaderRenderer;
                }
                if (r != null) {
                    // The header component is centered before it is measured, and its width is
                    // used without padding.
                    Component comp = r.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, offset);
                    if (comp instanceof JLabel) {
                        ((JLabel) comp).setHorizontalAlignment(JLabel.CENTER);
                    }
                    widths[offset] = comp.getPreferredSize().width;
                }

                // column
                int rowCount = table.getRowCount();
                for (int row = 0; row < rowCount; row++) {
                    Component comp = table.getCellRenderer(row, offset).getTableCellRendererComponent(
                        table, table.getValueAt(row, offset), false, false, row, offset);
                    width = comp.getPreferredSize().width;
                    widths[offset] = Math.max(widths[offset], width + PADDING);
                }

                ++offset;
            }

            // Set column widths;
            columnModel = getTable().getColumnModel();
            offset = 0;
            // Only columns that exist both in the model and among the measured widths are set.
            final int cc = Math.min(columnModel.getColumnCount(), widths.length);
            while (offset < cc) {
                BiFunction<int[], Integer, Integer> adapter = sizeAdapters == null || sizeAdapters.size() <= offset ?
                    null : sizeAdapters.get(offset);
                columnModel.getColumn(offset)
                    .setPreferredWidth(adapter == null ?
                        widths[offset] :
                        adapter.apply(widths, offset)
                    );
                ++offset;
            }
        }

        /**
         * The preferred width is the table's width plus the component's side insets plus minWidth.
         * The preferred height is the table's height plus the tallest header renderer (plus 2)
         * plus the top and bottom insets and 20 pixels of padding. Example: a 300x200 table,
         * insets of 5, minWidth 20 and an 18-pixel header give 330 by 248.
         */
        default void sizeTableToComponent(JComponent component, int minWidth, int minHeight, int maxHeight) {
            final int padding = 10;

            final JTable table = getTable();
            final Insets containerInsets = component.getInsets();
            final Dimension size = table.getPreferredSize();
            size.width += containerInsets.left + containerInsets.right + minWidth;

            final JTableHeader header = table.getTableHeader();
            if (header != null) {
                TableColumnModel columnModel = table.getColumnModel();
                final int headerHeight = IntStream.range(0, table.getColumnCount())
                    .reduce(0, (width, index) -> {
                        TableColumn column = columnModel.getColumn(index);
                        TableCellRenderer r = column.getHeaderRenderer();
                        if (r == null) {
                            r = table.getTableHeader().getDefaultRenderer();
                        }
                        return Math.max(width,
                            r.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, index)
                                .getPreferredSize().height + 2
                        );
                    });
                header.setPreferredSize(new Dimension(size.width, headerHeight));
                size.height += headerHeight;
            }
            size.height += containerInsets.top + containerInsets.bottom + (padding * 2);
            // maxHeight is applied first and minHeight last, so minHeight wins when it is the
            // larger; with maxHeight 240 the example above becomes 240.
            size.height = Math.max(Math.min(size.height, maxHeight), minHeight);

            component.setPreferredSize(size);
        }

        /**
         * On each mouse move, renders the hovered cell and shows its text as the table's tooltip
         * only when the text is not empty and the renderer's preferred width exceeds the column
         * width less the intercell spacing. Renderers that are neither labels nor text components
         * give no tooltip. A JIDE margin panel is unwrapped first, so the inner renderer's text is
         * checked.
         */
        default void installCellTooltips() {
            final JTable table = getTable();
            final MouseMotionListener mml = new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    JTable table = getTable();
                    Point p = e.getPoint();
                    int col = table.columnAtPoint(p);
                    int row = table.rowAtPoint(p);
                    if (row < 0 || col < 0) {
                        table.setToolTipText(null);
                        return;
                    }

                    Component renderer = table.getCellRenderer(row, col)
                        .getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
                    if (renderer instanceof MarginExpandablePanel) {
                        renderer = ((MarginExpandablePanel)renderer).getActualRenderer();
                    }
                    String txt = null;
                    if (renderer instanceof JLabel || renderer instanceof JTextComponent) {
                        txt = renderer instanceof JLabel ? ((JLabel)renderer).getText() : ((JTextComponent)renderer).getText();
                        int colWd = table.getColumnModel().getColumn(col).getWidth() - table.getIntercellSpacing().width;
                        if (txt != null && (txt.isEmpty() || renderer.getPreferredSize().width <= colWd)) {
                            txt = null;
                        }
                    }

                    table.setToolTipText(txt);
                }
            };

            table.addMouseMotionListener(mml);
        }

        /**
         * Applies the same truncation test to header cells. When the table has no header, no
         * listener is added.
         */
        default void installHeaderTooltips() {
            final JTable table = getTable();
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                final MouseMotionListener mml = new MouseAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent e) {
                        int col = header.columnAtPoint(e.getPoint());
                        final TableColumn colData = table.getColumnModel().getColumn(col);
                        final TableCellRenderer r = colData.getHeaderRenderer();
                        Component renderer = (r == null ? header.getDefaultRenderer() : r)
                            .getTableCellRendererComponent(table, colData.getHeaderValue(), false, false, 0, col);
                        String txt = null;
                        if (renderer instanceof JLabel || renderer instanceof JTextComponent) {
                            txt = renderer instanceof JLabel ? ((JLabel)renderer).getText() : ((JTextComponent)renderer).getText();
                            int colWd = colData.getWidth() - table.getIntercellSpacing().width;
                            if (txt != null && (txt.isEmpty() || renderer.getPreferredSize().width <= colWd)) {
                                txt = null;
                            }
                        }
                        header.setToolTipText(txt);
                    }
                };

                header.addMouseMotionListener(mml);
            }
        }
    }

    /**
     * Mixed into JFrame or JDialog subclasses to replace the native frame with a drawn title bar
     * and border, drag-to-move and rounded corners. decorateWindow calls setUndecorated, which AWT
     * allows only before the window becomes displayable, so it must run before the window is
     * packed or shown.
     */
    /**
     * A window the application draws its own frame for: initDialog decorates it with its title and
     * must run before the window is packed or shown.
     */
    public interface ManagedWindow extends WindowDecorator {
        default void initDialog() {
            decorateWithTitle();
        }
    }

    public interface WindowDecorator {
        /**
         * Reads the current JFrame or JDialog title; any other type passes null, so no title is
         * drawn. No inner size is passed, so the window size is left alone.
         */
        default void decorateWithTitle() {
            decorateWindow(
                (this instanceof JFrame ? (Supplier<String>)(() -> ((JFrame)this).getTitle()) :
                    this instanceof JDialog ? (Supplier<String>)(() -> ((JDialog)this).getTitle()) :
                        (Supplier<String>)(() -> null)
                ).get(),
                null
            );
        }

        /**
         * The implementer must be a Window and a RootPaneContainer, or the casts below throw.
         */
        default void decorateWindow(String title, Dimension innerSize) {
            (this instanceof JFrame ? (Runnable) () -> ((JFrame)this).setUndecorated(true) :
                this instanceof JDialog ? (Runnable) () -> ((JDialog)this).setUndecorated(true) :
                (Runnable) () -> this.getClass()).run();
            final Window window = (Window)this;
            // The frame color comes from the window background through UiColors.blend.
            final Color bgColor = UiColors.blend(window.getBackground(), 0.85);
            final int titleHeight = 30;
            final int horizontalBorderWidth = 6;
            final int padding = 10;
            // The matte border paints a 30-pixel title bar at the top and 6 pixels on the other
            // sides in the frame color; 10 pixels of empty padding lie inside it. The total insets
            // are 40 at the top and 16 on the other sides.
            final CompoundBorder border = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(titleHeight, horizontalBorderWidth, horizontalBorderWidth, horizontalBorderWidth, bgColor),
                BorderFactory.createEmptyBorder(padding, padding, padding, padding)
            );
            // Weighted brightness of the frame color picks the text color. Example: (200,200,200)
            // gives (59800+117400+22800)/1000 = 200, which is above 127, so black text.
            final Color titleTextColor = (bgColor.getRed() * 299 + bgColor.getGreen() * 587 + bgColor.getBlue() * 114) / 1000 > 127 ?
                Color.black : Color.white;

            RootPaneContainer root = (RootPaneContainer)window;
            JComponent contentPane = (JComponent)root.getContentPane();
            // The content pane's border paints the compound border and then the title. It reports
            // the compound border's insets, so the layout reserves the title bar and the padding.
            contentPane.setBorder(new AbstractBorder() {
                @Override
                public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
                    border.paintBorder(component, g, x, y, width, height);
                    if (title != null && !title.isEmpty()) {
                        g.setColor(titleTextColor);
                        // The title starts 11 pixels in (6 of border plus 5). Its baseline is the
                        // bar height less the ascent, for example 18 for an ascent of 12.
                        g.drawString(title, x + horizontalBorderWidth + 5, y + titleHeight - g.getFontMetrics().getAscent());
                    }
                }

                @Override
                public Insets getBorderInsets(Component component, Insets insets) {
                    Insets compat = border.getBorderInsets(component);
                    insets.set(compat.top, compat.left, compat.bottom, compat.right);
                    return insets;
                }
            });

            // The visible, transparent glass pane covers the whole window, so it receives the
            // mouse presses and drags used for moving, and components under it do not get mouse
            // events.
            JPanel glassPane = new JPanel();
            root.setGlassPane(glassPane);
            glassPane.setOpaque(false);
            glassPane.setVisible(true);
            // For any key event whose source lies inside this window's root pane, the dispatcher
            // consumes the event and returns true, so the window's contents receive no keyboard
            // input while it is registered.
            KeyEventDispatcher glassDispatcher = e -> Stream.of(e.getComponent())
                .filter(c -> c != null && SwingUtilities.isDescendingFrom(c, glassPane.getParent()))
                .peek(c -> e.consume())
                .count() > 0;
            // The dispatcher is added when the window first opens and removed on windowClosed,
            // which arrives after dispose, so it stays registered while the window is only hidden.
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    FocusManager.getCurrentManager().addKeyEventDispatcher(glassDispatcher);
                }

                @Override
                public void windowClosed(WindowEvent e) {
                    FocusManager.getCurrentManager().removeKeyEventDispatcher(glassDispatcher);
                }
            });
            // A press within the top 30 pixels records the screen point. Each drag moves the
            // window to the content pane's screen position plus the movement since the last event.
            // Example: content at (100,100), last point (150,110), new point (160,115), so the
            // window moves to (110,105). Releasing the button ends the drag.
            MouseAdapter ma = new MouseAdapter() {
                Point last;

                @Override
                public void mousePressed(MouseEvent e) {
                    if (e.getY() < titleHeight) {
                        last = new Point(e.getXOnScreen(), e.getYOnScreen());
                    }
                }

                @Override public void mouseReleased(MouseEvent e) { last = null; }

                @Override
                public void mouseDragged(MouseEvent e) {
                    if (last != null) {
                        Point p = new Point(e.getXOnScreen(), e.getYOnScreen());
                        Point pos = contentPane.getLocationOnScreen();
                        Point delta = new Point(pos.x + p.x - last.x, pos.y + p.y - last.y);
                        last = p;
                        window.setLocation(delta);
                    }
                }
            };
            glassPane.addMouseListener(ma);
            glassPane.addMouseMotionListener(ma);

            contentPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent event) {
                    // The window shape follows the content pane's size with 15-pixel rounded
                    // corners, updated on every resize.
                    window.setShape(new RoundRectangle2D.Double(0, 0, contentPane.getWidth(), contentPane.getHeight(), 15, 15));
                }
            });

            // Both side borders plus padding are added to the width, and the title bar, bottom
            // border and both paddings to the height. Example: inner size 400x300 gives a window
            // of 432x356.
            if (innerSize != null) {
                window.setSize(
                    innerSize.width + 2 * (horizontalBorderWidth + padding),
                    innerSize.height + titleHeight + horizontalBorderWidth + 2 * padding
                );
            }
        }
    }
}
