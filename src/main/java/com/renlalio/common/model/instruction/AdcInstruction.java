/*
 * Provides the shared state and behaviour of an instruction: its comment, validity, enable and
 * in-use flags, a catalog entry looked up at construction, the rung positions it occupies, and the
 * symbol names bound to each rung. Rung placements shift when gaps are inserted or removed, and
 * the symbol map is kept free of empty sets. Monitoring reads the live value of the first status
 * operand, resolving constant array indexes. Operand discovery uses reflection over getters and
 * feeds structure collection. Tuning helpers pair labels with constant operands. Clone and copy
 * duplicate the mutable arrays and operands, but each carries a different subset of the state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.util.BaseItem;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.SymbolHolder;
import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.CommentXmlAdapter;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.ErrorLogger;
import unnamed.ProjectDataUtils;
import unnamed.PropertyChangeHub;
import unnamed.BaseTagDictionary;

@XmlTransient
public abstract class AdcInstruction extends BaseItem implements SymbolHolder, ExternalDevice,SymbolIndex,
		DataOperandHolder , TagOperandValidator{

	/**
	 * The enabled flag starts true and the others false; valid gates whether setEnabled and inUse
	 * publish change events.
	 */
	private boolean inUse = false, valid = false, enabled = true, inUdiDef = false;
	/**
	 * Data operand naming the structure tag; returned by getStructureName, so reflective operand
	 * discovery also picks it up when it is set.
	 */
	private AdcDataOperand structureOperand;
	private boolean usingStructure = false;
	private String comment = "";
	/*
	 * by default, the inst is created with 1 rung
	 * 
	 * overridden for inst that have >=1 rung
	 */
	private int[] rungPlacements;
	/**
	 * Maps a rung index to the symbol names bound on that rung; the removal methods drop a rung's
	 * entry once its set becomes empty.
	 */
	private HashMap<Integer, Set<String>> indexSymbols = new HashMap<Integer, Set<String>>();
	/**
	 * Resolved once in the constructor and may stay null; getStructure, getInstructionLabel,
	 * getShortCut and isIsrEnabled dereference it without a check.
	 */
	private InstructionCatalog.Instruction catalogEntry;
	private HashMap<String, String> htmlTagMap = null;

	public AdcInstruction() {
		// Use the catalog entry of this class, or else of the nearest instruction superclass that has one
		Class<?> c = getClass();
		// Each pass looks up the current class, then steps to its superclass; the short-circuit
		// stops the loop before asSubclass can run on a class outside the AdcInstruction
		// hierarchy, leaving catalogEntry null if nothing matched.
		while ((catalogEntry = InstructionCatalog.Instruction.getInstruction(c.asSubclass(AdcInstruction.class))) == null
				&& (c = c.getSuperclass()) != null && AdcInstruction.class.isAssignableFrom(c)) {
		}
	}

	@XmlElement
	@XmlJavaTypeAdapter(CommentXmlAdapter.class)
	public String getComment() {
		return comment;
	}

	@XmlElement
	public void setUsingStructure(boolean usingStructure) {
		this.usingStructure = usingStructure;
	}
	
	public boolean getUsingStructure() {
		return usingStructure;
	}
	
	@Override
	public boolean isUsingStructure() {
		return usingStructure;
	}
	public void setStructureName(AdcDataOperand structureOperand) {
		this.structureOperand = structureOperand;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getStructureName() {
		return this.structureOperand;
	}
	
	public String getStructureTagName() {
		return this.structureOperand != null ? this.structureOperand.getTagName() : "";
	}
	
	@Override
	public Structure getStructure() {
		// The catalog shortcut doubles as the structure definition name, so this requires a
		// non-null catalog entry.
		return PDSDefinitions.getPDSByName(this.catalogEntry.getShortCut());
	}
	
	@XmlElement
	public boolean getIsInUdiDef() {
		return inUdiDef;
	}

	public void setIsInUdiDef(boolean in) {
		inUdiDef = in;
	}
	
	public boolean isInUdiDef() {
		return getIsInUdiDef();
	}

	public void setHTMLTagMap(HashMap<String, String> map) {
		htmlTagMap = map;
	}

	public HashMap<String, String> getHTMLTagMap() {
		return htmlTagMap;
	}

	public int getNumRungs() {
		// A null placement array counts as zero rungs rather than failing.
		return rungPlacements == null ? 0 : rungPlacements.length;
	}

	@XmlElement
	public int[] getRungPlacements() {
		return this.rungPlacements;
	}
	
	public int getLastRungPlacement() {
		// Returns -1 when no placements exist or the array is empty, so callers can test for a
		// missing rung without a separate check.
		return rungPlacements == null || rungPlacements.length <= 0 ? -1
				: rungPlacements[rungPlacements.length - 1];
	}

	@Override
	@XmlElement
	@XmlJavaTypeAdapter(SymbolNamesAdapter.class)
	public HashMap<Integer, Set<String>> getIndexSymbolsMap() {
		return this.indexSymbols;
	}

	public boolean isTerminal() {
		return true;
	}
	
	public boolean isUdiSupported() {
		return true;
	}

	/**
	 * Limits an array size to Max Number of Array Elements That Can Be Displayed
	 * in a block instruction.
	 */
	public int getArrayDisplayElems(int elems) {
		int maxElemsInFB = 20; // Max Number of Array Elements That Can Be Displayed in a block instruction
		// Clamps to 20, so 35 gives 20 and 7 gives 7.
		return elems > maxElemsInFB ? maxElemsInFB : elems;
	}

	public int getArrayDisplayElems(AdcTag atag) {
		int maxElemsInFB = 20; // Max Number of Array Elements That Can Be Displayed in a block instruction
		int elems = maxElemsInFB;
		// Non-array tags keep the full 20-element default.
		if (atag.isArrayTag())
			elems = getArrayDisplayElems(atag.getElementCount());
		return elems;
	}

	public int getArrayTagWidth(int elems) {
		float pixelsPerElem = 11.0F;
		int maxWidth = 220;
		float elemWidth = elems * pixelsPerElem;
		int width = maxWidth;
		// Width is 11 pixels per element, capped at 220: 15 elements give 165, while 20 or more
		// give 220.
		if (elemWidth < maxWidth)
			width = Math.round(elemWidth);
		return width;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Sets all rung placements to unique rung line insertion indices.
	 * Each rung is placed at the next sequential index (1-based).
	 * @param nRungs - Number of rungs to set rung placements for
	 */
	protected void initRungPlacements (int nRungs) {
		rungPlacements = new int[nRungs];
		for (int i = 0; i < rungPlacements.length; i++) {
			// Placements start at 1, so three rungs give [1, 2, 3].
			rungPlacements[i] = i+1;
		}
	}
	
	public void setRungPlacements(int[] rungPlacements) {
		this.rungPlacements = rungPlacements;
	}
	
	public void setIndexSymbolsMap(HashMap<Integer, Set<String>> indexSymbols) {
		this.indexSymbols = indexSymbols;
	}
	
	public Object clone() {
		try {			
			// Fields not reassigned below keep whatever super.clone produced, including the
			// catalog entry and the HTML tag map.
			AdcInstruction clone = (AdcInstruction) super.clone();
			clone.inUse = false;
			// A clone starts not in use and disabled, whatever the source's flags were.
			clone.enabled = false;			
			
			// Clear symbol index 
			clone.indexSymbols = new HashMap<Integer, Set<String>>();

			// Copy rung placements
			clone.rungPlacements = rungPlacements != null ? rungPlacements.clone() : null;
			
			// The structure operand is cloned so edits to the copy's operand do not reach the
			// source.
			clone.structureOperand = (structureOperand != null? (AdcDataOperand) structureOperand.clone() : null);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	public Object copy(Object target) {
		// Targets that are not instructions are returned unchanged.
		if(target instanceof AdcInstruction) {
			AdcInstruction copy = (AdcInstruction) target;
			// Only comment, validity, placements and structure settings are carried over; inUse,
			// enabled, inUdiDef, symbol bindings and the HTML map on the target are left as they
			// were.
			copy.comment = (comment != null ? new String(comment) : null);
			copy.valid = valid;
			copy.rungPlacements = (rungPlacements != null ? rungPlacements.clone() : null);
			copy.usingStructure = usingStructure;
			copy.structureOperand = (AdcDataOperand) (structureOperand!=null?structureOperand.clone():null);
		}
		
		return target;
	}
	
	public void init() {
		initNumRungs();
	}

	public void initNumRungs() {
		// Instructions with more than one rung override initNumRungs to allocate more placements.
		initRungPlacements(1);
	}
	
	public boolean isInUse() {
		return inUse;
	}

	public boolean isInstEnabled() {
		return enabled;
	}

	@XmlElement
	public boolean getIsValid() {
		return valid;
	}

	public void setIsValid(boolean in) {
		valid = in;
	}
	
	public boolean getInUse() {
		return inUse;
	}

	@XmlElement
	public boolean getIsEnabled() {
		return enabled;
	}

	@XmlElement
	public void setInUse(boolean newInUse) {
		inUse = newInUse;
	}

	public void setIsEnabled(boolean newEnabled) {
		// Silent counterpart of setEnabled, with no change events.
		enabled = newEnabled;
	}

	public void setEnabled(boolean newEnabled) {
		boolean oldEnabled = enabled;
		enabled = newEnabled;
		// Events fire only for valid instructions, so toggling an invalid one changes the flag
		// quietly.
		if (valid) {
			firePropertyChange("isEnabled", oldEnabled, enabled);
			// Besides this item's own listeners, the change is also pushed to the global
			// PropertyChangeHub.
			notifyChange ("isEnabled", oldEnabled, enabled);
		}
	}

	public void inUse(boolean newInUse) {
		boolean oldInUse = inUse;
		inUse = newInUse;
		if (valid) {
			firePropertyChange("inUse", oldInUse, inUse);
			notifyChange ("inUse", oldInUse, inUse);
		}
	}

	public void setValid(boolean newValid) {
		boolean oldValid = valid;
		valid = newValid;
		// Always publishes, even when the value is unchanged, unlike setEnabled and inUse.
		firePropertyChange("isValid", oldValid, valid);
		notifyChange ("isValid", oldValid, valid);
	}

	public boolean isValid() {
		return valid;
	}

	public int numRungPlacements() {
		// Requires rung placements to be set; unlike getNumRungs there is no null guard.
		return this.getRungPlacements().length;
	}

	/**
	 * All instructions that implement this interface are intended for monitoring
	 * @return The only instruction operand for an instruction. May be null if the
	 *         instruction does not implement this method
	 */
	public AdcDataOperand getOperand() {
		return null;
	}


	/**
	 * To be overridden by instruction classes with tuning capability. Each entry should be label-operand pairs.
	 */
	public Vector<SimpleEntry<String,AdcDataOperand>> getTunableOperands() {
		return null;
	}
	
	/*
	 * Turns label-operand pairs into entries, keeping only constant operands.
	 */
	protected Vector<SimpleEntry<String,AdcDataOperand>> toOperandEntries(Map<String,AdcDataOperand> pairs) {
		List<String> tunableLabels = new ArrayList<String>();
		List<AdcDataOperand> tunableOperands = new ArrayList<AdcDataOperand>();
		
		// Entry order follows the key iteration order of the given map.
		for (String label : pairs.keySet()) {
			tunableLabels.add(label);
			tunableOperands.add(pairs.get(label));
		}
		
		return filterConstOperands(tunableLabels, tunableOperands);
	}
	
	/**
	 * Pairs each label with the operand at the same position, keeping only constant operands.
	 */
	protected Vector<SimpleEntry<String, AdcDataOperand>> filterConstOperands(List<String> labels, List<AdcDataOperand> operands) {
		Vector<SimpleEntry<String, AdcDataOperand>> retOperands = new Vector<SimpleEntry<String, AdcDataOperand>>();
		int labelsCount = labels.size();
		int operandsCount = operands.size();
		// Labels beyond the operand list are skipped, and operands beyond the label list are never
		// reached.
		for(int iter = 0;iter < labelsCount; iter++) {
			if((iter < operandsCount) && operands.get(iter)!=null && (operands.get(iter).getData() instanceof AdcConstTag)) {
				retOperands.add(new SimpleEntry<String, AdcDataOperand>(labels.get(iter), operands.get(iter)));
			}
		}
		
		return retOperands;
	}

	private Vector<Integer> findConstIndices(Vector<AdcDataOperand> operands) {
		Vector<Integer> indices = new Vector<>();
		// Returns the positions of operands whose data is a constant, in ascending order.
		int i, SIZE = operands.size();
		for (i = 0; i < SIZE; ++i)
			if (i < SIZE && operands.get(i) != null && operands.get(i).getData() instanceof AdcConstTag)
				indices.add(i);
		return indices;
	}
	
	/**
	 * Collect Tunable Operands from a Tunable Param Instruction
	 */
	protected Vector<SimpleEntry<String, AdcDataOperand>> collectGroupOperands(List<Copyable> tuningObjects) {
		Vector<SimpleEntry<String, AdcDataOperand>> retOperands = new Vector<SimpleEntry<String, AdcDataOperand>>();
		Vector<String> tunParms = new Vector<String>();
		for (Copyable obj : tuningObjects) {
			int pDriveIdx, dType;
			// For a parameter group, tunable parameter names are the ones enabled for the group's
			// drive type; const operand positions then index into that filtered name list.
			if (obj instanceof AdcAbstractGSParameterGroup) {
				AdcAbstractGSParameterGroup iobj = (AdcAbstractGSParameterGroup) obj;
				// Drive types are treated as 1-based, so drive type 1 reads column 0 of each
				// parameter's drive-type flags.
				pDriveIdx = iobj.getDriveType() - 1;
				tunParms.clear();
				Vector<AdcDataOperand> tunOperands = iobj.getTagValues();
				Vector<Integer> tunIndices = this.findConstIndices(tunOperands);
				if (!tunIndices.isEmpty()) {
					Vector<String> pParms = iobj.getParamValues();
					HashMap<Integer, boolean[]> pTypes = iobj.getParamDriveTypes();
					// Example: parameters [A, B, C] with flags A [true,false], B [false,true], C
					// [true,true] and drive type 1 give names [A, C]; const operands at positions
					// 0 and 1 yield (A, op0) and (C, op1).
					for (dType = 0; dType < pParms.size(); ++dType) {
						if (pTypes.get(dType)[pDriveIdx])
							tunParms.add(pParms.get(dType));
					}
					int i;
					for (i = 0; i < tunIndices.size(); ++i) {
						retOperands.add(new SimpleEntry<String, AdcDataOperand>
							(tunParms.get(tunIndices.get(i)), tunOperands.get(tunIndices.get(i))));
					}
				}
			}
			else if (obj instanceof AdcAbstractGSParameterWriteGroup) {
				AdcAbstractGSParameterWriteGroup iobj = (AdcAbstractGSParameterWriteGroup) obj;
				pDriveIdx = iobj.getDriveType() - 1;
				tunParms.clear();
				Vector<AdcDataOperand> tunOperands = iobj.getRunTagValues();
				Vector<Integer> tunIndices = this.findConstIndices(tunOperands);
				if (!tunIndices.isEmpty()) {
					Vector<String> pParms = iobj.getRunParamValues();
					HashMap<Integer, boolean[]> pTypes = iobj.getRunParamDriveTypes();
					for (dType = 0; dType < pParms.size(); ++dType) {
						if (pTypes.get(dType)[pDriveIdx])
							tunParms.add(pParms.get(dType));
					}
					int i;
					for (i = 0; i < tunIndices.size(); ++i) {
						retOperands.add(new SimpleEntry<String, AdcDataOperand>
							(tunParms.get(tunIndices.get(i)), tunOperands.get(tunIndices.get(i))));
					}
				}
				// The name list is cleared again so stop parameters are not offset by the run
				// parameters gathered above.
				tunParms.clear();
				tunOperands = iobj.getStopTagValues();
				tunIndices = this.findConstIndices(tunOperands);
				if (!tunIndices.isEmpty()) {
					Vector<String> pParms = iobj.getStopParamValues();
					HashMap<Integer, boolean[]> pTypes = iobj.getStopParamDriveTypes();
					for (dType = 0; dType < pParms.size(); ++dType) {
						if (pTypes.get(dType)[pDriveIdx])
							tunParms.add(pParms.get(dType));
					}
					int i;
					for (i = 0; i < tunIndices.size(); ++i) {
						retOperands.add(new SimpleEntry<String, AdcDataOperand>
							(tunParms.get(tunIndices.get(i)), tunOperands.get(tunIndices.get(i))));
					}
				}
			}
		}
		return retOperands;
	}
	
	/*
	 * Return an array of data operands monitored by an instruction.
	 */
	public AdcDataOperand[] getStatusOperands(){
		// The default has exactly one entry, which is null when the instruction has no single
		// operand.
		return new AdcDataOperand[] { getOperand() };
	}

	/**
	 * @return The values that are displayed by the instruction's monitor status.
	 *         They can be composed of any Serializable class
	 */
	public Object getMonitorDisplayValues() {
		return getCurrentStatus();
	}


	/**
	 * @return The state of the instruction, taken from its first status operand
	 */
	public Object getCurrentStatus() {
		Object rv=null;
		AdcDataOperand od = null;
		/* getStatusOperands can be overridden to include multiple operands */
		AdcDataOperand[] ods;
		ods = getStatusOperands();
		// Only the first status operand contributes; any further ones are ignored here.
		if (ods.length > 0)
			od = ods[0];
		if (od != null) {
			AdcAbstractTag t = od.getData();
			AdcDataType dt=null;
			int row = -1, col = -1;
			// A constant-indexed array element is resolved to the underlying array tag plus
			// 0-based indexes; for example arr[3] gives col 2 and, with no row operand, row -1.
			if (t instanceof AdcArrayTag
					&& ((AdcArrayTag) t).hasConstIndex()) {
				col = ((AdcConstTag)((AdcArrayTag) t).getColTagRef().getData())
						.getIntValue() - 1;
				AdcDataOperand row_op = ((AdcArrayTag) t)
						.getRowTagRef();
				row = row_op != null ? ((AdcConstTag) row_op.getData())
						.getIntValue() - 1 : -1;
				t = ((AdcArrayTag) t).getArrayTagRef().getData();
			}
			if (t instanceof AdcTag) {
				// The tag's current value may be a scalar or a whole array, which is narrowed
				// below using the indexes found above.
				dt = ((AdcTag) t).getCurnValue();
			}
			if (dt instanceof AdcArray1D) {
				dt = ((AdcArray1D) dt).get(col);
			} else if (dt instanceof AdcArray2D) {
				
				dt = ((AdcArray2D) dt).get(row, col);
			} 
			
			// Every resolved value is reported as an integer, even for float tags.
			if(dt!=null)
				rv = dt.intValue();
			else if(((Object) t) instanceof Number) //use constant as value if dt is not available
				rv = t;
		}

		return rv;
	}

	public Object getCurrentValue(AdcAbstractTag tag) {
		return getCurrentValue(tag, true);
	}

	public Object getCurrentValue(AdcAbstractTag tag, boolean display) {
		Object rv = null;
		// Constants report their number directly, skipping any array or current-value lookup.
		if (tag instanceof AdcConstTag) {
			rv = ((AdcConstTag) tag).getNumber();
		} else {
			AdcDataType dt = null;
			int row = -1, col = -1;
			// Same 1-based to 0-based index conversion as getCurrentStatus; the index operands
			// must hold constants.
			if (tag instanceof AdcArrayTag
					&& ((AdcArrayTag) tag).hasConstIndex()) {
				col = ((AdcConstTag)((AdcArrayTag) tag).getColTagRef().getData()).getIntValue() - 1;
				AdcDataOperand row_op = ((AdcArrayTag) tag).getRowTagRef();
				row = row_op != null ? ((AdcConstTag) row_op.getData()).getIntValue() - 1 : -1;
				tag = (AdcTag) ((AdcArrayTag) tag).getArrayTagRef().getData();
			}
			if (tag instanceof AdcTag) {
				dt = ((AdcTag) tag).getCurnValue();
			}
			if (dt instanceof AdcArray1D) {
				dt = ((AdcArray1D) dt).get(col);
			} else if (dt instanceof AdcArray2D) {
				dt = ((AdcArray2D) dt).get(row, col);
			} 

			// Values are shaped for display: floats as doubles, booleans as "On" or "Off", strings
			// as text, other types as integers; null when nothing resolves.
			if (dt instanceof AdcFloat32)
				rv = ((AdcFloat32) dt).doubleValue();
			else if (dt instanceof AdcBoolean) {
				if (((AdcBoolean) dt).booleanValue())
					rv = new String("On");
				else
					rv = new String("Off");
			} else if (dt instanceof AdcString)
				rv = ((AdcString) dt).getValue();
			else if (dt != null)
				rv = dt.intValue();
		}
		return rv;
	}

	public boolean isValueOn(Object o) {
		boolean rv = false;
		if (o instanceof Number) {
			// Pairs with getCurrentValue: a positive number or the text "on" in any case counts as
			// on, anything else (including null) as off.
			rv = ((Number) o).intValue() > 0;
		} else {
			if (o instanceof String && ((String) o).equalsIgnoreCase("on"))
				rv = true;
		}
		return rv;
	}

	/**
	 * @return The name of the tag displayed by the instruction.
	 */
	public String getTagName() {
		return (getOperand() != null ? getOperand().getTagNameData() : "");
	}

	@Override
	public Set<String> getSymbolNames(int rungIndex) {
		Set<String> symbols = indexSymbols.get(rungIndex);
		// Unknown rungs yield an empty immutable set instead of null.
		return (symbols != null ? symbols : Collections.<String>emptySet());
	}

	/**
	 * <p>
	 * This method returns the list of Valid Operand in an Instruction, read through
	 * its parameterless getters returning an operand.
	 * <p>
	 * Operands whose data is an empty String are filtered out of that list.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands(){
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		// getMethods includes public inherited methods, so getters from this base class such as
		// getOperand and getStructureName are also invoked; their order is not defined, and an
		// operand returned by two getters appears twice.
		Method[] methods = this.getClass().getMethods();

		for (int i = 0; i < methods.length; i++) {
			try {
				if (methods[i].getReturnType() == AdcDataOperand.class) {
					if (methods[i].getParameterCount() == 0) {
						// Any zero-argument public method returning AdcDataOperand is called, so
						// such getters must have no side effects.
						AdcDataOperand aOper = (AdcDataOperand) methods[i].invoke(this, (Object[]) null);
						if (aOper != null) {
							AdcAbstractTag aTag = aOper.getData();
							if (!(((Object) aTag) instanceof String && ((String) (Object) aTag).isEmpty()))
								dataOperands.add(aOper);
						}
					}
				}
			} catch (Exception e) {
				// A failing getter is logged and skipped, so one bad getter does not stop
				// collection of the rest.
				ErrorLogger.log(e);
			}
		}
		return dataOperands;
	}

	public Map<Structure, Set<AdcTag>> getStructures(BaseTagDictionary td) {
		Map<Structure, Set<AdcTag>> structureToTagsMap = new HashMap<>();
		/*
		 * Tags that trace back to the same "root" tag are only collected once
		 */
		getDataOperands().stream()
				.map(op -> op != null ? op.getTag() : null)
				.filter(t -> t != null)
				.flatMap(t -> t.getMemberTags(AdcTag.class).stream()
						.map(tt -> (AdcTag) tt.getRootTag()))
				.filter(t -> t != null)
				.distinct()
				.forEach(t -> collectStructures(t, structureToTagsMap));
		return structureToTagsMap;
	}
	
	private void collectStructures(AdcTag tag, Map<Structure, Set<AdcTag>> structs) {
		/*
		 * check self
		 */
		Structure strct = tag.isStructure()
				? ProjectDataUtils.findStructure(tag.getStructureTypeName())
				: null;
		if (strct != null) {
			// Sets keep a tag from being listed twice under one structure when several roots reach
			// it.
			Set<AdcTag> flattenedTags = structs.get(strct);
			if (flattenedTags == null)
				structs.put(strct, flattenedTags = new HashSet<>());
			flattenedTags.add(tag);
		}
		/*
		 * check children (which may be arrays of structures)
		 */
		tag.getStructureElements().stream()
				.filter(t -> t != null) // ignore elements that do not exist
				.forEach(t -> collectStructures(t, structs));
	}

	/**
	 * @param position: with the bias towards 1 rather than zero
	 */
	public void insertRungGap(int position) {
		insertRungGap(position, 1);
	}
	/**
	 * @param position: with the bias towards 1 rather than zero
	 */
	public void insertRungGap(int position, int gapSize) {
		// Only placements strictly after the position move, so [1, 2, 3] with position 2 and gap 2
		// becomes [1, 2, 5]; positions of zero or less change nothing.
		if (position > 0) {
			for (int i = 0; i < rungPlacements.length; i++)
				if (rungPlacements[i] > position)
					rungPlacements[i] += gapSize;
		}
	}

	/**
	 * @param position: with the bias towards 1 rather than zero
	 */
	public void removeRungGap(int position) {
		removeRungGap(position, 1);
	}
	/**
	 * @param position: with the bias towards 1 rather than zero
	 */
	public void removeRungGap(int position, int gapSize) {
		if (position > 0) {
			// Mirror of insertRungGap: [1, 2, 5] with position 2 and gap 2 returns to [1, 2, 3];
			// placements must already be set.
			for (int i = 0; i < rungPlacements.length; i++)
				if (rungPlacements[i] > position)
					rungPlacements[i] -= gapSize;
		}
	}

	
	/**
	 * To be overridden when there is a need to change or process the default set operand API,
	 * e.g., when instructions of variable operands have been resized to update the operand storage
	 */
	public void setOperand(AdcDataOperand operand) {
	}

	@Override
	public void addSymbolName(int rungIndex, String symbolName) {
		Set<String> symbols = indexSymbols.get(rungIndex);
		if (symbols == null)
			indexSymbols.put(rungIndex, symbols = new LinkedHashSet<String>());
		if (!symbols.contains(symbolName))
			symbols.add(symbolName);
	}

	@Override
	public void removeSymbolName(int rungIndex, String symbolName) {
		Set<String> symbols = indexSymbols.get(rungIndex);
		if (symbols != null) {
			symbols.remove(symbolName);
			// Removing the last symbol drops the rung key, so an empty set is never left behind.
			if (symbols.isEmpty())
				indexSymbols.remove(rungIndex);
		}
	}

	public List<Integer> removeSymbolName(String symbolName) {
		List<Integer> removedFrom = new ArrayList<Integer>();
		// The iterator's own remove is used so empty rung entries can be dropped while iterating
		// without a ConcurrentModificationException.
		for (Iterator<Map.Entry<Integer, Set<String>>> it = indexSymbols.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Set<String>> e = it.next();
			Set<String> symbols = e.getValue();
			if (symbols.remove(symbolName)) {
				removedFrom.add(e.getKey());
				if (symbols.isEmpty())
					it.remove();
			}
		}
		// Returns the rungs the symbol was removed from, in map iteration order; empty when it was
		// nowhere.
		return removedFrom;
	}
	
	@Override
	public void removeSymbolNames(Collection<String> symbolNames) {
		for (Iterator<Set<String>> it = indexSymbols.values().iterator(); it.hasNext();) {
			Set<String> symbols = it.next();
			// Every rung is scanned, and any rung left with no symbols is removed.
			symbols.removeAll(symbolNames);
			if (symbols.isEmpty())
				it.remove();
		}
	}

	public void clearIndexSymbolsMap() {
		indexSymbols.clear();
	}
	
	public static interface OneShot {
		public boolean getOneShot();
	}

	public static interface ImmediateIO {
		// no functionality, a marker interface
	};

	public List<AdcDataOperand> cloneTags(List<?> tags) {
		// A null list gives null rather than an empty list.
		if (tags == null)
			return null;

		List<AdcDataOperand> clones = new ArrayList<AdcDataOperand>();
		for (int i = 0, SIZE = tags.size(); i < SIZE; ++i) {
			AdcDataOperand op = (AdcDataOperand) tags.get(i);
			// Null entries stay null so positions in the result line up with the input; non-null
			// entries must be AdcDataOperand.
			clones.add(op == null ? null : (AdcDataOperand) op.clone());
		}
		return clones;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(",rungPlacements=["); 
		// Lists only the rung placements, each followed by a comma and space.
		if (rungPlacements != null) {
			for (int i = 0; i < rungPlacements.length; i++) {
				result.append(rungPlacements[i] + ", ");
			}
			result.append("]");
		}
		return result.toString();
	}

	/**
	 * just setup to be always false. Overridden for those inst that are
	 * forcible.
	 */
	public boolean isForcible() {
		return false;
	}

	@Override
	public String getName() {
		return getInstructionName();
	}

	public String getInstructionName() {
		return "";
	}

	/**
	 * @return Brief name of instruction to present to the user
	 */
	public String getInstructionLabel() {
		return catalogEntry.getName();
	}

	public String getShortCut() {
		return catalogEntry.getShortCut();
	}

	public boolean preProcessable() {
		return false;
	}

	/**
	 * @return A boolean value indicating whether this instruction is executable
	 *         or non executable
	 */
	public boolean isExecutable() {
		return true;
	}

	public boolean isCompoundable() {
		return false;
	}

	/**
	 * Whether the instruction may be used with the given CPU resource type and firmware; every
	 * instruction is unless it overrides this.
	 */
	public boolean isCompatibleMode(int resourceType, int firmwareVersion, boolean programIs64Plus) {
		return true;
	}

	public boolean isIsrEnabled() {
		return catalogEntry.isIsrEnabled();
	}

	public boolean isComparable(AdcInstruction i) {
		return getClass() == i.getClass();
	}

	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		return new LabeledAttributes(this, options);
	}

	/**
	 * Used to determine whether 2 instructions are exactly the same, using the
	 * given options to ignore labeled operands (e.g. mappings) when true
	 */
	public boolean matches(AdcInstruction i, AnalogyOptions options) {
		// Instructions of different classes never match, whatever their attributes.
		if (i != null && getClass() == i.getClass())
			return getLabeledAttributes(options).equals(i.getLabeledAttributes(options));
		else
			return false;
	}

	public void update() {
	}

	/**
	 * Lists each value under the label followed by its 1-based position, e.g. "Bit 3".
	 */
	protected LabeledAttributes listAttribute(String label, List<?> values, AnalogyOptions options) {
		return convertedListAttribute(label, values, null, options);
	}

	/**
	 * As listAttribute, with each value first passed through the converter with its index; a
	 * converted null leaves the entry out.
	 */
	protected LabeledAttributes convertedListAttribute(String label, List<?> values, AttributeConverter converter,
			AnalogyOptions options) {
		LabeledAttributes attributes = new LabeledAttributes(options);
		for (int i = 0; values != null && i < values.size(); i++)
			attributes.add(label + " " + (i + 1), converter != null ? converter.convert(values.get(i), i) : values.get(i));
		return attributes;
	}

	/**
	 * Lists the values of each table row under the label followed by the 1-based row number.
	 */
	protected LabeledAttributes createTableAttribute(String label, List<? extends List<?>> rows, AnalogyOptions options) {
		LabeledAttributes attributes = new LabeledAttributes(options);
		for (int i = 0; rows != null && i < rows.size(); i++)
			attributes.add(label + " " + (i + 1), rows.get(i));
		return attributes;
	}

	/**
	 * Builds the rows of a table given by its columns, each column's values passing through the
	 * converter at the same position, and lists each row as createTableAttribute(rows) does.
	 */
	protected LabeledAttributes createTableAttribute(String label, List<? extends List<?>> columns,
			List<AttributeConverter> converters, AnalogyOptions options) {
		int rowCount = columns.stream().mapToInt(column -> column != null ? column.size() : 0).max().orElse(0);
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (int row = 0; row < rowCount; row++) {
			List<Object> values = new ArrayList<Object>();
			for (int col = 0; col < columns.size(); col++) {
				List<?> column = columns.get(col);
				Object value = column != null && row < column.size() ? column.get(row) : null;
				AttributeConverter converter = converters != null && col < converters.size() ? converters.get(col) : null;
				values.add(converter != null ? converter.convert(value, row) : value);
			}
			rows.add(values);
		}
		return createTableAttribute(label, rows, options);
	}

	protected void notifyChange(String name, Object before, Object after) {
		PropertyChangeHub.firePropertyChange(this, name, before, after);
	}

	public static class SymbolNamesAdapter extends ContainerAdapter {
		@Override
		public Object unmarshal(Object v) {
			Map<Integer, Set<String>> map = (Map<Integer, Set<String>>) super.unmarshal(v);
			// Only the first value is inspected: if it is a List, every entry is converted to an
			// ordered set of strings, dropping duplicates but keeping first-seen order.
			if (!map.isEmpty() && map.values().iterator().next() instanceof List) { // Backward compatible: List vs Set
				Map<Integer, Set<String>> sets = new HashMap<Integer, Set<String>>();
				for (Map.Entry<Integer, ?> e : new ArrayList<Map.Entry<Integer, ?>>(map.entrySet()))
					sets.put(e.getKey(), ((List<?>) e.getValue()).stream().map(s -> (String) s).collect(Collectors.toCollection(LinkedHashSet::new)));
				return sets;
			}
			return map;
		}
	}

}
