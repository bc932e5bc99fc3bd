/*
 * Base panel that holds a module and offers hooks that subclasses override for their tags, data
 * changes and editable points. The defaults return null or do nothing, so callers of getTags and
 * getPoints must handle null.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A panel for a module. Subclasses supply the module's tags and data points.
 */
public class ModulePanel extends JPanel {

    protected AdcModule module = null;

    public AdcModule getModule() {
        return module;
    }

    // Should be overloaded by an extending class and return the tags on the module
    public Vector<AdcTag> getTags() {
        return null;
    }

    /**
     * Should be overloaded by an extending class
     */
    public void onDataChanged() {
    }

    /**
     * Should be overloaded by an extending class and return the data points on the
     * list
     */
    List<? extends TagEditListener> getPoints() {
        return null;
    }
}
