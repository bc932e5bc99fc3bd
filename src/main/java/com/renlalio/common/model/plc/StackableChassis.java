/*
 * Models a base whose modules sit in a growable list of slots, with the power supply kept outside
 * the slots. The array constructor rebuilds modules from inserted ids. It validates every id,
 * creates modules through the subclass, merges repeated ids of wide modules and lets each module
 * adapt to its neighbours. Adding, deleting and setting slots renumber later slots so that slot
 * numbers stay equal to list positions. Subclasses supply id rules, module creation, stacking
 * rules, tag lookup and capacity checks.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.TagDictionary;

public abstract class StackableChassis extends AdcBaseChassis implements BlockResourceUsageKeeper {
    public static enum CardType {
        MODULE, TERMINAL;
        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }

    /**
     * Collects messages, each prefixed with either " assembly N: " or ": "; isEmpty tells the
     * caller whether there is anything to throw.
     */
    public class BaseResourceUsageException extends Exception {
		private List<String> messageList = new ArrayList<String>(); 
		public void add(int assemblyNum, String message) {messageList.add(" assembly "+assemblyNum+": "+message);}
		public void add(String message) {messageList.add(": "+message);}
		public boolean isEmpty() {return messageList.isEmpty();}
		public List<String> getMessageList() {return messageList;}
    }

    public class IllegalStackingInBaseException extends ModuleNumsException {}
    
    public class InvalidModuleIdInBaseException extends Exception {
        /**
         * Keyed by module position, so invalid ids come back in position order; a repeated
         * position keeps its last id.
         */
        TreeMap<Integer, Integer> moduleNum2IdMap = new TreeMap<>();
        public void add(int moduleNum, int moduleId) {
            moduleNum2IdMap.put(moduleNum, moduleId);
        }
        public boolean isEmpty() {return moduleNum2IdMap.isEmpty();}
        public SortedMap<Integer, Integer> getMooduleNum2IdMap() {
            return moduleNum2IdMap;
        }
    }

	private abstract class ModuleNumsException extends Exception {
		private List<Integer> moduleNums = new ArrayList<Integer>();
		public void add(int moduleIndex) {moduleNums.add(moduleIndex);}
		public boolean isEmpty() {return moduleNums.isEmpty();}
		public List<Integer> getModuleNums() {return moduleNums;}
	}

	public class UnresolvedBaseException extends ModuleNumsException {}
	
	public abstract class StackableGraphicInfo extends AdcBaseChassis.GraphicInfo {
		private boolean frontGuideVisible;
		private int insertWidth;
		private String tailText;
		private int viewHeight;
	
		public StackableGraphicInfo(boolean frontGuideVisible, int insertWidth, int viewHeight, String tailText) {
			this.frontGuideVisible = frontGuideVisible;
			this.insertWidth = insertWidth;
			this.viewHeight = viewHeight;
			this.tailText = tailText;
		}
		
		public boolean isFrontGuideVisible() {
			return frontGuideVisible;
		}
		public int getInsertWidth() {
			return insertWidth;
		}
		public String getTailText() {
			return tailText;
		}
	
		public int getViewHeight() {
			return viewHeight;
		}
	
		/** No trim by default. */
		public Shape getTrim(int index) {
			return null;
		}
	
		public abstract int getFrontGuideWidth(AdcModule module);
		public abstract int getRearGuideWidth(AdcModule module);
		public abstract int getTailWidth(AdcModule module);
		public abstract int getModuleExtent(AdcModule module);
	}

	/**
	 * The state is read from the fields: a module without replacing means adding, a module with
	 * replacing means replacing, and only an index means deleting. Call clear() before reuse,
	 * because setDeleting keeps an earlier module and setAdding keeps an earlier replacing flag.
	 * getModuleIndex throws NullPointerException when no index is set.
	 */
	public static class ModuleChange {
		private StackableModule module;
		private Integer moduleIndex;
		private boolean replacing;
		
		public void clear() {module = null; moduleIndex = null; replacing = false;}
		public void setAdding(StackableModule module, int moduleIndex) {this.module = module; this.moduleIndex = moduleIndex;}
		public void setReplacing(StackableModule module, int moduleIndex) {this.replacing = true; this.module = module; this.moduleIndex = moduleIndex;}
		public void setDeleting(int moduleIndex) {this.moduleIndex = moduleIndex;}
		public boolean isAdding() {return !replacing && module != null;}
		public boolean isReplacing() {return replacing && module != null;}
		public boolean isDeleting() {return !replacing && module == null && moduleIndex != null;}
		public AdcModule getModule() {return (AdcModule)module;}
		public int getModuleIndex() {return moduleIndex;}
	}

	public StackableChassis() {
		super(true);
	}
    
	public StackableChassis(int[] insertedIds) {
		super(true);
		try {
		    init();
		    InvalidModuleIdInBaseException invalidMMIdException = new InvalidModuleIdInBaseException();
		    // The probe decides trimming: with hasSingleIdModule, the first zero stays as the last
		    // entry; without it, the list stops just before the zero.
		    boolean hasSingleIdModule = isModuleIdValid(0, 1, 1);
		    int countDown = insertedIds.length - 1;
		    
		    int len = insertedIds.length;
		    
		    // The first zero id ends the list of inserted modules
		    for (int i = 0; i < len; i++) {
		        if (insertedIds[i] == 0) {
		            countDown = i-(hasSingleIdModule ? 0 : 1);
		            break;
		        }
		    }
		    
		    // Example: {5,7,0,0} gives {5,7} without a single-id module and {5,7,0} with one; if
		    // no zero appears, countDown keeps its start value, so every entry is kept.
		    insertedIds = Arrays.copyOf(insertedIds, countDown+1);
		    
		    for (int i = 0; i < insertedIds.length; i++) {
		        int moduleId = insertedIds[i];
		        // Every id is checked before any module is created, so all invalid positions are
		        // reported together.
		        if (!isModuleIdValid(moduleId, i, countDown))
		            invalidMMIdException.add(i, moduleId);
		    }
		    
			if (!invalidMMIdException.isEmpty()) throw invalidMMIdException;
			int pos = 0;
			while (pos < insertedIds.length) {
			    int moduleId = insertedIds[pos++];
			    AdcModule module = createModule(moduleId);
			    addModule(module);
				int width = getModuleWidth(module);
				// A wide module repeats its id over the positions it occupies
				for (int j = 1; j<width && pos < insertedIds.length; ++j)
					if (insertedIds[pos++] != moduleId) {
						// A differing id steps back so that it starts the next module. Example:
						// with width 2, {5,5,7} makes module 5 from the first two ids, then module
						// 7.
						pos--;
						break;
					}
			}
			List<?> modules = getModules();
			ListIterator<?> it = modules.listIterator(modules.size());
			AdcModule next = null;
			// Walks from the last module to the first: for A, B, C this calls C.adapt(B, null),
			// then B.adapt(A, C). The first module is never adapted, and an empty list skips the
			// loop.
			AdcModule mainModule = it.hasPrevious() ? (AdcModule)it.previous() : null;
			while (it.hasPrevious()) {
				AdcModule prev = (AdcModule)it.previous();
				mainModule.adapt(prev, next);
				next = mainModule;
				mainModule = prev;
			}
		} catch (Throwable e) {
			// T is inferred as RuntimeException here, so checked exceptions such as
			// InvalidModuleIdInBaseException leave the constructor unwrapped.
			throw rethrow(e);
		}
	}
    
	@Override
	public String getLabelText(AdcBaseGroup baseGroup) {
		return baseGroup.getLabelText() + ", Base " + getBaseNumber();
	}
    
	@Override
	public void init() {
		setBaseNumber(1);
		super.init();
	}
	
	protected abstract boolean isModuleIdValid(int aId, int insertPosition, int finalInsertPosition);


    public abstract boolean isModuleEditable(AdcModule module);
    
    public abstract String getDeleteMessage(AdcModule module);
    
    public abstract List<Integer> getLinkedModuleNums(int moduleNum);
    
    public abstract List<Integer> getBlockModuleNums(int moduleNum);
    
    public abstract String getModuleTypeString(Transferable tr);
    
    public abstract boolean isMovable(AdcModule module);
    
    public abstract boolean isConstructible(AdcModuleDefine.ModelDef modelDef1, AdcModuleDefine.ModelDef modelDef2,
            AdcModuleDefine.ModelDef modelDef3);
    
	@Override
	public void setOperPsId(int operPsId) {
		this.operPsId = operPsId;
	}
	@Override
	public int getNumModules() {
		// Counts slots only; the visual power supply is not among them.
		return getNumSlots();
	}
	@Override
	public AdcModule getAdminModule(int n) {
		// Index -1 addresses the visual power supply, here and in deleteModule.
		if (n == -1) return getVisualPowerSupply();
		return super.getAdminModule(n);
	}
    public AdcModuleDefine.ModelDef getModuleModelDef(int n) {
        StackableModule mod = (StackableModule)getAdminModule(n);
        // Throws ClassCastException if the module at n is not a StackableModule.
        return mod==null ? null : mod.getModelDef();
    }
    
    public abstract AdcModule createModule(int moduleId);

    public int getModuleWidth(AdcModule module) {
        return 1;
    }
    
	public List<StackableModule> getStackableModules(int fromIndex) {
        ArrayList<StackableModule> modules = new ArrayList<>();
        List<?> modules0 = getModules();
        // fromIndex must lie between 0 and the module count; every later module is cast to
        // StackableModule.
        for (Object module : modules0.subList(fromIndex, modules0.size()))
            modules.add((StackableModule)module);
		return modules;
	}

	public void addModule(AdcModule module) {
		addModule(getNumSlots(), module);
	}
	
	@Override
	public void addModule(int index, AdcModule module) {
        // A power supply never takes a slot; it replaces the visual power supply, and the index is
        // ignored.
        if (module instanceof PowerSupply) {
            setVisualPowerSupply((PowerSupply)module);
            return;
        }
        AdcSlot slot = new AdcSlot();
        slot.setAdminModule(module);
        slot.setAdminModuleId(module.getModuleId());
        addSlot(index, slot);
	}

	public abstract boolean isAllowed(AdcModuleDefine.ModelDef stackingModule, AdcModuleDefine.ModelDef stackedModule);

	@Override
	public AdcModule deleteModule(int index) {
		if (index == -1) {
			PowerSupply visualPowerSupply = getVisualPowerSupply();
			setVisualPowerSupply(null);
			return visualPowerSupply;
		}
		Vector<AdcSlot> slots = getSlots();
		// Removing shifts later slots down, so they are renumbered from index; an index past the
		// end returns null and changes nothing.
		if (index < slots.size()) {
			AdcSlot slot = slots.remove(index);
			setNumSlots(slots.size());
			for (int i = index, size = slots.size(); i<size; ++i)
				slots.get(i).setSlotNumber(i);
			return slot.getAdminModule();
		}
		return null;
	}
	
	@Override
	public void moveTagsIfPackingNeeded(int order, int oldIndex, int newIndex, TagDictionary tagDictionary) {
			boolean dirUp = oldIndex > newIndex;
			// Visits both ends inclusive in either direction, so old 5 and new 2 visits 5, 4, 3,
			// 2. Each module's tags are placed at its index i under the given order, and empty
			// positions are skipped.
			for (int i = oldIndex; dirUp ? i>=newIndex : i<=newIndex; i+=dirUp?-1:1) {
				AdcModule module = getAdminModule(i);
				if (module != null) {
					List<AdcTag> tags = getTags(module, tagDictionary);
					tagDictionary.placeModuleTagList(module, tags, new CommConnection(order, i));
				}
			}
	}
	public abstract List<AdcTag> getTags(AdcModule module, TagDictionary tagDictionary);

	/**
	 * The module's share of the given custom-name instructions: the entries of its named channels.
	 */
	public Map<Identifiable, List<CustomNameInstruction>> getTags(
			AdcModule module, Map<Identifiable, List<CustomNameInstruction>> customNames) {
		Map<Identifiable, List<CustomNameInstruction>> result = new HashMap<>();
		if (module instanceof ChannelDictionary && customNames != null) {
			List<Identifiable> parts = ((ChannelDictionary) module).getIdentifiableParts();
			if (parts != null) {
				for (Identifiable part : parts) {
					if (customNames.containsKey(part)) {
						result.put(part, customNames.get(part));
					}
				}
			}
		}
		return result;
	}

	public abstract int getLastInsertModuleIndex(Transferable tr);

	/**
	 * Has the same effect as setAdminModule().
	 * @param n
	 * @param md
	 */
	public void setModule(int n, AdcModule md) {
		if (md instanceof PowerSupply)
			setVisualPowerSupply((PowerSupply)md);
		else
			setAdminModule(n, md);
	}

	@Override
	public void setAdminModule(int n, AdcModule md) {
		// Unlike setAdminModuleId, an index past the last slot is ignored rather than creating a
		// slot.
		if (md instanceof PowerSupply)
			setVisualPowerSupply((PowerSupply)md);
		else if (getNumSlots() > n)
			super.setAdminModule(n, md);
	}
	@Override
	public void setAdminModuleId(int n, int id) {
		if (n<0)
			return;
		// An index at the slot count appends a slot holding only the id; a larger index makes
		// Vector.add throw ArrayIndexOutOfBoundsException.
		if (getNumSlots() > n)
			super.setAdminModuleId(n, id);
		else {
			AdcSlot slot = new AdcSlot();
			slot.setAdminModuleId(id);
			addSlot(n, slot);
		}
	}
	@Override
	public void setOperModuleId(int n, int id) {
		if (n<0)
			return;
		if (getNumSlots() > n)
			super.setOperModuleId(n, id);
		else {
			AdcSlot slot = new AdcSlot();
			slot.setOperModuleId(id);
			addSlot(n, slot);
		}
	}
	@Override
	public void addSlot(int n, AdcSlot slot) {
		Vector<AdcSlot> slots = getSlots();
        slots.add(n, slot);
        setNumSlots(slots.size());
        // Inserting shifts later slots up, so they are renumbered to keep each slot number equal
        // to its position.
        for (int i = n, size = slots.size(); i<size; ++i)
            slots.get(i).setSlotNumber(i);
	}

    @Override
    public boolean hasFixedSlots() {
        return false;
    }
    
	public abstract void computeCapacity(List<? extends StackableModule> modules, int packingOption, boolean verifyBlocks, ResourceUsageKeeper.ResourceCapacity resourceCapacity);

	public abstract void adjustModules(AdcBaseGroup baseGroup, int moduleIndex, ResourceUsageKeeper.ResourceCapacity resourceCapacity, ModuleChange moduleChange);

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original object is thrown as is; the
		// return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
