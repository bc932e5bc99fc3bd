/*
 * The HMI pages as a view of the tags their gadgets report state with: the read, visibility and
 * touch-enable tags selected for each gadget's status. A transfer counts these tags as used.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.TagContainer;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Arrays;
import java.util.List;

public class HmiReportView implements TagContainer {

    private static final HmiReportView instance = new HmiReportView();

    public static HmiReportView getInstance() {
        return instance;
    }

    @Override
    public List<AdcAbstractTag> getTags() {
        return HmiPageView.collectTags(gadget -> Arrays.asList(gadget.getSelectedStatusReadTagList()));
    }
}
