/*
 * Builds a dockable frame, created once through getInstance, that lists every visible ladder
 * instruction in collapsible category panes with one button per instruction. It also keeps each
 * category's color, the coloring on/off switch and the user's favorites in Java preferences. The
 * constructor creates ColorSettings before the list panel, so stored colors and favorites are
 * already in the shared InstructionCatalog category state when the list panel is created. A popup
 * on a category header offers a color change, a reset and the coloring toggle. Resets, toggles and
 * favorites changes all write back through saveState. On first use, fillContent() wraps the list in a
 * scroll pane and reuses that same wrapper on later calls.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.editor.ladder.InstructionAction;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.NodeFactory;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.AccessControlException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import com.renlalio.apps.pac.ui.InstructionPopupListener;

/**
 * ProjectDockableFrame that presents an overview of all Ladder Logic Instructions available.  The category colors
 * are persisted, as well as user favorites (which is also a category)...
 */
public class InstructionsPanel extends ProjectDockableFrame {

    /**
     * Set lazily by getInstance. The public constructor does not store itself here, so a panel
     * made with new is not the one the actions reach.
     */
    private static InstructionsPanel instance;  // The singleton instance
    /**
     * Created before listPanel in the constructor, so stored colors reach the catalog before any
     * pane is defined.
     */
    private ColorSettings colorSettings;        // The persisted state of each category's color
    private InstructionsListPanel listPanel;    // List panel, groups instructions by category in collapsible panes

    /**
     * Supplies the base container with pane definitions, a button factory, pane styling, a
     * persistence key and the default collapse rule; the base class lays them out.
     */
    private static class InstructionsListPanel extends ActionPaneContainer {

        @Override
        protected List<Map.Entry<String, Map.Entry<Icon,List<Action>>>> getPaneDefinitions() {
            List<Map.Entry<String, Map.Entry<Icon,List<Action>>>> retVal = new ArrayList<>();

            // Loop through the data structure of categories and instruction lists, and build an Action for each Instruction,
            //  and build a list of panes (categories) and action list to put in them
            InstructionCatalog.Category catEnums[] = InstructionCatalog.Category.values();
            for (InstructionCatalog.Category catEnum : catEnums) {

                // Always have a category, even if it ends up without instructions...
                List<Action> ladInstList = new ArrayList<>();
                // The list is added while still empty; the loop below fills the same list object,
                // so the entry sees those actions. The value uses AbstractMap.SimpleEntry because
                // Map.entry throws on a null value, and the icon is null for fixed-color
                // categories.
                retVal.add(Map.entry(catEnum.getName(), new AbstractMap.SimpleEntry<>(
                        catEnum.isColorMutable() ? new ColorSwatchIcon(catEnum.getColor()) : null, ladInstList)));

                // Add instructions, if they are visible...
                for (InstructionCatalog.Instruction ladInst : catEnum.getInstructions()) {
                    // Null slots in a category's instruction list are skipped, as are instructions
                    // marked not visible.
                    if ((null != ladInst) && ladInst.isVisible()) {
                        ladInstList.add(InstructionAction.forInstruction(ladInst));
                    }
                }
            }

            return retVal;
        }

        @Override
        protected ActionButton createButton(Action action) {
            // Every action gets an InstructionButton, so it carries drag data and the instruction
            // popup.
            return new InstructionButton(action);
        }

        @Override
        protected CollapsiblePane createPane(final String name) {
            // The base pane is restyled: light gray background and white header text.
            final CollapsiblePane pane = super.createPane(name);

            pane.setBackground(Color.LIGHT_GRAY);
            pane.setForeground(Color.WHITE);

            pane.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent evt) {
                    if (evt.isPopupTrigger()) {
                        mouseReleased(evt);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (evt.isPopupTrigger()) {
                        // No popup for category headers whose color can't be changed...
                        if (!Stream.of(InstructionCatalog.Category.values())
                                .filter(category -> !category.isColorMutable())
                                .anyMatch(category -> category.getName().equals(name))) {

                            JPopupMenu menu = new JPopupMenu();
                            menu.add(new CategoryColorAction(pane));
                            // A fresh reset action is made for each popup, so its enabled state
                            // matches the coloring flag at the moment the menu opens.
                            menu.add(new ResetColorsAction());
                            // Container.add returns the same component it was given, so the menu
                            // item is first added to this panel and then placed in the menu. Swing
                            // moves a component to its new parent, so it ends up in the menu only.
                            menu.add(InstructionsListPanel.this.add(
                                    new SelectableMenuItem(EnableColoringAction.getInstance())));
                            menu.show(pane, evt.getX(), evt.getY());
                        }
                    }
                }
            });

            return pane;
        }

        @Override
        protected String getStateKey() {
            // The base class keys its persisted state by this string; ColorSettings uses the same
            // string as its preferences node.
            return "com.renlalio.apps.pac.desktop.instructionspanel.collapsibleinstructionspanel";
        }

        @Override
        protected boolean isPaneCollapsedByDefault(CollapsiblePane collapsiblePane) {
            // Only the favorites (USER_DEF) pane starts collapsed. The check compares pane names,
            // so pane names must equal category names.
            return collapsiblePane.getName().equals(InstructionCatalog.Category.USER_DEF.getName());
        }
    }

    /**
     * A left-aligned button with its own transfer handler. For an InstructionAction it also adds
     * the instruction popup and tells the handler which instruction to export.
     */
    private static class InstructionButton extends ActionPaneContainer.ActionButton {
        private InstructionButton(Action action) {
            // Each button gets its own handler because the handler stores one instruction. The
            // cast below assumes the base class installs this handler as the button's transfer
            // handler.
            super(action, new InstructionTransferHandler());

            setHorizontalAlignment(SwingConstants.LEFT);

            // Other action types get a plain button, with no popup and no instruction set on the
            // handler.
            if (action instanceof InstructionAction) {
                InstructionAction instructionAction = (InstructionAction)action;

                addMouseListener(new InstructionPopupListener(instructionAction.getAdcInstruction()));
                ((InstructionTransferHandler)super.getTransferHandler()).setInstruction(instructionAction.getAdcInstruction());
            }
        }
    }
    
    //=======================================================================================================================

    // Initialization
    static {
        try {
            // Class.forName with one argument also initializes the class, so InstructionAction's
            // static setup runs before any panel is built. If the class is not found, the error is
            // ignored.
            Class.forName(InstructionAction.class.getName());
        } catch (ClassNotFoundException e) {
            // NOP
        }
    }

    /**
     * Singleton instance getter
     */
    public static synchronized InstructionsPanel getInstance() {
        // Synchronized, so two threads calling this first at the same time still create only one
        // panel.
        if (instance == null) {
            instance = new InstructionsPanel();
        }
        return instance;
    }

    /**
     * Constructor
     */
    public InstructionsPanel() {
        super("Instructions", "Instructions", "Inst");

        setInitMode(4);
        setInitSide(4);
        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/ht_f2.gif")));
        // Starts at 175 wide by 645 high and can shrink to 100 by 100.
        setPreferredSize(new Dimension(175, 645));
        setMinimumSize(new Dimension(100, 100));

        // Persisted state of each category's color
        colorSettings = new ColorSettings();

        // List panel, groups instructions by category in collapsible panes
        listPanel = new InstructionsListPanel();
    }

    /**
     * Restore default background-colors to instruction categories
     */
    public void resetColors() {
        // Writes the default colors into the catalog, puts a fresh swatch on each pane whose
        // category color can change, then saves. The coloring toggle is left as it is, because
        // applyDefaultColors does not touch it.
        colorSettings.applyDefaultColors();

        // Only direct children that are CollapsiblePane are examined. Each one is mapped back to
        // its category through the pane's name.
        for (Component c : listPanel.getComponents()) {
            if (c instanceof CollapsiblePane) {
                CollapsiblePane pane = (CollapsiblePane) c;
                InstructionCatalog.Category category = InstructionCatalog.Category.getCategory(pane.getName());
                if (category.isColorMutable()) {
                    pane.setIcon(new ColorSwatchIcon(category.getColor()));
                }
            }
        }

        // Saved after the reset, so the next start loads the defaults rather than the old custom
        // colors.
        colorSettings.saveState();
    }

    /**
     * The flag lives in the shared catalog state and is written to preferences at once, along with
     * all colors and the favorites.
     */
    public void setColoringEnabled(boolean isEnabled) {
        InstructionCatalog.Category.setColoringEnabled(isEnabled);
        colorSettings.saveState();
    }

    /**
     * Saves the current category colors, after one of them was changed.
     */
    public void saveColors() {
        colorSettings.saveState();
    }

    public boolean isColoringEnabled() {
        return InstructionCatalog.Category.isColoringEnabled();
    }

    /**
     * Local class to keep track of each category's color
     */
    private class ColorSettings {

        /**
         * Default colors, set in the constructor. restoreState and resetColors copy them back into
         * the catalog.
         */
        private Color applicationColor, arrayColor, counterColor, commColor, dataColor, drumColor, hsColor, mathColor,
                prgctlColor, pidColor, systemColor, stringColor;

        /**
         * Keys inside the preferences node. Each color key is a category label followed by _COLOR,
         * and its value is the packed int from Color.getRGB.
         */
        private String favoritesKey, applicationColorKey, arrayColorKey, counterColorKey, commColorKey, dataColorKey,
                drumColorKey, hsColorKey, mathColorKey, pidColorKey, prgctlColorKey, systemColorKey, stringColorKey,
                coloringEnabledKey;

        public ColorSettings() {

            this.applicationColor = new Color(204, 255, 255);
            this.arrayColor = new Color(204, 255, 229);
            this.counterColor = new Color(229, 255, 204);
            this.commColor = new Color(255, 255, 204);
            this.dataColor = new Color(255, 229, 204);
            this.drumColor = new Color(204, 229, 255);
            this.hsColor = new Color(204, 204, 255);
            this.mathColor = new Color(255, 255, 153);
            this.pidColor = new Color(204, 255, 153);
            this.prgctlColor = new Color(153, 255, 153);
            this.stringColor = new Color(153, 255, 153);
            this.systemColor = new Color(153, 255, 255);

            this.favoritesKey = "user_favs_pref";
            this.applicationColorKey = "Application Functions_COLOR";
            this.arrayColorKey = "Array Functions_COLOR";
            this.counterColorKey = "Counters/Timers_COLOR";
            this.commColorKey = "Communications_COLOR";
            this.dataColorKey = "Data Handling_COLOR";
            this.drumColorKey = "Drum Sequencers_COLOR";
            this.hsColorKey = "High Speed I/O Functions_COLOR";
            this.mathColorKey = "Math Functions_COLOR";
            this.pidColorKey = "PID_COLOR";
            this.prgctlColorKey = "Program Control_COLOR";
            this.stringColorKey = "String Functions_COLOR";
            this.systemColorKey = "System Functions_COLOR";
            this.coloringEnabledKey = "EnableCategoryColoring";

            // First, cover the case where we don't have user permission to access the stored preferences...
            try {

                // Defaults and coloring-off go in first. If reading preferences throws
                // AccessControlException, the catch applies them again, so colors and the toggle
                // never stay half loaded.
                restoreState();

                // Get state from Java's preferences storage...
                Preferences prefs = NodeFactory.getNode("com.renlalio.apps.pac.desktop.instructionspanel.collapsibleinstructionspanel");

                // Favorites are stored as shortcuts, each followed by ';'. split drops trailing
                // empty strings, so "A;B;" gives ["A","B"]. An empty or missing value gives [""],
                // which setFavorites skips.
                InstructionsPanel.this.setFavorites(prefs.get(favoritesKey, "").split(";"));

                // Each color falls back to its default's packed int. For example, (204,255,255)
                // packs to 0xFFCCFFFF, which is -3342337. new Color(int) ignores the alpha byte,
                // so every loaded color is opaque.
                InstructionCatalog.Category.APPLICATION.setColor(new Color(prefs.getInt(applicationColorKey, this.applicationColor.getRGB())));
                InstructionCatalog.Category.ARRAY.setColor(new Color(prefs.getInt(arrayColorKey, this.arrayColor.getRGB())));
                InstructionCatalog.Category.CNT_TMR.setColor(new Color(prefs.getInt(counterColorKey, this.counterColor.getRGB())));
                InstructionCatalog.Category.COMM.setColor(new Color(prefs.getInt(commColorKey, this.commColor.getRGB())));
                InstructionCatalog.Category.DATA.setColor(new Color(prefs.getInt(dataColorKey, this.dataColor.getRGB())));
                InstructionCatalog.Category.DRUM.setColor(new Color(prefs.getInt(drumColorKey, this.drumColor.getRGB())));
                InstructionCatalog.Category.HS.setColor(new Color(prefs.getInt(hsColorKey, this.hsColor.getRGB())));
                InstructionCatalog.Category.MATH.setColor(new Color(prefs.getInt(mathColorKey, this.mathColor.getRGB())));
                InstructionCatalog.Category.PID.setColor(new Color(prefs.getInt(pidColorKey, this.pidColor.getRGB())));
                InstructionCatalog.Category.PRGCTL.setColor(new Color(prefs.getInt(prgctlColorKey, this.prgctlColor.getRGB())));
                InstructionCatalog.Category.STRING.setColor(new Color(prefs.getInt(stringColorKey, this.stringColor.getRGB())));
                InstructionCatalog.Category.SYSTEM.setColor(new Color(prefs.getInt(systemColorKey, this.systemColor.getRGB())));

                // Coloring is off when no value is stored.
                InstructionCatalog.Category.setColoringEnabled(prefs.getBoolean(coloringEnabledKey, false));
            } catch (AccessControlException e) {
                restoreState();
            }
        }

        /**
         * Writes the favorites, all twelve colors and the coloring flag under the same keys the
         * constructor reads. These values come from the current catalog state, not from the values
         * loaded at start.
         */
        public void saveState() {
            Preferences prefs = NodeFactory.getNode("com.renlalio.apps.pac.desktop.instructionspanel.collapsibleinstructionspanel");

            StringBuffer value = new StringBuffer();
            // Favorites are taken from the current USER_DEF contents at the moment of saving.
            Iterator iter = InstructionsPanel.this.getFavorites().iterator();
            while (iter.hasNext()) {
                // Every shortcut gets a trailing ';', so ["A","B"] becomes "A;B;" and an empty
                // list becomes "". Both forms reload correctly through split.
                value.append((String) iter.next() + ";");
            }
            prefs.put(favoritesKey, value.toString());

            prefs.putInt(applicationColorKey, InstructionCatalog.Category.APPLICATION.getColor().getRGB());
            prefs.putInt(arrayColorKey, InstructionCatalog.Category.ARRAY.getColor().getRGB());
            prefs.putInt(counterColorKey, InstructionCatalog.Category.CNT_TMR.getColor().getRGB());
            prefs.putInt(commColorKey, InstructionCatalog.Category.COMM.getColor().getRGB());
            prefs.putInt(dataColorKey, InstructionCatalog.Category.DATA.getColor().getRGB());
            prefs.putInt(drumColorKey, InstructionCatalog.Category.DRUM.getColor().getRGB());
            prefs.putInt(hsColorKey, InstructionCatalog.Category.HS.getColor().getRGB());
            prefs.putInt(mathColorKey, InstructionCatalog.Category.MATH.getColor().getRGB());
            prefs.putInt(pidColorKey, InstructionCatalog.Category.PID.getColor().getRGB());
            prefs.putInt(prgctlColorKey, InstructionCatalog.Category.PRGCTL.getColor().getRGB());
            prefs.putInt(stringColorKey, InstructionCatalog.Category.STRING.getColor().getRGB());
            prefs.putInt(systemColorKey, InstructionCatalog.Category.SYSTEM.getColor().getRGB());

            prefs.putBoolean(coloringEnabledKey, InstructionCatalog.Category.isColoringEnabled());
        }

        /**
         * Applies the defaults and turns coloring off. It neither changes the favorites nor saves.
         */
        public void restoreState() {
            applyDefaultColors();
            
            InstructionCatalog.Category.setColoringEnabled(false);
        }

        /**
         * Copies only the colors. The coloring flag is untouched, so a reset from the popup keeps
         * the toggle as it was.
         */
        public void applyDefaultColors() {

            // Set our default color on each category...
            InstructionCatalog.Category.APPLICATION.setColor(this.applicationColor);
            InstructionCatalog.Category.ARRAY.setColor(this.arrayColor);
            InstructionCatalog.Category.CNT_TMR.setColor(this.counterColor);
            InstructionCatalog.Category.COMM.setColor(this.commColor);
            InstructionCatalog.Category.DATA.setColor(this.dataColor);
            InstructionCatalog.Category.DRUM.setColor(this.drumColor);
            InstructionCatalog.Category.HS.setColor(this.hsColor);
            InstructionCatalog.Category.MATH.setColor(this.mathColor);
            InstructionCatalog.Category.PID.setColor(this.pidColor);
            InstructionCatalog.Category.PRGCTL.setColor(this.prgctlColor);
            InstructionCatalog.Category.STRING.setColor(this.stringColor);
            InstructionCatalog.Category.SYSTEM.setColor(this.systemColor);
        }
    }

    /**
     * Internal method to return a list of instruction shortcuts that are currently in the Favorites category of the list
     */
    private Vector<String> getFavorites() {

        // Pull a list of the instructions names from the category model...
        Vector<String> retVal = new Vector<>();
        // Shortcuts are collected in USER_DEF order, which becomes the saved order.
        for (InstructionCatalog.Instruction inst : InstructionCatalog.Category.USER_DEF.getInstructions()) {
            retVal.add(inst.getShortCut());
        }

        return retVal;
    }

    public void saveColorSettings() {
        colorSettings.saveState();
    }

    public void saveState() {
        // The null check lets this run even before the constructor has assigned colorSettings.
        if (colorSettings != null) {
            colorSettings.saveState();
        }
    }

    /**
     * Internal method to set favorite instructions...
     */
    private void setFavorites(String favs[]) {
        // The favorites are cleared first, so loading replaces them rather than adding to them.
        // Blank entries, such as the one produced from an empty stored string, are skipped.
        InstructionCatalog.clearFavorites();

        for (int i = 0; i < favs.length; i++) {
            if (!"".equals(favs[i])) {
                InstructionCatalog.addFavorite(InstructionCatalog.Instruction.getInstruction(favs[i]));
            }
        }
    }

    public static StatefulAction createPanelAction() {
        return InstructionsPanelAction.getInstance();
    }

    // PAC ProjectDockableFrame implementation

    @Override
    protected void fillContent() {
        // On the first call the list panel has no parent, so it is wrapped in a new JScrollPane.
        // On later calls its parent is that scroll pane's viewport, so taking the viewport's
        // parent finds the same scroll pane instead of building a new one.
        Container container = listPanel.getParent();
        if (container == null) {
            container = new JScrollPane(listPanel);
        } else {
            container = container.getParent();
        }

        // Adding the existing scroll pane again moves it into this content pane.
        getContentPane().add(container);
    }

    void updateFavoritesList() {
        // Replaces the favorites pane's actions with the current USER_DEF instructions, then
        // saves, so favorites changes persist at once.
        listPanel.addActionsToCategory(InstructionCatalog.Category.USER_DEF.getName(),
                InstructionCatalog.Category.USER_DEF.getInstructions().stream().map(InstructionAction::forInstruction)
                        .collect(Collectors.toList()));
        saveState();
    }
}
