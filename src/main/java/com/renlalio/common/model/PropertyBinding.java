/*
 * Binds editor components to a data-source bean. loadFromBean first runs refreshComponents, then
 * copies each named property from the ExternalDevice into its EditorField through reflective
 * getters. refreshComponents labels and enables the structure element components from the
 * StructureChooserPanel, then names the general components and gives them dictionaries.
 * updateValues pushes element names, or tag-prefixed names, into the indexed components.
 * collectChangedValues and hasChanges read back only fields whose isValueChanged is true. Most
 * accessors default to null, and each method skips any stage whose source is null, so implementors
 * enable a feature by overriding its accessor.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.StructureChooserPanel;
import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ErrorLogger;
import unnamed.BaseTagDictionary;
import unnamed.TagNamePicker;

public interface PropertyBinding extends Serializable, Cloneable {

    /**
     * Both defaults do nothing; implementors override them only if they react to enabling or to
     * pushed values.
     */
    public default void setEnabledState(final boolean enabled) { }
    public default void applyValue(final EditorField field, final Object value) { }
    public Collection<? extends TagItem> getTagComponents();
    public default List<String> getNames() { return null; }
    public default List<DataTypeMap> getItemTypes() { return null; }

    public BaseTagDictionary getContext();
    
    /** The structure chooser of the editor, whose structure elements the components show. */
    public StructureChooserPanel getOperand();

    public default StructureChooserPanel getStructureChooser() {
        return getOperand();
    }
    public ExternalDevice getDataSource();
    
    /**
     * The key holds property names and the value holds the fields at matching positions.
     * loadFromBean and collectChangedValues pair them by index, so the lists must be the same
     * length; in collectChangedValues a shorter field list throws out of the method.
     */
    public default Map.Entry<List<String>, List<EditorField>> getPropertyEntries() {
        return null;
    }
    
    public default List<TagItem> getComponentList() {
        return null;
    }
    
    /**
     * Keys each list item by its position, so [a, b] becomes {0=a, 1=b}; the key later selects the
     * structure element name at the same position.
     */
    public default Map<Integer, TagItem> getIndexedComponents() {
        final List<TagItem> components = getComponentList();
        
        if (components != null)
            return IntStream.range(0, components.size()).boxed()
                    .collect(Collectors.toMap(k -> k, k -> components.get(k)));
        
        return null;
    }
    
    public default void loadFromBean() {
        // Runs before values are read, so components are labelled and enabled before setNewValue
        // reaches them.
        refreshComponents();
        
        final ExternalDevice device = getDataSource();
        final Map.Entry<List<String>, List<EditorField>> entry = getPropertyEntries();
        
        if (entry != null) {
            // The device must be non-null whenever property entries exist.
            final Class<? extends ExternalDevice> clazz = device.getClass();
            final List<String> names = entry.getKey();
            final List<EditorField> components = entry.getValue();
            final int length = names.size();

            String nameInProgress;
            for (int i = 0; i < length; i++) {
                try {
                    nameInProgress = names.get(i);
                    final EditorField comp = components.get(i);

                    Method method;
                    try {
                        // A property "Speed" first looks up a public no-argument getSpeed().
                        method = clazz.getMethod("get" + nameInProgress);
                    } catch (NoSuchMethodException e) {
                        // special case for is** methods
                        method = clazz.getMethod("is" + nameInProgress, (Class<?>[]) null);

                        final Class<?> returnType = method.getReturnType();
                        if (returnType != Boolean.class && returnType != boolean.class)
                            throw new NoSuchMethodException("getter method for property '" + nameInProgress + "'");
                    }

                    comp.setNewValue(method.invoke(device, (Object[]) null));
                } catch (Exception e) {
                    // A failure on one property is logged and the loop moves to the next, so one
                    // bad name never blocks the rest.
                    ErrorLogger.log(e);
                }
            }
        }
    }
    
    public default void refreshComponents() {
        final StructureChooserPanel structureChooser = getStructureChooser();
        
        if (structureChooser != null) {
            final Map<Integer, TagItem> components = getIndexedComponents();
            
            if (components != null) {
                final Object operand = structureChooser.getValue();
                final boolean usingStructure = structureChooser.isUsingStructure();
                final String tagName = operand != null ? ((AdcDataOperand)operand).getTagName() : null;

                // Element names share positions with the indexed components, so component j needs
                // at least j + 1 element names.
                final List<String> elemNames = getDataSource().getStructure().getDefinition().getElementNames();

                for (Integer j : components.keySet()) {
                    final TagItem comp = components.get(j);
                    
                    // Each component shows its element name as a comment. Its value is the
                    // operand's tag name only in structure mode with an operand set, otherwise
                    // empty. It is editable only when structure mode is off.
                    comp.setComment(elemNames.get(j));
                    comp.setValue(usingStructure && tagName != null ? tagName : "");
                    
                    comp.setEnabled(!usingStructure);
                }
            }
        }
        
        // This stage runs whether or not a structure chooser exists.
        final Collection<? extends TagItem> components = getTagComponents();
        final List<String> names = getNames();
        final List<DataTypeMap> types = getItemTypes();
        
        if ( components != null && (names != null || types != null)) {
            final List<TagItem> comps = new ArrayList<>(components);
            final BaseTagDictionary context = getContext();
            int index;
            final int nl = names != null ? names.size() : 0;
            final int tl = types != null ? types.size() : 0;
            // Loops to the longer of the two lists. With 3 names and 2 types, all three items get
            // names and the first two get dictionaries, so comps must hold at least that many
            // items.
            for (int i = 0, l = Math.max(nl, tl); i < l; i++) {
                index = i;
                
                final TagItem item = comps.get(index);
                
                // Names are applied only to items that are AWT components, and dictionaries only
                // to TagNamePicker items.
                if (i < nl && item instanceof Component)
                    ((Component) item).setName(names.get(index));
                
                if (i < tl && item instanceof TagNamePicker)
                    ((TagNamePicker) item).setDictionary(context, types.get(index));
            }
        }
    }
    
    public default void updateValues() {
        final StructureChooserPanel structureChooser = getStructureChooser();
        
        if (structureChooser != null) {
            final Object operand = structureChooser.getValue();
            final boolean usingStructure = structureChooser.isUsingStructure();

            // Nothing is updated when structure mode is off and no operand is chosen.
            if (usingStructure || operand != null) {
                final Map<Integer, TagItem> components = getIndexedComponents();
                
                if (components != null) {
                    // An operand tag "Tank1" gives the prefix "Tank1.", so element "Level" becomes
                    // "Tank1.Level" outside structure mode and stays "Level" in structure mode.
                    final String tagNamePrefix = operand != null && operand instanceof AdcDataOperand
                            ? ((AdcDataOperand)operand).getTagName() + "."
                            : "";

                    final List<String> elemNames = getDataSource().getStructure().getDefinition().getElementNames();

                    for (Integer index : components.keySet()) {
                        final TagItem comp = components.get(index);
                        final String elemName = elemNames.get(index);

                        comp.updateValue(usingStructure ? elemName : (tagNamePrefix + elemName));
                    }
                }
            }
        }
    }
        
    public default HashMap<String, Object> collectChangedValues() {
        final HashMap<String, Object> propertyValues = new HashMap<>();
                
        final Map.Entry<List<String>, List<EditorField>> entry = getPropertyEntries();
        
        if (entry != null) {
            final List<String> names = entry.getKey();
            final List<EditorField> components = entry.getValue();

            // For each index, name maps to value only when that field changed; a repeated name
            // keeps the later field's value.
            IntStream.range(0, names.size())
                    .forEach(i -> Stream.of(components.get(i))
                            .filter(comp -> comp.isValueChanged())
                            .forEach(comp -> propertyValues.put(names.get(i), comp.getValue())));
        }
        
        final StructureChooserPanel structureChooser = getStructureChooser();
        if (structureChooser != null) {
            // The chooser's check box and structure field are reported under fixed keys and
            // overwrite any property entry with the same name.
            Map.of(
                        "UsingStructure", structureChooser.getUsingCheckBox(),
                        "StructureName", structureChooser.getStructureField()
                    )
                    .entrySet().stream()
                    .forEach(entr -> Stream.of(entr.getValue())
                            .filter(comp -> comp.isValueChanged())
                            .forEach(comp -> propertyValues.put(entr.getKey(), comp.getValue())));
        }
        return propertyValues;
    }
    
    public default boolean hasChanges() {
        final StructureChooserPanel structureChooser = getStructureChooser();
        
        // True when any property field or either chooser control has changed; the same test as
        // collectChangedValues without building the map, stopping at the first hit.
        final Map.Entry<List<String>, List<EditorField>> entry = getPropertyEntries();
        return (entry != null && entry.getValue().stream().anyMatch(comp -> comp.isValueChanged())) ||
                (structureChooser != null &&
                    Arrays.asList(structureChooser.getUsingCheckBox(), structureChooser.getStructureField()).stream().anyMatch(comp -> comp.isValueChanged()));
    }
            
}
