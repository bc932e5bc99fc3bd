/*
 * Undo edit for importing an HMI project. It replaces the workspace's whole HMI list instead of
 * swapping UUIDs, since it is built without targets. It keeps two snapshots, each mapping an HMI
 * to a copy of its editor list: the pre-import state, taken in the constructor and again on each
 * later redo, and the post-import state, taken on each undo. The first redo runs the real import
 * from the import data; later redos and every undo install the other snapshot into HMIDataManager
 * and reload the editor frame. Undo therefore needs an earlier redo to have applied the import.
 */
package unnamed;

import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * <p>
 * Undoable edit denoting an actual HMI project import.
 * </p>
 * <p>
 * This edit registers changes made to the HMI data model that contains the HMIs
 * that get edited during an import of an HMI project.
 * </p>
 * <p>
 * Internally, the class saves the HMIs and their editors prior to the import
 * and, on undo, the state after the import.
 * </p>
 * 
 */
public class HmiImportUndoEdit extends HmiProjectUndoEdit {
    
    /**
     * The HMIs that were loaded into the workspace before the import and their
     * respective editors.
     */
    private LinkedHashMap<HMI, LinkedList<Editor>> originalEditors = null;


    /**
     * The HMIs that were loaded into the workspace after the import and their
     * respective editors.
     */
    private LinkedHashMap<HMI, LinkedList<Editor>> importedEditors = null;

    
    /**
     * The data attached to this import edit.
     */
    private HMIImportData importData = null;    
    
    
    /**
     * Specifies whether the import has been applied before.
     */
    private boolean importApplied = false;

    /**
     * Creates a new import edit for the given import data.
     * 
     * @param importData
     *            the data to import.
     * @param editedHMIs
     *            the HMIs loaded before the import.
     */
    public HmiImportUndoEdit(HMIImportData importData, LinkedList<HMI> editedHMIs) {

        // No targets are assigned, so the parent edit only handles the instance ID and the dirty
        // flag.
        super(false);
        
        this.originalEditors = new LinkedHashMap<>();
        this.importedEditors = new LinkedHashMap<>();
        
        this.importData = importData;
        
        captureEditors(originalEditors, editedHMIs);
        
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    @Override
    public void undo() {

        super.undo();

        // save the currently loaded project
        // its editors should match the state after the import
        captureEditors(importedEditors, HMIDataManager.getInstance().getHMIs());
        
        // restore the project as it was before the import
        HMIDataManager.getInstance().setHMIs(collectHmis(originalEditors));
        // Editors are reassigned to their HMIs before the frame reloads, so the frame sees the
        // pre-import editor lists.
        HtmlEditorFrame.getInstance().loadHMIProject(HMIDataManager.getInstance());

    }

    /**
     * Applies the import on the first run, afterwards restores the state saved
     * during the undo.
     * 
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    @Override
    public void redo() {

        super.redo();

        // if the import was applied before, re-apply the saved data model
        if (importApplied) {
            
            // save the current editor state
            // must match the previous that was saved during the undo
            captureEditors(originalEditors, HMIDataManager.getInstance().getHMIs());
            
            // install new loaded project
            HMIDataManager.getInstance().setHMIs(collectHmis(importedEditors));
            HtmlEditorFrame.getInstance().loadHMIProject(HMIDataManager.getInstance());
            
        } else {

            // Set before the import call, so every later redo takes the snapshot branch.
            importApplied = true;
            
            // directly invoke the underlying code that imports an HMI project
            HtmlEditorFrame.getInstance().importHMIProject(
                    importData.getManager().getHMIs());
 
        }

    }
    
    
    /**
     * Saves the {@link HMI} and their respective editors to the given data map.
     * 
     * @param edits the edits container.
     * @param hmis the HMIs to save the editors for.
     */
    private void captureEditors(LinkedHashMap<HMI,LinkedList<Editor>> edits, 
            LinkedList<HMI> hmis ) {
        
        // Clearing first makes the map hold only the given HMIs. An HMI listed twice keeps one
        // entry, and the linked map keeps the list's order.
        edits.clear();
        
        for (HMI hmi : hmis) {
            
            // add HMI and retrieve editor list
            edits.put(hmi, new LinkedList<>(hmi.getEditors()));

        }   
        
    }
    
    /**
     * Assigns the saved editors to their HMIs.
     * 
     * @return the mapped HMIs from the specified container of editors as list.
     */
    private LinkedList<HMI> collectHmis(LinkedHashMap<HMI,LinkedList<Editor>> edits ) {
        
        LinkedList<HMI> hmis = new LinkedList<>();
        
        for (HMI hmi : edits.keySet()) {
            
            // Gives each HMI back the saved editor list object itself, then returns the HMIs in
            // the order they were captured.
            hmi.setEditors(edits.get(hmi));
            hmis.add(hmi);
            
        }
        
        return hmis;
        
    }
    

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
     */
    @Override
    public String getPresentationName() {
        
        // Fixed names; the parent class's presentation name fields are not consulted.
        return "HMI Import";
        
    }


    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getRedoPresentationName()
     */
    @Override
    public String getRedoPresentationName() {
        
        return "HMI Import - Redo";
        
    }


    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getUndoPresentationName()
     */
    @Override
    public String getUndoPresentationName() {
        
        return "HMI Import - Undo";
        
    }
    
}
