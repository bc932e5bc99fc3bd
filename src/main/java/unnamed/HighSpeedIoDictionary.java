/*
 * High-speed I/O dictionary mapping channel names to HsItemKey entries for a project's HSO, HSI
 * and, when the feature is on, AMC modules. The constructor registers every module. registerModule
 * clears and re-adds one module's named channels, and the name-list getters filter entries by the
 * class of the item each key refers to. findEntryMapper and createItem plug into the base class's
 * updateCustomNames so renamed or moved channels keep their entries.
 */
package unnamed;

import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.Copyable.NamedItemView;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsItemKey;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.project.AdcProject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public class HighSpeedIoDictionary extends AbstractProjectDictionary {
    /**
     * Per-project cache filled by getInstance; the public constructor builds an instance outside
     * it.
     */
    private static HashMap<AdcProject, HighSpeedIoDictionary> instances = new HashMap<>();

    public HighSpeedIoDictionary(final AdcProject proj) {
        super(proj);
        final AdcPlc plcConfig = proj.getPlcConfig();
        Stream.of(new List[] {
                plcConfig.getHsoModules(),
                plcConfig.getHsiModules(),
                (!FirmwareFeatures.Feature.AMC.isEnabled()) ? Collections.emptyList() : plcConfig.getAmcModules()
            }).flatMap(mods -> mods.stream()).forEach(m -> registerModule((AdcModule) m));
    }

    public static HighSpeedIoDictionary getInstance(final AdcProject proj) {
        HighSpeedIoDictionary instance = instances.get(proj);
        if (instance == null) {
            instance = new HighSpeedIoDictionary(proj);
            instances.put(proj, instance);
        }
        return instance;
    }

    public void registerModule(final AdcModule module) {
        if (module instanceof HsNamedModuleDictionaryIfc) {
            final HsNamedModuleDictionaryIfc hsModule = (HsNamedModuleDictionaryIfc) module;
            // Old entries are removed first, so registering a module again replaces its channels
            // instead of adding duplicates.
            removeModuleEntries(hsModule);

            final HsNamedChannelDictionaryIfc[] namedChannels = hsModule.getNamedChannels();
            if (namedChannels != null) {
                for (final HsNamedChannelDictionaryIfc item : namedChannels) {
                    // Keys are built with a null slot path; each is stored under the channel's
                    // name, and a null key is skipped.
                    final HsItemKey key = createKey((ChannelDictionary) hsModule, (int[]) null, item);
                    if (key != null) {
                    	put(item.getChannelName(), key);
                    }
                }
            }
        }
    }

    public void removeModuleEntries(final HsNamedModuleDictionaryIfc module) {
        getDictEntryList().stream().forEach(e -> {
            final Map.Entry<String, HsItemKey> entry = (Map.Entry<String, HsItemKey>) e;
            // Matches by module identity (==), not equals.
            Stream.of(entry.getValue()).filter(k -> k.getModule() == module).forEach(k -> {
                remove(entry.getKey());
            });
        });
    }

    public List<String> getHsOutputChannelNames() {
        return getNameList(new ItemTypeFilter<HsItemKey>(AdcHsOutputChannelSetup.class));
    }
    
    public List<String> getHsInputChannelNames() {
        // Restricted to input channels whose module is an AdcHighSpeedIoModule.
        return getNameList(new ItemTypeFilter<HsItemKey>(AdcHsInputChannelSetup.class, 
        		key -> (key.getModule() instanceof AdcHighSpeedIoModule)));
    }
    
    public List<String> getAllHSOutputAxisNames() {
        return getNameList(new ItemTypeFilter<HsItemKey>(AdcHsFunctionDefine.HsOutputIdentifiable.class));
    }

    public List<String> getAmcAxisNames() {
        return getNameList(new ItemTypeFilter<HsItemKey>(AdcAmcAxisSetup.class));
    }
    
    public List<String> getEnabledAmcAxisNames() {
        return getNameList(new ItemTypeFilter<HsItemKey>(AdcAmcAxisSetup.class, 
            key -> (((AdcAmcAxisSetup) key.getItem()).getAxisEnableRequired()==1)));
    }

    /**
     * The names the instruction editors use for the lists above.
     */
    public List<String> getAxisNames() {
        return getAmcAxisNames();
    }

    public List<String> getAllHSOChannelNames() {
        return getAllHSOutputAxisNames();
    }

    public List<String> getHsiChannelNames() {
        return getHsInputChannelNames();
    }

    public int getChannelId(final String name) {
        return getChannelNumber(name);
    }

    /**
     * @return the setup of the named AMC axis, or null when the name is no AMC axis
     */
    public AdcAmcAxisSetup getAxisSetup(final String axisName) {
        final HsNamedChannelDictionaryIfc item = getChannelItem(axisName);
        return item instanceof AdcAmcAxisSetup ? (AdcAmcAxisSetup) item : null;
    }

    public int getChannelNumber(final String name) {
        HsItemKey key = (HsItemKey) get(name);
        // Unknown names give 0, not an error.
        return (key != null) ? key.getItemDisplayNumber() : 0;
    }

    /**
     * Retrieves the channel item for a given channel name
     * 
     * @param channelName Channel name.
     * @return The channel or null.
     */
    public HsNamedChannelDictionaryIfc getChannelItem(final String channelName) {
        final HsItemKey key = (HsItemKey) get(channelName);
        return (key != null) ? key.getItem() : null;
    }

    HsItemKey createKey(final ChannelDictionary parent, final int[] path, final Identifiable item) {
        return (HsItemKey) ((NamedItemView) item).createDictionaryKey(parent, path);
    }

    @Override
    Function<Object,Identifiable> findEntryMapper(final ChannelDictionary parent, final Identifiable item) {
        final String itemName = item.getName();
        // The channel display number comes from the item's name through the parent. With no name,
        // or a negative number, no mapper is returned.
        final int channelNumber = (itemName == null) ? -1 : ((HsNamedModuleDictionaryIfc) parent).getChannelDisplayNumber(itemName);
        // An entry matches when its key compares equal to the parent module and that channel
        // number; the mapper then returns the key's item.
        return (channelNumber < 0) ? null : o -> Stream.of((HsItemKey) o)
                .filter(k -> k.compareTo((AdcModule) parent, channelNumber) == 0)
                .map(k -> k.getItem())
                .findFirst().orElse(null);
    }

	@Override
	Object createItem(ChannelDictionary parent, int[] path, Identifiable item) {
		// Entries created by the base class use the same keys as registerModule.
		return createKey(parent, path, item);
	}
}
