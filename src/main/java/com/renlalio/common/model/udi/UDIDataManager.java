/*
 * Holds the project's ordered list of UDI definitions and a pool of security keys not yet tied to
 * any definition. It lives as one replaceable static instance that is also bound to XML.
 * Definitions added or removed through addUDIDefinition/removeUDIDefinition notify registered
 * ChangeListeners, while the StructureStore overrides expose the same list as generic structures
 * and wrap renames and comment edits in undo records and view events. updateUDIRefs walks every
 * definition's program to link nested UDI instructions to their parents and to rebuild parameter
 * frames. UDISecurityContext keeps the unassigned-key list in step through the package-private
 * add/remove methods.
 */
package com.renlalio.common.model.udi;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.StructureStore;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import unnamed.BaseTagDictionary;
import unnamed.UdiFacade;

@XmlRootElement(name = "UDIDefinitions")
public class UDIDataManager implements StructureStore {
    /**
     * Created by the static initializer, so getInstance never returns null unless setInstance is
     * given null; newInstance and setInstance swap it wholesale, and holders of the old reference
     * keep the old data.
     */
    private static UDIDataManager instance;
    /**
     * Transient and not XML-bound, so only the private constructor creates it; listeners are per
     * instance and are not carried over when the static instance is replaced.
     */
    private transient EventListenerList listeners;
    /**
     * Order matters: definitions are inserted by index, and name lookups return the first match.
     */
    private LinkedList<UDIDefinition> definitions;
    private List<UDISecurityKey> unassignedKeys;

    static {
        // Built eagerly when the class loads, so the instance exists before any project is loaded.
        instance = new UDIDataManager();
    }

    public static UDIDataManager getInstance() {
        return instance;
    }

    public static void newInstance() {
        instance = new UDIDataManager();
    }

    public static void setInstance(UDIDataManager udiDataManager) {
        instance = udiDataManager;
    }

    private UDIDataManager() {
        listeners = new EventListenerList();
        definitions = new LinkedList<>();
        unassignedKeys = new LinkedList<>();
    }

    /**
     * Updates every UDI instruction found in the programs of the definitions.
     * <p>
     * Additionally, this function sets the nested "parent" list of UDI defs.
     */
    public void updateUDIRefs() {
        // For each definition, analyze the instructions and do the following 2 things:
        // 1) Determine if that UDIInst is one of the Nested UDIs and if so, add this def to that UDIDef
        // 2) Adjust the paramFrame of that UDIInst object
        Map<UDIDefinition, List<AdcInst_UDI>> definitionListMap = definitions.stream().collect(Collectors.toMap(
                definition -> definition,
                definition -> definition.getProgram().getInstructions(AdcInst_UDI.class)
        ));
        // For each def, get the refs and update that UDIInst object
        definitionListMap.forEach((definition, list) -> definitionListMap.get(definition).stream()
                .peek(udi -> udi.update(this, definition))
                .map(AdcInst_UDI::getUDIDefinition)
                .filter(Objects::nonNull)
                .forEach(nested -> nested.addParent(definition))
        );

        // Finally, run a second pass on all UDI instructions so they can update their parameters and slot types
        definitionListMap.values().stream().flatMap(List::stream).forEach(AdcInst_UDI::updateParamFrame);
    }

    /**
     * Appends other's definitions after the current ones in their original order, one listener
     * event each: with 2 existing and 3 incoming they land at indices 2, 3 and 4. Unassigned keys
     * are appended as is, with no duplicate check.
     */
    @SuppressWarnings("unused")
    public void join(UDIDataManager other) {
        int size = definitions.size();
        IntStream.range(0, other.definitions.size())
                .forEach(i -> addUDIDefinition(other.definitions.get(i), size + i));
        unassignedKeys.addAll(other.unassignedKeys);
    }

    public void clear(UDIDataManager other) {
        // Snapshots each list with toList before removing, so this still works when other is this
        // instance and the list being streamed is modified. Removal matches by equals, and the
        // listener notification comes from removeUDIDefinition.
        other.definitions.stream().toList().forEach(this::removeUDIDefinition);
        other.unassignedKeys.stream().toList().forEach(this::removeUnassignedKey);
    }

    public boolean hasUDIs() {
        return !definitions.isEmpty();
    }

    public boolean contains(UDIDefinition udiDef) {
        return definitions.contains(udiDef);
    }

    /**
     * Returns the live list, not a copy, so callers that change it skip the listener notification.
     */
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public LinkedList<UDIDefinition> getUDIDefs() {
        return definitions;
    }

    public void setUDIDefs(LinkedList<UDIDefinition> defs) {
        definitions = defs;
    }

    /**
     * Returns the UDI definition with the given name
     */
    public UDIDefinition getUDIDefinition(String defName) {
        // The match ignores case, so "Foo" and "FOO" resolve to the same definition; null when
        // nothing matches.
        return definitions.stream().filter(def -> def.getName().equalsIgnoreCase(defName)).findFirst().orElse(null);
    }

    /**
     * Returns the UDI definition linked to the given program, if it exists
     */
    public UDIDefinition getUDIDefinition(AdcRllProgram instList) {
        // Compares the program by identity, so an equal but separate program object does not
        // match.
        return definitions.stream().filter(def -> def.getProgram() == instList).findFirst().orElse(null);
    }

    /**
     * Adds a UDI definition to this collection at the given index and notifies the listeners.
     */
    public void addUDIDefinition(UDIDefinition def, int index) {
        // Throws IndexOutOfBoundsException for an index below 0 or above the current size;
        // listeners run only after a successful insert.
        definitions.add(index, def);
        ChangeEvent event = new ChangeEvent(def);
        Stream.of(listeners.getListeners(ChangeListener.class))
                .forEach(listener -> listener.stateChanged(event));
    }

    /**
     * Listeners are notified whether or not the definition was in the list; the returned flag
     * tells which.
     */
    public boolean removeUDIDefinition(UDIDefinition def) {
        boolean removed = definitions.remove(def);

        ChangeEvent event = new ChangeEvent(def);
        Stream.of(listeners.getListeners(ChangeListener.class))
                .forEach(listener -> listener.stateChanged(event));

        return removed;
    }


    //region ---------------------------------------- StructureStore Interface ----------------------------------------

    @Override
    public Runnable getNotifier() {
        // Each run posts two events in a fixed order: a tag update event with no tag payload, then
        // a validation event.
        return () -> {
            ViewEventBus.post(new ViewEvents.TagUpdateEvent(this, ViewEvents.TagUpdateEvent.TagUpdateChange.UPDATED, null));
            ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        };
    }

    @Override
    public Structure getStructure(String name) {
        return getUDIDefinition(name);
    }

    @Override
    public List<Structure> getStructures() {
        // Stream.toList gives an unmodifiable list, so structures added through it would not reach
        // the definitions.
        return getUDIDefs().stream().map(s -> (Structure) s).toList();
    }

    @Override
    public Stream<BaseTagDictionary> getStructInstanceDictionaries() {
        // The project-wide tag dictionary comes first, followed by each definition's active
        // dictionary in list order.
        return Stream.concat(Stream.of(ProjectContext.tagDictionary()), definitions.stream().map(UDIDefinition::getActiveTagDictionary));
    }

    @Override
    public Predicate<AdcAbstractTag> getStructInstanceQualifier() {
        return AdcAbstractTag::isUDI;
    }

    @Override
    public void addStructureAt(Structure structure, int index) {
        // Anything other than a UDIDefinition is ignored without error.
        if (structure instanceof UDIDefinition) {
            // An out-of-range index appends: with 3 definitions, index 7 or -1 becomes 3. Unlike
            // addUDIDefinition, no ChangeListener is notified.
            definitions.add(index >= 0 && index < definitions.size() ? index : definitions.size(), (UDIDefinition) structure);
        }
    }

    @Override
    public void removeStructure(Structure structure) {
        // Remove this UDI definition from the list
        definitions.remove(structure);
    }

    @Override
    public void updateStructureName(Structure structure, String newName) {
        // Only the object's name changes; the list keeps the same entry, so name lookups see the
        // new name right away.
        structure.setName(newName);
    }

    @Override
    public void updateStructComment(String udiName, String comment) {
        Structure structure;
        // A missing structure or an unchanged comment records nothing and changes nothing.
        if ((structure = getStructure(udiName)) != null) {
            if (!structure.getComment().equals(comment)) {
                // The inherited update is bracketed by two UndoManager.record calls that post a
                // style event for the same structure. The first passes the poster as its second
                // argument and the second passes it as its first, so the ordering around the
                // change must be kept.
                UndoManager.addStep(null,
                        () -> ViewEventBus.post(new ViewEvents.StyleEvent(structure, ViewEvents.StyleEvent.StyleKind.UPDATED)));

                StructureStore.super.updateStructComment(udiName, comment);

                UndoManager.addStep(
                        () -> ViewEventBus.post(new ViewEvents.StyleEvent(structure, ViewEvents.StyleEvent.StyleKind.UPDATED)),
                        null);
            }
        }
    }

    @Override
    public void updateStructName(String oldName, String newName, boolean isRepeat) {
        // Looked up before the rename, because after it the old name may no longer resolve. The
        // lambdas below hold this same object.
        Structure udi = getStructure(oldName);

        // The comparison is case-sensitive, so a change of case alone still counts as a rename
        // even though lookups ignore case.
        if (!oldName.equals(newName)) {
            UndoManager.addStep(null,
                    () -> ViewEventBus.post(new ViewEvents.StyleEvent(udi, ViewEvents.StyleEvent.StyleKind.UPDATED)));

            StructureStore.super.updateStructName(oldName, newName, isRepeat);

            UndoManager.addStep(
                    () -> {
                        ViewEventBus.post(new ViewEvents.StyleEvent(udi, ViewEvents.StyleEvent.StyleKind.UPDATED));
                    },
                    null);
        }
    }

    @Override
    public void collectMemberPropUpdates(Structure.StructureMember member, Structure.StructureMember dstMember,
                                         int[] slots, List<AdcAbstractTag> tags,
                                         Map<Consumer<Structure.StructureMember>,
                                                 Consumer<Structure.StructureMember>> updates,
                                         Map<TagPropUpdate, List<AdcAbstractTag>> tagUpdates) {

        // Both members must be ParamTags; any other Structure member throws ClassCastException
        // here.
        ParamTag ownParam = (ParamTag) member;
        ParamTag otherParam = (ParamTag) dstMember;

        // ---- General Properties
        final ParamTag.Scope ownPCode;
        final ParamTag.Scope otherPCode;
        // For each differing property, the entry's key applies dstMember's value and its value
        // restores member's own. With own scope A and other scope B, the key sets B and the value
        // sets A. Every lambda is a new object, so entries never overwrite each other.
        if ((ownPCode = ownParam.getScope()) != (otherPCode = otherParam.getScope())) {
            updates.put(
                    m -> ((ParamTag) m).setScope(otherPCode),
                    m -> ((ParamTag) m).setScope(ownPCode)
            );
        }

        // ---- Value data
        AdcDataType ownInitVal = ownParam.getInitValue(slots);
        AdcDataType otherInitVal = otherParam.getInitValue(slots);
        // Null-safe comparison: two nulls count as equal, and a null on only one side counts as a
        // change.
        if (!(ownInitVal == null ? otherInitVal == null : ownInitVal.equals(otherInitVal))) {

            updates.put(
                    m -> ((ParamTag) m).setInitValue(otherInitVal, slots),
                    m -> ((ParamTag) m).setInitValue(ownInitVal, slots)
            );
            // Besides the member-level pair, this records a getter/setter pair with dstMember's
            // initial value at the same slots, to be applied to the given tags.
            tagUpdates.put(new TagPropUpdate(
                            e -> e.getInitValue(slots),
                            (e, v) -> e.setInitValue((AdcDataType) v, slots),
                            otherInitVal),
                    tags
            );
        }

        // ---- Flags
        boolean ownRequired = ownParam.isRequired();
        boolean otherRequired = otherParam.isRequired();
        if (ownRequired != otherRequired)
            updates.put(p -> ((ParamTag) p).setRequired(otherRequired), p -> ((ParamTag) p).setRequired(ownRequired));
        boolean ownVisible = ownParam.isVisible();
        boolean otherVisible = otherParam.isVisible();
        if (ownVisible != otherVisible)
            updates.put(p -> ((ParamTag) p).setVisible(otherVisible), p -> ((ParamTag) p).setVisible(ownVisible));


        // Runs after the parameter-specific entries, so the inherited method adds its own entries
        // to the same maps.
        StructureStore.super.collectMemberPropUpdates(member, dstMember, slots, tags, updates, tagUpdates);
    }

    //endregion ---------------------------------------- StructureStore Interface ----------------------------------------


    public void addUDIDefListener(ChangeListener listener) {
        // Registered listeners get a ChangeEvent whose source is the added or removed definition.
        listeners.add(ChangeListener.class, listener);
    }

    public void removeUDIDefListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    /**
     * Replaces the given oldKey instance with newKey instance in the definitions.
     *
     * @return the definitions whose key was replaced
     */
    public List<UDIDefinition> updateKeyInDefs(UDISecurityKey oldKey, UDISecurityKey newKey) {
        // Only definitions with security enabled are looked at, and keys match by equals on name
        // and password. newKey may be null, which is how deleteKey strips a key from its
        // definitions.
        List<UDIDefinition> affectedDefs = new ArrayList<>();
        for (UDIDefinition def : definitions) {
            if (def.getSecurityEnabled() && def.getSecurityKey().equals(oldKey)) {
                def.setSecurityKey(newKey);
                affectedDefs.add(def);
            }
        }
        return affectedDefs;
    }

    @XmlElement
    public void setUnassignedKeys(List<UDISecurityKey> keys) {
        unassignedKeys = keys;
    }

    public List<UDISecurityKey> getUnassignedKeys() {
        return unassignedKeys;
    }

    /**
     * This method is used by the security context and should not be used elsewhere
     */
    void addUnassignedKey(UDISecurityKey key) {
        // No duplicate check, so adding the same key twice stores it twice.
        unassignedKeys.add(key);
    }

    /**
     * This method is used by the security context and should not be used elsewhere
     */
    void removeUnassignedKey(UDISecurityKey key) {
        unassignedKeys.remove(key);
    }

    public List<String> getKeyUsages(UDISecurityKey key) {
        // Returns definition names in list order; keys on definitions with security turned off are
        // not counted.
        List<String> list = new ArrayList<>();
        for (UDIDefinition def : definitions) {
            if (def.getSecurityEnabled() && def.getSecurityKey().equals(key)) list.add(def.getName());
        }
        return list;
    }

    public static int exportUDIs(String path, LinkedList<UDIDefinition> udis) {
        // A separate manager, not the shared instance, is used so the export holds only the given
        // definitions; its unassigned-key list starts empty.
        UDIDataManager dataManager = new UDIDataManager();
        dataManager.definitions = udis;
        return new UdiFacade().saveUdiDataManager(path, dataManager);
    }

    public static UDIDataManager importUDIs(String path) {
        // The loaded manager is returned without becoming the shared instance; callers use
        // setInstance or join for that.
        return new UdiFacade().loadUdiDataManager(new File(path));
    }
}
