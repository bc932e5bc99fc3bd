/*
 * The gadgets the page editor can place: one GadgetType per definition that has a gadget class.
 * New gadgets are created from a type at a drop point; stored gadgets are rebuilt from their data,
 * whose definition name picks the type.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class GadgetRegistry {

    /**
     * A kind of gadget the editor can create, with the constructor that builds it.
     */
    public static class GadgetType {
        private final GadgetTypes.Definition definition;
        private final BiFunction<Point, GadgetType, GadgetComponent> factory;

        GadgetType(GadgetTypes.Definition definition, BiFunction<Point, GadgetType, GadgetComponent> factory) {
            this.definition = definition;
            this.factory = factory;
        }

        public GadgetTypes.Definition getDefinition() {
            return definition;
        }

        public String getName() {
            return definition.getName();
        }

        public GadgetTypes.Category getCategory() {
            return definition.getCategory();
        }

        /** A new gadget of this type with its top left corner at the given page point. */
        public GadgetComponent create(Point location) {
            return factory.apply(location, this);
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    private static final Map<String, GadgetType> types = new LinkedHashMap<>();

    static {
        register(GadgetTypes.Definition.INDICATORS_ASCII, AsciiIndicatorGadget::new);
        register(GadgetTypes.Definition.DATA_ENTRY_ASCII, DataEntryGadget::new);
    }

    private static void register(GadgetTypes.Definition definition,
            BiFunction<Point, GadgetType, GadgetComponent> factory) {
        types.put(definition.getName(), new GadgetType(definition, factory));
    }

    /** The types of the given category, in registration order. */
    public static List<GadgetType> getTypes(GadgetTypes.Category category) {
        List<GadgetType> list = new ArrayList<>();
        for (GadgetType type : types.values()) {
            if (type.getCategory() == category) {
                list.add(type);
            }
        }
        return list;
    }

    /** The type of a stored definition name, null when no gadget class serves it. */
    public static GadgetType getType(String definition) {
        return types.get(definition);
    }

    /**
     * Rebuilds the gadget of stored data: the data keeps its own values and takes the gadget's
     * place. Returns null for a definition no gadget class serves.
     */
    public static GadgetComponent createGadget(GadgetData data) {
        GadgetType type = getType(data.getDefinition());
        if (type == null) {
            return null;
        }
        GadgetComponent gadget = type.create(new Point(data.getStartPointX(), data.getStartPointY()));
        gadget.setGadgetData(data);
        return gadget;
    }
}
