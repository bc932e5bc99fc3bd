/*
 * Models a chassis (base) made of numbered slots, each holding an admin module and an oper module
 * and their IDs. The constructor resolves the model definition from the runtime class, loads the
 * rack icon and creates a visual power supply. init must then build the slots before any slot
 * accessor is used. Slot accessors quietly ignore out-of-range indexes. Bulk queries walk the
 * slots to count, list or filter admin modules. createTags turns a module's I/O components into
 * new tags keyed by station, logical base, logical slot and point, skipping tags already in the
 * dictionary. allowsModuleType and isCompatibleBase apply the same placement rule from both
 * directions: the module side and the base side.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.LocationSource;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Font;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.TagDictionary;
import unnamed.TagUtil;

/**<p>
 * Abstract class that defines common properties for the group of chassis rack
 * models.
 */
abstract public class AdcBaseChassis implements RemotePlcComponent {

    /**
     * Description of the chassis/rack model
     */
	private AdcModuleDefine.ModelDef modelDef;

    /**
     * The position of the rack this instance represents in the family of racks.
     */
    private int baseNumber = 0;

    /**
     * Derived by setBaseNumber, but it can also be overridden with setBaseType.
     */
    private int baseType = 0;

    private int numSlots = 0;
    private Vector<AdcSlot> slots = null;

    /**
     * For caching the value of {@link #getBaseId()} it depends on the
     * constructor-initialized member {@link #modelDef}.
     */
    private int baseId;

    /**
     * An image (icon) of the rack model itself. Image representing only the rack
     * itself, without modules plugged in.
     */
    private Icon icon;

    /**
     * Value returned by {@link #getOperPsId()}.
     */
    protected int operPsId;

    /**
     * Created by the constructor through initPowerSupply; getPartNumber falls back to its part
     * number.
     */
    private PowerSupply visualPowerSupply;

	private GraphicInfo graphicInfo;
    
    public AdcBaseChassis() {
        this(false);
    }

    public AdcBaseChassis(boolean allowNameChecker) {
    	modelDef = AdcModuleDefine.getModelDef(getClass());
        // An unavailable or missing model is accepted only when allowNameChecker is true. In that
        // case a null modelDef leaves baseId at 0 and icon null, and the power supply gets a null
        // group name.
        if((modelDef != null && modelDef.isAvailable()) || allowNameChecker ) {
    		String groupName = getGroupName();
        	if(modelDef != null) {
        		baseId = modelDef.getId();
        		Enum<?> enumValue = (Enum<?>)modelDef;
                // For some chassis, image resource may not exist. 
                URL url = getClass().getResource(
                		"/apps/modules/cardimages/" +
                		groupName + "/" + enumValue.name() + ".png");
                // The image path is built from the group name and the enum constant name; if no
                // such resource exists, icon stays null.
                if (url != null) {
                    icon = new ImageIcon(url);
                }
        	}
        	initPowerSupply(groupName);
        }
        else {
        	throw new LocationSource.UnavailableModelException(modelDef);
        }
    }

    @XmlElement
	public int getBaseNumber() {
        return baseNumber;
    }

    @XmlElement
    public int getBaseType() {
        return baseType;
    }

    @XmlElement
    public int getNumSlots() {
        return numSlots;
    }

    @XmlElement
    public Vector<AdcSlot> getSlots() {
    	return slots;
    }

	public int getBaseId() {
    	return baseId;
    }

	@XmlElement
	public PowerSupply getPowerSupply() {
		return null;
	}

    public void setBaseNumber(int baseNumber) {
    	this.baseNumber = baseNumber;
    	// Bases 0 and 1 get type 0 and any higher number gets type 1. For example,
    	// setBaseNumber(2) sets baseType to 1.
    	baseType = (baseNumber > 1) ? 1 : 0;
    }

	public void setBaseType(int baseType) {
		this.baseType = baseType;
	}
    public void setNumSlots(int numSlots) {
        this.numSlots = numSlots;
    }

	public void setSlots(Vector<AdcSlot> slots) {
		this.slots = slots;
	}

    public void setPowerSupply(PowerSupply ps) {
    }

    @Override
    public void init() {
    	// Replaces any existing slots with numSlots empty slots numbered from 0, so setNumSlots
    	// must come first. All slot accessors below need this to have run, since slots is null
    	// before it.
    	slots = new Vector<AdcSlot>();
    	for(int ii=0; ii<numSlots; ii++)
    	{
            slots.add(ii, new AdcSlot(ii));
    	}
    }

    public String getLabelText(AdcBaseGroup baseGroup) {
        // Produces the group label followed by, for example, ", Base 2 (part)"; the part number
        // may be null.
        return baseGroup.getLabelText() + ", Base " + getBaseNumber()
                + " (" + getPartNumber() + ")";
    }

    protected void setGraphicInfo(GraphicInfo graphicInfo) {
        this.graphicInfo = graphicInfo;
    }
    
	protected void initPowerSupply(String groupName) {
		visualPowerSupply = new PowerSupply();
		visualPowerSupply.setGroupName(groupName);
	}

	public boolean existsPowerSupply() {
		return visualPowerSupply != null;
	}
	public boolean allowsPowerSupply() {
		return false;
	}

	public void setVisualPowerSupply(PowerSupply visualPowerSupply) {
		this.visualPowerSupply = visualPowerSupply;
	}

	public PowerSupply getVisualPowerSupply() {
		return visualPowerSupply;
	}

    public int getOperPsId() {
        return operPsId;
    }

    public void setOperPsId(int psId) {
    }

    public String getGroupName() {
    	return modelDef == null ? null : modelDef.getGroupName();
	}

    @Override
    public AdcModuleDefine.ModelDef getModelDef() {
    	return modelDef;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getPartNumber() {
		// A mutable model supplies its own part number; otherwise the visual power supply's part
		// number is used, or null if there is none.
		return (modelDef != null && modelDef.isMutable()) ? modelDef.getPartNumber() :
			(visualPowerSupply != null) ? visualPowerSupply.getPartNumber() : null;
	}

    public int getAdminModuleId(int slot) {

        // Indexes outside the slot list yield 0 here and null in the module getters, and the
        // setters below ignore them, so callers must not treat 0 or null as proof that a slot
        // exists.
        return slot >= 0 && slot < slots.size()
        	? slots.get(slot).getAdminModuleId() : 0;
    }

    public AdcModule getAdminModule(int slot) {

        return slot >= 0 && slot < slots.size()
        	? slots.get(slot).getAdminModule() : null;
    }

    public int getOperModuleId(int slot) {

        return slot >= 0 && slot < slots.size()
        	? slots.get(slot).getOperModuleId() : 0;
    }

    public AdcModule getOperModule(int slot) {

        return slot >= 0 && slot < slots.size()
        	? slots.get(slot).getOperModule() : null;
    }

    public int getModuleIndex(AdcModule module) {
        int slotCount = getNumSlots();
        for(int ii = 0; ii<slotCount; ii++) {
        	// Compares by identity, so an equal but different module instance is not found and the
        	// result is -1.
        	if(getAdminModule(ii) == module) {
        		return ii;
        	}
        }
        return -1;
    }

    public void setAdminModuleId(int slot, int moduleId) {
    	if(slot >= 0 && slot < slots.size()) {
    		slots.get(slot).setAdminModuleId(moduleId);
    	}
    }

    public void setAdminModule(int slot, AdcModule module) {
    	if(slot >= 0 && slot < slots.size()) {
    		slots.get(slot).setAdminModule(module);
    	}
    }

    public void setOperModuleId(int slot, int moduleId) {
    	if(slot >= 0 && slot < slots.size()) {
    		slots.get(slot).setOperModuleId(moduleId);
    	}
    }

    public void setOperModule(int slot, AdcModule module) {
    	if(slot >= 0 && slot < slots.size()) {
    		slots.get(slot).setOperModule(module);
    	}
    }
	public void addSlot(int slotIndex, AdcSlot slot) {}

    /**
     * Assigns the despatched module to the given slot. Does what
     * {@link #setAdminModule(int, AdcModule)} does.
     * @param moduleIndex Slot number, counting from 0.
     * @param module Module to be placed in the slot.
     */
    public void addModule(int moduleIndex, AdcModule module) {
    	setAdminModule(moduleIndex, module);
    }

	public AdcModule deleteModule(int moduleIndex) {
		AdcModule module = getAdminModule(moduleIndex);
		// Clears the slot and returns the previous admin module; the result is null if the slot
		// was empty or the index is out of range.
		setAdminModule(moduleIndex, null);

		return module;
	}

	public void moveTagsIfPackingNeeded(int stationId, int currBaseNumber, int newBaseNumber, TagDictionary tagDict) {
	}

    public List<AdcTag> createTags(int stationId, int currBaseNumber, AdcModule module,
    		boolean mkIIImodule, TagDictionary tagDict) {

    	ArrayList<AdcTag> tags = new ArrayList<AdcTag>();
		// The logical base is computed from the station, this base's number and currBaseNumber,
		// and it is shared by every tag created in this call.
		int logicalBase = new AdcModuleKey(new int[]{stationId,
	        baseNumber, currBaseNumber}).getLogicalBase();

        Map<FunctionalModule.ModuleFunction,Integer> slotsMap =
        	module.getLogicalSlots(currBaseNumber);
        // Each module function has its own logical slot, and the components are grouped by that
        // function.
        for (FunctionalModule.ModuleFunction moduleFun : slotsMap.keySet()) {
	        int logicalSlot  = slotsMap.get(moduleFun);

	        for (AdcIoComponent comp : module.getIoComponents(moduleFun)) {
	        	int refType = comp.getRefType();
	            AdcDataType dataType = TagUtil.createDefaultDataType(refType);
	            int pointNumber = comp.getPointNumber();			        
		        AdcTagSystemId tagId =	new AdcTagSystemId(
		        		refType,
		                stationId, logicalBase, logicalSlot, pointNumber);
		        String sysTagId = tagId.getSysId();
		        // A null dictionary means every tag is new; otherwise a tag whose system ID
		        // already exists is skipped, so repeated calls do not duplicate tags.
		        if(tagDict == null ||
		        		tagDict.getTagBySysId(sysTagId) == null) {
		        	AdcTagDefine.TagDataType adcTagDataType = AdcTagDefine.TagDataType.getEnum(refType);
		            String description = 
	                (adcTagDataType == AdcTagDefine.TagDataType.MST) ?
	                		module.getStatusBitLabel(pointNumber) : "";
		            AdcTag tag = createTag(stationId, logicalBase, logicalSlot,
		            		adcTagDataType, tagId, dataType, pointNumber,
		            		description, mkIIImodule);
		            tags.add(tag);
		        }
	        }
        }

        // The module's location is updated even when no new tag was created.
        module.setLocation(new CommConnection(stationId, logicalBase, currBaseNumber));

        return tags;
    }

	public boolean isEmpty() {
		boolean result = true;
		for (int ii = 0; ii < getNumSlots(); ii++) {
			// A slot counts as occupied only by a non-zero admin module ID; a module object stored
			// in a slot with ID 0 does not make the base non-empty.
			if (getAdminModuleId(ii) != 0) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * @return returns whether this base has any IO (analog/discrete) modules.
	 */
	public boolean hasIoModules() {
		// the first slot is not checked
		int maxSlotCount = getNumSlots();
		// Slot 0 is left out in the same way as in getMaxNumIoSlots, which also counts one slot
		// fewer than getNumSlots.
		for (int ii = 1; ii < maxSlotCount; ii++) {
			if (getAdminModule(ii) instanceof AdcIoModule) {
				return true;
			}
		}

		return false;
	}

	public boolean hasFixedSlots() {
		return true;
	}

	/**
	 * @param modelDef Module definition to be added to this base.
	 * @return Returns whether the model definition sent as argument can be added to
	 * this base.
	 */
	@Override
	public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef) {
		Class<?> itemKlass = modelDef.getModelClass();
		// Both models must come from the same enum family. On an SpiBaseChassis, a configurable
		// module is further allowed only if it is an ArmCpuModule, while non-configurable modules
		// are always allowed.
		return getModelDef().getDeclaringClass() == modelDef.getDeclaringClass() &&
				(!(this instanceof SpiBaseChassis) ||
				ArmCpuModule.class.isAssignableFrom(itemKlass) ||
				!AdcConfigurableModule.class.isAssignableFrom(itemKlass));
	}

	/**
	 * @return Returns whether the model definition sent as argument can be set as
	 * mutable model in this base.
	 */
	public boolean isCompatibleBase(AdcModuleDefine.ModelDef modelDef) {
		// The reverse check: a model whose class is an SpiBaseChassis is compatible only if no
		// current module is a configurable module other than ArmCpuModule.
		return getModelDef().getDeclaringClass() == modelDef.getDeclaringClass() &&
			(!SpiBaseChassis.class.isAssignableFrom(modelDef.getModelClass()) ||
					getModules().stream().map(module -> module.getModelDef().getModelClass())
				.noneMatch(itemClass -> AdcConfigurableModule.class.isAssignableFrom(itemClass) &&
				!ArmCpuModule.class.isAssignableFrom(itemClass)));		
	}

	/**
	 * @return Returns map of module counts for typed groups
	 * sent as argument.
	 */
	public Map<Class<?>, Integer> getModuleCounts(List<Class<?>> typedGroups) {
		Map<Class<?>, Integer> moduleCounts = new HashMap<>();
		
		// Every requested group starts at 0, so a group with no matching modules still appears in
		// the result.
		typedGroups.forEach( klass -> moduleCounts.put(klass, 0));
		
		for(AdcSlot slot : slots) {
			AdcModule m = slot.getAdminModule();
			
			if(m != null) {
				Class<?> moduleClass = m.getClass();
				
				for(Class<?> groupClass : typedGroups) {
					// A module is counted in every group its class is assignable to, so one module
					// can raise several counts. A class listed twice is incremented twice per
					// matching module.
					if(groupClass.isAssignableFrom(moduleClass)) {
						moduleCounts.put(groupClass, moduleCounts.get(groupClass) + 1);
					}
				}
			}
		}
		
		return moduleCounts;
	}
	
	public AdcModule[] getAdminModules() {
		// Unlike getModules, this keeps null entries for empty slots, so array index i equals slot
		// index i.
		return getSlots().stream()
				.map(s -> s.getAdminModule())
				.toArray(AdcModule[]::new);
	}

	/**
	 * 
	 * @return a list of modules in the slots.
	 */
	public ArrayList<AdcModule> getModules() {
		ArrayList<AdcModule> modules = new ArrayList<>();
		for(AdcSlot slot : getSlots()) {
			AdcModule module = slot.getAdminModule();
			if(module != null) {
				modules.add(module);
			}
		}
		
		return modules;
	}

	/**
	 * 
	 * @return number of modules in slots
	 */
	public int getNumModules() {
		int counter = 0;
		for(AdcSlot slot : getSlots()) {
			if(slot.getAdminModule() != null) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * 
	 * @return max number of IO slots
	 */
	public int getMaxNumIoSlots() {
		return getNumSlots() - 1;
	}

	private static final int SlotsOffset = 2;

	/**
	 * @return an array containing the IDs of modules mounted to this base
	 */
	public int[] getOperModuleIds() {
		if (numSlots < 0) {
			return new int[0];
		} else {
			// The layout is [baseId, operPsId, slot 0, slot 1, ...]. For example, with numSlots 4
			// the array has length 6 and slot i is at index i + 2.
			int[] ids = new int[numSlots + SlotsOffset];
			ids[0] = getBaseId();
			ids[1] = getOperPsId();
			IntStream.range(0, numSlots).forEach(i -> ids[i + SlotsOffset] = slots.get(i).getOperModuleId());
			return ids;
		}
	}

	/**
	 * Does this base (instance of the rack represented by the current instance of this class)
	 * equal the base sent as parameter. 
	 * @param baseDef The base to compare with.
	 * @return Returns comparison result.
	 */
	public boolean matches(AdcBaseChassis baseDef) {
		// Bases with different runtime classes or slot counts never match; otherwise every slot
		// pair must match in order.
		boolean result = getClass() == baseDef.getClass() &&
				slots.size() == baseDef.slots.size();
		if (result) {
			result = IntStream.range(0, slots.size()).allMatch(i -> slots.get(i).matches(baseDef.slots.get(i)));
		}

		return result;
	}

	public <T> void applyOnModules(Class<T> moduleClass, Consumer<T> f) {
		slots.stream()
				.map(s -> s.getAdminModule())
				.filter(m -> m != null
						&& moduleClass.isAssignableFrom(m.getClass()))
				.map(m -> moduleClass.cast(m))
				.forEach(f);
	}

	public <T> void applyOnModules(Class<T> moduleClass, CommConnection loc,
			BiConsumer<CommConnection, T> f) {
		slots.stream()
				.peek(s -> loc.update(null, null, Integer.valueOf(s.getSlotNumber())))
				.map(s -> s.getAdminModule())
				.filter(m -> m != null
				&& moduleClass.isAssignableFrom(m.getClass()))
				.map(m -> moduleClass.cast(m))
				.forEach(m -> f.accept(loc, m));
	}

	@Override
	public String toString() {
		return "baseNumber=" + baseNumber + ", numSlots=" + numSlots + "\nSlots=" + slots;
	}

	public GraphicInfo getGraphicInfo() {
		return graphicInfo;
	}
	
    /**
     * The name font and hot-swap icon are static, so every GraphicInfo instance shares the same
     * objects, loaded once when the class is initialised.
     */
    public static abstract class GraphicInfo implements Serializable {
        
        private static final Font nameFont = new Font(
        	    "Arial", Font.PLAIN, 9);
        static final Icon hotSwapIcon = new ImageIcon(
        		SlottedBaseChassis.class.getResource(
        				"/apps/images/nav_plain_red_24.png"));

        public Font getNameFont() {
			return nameFont;
		}

        public Icon getHotSwapIcon() {
			return hotSwapIcon;
		}
    }
}
