/*
 * Action whose enabled state follows the tags a caller passes in. When fired, it commits the
 * selected panel of the shared DataViewPanel.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.ImageIcon;

import unnamed.Resources;

public class GraphTagsAction extends ViewToggleAction {

    private static GraphTagsAction instance = null;

    public static synchronized GraphTagsAction getInstance() {
        if (instance == null) {
            instance = new GraphTagsAction();
        }
        return instance;
    }

    /**
     * Enables the action only if at least one tag is non-null and not compound. For example,
     * [null, a compound tag] disables it, and so does an empty collection. Returns the shared
     * instance so the call can be chained.
     */
    public static synchronized GraphTagsAction updateEnabledState(Collection<AdcAbstractTag> tags) {
        GraphTagsAction instance = getInstance();
        instance.setEnabled(tags.stream().anyMatch(t -> t != null && !t.isCompound()));
        return instance;
    }

    public GraphTagsAction() {
        super(
            Resources.getText("apps/uilabels/AdcViewSpace", "GRAPH_TAGS"),
            new ImageIcon(Resources.loadImageResource("apps/images/dataview/graph_tags.png")),
            true
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        ((DataViewPanel) DataViewPanel.getInstance()).commitSelectedPanel();
    }
}
