/*
 * The model's copy and identity contracts. A Copyable object can be deep-copied through Java
 * serialization (deepCopy) or shallow-copied with clone. Identifiable parts (modules, ports,
 * devices, displays) carry a user name that is kept in a project dictionary; a ChannelDictionary
 * is an owner of such parts and supplies their default names and moves their dictionary entries
 * and custom-name references when the owner is added, moved or removed. A NamedItemView is an
 * identifiable part that is only a view over another object's name.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.project.AdcProject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.AbstractProjectDictionary;

public interface Copyable extends Serializable, Cloneable {

    /**
     * Returns a deep copy of the given object made by serializing it and reading it back, or null
     * for null. Every object reachable from it must be serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    /**
     * A named part whose name is registered in a project dictionary.
     */
    public interface Identifiable {
        String getName();

        void setName(String name);

        /**
         * The dictionary of the project that holds the names of this kind of part.
         */
        AbstractProjectDictionary<?> getDictionary(AdcProject project);

        /**
         * The name the part gets at the given path of its parent, the parent's prefix for it.
         */
        default String getDefaultName(ChannelDictionary parent, int[] path) {
            return parent.getDefaultNamePrefix(this, path);
        }

        /**
         * Identity that changes whenever the part is edited, null for parts that keep none.
         */
        default UUID getUuid() {
            return null;
        }

        default void setUuid(UUID uuid) {
        }
    }

    /**
     * An owner of identifiable parts.
     */
    public interface ChannelDictionary {
        List<Identifiable> getIdentifiableParts();

        /**
         * The default-name prefix of one of the parts, or "" when the part is not one of them.
         */
        String getDefaultNamePrefix(Identifiable part, int[] partIndices);

        /**
         * Moves the dictionary entries of every part from the old path to the new path, where a
         * null old path means the owner is added and a null new path that it is removed; the
         * custom-name instructions of each part are re-pointed to its (new) name.
         */
        default void updateCustomNames(AdcProject project, boolean removeAll, int[] oldPath, int[] newPath,
                Map<Identifiable, List<CustomNameInstruction>> customNames) {
            List<Identifiable> parts = getIdentifiableParts();
            if (parts == null) {
                return;
            }
            for (Identifiable part : parts) {
                AbstractProjectDictionary<?> dictionary = part == null ? null : part.getDictionary(project);
                if (dictionary != null) {
                    dictionary.updateCustomNames(removeAll, oldPath, newPath, part, this, customNames);
                }
            }
        }
    }

    /**
     * A view over the name of another object; its dictionary key is the owner's location.
     */
    public interface NamedItemView extends Identifiable {
        /**
         * The key stored in the dictionary for this item at the given path of its parent.
         */
        default Object createDictionaryKey(ChannelDictionary parent, int[] path) {
            return path == null ? null : new com.renlalio.common.model.plc.AdcModuleKey(path);
        }
    }
}
