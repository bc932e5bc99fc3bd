/*
 * Maps integer indices to sets of symbol names and supports lookup both ways; the reverse lookup
 * scans every entry of getIndexSymbolsMap.
 */
package com.renlalio.common.model;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SymbolIndex {

    String getName();
    
    Map<Integer, Set<String>> getIndexSymbolsMap();
    
    Set<String> getSymbolNames(int index);
    
    void removeSymbolName(int index, String name);
    
    void removeSymbolNames(Collection<String> names);

    void addSymbolName(int index, String name);
    
    /**
     * Returns indices in the map's iteration order; an unknown symbol gives an empty, unmodifiable
     * list.
     */
    default List<Integer> getIndicesForSymbol(final String symbolName) {
        return getIndexSymbolsMap().entrySet().stream()
                .filter(entr -> entr.getValue().contains(symbolName))
                .map(Map.Entry::getKey)
                .toList();
    }
    
}
