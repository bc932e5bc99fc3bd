/*
 * Selects tags to monitor from a tag list and flattens them into parallel id and size arrays for a
 * delayed task named "Tag Monitor". Each hasRequest call reruns the collection that mode picks.
 * Mode 0 keeps plain tags, mode 1 keeps array tags as id triples, and any other mode selects
 * nothing. A collection rewrites count, selectedTags, tagIds and tagTypes together, so the getters
 * should be read only after hasRequest has returned true. reset drops the list, and hasRequest
 * then stays false.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

public class TagMonitor extends DelayedTask
{
 private int mode ;
 private AdcTagList tagList ;
 /**
  * Number of tags chosen by the last collection. In mode 1 this is a third of the length of
  * tagIds.
  */
 private int count ;
 /**
  * Mode 0 stores one system id per selected tag. Mode 1 stores three longs per selected tag, so
  * the length is count or count * 3.
  */
 private long[] tagIds ;
 private int[] tagTypes ;
 private AdcTagList selectedTags ;
			  
 public TagMonitor()
 {
 }

 public TagMonitor(ClientContext context, Object source,
				   ListenerBase listener, AdcTagList tags)
 {
   // Delegates with mode 0, so this constructor monitors plain tags only.
   this(context, source, listener, 0, tags) ;
 }

 public TagMonitor(ClientContext context, Object source,
				   ListenerBase listener, int mode, AdcTagList tags)
 {
   super(context, source, listener, "Tag Monitor") ;
   this.mode	 = mode ;
   this.tagList  = (AdcTagList)tags.clone() ;
 }

 public int getCount()
 { return count ; }

 public long[] getTagIds()
 { return tagIds ; }

 public AdcTagList getSelectedTags()
 { return selectedTags ; }


 @Override
 public void reset()
 {
   super.reset() ;
   // Clearing tagList makes hasRequest return false until the task is rebuilt. The ids, sizes and
   // selection are dropped with it.
   this.tagList = null ;
   this.tagIds	= null ;
   this.tagTypes = null ;
   selectedTags = null ;
 }

 @Override
 public boolean hasRequest()
 { return ((tagList != null) && collectByMode()); }

 public boolean collectByMode()
 {
   boolean e = false ;

   if (this.mode == 0)
	 e = this.collectPlainTags() ;
   else if (this.mode == 1)
	 e = this.collectArrayTags() ;
   return e ;
 }

 public boolean collectPlainTags()
 {
   AdcTag tag ;
   AdcAbstractTag item ;
   long addr ;
   int type ;
   int total = this.tagList.sizeOfTags() ;
   this.count = 0 ;
   this.selectedTags = new AdcTagList() ;
   // The scratch arrays are sized for the worst case, where every item qualifies, and are trimmed
   // to count below.
   long[] ids = new long[total] ;
   int[] types = new int[total] ;

   for (int i = 0 ; i < total ; i++ )
   {
	 item = this.tagList.getTag(i) ;
	 if (item instanceof AdcTag)
	 {
	   tag = (AdcTag)item ;
	   addr = tag.getTagSystemId().getLongValue() ;
	   type = this.getTagType(tag) ;
	   // A zero system id excludes the tag, and its computed size is discarded. Example: plain
	   // tags with ids 5, 0 and 9 give count 2 and tagIds {5, 9}.
	   if (addr != 0)
	   {
		 this.selectedTags.addTag(tag) ;
		 ids[this.count] = addr ;
		 types[this.count] = type ;

		 this.count ++ ;
	   }
	 }
   }

   // tagIds and tagTypes are replaced with trimmed copies only when at least one tag was selected.
   if (count > 0)
   {
	 this.tagIds = new long[count] ;
     System.arraycopy(ids, 0, this.tagIds, 0, count) ;
	 this.tagTypes = new int[count] ;
	 System.arraycopy(types, 0, this.tagTypes, 0, count) ;
	 return true ;
   }
   else
	 return false ;
 }

 public boolean collectArrayTags()
 {
   AdcArrayTag arrayTag ;
   AdcDataOperand operand ;
   AdcAbstractTag item ;
   AdcTag tag ;
   AdcTag rowTag = null ;
   AdcTag colTag = null ;
   long addr1, addr2, addr3 ;
   int rowIndex, colIndex ;
   int base = 0 ;
   int total = this.tagList.sizeOfTags() ;
   this.count = 0 ;
   this.selectedTags = new AdcTagList() ;
   // Each array tag needs three ids (array, row, column), while types keeps one entry per tag.
   long[] ids = new long[total * 3] ;
   int[] types = new int[total] ;

   for (int i = 0 ; i < total ; i++ )
   {
	 item = this.tagList.getTag(i) ;
	 if (item instanceof AdcArrayTag)
	 {
	   arrayTag = (AdcArrayTag)item ;
	   // The array reference must resolve to an AdcTag; anything else fails the cast with
	   // ClassCastException.
	   tag	 = (AdcTag)arrayTag.getArrayTagRef().getData() ;
	   rowIndex = 0 ;
	   rowTag = null ;
	   operand = arrayTag.getRowTagRef() ;
	   // The row comes from the index tag's system id when the operand is a tag, or from the int
	   // value when it is a constant. It stays 0 when there is no operand or the data is neither
	   // type.
	   if (operand != null)
	   {
		 item = operand.getData() ;
		 if (item instanceof AdcTag)
		 {
		   rowTag = (AdcTag)item ;
		 }
		 else if (item instanceof AdcConstTag)
		 {
		   rowIndex = ((AdcConstTag)item).getIntValue() ;
		 }
	   }

	   colIndex = 0 ;
       // rowTag and colTag are reset for every item, so one array tag's index tag cannot carry
       // over into the next.
       colTag = null ;
	   operand = arrayTag.getColTagRef() ;
	   if (operand != null)
	   {
		 item = operand.getData() ;
		 if (item instanceof AdcTag)
		 {
		   colTag = (AdcTag)item ;
		 }
		 else if (item instanceof AdcConstTag)
		 {
		   colIndex = ((AdcConstTag)item).getIntValue() ;
		 }
	   }

	   boolean selected = true ;
	   addr1 = tag.getTagSystemId().getLongValue() ;
	   addr2 = 0 ;
	   addr3 = 0 ;
	   // Only tag ids are tested for zero. A constant index of 0 still leaves the item selected.
	   if (addr1 == 0)
		 selected = false ;

	   if (rowTag != null)
	   {
		 addr2 = rowTag.getTagSystemId().getLongValue() ;
		 if (addr2 == 0)
		   selected = false ;
	   }
	   else
	   {
		 addr2 = rowIndex ;
	   }

	   if (colTag != null)
	   {
		 addr3 = colTag.getTagSystemId().getLongValue() ;
		 if (addr3 == 0)
		   selected = false ;
	   }
	   else
	   {
		 addr3 = colIndex ;
	   }

	   if (selected)
	   {
		 this.selectedTags.addTag(arrayTag) ;
		 types[this.count] = this.getTagType(arrayTag) ;
		 // The triple for the n-th selected tag starts at n * 3. Example: as the second selection,
		 // array id 40, row tag id 7 and constant column 3 fill ids[3], ids[4] and ids[5] with 40,
		 // 7 and 3.
		 base = this.count * 3 ;
		 ids[base] = addr1 ;
		 ids[base + 1] = addr2 ;
		 ids[base + 2] = addr3 ;

		 this.count ++ ;
	   }
	 }
   }
   if (count > 0)
   {
	 this.tagIds = new long[count * 3] ;
     System.arraycopy(ids, 0, this.tagIds, 0, count * 3) ;
	 this.tagTypes = new int[count] ;
	 System.arraycopy(types, 0, this.tagTypes, 0, count) ;
	 return true ;
   }
   else
	 return false ;
 }

 /**
  * Returns the data size from TagSizes, which is what tagTypes stores for each selected tag.
  */
 public int getTagType(AdcAbstractTag tag)
 {
   return TagSizes.getTagDataSize(tag) ;
 }

 /**
  * Returns the bytes before the first zero byte, a full copy when there is no zero, and null for
  * null input. Example: {1, 2, 0, 3} yields {1, 2}, and {0} yields an empty array.
  */
 public byte[] trimAtNull(byte[] source)
 {
   byte[] dest = null;
   int index = 0 ;

   if (source == null)
	 return source ;

   while ((index < source.length) && (source[index] != (byte)0))
	 index ++ ;

   dest = new byte[index] ;

   System.arraycopy(source, 0, dest, 0, index) ;

   return dest ;
 }

}
