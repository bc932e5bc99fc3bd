/*
 * Shows every UDI definition as a child of one root node in a Swing tree, and gives each
 * definition child nodes for the places in the project where an instruction uses it. The tree
 * keeps its nodes in step with UDIDataManager and with the editor frames held by the
 * ProgramDesktop workspace. Adding, duplicating, renaming and deleting run through UndoManager,
 * and open frames are found or disposed by definition. refresh() rebuilds the usage children from
 * the project's instructions. Renaming happens inline through the cell editor, which validates the
 * typed name before it renames. A popup menu and key bindings drive the actions.
 */
package unnamed;

import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.desktop.ProgramDesktop;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Only one instance exists, because the constructor is private and getInstance creates it lazily,
 * so every UdiPanel shows the same component.
 */
public class UdiDefinitionTree extends JTree {
    /**
     * Text of the root node and also its user object, so the checks for UDIDefinition or
     * AdcInst_UDI user objects never match the root. The constructor reads it, so a later change
     * affects only a tree that has not been created yet.
     */
    public static String rootLabel = "Definitions";

    /**
     * Workspace that holds the open UdiFrame windows. findFrame returns null when a definition has
     * no open frame.
     */
    private ProgramDesktop editorRegistry;

    /**
     * Builds the tree on the first call and returns that same tree on every call after it.
     */
    public static UdiDefinitionTree getInstance() {
        if (instance == null)
            instance = new UdiDefinitionTree();
        return instance;
    }
    private static UdiDefinitionTree instance;

    private UdiDefinitionTree() {
        super(new DefaultMutableTreeNode(rootLabel));
        this.editorRegistry = MainWindow.getInstance().getWorkspace();
        // Registering this factory lets showFrame build a UdiFrame for a definition that has no
        // open frame yet.
        editorRegistry.registerFrameFactory(UDIDefinition.class, source -> new UdiFrame((UDIDefinition) source));
        setShowsRootHandles(false);
        UdiCellRenderer cellRenderer = new UdiCellRenderer();
        setCellRenderer(cellRenderer);
        // The editor is also added below as a mouse-motion listener, so it can stop a pending edit
        // when the pointer leaves the row, and as a listener on its own edits, so that its
        // editingStopped performs the rename.
        UdiCellEditor cellEditor = new UdiCellEditor(this, cellRenderer);
        addMouseMotionListener(cellEditor);
        setCellEditor(cellEditor);
        setEditable(true);
        cellEditor.addCellEditorListener(cellEditor);
        // An interrupted edit, for example one ended by a click on another row, is committed
        // rather than cancelled, so the typed name still goes through validation and rename.
        setInvokesStopCellEditing(true);
        setRootVisible(true);
        ToolTipManager.sharedInstance().registerComponent(this);
        setTransferHandler(new UdiTaskTransferHandler());
        // Single selection fits the actions below, which all read only getSelectionPath.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // A toggle click count of 0 stops a double-click from expanding or collapsing a node,
        // which leaves double-click to the mouse listener that opens the node.
        setToggleClickCount(0);

        StatefulAction openAction = new StatefulAction("Open", new ImageIcon(Resources.loadImageResource("apps/images/task_mgr/window.png"))) {
            @Override
            public void performAction(ActionEvent ae) {
                if (UdiDefinitionTree.this.getSelectionPath() != null) {
                    DefaultMutableTreeNode udiNode = (DefaultMutableTreeNode) UdiDefinitionTree.this.getSelectionPath().getLastPathComponent();

                    // A usage node jumps to its instruction's place and a definition node opens or
                    // shows its editor frame. The root holds a String, so selecting it does
                    // nothing.
                    if (udiNode instanceof UdiUsageNode) {
                        ((UdiUsageNode) udiNode).navigateToLocation();
                    } else {
                        Object node;
                        if ((node = udiNode.getUserObject()) instanceof UDIDefinition) {
                            editorRegistry.showFrame((UDIDefinition) node, false);
                        }
                    }
                }
            }

            @Override
            public boolean shouldBeEnabled() {
                TreePath path = UdiDefinitionTree.this.getSelectionPath();
                // Enabled for any selection except the root, which covers both definitions and
                // usage nodes.
                return path != null && !((DefaultMutableTreeNode) path.getLastPathComponent()).isRoot();
            }
        };

        UdiAction renameAction = new UdiDefAction(this, "Rename") {
            @Override
            public void performAction(ActionEvent ae) {
                // Only asks to start inline editing; isPathEditable and the cell editor decide
                // whether editing actually begins.
                UdiDefinitionTree.this.startEditingAtPath(UdiDefinitionTree.this.getSelectionPath());
            }
        };

        UdiAction pasteAction = new UdiAction(this, "Paste") {
            @Override
            public void performAction(ActionEvent ae) {
                // Uses Swing's shared paste action, which pastes into the component that fired the
                // event through that component's transfer handler, here UdiTaskTransferHandler.
                TransferHandler.getPasteAction().actionPerformed(ae);
            }

            @Override
            public boolean shouldBeEnabled() {
                // Enabled only while the system clipboard offers the TASK flavour and the base
                // rules allow it.
                boolean clipboardOk = AdcDataFlavor.FlavorType.TASK.isSupportedBy(Toolkit.getDefaultToolkit().getSystemClipboard());
                return clipboardOk && super.shouldBeEnabled();
            }
        };

        UdiDefAction deleteAction = new UdiDefAction(this, "Delete") {
            @Override
            public void performAction(ActionEvent ae) {
                UdiDefinitionTree.this.deleteSelected();
            }
        };

        // Each action's class serves as its map key; every anonymous class is distinct, so the
        // paste and delete bindings cannot clash. These local actions are reached only by
        // keystroke, while the popup uses the shared PasteAction2 and DeleteAction.
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), pasteAction.getClass());
        getActionMap().put(pasteAction.getClass(), pasteAction);
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), deleteAction.getClass());
        getActionMap().put(deleteAction.getClass(), deleteAction);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                // Taking focus on the first click makes the Ctrl+V and Delete bindings work at
                // once, because they are registered for the focused tree only.
                if (mouseEvent.getClickCount() == 1) {
                    UdiDefinitionTree.this.requestFocusInWindow();
                }

                int button = mouseEvent.getButton();
                // A right-click first selects the row under the pointer, or clears the selection
                // when no row is there, so the popup acts on that row.
                if (button == MouseEvent.BUTTON3) {
                    Point clickPoint = mouseEvent.getPoint();
                    UdiDefinitionTree.this.setSelectionPath(UdiDefinitionTree.this.getPathForLocation(clickPoint.x, clickPoint.y));
                } else if (button == MouseEvent.BUTTON1 && mouseEvent.getClickCount() == 2) {
                    // A double-click opens the node directly. performAction itself returns when
                    // nothing is selected.
                    openAction.performAction(null);
                }
            }
        });
        addTreeSelectionListener(e -> {
            // Updates the enabled state of open, rename and delete on every selection change;
            // paste is not updated here.
            Stream.of(openAction, renameAction, deleteAction).forEach(StatefulAction::updateEnabled);
        });
        JPopupMenu popup = new JPopupMenu();
        popup.add(openAction);
        popup.add(renameAction);
        popup.add(PasteAction2.getPasteAction());
        popup.add(DeleteAction.getInstance());
        setComponentPopupMenu(popup);
        // The dialog instance is not kept. Its property changes reload the tree model later on the
        // event thread through ReloadListener.
        new UdiSecurityDialog().addPropertyChangeListener(new ReloadListener(this));
    }

    /**
     * Find the ParamTableModel of the open editor whose definition uses the given dictionary.
     * @param dic - the map of the definition's parameters
     * @return - the param table model of that editor, or null if there is none
     */
    public ParamTableModel getEditorForDictionary(ParamTagDictionary dic) {
        // Walks every node, usage nodes included, but only nodes holding a UDIDefinition are
        // tested. The dictionary is matched by identity, and a match that has no open frame does
        // not end the search.
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode)this.getModel().getRoot()).depthFirstEnumeration();
        while(nodes.hasMoreElements()){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
            Object userObj = node.getUserObject();
            if (userObj instanceof UDIDefinition){
                UDIDefinition udiDef = (UDIDefinition)userObj;
                if (udiDef.getActiveTagDictionary() == dic){
                    UdiFrame frame = (UdiFrame) editorRegistry.findFrame(udiDef);
                    if (frame != null)
                        return frame.getParameterTable();
                }
            }
        }
        return null;
    }

    /**
     * Nuke the entire context of the root node of the UDI Definitions tree.
     *
     */
    public void clear() {
        // Open editor frames are disposed first, so no frame stays open for a definition that
        // leaves the tree.
        editorRegistry.findFramesOf(UDIDefinition.class)
                .forEach(frame -> frame.dispose());
        DefaultTreeModel treeModel = (DefaultTreeModel)this.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        // The child count is read once and then the first child is removed that many times. For
        // example, with 3 children index 0 is removed three times, so shifting indices never skip
        // a node.
        IntStream.range(0, root.getChildCount()).forEach(i -> {
            DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) root.getChildAt(0);
            treeModel.removeNodeFromParent(firstChild);
        });
    }

    /**
     * Returns the number of definition nodes in the tree.
     */
    public int getDefinitionCount() {
        // Every root child is a definition node, because usage nodes hang below definitions.
        return ((DefaultMutableTreeNode)this.getModel().getRoot()).getChildCount();
    }

    /**
     * Creates a new UDI definition, and inserts the definition into the tree.
     */
    public void createDefinition() {
        UdiDefinitionDialog dialog = new UdiDefinitionDialog();
        dialog.setVisible(true);
        UDIDefinition def = dialog.getDefinition();
        // A definition is added only when the dialog produced one and the user confirmed it. A
        // cancel leaves the tree unchanged.
        if (def != null && dialog.isAccepted())
            addDefinitionWithUndo(def);
    }

    private void addDefinitionWithUndo(UDIDefinition def) {
        // The index is the current root child count, so the new definition goes after all existing
        // ones. It is captured once, so every run of the action uses the same position.
        int index = ((DefaultMutableTreeNode)this.getModel().getRoot()).getChildCount();
        // The do step adds the definition to the data manager and opens its editor. The undo step
        // only removes the definition from the data manager.
        UndoManager.addStep(() -> {
                    UDIDataManager.getInstance().addUDIDefinition(def, index);
                    editorRegistry.showFrame(def, false);
                },
                () -> UDIDataManager.getInstance().removeUDIDefinition(def));
    }

    /** called when a task containing UDI's is pasted into project explorer. */
    public void importTask(AdcTask importedTask) {
        ((InstructionTransferHandler)this.getTransferHandler()).importNewData(this, new SerializedTransferable(importedTask, AdcDataFlavor.FlavorType.TASKUDI, importedTask));
    }

    /** Duplicate the current definition. */
    public void duplicateDefinition() {
        TreePath selectedPath = getSelectionPath();
        // Only a selected definition node is duplicated. With no selection, or with the root or a
        // usage node selected, nothing happens.
        Object selected = selectedPath == null ? null : ((DefaultMutableTreeNode)selectedPath.getLastPathComponent()).getUserObject();
        if (selected instanceof UDIDefinition) {
            UDIDefinition originalDef = (UDIDefinition) selected;
            UDIDefinition newDef = originalDef.clone();
            // Every existing definition name is entered, so getUniqueName gives the copy a name
            // that none of them uses.
            NameMap nameMap = new NameMap<UDIDefinition>(true);
            UDIDataManager.getInstance().getUDIDefs().stream()
                    .forEach(def -> nameMap.put(def.getName(), def));
            newDef.setName(nameMap.getUniqueName(newDef, newDef.getName()));

            ParamTagDictionary tags = newDef.getActiveTagDictionary();
            // The system-tag names are collected into a list first, so the dictionary is not
            // changed while its entry set is being streamed.
            List<String> sysTags = tags.entrySet().stream()
                    .filter(entry -> entry.getValue().isSysTag())
                    .map(entry -> entry.getKey())
                    .toList();

            BaseTagDictionary projectTags = AdcSystem.getTagDictionary();
            // Each system tag in the copy is removed and replaced by the tag of the same name from
            // the project's tag dictionary.
            sysTags.stream()
                    .peek(t -> tags.remove(t)) //remove existing tag
                    .forEach(t -> tags.addTag(projectTags.getTag(t)));

            addDefinitionWithUndo(newDef);
        }
    }

    public void addDefinitions(LinkedList<UDIDefinition> defs) {
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        for (UDIDefinition def : defs) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(def);
            node.setAllowsChildren(true);
            // Each definition goes in at its index in the list, so on an empty root the list [A,
            // B, C] lands at positions 0, 1 and 2 in list order.
            model.insertNodeInto(node, root, defs.indexOf(def));
        }
        // refresh runs once every definition node exists, so usage children can be attached to
        // each of them.
        refresh();
        expandPath(new TreePath(root));
    }

    public void insertDefinition(UDIDefinition definition, int pos) {
        DefaultMutableTreeNode udiNode = new DefaultMutableTreeNode(definition);
        udiNode.setAllowsChildren(true);
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        // pos must lie between 0 and the root child count, or insertNodeInto throws.
        model.insertNodeInto(udiNode, root, pos);
        expandPath(new TreePath(root));
        refresh();
        // Selecting the new node fires the selection listener, so the action states follow it.
        setSelectionPath(new TreePath(new Object[]{root, udiNode}));
    }

    /** refreshes the node list, especially the UdiUsageNode children */
    public void refresh() {
        AdcProject proj = AdcSystem.getProject();
        // With no project open, the tree is left as it is.
        if (proj == null)
            return;
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        // Results are grouped by program source and then by rung. The cast to AdcInst_UDI below
        // relies on this class filter.
        Map<ProgramSource, Map<AdcRllRung, List<AdcInstruction>>> allUdis = proj.getInstructions(true, AdcInst_UDI.class);

        List<DefaultMutableTreeNode> usedNodes = new ArrayList<>();
        for (ProgramSource source : allUdis.keySet()) {
            Map<AdcRllRung, List<AdcInstruction>> localPairs = allUdis.get(source);
            for (AdcRllRung rung : localPairs.keySet()) {
                for (AdcInstruction instr : localPairs.get(rung)) {
                    AdcInst_UDI udi = (AdcInst_UDI)instr;
                    UDIDefinition def = udi.getUDIDefinition();
                    // An instruction without a definition, or one whose definition has no node in
                    // the tree, gets no usage node.
                    if (def == null)
                        continue;
                    // pos is the instruction's index in its rung, found by identity, or -1 when
                    // the rung does not hold it. For example, with the UDI third in the rung, pos
                    // is 2.
                    int pos = IntStream.range(0, rung.getElements().size())
                            .filter(i -> rung.getInstruction(i) == udi)
                            .findFirst()
                            .orElse(-1);
                    DefaultMutableTreeNode node = findNode(def);
                    if (node == null)
                        continue;
                    //find or create the child node with userobject == this udi
                    DefaultMutableTreeNode defaultResult = (DefaultMutableTreeNode) new TreePath(node.getPath()).getLastPathComponent();
                    // An existing usage child for the same instruction object is reused, so
                    // repeated refreshes add no duplicates. A new child goes in at index 0, ahead
                    // of the older ones.
                    DefaultMutableTreeNode firstDupe = IntStream.range(0, defaultResult.getChildCount())
                            .mapToObj(i -> (DefaultMutableTreeNode)defaultResult.getChildAt(i))
                            .filter(node2 -> node2.getUserObject() == udi)
                            .findFirst()
                            .orElse(null);
                    if (firstDupe == null) {
                        firstDupe = new UdiUsageNode(udi, source, rung, pos);
                        model.insertNodeInto(firstDupe, defaultResult, 0);
                    }
                    // Both reused and new nodes are recorded as in use.
                    usedNodes.add(firstDupe);
                }
            }
        }

        //remove all unused usage nodes
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode)getModel().getRoot()).depthFirstEnumeration();
        // Drops every usage node whose instruction was not seen above, for example one whose
        // instruction left the project. contains compares by identity, because
        // DefaultMutableTreeNode does not override equals.
        List<UdiUsageNode> staleNodes = new ArrayList<>();
        while(nodes.hasMoreElements()) {
            TreeNode node = nodes.nextElement();
            if (node instanceof UdiUsageNode && !usedNodes.contains(node))
                staleNodes.add((UdiUsageNode)node);
        }
        staleNodes.forEach(model::removeNodeFromParent);
    }

    /**
     * Removes the tree node holding the given instruction, if any.
     */
    public void removeInstruction(AdcInstruction instruction) {
        // Searches the whole tree, comparing user objects by identity, so it finds the usage node
        // of that exact instruction. When nothing matches, the tree is unchanged.
        DefaultMutableTreeNode node = findInstructionNode(instruction);
        if (node != null)
            ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
    }

    /**
     * Delete the selected definition after the user confirms it.
     */
    public void deleteSelected() {
        TreePath firstSelected = getSelectionPath();
        if (firstSelected != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) firstSelected.getLastPathComponent();
            // The position is taken before removal, so undo can put the node back in the same
            // place.
            int pos = node.getParent().getIndex(node);
            Object userObj = node.getUserObject();
            if (userObj instanceof UDIDefinition) {
                UDIDefinition udiDef = (UDIDefinition)userObj;
                int confirmDialog = JOptionPane.showConfirmDialog(
                        SwingUtilities.getRoot(this),
                        "Are you sure you want to delete UDI '" + udiDef.getName() + "'?",
                        "Delete UDI",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );

                // Any answer other than Yes, including closing the dialog, cancels the delete.
                if(confirmDialog != JOptionPane.YES_OPTION)
                    return;

                // The undo-only step that reinserts the node at pos is registered before the data
                // deletion. The do-only step that removes the node and its frame is registered
                // after it. All three form one compound undo entry.
                UndoManager.beginGroup();
                UndoManager.addStep(null, () -> insertDefinition(udiDef, pos));
                UDIDataManager.getInstance().deleteDefinition(Arrays.asList(udiDef.getName()));
                UndoManager.addStep(() -> removeDefinition(udiDef), null);
                UndoManager.endGroup();
            }
        }
    }

    public void removeDefinition(UDIDefinition udiDef) {
        DefaultMutableTreeNode node = findNode(udiDef);
        if (node != null) {
            UDIDefinition def = (UDIDefinition) node.getUserObject();
            UdiFrame frame;
            // Any open editor for the definition is disposed before its node is removed.
            if((frame = (UdiFrame) editorRegistry.findFrame(def)) != null)
                frame.dispose();
            ((DefaultTreeModel)getModel()).removeNodeFromParent(node);
            node.setUserObject(null);
        }
    }

    /** Validates a new definition name, showing an error dialog if it is not usable.
     * @return true if the name is valid */
    public boolean validateName(String newName) {
        // Error dialogs are parented to the active window.
        Window root = AdcSwingUtil.activeWindow();
        // The checks run in order and stop at the first failure, each with its own error message:
        // empty, invalid characters, length, and then a clash with an existing structure name.
        if (newName.isEmpty()) {
            JOptionPane.showMessageDialog(
                    root,
                    "<html>The name must not be empty.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE
            );
            return false;
        } else if (!NameValidator.hasValidCharacters(newName)) {
            JOptionPane.showMessageDialog(
                    root,
                    "<html>Cannot use name '" + newName + "' because the name contains invalid characters."+
                            "<br/><br/>Please use only letters, numbers, spaces, hyphens, or underscores.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE
            );
            return false;
        } else if (!NameValidator.hasValidLength(newName)) {
            JOptionPane.showMessageDialog(
                    root,
                    "<html>UDI Definition name is too long (" + newName.length()+ " characters)."+
                            "<br/><br/>Please limit names to 32 characters.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE
            );
            return false;
        } else {
            // Any structure with that name blocks it, whether a definition, a system structure or
            // a user structure, and the message names which kind.
            Structure s = ProjectDataUtils.findStructure(newName);
            if (s != null) {
                JOptionPane.showMessageDialog(
                        root,
                        "The name is used by another " +
                                (s instanceof UDIDefinition
                                        ? "user defined instruction"
                                        : (s instanceof PDSDefinitions.PDS
                                                ? "system structure"
                                                : "user structure")),
                        "Error",
                        JOptionPane.ERROR_MESSAGE
                );
                return false;
            }
            return true;
        }
    }

    public void renameDefinition(UDIDefinition udiDef, String newName) {
        String origName = udiDef.getName();
        // A change only in letter case, for example Foo to FOO, is ignored here, even though
        // editingStopped lets it through.
        if (newName.equalsIgnoreCase(origName))
            return;
        // setter updates only what displays the name: the open frame's title and the tree node.
        // updateStructName changes the name itself.
        Consumer<String> setter = name -> {
            DefaultMutableTreeNode node = findNode(udiDef);
            UdiFrame frame;
            if((frame = (UdiFrame) editorRegistry.findFrame(udiDef)) != null)
                frame.setTitle(name);
            ((DefaultTreeModel)getModel()).nodeChanged(node);
        };
        // The undo step shows the old name again, the redo step shows the new one, and the data
        // rename between them belongs to the same compound entry.
        UndoManager.beginGroup();
        UndoManager.addStep(null, () -> setter.accept(origName));
        UDIDataManager.getInstance().updateStructName(origName, newName, false);
        UndoManager.addStep(() -> setter.accept(newName), null);
        UndoManager.endGroup();
    }

    /**
     * @param predicate a test on the definitions of the frames
     * @return the first UdiFrame whose UDI satisfies predicate
     */
    public UdiFrame findEditor(Predicate<UDIDefinition> predicate) {
        DefaultMutableTreeNode model = (DefaultMutableTreeNode)getModel().getRoot();
        // Only definition nodes directly under the root are tested. Definitions without an open
        // frame are skipped, and null means that no open frame matched.
        return IntStream.range(0, model.getChildCount())
                .mapToObj(i -> (DefaultMutableTreeNode) model.getChildAt(i))
                .map(node -> (UDIDefinition) node.getUserObject())
                .filter(predicate)
                .map(udiDef -> (UdiFrame) editorRegistry.findFrame(udiDef))
                .filter(frame -> frame != null)
                .findFirst()
                .orElse(null);
    }

    public UDIDefinition findDefinitionByDictionary(ParamTagDictionary dic) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
        // Matches the dictionary by identity among the top-level definitions and returns null when
        // none of them uses it.
        return IntStream.range(0, root.getChildCount())
                .mapToObj(i -> (DefaultMutableTreeNode) root.getChildAt(i))
                .map(node -> (UDIDefinition) node.getUserObject())
                .filter(udiDef -> udiDef.getActiveTagDictionary() == dic)
                .findFirst()
                .orElse(null);
    }

    private DefaultMutableTreeNode findNode(UDIDefinition userOb) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
        // Compares user objects by identity, so only the definition object itself matches, never
        // an equal copy.
        return IntStream.range(0, root.getChildCount())
                .mapToObj(i -> (DefaultMutableTreeNode)root.getChildAt(i))
                .filter(child -> child.getUserObject() == userOb)
                .findFirst()
                .orElse(null);
    }

    private DefaultMutableTreeNode findInstructionNode(AdcInstruction instr) {
        // Returns the first node in depth-first order whose user object is that exact instruction,
        // or null.
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode)getModel().getRoot()).depthFirstEnumeration();
        while(nodes.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes.nextElement();
            if (child.getUserObject() == instr)
                return child;
        }
        return null;
    }

    @Override
    public boolean isPathEditable(TreePath path) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        // The root can never be renamed; every other node passes this check, and the cell editor
        // then rules out usage nodes.
        return !node.isRoot();
    }

    /**
     * Icons shown for definitions with security enabled and with it disabled.
     */
    private static final ImageIcon secureIcon = new ImageIcon(Resources.loadImageResource("apps/images/udi/secure.png")),
                                   unsecureIcon = new ImageIcon(Resources.loadImageResource("apps/images/udi/unsecure.png"));

    /**
     * Inline rename editor. It listens to its own events, so its editingStopped carries out the
     * rename.
     */
    private class UdiCellEditor extends DefaultTreeCellEditor implements MouseMotionListener, CellEditorListener {

        public UdiCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
            super(tree, renderer);
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the node's existing user object instead of the typed text. When Swing writes
            // the edited value back into the model, the node therefore keeps its UDIDefinition,
            // and the rename goes through editingStopped.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getEditingPath().getLastPathComponent();
            return node.getUserObject();
        }

        @Override
        public void editingStopped(ChangeEvent ce) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getEditingPath().getLastPathComponent();
            // super.getCellEditorValue gives the typed text, and spaces at either end are trimmed.
            String newName = ((String)super.getCellEditorValue()).trim();
            UDIDefinition def = (UDIDefinition) node.getUserObject();
            // Unchanged names skip validation, so a definition is never reported as clashing with
            // its own name.
            if (!def.getName().equals(newName) && validateName(newName)) {
                UdiDefinitionTree.this.renameDefinition(def, newName);
            }
        }

        /**
         * Nothing to undo on cancel, because the model is changed only in editingStopped.
         */
        @Override
        public void editingCanceled(ChangeEvent ce) {
        }

        @Override
        public boolean isCellEditable(EventObject event) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) UdiDefinitionTree.this.getLastSelectedPathComponent();
            // An edit starts only on a selected node that is not a usage node, while the project
            // allows changes, and under the base class's click and timer rules.
            return node != null && !(node.getUserObject() instanceof AdcInst_UDI) && ProjectContext.allowsProjectChange() && super.isCellEditable(event);
        }

        @Override
        public void mouseMoved(MouseEvent mouseEvent) {
            handleMouseMove(mouseEvent);
        }

        @Override
        public void mouseDragged(MouseEvent mouseEvent) {
            handleMouseMove(mouseEvent);
        }

        /** Stops the edit-start timer once the mouse leaves the row it was started on. */
        private void handleMouseMove(MouseEvent mouseEvent) {
            // timer and lastRow are inherited from DefaultTreeCellEditor. Moving off the row that
            // was clicked stops the timer, so no edit starts on a row the pointer has left.
            if (timer != null && timer.isRunning()) {
                if (lastRow < 0 || !getRowBounds(lastRow).contains(mouseEvent.getPoint())) {
                    timer.stop();
                }
            }
        }
    }

    public class UdiCellRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The base call sets the text, colours and default icon; the lines after it override
            // these.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
            if (userObject instanceof UDIDefinition) {
                // Definitions get an icon chosen by getSecurityEnabled and their name as a tool
                // tip; the tree was registered with ToolTipManager so the tool tip shows.
                setIcon((((UDIDefinition) userObject).getSecurityEnabled()) ? secureIcon : unsecureIcon);
                setToolTipText(((UDIDefinition) userObject).getName());
            }
            // Usage nodes are bold and every other node is plain. The font is set on every call
            // because the one renderer component is reused for every row.
            setFont(getFont().deriveFont((userObject instanceof AdcInst_UDI) ? Font.BOLD : Font.PLAIN));
            return this;
        }
    }
}
