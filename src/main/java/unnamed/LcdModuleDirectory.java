/*
 * Keeps one LCD name directory per project, mapping each base group's LCD-capable hub module to a
 * module key carrying its location. Construction registers every non-null base group of the PLC
 * configuration. registerGroup can be called again later to refresh a single group, for instance
 * after its LCD name changes.
 */
package unnamed;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class LcdModuleDirectory extends AbstractProjectDictionary<AdcModuleKey>
{
    private static HashMap<AdcProject, LcdModuleDirectory> sInstances = new HashMap<AdcProject, LcdModuleDirectory>();

    public static LcdModuleDirectory getInstance(AdcProject project)
    {
        LcdModuleDirectory md = sInstances.get(project);
        if (md == null)
        {
            md = new LcdModuleDirectory(project);
            sInstances.put(project, md);
        }
        return md;
    }

    public static void release(AdcProject project)
    {
        sInstances.remove(project);
    }

    public LcdModuleDirectory(AdcProject project)
    {
        super(project);

        AdcPlc plc = project.getPlcConfig();

        plc.getBaseGroups().stream().filter(baseGroup -> baseGroup != null).forEach(baseGroup ->
        {
            registerGroup(baseGroup);
        });

    }

    /**
     * Registers the group's admin module under its LCD name, replacing any entry at the same location.
     */
    public void registerGroup(AdcBaseGroup baseGroup)
    {
        // Remove it just in case, then add it back
        int[] location = new int[]{baseGroup.getGroupNumber(), 1, 0};
        // The location is {group number, 1, 0}, so group 2 gives {2, 1, 0}, matching the admin
        // module fetched at 1, 0.
        AdcHubModule baseMod = (AdcHubModule) baseGroup.getAdminModule(1, 0);

        CommConnection inCon = new CommConnection(location);
        // Only the first entry at this location is removed. If the hub is missing or lacks LCD
        // support, nothing is put back and the group drops out of the directory.
        for (Map.Entry ent : getDictEntryList())
        {
            if (((AdcModuleKey) ent.getValue()).getLocation().equals(inCon))
            {
                remove(ent.getKey());
                break;
            }
        }

        if (baseMod != null && baseMod.supportsLcd())
            // Use the new and hopefully changed name!
            put(((AdcHubModule.LcdInterface) baseMod).getLcdName(), new AdcModuleKey((AdcModule) baseMod, location));
    }

    /**
     * ancestor is unused; the key just pairs the module with the given location.
     */
    AdcModuleKey createModuleKey(ChannelDictionary key, int[] what, Identifiable ancestor)
    {
    	return new AdcModuleKey((AdcModule) key, what);
    }

    /**
     * Finds by module identity: an entry whose key wraps keyToFind maps to ancestor, and any other
     * entry maps to null.
     */
    @Override
    Function<Object, Identifiable> findEntryMapper(ChannelDictionary keyToFind, Identifiable ancestor)
    {
        return obj ->
        {
            if(((AdcModuleKey)obj).getModule() == keyToFind)
                return ancestor;
            return null;
        };
    }


	@Override
	AdcModuleKey createItem(ChannelDictionary item, int[] what, Identifiable key) {
		return createModuleKey(item,what,key);
	}

}
