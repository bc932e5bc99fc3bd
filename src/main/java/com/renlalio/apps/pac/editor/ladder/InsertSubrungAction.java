/*
 * Provides a lazily created shared action bound to the Enter key, with labels and tooltip read
 * from the AdcActions resources. When run, it builds a DeleteRungsAction for the editor's program,
 * binds it to the editor, puts the cursor on the last row of the cursor's rung, and performs the
 * action only if prepare succeeds.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.DeleteRungsAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.LadderKeyAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

import unnamed.Resources;

/**
 * Inserts a subrung in the ladder editor.
 */
public class InsertSubrungAction extends LadderClipboardAction {

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized InsertSubrungAction getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InsertSubrungAction();
        }
        return INSTANCE;
    }

    protected InsertSubrungAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "INSERT_SUBRUNG_MI"), false);

        putValue( "AcceleratorKey", KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ) );
        putValue( "SHORTNAME", Resources.getText( "apps/uilabels/AdcActions", "INSERT_SUBRUNG_MI" ) );
        putValue( "ShortDescription", Resources.getText( "apps/uilabels/AdcActions", "INSERT_SUBRUNG_TIP" ) );

        DeviceRegistry.addStateChangeListener( new StatefulAction.StateChangeListener() );
    }

    @Override
    public void performAction( ActionEvent ae ) {
        if ( getEditor() != null ) {
            insertSubrungs( getEditor() );
        }
    }

    /**
     * Static so that callers can run the same steps against any editor without the shared action;
     * it calls getProgram on the editor straight away, so the editor must be non-null.
     */
    public static void insertSubrungs( LadderEditor adcLadderEdtr ) {
        GuiRllProgram adcRllProgram = adcLadderEdtr.getProgram();

        LadderKeyAction deleteRungsAction = new DeleteRungsAction(adcRllProgram);
        deleteRungsAction.bindView(adcLadderEdtr);

        // The new row goes below the rung's last row, so that a branch below the cursor row stays
        // joined to its rung: the cursor moves there first, as the action adds below the cursor.
        RungSelectionController cursor = adcLadderEdtr.getGrid().getCursor();
        List<Integer> rows = adcRllProgram.getRungBlockIndices(cursor.getLastRow());
        if (!rows.isEmpty()) {
            cursor.selectCell(rows.get(rows.size() - 1), cursor.getFirstColumn());
        }

        // When prepare returns false, perform is skipped and the program is left unchanged.
        if (deleteRungsAction.prepare(adcLadderEdtr)) {
            deleteRungsAction.perform();
        }
    }

    private static InsertSubrungAction INSTANCE = null;
}
