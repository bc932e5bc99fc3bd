/*
 * Shared by the rows of one tag import: remembers, per normalized tag name, the data type and the
 * system id that an earlier row declared, so that later rows of the same tag (array elements,
 * structure members) can be read without repeating them. Names are matched as given.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.HashMap;
import java.util.Map;

public class TagRegistry {

    private final Map<String, Integer> dataTypes = new HashMap<>();
    private final Map<String, AdcTagSystemId> systemIds = new HashMap<>();

    public void registerDataType(String tagName, int dataType) {
        dataTypes.put(tagName, dataType);
    }

    /**
     * The data type registered for the name, or null.
     */
    public Integer findDataType(String tagName) {
        return dataTypes.get(tagName);
    }

    public void registerSystemId(String tagName, AdcTagSystemId systemId) {
        systemIds.put(tagName, systemId);
    }

    /**
     * The system id registered for the name, or null.
     */
    public AdcTagSystemId findSystemId(String tagName) {
        return systemIds.get(tagName);
    }
}
