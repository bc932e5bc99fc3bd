/*
 * Models a string-unpacking function block that has one source string operand and up to sixteen
 * destination operands. Each destination is paired with a length at the same index in a parallel
 * vector. init seeds both vectors with sixteen null slots, and the editor reads and writes them
 * together as a sixteen-row table of length and destination. The same fields feed the status,
 * tuning and labeled-attribute listings, are serialized through the XmlElement getters, and are
 * duplicated by copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class AdcInst_UNPKS extends AdcFunctionBlock {
    
    // ----------------- private fields -----------------------
    
	private boolean enable = false; 
    /**
     * Source string operand, which may be null. getSrcStringLength then falls back to its default,
     * and getDataOperands still adds it as a null first entry.
     */
    private AdcDataOperand srcString = null;  
    
    /**
     * Destination operands, aligned by index with outputLength; unused slots hold null. The
     * initial capacity of 16 matches the sixteen rows that the table methods walk.
     */
    private Vector<AdcDataOperand> outputValues = new Vector<AdcDataOperand>(16); 
    /**
     * Length for the destination at the same index; null when unset, or when setOutputTable
     * received a negative value.
     */
    private Vector<Integer> outputLength = new Vector<Integer>(16);
    private boolean csvMode = false;
    
    /**
	 * Default for use by serialization
	 */
	public AdcInst_UNPKS() {  	
	}
	
    public AdcInst_UNPKS( String name ) {
        super( name );
    }
 
    public static AdcInst_UNPKS DefaultInstance() {
    	return  new AdcInst_UNPKS( "Unpack String" );
    }
     
    // Accessor and mutator sections intended for properties/methods interaction
    
    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    
    @XmlElement
    public boolean getCSVMode() {
    	return csvMode;
    }
    
    /**
     * Derives the source length from the kind of tag behind srcString. A constant yields its text
     * length, an array tag yields the element size of the operand it refers to, and any other tag
     * yields its data size. With no operand, no tag, or an array tag with no reference, 128 is
     * returned.
     */
    public int getSrcStringLength() {
        
        int strLength = 0;
        
        //default for now
        strLength = 128;
        
        AdcAbstractTag strTag = null;
        if(srcString != null) {
            strTag = srcString.getData();
        }
        
        if(strTag != null && strTag instanceof AdcAbstractTag) {
            if(strTag instanceof AdcConstTag) {
                AdcConstTag constStrTag = (AdcConstTag) strTag;
                String string = constStrTag.getConstText();
                // For example, a constant whose text is "AB,CD" gives 5.
                strLength = string.length();
            } else if(strTag instanceof AdcArrayTag) {
                AdcArrayTag strArrTag = (AdcArrayTag) strTag;
                AdcDataOperand dataOperand = strArrTag.getArrayTagRef();
                if(dataOperand != null) {
                    strLength = dataOperand.getData().getElementSize();
                }
            } else {
                strLength = strTag.getDataSize();
            }
        }
        
        return strLength;
    }
    
    @XmlElement
    public AdcDataOperand getSrcString() {	
		// Returned through resolveOperand rather than as the raw field, so getStatusOperands and
		// the attribute and tuning listings, which call this getter, see the resolved operand.
		return validateOperand( srcString );
    }
    
    @XmlElement
    @XmlJavaTypeAdapter( ContainerAdapter.class )
	public Vector<AdcDataOperand> getOutputValues() {
		return outputValues;
	}

    @XmlElement
    @XmlJavaTypeAdapter( ContainerAdapter.class )
	public Vector<Integer> getOutputLength() {
		return outputLength;
	}
    
    /**
     * Always builds exactly sixteen rows of [length, destination], whatever the vector sizes. An
     * index past the end of outputValues gives a null destination. The length cell is null
     * whenever the destination is null or outputLength is too short. Example: with three values
     * and two lengths, row 2 is [null, resolved value 2] and row 5 is [null, null].
     */
    public Vector<Vector<Object>> getOutputTable() {
    	
    	Vector<Vector<Object>> destination = new Vector<Vector<Object>>();
    	
		for ( int i = 0; i < 16; i++ ) {
			
			Vector<Object> row = new Vector<Object>();			
			
			AdcDataOperand tag = ( outputValues.size() > i ) ? validateOperand( outputValues.get( i ) ) : null;
			
			row.add( ( tag == null || i >= outputLength.size() ) ? null : outputLength.get( i ) );
			row.add( tag );
			
			destination.add( row );
			
		}
		
		return destination;
    }
   
    public void setEnable( boolean enable ) {
        this.enable = enable;
    }
    
    public void setCSVMode( boolean csvMode ) {
    	this.csvMode = csvMode;
    }

    public void setSrcString( AdcDataOperand srcString ) {
        this.srcString = srcString;
    }
       
    public void setOutputValues(Vector<AdcDataOperand> outputValues) {    	
		this.outputValues = outputValues;
	}
    
    public void setOutputLength(Vector<Integer> outputLength) {    	
        this.outputLength = outputLength;
    }
    
    /**
     * Replaces both vectors with fresh ones taken from a table in the column order that
     * getOutputTable produces. The topology must hold at least sixteen rows of at least two cells
     * each, and column 0 must be an Integer or null. A negative length such as -1 is stored as
     * null; the destination cell is stored as given.
     */
    public void setOutputTable( Vector<Vector<Object>> topology ) {
    	
		outputValues = new Vector<AdcDataOperand>();
		outputLength = new Vector<Integer>();
		
		for ( int i = 0; i < 16; i++ ) {
			
			Vector<Object> row = topology.get( i );
	
			Integer destLength = ( row.get( 0 ) != null ) ? (Integer)row.get( 0 ) : null;	// and it is in column zero
					
			outputLength.add( i, ( destLength == null || destLength < 0 ) ? null : destLength );
			outputValues.add( i, (AdcDataOperand)( row.get( 1 ) ) );
			
		}
		
    }
    
    @Override
    public List<AdcDataOperand> getDataOperands() {
		// The source comes first and is added even when null; null destination slots are skipped.
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add( srcString );
		for (AdcDataOperand outputOp : outputValues)
		{
			if(outputOp != null)
			{
				operands.add(outputOp);
			}
		}
		return operands;
	}
	
	@Override
	public Object clone() {
		
		return copy( new AdcInst_UNPKS() );
	}
	
	@Override
	public Object copy( Object target ) {
		
		if(target instanceof AdcInst_UNPKS) {
						
	        AdcInst_UNPKS box = (AdcInst_UNPKS)target;
	        
	        box.enable = enable;
	        box.csvMode = csvMode;
	        
	        // Operands are cloned, so the copy holds its own operand objects rather than this
	        // block's; nulls stay null.
	        box.srcString = srcString != null ? (AdcDataOperand)srcString.clone() : null;       
                      
	        box.outputValues = new Vector<AdcDataOperand>();
			for(AdcDataOperand value : outputValues) {				
				box.outputValues.add( value == null ? null : (AdcDataOperand)value.clone() );				
			}			
			
			// The Integer lengths are immutable, so a cloned vector holding the same values is
			// enough.
			box.outputLength = (Vector<Integer>)( outputLength != null ? outputLength.clone() : null );
						
		}
		
		// Base-class state is copied after the subclass fields, and the result is what clone
		// returns.
		return super.copy( target );
	}
	
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		AdcDataOperand[] ret = null;

		List<AdcDataOperand> listOfOps = new LinkedList<>();
		
		if (listOfOps != null)
		{
			// The source is always the first entry. A destination follows only when it has a tag
			// that is not marked deleted, so slots left null never appear.
			listOfOps.add(getSrcString());
			
			AdcDataOperand operand = null;
			for(int i = 0; i < getOutputValues().size() ; i++)
			{
				operand = getOutputValues().elementAt(i);
				if(operand != null && operand.getTag() != null && !operand.getTag().isDeleted())
				{
					listOfOps.add(operand);
				}
			}
			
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
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		
		// Only the source is offered for tuning; the destinations and lengths are not.
		return filterConstOperands( 
				Arrays.asList( "Source" ), 
				Arrays.asList( getSrcString() ) );
	} 

	@Override
	public String getInstructionName() { return "UNPKS"; } 

	/**
	 * Emits only the mnemonic; no operand data is included.
	 */
	public String generateCode() {
		StringBuffer	buf	= new StringBuffer();
		buf.append( "UNPKS" );
		return buf.toString();
	}
	
	@Override
	public String toString() {
	    
        StringBuffer	buf	= new StringBuffer();
        buf.append( "\nAdcInst_UPKS::");
        buf.append( super.toString() );
		
	    return buf.toString();
	}
	
	@Override
	public void init() {
		super.init();
		
		// Appends sixteen null slots to each vector so that index i is valid for every table row.
		// These slots are added after whatever the vectors already hold.
		for ( int i = 0; i < 16; i++ ) {
			outputValues.add( null );
			outputLength.add( null );
		}	
	}
	
	
    @Override
    public LabeledAttributes getLabeledAttributes( AnalogyOptions options ) {
        
    	LabeledAttributes attrs	=	super.getLabeledAttributes( options );
    	
		attrs.add( "Source", getSrcString() ) ;
		
		// A length of zero is converted to null for this attribute.
		attrs.add( convertedListAttribute( "Length", getOutputLength(), 
				new AttributeConverter() {
			
				@Override
				public Object convert( Object length, int index ) {			
					return ( (Integer)length != 0 ) ? length : null; 
				}
		}, options ) );
		
		attrs.add( listAttribute( "Destination", getOutputValues(), options ) );
					
		return attrs;
    }	
}
