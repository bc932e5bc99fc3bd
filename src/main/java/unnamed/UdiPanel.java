/*
 * Places the single shared definition tree in the centre of a panel and passes nearly every
 * request to it, so the panel keeps no state of its own. Lookups of open editors go through the
 * tree, which first matches a definition and then asks the workspace for that definition's frame.
 * destruct empties the tree and disposes its editors.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.function.Predicate;

import javax.swing.JPanel;
import javax.swing.tree.TreeSelectionModel;

public class UdiPanel extends JPanel implements Destructible {
    private UdiDefinitionTree tree;

    public UdiPanel() {
        setLayout(new BorderLayout());
        // The tree is one shared component, so adding it here moves it out of any earlier
        // UdiPanel, because Swing gives a component only one parent.
        this.tree = UdiDefinitionTree.getInstance();
        add(tree, BorderLayout.CENTER);
    }

    /** Refreshes the usage nodes of the tree. */
    protected void refresh() {
        tree.refresh();
    }

    protected void removeInstruction(AdcInstruction instruction) {
        tree.removeInstruction(instruction);
    }

    UdiFrame findProgramEditor(AdcRllProgram scope) {
        // The program is compared by identity. The first definition belonging to scope that also
        // has an open frame is used.
        return findEditor(udiDef -> udiDef.getProgram() == scope);
    }

    LadderPanel getLadderEditor(AdcRllProgram scope) {
        UdiFrame frame = findProgramEditor(scope);
        // Null when no definition of that program has an open editor.
        return frame == null ? null : frame.getDesktop();
    }

    ParamTableModel getEditorForDictionary(ParamTagDictionary dic) {
        return tree.getEditorForDictionary(dic);
    }

    UDIDefinition findDefinitionByDictionary(ParamTagDictionary dic) {
        return tree.findDefinitionByDictionary(dic);
    }

    public TreeSelectionModel getSelectionModel() {
        return tree.getSelectionModel();
    }

    /**
     * @param predicate a test on the definitions of the frames
     * @return the first UdiFrame whose UDI satisfies predicate
     */
    private UdiFrame findEditor(Predicate<UDIDefinition> predicate) {
        return tree.findEditor(predicate);
    }

    protected void addDefinitions(LinkedList<UDIDefinition> defs) {
        tree.addDefinitions(defs);
    }

    void createDefinition() {
        tree.createDefinition();
    }

    void importTask(AdcTask task) {
        tree.importTask(task);
    }

    /** Duplicate the current definition. */
    void duplicateDefinition() {
        tree.duplicateDefinition();
    }

    public void insertDefinition(UDIDefinition udiDef) {
        // Appends after the existing definitions, because the count is the number of root
        // children.
        tree.insertDefinition(udiDef, tree.getDefinitionCount());
    }

    public void removeDefinition(UDIDefinition udiDef) {
        tree.removeDefinition(udiDef);
    }

    public void deleteSelected() {
        tree.deleteSelected();
    }

    protected void restoreState() {
    }

    @Override
    public void destruct() {
        // Disposes every open definition editor and removes all definition nodes; the root node
        // stays.
        tree.clear();
    }
}
