package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public enum ViewMarQVariable {
    NUMVAR1(1, 100, 1),
    NUMVAR2(2, 102, 1),
    NUMVAR3(3, 104, 1),
    NUMVAR4(4, 106, 1),
    NUMVAR5(5, 108, 1),
    NUMVAR6(6, 110, 1),
    NUMVAR7(7, 112, 1),
    NUMVAR8(8, 114, 1),
    NUMVAR9(9, 116, 1),
    NUMVAR10(10, 118, 1),
    NUMVAR11(11, 120, 1),
    NUMVAR12(12, 122, 1),
    NUMVAR13(13, 124, 1),
    NUMVAR14(14, 126, 1),
    NUMVAR15(15, 128, 1),
    NUMVAR16(16, 130, 1),
    NUMVAR17(17, 132, 1),
    NUMVAR18(18, 134, 1),
    NUMVAR19(19, 136, 1),
    NUMVAR20(20, 138, 1),
    NUMVAR21(21, 140, 1),
    NUMVAR22(22, 142, 1),
    NUMVAR23(23, 144, 1),
    NUMVAR24(24, 146, 1),
    NUMVAR25(25, 148, 1),
    NUMVAR26(26, 150, 1),
    NUMVAR27(27, 152, 1),
    NUMVAR28(28, 154, 1),
    NUMVAR29(29, 156, 1),
    NUMVAR30(30, 158, 1),
    NUMVAR31(31, 160, 1),
    NUMVAR32(32, 162, 1),
    STRVAR1(1, 200, 2),
    STRVAR2(2, 250, 2),
    STRVAR3(3, 300, 2),
    STRVAR4(4, 350, 2),
    STRVAR5(5, 400, 2),
    STRVAR6(6, 450, 2),
    STRVAR7(7, 500, 2),
    STRVAR8(8, 550, 2),
    STRVAR9(9, 600, 2),
    STRVAR10(10, 650, 2),
    STRVAR11(11, 700, 2),
    STRVAR12(12, 750, 2),
    STRVAR13(13, 800, 2),
    STRVAR14(14, 850, 2),
    STRVAR15(15, 900, 2),
    STRVAR16(16, 950, 2);
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_NUMERIC = 1;
    private static final int TYPE_STRING = 2;
    private String m_strName;
    private Integer m_intVariableId;
    private Integer m_intType;
    private static Map<Integer, String> m_idToName;
    private static Map<String, Integer> m_nameToId;
    private static Map<String, Integer> m_nameToType;
    private static TreeMap<String, Integer> m_SortedMap = new TreeMap<String, Integer>(VariableNameComparator.naturalOrder);

    private ViewMarQVariable(Integer n, Integer id, Integer type) {
        m_intType = type;
        m_strName = (type == TYPE_UNKNOWN) ? "[Unknown]" : ((type == TYPE_NUMERIC) ? "Numeric Var " + n.toString() : "String Var " + n.toString());
        m_intVariableId = id;
    }

    public String getName() {
        return m_strName;
    }

    public Integer getType() {
        return m_intType;
    }

    public Integer getVariableId() {
        return m_intVariableId;
    }

    static {
        // initialize the MarQ Instruction Maps
        m_idToName = new HashMap<Integer, String>();
        m_nameToId = new HashMap<String, Integer>();
        m_nameToType = new HashMap<String, Integer>();

        for (ViewMarQVariable viewVar : ViewMarQVariable.values()) {
            m_idToName.put(viewVar.getVariableId(), viewVar.getName());
            m_nameToId.put(viewVar.getName(), viewVar.getVariableId());
            m_nameToType.put(viewVar.getName(), viewVar.getType());
        }

        m_SortedMap.putAll(m_nameToId);
    }

    public static int GetMaxTags() {
        return m_idToName.values().size();
    }

    // get the name associated with the id
    public static String GetVariableName(Integer id) {
        return m_idToName.get(id);
    }

    // get the id associated with the name
    public static Integer GetVariableId(String name) {
        return m_nameToId.get(name);
    }

    // check if the name is associated with a string variable
    public static boolean IsStringVariable(String name) {
        return ((name != null) ? Integer.valueOf(TYPE_STRING).equals(m_nameToType.get(name)) : false);
    }

    // check if the id is associated with a string variable
    public static boolean IsStringVariable(Integer id) {
        return IsStringVariable(m_idToName.get(id));
    }

    // check if the name is associated with a numeric variable
    public static boolean IsNumericVariable(String name) {
        return ((name != null) ? Integer.valueOf(TYPE_NUMERIC).equals(m_nameToType.get(name)) : false);
    }

    // check if the id is associated with a numeric variable
    public static boolean IsNumericVariable(Integer id) {
        return IsNumericVariable(m_idToName.get(id));
    }

    public static ArrayList<String> GetVariableNameList() {
        return new ArrayList<String>(m_nameToId.keySet());
    }

    public static ArrayList<Integer> GetVariableIdList() {
        return new ArrayList<Integer>(m_idToName.keySet());
    }

    public static Vector<ArrayList> GetSynchronizedSortedLists() {
        Vector<ArrayList> lists = new Vector<ArrayList>(2);
        ArrayList strNames = new ArrayList();
        ArrayList intIds = new ArrayList();

        strNames.add("");
        intIds.add(null);

        for (String name : m_SortedMap.keySet()) {
            strNames.add(name);
            intIds.add(m_SortedMap.get(name));
        }

        // Names and ids follow the natural sort order of m_SortedMap.
        lists.add(0, strNames);
        lists.add(1, intIds);

        return lists;
    }

    private final static class VariableNameComparator implements Comparator {
        private final static Comparator naturalOrder = new VariableNameComparator();

        public VariableNameComparator() {
        }

        int compareNumericRuns(String str1, String str2) {
            int nRetVal = 0;
            int nCurrent1 = 0;
            int nCurrent2 = 0;
            char c1;
            char c2;

            while (true) {
                c1 = charAtOrNul(str1, nCurrent1);
                c2 = charAtOrNul(str2, nCurrent2);

                if (!Character.isDigit(c1) && !Character.isDigit(c2)) {
                    return nRetVal;
                } else if (!Character.isDigit(c1)) {
                    return -1;
                } else if (!Character.isDigit(c2)) {
                    return 1;
                } else if (c1 < c2) {
                    if (nRetVal == 0) {
                        nRetVal = -1;
                    }
                } else if (c1 > c2) {
                    if (nRetVal == 0) {
                        nRetVal = 1;
                    }
                } else if ((c1 == '\u0000') && (c2 == '\u0000')) {
                    return nRetVal;
                }

                nCurrent1++;
                nCurrent2++;
            }
        }


        // Compares two strings using natural ordering; spaces and leading zeros are skipped.
        @Override
        public int compare(Object obj1, Object obj2) {
            int nRetVal = 0;
            int nLeadingZeros1 = 0;
            int nLeadingZeros2 = 0;
            String str1 = obj1.toString();
            String str2 = obj2.toString();
            int nCurrent1 = 0;
            int nCurrent2 = 0;
            char c1;
            char c2;

            while (true) {
                nLeadingZeros1 = 0;
                nLeadingZeros2 = 0;
                c1 = charAtOrNul(str1, nCurrent1);
                c2 = charAtOrNul(str2, nCurrent2);

                // Spaces and leading zeros are skipped
                while (Character.isSpaceChar(c1) || (c1 == '0')) {
                    if (c1 == '0') {
                        nLeadingZeros1++;
                    } else {
                        nLeadingZeros1 = 0;
                    }

                    c1 = charAtOrNul(str1, ++nCurrent1);
                }

                while (Character.isSpaceChar(c2) || (c2 == '0')) {
                    if (c2 == '0') {
                        nLeadingZeros2++;
                    } else {
                        nLeadingZeros2 = 0;
                    }

                    c2 = charAtOrNul(str2, ++nCurrent2);
                }

                // On the first different non-space character, see if the token is a regular WORD or a number.
                if (Character.isDigit(c1) && Character.isDigit(c2) && ((nRetVal = compareNumericRuns(str1.substring(nCurrent1), str2.substring(nCurrent2))) != 0)) {
                    return nRetVal;
                } else if ((c1 == '\u0000') && (c2 == '\u0000')) {
                    return (nLeadingZeros1 - nLeadingZeros2);
                } else if (c1 < c2) {
                    return -1;
                } else if (c1 > c2) {
                    return 1;
                }

                nCurrent1++;
                nCurrent2++;
            }
        }

        public char charAtOrNul(String str, int nIndex) {
            if (nIndex >= str.length()) {
                return '\u0000';
            } else {
                return str.charAt(nIndex);
            }
        }
    }
}
