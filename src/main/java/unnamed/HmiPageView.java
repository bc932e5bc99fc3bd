/*
 * The HMI pages as a view of the project's tags: the status tags the gadgets of every page show
 * and the write tags they set. A transfer counts these tags as used.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.TagContainer;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class HmiPageView implements TagContainer {

    private static final HmiPageView instance = new HmiPageView();

    public static HmiPageView getInstance() {
        return instance;
    }

    /** The distinct tags the operands picked from each gadget hold, in page order. */
    static List<AdcAbstractTag> collectTags(Function<GadgetData, List<AdcDataOperand>> operands) {
        Set<AdcAbstractTag> tags = new LinkedHashSet<>();
        for (HMI hmi : HMIDataManager.getInstance().getHMIs()) {
            for (Editor page : hmi.getEditors()) {
                for (GadgetData gadget : page.getGadgets()) {
                    operands.apply(gadget).stream().filter(op -> op != null && op.getTag() != null)
                            .forEach(op -> tags.add(op.getTag()));
                }
            }
        }
        return new ArrayList<>(tags);
    }

    @Override
    public List<AdcAbstractTag> getTags() {
        return collectTags(gadget -> {
            List<AdcDataOperand> operands = new ArrayList<>(gadget.getStatusTagList());
            operands.addAll(gadget.getWriteTagList());
            return operands;
        });
    }
}
