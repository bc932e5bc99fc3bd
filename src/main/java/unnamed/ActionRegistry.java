/*
 * The help actions of the windows, by topic name: a topic's action shows that help topic, a help
 * button given with a topic runs it, and F1 runs it anywhere inside the component it is bound to.
 * The work is HelpSupport's; the windows were written against several names for binding a help
 * button (registerHelp, installHelp, attachHelp, bindHelp...), and each such name below is the
 * same operation.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

public final class ActionRegistry {

    private ActionRegistry() {
    }

    /**
     * The action that shows the help topic of the given name.
     */
    public static Action getHelpAction(String topic) {
        return HelpSupport.helpAction(topic);
    }

    public static void showHelp(String topic) {
        HelpSupport.showHelpTopic(topic);
    }

    /**
     * Binds F1 inside the component to the action; a null action leaves F1 doing nothing there.
     */
    public static void bindHelpAction(JComponent comp, Action action) {
        HelpSupport.bindHelpKey(comp, action);
    }

    /**
     * Makes the button show the topic, and binds F1 inside the component to the same.
     */
    public static void registerHelp(JComponent comp, AbstractButton helpButton, Object topic) {
        HelpSupport.bindHelpButton(comp, helpButton, topic);
    }

    /**
     * As registerHelp, with the icon shown on the button.
     */
    public static void installHelpAction(JComponent comp, AbstractButton helpButton, Object topic, Icon icon) {
        HelpSupport.bindHelpButtonWithIcon(comp, helpButton, topic, icon);
    }
}
