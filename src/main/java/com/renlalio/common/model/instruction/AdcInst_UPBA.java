/*
 * Models an array instruction over a source array and a destination array. Start and end column
 * operands apply to the source, a start column applies to the destination, and there is also an
 * overflow operand. The setters store raw operands, while the getters pass each one through
 * resolveOperand. The status, tuning and labeled-attribute listings are all built from those
 * resolved getters. copy clones every operand into the target before the base class copies its own
 * state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

public class AdcInst_UPBA extends AdcArrayInstruction {
    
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
	 * Default for use by serialization
	 */
	public AdcInst_UPBA() {  	
	}
	
    public AdcInst_UPBA( String name ) {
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
        // exactly as given, without any check.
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
	
    /**
     * Builds the status operands in a fixed order: source start, source end, overflow, destination
     * start, then the array entries for the source and the destination. Null operands are kept in
     * the list, so the first four positions stay stable.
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
        listOfOps.addAll( Arrays.asList ( getArrayStatusOperands( 0, getSourceArray()  ) ) );
        listOfOps.addAll( Arrays.asList ( getArrayStatusOperands( 1, getDestinationArray() ) ) );

        // The generator form of toArray sizes the array from the list, so no copy loop is needed.
        return listOfOps.toArray( size -> new AdcDataOperand[size] );
    }
    


	@Override
	public Object clone() {
		
		return copy( new AdcInst_UPBA() );
	}
	
	@Override
	public Object copy( Object target ) {
			
		if(target instanceof AdcInst_UPBA) {
						
	        AdcInst_UPBA box = (AdcInst_UPBA)target;
	        
	        // Each operand below is cloned rather than shared, and a null stays null in the
	        // target.
	        box.enable = enable;  
	        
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
        
        // Only the three column operands are tunable; the arrays and overflow are not. Names and
        // operands are paired by list position, so both lists must keep the same order.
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
	public String getInstructionName() { return "UPBA"; } 

	/**
	 * Emits only the mnemonic, without any operands.
	 */
	public String generateCode() {
		StringBuffer	buf	= new StringBuffer();
		buf.append( "UPBA" );
		return buf.toString();
	}
	
	@Override
	public String toString() {
	    
        StringBuffer	buf	= new StringBuffer();
        buf.append( "\nAdcInst_UPBA::");
        buf.append( super.toString() );
		
	    return buf.toString();
	}
	
    @Override
    public LabeledAttributes getLabeledAttributes( AnalogyOptions options ) {
        
        LabeledAttributes attrs	=	super.getLabeledAttributes( options );
        
        // Attributes are reported in this order: source array, source columns, destination array
        // and column, then overflow.
        attrs.add( "Source Array", getSourceArray() );
        attrs.add( "Source Start Column", getSourceStartColumn() );
        attrs.add( "Source End Column", getSourceEndColumn() );
        attrs.add( "Destination Array", getDestinationArray() );
        attrs.add( "Destination Start Column", getDestinationStartColumn() );
        attrs.add( "Overflow", getOverFlow() );
        return attrs;
    }
    
}
