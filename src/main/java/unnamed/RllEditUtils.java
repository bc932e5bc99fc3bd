/*
 * Edits ladder (RLL) programs and their undo history: it clears dirty flags, passes each rung's
 * instructions to tag helpers, answers position queries, deletes rungs, and rewrites the control
 * elements that wire instructions together. Almost every mutating method follows one pattern: it
 * builds an edit, calls performEdit, and registers the edit with UndoManager only when that
 * succeeds, returning the outcome. updateWiring ties the parts together. It sorts the altered
 * positions, fixes the control elements in even columns and the instruction elements in odd
 * columns through setElementSubType and insertInstructionAt, clears vertical runs, and finally
 * records a RungStateEdit for every rung it touched.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.undoedits.AdjustWiresEdit;
import com.renlalio.apps.pac.undoedits.ControlElementEdit;
import com.renlalio.apps.pac.undoedits.RungStateEdit;
import com.renlalio.apps.pac.undoedits.SubRungDeleteEdit;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDataManager;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

public class RllEditUtils {

   /**
    * fullFlags selects which dirty state is cleared: true clears the transfer and monitor flags,
    * false clears only the save flag.
    */
   final public static void clearDirtyFlags( AdcRllProgram program, boolean fullFlags ) {
      for (AdcRllRung rung : program.getRungs()) {
         // Every rung must be an InstructionRung; the cast throws otherwise.
         InstructionRung irung = (InstructionRung)rung;

         if (fullFlags) {
            irung.setTransferDirty( false );
            irung.setMonitorDirty( false );

         } else {
            irung.setSaveDirty( false );
         }
      }
   }


   final public static void clearProjectDirtyFlags( AdcProject project, boolean fullFlags ) {
      // Covers the program of every project task and every UDI definition in the current UDI
      // manager.
      Stream.<Collection<? extends ProgramSource>>of( project.getTasks(), UDIDataManager.getInstance().getUDIDefs() )
            .flatMap( (list) -> { return list.stream(); } )
            .map( (rdp) -> { return rdp.getProgram(); } )
            .forEach( (program) -> {
               clearDirtyFlags( program, fullFlags );
            } );
   }


   /**
    * Resolves the resident tags of each -- tag-carrying -- instruction held by a list of RLL rungs.
    * 
    * @param rungs a collection of RLL rungs
    */
   final static public void applyInstructionVisitor( Vector<?> rungs, BaseTagDictionary visitor ) {
      // The rungs vector is untyped, so each entry is cast to AdcRllRung; empty cells and elements
      // with no instruction are skipped.
      for (Object row : rungs) {
         AdcRllRung rung = (AdcRllRung)row;
         for (AdcRllElement element : rung.getElements()) {
            AdcInstruction inst = element != null ? element.getInstruction() : null;
            if (inst != null) {
               TagUtil.resolveOperandTags( inst, visitor );
            }
         }
      }
   }


   /**
    * Calls markInstructionInUse on each instruction in the given rungs, skipping empty cells.
    */
   final public static void applyFirstInstructionAction( List<? extends AdcRllRung> rungs ) {
      for (AdcRllRung rung : rungs) {
         for (AdcRllElement element : rung.getElements()) {
            AdcInstruction inst = element != null ? element.getInstruction() : null;
            if (inst != null) {
               TagUtil.markInstructionInUse( inst );
            }
         }
      }
   }


   /**
    * The same walk as applyFirstInstructionAction, but it calls releaseInstruction.
    */
   final public static void applySecondInstructionAction( List<? extends AdcRllRung> rungs ) {
      for (AdcRllRung rung : rungs) {
         for (AdcRllElement element : rung.getElements()) {
            AdcInstruction inst = element != null ? element.getInstruction() : null;
            if (inst != null) {
               TagUtil.releaseInstruction( inst );
            }
         }
      }
   }


   /**
    * Returns the last position on any of the multiple rungs that has instructions programmed. <p>
    * 
    * @return the last programmed position, or at least {@link AppSettings#getLastElementPosition()} if blank rungs
    *         only
    */
   final public static int lastProgrammedPosition( final Vector<? extends AdcRllRung> multiRungs ) {
      // Takes the largest last-programmed position over all rungs; for example, rungs ending at 3
      // and 7 give 7.
      int lastProgPos = 0;
      for (AdcRllRung rung : multiRungs) {
         int lastElemPos = rung.getLastProgrammedElementPosition();
         if (lastElemPos > lastProgPos) {
            lastProgPos = lastElemPos;
         }
      }

      // When no rung reports a position above 0, including an empty vector, the configured last
      // element position is used.
      return lastProgPos > 0 ? lastProgPos : AppSettings.getLastElementPosition();
   }


   /**
    * Determines whether an RLL rung has a terminal instruction to the left of a specified position.<p>
    * 
    * @param rung        the rung to check
    * @param pos         checks positions up to, but not including this position
    * 
    * @return true if a terminal instruction found, otherwise false
    */
   final public static boolean hasTerminalBefore( final AdcRllRung rung, final int pos ) {
      boolean hasTerminal = false;
      // Scans right to left from pos-1 and stops at the first terminal element; a pos of 0 or less
      // scans nothing and returns false.
      for (int i = pos - 1; i >= 0; i--) {
         AdcRllElement element = rung.getElement( i );
         if (element != null && element.isTerminalInstruction()) {
            hasTerminal = true;
            break;
         }
      }
      return hasTerminal;
   }


   /**
    * Shows a modal error dialog over the editor that gives the program's rung limit.
    */
   final public static void showRungLimitError( LadderEditor comp ) {
      JOptionPane.showMessageDialog(
         comp, "The number of resulting rungs exceeds the maximum of " + GuiRllProgram.maxRungs, "Error", JOptionPane.ERROR_MESSAGE );
   }


   final public static boolean removeRungsByIndex( GuiRllProgram program, Set<Integer> rungIndexes ) {
      return removeRungsWithUndo( program, new SubRungDeleteEdit( program, rungIndexes ) );
   }


   final public static boolean removeRungsByList( GuiRllProgram program, List<InstructionRung> rungs ) {
      return removeRungsWithUndo( program, new SubRungDeleteEdit( program, rungs ) );
   }


   final public static boolean removeRungsWithUndo( GuiRllProgram program, SubRungDeleteEdit edit ) {
      // An edit with nothing to delete counts as success and changes nothing.
      boolean result = !edit.isSignificant();
      if (!result) {

         List<InstructionRung> rungs = edit.getRungs();
         // The positions are taken before performEdit, while the rungs are still in the program;
         // each index is reduced by the number of rungs listed before it, so indices 3, 5 and 6
         // give 3, 4 and 4, and the TreeSet keeps {3, 4}.
         TreeSet<Integer> rungPositions = new TreeSet<Integer>();

         int deleteCount = 0;
         for (InstructionRung rung : rungs) {
            int rungIndex = program.indexOfRung( rung );
            rungPositions.add( rungIndex - deleteCount++ );
         }

         // The wire adjustment runs only after the deletion succeeds, and the result becomes the
         // wire edit's outcome.
         if (result = edit.performEdit()) {
            UndoManager.addEdit( edit );
            // The wire edit covers the range from the lowest to the highest position, each shifted
            // down by one.
            AdjustWiresEdit awEdit = new AdjustWiresEdit( program, rungPositions.first() - 1, rungPositions.last() - 1 );

            if (result = awEdit.performEdit()) {
               UndoManager.addEdit( awEdit );
            }
         }
      }

      return result;
   }


   /**
    * Routine to update an RLL program's control wiring around a set of altered positions.
    * 
    * @param program              an in-memory GUI program
    * 
    * @param altered              a set of positions in the program with instructions that have been altered
    * 
    * @param includeVerticalWires whether to update the vertical wiring even if some altered elements are instructions
    * 
    * @return whether any element was changed
    */
   final public static boolean updateWiring( GuiRllProgram program, Collection<int[]> altered, boolean includeVerticalWires ) {
      boolean result = false;

      // copy and sort the positions (by row, col, descending)
      Set<int[]> positions = new TreeSet<int[]>( ( int[] p, int[] q ) -> {
         // The comparator orders by row, then by column, both descending, and returns 0 for equal
         // coordinates, so duplicate positions collapse and contains() finds a new int[] with
         // equal values.
         int result2 = 0;
         if (p[0] != q[0]) {
            result2 = (q[0] - p[0]);
         } else if (p[1] != q[1]) {
            result2 = (q[1] - p[1]);
         }

         return result2;
      } );

      positions.addAll( altered );

      // update vertical wires when requested, or when none of
      // the altered set are instruction elements
      boolean updateVertical = includeVerticalWires ||
               positions.stream()
                     .map( (p) -> { return program.getElement( p[0], p[1] ); } )
                     .noneMatch( (e) -> { return e != null && e.isInstructionElement(); } );

      // loop on each even-column position
      for (int[] buffer : positions) {
         final int row = buffer[0];
         final int col = buffer[1];

         // Only even columns are processed; odd positions in the set are skipped here, though they
         // still help decide updateVertical and which rungs count as affected.
         if (col % 2 != 0) {
            continue;
         }

         if (updateVertical) {
            final AdcRllElement element = program.getElement( row, col );

            if (element != null) {
               int subType = element.getSubType();
               // Bit 2 is always cleared; bits 1, 4 and 8 are then cleared when the element above,
               // the element below or the element to the left has no matching connection. For
               // example, flags 13 with the element above not right-connected becomes 12.
               int flags = RllControlBits.toFlags( subType ) & ~2;

               if (!RllControlBits.isRightConnected( program.getElement( row - 1, col ) )) {
                  flags &= ~1;
               }

               if (!RllControlBits.isLeftConnected( program.getElement( row + 1, col ) )) {
                  flags &= ~4;
               }

               if (!RllControlBits.hasOutputFlow( program.getElement( row, col - 1 ) )) {
                  flags &= ~8;
               }

               int newSubType = RllControlBits.fromFlags( flags );

               // The generator returns -1 when the recomputed subtype equals the current one, so
               // an unchanged element produces no undo action.
               result |= setElementSubType( program, row, col, (e) -> newSubType != subType ? newSubType : -1 );
            }
         }

         int nextCol = col + 1;
         // The odd column to the right holds the instruction that belongs to this control
         // position.
         result |= insertInstructionAt( program, row, nextCol );

         if (updateVertical) {
            AdcRllElement lowerElement = program.getElement( row, nextCol );
            final AdcRllElement next = lowerElement;
            // The non-short-circuit | makes both calls run: the element at nextCol is removed if
            // one exists, and the element at col+2 is adjusted with 8.
            result |= setElementSubType( program, row, nextCol, (e) -> next != null ? 0 : -1 ) |
                     setElementSubType( program, row, col + 2, (e) -> RllControlBits.adjustElement( e, 8 ) );
         }
      }

      // loop to update lines -- all pending instructions have been updated by now
      if (updateVertical) {

         // A second pass is needed because the vertical runs read the elements the first pass has
         // already rewritten.
         for (int[] buffer : positions) {
            final int row = buffer[0];
            final int col = buffer[1];

            if (col % 2 != 0) {
               continue;
            }

            AdcRllElement element = program.getElement( row, col );
            int subType = (element == null) ? 0 : element.getSubType();

            // Subtype 17 starts a walk upward and 18 a walk downward; any other subtype, or an
            // empty cell, is left alone.
            final Boolean leftFlag = (subType == 17) ? Boolean.TRUE
                     : (subType == 18) ? Boolean.FALSE
                              : null;

            if (leftFlag != null) {

               // The start element is removed, since subtype 0 deletes it.
               result |= setElementSubType( program, row, col, (e) -> 0 );

               int nextRow = row;
               final int nCol = col;

               while (true) {
                  nextRow = leftFlag ? nextRow - 1 : nextRow + 1;

                  // clear each following element of subtype 8 that is in the altered set
                  AdcRllElement element2;
                  // The walk goes on only through positions that are in the altered set and hold
                  // subtype 8, removing each one. For example, 17 at row 5 with an altered 8 at
                  // row 4 and an unaltered row 3 clears rows 5 and 4 and adjusts row 3.
                  if (positions.contains( new int[] { nextRow, nCol } ) && (element2 = program.getElement( nextRow, nCol )) != null
                           && element2.getSubType() == 8) {
                     result |= setElementSubType( program, nextRow, nCol, (e) -> 0 );
                     continue;
                  }

                  // otherwise, update this element as well and stop
                  final int firstPos = leftFlag ? 4 : 1;
                  // The first element past the run is adjusted with 4 when walking up, or 1 when
                  // walking down, and the walk ends.
                  result |= setElementSubType( program, nextRow, nCol, (e) -> RllControlBits.adjustElement( e, firstPos ) );
                  break;
               }
            }
         }
      }

      // record the affected rungs
      List affected = positions.stream()
            .map( (p) -> { return program.getRung( p[0] ); } )
            .distinct()
            .collect( Collectors.toList() );

      // The state of every distinct rung holding an altered position is recorded, even when no
      // element was changed.
      RungStateEdit edit = new RungStateEdit( program, affected ) {
      };
      UndoManager.addEdit( edit );

      return result;
   }


   /**
    * Sets the element's instruction subtype.
    * <p>
    * The <i>subtypeGenerator</i> generates a new subtype from the current element. A negative value, or a value equal
    * to the current subtype, aborts the operation; a zero value removes the element.
    * 
    * @param program         an RLL GUI program 
    * @param row             the program's rung
    * @param col             the program's column
    * @param subtypeGenerator generates the subtype; should return -1 to abort
    * 
    * @return true if the subtype was set, otherwise false
    */
   final public static boolean setElementSubType( GuiRllProgram program, int row, int col, Function<AdcRllElement, Integer> subtypeGenerator ) {
      final AdcRllElement element = program.getElement( row, col );
      // The generator gets the current element, which may be null for an empty cell.
      final int subType = subtypeGenerator.apply( element );

      boolean result = false;

      // Negative values abort, and so does a value equal to the current subtype; on an empty cell
      // any value of 0 or more goes ahead, so 0 there still adds an action and returns true.
      if (subType >= 0 && (element == null || subType != element.getSubType())) {
         // Subtype 0 maps to a null element, which removes the cell's content.
         final AdcRllSimpleElement newElement = (subType == 0) ? null
                  : new AdcRllSimpleElement( 1, subType, null );

         // The do action writes the new element; the undo action writes back the original element
         // captured above.
         UndoManager.addStep( () -> {
            program.setElement( row, col, newElement );
         }, () -> {
            program.setElement( row, col, element );
         } );

         result = true;
      }

      return result;
   }


   /**
    * Inserts a basic instruction into an RLL program.<p>
    * 
    * If the instruction is a terminal type, then the element to its left is checked as well and its down-wire flag
    * adjusted if needed.<p>
    * 
    * @param program   an in-memory GUI program
    * 
    * @param row       the instruction's program row
    * 
    * @param col       the instruction's program position
    * 
    * @param subcols   (optional) widens the instruction from one to many columns wide
    * 
    * @return whether the instruction was successfully inserted (* undoable!)
    */
   final public static boolean insertInstructionAt( GuiRllProgram program, int row, int col, int... subcols ) {
      boolean result = false;
      // Nothing happens when the cell holds no instruction.
      AdcInstruction instr = program.getInstruction( row, col );

      if (instr != null) {
         // Terminal instructions get subtype 0 and others get 7; any subcols widen the edit.
         int subType = instr.isTerminal() ? 0 : 7;
         UndoAction edit = new ControlElementEdit( program, row, col, subType, subcols );

         if (result = edit.performEdit()) {
            UndoManager.addEdit( edit );

            if (instr.isTerminal()) {
               // For terminal instructions the element to the left may also be adjusted; a
               // negative adjustDown result means it needs no change, and the outcome then follows
               // the sub-edit.
               int adjusted = RllControlBits.adjustDown( program, row, col - 1 );
               if (adjusted >= 0) {
                  UndoAction subEdit = new ControlElementEdit( program, row, col - 1, adjusted );

                  if (result = subEdit.performEdit()) {
                     UndoManager.addEdit( subEdit );
                  }
               }
            }
         }
      }

      return result;
   }


   /**
    * Sets an element of an RLL program to subtype 0.<p>
    * 
    * @param program   an in-memory GUI program
    * 
    * @param row       the element's program row
    * 
    * @param col       the element's program position
    * 
    * @param subcols   (optional) this widens the edit from one to many columns wide
    * 
    * @return whether the element was successfully set (* undoable!)
    */
   final public static boolean addElementAt( GuiRllProgram program, int row, int col, int... subcols ) {
      boolean result = false;

      // Always writes subtype 0, whatever the cell holds.
      UndoAction edit = new ControlElementEdit( program, row, col, 0, subcols );
      if (result = edit.performEdit()) {
         UndoManager.addEdit( edit );
      }

      return result;
   }


   /**
    * Inserts a bare vertical wire into an RLL program.<p>
    * 
    * It may subsequently be replaced with an appropriate vertical line element when {@link #updateWiring} is invoked.
    * <p>
    * 
    * @param program   an in-memory GUI program
    * 
    * @param row       the element's program row
    * 
    * @param col       the element's program position
    * 
    * @return whether the wire was successfully inserted (* undoable!)
    */
   final public static boolean insertLeftWire( GuiRllProgram program, int row, int col ) {
      // A negative adjustUp result means no wire is needed, and the method returns false without
      // creating an edit; any other value, including 0, is written.
      int adjusted = RllControlBits.adjustUp( program, row, col );
      boolean result = false;

      if (adjusted >= 0) {
         UndoAction edit = new ControlElementEdit( program, row, col, adjusted );

         if (result = edit.performEdit()) {
            UndoManager.addEdit( edit );
         }
      }

      return result;
   }


   /**
    * Inserts a bare vertical wire into an RLL program.<p>
    * 
    * It may subsequently be replaced with an appropriate vertical line element when {@link #updateWiring} is invoked.
    * <p>
    * 
    * @param program   an in-memory GUI program
    * @param row       the element's program row
    * @param col       the element's program position
    * @return whether or not the wire was successfully inserted (* undoable!)
    */
   final public static boolean insertRightWire( GuiRllProgram program, int row, int col ) {
      // Like insertLeftWire, but the subtype comes from adjustDown.
      int adjusted = RllControlBits.adjustDown( program, row, col );
      boolean result = false;

      if (adjusted >= 0) {
         UndoAction edit = new ControlElementEdit( program, row, col, adjusted );

         if (result = edit.performEdit()) {
            UndoManager.addEdit( edit );
         }
      }

      return result;
   }


   /**
    * Inserts a basic 'terminal-bearing' branch into an RLL program.<p>
    * 
    * This routine is designed for use with <u>terminal instructions</u> (such as open and close coils).<p> 
    * 
    * @param program   an RLL GUI program
    * @param row       the program's rung
    * @param col       the program's column
    * @param subcols   (optional) widens the branch from one to many columns wide
    * 
    * @return whether the branch was successfully inserted (* undoable!)
    * 
    * @see #hasTerminalBefore
    * @see #insertSeriesAt
    */
   final public static boolean insertBranchAt( GuiRllProgram program, int row, int col, int... subcols ) {
      boolean result = false;
      AdcRllRung rung = program.getRung( row );

      // The column must lie in 0 to getMaxColumn inclusive, and no terminal instruction may sit to
      // its left.
      if (col >= 0 && col <= AdcSystem.getMaxColumn() && !hasTerminalBefore( rung, col )) {
         int subType = RllControlBits.adjustTop( program, row, col );

         // Unlike the wire inserts, a subtype of 0 from adjustTop is rejected as well as a
         // negative one.
         if (subType > 0) {
            UndoAction edit = new ControlElementEdit( program, row, col, subType, subcols );

            if (result = edit.performEdit()) {
               UndoManager.addEdit( edit );
            }
         }
      }

      return result;
   }


   /**
    * Inserts a basic 'terminal-bearing' series into an RLL program.<p>
    * 
    * This routine is designed for use with <u>terminal instructions</u> (such as open and close coils).<p> 
    * 
    * @param program   an RLL GUI program
    * @param row       the program's rung
    * @param col       the program's column
    * @param subcols   (optional) widens the series from one to many columns wide
    * 
    * @return whether the series was successfully inserted (* undoable!)
    * 
    * @see #hasTerminalBefore
    * @see #insertBranchAt
    */
   final public static boolean insertSeriesAt( GuiRllProgram program, int row, int col, int... subcols ) {

      boolean result = false;
      AdcRllRung rung = program.getRung( row );

      // There is no column range check here, only the test for a terminal instruction to the left.
      if (!hasTerminalBefore( rung, col )) {
         // The subtype comes from adjustBottom; only positive values are applied.
         int subType = RllControlBits.adjustBottom( program, row, col );

         if (subType > 0) {
            UndoAction edit = new ControlElementEdit( program, row, col, subType, subcols );

            if (result = edit.performEdit()) {
               UndoManager.addEdit( edit );
            }
         }
      }

      return result;
   }


   /**
    * Clears an RLL program to a wire-filled default state.<p>
    * 
    * This routine is <i>overwrite-safe</i> and asserts that it not overwrite terminal instructions.<p>. 
    * 
    * @param program   an RLL GUI program
    * @param row       the program's rung
    * @param col       the program's column
    * 
    * @return whether the insert was successfully cleared (* undoable!)
    */
   final public static boolean clearToWire( GuiRllProgram program, int row, int col ) {
      boolean result = false;
      AdcRllRung rung = program.getRung( row );

      AdcRllElement current = null;
      // The cell is skipped when a terminal instruction lies to its left or when it already holds
      // subtype 7, so repeated calls add no extra undo edits.
      if (!hasTerminalBefore( rung, col ) && ((current = rung.getElement( col )) == null || current.getSubType() != 7)) {
         final UndoAction edit = new ControlElementEdit( program, row, col, 7 );

         if (result = edit.performEdit()) {
            UndoManager.addEdit( edit );
         }
      }

      return result;
   }

}
