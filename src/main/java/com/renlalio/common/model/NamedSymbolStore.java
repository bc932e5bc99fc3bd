package com.renlalio.common.model;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import unnamed.NumberedTag;

public interface NamedSymbolStore {

    public void addSymbol(NumberedTag tag);

    public void removeSymbol(NumberedTag tag);

    public HashMap<String, String> getAliasTagNameMap();

    public void resetSymbolsUsed();

    // TreeSet of persisted symbols
    public TreeSet<NumberedTag> getPersistSymbols();

    // Set of symbols that are unused
    public HashSet<NumberedTag> getUnusedSymbols();

    public default NumberedTag getSymbolByName(String tagName) {
        NumberedTag fromName = new NumberedTag(tagName);
        // subSet's toElement is exclusive.
        // to include fromName, need to search a number higher than given.
        String prefix = fromName.getPrefix();
        int number = fromName.getNumber() + 1;
        SortedSet<NumberedTag> set = getPersistSymbols().subSet(fromName, new NumberedTag(prefix, number));

        if (set != null && !set.isEmpty()) return set.first();
        else return null;
    }

    public default SortedSet<NumberedTag> getSymbolsByPrefix(String prefix) {
        return getPersistSymbols().subSet(new NumberedTag(prefix, 0), new NumberedTag(prefix+'\u0000', 0));
    }

    public default List<int[]> getSymTagNumGaps(String[] filterByPrefixes) {
        TreeSet<NumberedTag> prefixes = new TreeSet<>(new Comparator<Object>() {
            public int compareByNumber(NumberedTag obj1, NumberedTag obj2) {
                return obj1.getNumber() - obj2.getNumber();
            }

            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByNumber((NumberedTag)obj1, (NumberedTag)obj2);
            }
        });

        TreeSet<NumberedTag> set = getPersistSymbols();
        for (int i=0; i < filterByPrefixes.length; i++) {
            SortedSet<NumberedTag> subset = set.subSet(new NumberedTag(filterByPrefixes[i], 0),
                                            new NumberedTag(filterByPrefixes[i]+'\u0000', 0));
            prefixes.addAll(subset);
        }

        Vector<int[]> gaps = new Vector<>();
        int currentNumber = 0;
        for (NumberedTag sym : prefixes) {
            int tagNumber = sym.getNumber();
            if (tagNumber > currentNumber) {
                // Record the gap between currentNumber and tagNumber
                gaps.add(new int[] {currentNumber, tagNumber - currentNumber});
            }
            // Move past the end of this symbol
            currentNumber = tagNumber + sym.getDataSize();
        }
        // Add the trailing gap starting at currentNumber
        gaps.add(new int[] {currentNumber, -1});

        return gaps;
    }

    // used for jaxb binding
    public default Collection<SymbolToken> getSymbolTokens() {
        return new ArrayList<SymbolToken>() {
            {
                for (NumberedTag tag : getPersistSymbols())
                    super.add(new SymbolToken(tag.getPrefix(), tag.getNumber(), tag.getDataSize()));
            }

            /**
             * Adds a Symbol based on the information given by the SymbolToken.
             * This effectively recreates the Symbol represented by the SymbolToken
             * within the SymbolStore.
             * 
             * @param token the SymbolToken containing the information necessary
             *   to recreate the represented Symbol
             * 
             * @return always true
             */
            public boolean addSymbolToken(SymbolToken token) {
                getPersistSymbols().add(new NumberedTag(token.getPrefix(), token.getNumber(), token.getSize()));
                return true;
            }

            /**
             * Refer to addSymbolToken
             */
            @Override
            public boolean add(SymbolToken token) {
                return addSymbolToken(token);
            }
        };
    }

    public default void setSymbolTokens(Collection<SymbolToken> symbolCollection) {
        TreeSet<NumberedTag> symbols = getPersistSymbols();
        symbols.clear();
        for (SymbolToken token : symbolCollection)
            symbols.add(new NumberedTag(token.getPrefix(), token.getNumber(), token.getSize()));
    }

    public class SymbolToken {
        private String prefix;
        private int number;
        private int size;

        public SymbolToken() {
        }

        public SymbolToken(String tagPrefix, int tagNum, int tagSize) {
            this.setPrefix(tagPrefix);
            this.setNumber(tagNum);
            this.setSize(tagSize);
        }

        @XmlElement
        public String getPrefix() {
            return prefix;
        }

        @XmlElement
        public int getNumber() {
            return number;
        }

        @XmlElement
        public int getSize() {
            return size;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
