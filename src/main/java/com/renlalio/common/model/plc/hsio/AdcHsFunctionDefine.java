/*
 * Names and kinds of high-speed I/O functions. The identifiable kinds mark what a named high-speed
 * item is (any high-speed item, an input channel, an output channel or an AMC axis), so that
 * custom-name instructions can tell which dictionary entries they may refer to. HS_TYPE_* are the
 * module type codes written into motion commands.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

public interface AdcHsFunctionDefine {

  /** Module type code of a high-speed output module. */
  int HS_TYPE_HSO = 1;
  /** Module type code of a high-speed input module. */
  int HS_TYPE_HSI = 2;
  /** Module type code of an AMC motion module. */
  int HS_TYPE_AMC = 3;

  /** Function code of input point 1; input point n serves INPUT_FUNCTION_BASE + n - 1 by default. */
  int INPUT_FUNCTION_BASE = 1;
  /** Function code of output point 1. */
  int OUTPUT_FUNCTION_BASE = 13;
  /** Function codes of the channel functions that use module inputs. */
  int CH1_POS_LIMIT = 101, CH2_POS_LIMIT = 102, CH1_NEG_LIMIT = 103, CH2_NEG_LIMIT = 104, CH1_Z_INPUT = 105,
      CH2_Z_INPUT = 106;
  /** Function code of register 1. */
  int REGISTER_FUNCTION_BASE = 121;

  /**
   * The resource key of the function's name, e.g. "HSIO_FX_IN3" for function 3, "HSIO_FX_OUT2" for
   * 14, "HSIO_FX_CH1_Z_INPUT" for 105 and "HSIO_FX_REG1" for 121; "HSIO_FX_NONE" for an unknown
   * code.
   */
  static String GetFunctionName(int function) {
    return Functions.KEYS.getOrDefault(function, "HSIO_FX_NONE");
  }

  /**
   * The short name of the function with the key, as the settings tables show it, e.g. "In3",
   * "Out2", "Ch1 Z Input" or "Reg1"; "" for an unknown key.
   */
  static String GetFunctionName(String key) {
    return Functions.NAMES.getOrDefault(key, "");
  }

  /**
   * The name of the function with the key as list boxes show it, e.g. "In3 (General Purpose)".
   */
  static String GetFunctionNameListbox(String key) {
    String name = GetFunctionName(key);
    if (name.isEmpty()) {
      return "";
    }
    return Functions.CHANNEL_KEYS.contains(key) ? name : name + " (General Purpose)";
  }

  /**
   * The function table behind the name lookups.
   */
  final class Functions {
    static final java.util.Map<Integer, String> KEYS = new java.util.LinkedHashMap<>();
    static final java.util.Map<String, String> NAMES = new java.util.HashMap<>();
    static final java.util.Set<String> CHANNEL_KEYS = new java.util.HashSet<>();

    private static void add(int code, String key, String name, boolean channel) {
      KEYS.put(code, key);
      NAMES.put(key, name);
      if (channel) {
        CHANNEL_KEYS.add(key);
      }
    }

    static {
      for (int i = 0; i < 12; i++) {
        add(INPUT_FUNCTION_BASE + i, "HSIO_FX_IN" + (i + 1), "In" + (i + 1), false);
        add(OUTPUT_FUNCTION_BASE + i, "HSIO_FX_OUT" + (i + 1), "Out" + (i + 1), false);
        add(REGISTER_FUNCTION_BASE + i, "HSIO_FX_REG" + (i + 1), "Reg" + (i + 1), false);
      }
      add(CH1_POS_LIMIT, "HSIO_FX_CH1_POS_LIMIT", "Ch1 Positive Limit", true);
      add(CH2_POS_LIMIT, "HSIO_FX_CH2_POS_LIMIT", "Ch2 Positive Limit", true);
      add(CH1_NEG_LIMIT, "HSIO_FX_CH1_NEG_LIMIT", "Ch1 Negative Limit", true);
      add(CH2_NEG_LIMIT, "HSIO_FX_CH2_NEG_LIMIT", "Ch2 Negative Limit", true);
      add(CH1_Z_INPUT, "HSIO_FX_CH1_Z_INPUT", "Ch1 Z Input", true);
      add(CH2_Z_INPUT, "HSIO_FX_CH2_Z_INPUT", "Ch2 Z Input", true);
    }

    private Functions() {
    }
  }

  /**
   * A named high-speed item: a module or one of its channels.
   */
  public interface HsIoIdentifiable extends Copyable.NamedItemView {
    /**
     * Whether this item can stand in for the other one: both are of the same class.
     */
    default boolean isCompatible(Copyable.Identifiable other) {
      return other != null && other.getClass() == getClass();
    }
  }

  public interface HsInputIdentifiable extends HsIoIdentifiable {
  }

  public interface HsOutputIdentifiable extends HsIoIdentifiable {
  }

  public interface AmcIdentifiable extends HsOutputIdentifiable {
  }
}
