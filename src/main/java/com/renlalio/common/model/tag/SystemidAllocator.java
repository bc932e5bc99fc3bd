/*
 * Hands out per-data-type tag system id numbers for a project, keeping a next-number counter for
 * each data type id. The constructor seeds the counters and raises them above every number already
 * used by the project's tags. NextSystemId probes the project's tag dictionary upward from the
 * counter for a free number, moves the counter past it and formats the id through the data type's
 * enum. Release can roll back only the most recent allocation. The public methods are
 * synchronized, so the private probing helpers always run under the same lock.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.project.AdcProject;

import unnamed.ErrorLogger;
import unnamed.ProgramException;
import unnamed.TagDictionary;

public class SystemidAllocator
{
    /**
     * Project whose tags and tag dictionary are consulted; when null, numbers are returned without
     * probing.
     */
    private AdcProject project = null;
    // next free number, indexed by data type id
    private int[] nextIds = new int[500];
    
    ///////////////////////////////////////////////////////////////////////////////
    // Public methods
    //
    public SystemidAllocator(AdcProject project)
    {
        // The data type ids listed here start at 1; every other slot keeps Java's default 0 until
        // a tag of that type is seen below or a number is set. The probing wraparound never yields
        // 0, so 1 is the lowest number it can produce.
        nextIds[14]  = 1;
        nextIds[15]  = 1;
        nextIds[16]  = 1;
        nextIds[1]   = 1;
        nextIds[23]  = 1;
        nextIds[25]  = 1;
        nextIds[26]  = 1;
        nextIds[33]  = 1;
        nextIds[35]  = 1;
        nextIds[36]  = 1;
        nextIds[43]  = 1;
        nextIds[45]  = 1;
        nextIds[46]  = 1;
        nextIds[63]  = 1;
        nextIds[65]  = 1;
        nextIds[66]  = 1;
        nextIds[173] = 1;
        nextIds[175] = 1;
        nextIds[176] = 1;
        nextIds[93]  = 1;
        nextIds[95]  = 1;
        nextIds[96]  = 1;
        nextIds[103] = 1;
        nextIds[105] = 1;
        nextIds[106] = 1;
        nextIds[113] = 1;
        nextIds[115] = 1;
        nextIds[116] = 1;
        nextIds[140] = 1;
        nextIds[141] = 1;
        nextIds[142] = 1;
        nextIds[150] = 1;
        nextIds[151] = 1;
        nextIds[152] = 1;
        nextIds[200] = 1;
        nextIds[205] = 1;
        nextIds[300] = 1;
        nextIds[305] = 1;
        nextIds[400] = 1;
        nextIds[405] = 1;

        this.project = project;
        // Raises each counter to one past the highest number already in use for its type, so a
        // type with tag numbers 3 and 7 starts at 8. This scan only raises counters and never
        // lowers them, and it skips tags without a system id.
        if (project != null)
        {
            for(AdcTag tag : project.getTags())
            {
                AdcTagSystemId tagsysid = tag.getTagSystemId();
                if (tagsysid != null)
                {
                    int type = tagsysid.getDataType();
                    int number = tagsysid.getNumber();
                    if (number >= nextIds[type])
                    {
                        nextIds[type] = number+1;
                    }
                }
            }
        }
    } 
    
    /**
     * Returns the formatted id for the first free number at or above the type's counter, then
     * advances the counter past it. With the counter at 1 and numbers 1 and 2 taken, peek yields
     * 3, the counter becomes 4 if 4 is free, and the enum formats {3}. Peeking and advancing
     * happen under one lock, so two callers never get the same number from one allocator.
     */
    public synchronized String NextSystemId(int chunkDataType)
    {
        assert( 0 < chunkDataType && chunkDataType <= 500 );
        int availableId = peekNextId(chunkDataType);
        SetNextIdAbove(chunkDataType, availableId);
        return AdcTagDefine.TagDataType.getEnum(chunkDataType).format(new int[] {availableId});       
    }
    
    /**
     * Moves the counter to the first free number strictly above the given one; the probe throws if
     * no number up to the limit is free.
     */
    public synchronized void SetNextIdAbove(int chunkDataType, int number)
    {
        assert( 0 < chunkDataType && chunkDataType <= 500 );
        setNextId(chunkDataType, findAvailableSysId(chunkDataType, (number+1)));
    }
    
    /**
     * Returns the first free number from the current counter without changing the counter.
     */
    private int peekNextId(int chunkDataType)
    {
        assert( 0 < chunkDataType && chunkDataType <= 500 );
        return findAvailableSysId(chunkDataType, nextIds[chunkDataType]);
    }
    
    /**
     * Probes the tag dictionary for the given type, starting at number and stepping by one, until
     * a number with no tag is found. A single AdcTagSystemId is reused, and its number is updated
     * before each lookup by the combined system id.
     */
    private int findAvailableSysId(int chunkDataType, int number)
    {
        assert( 0 < chunkDataType && chunkDataType <= 500 );
        boolean alreadyInUse = true;
        AdcTagSystemId tagsysid = new AdcTagSystemId(chunkDataType,number);
        if (project != null)
        {
            TagDictionary project_tags = project.getTagnameDictionary();
            
            // At most 999999 probes are made, one for each number from 1 to 999999, so a full
            // sweep is tried before giving up.
            int tryCount = 1000000-1;
            while(tryCount-->0 && alreadyInUse)
            {
                tagsysid.setNumber(number);
                AdcTag atag = project_tags.getTagBySysId(tagsysid.getSysId());
                alreadyInUse = ( atag != null );
                if ( alreadyInUse )
                {
                    number += 1;
                    // Numbers wrap within 1..999999: 999999 plus one gives 1000000, which becomes
                    // 0 and is then bumped to 1 with a wraparound message.
                    number %= 1000000;
                    if (number == 0)
                    {
                        number++;
                        System.out.println(ErrorLogger.messagePrefix()+"wraparound");
                    }
                }                
            }            
            // Still in use after every probe means all 999999 numbers for this type are taken.
            if ( alreadyInUse )
            {
                throw new ProgramException("The limit of 999999 \""+
                        AdcTag.getDisplayDataType(tagsysid.getDataType())+       
                    "\" tags would be exceeded.");
            }
        }
        else
        {
            // Without a project nothing is probed, and the starting number is returned as is.
            System.out.println(
                    "SystemidAllocator.findAvailSysid: no project, cannot allocate");
        }
        return number;
    }
    
    /**
     * Rolls the counter back by one only when the given number sits directly below the next free
     * number. After allocating 5 with 6 free, the counter is 6 and peek gives 6, so releasing 5
     * sets it back to 5 and returns true; releasing 3 instead returns false and changes nothing.
     * Numbers of 0 or below are always refused.
     */
    public synchronized boolean ReleaseOneSystemId(int chunkDataType, int number)
    {
        assert( 0 < chunkDataType && chunkDataType <= 500 );
        // can release only top number which had been most recently allocated
        if (number > 0 && peekNextId(chunkDataType) == number + 1)
        {
            nextIds[chunkDataType] -= 1;
            return true;
        }    
        return false;
    }    
    
    ///////////////////////////////////////////////////////////////////////////////
    // Settings getters/setters
    //

    private void setNextId(int type, int val)
    {
        // Keeps counters within 1..1000000 when assertions are enabled.
        assert( 0 < type && type <= 500 );
        assert( val > 0 && val <= 1000000 );
        nextIds[type] = val;
    }

    @Override
    public String toString()
    {
        // Reports only the type slots that have labels here; the other slots seeded in the
        // constructor are left out.
        return new StringBuffer("SystemidAllocator").
                append("\n\tnextBitId=").append(nextIds[14]).
                append("\n\tnextBit1DId=").append(nextIds[15]). 
                append("\n\tnextBit2DId=").append(nextIds[16]). 
                append("\n\tnextStageBitId=").append(nextIds[1]). 
                append("\n\tnextInt16Id=").append(nextIds[23]). 
                append("\n\tnextInt161DId=").append(nextIds[25]). 
                append("\n\tnextInt162DId=").append(nextIds[26]). 
                append("\n\tnextUint16Id=").append(nextIds[33]).
                append("\n\tnextUint161DId=").append(nextIds[35]). 
                append("\n\tnextUint162DId=").append(nextIds[36]). 
                append("\n\tnextInt32Id=").append(nextIds[43]). 
                append("\n\tnextInt321DId=").append(nextIds[45]). 
                append("\n\tnextInt322DId=").append(nextIds[46]). 
                append("\n\tnextFloat32Id=").append(nextIds[63]). 
                append("\n\tnextFloat321DId=").append(nextIds[65]). 
                append("\n\tnextFloat322DId=").append(nextIds[66]).         
                append("\n\tnextUS8Id=").append(nextIds[173]). 
                append("\n\tnextUS81DId=").append(nextIds[175]). 
                append("\n\tnextUS82DId=").append(nextIds[176]).                  
                append("\n\tnextBcd16Id=").append(nextIds[93]). 
                append("\n\tnextBcd161DId=").append(nextIds[95]). 
                append("\n\tnextBcd162DId=").append(nextIds[96]). 
                append("\n\tnextBcd32Id=").append(nextIds[103]). 
                append("\n\tnextBcd321DId=").append(nextIds[105]). 
                append("\n\tnextBcd322DId=").append(nextIds[106]).                 
                append("\n\tnextStringId=").append(nextIds[113]). 
                append("\n\tnextString1DId=").append(nextIds[115]). 
                append("\n\tnextString2DId=").append(nextIds[116]). 
                append("\n").toString();
    }
    
}
