/*
 * Lists the operand rules, each holding a default datatype code, the codes it allows and whether
 * constants are permitted. buildTypeSet turns one rule into a DataTypeMap for an operand field.
 * Because the enum is nested in an interface, it is implicitly public and static.
 */
package com.renlalio.apps.pac.editor.instruction;

import java.util.Arrays;
import java.util.List;

import unnamed.DataTypeMap;

/**
 * Defines the collection of rules defining how instructions handle their different types of
 * operands.
 */
public interface OperandTypeTable {

  /**
   * Defines a valid set of types for an instruction operand type, along with its default type
   * and whether constants are allowed.
   */
  enum OperandTypeRule {

    //Format:     default type, allowed types, constants allowed
    PKW_SRC_8_TO_X(Integer.valueOf(173),
                   Arrays.asList(173, 23, 33, 43, 151, 152),
                   true),
    /**
     * Each constant gives its default first. In every entry the default also appears in its
     * allowed list, so a built map never defaults to a type it rejects.
     */
    PKW_SRC_16_TO_32(Integer.valueOf(23),
                     Arrays.asList(23, 33, 43, 151, 152),
                     true),
    PKW_DST_X_TO_32(Integer.valueOf(43),
                    Arrays.asList(43),
                    false),
    PKW_DST_8_TO_16(Integer.valueOf(23),
                    Arrays.asList(23, 33, 152),
                    false),
    UPKW_SRC_32_TO_X(Integer.valueOf(43),
                     Arrays.asList(43),
                     true),
    UPKW_SRC_16_TO_8(Integer.valueOf(23),
                     Arrays.asList(23, 33, 151, 152),
                     true),
    UPKW_DST_X_TO_8(Integer.valueOf(173),
                    Arrays.asList(173),
                    false),
    UPKW_DST_32_TO_16(Integer.valueOf(23),
                      Arrays.asList(23, 33, 152),
                      false),
    PWA_SRC_8_TO_X(Integer.valueOf(175),
                   Arrays.asList(175, 25, 35, 45),
                   false),
    PWA_SRC_16_TO_32(Integer.valueOf(25),
                     Arrays.asList(25, 35, 45),
                     false),
    PWA_DST_X_TO_32(Integer.valueOf(45),
                    Arrays.asList(45),
                    false),
    PWA_DST_8_TO_16(Integer.valueOf(25),
                    Arrays.asList(25, 35),
                    false),
    UPWA_SRC_32_TO_X(Integer.valueOf(45),
                     Arrays.asList(45),
                     false),
    UPWA_SRC_16_TO_8(Integer.valueOf(25),
                     Arrays.asList(25, 35),
                     false),
    UPWA_DST_X_TO_8(Integer.valueOf(175),
                    Arrays.asList(175),
                    false),
    UPWA_DST_32_TO_16(Integer.valueOf(25),
                      Arrays.asList(25, 35),
                      false),


    // xPBA all types
    xPBA_ALL(Integer.valueOf(175),
                    Arrays.asList(175, 25, 35, 45),
                    false);
    
    /** Valid types for the particular operand rule */
    private List<Integer> allowedTypes;

    /** Default type to use - used when initializing the operand */
    private Integer defaultType;

    /** Determines whether constants are allowed by default */
    private boolean allowConstants;

    /**
     * Creates a new rule with the specified data conversion options.
     * @param defType the default datatype to use for the operand
     * @param allowed the valid types allowed for the operand
     * @param allowConst determines whether the operand is allowed to use constants by default
     */
    OperandTypeRule(Integer defType, List<Integer> allowed, boolean allowConst) {
      // The allowed list is kept as the fixed-size list from Arrays.asList, so it cannot grow.
      defaultType = defType;
      allowedTypes = allowed;
      allowConstants = allowConst;
    }


    /**
     * Builds a dictionary for an operand using the allowed types of the object.
     * @return a dictionary containing the allowed types of this operand.
     */
    public DataTypeMap buildTypeSet() {
      // A new DataTypeMap is created on every call, built from the allowed codes.
      DataTypeMap typeSet = new DataTypeMap(allowedTypes);
      // The default type and the constant flag are applied after construction, overriding whatever
      // the map starts with.
      typeSet.setDefaultType(defaultType);
      typeSet.setConstAllowed(allowConstants);

      return typeSet;
    }

  } //end of OperandTypeRule

}
