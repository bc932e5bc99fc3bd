/*
 * Models an array unpack instruction with a source array, a destination array, source start and
 * end columns, a destination start column, an overflow operand and an integer unpack-type code.
 * The setters store raw operands, and the getters return them through resolveOperand. The status,
 * tuning and labeled-attribute listings are built from those getters. The code is mapped to a
 * label by getUnpackTypeDescription, and copy clones every operand into the target before the base
 * class copies its own state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

public class AdcInst_UPWA extends AdcArrayInstruction {
    
    // ----------------- private fields -----------------------
    private boolean enable = false; 
    /**
     * The source and destination arrays are handed to getArrayStatusOperands with indices 0 and 1
     * respectively.
     */
    private AdcDataOperand sourceArray = null; 
    private AdcDataOperand destinationArray = null; 
    private AdcDataOperand sourceStartColumn = null; 
    private AdcDataOperand sourceEndColumn = null; 
    private AdcDataOperand destinationStartColumn = null;  
    /**
     * Overflow operand; it is listed in status and attributes but is not tunable.
     */
    private AdcDataOperand overFlow = null;  
    /**
     * Unpack-type code. Only 0, 1 and 2 have descriptions; setUnpackType stores any value without
     * a check.
     */
    private int unpackType = 0;
    
    /**
	 * Default for use by serialization
	 */
	public AdcInst_UPWA() {  	
	}
	
    public AdcInst_UPWA( String name ) {
        super( name );
    }

     
    // Accessor and mutator sections intended for properties/methods interaction
    
    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    
    @Override
    @XmlElement
    public AdcDataOperand getSourceArray() {
        // Every getter returns the resolved form, while the matching setter stores the operand
        // exactly as given.
        return validateOperand( sourceArray );
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationArray() {
        return validateOperand( destinationArray );
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceStartColumn() {
        return validateOperand( sourceStartColumn );
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceEndColumn() {
        return validateOperand( sourceEndColumn );
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationStartColumn() {
        return validateOperand( destinationStartColumn );
    }

    @XmlElement
    public AdcDataOperand getOverFlow() {
        return validateOperand( overFlow );
    }

    @XmlElement
    public int getUnpackType() {
        return unpackType;
    }
    
    
    public void setEnable(boolean enable) { 
        this.enable = enable;
    }

    public void setSourceArray( AdcDataOperand sourceArray ) {   
        this.sourceArray = sourceArray;
    }

    public void setDestinationArray( AdcDataOperand destinationArray ) { 
        this.destinationArray = destinationArray;
    }

    public void setSourceStartColumn( AdcDataOperand sourceStartColumn ) { 
        this.sourceStartColumn = sourceStartColumn;
    }

    public void setSourceEndColumn( AdcDataOperand sourceEndColumn ) {  
        this.sourceEndColumn = sourceEndColumn;
    }

    public void setDestinationStartColumn( AdcDataOperand destinationStartColumn ) {   
        this.destinationStartColumn = destinationStartColumn;
    }
    
    public void setOverFlow( AdcDataOperand overFlow ) { 
        this.overFlow = overFlow;
    }
    
    public void setUnpackType( int unpackType ) {
    	
        this.unpackType = unpackType;
    }
    
	/**
	 * Example: 0 gives "DWord to Byte" and 2 gives "DWord to Word", while -1 falls through to the
	 * default branch and stays "<unknown>".
	 */
	public String getUnpackTypeDescription() {		
		
		String unpackTypeDescription = "<unknown>";
		
		switch ( getUnpackType() ) {
		
			case 0 	: {
				unpackTypeDescription = "DWord to Byte";
				break;
			}
			
			case 1 	: {
				unpackTypeDescription = "Word to Byte";
				break;
			}
			
			case 2 	: {
				unpackTypeDescription = "DWord to Word";
				break;
			}
			
			default : {

				break;
			}
			
		}
			
		return unpackTypeDescription;
		
	}

	
	/**
	 * Builds the status operands in a fixed order: source start, source end, overflow, destination
	 * start, then the array entries for the source and the destination. Nulls are kept, so the
	 * first four positions stay stable.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {

        LinkedList<AdcDataOperand> listOfOps = new LinkedList<>();
        
        listOfOps.add( getSourceStartColumn() ); 
        listOfOps.add( getSourceEndColumn() ); 
        listOfOps.add( getOverFlow() ); 
        listOfOps.add( getDestinationStartColumn() );

        // getArrayStatusOperands must return a non-null array here, because Arrays.asList is
        // applied to it directly.
        listOfOps.addAll( Arrays.asList ( getArrayStatusOperands( 0, getSourceArray() ) ) );
        listOfOps.addAll( Arrays.asList ( getArrayStatusOperands( 1, getDestinationArray() ) ) );

        // The generator form of toArray sizes the result from the list.
        return listOfOps.toArray( size -> new AdcDataOperand[size] );
    }
	
	@Override
	public Object clone() {
		
		return copy( new AdcInst_UPWA() );
	}
	
	@Override
	public Object copy( Object target ) {
			
		if(target instanceof AdcInst_UPWA) {
						
	        AdcInst_UPWA box = (AdcInst_UPWA)target;
	        
	        box.enable = enable;  
	        // unpackType is copied by value. Each operand below is cloned rather than shared, and
	        // a null stays null.
	        box.unpackType = unpackType;
	        
	        box.sourceEndColumn = (AdcDataOperand) ( sourceEndColumn != null ? sourceEndColumn.clone() : null );
	        box.sourceStartColumn = (AdcDataOperand) ( sourceStartColumn != null ? sourceStartColumn.clone() : null );
	        box.sourceArray = (AdcDataOperand) ( sourceArray != null ? sourceArray.clone() : null );
	        box.destinationArray = (AdcDataOperand) ( destinationArray != null ? destinationArray.clone() : null );
	        box.destinationStartColumn = (AdcDataOperand) ( destinationStartColumn != null ? destinationStartColumn.clone() : null );
	        box.overFlow = (AdcDataOperand) ( overFlow != null ? overFlow.clone() : null ); 
	        
		}
		
		// Base-class state is copied last, and its return value is what clone hands back.
		return super.copy( target );
	}
	
	@Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        
        // Only the three column operands are tunable, and they are paired with their names by
        // position. The unpack type, the arrays and overflow are excluded.
        return filterConstOperands( 
                Arrays.asList( 
                        "Source Start Column",
                        "Source End Column",
                        "Destination Start Column" ),
                Arrays.asList( new AdcDataOperand[] { 
                        getSourceStartColumn(),
                        getSourceEndColumn(),
                        getDestinationStartColumn()} ) );
    } 

	@Override
	public String getInstructionName() { return "UPWA"; } 

	/**
	 * Emits only the mnemonic, without any operands.
	 */
	public String generateCode() {
		StringBuffer	buf	= new StringBuffer();
		buf.append( "UPWA" );
		return buf.toString();
	}

	
	@Override
	public String toString() {
	    
        StringBuffer	buf	= new StringBuffer();
        buf.append( "\nAdcInst_UPWA::");
        buf.append( super.toString() );
		
	    return buf.toString();
	}
	
	
    @Override
    public LabeledAttributes getLabeledAttributes( AnalogyOptions options ) {
        
        LabeledAttributes attrs	=	super.getLabeledAttributes( options );

		// The unpack type comes first as its raw number, followed by the array, column and
		// overflow operands.
		attrs.add( "Unpack Type", Integer.valueOf( getUnpackType() ) ) ;
        attrs.add( "Source Array", getSourceArray() );
        attrs.add( "Source Start Column", getSourceStartColumn() );
        attrs.add( "Source End Column", getSourceEndColumn() );
        attrs.add( "Destination Array", getDestinationArray() );
        attrs.add( "Destination Start Column", getDestinationStartColumn() );
        attrs.add( "Overflow", getOverFlow() );
        return attrs;
    }
    
}
