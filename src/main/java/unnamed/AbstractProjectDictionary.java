/*
 * Base for project-scoped searchable dictionaries whose entries name items placed at slot paths.
 * updateCustomNames is its main step. It uses the subclass's findEntryMapper to find entries
 * already pointing at an item, can remove them, and picks the item's name for its new slot. It
 * then re-points CustomNameInstructions to that name and adds a fresh entry built by createItem.
 * Subclasses supply those two hooks and the key type T.
 */
package unnamed;

import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.project.AdcProject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class AbstractProjectDictionary<T> extends SearchableDictionary<T> {
    AdcProject project;

    AbstractProjectDictionary(final AdcProject proj) {
        this.project = proj;
    }

    AdcProject getProject() {
        return project;
    }
    
    /**
     * Update a list of custom names
     * 
     * @param removeAll If true, remove the dictionary entries that refer to the item
     * @param oldSlotPath The existing slot path identifying the item, or null if not
     * @param newSlotPath The new slot path identifying the item, or null if removed
     * @param item The item being updated
     * @param parent The parent of the item
     * @param customNames A map from item to the list of CustomNameInstruction using
     * 		its custom name, or null
     */
    public void updateCustomNames(final boolean removeAll, final int[] oldSlotPath, final int[] newSlotPath,
         final Identifiable item, final ChannelDictionary parent, Map<Identifiable, List<CustomNameInstruction>> customNames) {
        // The mapper turns an entry's value into the item it refers to, or null; a null mapper
        // means no existing entry matches.
        final Function<Object,Identifiable> lookup = findEntryMapper(parent, item);
        // Collects the key of every current entry whose value maps to a non-null item, together
        // with that item.
        final Map<String,Identifiable> entries = getDictEntryList().stream().flatMap(e -> {
                final Identifiable useKey = (lookup == null) ? null : lookup.apply(e.getValue());
                final Stream<Map.Entry<String,Identifiable>> stream = Stream.of(useKey)
                    .filter(cid -> (cid != null))
                    .map(cid -> Map.entry(e.getKey(), cid));
                return stream;
            }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        if (removeAll) {
            entries.forEach((key, val) -> remove(key));
        }

        // Gathers the instructions of the matched items and of the item itself, with each item
        // counted once; a null map gives an empty list.
        final List<CustomNameInstruction> instructions = (customNames == null) ? Collections.emptyList() : Stream.concat(entries.values().stream(), Stream.of(item)).distinct()
            .filter(k -> customNames.containsKey(k)).flatMap(k -> customNames.get(k).stream())
            .collect(Collectors.toList());
        
        if (newSlotPath == null) {
            // On removal the instructions lose their custom name, and no new entry is added.
            instructions.forEach(inst -> inst.setCustomName(item, ""));
        } else {
            final String origName = item.getName();
            String uniqueName = getUniqueName(item, item.getDefaultName(parent, newSlotPath));
            String useName = uniqueName;
            // useName is set to the trimmed current name inside this test; a null or blank name
            // leaves currentName null.
            final String currentName =  ((origName == null) || ((useName = origName.trim()).isEmpty())) ? 
                    null : useName;
            // The item takes the unique default name when it has no name. It does too when its
            // name is still the default for its old slot and differs from the new default, so an
            // auto-named item follows its move: a name equal to the old slot's default becomes the
            // new slot's unique default.
            if ((currentName == null) || ((oldSlotPath != null) && 
            		currentName.equals(item.getDefaultName(parent, oldSlotPath)) &&
                    !uniqueName.equals(currentName))) {
            	item.setName(uniqueName);
                useName = uniqueName;
            }
            
            final String customName = useName;
            instructions.forEach(inst -> inst.setCustomName(item, customName));
            
            final T newKey = createItem(parent, newSlotPath, item);
            // If createItem returns null, nothing is added and the customNames map is not
            // re-keyed.
            if (newKey != null) {
                put(useName, newKey);
                if (!instructions.isEmpty()) {
                    // The instruction lists move from the old matched items to the item itself.
                    entries.values().stream().forEach(cid -> customNames.remove(cid));
                    customNames.put(item, instructions);
                }
            };
        }
    }

    /**
     * Builds the dictionary value for an item at a slot path, or null to add nothing.
     */
    abstract T createItem(final ChannelDictionary parent, final int[] path, final Identifiable item);

    /**
     * Returns a function from entry value to the matching item for this parent and item, or null
     * when none can match.
     */
    abstract Function<Object,Identifiable> findEntryMapper(final ChannelDictionary parent, final Identifiable item);
}
