/*
 * Lets a ladder grid export and import single elements, instruction blocks, HTML editor gadgets
 * and tag names, alongside the whole rungs its superclass handles. createTransferable clones the
 * selected cells into a map keyed by rung and then column, and trims links that lead outside the
 * selection. importData lets the superclass try first, then sends the payload to placeInstruction,
 * pasteInstructions, the gadget-to-instruction dialogs or addOperandInstruction. Every program
 * change goes through UndoSupport steps or undoable edits, so undo reverses it. exportDone deletes
 * the source cells after a move, and one cached HTML payload is shared between canImport and
 * importData.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridContainer;
import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.pac.editor.instruction.AdcInst_Contact_Editor;
import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.InsertColumnsEdit;
import com.renlalio.apps.pac.undoedits.InsertInstructionEdit;
import com.renlalio.apps.pac.undoedits.LinkShiftEdit;
import com.renlalio.apps.pac.undoedits.MoveTerminalEdit;
import com.renlalio.apps.pac.undoedits.NewTerminalRungEdit;
import com.renlalio.apps.pac.undoedits.OperandEdit;
import com.renlalio.apps.pac.undoedits.RungsEdit;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.ConfirmPanel;
import com.renlalio.apps.undo.UndoSupport;
import com.renlalio.apps.undo.UndoableEdit;
import com.renlalio.apps.util.AppFrames;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.datatransfer.InstructionsTransferable;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInst_RFCT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcProgramControl;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.ErrorLog;
import unnamed.ExternalTransfer;
import unnamed.GadgetTypes;
import unnamed.InstructionChoiceDialog;
import unnamed.TagUtil;
import unnamed.ModelEvents;
import unnamed.StructureCheck;
import unnamed.Resources;
import unnamed.RllEditUtils;
import unnamed.SwitchInstructionDialog;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.ValueInstructionDialog;

/**
 * Keeps the flavors for single and multi-cell instruction data; whole-rung transfers use the
 * flavor held by the superclass.
 */
public class LadderPasteHandler extends RungTransferHandler {
    /**
     * Flavor that marks a single instruction payload; canImport accepts it or the multi-cell
     * flavor.
     */
    private AdcDataFlavor.FlavorType instFlavor;
    /**
     * Flavor for multi-cell element payloads; createTransferable tags its InstructionsTransferable with
     * it, and exportDone deletes source cells only when the moved transferable supports it.
     */
    private AdcDataFlavor.FlavorType instsFlavor;
    /**
     * HTML editor payload read once and reused by later canImport calls during a drag; importData
     * resets it to null so the next drag reads fresh data.
     */
    private transient Vector<?> cachedHtmlVector = (Vector<?>) null;
    /**
     * Transferable that cachedHtmlVector was read from.
     */
    private transient Transferable cachedHtmlSource = null;

    /**
     * Uses the standard INST and INSTS flavors and leaves the rung flavor to the superclass's
     * no-argument constructor.
     */
    public LadderPasteHandler() {
        this.instFlavor = AdcDataFlavor.FlavorType.INST;
        this.instsFlavor = AdcDataFlavor.FlavorType.INSTS;
    }

    /**
     * Lets a caller supply its own flavors; the third one goes to the superclass for whole-rung
     * transfers.
     */
    public LadderPasteHandler(AdcDataFlavor.FlavorType instFlavor, AdcDataFlavor.FlavorType instsFlavor, AdcDataFlavor.FlavorType pasteFlavor) {
        super(pasteFlavor);
        this.instFlavor = instFlavor;
        this.instsFlavor = instsFlavor;
    }

    /**
     * Rejects everything while the project cannot be changed, even data the superclass would take.
     * It then accepts, in this order: anything the superclass accepts, an HTML payload on a copy,
     * instruction payloads that pass the terminal column check, and tag names.
     */
    @Override
    public boolean canImport(JComponent c, Transferable t, InstructionTransferHandler.DropPosition dropLocation, InstructionTransferHandler.TransferAction action) {
        if (!ProjectContext.allowsProjectChange()) {
            return false;
        }

        if (super.canImport(c, t, dropLocation, action)) {
            return true;
        }

        if (AdcDataFlavor.FlavorType.HTMLEDITOR.isSupported(t)) {
            // HTML gadgets are only copied, never moved, and only when the vector holds exactly
            // one gadget, which is the same condition the gadget branch of importData requires.
            Object htmlData;
            return action.isCopy() && (htmlData = getCachedHtmlVector(t)) instanceof Vector && ((Vector) htmlData).size() == 1;
        }

        if (this.instFlavor.isSupported(t) || this.instsFlavor.isSupported(t)) {
            RungDropLocation rungLocation = (RungDropLocation) dropLocation;
            int startIdx = rungLocation.getStartIndex();
            int blockCnt = rungLocation.getBlockCount();

            GridModel gridModel = ((GridContainer) c).getGrid().getGridModel();
            AdcRllRung rung = (AdcRllRung) gridModel.getRowData(startIdx);
            // The target rung's last programmed position tells whether a terminal instruction
            // already closes it. Example: with a terminal at position 11, a drop at column 9
            // passes and a drop at column 13 is refused unless the payload itself carries terminal
            // data.
            int position = rung.getLastProgrammedElementPosition();
            AdcRllElement element = rung.getElement(position);
            boolean isTerminal = element != null && element.isTerminalInstruction();

            //Allow terminal data, rungs without a terminal instruction, or positions up to the rung's terminal instruction
            return AdcDataFlavor.FlavorType.TERMINAL.isSupported(t) || !isTerminal || blockCnt <= position;
        }

        // A tag name may be dropped anywhere; importData turns it into an operand edit or opens a
        // contact editor.
        if (AdcDataFlavor.FlavorType.TAGNAME.isSupported(t)) {
            return true;
        }

        return false;
    }

    /**
     * Reads the HTMLEDITOR flavor only on the first call after a reset or when a different
     * transferable is passed. Later calls with the same transferable return the same vector.
     */
    private Vector<?> getCachedHtmlVector(Transferable t) {
        //Retrieve Html data from transferable if not already cached
        if (cachedHtmlVector == null || cachedHtmlSource != t) {
            cachedHtmlVector = (Vector<?>) AdcDataFlavor.FlavorType.HTMLEDITOR.getData(t);
            cachedHtmlSource = t;
        }
        return cachedHtmlVector;
    }

    /**
     * Runs after the superclass finishes its export. For a move of multi-cell elements it deletes
     * the source cells and executes a rung snapshot edit, so the move can be undone. Any exception
     * is only logged and not rethrown.
     */
    @Override
    protected void exportDone(JComponent target, Transferable t, InstructionTransferHandler.DropPosition dropLocation, InstructionTransferHandler.TransferAction action) {
        super.exportDone(target, t, dropLocation, action);

        RungDropLocation rungLocation = (RungDropLocation) dropLocation;

        if (action.isMove()) {
            try {
                if (instsFlavor.isSupported(t)) {
                    // The program comes from the exporting grid, so the removal applies to the
                    // cells that were dragged out of it.
                    GuiRllProgram program = (GuiRllProgram) ((LadderGrid) target).getGridModel().getProgram();

                    //Remove the moved elements from their source positions
                    SortedSet<int[]> selPosSet = rungLocation.getSelectedBlocks();
                    RllEditUtils.updateWiring(program, selPosSet, true);

                    //Since this cut is from moving elements within the same grid,
                    //we need to get the range of rungs and create an Rung undo object for undo/redo
                    List<AdcRllRung> rungs = IntStream.range(selPosSet.first()[0], selPosSet.last()[0] + 1).mapToObj(i -> program.getRung(i)).distinct().collect(Collectors.toList());
                    // Example: selected cells on rows 3 and 5 give rungs 3 to 5 for the snapshot,
                    // and distinct() drops repeated rung objects.
                    UndoSupport.execute(new RungsEdit(program, rungs) {});
                }
            } catch (Exception ex) {
                ErrorLog.log(ex);
            }
        }
    }

    /**
     * Exports only while the runtime status, edit mode and project access all allow editing. A
     * whole-rung selection goes to the superclass. Otherwise each selected cell is cloned into a
     * TreeMap keyed by rung index and then element index, so the paste side receives rows and
     * columns in sorted order.
     */
    @Override
    protected Transferable createTransferable(JComponent c, InstructionTransferHandler.DropPosition dropLocation) {
        if (DeviceRegistry.getState() != 2 && AdcAllowedModes.IsEditAllowed() == 0 && ProjectContext.allowsProjectChange()) {
            if (((RungDropLocation) dropLocation).isRungSelection()) {
                return super.createTransferable(c, dropLocation);
            } else {
                LadderGrid grid = ((GridContainer) c).getGrid();
                Map<Integer, Map<Integer, AdcRllElement>> elemMap = new TreeMap<>();

                ProgramSource ps = grid.getGridModel().getProgramSource();
                GuiRllProgram program = (GuiRllProgram) ps.getProgram();
                // Each selected cell is a {row, grid column} pair; the grid column minus one is
                // the element index in the rung.
                Set<int[]> selPosSet = grid.getSelectionModel().getSelectedCells();

                for (int[] pos : selPosSet) {
                    int rungIdx = pos[0];
                    int grdPosition = pos[1];
                    // Example: a selected grid column 5 becomes element index 4, which is even, so
                    // the edge trimming below applies to it.
                    int grdIdx = pos[1] - 1;

                    AdcRllElement elem = program.getRung(rungIdx).getElement(grdIdx);
                    if (elem != null) {
                        Map<Integer, AdcRllElement> nestedElemMap = elemMap.get(rungIdx);
                        if (nestedElemMap == null) {
                            nestedElemMap = new TreeMap<>();
                            elemMap.put(rungIdx, nestedElemMap);
                        }

                        // The clone lets the link trimming below change the copy without touching
                        // the element in the live program.
                        elem = elem.clone();
                        nestedElemMap.put(grdIdx, elem);

                        //Preprocess elements copied from even positions
                        if ((grdIdx % 2) == 0) {
                            //Replace vertical elements on the edges with linking elements
                            if (!selPosSet.contains(new int[]{rungIdx - 1, grdPosition}) && RllControlBits.linksAbove(elem)) {
                                elem.setSubType(RllControlBits.clearLink(elem, 1));
                            }
                            if (!selPosSet.contains(new int[]{rungIdx + 1, grdPosition}) && RllControlBits.linksBelow(elem)) {
                                elem.setSubType(RllControlBits.clearLink(elem, 4));
                            }

                            //Paint element with horizontal link if next element is not selected
                            int[] gPos = {rungIdx, grdIdx + 1};
                            // The right-hand neighbour is read from the live program, not from the
                            // copy being built.
                            AdcRllElement nextElem = program.getElement(gPos[0], gPos[1]);
                            if (nextElem != null && !selPosSet.contains(new int[]{rungIdx, grdPosition + 2}) && RllControlBits.linksRight(nextElem)) {
                                nestedElemMap.put(grdIdx + 2, new AdcRllSimpleElement(1, 19, null));
                            }

                            //Replace vertical element immediately to the left with linking element
                            if (!selPosSet.contains(new int[]{rungIdx, grdPosition - 1}) && RllControlBits.linksLeft(elem)) {
                                elem.setSubType(RllControlBits.clearLink(elem, 8));
                            }
                        }
                    }
                }

                // An empty map means every selected cell was empty, and null tells the caller
                // there is nothing to export. The active tag dictionary is sent with the elements
                // so the target can resolve their operands.
                return elemMap.isEmpty() ? null : new InstructionsTransferable(elemMap,
                        ps.getActiveTagDictionary(), this.instsFlavor);
            }
        }
        return null;
    }

    /**
     * Clears the HTML cache, then lets the superclass try first. Only when the superclass declines
     * and editing is allowed does this method paste element, instruction, gadget or tag data. On
     * success the retentive tag size is checked again, and that check alone can still turn the
     * result to false.
     */
    @Override
    protected boolean importData(JComponent c, Object val, InstructionTransferHandler.DropPosition sourceDropLocation, InstructionTransferHandler.DropPosition targetDropPosition, boolean create) {
        cachedHtmlVector = null;
        boolean success = super.importData(c, val, sourceDropLocation, targetDropPosition, create);

        if (!success && DeviceRegistry.getState() != 2 && AdcAllowedModes.IsEditAllowed() == 0) {
            LadderGrid grid = ((GridContainer) c).getGrid();
            GuiRllProgram program = (GuiRllProgram) grid.getGridModel().getProgram();

            // A grid with no loaded program cannot take a paste, so the superclass result is
            // returned unchanged.
            if (program == null) {
                return success;
            }

            try {
                AdcProject project = ProjectContext.getProject();
                RungDropLocation rungTargetDropPosition = (RungDropLocation) targetDropPosition;
                int startIdx = rungTargetDropPosition.getStartIndex();
                int blockIdx = rungTargetDropPosition.getBlockCount();
                RungDropLocation rungSourceDropLocation = null;

                //Create a new RDL to account for the new program, paste position and selection.
                if (sourceDropLocation instanceof ExternalTransfer.Location) {
                    // Data from outside the grid has no source location, so one is built from the
                    // target's point, indices and selections. Internal moves reuse their own
                    // source location so it can be shifted when rows are inserted.
                    rungSourceDropLocation = new RungDropLocation(program, targetDropPosition.getDropPoint(),
                            startIdx, rungTargetDropPosition.getBlockCount(), rungTargetDropPosition.getSelectedRungs(),
                            rungTargetDropPosition.getSelectedBlocks());
                } else {
                    rungSourceDropLocation = (RungDropLocation) sourceDropLocation;
                }

                //Check if paste index is valid given the first rung index
                InstructionRung rung = (InstructionRung) program.getRung(startIdx);
                // A start index with no rung behind it ends the paste.
                if (rung == null) {
                    return success;
                }

                //Reset retentive status of the project's tags
                AdcTag.resetRetentiveStatus();

                //Cannot paste where an instruction already exists
                AdcRllElement element = rung.getElement(blockIdx);
                // An element of type 1 with subtype 7 or 1 still counts as free; any other type-1
                // element at the target column blocks the paste.
                if (element != null && element.getElementType() == 1
                        && element.getSubType() != 7
                        && element.getSubType() != 1) {
                    return false;
                }

                //Paste Instructions
                if (val instanceof InstructionTransferable.SingleInstructionSource) {
                    InstructionTransferable.SingleInstructionSource instData = (InstructionTransferable.SingleInstructionSource) val;
                    // Only the first tag host of the instruction payload is placed. A non-negative
                    // row from placeInstruction means success, and isNew decides whether the
                    // instruction editor opens after placement.
                    success = placeInstruction(grid, project, program, startIdx, blockIdx, instData.getTagHosts().get(0),
                            rungSourceDropLocation, instData.isNew(), create) >= 0;
                } else if (val instanceof InstructionsTransferable.InstructionListSource) {
                    // An element block is pasted when there is no source location or when the
                    // source location accepts the target cell.
                    if (rungSourceDropLocation == null || rungSourceDropLocation.canAccept(program, startIdx, blockIdx)) {
                        success = pasteInstructions(grid, project, program, startIdx, blockIdx, rungSourceDropLocation,
                                (InstructionsTransferable.InstructionListSource) val, create);
                    }
                } else if (val instanceof Vector && !create && ((Vector<?>) val).size() == 1) {
                    //Pasting Html if only 1 html code exists in buffer
                    GadgetData gData = (GadgetData) ((Vector<?>) val).firstElement();

                    HTMLEditorContent htmlEditorContent = HTMLEditorController.getInstance().getContent();
                    // The stored choice for this gadget definition preselects the dialog only when
                    // the user asked for it to be remembered; otherwise the dialog starts with no
                    // choice.
                    String choice = (htmlEditorContent.getRememberChoice()) ? htmlEditorContent.getInstructionChoice(gData.getDefinition()) : "";

                    InstructionChoiceDialog instDlg;
                    // Buttons, switches and every indicator except the numerical one get the
                    // switch dialog; all other gadgets get the value dialog.
                    if (GadgetTypes.Definition.categoryOf(gData.getDefinition()) == GadgetTypes.Category.BUTTONS_SWITCHES) {
                        instDlg = new SwitchInstructionDialog(gData, choice);
                    } else if (GadgetTypes.Definition.categoryOf(gData.getDefinition()) == GadgetTypes.Category.INDICATORS
                            && !gData.getDefinition().equals(GadgetTypes.Definition.INDICATORS_NUMERICAL.getName())) {
                        instDlg = new SwitchInstructionDialog(gData, choice);
                    } else {
                        instDlg = new ValueInstructionDialog(gData, choice);
                    }

                    Vector<?> rungElements = rung.getElements();
                    List<Object> allRungElements = new ArrayList<Object>(Arrays.asList(rungElements.toArray()));
                    allRungElements.removeAll(Collections.singleton(null));
                    String instDef = "";

                    instDlg.setLocationRelativeTo(AppFrames.getMainFrame());
                    instDlg.setVisible(true);

                    // A cancelled dialog leaves instDef empty, so nothing is placed and success
                    // keeps the superclass result.
                    if (instDlg.getResult() == InstructionChoiceDialog.OK) {
                        instDef = instDlg.getChoice();
                        htmlEditorContent.setRememberChoice(instDlg.isRememberChoice());

                        //Set this option as the default selected choice
                        htmlEditorContent.setInstructionChoice(gData.getDefinition(), instDef);
                    }

                    if (!instDef.isEmpty()) {
                        // The instruction name is the first space-separated word of the choice;
                        // for example, 'OUT - Out Coil' creates the catalog instruction named
                        // 'OUT'. If createInstruction returns null, the next call throws, and the
                        // general catch logs it and reports failure.
                        AdcInstruction inst = createInstruction(instDef.split(" ")[0]);
                        inst.setHTMLTagMap(instDlg.getTagMap());
                        inst.initNumRungs();

                        // Bind the operand to the gadget's tag
                        if ("OUT - Out Coil".equals(instDef) && gData.hasStatusTags()) {
                            // An output coil takes the gadget's first status tag. Any other choice
                            // takes the first write tag, or else the first status tag. A gadget
                            // with neither leaves the operand unset.
                            inst.setOperand(new AdcDataOperand(gData.getStatusTagList().get(0).getTag()));
                        } else if (gData.hasWriteTags()) {
                            inst.setOperand(new AdcDataOperand(gData.getWriteTagList().get(0).getTag()));
                        } else if (gData.hasStatusTags()) {
                            inst.setOperand(new AdcDataOperand(gData.getStatusTagList().get(0).getTag()));
                        }

                        // The non-short-circuit & calls checkTags even when placement fails; the
                        // result is true only if both steps succeed.
                        success = placeInstruction(grid, project, program, startIdx, blockIdx, inst, rungSourceDropLocation, false, create) >= 0
                                & InstructionPropertiesAction.getInstance().openEditor(grid, inst, true);
                    }
                } else if (val instanceof AdcDataOperand) {
                    // A dropped tag name goes to the instruction already in the target cell; a
                    // null argument makes addOperandInstruction open a contact editor instead.
                    success = addOperandInstruction(grid, project, program, element != null ? element.getInstruction() : null,
                            startIdx, blockIdx, (AdcDataOperand) val) >= 0;
                }

                if (success) {
                    // Success can still be withdrawn here when AdcTag.verifyRetentiveSize rejects
                    // the result; it is the counterpart of the retentive reset done before
                    // pasting.
                    success = AdcTag.verifyRetentiveSize();
                    grid.requestFocusInWindow();
                }
            } catch (Exception ex) {
                ErrorLog.log(ex);
                success = false;
            }
        }

        return success;
    }

    //Create and initialize an instance of the named instruction
    private AdcInstruction createInstruction(String definition) {
        // Looks the definition up in the instruction catalog, builds its class through the public
        // no-argument constructor and calls init. Any reflection failure is logged and null is
        // returned.
        AdcInstruction inst = null;
        try {
            Class<?> instructionClass = InstructionCatalog.Instruction.getInstruction(definition).getInstructionClass();
            inst = (AdcInstruction) instructionClass.getConstructor().newInstance();
            inst.init();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException ex) {
            ErrorLog.log(ex);
        }
        return inst;
    }

    /**
     * Appends the instruction, multi-instruction, HTML editor and tag name flavors after the
     * superclass flavors, which stay first; Stream.toList gives an unmodifiable list.
     */
    @Override
    protected List<AdcDataFlavor.FlavorType> getFlavors() {
        return Stream.of(super.getFlavors(), List.of(instFlavor, instsFlavor, AdcDataFlavor.FlavorType.HTMLEDITOR, AdcDataFlavor.FlavorType.TAGNAME)).flatMap(List::stream).toList();
    }

    /**
     * Pastes a copied block of elements. Every instruction is first checked against the task's
     * scan option, and a single rejection cancels the whole paste. Blocks under four cells that
     * contain an instruction are placed one instruction at a time by pasteElementMap. Larger
     * blocks, and small blocks with only links, are written cell by cell inside one undo group.
     * That group is kept only when something changed.
     */
    private boolean pasteInstructions(LadderGrid grid, AdcProject project, GuiRllProgram program, int startIdx, int blockIdx,
                                      RungDropLocation rungSourceDropLocation, InstructionsTransferable.InstructionListSource dataValue, boolean create) {

        var selectionModel = grid.getSelectionModel();
        var editor = (LadderEditor) SwingUtilities.getAncestorOfClass(LadderEditor.class, grid);
        var buffer = dataValue.getRows();
        // instBuffer flattens the rung maps in row and then column order. insts keeps only real
        // instructions, dropping link cells and null placeholders.
        var instBuffer = buffer.values().stream().flatMap(m -> m.values().stream()).toList();
        var insts = instBuffer.stream().map(AdcRllElement::getInstruction).filter(i -> i != null && !(i instanceof AdcInst_NULL)).collect(Collectors.toList());
        if (insts.stream().anyMatch(instr -> !validateForScanOption(instr, editor))) {
            return false;
        }

        // The size counts every buffered cell, links and placeholders included. Example: one
        // contact plus one trailing link is two cells and takes the small path.
        boolean pasteAtRung = instBuffer.size() < 4;
        boolean success = false;

        if (pasteAtRung && !insts.isEmpty()) {
            // Few elements: place the instructions one by one starting at startIdx
            success = pasteElementMap(grid, project, program, startIdx, blockIdx, rungSourceDropLocation, dataValue, create);
        } else {
            var model = grid.getGridModel();
            UndoSupport.beginGroup();

            // Refreshes are registered as undo-only steps here and as redo-only steps after the
            // cells change, so the view is refreshed in both directions.
            UndoSupport.apply(null, () -> editor.update());
            UndoSupport.apply(null, () -> model.updateColumnCount());

            if (pasteAtRung) {
                // success is ORed over the three cell updates below, so one changed cell is enough
                // to keep the undo group.
                success = false;
                AdcRllElement element = program.getElement(startIdx, blockIdx);

                //Link the paste position and its neighbours
                success |= RllEditUtils.setElementSubType(program, startIdx, blockIdx, e -> 7);

                // The two neighbours get subtypes that RllControlBits computes from the surrounding
                // program, so they connect to the link written at the paste cell.
                success |= RllEditUtils.setElementSubType(program, startIdx, blockIdx - 1,
                        e -> RllControlBits.leftNeighborSubType(program, startIdx, blockIdx - 1));

                success |= RllEditUtils.setElementSubType(program, startIdx, blockIdx + 1,
                        e -> RllControlBits.rightNeighborSubType(program, startIdx, blockIdx + 1));

                // Tag bindings are changed only when the paste cell already held a real
                // instruction. The step unregisters the buffered instructions on redo and
                // registers them again on undo.
                if (element != null && element.isInstructionElement() && !element.isNullInstruction()) {
                    UndoSupport.apply(() -> insts.forEach(TagUtil::releaseInstruction), () -> insts.forEach(TagUtil::markInstructionInUse));
                }
            } else {
                InstructionRung rung = (InstructionRung) program.getRung(startIdx);
                // True when the rung holds no null placeholder instruction, that is, when it does
                // not continue a terminal instruction that spans several rungs.
                boolean isRungEmptyRight = rung.getInstructions(AdcInst_NULL.class).isEmpty();

                //Rows are inserted unless the rung belongs to a multi-rung instruction
                //and the buffer holds coils, function blocks or program control instructions
                if (isRungEmptyRight || insts.stream().noneMatch(i -> (i instanceof AdcCoil) ||
                        (i instanceof AdcFunctionBlock) || (i instanceof AdcProgramControl))) {
                    // The index list is read before insertRows, so it holds rows from before the
                    // insertion; indices at or past startIdx are moved down by numRungs below.
                    List<Integer> instRung = program.getInstRungBlockIndexes(startIdx, rung.getRungEndPosition());

                    int maxPasteCol = model.getColumnCount();
                    int numRungs = buffer.size();
                    // insertRows adds one rung under the anchor for each buffered row and writes
                    // the buffer into them. The move's source location is then shifted so that
                    // removing the source cells hits the right rows.
                    insertRows(program, maxPasteCol, startIdx, blockIdx, buffer);

                    if (rungSourceDropLocation != null) {
                        rungSourceDropLocation.shiftRows(program, startIdx, numRungs);
                    }

                    if (!isRungEmptyRight) {
                        // minIdx is the first row of the multi-rung instruction and is the base
                        // for its rung placements and placeholder positions.
                        int minIdx = instRung.get(0);
                        // Example for sliceCnt below: pasting at block 5 a buffer whose columns
                        // run from 2 to 8 gives 5 + 8 - 2 = 11.
                        int maxIdx = instRung.get(instRung.size() - 1);

                        //Last column covered by the pasted blocks
                        int sliceCnt = blockIdx + buffer.values().stream().flatMap(e -> e.keySet().stream())
                                .collect(Collectors.toCollection(TreeSet::new)).last() - buffer.values().stream().flatMap(e -> e.keySet().stream())
                                .collect(Collectors.toCollection(TreeSet::new)).first();

                        //Last position of previous rung
                        int rungEndIdx = program.getRung(startIdx - 1).getRungEndPosition();
                        // The instruction is read at the previous rung's end column on its first
                        // row. Its placements are 1-based offsets from minIdx, which is why
                        // instIdx - minIdx + 1 is searched below; binarySearch needs the
                        // placements in ascending order.
                        AdcInstruction rungInst = program.getInstruction(minIdx, rungEndIdx);
                        int[] rungIdx = rungInst.getRungPlacements();

                        // Only when the pasted block reaches past the current end column does each
                        // row of the instruction move its last cell right. Example: end column 9
                        // and sliceCnt 11 give a shift width of 2.
                        if (rungEndIdx < sliceCnt) {
                            int shiftWidth = sliceCnt - rungEndIdx;

                            // Move the last element of each rung of the instruction to the new end column
                            for (int instIdx : instRung) {
                                // Rows at or after startIdx were moved down by numRungs when rows
                                // were inserted, so their index is adjusted before the old tail
                                // cell is read.
                                int newIdx = instIdx < startIdx ? instIdx : instIdx + numRungs;
                                AdcRllElement oldTail = program.getElement(newIdx, rungEndIdx);
                                UndoSupport.apply(() -> program.setElement(newIdx, rungEndIdx, null),
                                        () -> program.setElement(newIdx, rungEndIdx, oldTail));
                                UndoSupport.apply(() -> program.setElement(newIdx, sliceCnt, oldTail),
                                        () -> program.setElement(newIdx, sliceCnt, null));

                                if (Arrays.binarySearch(rungIdx, instIdx - minIdx + 1) >= 0) {
                                    // Rows that are real placements of the instruction also have
                                    // their links shifted by the same width.
                                    UndoSupport.execute(new LinkShiftEdit((InstructionRung) program.getRung(newIdx), newIdx, rungEndIdx,
                                            7, shiftWidth));
                                }
                            }
                        }

                        //New end column of the rung
                        final int lastEditorColumn = Math.max(rungEndIdx, sliceCnt);

                        //Create null instructions to preserve rung placements of each instruction
                        for (int i = startIdx; i < startIdx + numRungs; i++) {
                            // Each inserted row gets a null placeholder at the end column. Its
                            // position is the row's distance from minIdx, the value that
                            // placeInstruction and resolveRungPlacements subtract to find the
                            // first row.
                            final int columnIdx = lastEditorColumn;
                            final int rungNum = i;
                            final AdcInst_NULL instNull = new AdcInst_NULL();
                            instNull.setPosition(rungNum - minIdx);
                            final var nullElement = AdcRllSimpleElement.NewInstructionElement(instNull);
                            UndoSupport.apply(() -> program.setElement(rungNum, columnIdx, nullElement),
                                    () -> program.setElement(rungNum, columnIdx, null));
                        }

                        //Update rung placements of the selected instruction
                        final int beginIdx = startIdx;
                        // Placements whose row (minIdx + placement - 1) is at or after startIdx
                        // grow by numRungs and the others stay the same; the undo step puts the
                        // original array back.
                        int[] redoPlacements = IntStream.of(rungIdx).map(idx -> minIdx + idx - 1 >= beginIdx ? idx + numRungs : idx).toArray();
                        UndoSupport.apply(() -> rungInst.setRungPlacements(redoPlacements), () -> rungInst.setRungPlacements(rungIdx));

                        //Update null instruction indexes to account for new instructions
                        for (int i = startIdx + numRungs; i <= maxIdx + numRungs; i++) {
                            // Rows from below the inserted block down to the old last row, moved
                            // by numRungs, renumber their placeholder to the new distance from
                            // minIdx. The old position is kept for undo. The cast requires each of
                            // these rows to end in a null placeholder.
                            AdcInst_NULL inst = (AdcInst_NULL) program.getInstruction(i, lastEditorColumn);
                            final int pKey = i;
                            final int pIdx = inst.getPosition();
                            UndoSupport.apply(() -> inst.setPosition(pKey - minIdx), () -> inst.setPosition(pIdx));
                        }
                    }
                }
                // The row-insert path always reports success, so its undo group is kept.
                success = true;
            }

            //Only add a rung edit if something was pasted
            if (success) {
                // The snapshot covers one rung for each buffered row, starting at startIdx, so
                // every pasted row is captured.
                List<AdcRllRung> rungs = IntStream.range(startIdx, startIdx + buffer.size()).mapToObj(i -> program.getRung(i)).distinct().collect(Collectors.toList());
                UndoSupport.execute(new RungsEdit(program, rungs) {
                });

                UndoSupport.apply(() -> model.updateColumnCount(), null);
                UndoSupport.apply(() -> editor.update(), null);
                UndoSupport.endGroup();

                // The selection moves to the paste cell only after the undo group is closed.
                selectionModel.select(startIdx, blockIdx);
            } else {
                // Nothing changed, so the group opened for this paste is discarded.
                UndoSupport.discardGroup();
            }
        }
        return success;

    }

    /**
     * Computes a new subtype from the current element. A negative result leaves the cell alone,
     * zero empties it, and a positive value writes a new type-1 element with that subtype. endRow
     * goes to setElementUndoable and decides which rows record an undo step.
     */
    private void updateLink(GuiRllProgram program, int row, int col, Function<AdcRllElement, Integer> linkLogic, int endRow) {
        AdcRllElement elem = program.getElement(row, col);
        int subType = linkLogic.apply(elem);

        if (subType >= 0) {
            var thisElem = subType > 0 ? new AdcRllSimpleElement(1, subType, null) : null;
            setElementUndoable(program, row, col, elem, thisElem, endRow);
        }
    }

    /**
     * Merges the link bits of a control element with those already in the target cell, so pasting
     * a link onto a link keeps both sets of bits. Other elements replace the cell unchanged. The
     * merged subtype is written into the element passed in.
     */
    private void setControlElement(GuiRllProgram program, int row, int col, AdcRllElement newElement, int firstRowToIgnore) {
        AdcRllElement oldElem = program.getElement(row, col);

        if (newElement != null && newElement.isControlElement()) {
            // Combine type and grid position lines
            int thisType = RllControlBits.toFlags(newElement.getSubType());
            if (oldElem != null) {
                thisType |= RllControlBits.toFlags(oldElem.getSubType());
            }
            if ((col == 0) && ((thisType & 9) == 0)) {
                // For left edges, always make sure there is a link to the left
                thisType |= 8;
            }
            newElement.setSubType(RllControlBits.fromFlags(thisType));
        }

        setElementUndoable(program, row, col, oldElem, newElement, firstRowToIgnore);
    }

    /**
     * Does nothing when the new element equals the old one or both are null. Rows up to
     * firstRowToIgnore write through UndoSupport.apply, so undo puts the old element back. Later
     * rows are written directly, because in insertRows they lie in rungs that the rung-insert undo
     * step removes as a whole.
     */
    private void setElementUndoable(GuiRllProgram program, int row, int col, AdcRllElement oldValue, AdcRllElement newValue, int firstRowToIgnore) {
        if (newValue == null ? newValue != oldValue : !newValue.equals(oldValue)) {
            UndoableEdit.Step value = () -> program.setElement(row, col, newValue);
            UndoableEdit.Step redo = row > firstRowToIgnore ? value : () -> UndoSupport.apply(value, () -> {
                program.setElement(row, col, oldValue);
            });
            redo.redo();
        }
    }

    /**
     * Inserts one rung per buffered row under the anchor and copies the anchor's cells from the
     * column left of the paste point onto the last new rung. It then clears the anchor from the
     * paste column on, repairs links around the block, merges in the buffered cells and registers
     * their instructions with tags. Every write is undoable, either as its own step or through the
     * rung-insert undo step.
     */
    private void insertRows(GuiRllProgram program, int columnCount, int startIdx, int bIdx, SortedMap<Integer, SortedMap<Integer, AdcRllElement>> buffer) {
        int rows = buffer.size();
        AdcRllRung anchorRung = program.getRung(startIdx);

        // New rungs share the anchor's rung number and take the next sub-rung numbers. Example:
        // anchor sub-rung 0 and three buffered rows give sub-rungs 1 to 3, inserted at startIdx +
        // 1.
        int subRungNum = anchorRung.getSubRungNumber();
        int rungBIdx = startIdx + 1;
        int rungEIdx = startIdx + rows;

        //Create the new rungs to paste on
        Vector<InstructionRung> newRungs = IntStream.range(subRungNum + 1, subRungNum + rows + 1)
                .mapToObj(i -> new InstructionRung(anchorRung.getRungNumber(), i,
                        -1)).collect(Collectors.toCollection(Vector::new));

        // The rungs are inserted with model events suppressed; the undo step removes the same rung
        // objects.
        UndoSupport.apply(() -> ModelEvents.runQuietly(() -> {
            program.insertRungs(newRungs, rungBIdx);
        }, false), () -> {
            program.removeRungs(newRungs);
        });
        InstructionRung closeRung = newRungs.get(rows - 1);
        int bCol = bIdx - 1;

        // eCol is one past the anchor's last programmed position. Cells from bCol up to it are
        // cloned onto the last new rung, so the anchor's tail continues on that row.
        int eCol = anchorRung.getLastProgrammedElementPosition() + 1;
        IntStream.range(bCol, eCol).forEach(c -> Stream.of(anchorRung.getElement(c)).map(e -> e == null ? null : e.clone()).forEach(e -> closeRung.setElement(c, e)));

        //Link related elements to their respective rungs
        Vector<AdcRllElement> elements = anchorRung.getElements();
        // These repairs run only when the anchor has a cell in the column just left of the paste
        // point.
        if (elements.get(bCol) != null) {
            //Link the last new rung at the column left of the paste position
            updateLink(program, rungEIdx, bCol, (e) -> ((!RllControlBits.linksRight(e) && !RllControlBits.linksBelow(e)) ? 0 : RllControlBits.fromFlags((RllControlBits.toFlags(e.getSubType()) & ~8) | 1)), startIdx);

            // After the last new rung's cell at bCol is adjusted, the anchor's cell at bCol loses
            // bit 2. It gains bit 4 only when that last cell links above, and only then do the
            // rows between receive subtype 8.
            AdcRllElement lastElement = program.getElement(rungEIdx, bCol);
            final boolean isVerticalEnd = RllControlBits.linksAbove(lastElement);
            updateLink(program, startIdx, bCol, (e) -> {
                return RllControlBits.fromFlags((RllControlBits.toFlags(e.getSubType()) & ~2) | (isVerticalEnd ? 4 : 0));
            }, startIdx);

            if (isVerticalEnd) { //Add link elements between rungBIdx and rungEIdx if a vertical end exists
                IntStream.range(startIdx + 1, rungEIdx).forEach(r -> {
                    updateLink(program, r, bCol, (e) -> 8, startIdx);
                });
            }
        }

        //Clear the elements of the anchor rung right of the paste position
        if (eCol > bIdx) {
            // The cleared cells are copied first so the undo step can put them back in the same
            // places.
            List<AdcRllElement> clearBuffer = new ArrayList<>(elements.subList(bIdx, eCol));
            UndoSupport.apply(() -> IntStream.range(bIdx, eCol).forEach(c -> elements.set(c, null)),
                    () -> IntStream.range(bIdx, eCol).forEach(c -> elements.set(c, clearBuffer.get(c - bIdx))));
        }

        // With no rung above the anchor, no column links are added and forControlRows stays empty.
        AdcRllRung aboveRung = program.getRung(startIdx - 1);

        int[] forControlRows = {};
        if (aboveRung != null) {
            //Get columns where the rung above links down into the last new rung
            forControlRows = IntStream.range(bCol + 1, columnCount + 1).filter(r -> RllControlBits.linksBelow(aboveRung.getElement(r))
                    && RllControlBits.linksAbove(closeRung.getElement(r))).toArray();

            //Add links to those columns on the rungs in between
            IntStream.of(forControlRows).forEach(r -> {
                // In this lambda r holds a column and c a row: each matching column gets subtype 8
                // on every row from the anchor to the row before the last new rung.
                IntStream.range(startIdx, rungEIdx).forEach(c -> updateLink(program, c, r, (e) -> 8, startIdx));
            });
        }
        // Copied into a final variable so the lambdas below can read the columns found above.
        final int[] forControlCols = forControlRows;

        //Link columns left of the paste position that run down past the new rungs
        int bufferRowIdx = rungEIdx + 1;
        // Only even columns left of bCol where the anchor links below and the first row after the
        // new rungs links above are filled, on every row between them.
        IntStream.range(0, bCol).filter(r -> r % 2 == 0 && RllControlBits.linksBelow(elements.get(r)) && RllControlBits.linksAbove(program.getElement(bufferRowIdx, r)))
                .forEach(row -> IntStream.range(startIdx + 1, bufferRowIdx).forEach(c -> updateLink(program, c, row, (e) -> 8, startIdx)));

        // These offsets map buffer coordinates to grid cells: startMaxCols shifts rows and
        // startMaxRows shifts columns. Example: buffer rows 7 and 8 with columns 2 to 6, pasted at
        // startIdx 4 and bIdx 5, put cell (7,2) at (4,4).
        int startMaxCols = startIdx - buffer.firstKey();
        int startMaxRows = bCol - buffer.values().stream().flatMap(e -> e.keySet().stream()).mapToInt(i -> i).min().orElse(0);
        buffer.keySet().stream().forEach(r -> {
            //Place the buffered elements
            buffer.get(r).entrySet().stream().forEach(e -> {
                // Each buffered cell is merged through setControlElement, which records undo only
                // for rows up to startIdx.
                setControlElement(program, r + startMaxCols, e.getKey() + startMaxRows, e.getValue(), startIdx);
            });
        });

        //Unlink the columns right of pasted terminal instructions
        buffer.keySet().stream().map(r -> new int[]{r + startMaxCols, buffer.get(r).lastKey() + startMaxRows})
                .filter(indexes -> program.containsTerminalInstruction(indexes[0], indexes[1]))
                .forEach(indexes -> IntStream.of(forControlCols).filter(r -> r > indexes[1])
                        .peek(r -> updateLink(program, indexes[0], r, (e) -> 0, startIdx)).forEach(r -> IntStream.of(indexes[0] - 1, indexes[0] + 1).forEach(sr -> {
                            updateLink(program, sr, r, e -> RllControlBits.clearLink(e, sr < indexes[0] ? 4 : 1), startIdx);
                        }))
                );

        //Update instruction association data
        List<AdcInstruction> insts = buffer.values().stream().flatMap(e -> e.values().stream()).map(AdcRllElement::getInstruction)
                .filter(i -> i != null && !(i instanceof AdcInst_NULL)).toList();

        // Registering the pasted instructions with their tags is the redo step; undo unregisters
        // them.
        UndoSupport.apply(() -> insts.forEach(TagUtil::markInstructionInUse),
                () -> insts.forEach(TagUtil::releaseInstruction));
    }

    /**
     * Places a small block one instruction at a time. Terminal instructions go first, each
     * starting after the span of the previous one. The row of the first placed terminal becomes
     * the row for the non-terminal instructions, one buffered rung per row. The first refused
     * placement returns false, and instructions already placed stay in the program.
     */
    private boolean pasteElementMap(LadderGrid grid, AdcProject project, GuiRllProgram program, int startIdx, int blockIdx,
                                    RungDropLocation rungSourceDropLocation, InstructionsTransferable.InstructionListSource dataValue, boolean create) {
        List<AdcInstruction> terminalInsts = new ArrayList<>();
        List<List<AdcInstruction>> nonTerminalInsts = new ArrayList<>();
        List<AdcInstruction> selInsts = new ArrayList<>();
        for (SortedMap<Integer, AdcRllElement> instMap : dataValue.getRows().values()) {
            List<AdcInstruction> nTerms = new ArrayList<>();
            for (AdcRllElement elem : instMap.values()) {
                AdcInstruction inst = elem.getInstruction();
                if (inst != null && !(inst instanceof AdcInst_NULL)) {
                    selInsts.add(inst);
                    if (inst.isTerminal()) {
                        terminalInsts.add(inst);
                    } else {
                        nTerms.add(inst);
                    }
                }
            }
            if (!nTerms.isEmpty()) {
                nonTerminalInsts.add(nTerms);
            }
        }

        int rungRow = startIdx;
        int scanCol = blockIdx;
        int firstRow = startIdx;
        // Counts placed terminals so that only the first one sets firstRow.
        int terminalRung = 0;

        // Paste the terminal instructions
        for (AdcInstruction inst : terminalInsts) {
            int col = placeInstruction(grid, project, program, rungRow, blockIdx, inst, rungSourceDropLocation, false, create);
            if (col < 0) {
                return false;
            }
            if (terminalRung++ == 0) {
                // placeInstruction returns the resolved first row, which can be above rungRow when
                // the target continues a multi-rung instruction.
                firstRow = col;
            }
            // Move rungRow past the terminal instruction
            int[] rpArray = inst.getRungPlacements();
            // The next terminal starts after the last rung placement. Example: placed at row 6
            // with placements {1,2}, rungRow becomes 8; an instruction with no placements moves it
            // by one row.
            rungRow = col + ((rpArray == null || rpArray.length == 0) ? 1 : rpArray[rpArray.length - 1]);
        }

        // Paste the non-terminal instructions
        rungRow = firstRow;
        for (var row : nonTerminalInsts) {
            for (AdcInstruction inst : row) {
                if (placeInstruction(grid, project, program, rungRow, scanCol, inst, rungSourceDropLocation, false, create) < 0) {
                    return false;
                }
                // Each later instruction of the same buffered rung goes two columns to the right
                // of the one before it.
                scanCol += 2;
            }

            // Increment the rungRow and move back to the first column
            scanCol = blockIdx;
            rungRow++;
        }

        return true;
    }

    /**
     * Checks an instruction against the scan option of the editor's task and shows an error dialog
     * for the first rule it breaks. Option 3 skips every rule. Any option other than 0 rejects
     * PID, GS drive and HSI/HSO/AMC module instructions. Option 2 rejects LCD, any option other
     * than 4 rejects RFCT, and option 5 rejects instructions that are not ISR-enabled.
     */
    boolean validateForScanOption(AdcInstruction inst, LadderEditor editor) {

        // The cast requires the editor's program source to be a task.
        int scanOption = ((AdcTask) editor.getModel().getProgramSource()).getScanOption();

        if (scanOption != 3) {
            if (scanOption != 0) {
                //Instructions that are only allowed in Run Every Scan tasks
                for (var entry : Arrays.asList(
                        Map.entry(AdcInst_PID.class, "PID"),
                        Map.entry(AdcGsInstruction.class, "GS Drive"),
                        Map.entry(HsModelIfc.HsInputNameInstruction.class, "HSI module"),
                        Map.entry(HsModelIfc.HsModuleNameInstruction.class, "HSO and AMC module")
                )) {
                    if (entry.getKey().isInstance(inst)) {
                        JOptionPane.showMessageDialog(editor,
                            entry.getValue() + " instructions can only be placed in Run Every Scan Tasks",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }

            if (scanOption == 2 && inst instanceof AdcInst_LCD) {
                JOptionPane.showMessageDialog(editor,
                        "<html>Display Page (LCD) instruction cannot be placed in Run First Scan Only tasks</html>",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (scanOption != 4 && inst instanceof AdcInst_RFCT) {
                JOptionPane.showMessageDialog(editor,
                    "Return From Called Task (RFCT) instruction can only be placed in Run When Called Tasks",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (scanOption == 5 && !inst.isIsrEnabled()) {
                JOptionPane.showMessageDialog(editor,
                        inst.getInstructionName() + " instructions are not supported in Interrupt Service Routines",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the system-wide tag dictionary, not the active dictionary of a grid's program source
     * that the paste paths bind against.
     */
    public TagDictionary getTagDictionary() {
        return AdcSystem.getTagDictionary();
    }

    /**
     * Validates one instruction and places it at a row and column. It returns the row used, or -1
     * when validation, the replace prompt, insertion or the instruction editor stops it. The
     * instruction is bound to the active tag dictionary before any check, so a refused instruction
     * stays bound.
     */
    int placeInstruction(LadderGrid grid, AdcProject project, GuiRllProgram program, int startIdx, int blockIdx,
                         AdcInstruction inst, RungDropLocation sourceLoc, boolean alterRuntimeModel, boolean force) {
        TagUtil.resolveOperandTags(inst, grid.getGridModel().getProgramSource().getActiveTagDictionary());

        if (!validateForScanOption(inst, (LadderEditor) SwingUtilities.getAncestorOfClass(LadderEditor.class, grid))) {
            return -1;
        }

        ConfirmPanel warning;
        Set<AdcInstruction> replacedInstList = new LinkedHashSet<>();
        if (inst.isTerminal()) {
            AdcRllRung rung = program.getRung(startIdx);
            int rungNum = rung.getRungNumber();
            int row = startIdx;
            AdcRllElement lastElement = rung.getLastElement();
            if (lastElement != null && lastElement.isNullInstruction()) {
                // When the target rung ends in a null placeholder, row steps back by its position
                // to the first rung of the multi-rung instruction.
                row -= ((AdcInst_NULL) lastElement.getInstruction()).getPosition();
            }
            int numRungs = inst.getNumRungs();
            // Scans up to getNumRungs rungs that share the rung number, recording any instruction
            // in the last cell and skipping its whole span. Example: placements {1,3} found at row
            // 10 move row to 12, then 13 after the increment, and count as two rungs.
            for (int i = 0; i < numRungs; ++i) {
                AdcRllRung r = program.getRung(row);
                if (r == null || r.getRungNumber() != rungNum) {
                    break;
                }
                AdcRllElement e = r.getLastElement();
                if (e != null && e.containInstruction()) {
                    AdcInstruction existingInstruction = e.getInstruction();
                    replacedInstList.add(existingInstruction);
                    int[] rp = existingInstruction.getRungPlacements();
                    row += rp[rp.length - 1] - 1;
                    i += rp.length - 1;
                }
                ++row;
            }
        } else {
            // A non-terminal instruction replaces only the instruction in the target cell.
            AdcRllRung rung = program.getRung(startIdx);
            //Collect the instruction being replaced
            if (rung != null) {
                AdcRllElement elem = rung.getElement(blockIdx);
                if (elem != null && elem.containInstruction()) {
                   replacedInstList.add(elem.getInstruction());
                }
            }
        }

        if (!replacedInstList.isEmpty()) {
            // The first collected instruction decides whether a warning is skipped and how the
            // operand carries over.
            AdcInstruction replacingInst = replacedInstList.iterator().next();
            //Show Warning if instructions other than ENDs and NOPs are replaced
            Predicate<AdcInstruction> distinctNonENDInstructionFilter = existing -> !(existing instanceof AdcInst_END) && !(existing instanceof AdcInst_NOP);
            // No warning when a contact replaces a terminal, when the setting is off, or when only
            // END and NOP instructions would be replaced. Otherwise the catalog names of the other
            // instructions are joined with ' / ' into the prompt.
            if ((!(inst instanceof AdcContact && replacingInst.isTerminal())) && AppSettings.getBoolean("REPLACE_WARNING", true) && replacedInstList.stream().anyMatch(distinctNonENDInstructionFilter)) {
                warning = new ConfirmPanel(Resources.getString("apps/uilabels/AdcEditorPanel", "INST_REPLACE_CONFIRM", replacedInstList.stream().filter(distinctNonENDInstructionFilter).map(i -> InstructionCatalog.Instruction.getInstruction(i.getClass()).getName()).collect(Collectors.joining(" / "))));
                int response = JOptionPane.showConfirmDialog(AppFrames.getMainFrame(), warning,
                                                                  Resources.getString("apps/uilabels/AdcEditorPanel", "INST_REPLACE_TITLE"), JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes cancels before the program changes.
                if (response != JOptionPane.YES_OPTION) {
                    return -1;
                }
                // The do-not-ask checkbox turns the REPLACE_WARNING setting off for later pastes.
                if (warning.isDoNotAskAgain()) {
                    AppSettings.setBoolean("REPLACE_WARNING", false);
                }
            }

            // Operand and comment carry over only when the editor will open and a contact replaces
            // a contact or a coil replaces a coil. The compare target carries over only when both
            // are compare instructions.
            if (alterRuntimeModel && ((inst instanceof AdcContact && replacingInst instanceof AdcContact) || (replacingInst instanceof AdcCoil && inst instanceof AdcCoil))) {
                // Keep operand and comment of the replaced instruction
                inst.setOperand(replacingInst.getOperand());
                inst.setComment(replacingInst.getComment());

                if (replacingInst instanceof AdcInst_COMP && inst instanceof AdcInst_COMP) {
                    ((AdcInst_COMP) inst).setCompareTarget(((AdcInst_COMP) replacingInst).getCompareTarget());
                }
            }
        }

        // insertInstruction resolves terminal placements and adds all the undo edits; a negative
        // result means a placement edit failed.
        int rungNum = insertInstruction(program, inst, startIdx, blockIdx, sourceLoc, force);
        if (rungNum < 0) {
            return -1;
        }

        grid.revalidate();
        grid.repaint();

        if (alterRuntimeModel) {
            // Show Instruction Configurator
            var selectionModel = grid.getSelectionModel();
            InstructionPropertiesAction instEditor = InstructionPropertiesAction.getInstance();
            instEditor.setTargetWithFlag(inst, true);
            instEditor.execute(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, ""));
            // A cancelled editor puts the selection back on the paste cell and reports failure.
            if (instEditor.isNotAccepted()) {
                // Cancelled instruction edit dialog, therefore keep the software selection
                selectionModel.select(startIdx, blockIdx);
                return -1;
            } else if (inst instanceof AdcContact) {
                // Move the cursor to the element following the instruction if successful
                selectionModel.select(startIdx, blockIdx + 2);
            }
        }
        // For a terminal instruction the returned row is the resolved first rung, which may differ
        // from the row passed in.
        return rungNum;
    }

    /**
     * Adds an instruction through a series of undoable edits. For a terminal it first resolves and
     * writes the rung placements. It then appends rungs when the span passes the last rung and
     * updates a move's source location. For a non-terminal placed at or past the end column it
     * inserts columns, and finally it performs the insert edit. Returns the row used, or -1 when
     * placements cannot be resolved or an edit fails.
     */
    private int insertInstruction(GuiRllProgram program, AdcInstruction inst, int startIdx, int blockIdx, RungDropLocation sourceLoc, boolean force) {
        boolean success = true;

        // Store the original number of rungs
        int lastRungIdx = program.sizeOfRungs();

        // Resolve the rung placements of a terminal instruction
        if (inst.isTerminal()) {
            // Resolving can move the row up to the first rung of the group and push the column
            // right, past the positions already programmed.
            int[] indexes = resolveRungPlacements(inst, program, startIdx, blockIdx);
            if (indexes == null) {
                return -1;
            }
            startIdx = indexes[0];
            blockIdx = indexes[1];
        }

        //Add rungs at the end if the instruction reaches past the last rung
        int maxRung = startIdx + inst.getNumRungs();
        int rungCount = program.sizeOfRungs();
        // Example: start row 8 and three rungs give maxRung 11; a program of 10 rungs gets 11 - 10
        // + 1 = 2 more.
        if (maxRung >= rungCount) {
            // Create rungs to accommodate the instructions
            AddRungsEdit insertRungUndo = new AddRungsEdit(program, maxRung - rungCount + 1);
            success = insertRungUndo.performEdit();
            if (success) {
                UndoSupport.addEdit(insertRungUndo);
            }
        }

        if (sourceLoc != null) {
            // Update the source location when moving instructions if
            //   rungs were added while resolving a terminal instruction
            int srcIdx = blockIdx;
            if (inst.isTerminal()) {
                // rungCount was read after resolving but before rungs were appended, so the shift
                // covers rungs added by the placement edits and not the ones appended above.
                sourceLoc.shiftRows(program, startIdx, rungCount - lastRungIdx);
                // For a terminal, the source column becomes the last programmed position of the
                // resolved row.
                srcIdx = program.getRung(startIdx).getLastProgrammedElementPosition();
            }
            // This reads the last placement, so the instruction must have a non-empty placement
            // array here. Example: placements {1,3} update three source rows.
            int[] rp = inst.getRungPlacements();
            int maxIdx = rp[rp.length - 1];

            //Update the source location for each rung spanned by the instruction
            for (int i = 0; i < maxIdx; ++i) {
                 sourceLoc.updateSource(program, startIdx + i, srcIdx);
            }
        }

        // Check for the instruction end position on the first rung
        if (success && inst.isTerminal() == false) {
            AdcRllRung rung = program.getRung(startIdx);
            int lastProgColIdx = rung.getLastProgrammedElementPosition();
            AdcInstruction endInst = rung.getInstruction(lastProgColIdx);
            // Without a terminal at the end of this rung, the largest rung end position in the
            // whole program is used instead.
            if (endInst == null || !endInst.isTerminal()) {
                lastProgColIdx = program.getMaxRungEndPosition();
            }

            //Insert columns on the rungs of the instruction row if needed
            int bCol = blockIdx;
            // Example: a column of 13 with an end column of 11 inserts 13 - 11 + 2 = 4 columns on
            // every rung of the thread. No columns are inserted when the end is already at the
            // last allowed position.
            final int insertCount = (bCol - lastProgColIdx) + 2;
            if (bCol >= lastProgColIdx && lastProgColIdx < (AdcRllRung.maxPositions - 1)) {
                Vector<Integer> instRungIndexes = program.getRungThreadIndices(startIdx);
                InsertColumnsEdit eUndo = new InsertColumnsEdit(program, instRungIndexes, lastProgColIdx, insertCount);
                success = eUndo.performEdit();
                if (success) {
                    UndoSupport.addEdit(eUndo);
                }
            }
        }

        if (success) {
            // force is passed unchanged to the insert edit.
            InsertInstructionEdit edit = new InsertInstructionEdit(program, startIdx, blockIdx, inst, force);
            success = edit.performEdit();
            if (success) {
                UndoSupport.addEdit(edit);
            }
        }

        return success ? startIdx : -1;
    }

    /**
     * Finds the first row of the target's rung group, then rewrites the new instruction's
     * placements by walking rows with that rung number and skipping the spans of terminals already
     * there. It places the instruction on each placement row and clears terminals on skipped rows
     * and null placeholders below the last placement. Returns the first row and the adjusted
     * column, or null when a placement edit fails.
     */
    private int[] resolveRungPlacements(AdcInstruction inst, GuiRllProgram program, int startIdx, int blockIdx) {
        int row = startIdx;

        //Walk back to the first rung of an instruction spanning several rungs
        AdcRllElement lastElement = program.getRung(row).getLastElement();
        // The walk stops at the first row upward whose last element is not a null placeholder;
        // that row starts the group.
        while (lastElement != null && lastElement.isNullInstruction()) {
            row--;
            lastElement = program.getRung(row).getLastElement();
        }

        //Correct Rung placements of the new instruction relative to the resolved first rung
        int[] rp = inst.getRungPlacements();
        // beginIdx holds a rung number, not a row index, and the walk below only adjusts rows that
        // carry that number.
        int beginIdx = program.getRung(row).getRungNumber();
        int offset = 0;

        int index = row;
        int prevAbsIndex = row;
        int absIndex = row;
        while (offset < rp.length) {
            absIndex = index;
            AdcRllRung rung = program.getRung(absIndex);
            if (rung != null && rung.getRungNumber() == beginIdx) {
                // Example: a last position of 10 or 11 gives column 11, so blockIdx is raised to
                // at least 11.
                int lastPos = rung.getLastProgrammedElementPosition();
                blockIdx = Math.max(blockIdx, ((lastPos / 2) * 2) + 1);  //Adjust to center of grid column

                lastElement = program.getElement(absIndex, lastPos);

                //walk back if the last element is a null
                int startIndex;
                AdcInstruction lemInstruction = lastElement == null ? null : lastElement.getInstruction();
                if (lemInstruction instanceof AdcInst_NULL) {
                    // The placeholder's position leads back to the row that holds the real
                    // instruction in the same column.
                    startIndex = absIndex - ((AdcInst_NULL) lemInstruction).getPosition();
                    lemInstruction = program.getInstruction(startIndex, lastPos);
                } else {
                    startIndex = absIndex;
                }

                int currentIndex = index;
                // For a terminal there, index moves to that instruction's first placement row at
                // or after the current row, or to its last placement row when all of them lie
                // above.
                if (lemInstruction != null && lemInstruction.isTerminal()) {
                    int[] rpInst = lemInstruction.getRungPlacements();
                    rpInst = (rpInst == null) ? new int[]{1} : rpInst;
                    int rpOffset = 0;
                    while (rpOffset < rpInst.length && (index = startIndex + rpInst[rpOffset] - 1) < currentIndex) {
                        ++rpOffset;
                    }
                }
            }
            //Calculate the new placement offset, depending on if index is the first offset index or not
            rp[offset] = (offset > 0) ? rp[offset - 1] + (index - prevAbsIndex) : 1;
            // Example: placements resolved to rows 5, 6 and 9 become {1, 2, 5}, each entry adding
            // the row gap to the previous one.
            prevAbsIndex = index;
            ++offset;
            ++index;
        }

        // Placements are 1-based, so row + rp[offset] - 1 is the absolute row of each placement.
        absIndex = row + rp[0] - 1;
        int rowBIdx = row;

        //Place the terminal instruction on each rung of its span
        for (offset = 0; offset < rp.length; offset++) {
            absIndex = row + rp[offset] - 1;
            InstructionRung aboveRung = (InstructionRung) program.getRung(absIndex - 1);
            InstructionRung rung = (InstructionRung) program.getRung(absIndex);
            UndoableEdit pasteUndo;

            // Rows whose rung number is at most the group's number get the terminal moved to
            // blockIdx; a missing or later rung gets a new terminal rung under the row above.
            if (rung != null && rung.getRungNumber() <= beginIdx) {
                pasteUndo = new MoveTerminalEdit(program, absIndex, rung, blockIdx);
            } else {
                pasteUndo = new NewTerminalRungEdit(program, aboveRung, blockIdx);
            }

            // A failed edit returns null, and the edits already performed stay recorded.
            if (pasteUndo.performEdit() == false) {
                return null;
            }

            //Record the edit for undo
            UndoSupport.addEdit(pasteUndo);

            //Clear terminal instructions on the rungs skipped between placements
            final int bRow = rowBIdx + 1;
            final int eRowIdx = absIndex;
            // Rows between the previous placement and this one lose any terminal in their last
            // programmed cell.
            IntStream.range(bRow, eRowIdx).forEach(r -> {
                InstructionRung rungBelow = (InstructionRung) program.getRung(r);
                int pIndex = rungBelow.getLastProgrammedElementPosition();
                AdcRllElement pElement = rungBelow.getElement(pIndex);
                if (pElement != null && pElement.isTerminalInstruction()) {
                    RllEditUtils.clearToWire(program, r, pIndex);
                }
            });

            rowBIdx = absIndex;
        }

        //Clear trailing null instructions below the last placement
        absIndex++;
        // Starting one row below the last placement, each row whose last programmed cell is a null
        // placeholder is cleared, until a row without one is reached.
        InstructionRung nextRung = (InstructionRung) program.getRung(absIndex);
        if (nextRung != null) {
            int pIndex = nextRung.getLastProgrammedElementPosition();
            AdcRllElement pElement = nextRung.getElement(pIndex);
            while (pElement != null && pElement.isNullInstruction()) {
                RllEditUtils.clearToWire(program, absIndex, pIndex);
                absIndex++;
                nextRung = (InstructionRung) program.getRung(absIndex);
                pIndex = nextRung.getLastProgrammedElementPosition();
                pElement = nextRung.getElement(pIndex);
            }
        }
        return new int[]{row, blockIdx};
    }

    /**
     * Applies a dropped tag. With no instruction, or an END, at the target, it opens a contact
     * editor on a new AdcInst_NO and returns 1 when the editor is accepted, -1 otherwise.
     * Otherwise it checks the tag as a boolean output for coils or a boolean input for other
     * instructions. It edits the operand only when that check passes, and this branch always
     * returns 1.
     */
    private int addOperandInstruction(LadderGrid grid, AdcProject project, GuiRllProgram program, AdcInstruction lastInst, int startIdx, int blockIdx, AdcDataOperand dataOperand) {
        //Without an instruction to bind the operand to, open a contact editor for the tag
        if (lastInst == null || lastInst instanceof AdcInst_END) {
            AdcInst_NO tempInst = new AdcInst_NO();
            AdcInst_Contact_Editor editor = new AdcInst_Contact_Editor(grid, tempInst, dataOperand.getTagName());
            editor.setVisible(true);

            return editor.isAccepted() ? 1 : -1;

        } else {
            // Row and column come from the grid's cursor position, while lastInst was read at the
            // drop indices passed in.
            Point point = grid.getCursorLocation();
            int row = grid.rowAtY(point.y);
            int col = grid.columnAtX(point.x);
            ProgramSource ps = grid.getGridModel().getProgramSource();

            InstructionRung rung = (InstructionRung) ((GuiRllProgram) ps.getProgram()).getRung(row);
            HashMap<String, Object> data = new HashMap<>();
            data.put("Operand", dataOperand);

            // The group is opened before validation and closed in either case, so a successful
            // operand edit forms one undo step.
            UndoSupport.beginGroup();
            BaseTagDictionary activeTagDictionary = ps.getActiveTagDictionary();
            DataTypeMap tagRequirements = lastInst instanceof AdcCoil ? new DataTypeMap(DataType.BOOLEAN_OUT) : new DataTypeMap(DataType.BOOLEAN_IN);
            StructureCheck opCheck = new StructureCheck(dataOperand, "Instruction Tag", activeTagDictionary, tagRequirements);
            List opChecks = new ArrayList<>();
            opChecks.add(opCheck);
            // The same check list is passed as both verifier arguments, and verifyWith(true, true)
            // decides whether the edit is made.
            InstructionVerifier structureCheck = new InstructionVerifier(null, opChecks, opChecks);
            boolean correctlyTagged = structureCheck.verifyWith(true, true);

            if (correctlyTagged) {
                UndoSupport.execute(new OperandEdit(lastInst, data, rung, col));
            }
            UndoSupport.endGroup();
            return 1;
        }
    }
}
