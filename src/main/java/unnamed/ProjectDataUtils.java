/*
 * Runs project-level jobs on shared global model state: it isolates a creator from the current
 * project, finds and renames subtask calls, and searches both structure stores for structures that
 * break depth, rank or size limits. Both stores are read through their singletons. UDSDefinitions
 * is always searched before UDIDataManager, and a null store is skipped. Retentive values read
 * back from a PLC flow through applyRetentiveValues into a RetentiveEdit. That edit turns each raw
 * value into a data type, keeps the old and new values side by side, and swaps them on undo and
 * redo.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.StructureStore;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.udi.UDIDataManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A collection of project-level, static utilities dedicated to handling certain recurring data manipulation tasks.
 */
public class ProjectDataUtils {

   /**
    * Runs the creator with the current project, tag dictionary and UDI definitions swapped out, restoring them
    * afterwards.
    * 
    * @param creator the creator to run
    * 
    * @return the created object, or null if creation failed
    */
   public static <T> T runIsolated( Creator<T> creator ) {
      // The current project, tag dictionary and UDI manager are all captured before any is
      // cleared, so the finally block can put back exactly these instances; while the creator
      // runs, any other code that reads AdcSystem sees no project.
      AdcProject proj = AdcSystem.getProject();
      AdcSystem.setProject( null );


      TagDictionary tagDict = AdcSystem.getTagDictionary();
      // The cast selects the setTagDictionary overload that takes a BaseTagDictionary.
      AdcSystem.setTagDictionary( (BaseTagDictionary)null );

      UDIDataManager udidefs = UDIDataManager.getInstance();
      // A fresh UDI manager replaces the saved one, so structures the creator registers go into an
      // empty manager and never reach the saved instance.
      UDIDataManager.newInstance();

      T result = null;
      try {
         result = creator.create();
      } catch (Exception ex) {
         // The exception is logged and not rethrown, so a failing creator is reported to the
         // caller only by the null result.
         ErrorLogger.log( ex );
      } finally {
         // Restoring in finally puts the global state back even when the creator throws.
         AdcSystem.setTagDictionary( tagDict );
         AdcSystem.setProject( proj );
         UDIDataManager.setInstance( udidefs );
      }

      return result;
   }


   /**
    * Generates a list of all subtask call instruction found in any task.
    * 
    * @param subtaskName the name of the subtask for which calls are to be found
    *
    * @return a map of the calls found, partitioned by the tasks containing them
    */
   final public static Map<AdcTask, List<AdcInst_CALL>> findCallsToSubtask( final String subtaskName ) {
      Map<AdcTask, List<AdcInst_CALL>> result = new HashMap<>();
      // The project returns every CALL instruction already grouped by task; this method only
      // narrows each group to one subtask name.
      Map<AdcTask, List<AdcInst_CALL>> found = ProjectContext.getProject().getInstructions( AdcInst_CALL.class );

      for (AdcTask task : found.keySet()) {
         List<AdcInst_CALL> calls = new ArrayList<>();
         for (AdcInst_CALL call : found.get( task )) {
            // The name match uses equals, so it is exact and case-sensitive.
            if (call.getSubtaskName().equals( subtaskName )) {
               calls.add( call );
            }
         }

         // Tasks with no matching call are left out, so an unused subtask yields an empty map and
         // never a task mapped to an empty list.
         if (!calls.isEmpty()) {
            result.put( task, calls );
         }
      }
      return result;
   }


   /**
    * Renames (in memory) already-found calls to a subtask.
    * <p>
    * <b>IMPORTANT:</b> this rename is <u>not</u> undoable!
    * 
    * @param subtaskName the name of the subtask being renamed
    * @param callsAfter  the collection of calls to be changed
    */
   final public static void renameSubtaskCalls( final String subtaskName, Map<AdcTask, List<AdcInst_CALL>> callsAfter ) {
      // Only the calls in the given map are changed, typically those found by findCallsToSubtask
      // under the old name; calls to the subtask that are not in the map keep their old name.
      for (AdcTask task : callsAfter.keySet()) {
         for (AdcInst_CALL call : callsAfter.get( task )) {
            call.setSubtaskName( subtaskName );
         }
      }
   }


   /**
    * Finds a data structure with the specified name, from either the user or system store.
    * 
    * @param name the name of the data structure
    * 
    * @return the data structure, or null if not found
    */
   final public static Structure findStructure( final String name ) {
      Stream<StructureStore> strs = Stream.of(
         UDSDefinitions.getInstance(),
         UDIDataManager.getInstance() );

      // Streams are lazy, so UDIDataManager is asked only when UDSDefinitions has no structure of
      // that name; a name found in both stores resolves to the UDSDefinitions entry.
      return strs.filter( o -> o != null )
         .map( (s) -> s.getStructure( name ) )
         .filter( o -> o != null )
         .findFirst().orElse( null );
   }


   /**
    * Checks whether a data structure is being used as the element type of an array. Results from both the user and
    * system data stores are accepted.
    * 
    * @param struct the structure being checked
    * 
    * @return true if the structure is an array element rype, otherwise false
    */
   final public static boolean isArrayElementType( final Structure struct ) {
      Stream<StructureStore> strs = Stream.of( UDSDefinitions.getInstance(),
         UDIDataManager.getInstance() );

      // True as soon as any structure in either store reports the subject as its array element
      // type; false when both stores are null or empty.
      return strs
         .filter( o -> o != null )
         .anyMatch( (s) -> s.getStructures()
            .stream()
            .anyMatch( (s2) -> s2.isArrayTypeElement( struct ) ) );

   }


   /**
    * Finds a data structure whose depth, plus a specified value, exceeds 4, from either the user or system data
    * store.
    * 
    * @param struct the structure that is the subject of the search
    * @param max    the depth added to each structure's depth before the comparison
    * 
    * @return a data structure that is too deep, or null if not found
    */
   final public static Structure findStructureDeeperThan( final Structure struct, final int max ) {

      Stream<StructureStore> strs = Stream.of(
         UDSDefinitions.getInstance(),
         UDIDataManager.getInstance() );

      // For example, a structure whose depth for the subject is 3 with max 2 gives 5, which is
      // over 4, so it is returned; depth 2 with max 2 gives 4 and passes. Only the first offender
      // found is returned.
      return strs.filter( o -> o != null )
         .flatMap( (s) -> s.getStructures().stream() )
         .filter( (struct2) -> struct2.getDepth( struct ) + max > 4 )
         .findFirst().orElse( null );

   }


   /**
    * Finds a data structure whose rank, plus a specified value, exceeds 2, from either the user or system data store.
    * 
    * @param struct the structure that is the subject of the search
    * @param max    the rank added to each structure's maximum rank before the comparison
    * 
    * @return a data structure whose rank is too high, or null if not found
    */
   final public static Structure findStructureExceedingRank( final Structure struct, final int max ) {

      Stream<StructureStore> strs = Stream.of(
         UDSDefinitions.getInstance(),
         UDIDataManager.getInstance() );

      // For example, a maximum rank of 1 with max 2 gives 3, which is over 2, so that structure is
      // returned; a rank of 0 with max 2 passes.
      return strs.filter( o -> o != null )
         .flatMap( (s) -> s.getStructures().stream() )
         .filter( (strt) -> strt.getMaxRank( struct ) + max > 2 )
         .findFirst().orElse( null );

   }


   /**
    * Finds structures whose maximum element count for the subject structure, times a multiplier, exceeds the array
    * element limit.
    * 
    * @param struct     the subject data structure
    * @param multiplier the respective multiplying factor for each tag in the subject struct
    * 
    * @return all structures that exceed the limit
    */
   final public static List<Structure> findStructuresExceedingElements( final Structure struct, final int multiplier ) {
      Stream<StructureStore> strs = Stream.of(
         UDSDefinitions.getInstance(),
         UDIDataManager.getInstance() );

      // Each structure's element count for the subject is scaled by the multiplier, so a count of
      // 10 with multiplier 3 is checked as 30. Stream.toList returns an unmodifiable list that is
      // empty when nothing exceeds the limit.
      return strs.filter( o -> o != null )
         .flatMap( (store) -> { return store.getStructures().stream(); } )
         .filter( (desc) -> { return desc.getMaxElementCount( struct ) * multiplier > AdcArray.MAX_ELEMENT_COUNT; } )
         .toList();
   }


   /**
    * Turns PLC retentive data into new initial values for the project's tags; this may be
    * registered as an undoable edit.
    */
   final public static void applyRetentiveValues( AdcProject project, Vector<AdcPlcSramData> vRetentiveValues, boolean addUndo ) {
      // A null project or a null or empty data vector does nothing, and no edit is created.
      if (project != null && vRetentiveValues != null && !vRetentiveValues.isEmpty()) {
         RetentiveEdit edit = new RetentiveEdit( project, vRetentiveValues );
         // The edit runs only if the constructor matched at least one tag, and it goes to
         // UndoManager only if it succeeded and addUndo is set.
         if (edit.isSignificant() && edit.performEdit()) {
            if (addUndo) {
               UndoManager.addEdit( edit );
            }
         }
      }
   }


   /**
    * Holds one entry per matched retentive value in five parallel lists; the same index i in each
    * list describes one change, and undo and redo walk them together.
    */
   private static class RetentiveEdit extends ProjectUndoEdit {
      /**
       * Each target is either the AdcTag itself or, for array-valued tags, the AdcArray whose
       * element is replaced at tagRows/tagElements.
       */
      private List<Object> retentiveTags = new ArrayList<Object>();
      private List<Integer> tagRows = new ArrayList<Integer>();
      private List<Integer> tagElements = new ArrayList<Integer>();
      private List<AdcDataType> oldRetentiveValues = new ArrayList<AdcDataType>();
      private List<AdcDataType> newRetentiveValues = new ArrayList<AdcDataType>();

      /**
       * The constructor only records the changes and leaves the tags as they are; values with no
       * matching tag are dropped with no entry.
       */
      private RetentiveEdit( AdcProject project, List<AdcPlcSramData> vRetentiveValues ) {
         for (AdcPlcSramData data : vRetentiveValues) {
            long sysid = data.getSystemId();
            byte[] bptr = data.getData();

            AdcTagDefine.TagDataType tag_type = AdcTagDefine.TagDataType.getEnumBySysId( sysid );
            int ntype = tag_type.getTypeNumber();
            // The formatted system id is the key used to look up the tag.
            String value_str = tag_type.format( sysid );

            if (TagUtil.isArrayDataType( ntype )) {
               int parenIndex = value_str.indexOf( "(" );
               // For array types the text from the first "(" on is cut off before the lookup;
               // parenIndex > 0 keeps a string that starts with "(" whole.
               if (parenIndex > 0) {
                  value_str = value_str.substring( 0, parenIndex );
               }
            }

            AdcTag tag2 = project.findTagBySysId( value_str );
            if (tag2 != null) {
               // String tags take the raw bytes as text; every other type is decoded as a
               // big-endian integer.
               if (TagUtil.isStringType( ntype )) {
                  value_str = bytesToText( bptr );

               } else {
                  // assemble the bytes, most significant first, into an int
                  int nvalue = 0;
                  // Byte k lands at shift (length-1-k)*8, so bytes {0x01, 0x02} give (0x01 << 8) |
                  // 0x02 = 258.
                  for (int ii = bptr.length - 1; ii >= 0; ii--) {
                     int nbitshift = ii * 8;
                     nvalue |= ((bptr[bptr.length - 1 - ii] & 0x00FF) << nbitshift);
                  }

                  // For float types the assembled bits are reinterpreted as an IEEE-754 float, not
                  // converted numerically.
                  if (TagUtil.isFloat32Type( ntype )) {
                     value_str = String.valueOf( Float.intBitsToFloat( nvalue ) );
                  } else {
                     value_str = String.valueOf( nvalue );
                  }
               }


               // Ready this item for insertion into the list
               //
               AdcDataType newValue = null;
               AdcDataType prevValue = tag2.getInitValue();
               // On a NumberFormatException from createDataType the error is logged and newValue
               // keeps the current value (for arrays, that of the element), so the entry is still
               // recorded.
               newValue = prevValue;


               try {
                  newValue = TagUtil.createDataType( tag2.getDataType(), value_str, tag2.getElementSize() );

               } catch (NumberFormatException ex) {

                  String backup = ex.getMessage() + "\nTag '" + tag2.getTagName();
                  String message = "' has an invalid retentive vale '" + value_str + "'";
                  backup += message;
                  ErrorLogger.log( ErrorLogger.ERROR, backup );
               }


               Object target = tag2;
               // The high and low words of the system id are reduced by one, so a word of 1
               // becomes index 0; they are recorded for every tag but used only when the target is
               // an array.
               int row2 = BitFields.extractHighWord( sysid ) - 1;
               int col2 = BitFields.extractLowWord( sysid ) - 1;

               // For arrays, the old value saved is just the one element at row2/col2, and the
               // array becomes the target that undo and redo write into.
               if (prevValue instanceof AdcArray) {
                  target = prevValue;

                  AdcArray array = (AdcArray)prevValue;
                  AdcDataType element = array.getElement( row2, col2 );
                  if (newValue == prevValue) {
                     newValue = element;
                  }
                  prevValue = element;
               }

               // All five lists grow together here, and only here, which keeps their indexes
               // aligned.
               retentiveTags.add( target );
               tagRows.add( row2 );
               tagElements.add( col2 );
               oldRetentiveValues.add( prevValue );
               newRetentiveValues.add( newValue );
            }
         }
      }

      private String bytesToText( byte[] bptr ) {
         // allMatch stops at the first zero byte, so peek never sees the bytes after it; the zero
         // itself is a control character and is not written.
         ByteArrayOutputStream ba = new ByteArrayOutputStream();
         // printable ASCII characters are kept, up to the first zero byte
         IntStream.range( 0, bptr.length ).map( (i) -> bptr[i] & 0x00FF ).peek( (i) -> {
            Character.UnicodeBlock range = Character.UnicodeBlock.of( i );

            // Basic Latin minus ISO controls leaves code points 32 to 126; bytes 128 to 255 fall
            // in other blocks and are dropped.
            if (range == Character.UnicodeBlock.BASIC_LATIN && !Character.isISOControl( i )) {
               ba.write( i );
            }
         } ).allMatch( (i) -> i != 0 );

         return ba.toString();
      }


      /**
       * True only if the constructor matched at least one tag, which gates performEdit in
       * applyRetentiveValues.
       */
      @Override
      public boolean isSignificant() {
         return !retentiveTags.isEmpty();
      }


      @Override
      public void undo() {
         // Restores each old value into its recorded target: array targets get the element back at
         // its saved row and column, and tag targets get their initial value reset.
         int rtcnt = retentiveTags.size();

         for (int i = 0; i < rtcnt; i++) {
            AdcDataType value = oldRetentiveValues.get( i );
            Object target = retentiveTags.get( i );

            if (target instanceof AdcArray) {
               AdcArray arr = (AdcArray)target;
               arr.setElement( tagRows.get( i ), tagElements.get( i ), value );

            } else {
               AdcTag tag = (AdcTag)target;
               tag.basicSetInitValue( value );
            }
         }

         // The tag database window is repainted after the values change so it shows the restored
         // initial values.
         super.undo();
         TagDatabaseWindow.getInstance().repaint();
      }


      @Override
      public void redo() {
         // Mirrors undo but writes the new values to the same targets.
         int rtcnt = retentiveTags.size();

         for (int i = 0; i < rtcnt; i++) {
            AdcDataType value = newRetentiveValues.get( i );
            Object target = retentiveTags.get( i );

            if (target instanceof AdcArray) {
               AdcArray arr = (AdcArray)target;
               arr.setElement( tagRows.get( i ), tagElements.get( i ), value );

            } else {
               AdcTag tag = (AdcTag)target;
               tag.basicSetInitValue( value );
            }
         }

         super.redo();
         TagDatabaseWindow.getInstance().repaint();
      }
   }

}
