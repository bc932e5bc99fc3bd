/*
 * Keeps the project's UDS and recipe definitions in an insertion-ordered store whose keys ignore
 * case, alongside the structures that PDSDefinitions supplies; getInstance reaches it through the
 * tag dictionary. addDefinition and importUDSs make their changes through UndoManager, and each
 * change runs a shared notifier that calls the registered listeners in order of addition. Imported
 * or copied definitions hold name-only references until resolveStructReferences looks each name up
 * through getStructure, which checks the parent's structures before UDSs. Import filters out
 * invalid and duplicate entries after asking the user, and clone deep-copies the definitions and
 * resolves them against the copy.
 */
package com.renlalio.common.model.structures;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.ContainerAdapter;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import unnamed.TagDictionary;
import unnamed.XmlDataStore;

/**
 * The user defined data type definitions.
 */
@XmlRootElement(name = "UDSDefinitions")
public class UDSDefinitions extends PDSDefinitions implements Copyable {

    /**
     * The magic byte array.
     */
    public static byte[] magicBytes = {10, -36, 117, 115};

    public static UDSDefinitions getInstance() {
        // Returns null when no tag dictionary is available.
        TagDictionary tagDict = AdcSystem.getTagDictionary();
        return tagDict == null ? null : tagDict.getUDSDefinitions();
    }

    /** The version of these definitions. */
    private double version = 1.0;
    /**
     * UDSStore lowercases the keys, so lookups ignore case while each UDS keeps its own spelling
     * of its name.
     */
    private UDSStore definitions = new UDSStore();

    private transient List<Runnable> notifiers = new ArrayList<>();
    /**
     * Calls the listeners in the order they were added.
     */
    private transient Runnable notifier = () -> notifiers.forEach(r -> r.run());

    @XmlElement
    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    /**
     * Return the notifier that runs all the added notifiers. It is triggered
     * when UDS definitions are added or removed.
     *
     * @return the notifier
     */
    @Override
    public Runnable getNotifier() {
        return notifier;
    }

    /**
     * Add a definition notifier.
     *
     * @param notifier a definition notifier
     */
    public void addNotifier(Runnable notifier) {
        notifiers.add(notifier);
    }

    /**
     * Remove a previously added notifier.
     *
     * @param notifier a previously added notifier
     */
    public void removeNotifier(Runnable notifier) {
        // Removes the first equal entry. For a lambda this is the same instance, so the object
        // that was passed to addNotifier must be passed here.
        notifiers.remove(notifier);
    }

    public boolean addDefinition(UDS definition) {
        String name = definition.getName();
        // Only a non-recipe UDS with the same name blocks the add. A recipe of that name does not,
        // and put then replaces it. Otherwise the put is an undoable step whose undo removes the
        // name; the result is whatever UndoManager.perform returns.
        return !isUDS(name) && UndoManager.addStep(
                () -> {
                    definitions.put(name, definition);
                    notifier.run();
                },
                () -> {
                    definitions.remove(name);
                    notifier.run();
                });
    }

    /**
     * Return {@code true} if recipes are contained.
     *
     * @return {@code true} if recipes are contained
     */
    public boolean hasRecipes() {
        return getRecipeList().size() > 0;
    }

    /**
     * Return {@code true} if UDSs are contained
     *
     * @return {@code true} if UDSs are contained
     */
    public boolean hasUDSs() {
        return getDefinitionList().size() > 0;
    }

    /**
     * Make a copy of the UDS indicated by the given name.
     *
     * @param name the source UDS name
     */
    public void makeCopy(String name) {
        // Clone the named UDS.
        UDS copy = definitions.get(name).clone();

        /*
         * Select a unique name for the copy.
         */
        Stream.iterate(name, n -> n + "_Copy")
                .peek(n -> copy.setName(n))
                .anyMatch(n -> getDefinitionByName(n) == null || n.length() > 32);
        // The loop above sets each candidate on the copy (name, name_Copy, name_Copy_Copy, and so
        // on) and stops at the first name that is free ignoring case, or at one longer than 32
        // characters. For example, with "Motor" and "Motor_Copy" taken the copy becomes
        // "Motor_Copy_Copy". A final name over 32 characters means no free name fit within that
        // length. The copy's UDS references are name placeholders after clone, so it is resolved
        // before being added through the undoable addDefinition.
        if (copy.getName().length() > 32)
            throw new IllegalArgumentException(
                    "cannot create a unique name from '" + name + "'");

        // Resolve the structure references in the copy.
        copy.resolve(n -> getStructure(n));

        // Add it to the definitions table as a new entry.
        UndoManager.beginGroup();
        UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());
        addDefinition(copy);
        UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
        UndoManager.endGroup();
    }

    public void clearDefinitions() {
        // This is not undoable and runs no notifier, unlike addDefinition.
        definitions.clear();
    }

    /**
     * Return the definition with the given name.
     *
     * @param name the definition name
     * @return the definition with the given name
     */
    public UDS getDefinitionByName(String name) {
        // UDSStore lowercases the key, so "MOTOR" finds a UDS named "Motor".
        return definitions.get(name);
    }

    public boolean isUDS(String name) {
        UDS uds = definitions.get(name);
        // UDSs and recipes share one name space. isUDS and isRecipe tell them apart by the recipe
        // flag on the stored entry.
        return uds != null && !uds.isRecipe();
    }

    public boolean isRecipe(String name) {
        UDS uds = definitions.get(name);
        return uds != null && uds.isRecipe();
    }

    /**
     * Return a list of all the user defined data type definitions.
     *
     * @return a list of all the user defined data type definitions
     */
    public List<UDS> getDefinitionList() {
        return definitions.values()
                .stream()
                .filter(d -> !d.isRecipe())
                .collect(Collectors.toList());
    }

    /**
     * Return a list of all the recipes.
     *
     * @return a list of all the recipes
     */
    public List<UDS> getRecipeList() {
        return definitions.values()
                .stream()
                .filter(d -> d.isRecipe())
                .collect(Collectors.toList());
    }

    public List<UDS> getFilteredDefinitionList(String name) {
        // Unlike getDefinitionList, recipes are kept. Only the entry stored under the given name
        // is left out, compared by identity, so an unknown name returns every definition.
        UDS uds = definitions.get(name);
        return definitions.values()
                .stream()
                .filter(d -> d != uds)
                .collect(Collectors.toList());
    }

    /**
     * Return the definitions hashtable.
     *
     * @return the definitions hashtable
     */
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Map<String, UDS> getDefinitions() {
        // Returns the live store, so changes made through it bypass undo and the notifier.
        return definitions;
    }

    /**
     * Set the given hashtable as the new definitions. This clears the
     * previously set definitions regardless of the given map is empty or not.
     *
     * @param definitions the new definitions
     */
    public void setDefinitions(Map<String, UDS> definitions) {
        // Entries are rekeyed in lowercase through UDSStore.putAll. Passing this store itself
        // empties it, because it is cleared before the copy is made.
        this.definitions.clear();
        this.definitions.putAll(definitions);
    }

    /**
     * Save UDS definitions to a file.
     *
     * @param fileName The name of the file to save in.
     */
    public void exportUDSs(String fileName) {
        new XmlDataStore().saveUdsDefinitions(this, fileName, true);
    }

    /**
     * Load UDS definitions from a file.
     *
     * @param fileName The name of the file to load from.
     */
    public void importUDSs(String fileName) {
        XmlDataStore ds = new XmlDataStore();
        // A file that loads as some other type fails this cast instead of reaching the null
        // branch.
        UDSDefinitions udsDefs = (UDSDefinitions) ds.loadObject(fileName);
        if (udsDefs == null) {
            JOptionPane.showMessageDialog(
                    AdcSwingUtil.activeWindow(),
                    "File '" + fileName + "' does not contain valid UDS definitions.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        } else {
            // Remove any corrupted UDS definitions.
            LinkedHashMap<String, UDS> defs = udsDefs.definitions;
            // Both maps are UDSStores with lowercased keys, so the duplicate test below ignores
            // case.
            Set<String> namesInProject = definitions.keySet();
            // namesInFile is a live key view of defs, so removing the invalid entries below also
            // drops them from the duplicate check.
            Set<String> namesInFile = defs.keySet();
            // An entry passes when its key matches its UDS name ignoring case, the name has at
            // most 32 characters and the comment at most 512, it has at least one member, and no
            // member breaks a member limit (name at most 32, comment at most 512, every dimension
            // from 1 to 65535). For example, key "motor" with a UDS named "Motor" passes the name
            // test.
            BiPredicate<String, UDS> pred = (n, u)
                    -> u.getName().equalsIgnoreCase(n)
                    && u.getName().length() <= 32
                    && u.getComment().length() <= 512
                    && !u.getChildren().isEmpty()
                    && !u.testAny(m -> m.getName().length() > 32,
                                    UDS.UDSField.class)
                            && !u.testAny(m -> m.getComment().length() > 512,
                                    UDS.UDSField.class)
                            && !u.testAny(m -> !IntStream.of(m.getDimensions())
                                            .allMatch(d -> d > 0 && d <= 65535),
                                    UDS.UDSField.class);
            // The names are collected first because removing entries while streaming over the live
            // key set would break the iteration.
            List<String> invalids = namesInFile.stream()
                    .filter(n -> !pred.test(n, defs.get(n)))
                    .collect(Collectors.toList());
            // Cancel abandons the whole import with nothing merged, while OK continues without the
            // listed entries. The dialog shows each UDS name as spelled in the file, not the
            // lowercased key.
            if (!invalids.isEmpty()
                    && JOptionPane.showConfirmDialog(
                            AdcSwingUtil.activeWindow(),
                            "The UDS's for the following names in the file are corrupted"
                            + " and will not be imported.\n"
                            + "Do you want to import the rest of the UDS's?\n\n"
                            + invalids.stream()
                                    .map(n -> defs.get(n).getName())
                                    .collect(Collectors.joining("\n")),
                            "Corrupted UDS Names",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            invalids.stream().forEach(n -> defs.remove(n));
            // Remove any duplicate UDS names.
            List<String> duplicates = namesInFile.stream()
                    .filter(n -> namesInProject.contains(n))
                    .collect(Collectors.toList());
            // Checked only after the invalid entries are gone, and with the same choice: Cancel
            // ends the import, and OK skips the listed names so project definitions are never
            // overwritten.
            if (!duplicates.isEmpty()
                    && JOptionPane.showConfirmDialog(
                            AdcSwingUtil.activeWindow(),
                            "The following UDS names in the file already exist in the project"
                            + " and will not be imported.\n"
                            + "Do you want to import the rest of the UDS's?\n\n"
                            + duplicates.stream()
                                    .map(n -> defs.get(n).getName())
                                    .collect(Collectors.joining("\n")),
                            "Duplicate UDS Names",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            duplicates.stream().forEach(n -> defs.remove(n));
            // Warn about non-ASCII characters in the imported UDS names or member names.
            udsDefs.checkNames();
            // The group makes one undo revert the merge as a unit. The first notifier runs only on
            // undo and the last only on do, so in both directions listeners run after the data has
            // changed. On undo the steps reverse, so the removal runs before that leading
            // notifier.
            UndoManager.beginGroup();
            UndoManager.addStep(UndoAction.NO_REDO, () -> notifier.run());
            UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());
            // Merge the imported UDS definitions with the project UDS definitions.
            UndoManager.addStep(
                    () -> definitions.putAll(defs),
                    () -> defs.forEach((n, u) -> definitions.remove(n)));
            // Runs outside UndoManager, over all definitions, so imported name references can
            // resolve to both project and imported UDSs.
            resolveStructReferences();
            UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
            UndoManager.addStep(() -> notifier.run(), UndoAction.NO_UNDO);
            UndoManager.endGroup();
        }
    }

    /**
     * Check for any invalid names in the loaded UDS definitions and display
     * an invalid name message if the names contain non-ASCII characters.
     */
    public void checkNames() {
        // Extract non-ASCII characters from all UDS names and UDS member names
        String nonASCIINames = definitions.values()
                .stream()
                .flatMap(udsDef
                        -> Stream.concat(
                                Stream.of(udsDef.getName())
                                        .filter(name -> !IpUtils.isValidText(name, false)),
                                udsDef.getChildren()
                                        .stream()
                                        .map(m -> m.getName())
                                        .filter(name -> !IpUtils.isValidText(name, false))
                                        .map(s -> udsDef.getName() + "." + s)))
                .collect(Collectors.joining(", "));

        // Check for any names with non-ASCII characters.
        if (!nonASCIINames.isEmpty()) {
            // Lists each failing UDS name as it is and each failing member as UDS.member, joined
            // by commas; for a UDS "Tank" whose member "m" fails, the list includes "Tank.m".
            // Validity is decided by IpUtils.isValidText with false.
            JOptionPane.showMessageDialog(
                    AdcSwingUtil.activeWindow(),
                    "Non-ASCII characters are found in the following names of UDSs and/or their "
                    + "members and "
                    + "may be incompatible with export format.\n"
                    + "Please correct the names before exporting tags.\n\n"
                    + nonASCIINames,
                    "Non-ASCII Characters",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Resolve all the structure references to a UDS definition.
     */
    public void resolveStructReferences() {
        // Resolve structure references.        
        String naUDSs = definitions.values().stream()
                .filter(u -> !u.resolve(n -> getStructure(n)))
                .map(u -> u.getName())
                .collect(Collectors.joining(System.lineSeparator()));
        if (!naUDSs.isEmpty())
            JOptionPane.showMessageDialog(
                    AdcSwingUtil.activeWindow(),
                    "The following UDS definitions contains unresolved UDS references. "
                    + "Please fix them before editing the project.\n"
                    + naUDSs,
                    "Unresolved UDS Definitions",
                    JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public Structure getStructure(String name) {
        // A null name returns null without consulting either source.
        if (name == null)
            return null;
        Structure struct = super.getStructure(name);
        // A parent structure wins over a UDS of the same name.
        return struct != null ? struct : definitions.get(name);
    }

    @Override
    public List<Structure> getStructures() {
        // Parent structures come first, then UDSs in insertion order. The combined list is
        // unmodifiable.
        return Stream.concat(
                super.getStructures() // PDSs from super.
                        .stream(),
                definitions.values().stream() // UDSs from here.
                        .map(u -> u))
                .toList();
    }

    @Override
    public Predicate<AdcAbstractTag> getStructInstanceQualifier() {
        return u -> u.isPDS() || u.isUDS();
    }

    /**
     * Add the given structure if it is a {@code UDS} instance; other
     * instances are ignored.
     *
     * @param struct the structure to be added
     * @param index  the position
     */
    @Override
    public void addStructureAt(Structure struct, int index) {
        // This is not undoable and runs no notifier. An existing UDS with the same name ignoring
        // case is replaced.
        if (struct instanceof UDS)
            definitions.put(struct.getName(), (UDS) struct);
    }

    /**
     * Remove the given structure from the database.
     *
     * @param struct an existing structure
     */
    @Override
    public void removeStructure(Structure struct) {
        // Removes whatever is stored under the structure's name, even if it is a different object.
        definitions.remove(struct.getName());
    }

    @Override
    public void updateStructureName(Structure struct, String name) {
        // The entry is removed under the old name before the rename, because the store key comes
        // from the name and a later remove would miss it. The UDS is then stored under the new
        // lowercased key.
        definitions.remove(struct.getName());
        struct.setName(name);
        definitions.put(name, (UDS) struct);
    }

    @Override
    public void collectMemberPropUpdates(
            Structure.StructureMember $old,
            Structure.StructureMember $new,
            int[] memberNums,
            List<AdcAbstractTag> tags,
            Map<Consumer<Structure.StructureMember>,
                    Consumer<Structure.StructureMember>> undoSetters,
            Map<StructureStore.TagPropUpdate, List<AdcAbstractTag>> tagPropUpdates) {
        // Collect the retentive update unique to UDS members.
        boolean o = ((UDS.UDSField) $old).isRetentive();
        // Only the retentive flag is handled here; all other member properties are left to the
        // parent implementation.
        boolean n = ((UDS.UDSField) $new).isRetentive();
        if (o != n) // Retentive member value has changed
        {
            // Maps a setter that applies the new flag to one that restores the old flag, so member
            // edits can be undone.
            undoSetters.put(
                    member -> ((UDS.UDSField) member).setRetentive(n),
                    member -> ((UDS.UDSField) member).setRetentive(o));
            // Registers a tag update made of a getter, a setter that casts each tag to AdcTag and
            // the new flag, and applies it to all the given tags.
            tagPropUpdates.put(
                    new StructureStore.TagPropUpdate(
                            tag -> tag.isRetentiveMode(),
                            (tag, value) -> ((AdcTag) tag)
                                    .setRetentiveMode((Boolean) value),
                            n),
                    tags);
        }
        // Collect the common updates.
        super.collectMemberPropUpdates(
                $old, $new, memberNums, tags, undoSetters, tagPropUpdates);
    }

    @Override
    public UDSDefinitions clone() {
        // super.clone copies the fields shallowly, so the definitions table is rebuilt below with
        // the UDS copy constructor and the copy's members are not shared with this object. The
        // merge function keeps the first entry and is never needed, because source keys are
        // unique.
        try {
            // Get a flat copy of this object first.
            UDSDefinitions copy = (UDSDefinitions) super.clone();
            // Override the definitions table.
            copy.definitions = definitions.entrySet()
                    .stream()
                    .collect(Collectors.toMap(
                                    Map.Entry::getKey,
                                    e -> new UDS(e.getValue()),
                                    (a, b) -> a,
                                    UDSStore::new));
            // The copied members hold name-only references, so resolving against the copy makes
            // them point at the copy's own UDSs or at parent structures. Names that cannot be
            // resolved bring up the warning dialog.
            copy.resolveStructReferences();
            return copy;
        } catch (Exception ex) {
            // Any failure, including a failed resolve, is turned into InternalError.
            throw new InternalError();
        }
    }

    /**
     * The table that represents the UDS definitions, indexed (keyed) by
     * lowercased names.
     * <p>
     * This class provides methods to access to this table without regarding the
     * letter cases in the key input.
     */
    public static class UDSStore extends LinkedHashMap<String, UDS> {

        private static Object convert(Object key) {
            // Only String keys are lowercased; other keys pass through unchanged.
            return key instanceof String ? ((String) key).toLowerCase() : key;
        }

        public UDSStore() {
        }

        /**
         * Create a table holding the entries of the given {@code UDSStore}.
         * <p>
         * The names used as keys are converted to the lowercased form.
         *
         * @param source the original table to be copied
         */
        public UDSStore(LinkedHashMap<String, UDS> source) {
            // putAll is routed through put, so every key from the source is lowercased.
            putAll(source);
        }

        @Override
        public boolean containsKey(Object key) {
            return super.containsKey(convert(key));
        }

        @Override
        public UDS get(Object key) {
            return super.get(convert(key));

        }

        /**
         * Put the given UDS as a value indexed by the lowercased key.
         *
         * @param key   the UDS name used as a key
         * @param value the specified {@code UDS} object
         * @return the previous value associated with key, or null if there was
         *         no mapping for key. (A null return can also indicate that the
         *         map previously associated null with key.)
         */
        @Override
        public UDS put(String key, UDS value) {
            // The key is lowercased, but the UDS keeps its own name. keySet and entrySet therefore
            // show lowercased keys.
            return super.put((String) convert(key), value);
        }

        @Override
        public void putAll(Map<? extends String, ? extends UDS> m) {
            // Each entry goes through put so its key is lowercased; the inherited putAll would
            // store keys unchanged.
            m.forEach((k, v) -> put(k, v));
        }

        @Override

        public UDS remove(Object key) {
            // A key differing only in case removes the same entry, because it is lowercased first.
            return super.remove(convert(key));

        }
    }

}
