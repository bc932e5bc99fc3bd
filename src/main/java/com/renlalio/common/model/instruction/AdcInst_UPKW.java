/*
 * Models an unpack function block with one source operand, four byte-position operands and an
 * integer unpack-type code. getUnpackTypeDescription maps the code to a text description, while
 * the labeled attributes report the raw number. The status listing, tuning, serialization and copy
 * all read these same six fields, with each operand passed through resolveOperand by its getter.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

public class AdcInst_UPKW extends AdcFunctionBlock {
    
    // ----------------- private fields -----------------------
    
	private boolean enable = false; 
    private AdcDataOperand bytePosition1 = null;   
    private AdcDataOperand bytePosition2 = null;   
    private AdcDataOperand bytePosition3 = null; 
    private AdcDataOperand bytePosition4 = null;   
    private AdcDataOperand source = null;   
    /**
     * Unpack-type code. Only 0, 1 and 2 have descriptions; setUnpackType accepts any other value
     * without a check, and that value is described as <unknown>.
     */
    private int unpackType = 0; 

    /**
	 * Default for use by serialization
	 */
	public AdcInst_UPKW() {  	
	}
	
    public AdcInst_UPKW( String name ) {
        super( name );
    }
 
    // Accessor and mutator sections intended for properties/methods interaction
    
    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    
    
    @XmlElement
    public AdcDataOperand getBytePosition1() {	//BP1
        // Each position getter returns the resolved operand, not the stored field.
        return validateOperand( bytePosition1 );
    }
    
    @XmlElement
    public AdcDataOperand getBytePosition2() {	//BP2
        return validateOperand( bytePosition2 );
    }
    
    @XmlElement
    public AdcDataOperand getBytePosition3() {	//BP3
        return validateOperand( bytePosition3 );
    }
    
    @XmlElement
    public AdcDataOperand getBytePosition4() {	//BP4
        return validateOperand( bytePosition4 );
    }
    
    @XmlElement
    public AdcDataOperand getSource() {	//Source
        return validateOperand( source );
    }
      
    @XmlElement
    public int getUnpackType() {
        return unpackType;
    }
    

    public void setEnable( boolean enable ) {
        this.enable = enable;
    }

    public void setBytePosition1( AdcDataOperand bytePosition1 ) {
        this.bytePosition1 = bytePosition1;
    }
    
    public void setBytePosition2( AdcDataOperand bytePosition2 ) {
        this.bytePosition2 = bytePosition2;
    }
    
    public void setBytePosition3( AdcDataOperand bytePosition3 ) {
        this.bytePosition3 = bytePosition3;
    }
    
    public void setBytePosition4( AdcDataOperand bytePosition4 ) {
        this.bytePosition4 = bytePosition4;
    }
    
    public void setSource( AdcDataOperand source ) {
        this.source = source;
    }   
    
    public void setUnpackType( int unpackType ) {    	
    	
        this.unpackType = unpackType;
    }

	/**
	 * Maps the code to a label. For example, 1 gives "Word to Byte", while 7 falls through to the
	 * default branch and keeps "<unknown>".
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
	
	@Override
	public Object clone() {
		
		return copy( new AdcInst_UPKW() );
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		AdcDataOperand[] ret = null;
		
		LinkedList<AdcDataOperand> listOfOps = new LinkedList<>();
		
		if (listOfOps != null)
		{
			// The order is position 1 to 4 and then the source. Nulls are kept, so the array
			// always has exactly five entries.
			listOfOps.add(getBytePosition1());
			listOfOps.add(getBytePosition2());
			listOfOps.add(getBytePosition3());
			listOfOps.add(getBytePosition4());
			listOfOps.add(getSource());
			
			ret = new AdcDataOperand[listOfOps.size()];

			int index = 0;
			for (AdcDataOperand op: listOfOps)
			{
				ret[index++] = op;
			}
		}

		return ret;
	}
	
	@Override
	public Object copy( Object target ) {
		
		if(target instanceof AdcInst_UPKW) {
						
	        AdcInst_UPKW box = (AdcInst_UPKW)target;
	        
	        box.enable = enable;  
        
	        // unpackType is a primitive and is copied by value. Each operand is cloned, and a null
	        // stays null.
	        box.unpackType = unpackType;
	        
	        box.bytePosition1 = (AdcDataOperand) ( bytePosition1 != null ? bytePosition1.clone() : null );
	        box.bytePosition2 = (AdcDataOperand) ( bytePosition2 != null ? bytePosition2.clone() : null );
	        box.bytePosition3 = (AdcDataOperand) ( bytePosition3 != null ? bytePosition3.clone() : null );
	        box.bytePosition4 = (AdcDataOperand) ( bytePosition4 != null ? bytePosition4.clone() : null );
	        box.source = (AdcDataOperand) ( source != null ? source.clone() : null );

		}
		
		// Base-class state is copied after these fields, and the result is what clone returns.
		return super.copy( target );
	}
	
	@Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		
		// Only the source is tunable; the byte positions are not.
		return filterConstOperands( 
				Arrays.asList( "Source" ), 
				Arrays.asList( getSource() ) );
	} 

	@Override
	public String getInstructionName() { return "UPKW"; } 

	/**
	 * Emits only the mnemonic, without any operands.
	 */
	public String generateCode() {
		StringBuffer	buf	= new StringBuffer();
		buf.append( "UPKW" );
		return buf.toString();
	}
    
	@Override
	public String toString() {
	    
        StringBuffer	buf	= new StringBuffer();
        buf.append( "\nAdcInst_UPKW::");
        buf.append( super.toString() );
		
	    return buf.toString();
	}
	
    @Override
    public LabeledAttributes getLabeledAttributes( AnalogyOptions options ) {
        
        LabeledAttributes attrs	=	super.getLabeledAttributes( options );
		// Reports the numeric code, for example 2, and not its description.
		attrs.add( "Unpack Type", Integer.valueOf( getUnpackType() ) ) ;
		attrs.add( "Position 1", getBytePosition1() ) ;
		attrs.add( "Position 2", getBytePosition2() ) ;
		attrs.add( "Position 3", getBytePosition3() ) ;
		attrs.add( "Position 4", getBytePosition4() ) ;
		attrs.add( "Source", getSource() ) ;
        return attrs;
    }
}
