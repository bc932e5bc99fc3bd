/*
 * Keeps one module directory per project, mapping module names to the modules in the project's PLC
 * configuration. It registers high-speed output and input modules, and AMC modules only when the
 * AMC feature is enabled. getInstance builds and caches a directory on first use and release drops
 * it, so a project must be released before a directory reflecting changed configuration is built.
 * Axis lookups scan the registered modules, and edits through updateCustomNames also move the
 * module on the PLC or remove it.
 */
package unnamed;

import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class ModuleDirectory extends AbstractProjectDictionary<HsNamedModuleDictionaryIfc>
{
    /**
     * Keyed by project object; entries stay until release is called for that project.
     */
    private static HashMap<AdcProject, ModuleDirectory> sInstances = new HashMap<AdcProject, ModuleDirectory>();

    public static ModuleDirectory getInstance(AdcProject project)
    {
        ModuleDirectory md = sInstances.get(project);
        if (md == null)
        {
            md = new ModuleDirectory(project);
            sInstances.put(project, md);
        }
        return md;
    }

    public static void release(AdcProject project)
    {
        sInstances.remove(project);
    }

    public ModuleDirectory(AdcProject project)
    {
        super(project);

        AdcPlc plc = project.getPlcConfig();

        plc.getHsoModules().forEach(mod ->
        {
            registerModule((AdcModule) mod);
        });

        plc.getHsiModules().forEach(mod ->
        {
            registerModule((AdcModule) mod);
        });

        if(FirmwareFeatures.Feature.AMC.isEnabled() )
	        plc.getAmcModules().forEach(mod ->
	        {
	            registerModule(mod);
	        });

    }

    /**
     * The removal runs before the name check, so a module whose name is now null or blank is taken
     * out of the directory and not put back.
     */
    public void registerModule(AdcModule module)
    {
        // Remove it just in case, then add it back
        values().remove((HsNamedModuleDictionaryIfc) module);

        String moduleName = ((HsNamedModuleDictionaryIfc) module).getModuleName();
        if (moduleName==null || moduleName.trim().isEmpty())
            return;

        put(moduleName, (HsNamedModuleDictionaryIfc) module);
    }

    public String getModuleNameForAxis(String axisName)
    {
        HsNamedModuleDictionaryIfc mod = findModuleByAxis(axisName);
        return mod != null ? mod.getModuleName() : "";
    }

    /**
     * Returns the first registered module, in values() iteration order, that contains the axis, or
     * null; getModuleNameForAxis turns null into an empty string.
     */
    public HsNamedModuleDictionaryIfc findModuleByAxis(String axisName)
    {
        Optional<HsNamedModuleDictionaryIfc> op = values().stream()
                .filter(mod -> mod.containsNamedAxis(axisName))
                .findFirst();
        return op.isPresent() ? op.get() : null;
    }

    /**
     * When keys is present, its first three elements are the location numbers handed to addTo.
     */
    @Override
    public void updateCustomNames(boolean remove, int[] nameDescriptor, int[] keys, 
    		Identifiable vendor, ChannelDictionary item, Map lookupCache)
    {
        super.updateCustomNames(remove, nameDescriptor, keys, vendor, item, lookupCache);
        // New keys move the module to that location; otherwise a removal takes it off the PLC
        if (keys != null)
        {
            ((HsNamedModuleDictionaryIfc) vendor).addTo(keys[0], keys[1], keys[2], getProject().getPlcConfig());
        }
        else if (remove)
            ((HsNamedModuleDictionaryIfc) vendor).removeFrom(getProject().getPlcConfig());
    }

    HsNamedModuleDictionaryIfc castToModule(ChannelDictionary item, int[] what, Identifiable key)
    {
        return (HsNamedModuleDictionaryIfc) item;
    }

    /**
     * Matches by identity only: the mapper returns ancestor when handed that very object and null
     * otherwise, and keyToFind is not consulted.
     */
    @Override
    Function<Object, Identifiable> findEntryMapper(ChannelDictionary keyToFind, Identifiable ancestor)
    {
        return key ->
        {
            if (key == ancestor)
                return ancestor;
            return null;
        };
    }


    public List<String> getHighSpeedIoModuleNames()
    {
        return getNameList( new ModuleClassFilter(AdcHighSpeedIoModule.class) );
    }

    public List<String> getHsModuleNames()
    {
        return getHighSpeedIoModuleNames();
    }

    public String getModuleForAxis(String axisName)
    {
        return getModuleNameForAxis(axisName);
    }

    /**
     * The name of the module that drives the named device (axis), or "" when none does.
     */
    public String resolveDeviceName(String deviceName)
    {
        return getModuleNameForAxis(deviceName);
    }

    /**
     * Filters entries to named modules of the given class. matches stores the entry's name in
     * moduleName as a side effect and getNames reads it back, so getNames must follow matches on the
     * same entry. A non-module entry clears the name, and getNames then falls back to
     * entry.toString().
     */
    private class ModuleClassFilter extends NameFilter
    {
        private String moduleName = "";
        private Class<? extends HsNamedModuleDictionaryIfc> moduleClass;

        public ModuleClassFilter(Class<? extends HsNamedModuleDictionaryIfc> moduleClass )
        {
            this.moduleClass = moduleClass;
        }

        @Override
        public boolean matches(Object entry)
        {
            if( entry != null )
            {
                if( entry instanceof HsNamedModuleDictionaryIfc )
                {
                    moduleName = ((HsNamedModuleDictionaryIfc) entry).getModuleName();
                    if( moduleName != null )
                        return moduleClass.isInstance(entry);
                }
                else
                    moduleName = null;
            }
            return false;
        }

        @Override
        public List<String> getNames(Object entry)
        {
            return Arrays.asList(moduleName != null ? moduleName : entry.toString());
        }
    }

    /**
     * Dictionary items are already modules, so they are stored as given.
     */
    @Override
	HsNamedModuleDictionaryIfc createItem(ChannelDictionary item, int[] what, Identifiable key) {
		return castToModule(item, what, key);
	}
}
