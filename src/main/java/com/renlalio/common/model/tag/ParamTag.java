/*
 * Models a parameter tag: a name, a scope, flags and a default value, plus structure members that
 * form a tree linked back through parentTag. The default value carries the type, dimensions and
 * sizes, and most size getters read it. The transient current value is a reset clone of the
 * default, rebuilt by the constructors, clone and readObject. Renaming and redimensioning spread
 * down the member tree, and all symbolic names live in one set, exposed as a single-entry map
 * keyed -1.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.ProjectDataUtils;
import unnamed.BaseTagDictionary;
import unnamed.TagUtil;

public class ParamTag extends KeyTag implements SymbolIndex, Structure.StructureMember {

	// Scope applies to Parameters Only
	@XmlEnum(Integer.class)
	public static enum Scope {
		/**
		 * The two flags feed acceptsInput and acceptsOutput. toString capitalises each
		 * underscore-separated word and joins the words with a slash, so IN_OUT becomes In/Out and
		 * LOCAL becomes Local.
		 */
		@XmlEnumValue("0")LOCAL(false,false),
		@XmlEnumValue("1")IN(true,false),
		@XmlEnumValue("2")OUT(false,true),
		@XmlEnumValue("3")IN_OUT(true,true);
		
		private boolean in,out;
		
		private Scope(boolean direction1, boolean direction2) {
			in=direction1;
			out=direction2;
        }
		
		public boolean acceptsInput() {return in;}
		public boolean acceptsOutput() {return out;}
		@Override
		public String toString() {
			String newName = "";
			String[] words = this.name().split("_");
			for (int i: IntStream.range(0,words.length).toArray()) 
				newName += (i>0 ? "/" : "") + words[i].substring(0,1) + words[i].substring(1).toLowerCase();
			return newName;
		}
	}
	private String name="";

	// Structure related
	private String structureTypeName;
	/**
	 * Children of a structure parameter. Each member's parentTag points back here, and member
	 * names are prefixed with this tag's name.
	 */
	private List<ParamTag> structureMembers = new ArrayList<>();
	protected Boolean 	structureElement = false;
	private AdcAbstractTag 		parentTag;
	
	private Scope		scope = Scope.LOCAL;
	private boolean 	required = false;
	private boolean	 	visible = true;
	/**
	 * Source of the data type, dimensions and sizes. setDefaultValue and setInitValue replace it
	 * as a whole.
	 */
	private AdcDataType defaultValue = new AdcBoolean(false);
	private boolean     deleted;
	private int 		addrIndex = -1;
	/**
	 * One set serves every index: getSymbolNames and addSymbolName ignore their index argument.
	 */
	Set<String> symbols = new LinkedHashSet<String>();					// multi-symbolic name mappings
	
	/**
	 * Transient, so readObject rebuilds it from defaultValue. dictionary is also transient, but
	 * readObject does not restore it, so it stays null after deserialization.
	 */
	private transient AdcDataType curnValue;
	private transient BaseTagDictionary		dictionary;

	public ParamTag () {}

	public ParamTag(String name) {
		super();
		setTagName(name);
	}

	public ParamTag(ParamTag tag) {
		// The 6-argument constructor receives a clone of the source's defaultValue, so the copy
		// has its own. Structure members, addrIndex and the deleted flag are not copied, while the
		// symbols are added into this tag's own set.
		this(tag.getTagName(),tag.getDataType(),(AdcDataType) tag.getDefaultValue().clone(),tag.getScope(),tag.isRequired(),tag.isVisible());
		structureTypeName = tag.structureTypeName;
		visible = tag.visible;
		required = tag.required;
		scope = tag.scope;
		symbols.addAll(tag.symbols);
	}
	
	public ParamTag(String name, int dataType, String typeName, BaseTagDictionary dictionary, Scope scope, boolean required, boolean visible, int... dimensions) {
		// dimensions[0] becomes the column count and dimensions[1] the row count, each defaulting
		// to 1. For example, dimensions (4) give 4 columns and 1 row, and no dimensions give 1 by
		// 1.
		this(name, dataType, TagUtil.createArrayDataType(dataType, ((dimensions.length >1) ? dimensions[1] : 1), (dimensions.length > 0 ? dimensions[0] : 1), null, -1), scope, required, visible);
		setStructureTypeName(typeName);
		setDictionary(dictionary);
		// The structure type name and dictionary are set before this check. For structures, every
		// element of the default value is then bound to this tag, the flags are applied again and
		// the structure definition adjusts the member tags.
		if (isStructure()) {
			ParamTag tag = this;
			defaultValue.apply((type, indices) -> ((AdcStructure)type).setValue(tag, indices));
			setScope(scope);
			setRequired(required);
			setVisible(visible);
			ProjectDataUtils.findStructure(typeName).getDefinition().adjustElementTags(this);
		}		
	}
	
	public ParamTag(String name, int dataType,
			AdcDataType defaultValue, Scope scope, boolean required, boolean visible) {
		setTagName(name);
		setDataType(dataType);
		setScope(scope);
		setRequired(required);
		setVisible(visible);
		this.defaultValue = defaultValue;
		// The current value starts as a reset clone, so it does not share the default's instance.
		this.curnValue = (AdcDataType) this.defaultValue.clone();
		this.curnValue.resetValue();
	}
	
	@Override
	public ParamTag clone() {
		ParamTag tag = (ParamTag) super.clone();

		// Strings, primitives and enums are copied by super.clone(); mutable values are cloned or reset here.
		// The dictionary is shared.
		tag.defaultValue = (AdcDataType)defaultValue.clone();
		// A clone starts undeleted, with no address index and no symbols.
		tag.deleted = false;
		tag.addrIndex = -1;
		tag.symbols = new LinkedHashSet<>();  // clear symbols

		tag.curnValue = (AdcDataType) defaultValue.clone();
		tag.curnValue.resetValue();
		
		// Members are cloned recursively and reparented to the new tag, so the clone's member tree
		// is separate from the original's.
		tag.structureMembers = structureMembers.stream()
				.map(tag1 -> tag1.clone())
				.peek(tag1 -> {tag1.setParentTag(tag);})
				.collect(Collectors.toList());
		
		return tag;
	}
	
	
    @Override
    public String getTagName() {
    	return name;
    }
    
    @Override
    @XmlElement
    public void setTagName(String name) {
		this.name = name;
    }
    
	@Override
	public void setName(String name)
	{
		this.name = name;
	}
    
    @Override
    public String getDisplayTagName() {
    	return name;
    }
    
    @Override
    public int getStrLength() {
		return defaultValue.getElementSize(false);
	}
	
	@Override
	public void setStrLength(int length) {
		defaultValue.setElementSize(length);
	}
	
    @Override
    public int[] getDimensions() {return defaultValue.getDimensions();}
    public int getRows() {return defaultValue.getDimension(1);}
    public int getCols() {return defaultValue.getDimension(0);}
    public Set<String> getSymbols() {return symbols;}
    
	@Override
	public void setDimensions(int[] newDimension){
		// Only array tags are redimensioned. Example: a member with dimensions [10, 2, 3] and new
		// structure dimensions [5, 6] gets them copied into positions 1 and 2, giving [10, 5, 6].
		// A member with fewer dimensions than the structure makes arraycopy throw.
		// member.setDimensions recurses into nested members.
		if (this.isArrayTag()) {
			defaultValue.setDimensions(newDimension);
			if (isStructure())
				for (ParamTag member:structureMembers) {
					int[] dim = member.getDimensions();
					// the trailing dimensions of each member follow the structure's dimensions
					System.arraycopy(newDimension, 0, dim, dim.length-newDimension.length, newDimension.length);
					member.setDimensions(dim);
				}
		}
	}
	 
	 @Override
	 public void setInitValue(AdcDataType initVal, int... indices){
         // With indices, the superclass sets that element. Without them, the value becomes the
         // default and a clone of it becomes the current value.
         if (indices.length > 0)
        	 super.setInitValue(initVal, indices);
         else {
        	 setInitValue(initVal);
        	 setCurnValue((AdcDataType) initVal.clone());
         }
     }
	 
	 @XmlElement
	 public void setSymbols(Set<String> symbols) {this.symbols = symbols;}
	 
		/**
		 * Decided by a dot in the name. The structureElement field set below is not read here.
		 */
		@Override
		public Boolean isStructureElement(){return this.getTagName().contains(".");};	
	 
	 @Override
	 @XmlElement	
	 public void setStructureElement(Boolean structureElement){this.structureElement=structureElement;};	
		

	 public List<ParamTag> getStructureMembers() {return structureMembers;}
	 @XmlElement
	 @XmlJavaTypeAdapter(TagAdapter.TagListAdapter.class)
	public void setStructureMembers(List<ParamTag> structMembers) {
		this.structureMembers = structMembers;
	}
	 
	 @Override
	 public String getStructureTypeName() {return this.structureTypeName;}
	 @Override
	 @XmlElement
	 public void setStructureTypeName(String structTypeName) {this.structureTypeName = structTypeName;}
	 
	 @Override
	 public List<AdcAbstractTag> getStructElementTags() {
		 return getStructureMembers().stream().map(t -> (AdcAbstractTag)t).toList();
	 }
	 
	 @Override
	 public int getStructElementCount() {
		 return structureMembers.size();
	 }

	 @Override
	 public void addStructElementAt(AdcAbstractTag member,int idx) {
		 int cnt = structureMembers.size();
		 // An index below 0 or above the member count appends: idx 7 with 3 members inserts at
		 // position 3. A member that is not a ParamTag throws ClassCastException.
		 structureMembers.add(((idx<0)||(idx>cnt))?cnt:idx,(ParamTag)member);
		 member.setParentTag(this);
	 }
	 
	 @Override
	 public void removeStructElement(AdcAbstractTag member) {
		 structureMembers.remove(member);
		 // The parent link is cleared even when the member was not in the list.
		 member.setParentTag(null);
	 }

	@Override
	public AdcAbstractTag getParentTag() {return parentTag;}
	@Override
	public void setParentTag(AdcAbstractTag parent) {this.parentTag = parent;}
	
	@Override
	public void setStructElementName(String fieldName) {
		// The field name is cut to 32 characters per dot-separated segment of the current name, so
		// a name a.b allows 64. The full name is then the parent's name, a dot and the field name,
		// or the field name alone without a parent, and then all descendants are renamed.
		int prefixSize = 32*(name.split("[.]").length);
		fieldName  = fieldName.substring(0, Math.min(fieldName.length(),prefixSize));	
		name = (parentTag == null ? "" : parentTag.getTagName()+ ".")+fieldName;
		updateStructElementNames();
	}
	
	private void updateStructElementNames() {
		// Each member's name becomes this tag's name, a dot and its own element name, and the call
		// recurses so that deeper levels pick up the new prefix.
		final String prefix = getTagName()+".";
		structureMembers.stream()
			.peek(tag -> tag.setTagName(prefix+tag.getStructElementName()))
			.forEach(tag -> tag.updateStructElementNames());
	}
	
	/**
	 * True when this structure, or any member at any depth, uses the given definition's name as
	 * its type. structureTypeName must be non-null for structures.
	 */
	public boolean isRecursive(Structure structDefine) {
		return isStructure() && 
			(structureTypeName.equals(structDefine.getName()) ||
			 structureMembers.stream().anyMatch(tag -> tag.isRecursive(structDefine)));
	}
	 
	@Override
	public void setElementComment(String elementName, String elementComment) {
		if ((elementComment == null) || elementComment.isEmpty())
			setComment(elementName);
		else
			super.setElementComment(elementName, elementComment);
	}
	 
	public Scope getScope() {return scope;}
	@XmlElement
	public void setScope(Scope scope) {
		this.scope = scope;
	}
	public boolean isRequired() {return required;}
	@XmlElement
	public void setRequired(boolean req) {this.required = req;}
    @Override
    public boolean isVisible() {return visible;}
	@XmlElement
    public void setVisible(boolean vis) {this.visible = vis;}    
    @Override
    public int getAddrIndex() {return addrIndex;}
    @XmlElement
    public void setAddrIndex(int addrIdx) {addrIndex = addrIdx;}
    @Override
    public boolean isDeleted() {return deleted;}
    public void setDeleted(boolean del) {this.deleted = del;}
	
	@Override
	@XmlElement
	public AdcDataType getDefaultValue() {return this.defaultValue;}
	public void setDefaultValue(AdcDataType defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	@Override
	public AdcDataType getInitValue() {return getDefaultValue();}
	
	@Override
	public void setInitValue(AdcDataType initValue) {
		setDefaultValue(initValue);
	}
	
	@Override
	public AdcDataType getCurnValue() {
		return curnValue;
	}
	@Override
	public void setCurnValue(AdcDataType curnValue) {
		this.curnValue = curnValue;
	}
	
	    
	@Override
	public int getRank() {return getDimensions().length;}
	@Override
	public int getDimension(int dim) { return defaultValue.getDimension(dim);}
	@Override
	public int getDataSize(boolean isSmartCues){return defaultValue.dataSize();}
	@Override
	public int getBitSize() {return defaultValue.getElementBits();}
	@Override
	public int getElementSize(boolean isSmartCues) {return defaultValue.getElementSize(false);}
	@Override
	public int getElementCount(){return defaultValue.getElementCount();}
	@Override
	public int getElementNumBits() {return AdcTagDefine.TagDataType.getEnum(getDataType()).getSizeInBits(1);}
	
	@Override
	public BaseTagDictionary getDictionary() {return dictionary;}
	@Override
	public void setDictionary(BaseTagDictionary dict) {dictionary = dict;}
	@Override
	public String getPrefix() {
		// Example: a boolean tag whose default value has data size 1 gives SCANBOOL/1. Any tag
		// that is not boolean, integer or float falls back to SCANSTR.
		return (isBooleanTag() ? "SCANBOOL" : isIntegerTag() ? "SCANINT" : isFloatTag() ? "SCANFLOAT" : "SCANSTR")+"/"+getDataSize();
	}
	/**
	 * A structure is assignable when any member at any depth is, whatever its own scope. A plain
	 * parameter is assignable unless its scope is LOCAL.
	 */
	public boolean isAssignable() {
		return !isStructure() ? scope != Scope.LOCAL : 
			    getStructureMembers().stream()
		            .anyMatch(t -> t.isAssignable());
	}
     
    @Override
    public int compareTo(Object o) {return compareTagName(o);}

	/**
	 * required, symbols, addrIndex, parentTag and the current value take no part in equality, and
	 * hashCode uses exactly the fields compared here.
	 */
	@Override
	public boolean equals(Object obj) {
	    if(!(obj instanceof ParamTag)) return false;

	    ParamTag that = (ParamTag)obj;
	    return (this.getDataType() == that.getDataType()) &&
	            Objects.equals(this.name, that.name) &&
	            Objects.equals(this.structureTypeName, that.structureTypeName) &&
	            Objects.equals(this.structureMembers, that.structureMembers) &&
	            this.scope == that.scope &&
	            this.visible == that.visible &&
	            this.defaultValue.equals(that.defaultValue) &&
	            this.deleted == that.deleted;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.getDataType(),
				this.name,
				this.structureTypeName,
				this.structureMembers,
				this.scope,
				this.defaultValue,
				this.visible,
				this.deleted);
	}

	@Override
	public String toString() {return "Name="+name+", "+super.toString();}
	
	// find multi-symbolic name mappings for a given address
	@Override
	public Map<Integer, Set<String>> getIndexSymbolsMap() {
		
		// Returns a live view, not a copy. It always holds one entry with key -1 whose value is
		// the current symbols field, so AbstractMap.get answers only for -1. put ignores the
		// index, replaces the whole symbols set and returns the previous one.
		@SuppressWarnings("serial")
		Map<Integer, Set<String>> symbolsMap = new AbstractMap<Integer, Set<String>>(){
			
			@SuppressWarnings("serial")
			@Override
			public Set<Map.Entry<Integer, Set<String>>> entrySet() {
				return new AbstractSet<Map.Entry<Integer, Set<String>>>() {

					@Override
					public int size() {return 1;}

					@Override
					public Iterator<Map.Entry<Integer, Set<String>>> iterator() {
						return new Iterator<Map.Entry<Integer, Set<String>>>() {

							private boolean hasNext = true;
							@Override
							public boolean hasNext() {return hasNext;}

							@Override
							public Map.Entry<Integer, Set<String>> next() {return nextEntry();}
							
							public Map.Entry<Integer, Set<String>> nextEntry() {
								hasNext = false;

								return new Map.Entry<Integer, Set<String>>() {											
										public Integer getKey() {return -1;}
										public Set<String> getValue(){return symbols;}
										public Set<String> setValue(Set<String> name) {
											Set<String> old = symbols;
											symbols = name;												
											return old;
										}
										public int hashCode(){return getKey().hashCode() ^ Objects.hashCode(symbols);}
										public boolean equals(Object o) {return o instanceof Map.Entry<?,?> e && getKey().equals(e.getKey()) && Objects.equals(symbols, e.getValue());}
										public String toString() {return symbols.toString();}
									};
							} 
						};
					}	
				};
			}
			
			public Set<String> putIndexSymbols(Integer index, Set<String> symbolName) {
				return entrySet().iterator().next().setValue(symbolName);
			}

			@Override
			public Set<String> put(Integer index, Set<String> symbolName) {return putIndexSymbols(index, symbolName);}
			
		};
		return symbolsMap;
	}

	@Override
	public Set<String> getSymbolNames(int index) {return symbols;}

	/**
	 * Returns [-1], the one key used by the symbol map, when the name was present, and an empty
	 * list otherwise.
	 */
	public List<Integer> removeSymbolName(String symbol) {return (symbols.remove(symbol) ? Arrays.asList(-1) : Collections.emptyList());}

	@Override
	public void removeSymbolName(int addr, String symbol) {removeSymbolName(symbol);}

	@Override
	public void removeSymbolNames(Collection<String> newSymbols) {symbols.removeAll(newSymbols);}

	@Override
	public void addSymbolName(int addr, String symbol) {symbols.add(symbol);}
	
	public void clearIndexSymbolsMap() {symbols.clear();} 	// Clear all symbol names
	
	/**
	 * After default deserialization, the transient current value is recreated as a reset clone of
	 * the default. For structures, every element of the default value is bound to this tag again,
	 * as the constructor does.
	 */
	private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        curnValue = (AdcDataType) defaultValue.clone();
        curnValue.resetValue();
        if (isStructure()) {
			ParamTag tag = this;
			defaultValue.apply((type, indices) -> ((AdcStructure)type).setValue(tag, indices));
        }
    }
}
