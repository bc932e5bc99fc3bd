/*
 * Edit > Delete > Subrung: deletes the selected rows that are subrungs (the extra rows of a
 * rung), keeping the main rows, as one undoable step.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class DeleteSubrungAction extends DeleteRungAction {

    private static DeleteSubrungAction INSTANCE = null;

    public static synchronized DeleteSubrungAction getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeleteSubrungAction();
        }
        return INSTANCE;
    }

    protected DeleteSubrungAction() {
        super("Subrung");
    }

    @Override
    protected Set<Integer> collectRows(GuiRllProgram program, RungSelectionController cursor) {
        Set<Integer> rows = new TreeSet<>();
        for (Integer row : selectedRows(cursor)) {
            AdcRllRung rung = program.getRung(row);
            if (rung != null && rung.isSubRung()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The rows are row indices, not rung numbers: only those rows go, as a list of rungs.
     */
    @Override
    protected boolean removeRows(GuiRllProgram program, Set<Integer> rows) {
        List<InstructionRung> rungs = new ArrayList<>();
        for (Integer row : rows) {
            rungs.add((InstructionRung) program.getRung(row));
        }
        return RllEditUtils.removeRungsByList(program, rungs);
    }
}
