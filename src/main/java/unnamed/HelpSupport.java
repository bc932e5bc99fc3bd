/*
 * Static help entry points build Swing actions and F1 bindings, map topic names to numeric ids,
 * and hand display to one subclass instance registered with setProvider. The map is read lazily
 * from the first ".h" file in the help directory and cached in a static map. The help set name and
 * display both go through the provider, LegacyHmiApp unless setProvider names another.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Context help: maps topic names to ids from a map file and shows them through a provider.
 */
public abstract class HelpSupport
{
    private static String helpDir;
    private static String helpSetId;
    /**
     * Filled once by loadTopicMap; a non-empty map is never reloaded.
     */
    private static HashMap<String, Integer> topicIds =  new HashMap<>();

    private static HelpSupport helpProvider;

    static
    {
        String dir = System.getProperty("com.renlalio.help.dir");
        // The property com.renlalio.help.dir overrides the default "data/help" relative path.
        helpDir = (dir != null? dir : "data" + File.separator + "help");
        helpProvider = new LegacyHmiApp();
    }

    /** The folder of the help set and its map file. */
    protected static File getHelpDir()
    {
        return new File(helpDir);
    }

    public static void showHelpTopic(String topic)
    {
        // Returns silently when there is no help set or the map cannot be loaded; loadTopicMap has
        // already shown its error.
        if (getHelpSetId() == null || !loadTopicMap(true)) return;
        String mapped = helpProvider.resolveTopic(topic);
        if (mapped != null)
            showTopic(mapped);
        else
            JOptionPane.showMessageDialog(getActiveWindow(), "The topic is not found by '" + topic + "'", "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static Action helpAction(Object topic)
    {
        return createHelpAction(topic, null);
    }

    public static Action createHelpAction(Object topic, Icon icon)
    {
        if (topic instanceof Integer)
        {
            final Integer topicId = (Integer)topic;
            return new AbstractAction("Help", icon)
            {
                {
                    // The id appears as a tooltip only when the system property com.renlalio.showMapId
                    // is "true".
                    putValue(SHORT_DESCRIPTION, isShowMapId() ? topicId.toString() : null);
                }

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    showTopicById(topicId);
                }
            };
        }

        // regarded as topic
        if (!(topic instanceof String))
        {
            // Example: a class named "Dlg_Options" gives the topic "Options"; a name without '_'
            // is used whole, since indexOf returns -1.
            String simpleName = topic.getClass().getSimpleName();
            topic = simpleName.substring(simpleName.indexOf('_') + 1);
        }

        final String name = topic.toString();

        return new AbstractAction("Help", icon)
        {
            {
                // The tooltip is computed once, when the action is created.
                putValue(SHORT_DESCRIPTION, getTopicTooltip(name));
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                showHelpTopic(name);
            }
        };
    }
    
    public static void bindHelpButton(JComponent comp, AbstractButton helpButton, Object topic)
    {
        bindHelpButtonWithIcon(comp, helpButton, topic, null);
    }

    public static void registerHelp(JComponent comp, AbstractButton helpButton, Object topic)
    {
        bindHelpButton(comp, helpButton, topic);
    }

    public static void bindHelpButtonWithIcon(JComponent comp, AbstractButton helpButton, Object topic, Icon icon)
    {
        Action action = createHelpAction(topic, icon);
        helpButton.setAction(action);

        // register help for F1
        bindHelpKey(comp, action);
    }

    public static void bindHelpKey(JComponent comp, Action action)
    {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F1 work while focus is anywhere inside comp.
        // Binding again replaces the previous "Help" action.
        comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "Help");
        comp.getActionMap().put("Help", action);    
    }

    public static String getTopicTooltip(String topic)
    {
        String tip = null;

        // Loads the map without an error dialog. A missing topic only logs a warning and yields no
        // tooltip.
        if (isShowMapId() && loadTopicMap(false))
        {
            Integer topicId = topicIds.get(topic);
            if (topicId != null)
                tip = String.valueOf(topicId);
            else
                ErrorLogger.log(ErrorLogger.WARNING, "Topic '" +topic + "' cannot be found when setting help button tool tip");
        }

        return tip;
    }

    protected static void setProvider(HelpSupport provider)
    {
        helpProvider = provider;
    }

    protected static String getHelpSetId()
    {
        // Caches the first non-null name; a null result is asked for again on the next call.
        if (helpSetId == null) helpSetId = helpProvider.resolveHelpSetName();
        return helpSetId;
    }

    protected static void showTopicById(Integer topicId)
    {
        if (loadTopicMap(true))
            helpProvider.displayTopic(topicId);
    }

    protected static void showTopic(String topic)
    {
        // Reads the map directly, so the caller must have loaded it, as showHelpTopic does.
        Integer topicId = topicIds.get(topic);
        if (topicId == null)
        {
            JOptionPane.showMessageDialog(getActiveWindow(), "The topic '" + topic + "' does not exist", "Error", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            helpProvider.displayTopic(topicId);
        }
    }

    protected static Window getActiveWindow()
    {
        // Returns null when no window is active.
        return Stream.of(Window.getWindows()).filter(Window::isActive).findFirst().orElse(null);
    }

    private static boolean isShowMapId()
    {
        return Boolean.parseBoolean(System.getProperty("com.renlalio.showMapId"));
    }

    private static boolean loadTopicMap(boolean showError)
    {
        // A non-empty map counts as loaded.
        if (topicIds.size() > 0) return true;

        File[] files = new File(helpDir).listFiles(new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                String name = f.getName();
                return f.isFile() && !name.startsWith(".") && name.endsWith(".h");
            }
        });

        String error = "Cannot find the map file";
        if (files != null && files.length > 0)
        {
            error = null;
            // listFiles gives no guaranteed order, so with several ".h" files the one used is not
            // fixed.
            File file = files[0];

            // build map
            String line = null;
            try (BufferedReader reader = new BufferedReader(new FileReader(file)))
            {
                line = reader.readLine();
                while (line != null)
                {
                    // Example: "#define Topic_Name 120" splits into three items and maps
                    // Topic_Name to 120; lines with fewer than three items are skipped.
                    String[] items = line.split("[ \t]+");
                    if (items.length > 2)
                        topicIds.put(items[1], Integer.valueOf(items[2]));

                    line = reader.readLine();
                }

                if (topicIds.isEmpty())
                    error = "Map file '" + file.getPath() + "' is empty";
            }
            catch (Exception ex)
            {
                // Entries read before the bad line are dropped, so later calls read the file again.
                topicIds.clear();
                error = "Line in map file '" + file.getPath() + "' cannot be parsed: " + line;
            }
        }

        if (error != null && showError)
            JOptionPane.showMessageDialog(getActiveWindow(), error, "Error", JOptionPane.ERROR_MESSAGE);

        return (error == null);
    }

    protected abstract String resolveHelpSetName();

    protected abstract void displayTopic(Integer topicId);

    protected String resolveTopic(String name)
    {
        // Subclasses may map names differently; returning null makes showHelpTopic report the
        // topic as not found.
        return name;
    }
}
