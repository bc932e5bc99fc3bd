/*
 * Turns an EtherNet/IP EDS text file into a ConnectionStore that holds device identity,
 * parameters, parameter groups and connection definitions. The constructor calls parseFile several
 * times, and each call reads the whole file and sends the entries of the sections it asked for to
 * lambdas. The order of the passes matters: identity comes first, then parameters, then groups
 * (which check parameter ids), then enums and fixed values, then assemblies, then connections
 * (which resolve references against the parameter and assembly maps). Assembly, Reference and
 * IllegalEdsFormatException are inner classes, so they read the template's maps and its shared
 * lineNumber and currentKey. Errors go into a list rather than aborting, so a bad entry drops only
 * that entry.
 */
package com.renlalio.common.model.plc;

import static com.renlalio.common.model.plc.AdcEthernetIPMessage.ApplicationType.EXCLUSIVE_OWNER;
import static com.renlalio.common.model.plc.AdcEthernetIPMessage.ApplicationType.INPUT_LISTEN_ONLY;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcEthernetIPMessage.ApplicationType;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.core.xml.ContainerAdapter;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AdcVersions;
import unnamed.SafeCall;

/**
 * An instance is single-use parsing state: lineNumber and currentKey change on every parseFile
 * call, so the constructor and the inner classes it creates must run on one thread, one after
 * another.
 */
public class EthernetIPDeviceTemplate implements Serializable {

  /**
   * Tokens starting with "0b" or "0B" go through the class's valueOf(String, radix 2), and all
   * others through decode, which accepts decimal, "0x", "#" and leading-zero octal. For example
   * "0b101" gives 5, "0x1F" gives 31 and "010" gives 8. Reflection wraps parse failures in
   * InvocationTargetException, and every exception is rethrown unchecked, so callers must catch
   * Exception.
   */
  private static <T extends Number> T parseNumber(String token, Class<T> cls) {
    try {
      return token.toLowerCase().startsWith("0b")
          ? cls.cast(cls.getMethod("valueOf", String.class, int.class).invoke(null, token.substring(2), 2))
          : cls.cast(cls.getMethod("decode", String.class).invoke(null, token));
    } catch (Exception ex) {
      // Rethrown unchecked so the method can sit inside Function lambdas; parseOrDefault relies on
      // this to fall back to a default value.
      throw new RuntimeException(ex);
    }
  }

  /**
   * Member data types supported by EtherNet/IP
   */
  public enum DataType {

    /**
     * The parser gives 1 for "true" or for any decodable nonzero number, and 0 for a decodable
     * zero. The byte converter always returns exactly one byte: 0 for null, 1 for "true",
     * otherwise 0 or 1 from decoding the text, with 0 given to SafeCall.applyOrDefault as the
     * default.
     */
    C(s -> Boolean.parseBoolean(s) || Integer.decode(s) != 0 ? 1 : 0, List.of(0x04, 0xc1), TagDataType.C,
      v -> new byte[]{v == null ? 0 : (Boolean.parseBoolean(v.toString()) ? (byte) 1
          : SafeCall.applyOrDefault(s -> Integer.decode(s) == 0 ? 0 : 1, v.toString(), 0).byteValue())}),
    /** @see TagDataType#US8 */
    US8(List.of(0x05, 0x08, 0xc2, 0xc6, 0xd0, 0xd1), TagDataType.US8),
    /** @see TagDataType#US16 */
    US16(List.of(0x01, 0x02, 0xc7, 0xd2), TagDataType.US16),
    /** @see TagDataType#S16 */
    S16(List.of(0x03, 0xc3), TagDataType.S16),
    /** @see TagDataType#S32 */
    S32(List.of(0x06, 0x09, 0xc4), TagDataType.S32),
    /** @see TagDataType#S32 */
    US32(s -> parseNumber(s, Long.class), List.of(0xc8, 0xd3), TagDataType.S32, "Integer, 32 Bit Unsigned", 0L,
        0xFFFF_FFFFL),
    /** @see TagDataType#BCD16 */
    BCD16(Collections.emptyList(), TagDataType.BCD16),
    /** @see TagDataType#BCD32 */
    BCD32(Collections.emptyList(), TagDataType.BCD32),
    /** @see TagDataType#F32 */
    F32(Float::valueOf, List.of(0x0b, 0xca), TagDataType.F32),
    /**
     * Length-prefixed string types: STR uses a prefix as wide as US16 and CSTR one as wide as US8.
     * Code 0xd0 is listed for both US8 and STR, and constants register in declaration order, so
     * STR's later put wins and findByCode(0xd0) returns STR.
     */
    STR(List.of(0xd0), TagDataType.STR, TagDataType.US16),
    CSTR(List.of(0xda), TagDataType.STR, TagDataType.US8);

    /**
     * Created lazily by registerCode because enum constructors run before the enum's own static
     * initializers; an "= new HashMap<>()" initializer would run after all the constants and wipe
     * their registrations.
     */
    private static Map<Integer, DataType> typeByCode;
    /**
     * Built once, the first time findDescription is called, which can already happen from inside
     * the string constants' constructors.
     */
    private static Map<Integer, String> nameByType;

    private Function<String, Object> parser;
    private int unitSizeInBytes;
    private int maxSizeInBytes;
    private Number min;
    private Number max;
    private String name;
    private boolean integral;
    /**
     * Default encoding: a float becomes its IEEE bit pattern and other values their int value,
     * written in getUnitSizeInBytes bytes, least significant byte first. For example US16 with
     * 0x1234 gives {0x34, 0x12}, and 1.0f in four bytes gives {0x00, 0x00, 0x80, 0x3F}. Null
     * encodes as all zeros.
     */
    private Function<Object, byte[]> bytesConverter =
        v -> Stream.of(v instanceof Float ? Float.floatToIntBits((float) v) : (v == null ? 0 : ((Number) v).intValue()))
            .flatMap(i -> Stream.of(new byte[getUnitSizeInBytes()])
                .peek(arr -> IntStream.range(0, arr.length).forEach(j -> arr[j] = (byte) (i >> j * 8))))
            .findFirst().get();
    /**
     * Fixed-width types ignore the value; only the string constructor swaps in a value-dependent
     * count.
     */
    private Function<Object, Integer> bitCountConverter = v -> maxSizeInBytes * 8;

    DataType(List<Integer> codes, TagDataType type) {
      // The default parser yields Integer, so hex, octal and "0b" text are all accepted for the
      // plain integer types.
      this(s -> parseNumber(s, Integer.class), codes, type);
    }

    DataType(Function<String, Object> parser, List<Integer> codes, TagDataType type, String descriptor, Number min,
        Number max) {
      // Runs the full setup first and then overwrites name, min and max, which is how US32 gets
      // unsigned bounds on top of S32 sizing.
      this(parser, codes, type);
      name = descriptor;
      this.min = min;
      this.max = max;
    }

    DataType(Function<String, Object> parser, List<Integer> codes, TagDataType type,
        Function<Object, byte[]> convertBytes) {
      this(parser, codes, type);
      // Swapped in after the common setup, so only the byte encoding differs from the
      // three-argument form.
      bytesConverter = convertBytes;
    }

    DataType(Function<String, Object> parser, List<Integer> codes, TagDataType type) {
      this.parser = parser;
      // Registering here means every code in the list resolves to this constant through
      // findByCode.
      codes.stream().forEach(code -> registerCode(code, this));
      // For fixed-size types the unit size and the maximum size are the same one-element width.
      unitSizeInBytes = maxSizeInBytes = type.getSizeInBytes(true, 1);
      min = type.getMinValue();
      max = type.getMaxValue();
      name = type.toString();
      // Only these four tag types count as integral, so only they can display in hex; US32 gets
      // true through its S32 tag type, while F32, C and the BCD types do not.
      integral = Stream.of(TagDataType.US8, TagDataType.S16, TagDataType.US16, TagDataType.S32).anyMatch(t -> t == type);
    }

    DataType(List<Integer> codes, TagDataType type, TagDataType strPrefix) {
      // Does not call the other constructors, so every field is set by hand below.
      codes.stream().forEach(code -> registerCode(code, this));
      unitSizeInBytes = type.getSizeInBytes(true, 1);
      min = strPrefix.getMinValue();
      max = strPrefix.getMaxValue();
      // The largest value of the length prefix becomes the maximum byte count, which
      // getMaxSizeInBits then turns into bits.
      maxSizeInBytes = max.intValue();
      // The descriptive name comes from the first code in the list, looked up in the shared
      // description table.
      name = findDescription(codes.get(0));
      // Quoted text loses its first and last characters and the rest is kept as the string;
      // unquoted text is parsed as an Integer, so a numeric default is still accepted.
      parser = s -> {
        s = s.trim();
        return s.startsWith("\"") ? s.substring(1, s.length() - 1) : parseNumber(s, Integer.class);
      };
      // Width of the length prefix in bytes, taken from the prefix tag type.
      int digits = strPrefix.getSizeInBytes(true, 1);
      // Encodes the length prefix least significant byte first, followed by the ISO-8859-1 bytes.
      // For example "AB" with a one-byte prefix gives {0x02, 0x41, 0x42}. ISO-8859-1 writes one
      // byte per character, so the prefix equals the character count.
      bytesConverter = v -> {
        byte[] strBytes = v == null ? new byte[0]
            : v.toString().getBytes(StandardCharsets.ISO_8859_1);
        byte[] bytes = new byte[digits + strBytes.length];
        IntStream.range(0, digits).forEach(j -> bytes[j] = (byte) (strBytes.length >> j * 8));
        System.arraycopy(strBytes, 0, bytes, digits, strBytes.length);
        return bytes;
      };
      // Counts the prefix plus one byte per character: "AB" with a two-byte prefix gives (2 + 2) *
      // 8 = 32 bits, and null gives just the prefix.
      bitCountConverter = v -> ((v == null ? 0 : v.toString().length()) + digits) * 8;
    }

    /**
     * Compares as doubles so mixed Integer, Long and Float bounds compare correctly, and returns
     * the limit itself (with its own boxed type) when the predicate says the value is past it.
     */
    private Number clampValue(Number value, Number otherValue, BiPredicate<Double, Double> greaterThan) {
      return greaterThan.test(value.doubleValue(), otherValue.doubleValue()) ? otherValue : value;
    }

    /**
     * Any parser failure, including the wrapped reflection exceptions from parseNumber, yields the
     * default. The default may be null, which Range treats as an invalid default value.
     */
    private Object parseOrDefault(String text, Number defaultValue) {
      Object value;
      try {
        value = parser.apply(text);
      } catch (Exception e) {
        value = defaultValue;
      }
      return value;
    }

    private int getUnitSizeInBytes() {
      return unitSizeInBytes;
    }

    /**
     * Gets the maximum size of this data type in bits
     */
    public int getMaxSizeInBits() {
      return maxSizeInBytes * 8;
    }

    /**
     * Gets the size in bits of the given value of this data type
     */
    public int getSizeInBits(Object value) {
      return bitCountConverter.apply(value);
    }

    public Number getMinValue() {
      return min;
    }

    public Number getMaxValue() {
      return max;
    }

    public boolean isIntegral() {
      return integral;
    }

    public byte[] getBytes(Object value) {
      return bytesConverter.apply(value);
    }

    @Override
    public String toString() {
      return name;
    }

    /**
     * For indirect parameters the listed codes resolve to an unsigned integer type of the matching
     * width, so 0xc3 gives US16 and 0xca gives US32; any other code uses the normal code table and
     * may give null.
     */
    static DataType resolveType(EthernetIPDeviceTemplate ipStore, int typeCode) {
      return containsInt(indUsintConversions, typeCode) ? US8 :
          containsInt(indUintConversions, typeCode) ? US16 :
              containsInt(indUdintConversions, typeCode) ? US32 :
                  findByCode(typeCode);
    }

    /**
     * Codes not in indirectAllowed make the Parameter constructor reject an indirect parameter
     * even when resolveType found a type.
     */
    static boolean isIndirectAllowed(int typeCode) {
      for (int i = 0; i < indirectAllowed.length; ++i) {
        if (indirectAllowed[i] == typeCode) return true;
      }
      return false;
    }

    private static void registerCode(Integer code, DataType type) {
      (typeByCode != null ? typeByCode : (typeByCode = new HashMap<>())).put(code, type);
    }

    private static DataType findByCode(int code) {
      return (typeByCode != null ? typeByCode : (typeByCode = new HashMap<>())).get(code);
    }

    /**
     * The three arrays are parallel: names[i] labels both primitiveCodes[i] and extendedCodes[i],
     * and null slots are skipped. Collectors.toMap throws IllegalStateException on a repeated
     * code, so entries must stay aligned and codes unique.
     */
    private static String findDescription(int code) {
      if (nameByType == null) {
        Integer[] primitiveCodes =
            {0x04, 0x03, 0x05, 0x06, 0x07, 0x08, 0x02, 0x09, 0x0A, 0x0B, 0x0C, null, 0x11, 0x12, 0x13, 0x14, 0x18,
                0x01, 0x19, 0x1A, 0x15, 0x0F, 0x10, 0x0D, 0x16, 0x17, 0x0E, null, null, null};
        Integer[] extendedCodes =
            {0xC1, 0xC2, 0xC3, 0xC4, 0xC5, 0xC6, 0xC7, 0xC8, 0xC9, 0xCA, 0xCB, 0xCC, 0xCD, 0xCE, 0xCF, 0xD0, 0xD1,
                0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD7, 0xD8, 0xD9, 0xDA, 0xDB, 0xDC, 0xDD, 0xDE};
        String[] names =
            {"Boolean", "Signed 8-Bit Integer", "Signed 16-Bit Integer", "Signed 32-Bit Integer",
                "Signed 64-Bit Integer", "Unsigned 8-Bit Integer", "Unsigned 16-Bit Integer",
                "Unsigned 32-Bit Integer", "Unsigned 64-Bit Integer", "32-Bit Float", "64-Bit Float",
                "Synchronous Time", "Date", "Time of Day", "Date and Time of Day", "Character String",
                "8-Bit Bit String", "16-Bit Bit String", "32-Bit Bit String", "64-Bit Bit String",
                "2-Byte Character String", "High Resolution Duration", "Long Duration", "Short Duration",
                "N-Byte Character String", "Short Character String", "Duration", "CIP Path Segments",
                "Engineering Units", "International Character String"};
        // Each index gives up to two (code, name) entries, which are then collected into one map.
        nameByType = IntStream.range(0, names.length).boxed().flatMap(i ->
                Stream.of(names[i])
                    .flatMap(name -> Stream.of(primitiveCodes[i], extendedCodes[i])
                        .filter(c -> c != null)
                        .map(c -> new SimpleEntry<>(c, name))))
            .collect(Collectors.toMap(Entry::getKey, Entry::getValue));
      }
      return nameByType.get(code);
    }

    private static String getTypeName(int typeCode) {
      String description = findDescription(typeCode);
      // Codes above 0x80 print as two-digit hex, others in decimal, followed by the description in
      // parentheses when one is known. A code of 0x99 with no entry prints as "0x99", and 0x40
      // prints as "64" plus any description.
      return String.format((typeCode > 0x80 ? "0x%02X" : "%d") + "%s", typeCode,
          description != null ? (" (" + description + ")") : "");
    }

    private static int getPackedBitCount(int typeCode) {
      // Only 0xD1 to 0xD3 are packed bit types: 0xD1 gives 8 * 2^0 = 8, 0xD2 gives 16 and 0xD3
      // gives 32 bits; every other code gives 0, meaning not packed.
      return typeCode > 0xD0 && typeCode < 0xD4 ? 8 * (int) Math.pow(2, typeCode - 0xD1) : 0;
    }

    // Extended data type codes

    private static int[] indirectAllowed = {0xc1, 0xc2, 0xc3, 0xc4, 0xc6, 0xc7, 0xc8, 0xca, 0xd1, 0xd2, 0xd3};
    /**
     * Codes that resolveType turns into US8 for indirect parameters; the next two arrays do the
     * same for US16 and US32.
     */
    private static int[] indUsintConversions = {0xc1, 0xc2, 0xd1};
    private static int[] indUintConversions = {0xc3, 0xd2};
    private static int[] indUdintConversions = {0xc4, 0xca, 0xd3};

  }

  /**
   * Linear scan; the arrays are a few entries long.
   */
  private static boolean containsInt(int[] list, int n) {
    for (int i = 0; i < list.length; ++i) {
      if (list[i] == n) {
        return true;
      }
    }
    return false;
  }

  private static Integer[] parseMemberRef(String key) {
    // Matches letters, then digits, then an optional ":digits" bit offset.
    Matcher matcher = Pattern.compile("^([a-zA-Z]+)([0-9]+):?([0-9]*)$").matcher(key.trim());
    // "Param12:3" gives {12, 3}, "Assem100" gives {100, null}, and text without digits, such as
    // "Param", gives {null, null}. Integer.decode reads a leading zero as octal, so "Param010"
    // gives 8.
    return matcher.matches()
        ? new Integer[]{Integer.decode(matcher.group(2)),
        !matcher.group(3).isEmpty() ? Integer.decode(matcher.group(3)) : null}
        : new Integer[]{null, null};
  }

  private static String unquote(String s) {
    s = s.trim();
    // Quotes are removed only when the trimmed text both starts and ends with one; a single stray
    // quote is kept.
    return s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
  }

  /**
   * Filled by the FILE/DEVICE pass and later given the groups and connections; it is the
   * constructor's result.
   */
  private ConnectionStore connectionStore = new ConnectionStore();
  /**
   * Count of lines read so far in the current parseFile call; IllegalEdsFormatException copies it
   * when created so messages show where the fault is.
   */
  private int lineNumber;
  /**
   * Keyed by the number in the "ParamN" entry key; groups, references and indirect targets look
   * parameters up here.
   */
  private Map<Integer, Parameter> parameters = new HashMap<>();
  /**
   * Keyed by the number in the "AssemN" key; References resolve against this map, so it must be
   * filled before connections are parsed.
   */
  private Map<Integer, Assembly> assemblies = new HashMap<>();
  /**
   * Holds one entry per valid group instance plus the synthetic instance -1.
   */
  private Map<Integer, ParameterGroup> paramGroups = new HashMap<>();
  /**
   * Remembers every group instance seen, including ones removed as duplicates, so a third copy is
   * also reported.
   */
  private List<Integer> groupIds = new ArrayList<>();
  /**
   * Collects messages instead of aborting; the constructor stops early only when the identity
   * checks fail.
   */
  private List<String> errors = new ArrayList<>();
  /**
   * Key of the entry being handled, set by parseFile and cleared after it; error messages and the
   * per-entry lambdas both read it.
   */
  private String currentKey;

  /**
   * Parses the EDS file at the given path to extract device and connection data.
   *
   * @param filepath Path of the EDS file
   */
  public EthernetIPDeviceTemplate(String filepath) {
    // Identity values keep only their first field, unquoted.
    Function<List<String>, String> getFirst = v -> unquote(v.get(0));
    // First pass: only identity keys from the FILE and DEVICE sections. ProdName is fed to both
    // setName and setProductName.
    parseFile(filepath, Map.of("FILE", Map.of(
        "DescText", v -> connectionStore.setDescription(getFirst.apply(v)),
        "Revision", v -> connectionStore.setRevisionNumber(getFirst.apply(v))
    ), "DEVICE", Map.of(
        "VendCode", v -> connectionStore.setVendorCode(getFirst.apply(v)),
        "VendName", v -> connectionStore.setVendorName(getFirst.apply(v)),
        "ProdType", v -> connectionStore.setProductTypeNumber(getFirst.apply(v)),
        "ProdTypeStr", v -> connectionStore.setProductType(getFirst.apply(v)),
        "ProdCode", v -> connectionStore.setProductCode(getFirst.apply(v)),
        "MajRev", v -> connectionStore.setMajorRevision(getFirst.apply(v)),
        "MinRev", v -> connectionStore.setMinorRevision(getFirst.apply(v)),
        "Catalog", v -> connectionStore.setPartNumber(getFirst.apply(v)),
        "ProdName", v -> Stream.of(getFirst.apply(v)).forEach(s -> Stream.<Consumer<String>>of(
            t -> connectionStore.setName(t), t -> connectionStore.setProductName(t)).forEach(f -> f.accept(s)))
    )));

    // The four required identity fields must be present; otherwise the constructor returns with
    // only the identity data filled in and no parameters, groups or connections.
    connectionStore.addErrorsForMissingProps(this);
    if (!errors.isEmpty()) return;
    // Fills "x" style placeholders so later key and file-name building does not hit null fields.
    connectionStore.setDefaultsForMissingProps();

    // The key number becomes the parameter id. A malformed parameter throws
    // IllegalEdsFormatException inside its constructor, parseFile records it, and the put never
    // happens, so the parameter is just left out.
    parseFile(filepath, Map.of("PARAMS", Map.of(
        "Param", v -> Stream.of(parseMemberRef(currentKey)[0]).forEach(id -> parameters.put(id, new Parameter(this, id, v)))
    )));

    // Runs after the parameter pass because ParameterGroup validation checks every listed id
    // against the parameters map.
    parseFile(filepath, Map.of("GROUPS", Map.of(
        "Group", v -> {
          // Fields are: name, declared count, then parameter ids; instance is the number from the
          // "GroupN" key.
          int cnt = v.size(), instance = parseMemberRef(currentKey)[0];
          String name = cnt >= 1 ? unquote(v.get(0)) : null;
          int sz, dups = 0;
          try {
            sz = cnt >= 2 ? Integer.decode(v.get(1).trim()) : 0;
          } catch (NumberFormatException ex) {
            throw new IllegalEdsFormatException("Parameter group's parameter count is invalid");
          }
          List<Integer> params = new ArrayList<>();
          // A repeated id is kept once and lowers the declared count by one, so "Group1 = "A", 3,
          // 1, 2, 2" ends with [1, 2] and count 2 and passes the count check.
          if (cnt >= 3) {
            for (int i = 2; i < v.size(); ++i) {
              int p = Integer.decode(v.get(i).trim());
              if (!params.contains(p)) {
                params.add(p);
              } else {
                --sz;
              }
            }
          }
          // A second entry with the same instance removes the first one as well, so neither is
          // kept.
          if (groupIds.contains(instance)) {
            paramGroups.remove(instance);
            addError("Duplicate parameter group instance: " + "Group" + instance);
          } else {
            paramGroups.put(instance, new ParameterGroup(this, instance, name, sz, params));
            groupIds.add(instance);
          }
        }
    )));

    // Synthetic group -1 lists every parsed parameter; validate lets it be empty.
    List<Integer> allParams = new ArrayList<>();
    allParams.addAll(parameters.keySet());
    ParameterGroup allParamsGroup = new ParameterGroup(this, -1, "All Parameters", allParams.size(), allParams);
    paramGroups.put(-1, allParamsGroup);
    connectionStore.setParamGroups(paramGroups);

    // Pairs of value and label: "Enum3 = 0, "Off", 1, "On"" gives {0: Off, 1: On}. An odd trailing
    // field is dropped by the size / 2 bound. Keys are Longs; Range's comparator still finds them
    // with Integer lookups.
    Map<Integer, Map<Number, String>> enumValuesByParam = new HashMap<>();
    parseFile(filepath, Map.of("PARAMS", Map.of(
        "Enum", v -> enumValuesByParam.put(parseMemberRef(currentKey)[0],
            IntStream.range(0, v.size() / 2).mapToObj(i -> Map.entry(Long.decode(v.get(i * 2)), unquote(v.get(i * 2 + 1))))
                .collect(Collectors.toMap(Entry::getKey, Entry::getValue))
        )
    )));
    // Parameters without an Enum entry get null, which setEnumValues ignores.
    parameters.values().stream().forEach(p -> p.getValue().setEnumValues(enumValuesByParam.get(p.getId())));

    // Pairs of bit position and value; the values are parsed as doubles.
    Map<Integer, Map<Number, Number>> fixedValuesByParam = new HashMap<>();
    parseFile(filepath, Map.of("PARAMS", Map.of(
        "Fixed", v -> fixedValuesByParam.put(parseMemberRef(currentKey)[0],
            IntStream.range(0, v.size() / 2).mapToObj(i -> Map.entry(Long.decode(v.get(i * 2)), Double.valueOf(v.get(i * 2 + 1))))
                .collect(Collectors.toMap(Entry::getKey, Entry::getValue))
        )
    )));
    // Must run after the Enum pass and after all parameters exist; for packed-bit parameters it
    // also sets the fixed bits in the default value.
    parameters.values().stream().forEach(p -> p.getValue().applyFixedValues(fixedValuesByParam.get(p.getId())));

    // Assemblies may refer to ones defined later; such references get placeholder Assembly objects
    // that are resolved below.
    parseFile(filepath, Map.of("ASSEMBLY", Map.of(
        "Assem", v -> Stream.of(parseMemberRef(currentKey)[0]).forEach(id -> assemblies.put(id, new Assembly(id, v)))
    )));

    // Iterates over a copy so entries can be removed from the live map. Resolving also swaps
    // placeholders for the real instances, and any assembly with an unresolved nested reference is
    // dropped with an error.
    Map.copyOf(assemblies).entrySet().stream()
        .filter(e -> !e.getValue().allReferencesResolved())
        .forEach(e -> assemblies.remove(e.getKey()));

    // "ConnectionN" keys contain a digit, so parseFile matches them by prefix; a connection that
    // throws IllegalEdsFormatException is recorded as an error and skipped.
    parseFile(filepath, Map.of("CONNECTION", Map.of(
        "Connection", params -> connectionStore.addConnection(new Connection(this, params))
    )));

    // Set directly because the constructor has access to the nested class's private fields.
    connectionStore.sourceFileName = filepath;
    connectionStore.edsArchiveFileName = buildEdsFileName(filepath);
    // The shared defaultFeatures array is stored, not a copy.
    connectionStore.setFeaturesLoaded(ConnectionStore.defaultFeatures);
  }

  private String buildEdsFileName(String sourceFilePath) {
    // Built from the identity fields. Vendor "1", type "0x0C", product "5", major "2" and revision
    // "1.1" give "1_12_5_2_1.1.eds"; with every field defaulted it is "x_-1_x_x_x.x.eds".
    return connectionStore != null ? (connectionStore.getUniqueDeviceKey() + "_" + connectionStore.getRevisionNumber() + ".eds") : null;
  }

  /**
   * Returns the connection store to which the EDS file was translated.
   */
  public ConnectionStore getConnectionStore() {
    return connectionStore;
  }

  /**
   * Gets any errors encountered during the EDS file parsing
   */
  public List<String> getErrors() {
    return errors;
  }

  /**
   * Wrapped in the exception only to get its "Line N: key: " prefix from the current parse
   * position.
   */
  private void addError(String error) {
    errors.add(new IllegalEdsFormatException(error).getMessage());
  }

  private void addException(Exception ex) {
    errors.add(ex.getMessage());
  }

  /**
   * Each call reads the whole file again. sectionData maps an upper-case section name to key
   * handlers, and each section is used at most once, the first time it appears. Once every
   * requested section has been seen, the next header stops the read early.
   */
  private void parseFile(String filepath, Map<String, Map<String, Consumer<List<String>>>> sectionData) {
    try (BufferedReader fr = new BufferedReader(new FileReader(filepath))) {
      List<String> sectionNames = new ArrayList<>(sectionData.keySet());
      String rawLine;
      Map<String, Consumer<List<String>>> data = null;
      StringBuilder lineBuf = new StringBuilder();
      // Reset so error line numbers refer to this pass.
      lineNumber = 0;
      while ((rawLine = fr.readLine()) != null) {
        ++lineNumber;
        String line = rawLine.trim();
        // A '$' starts a comment that runs to the end of the line.
        int startComment = line.indexOf('$');
        if (startComment >= 0) {
          line = line.substring(0, startComment).trim();
        }
        if (line.startsWith("[")) {
          // All requested sections are used up, so the rest of the file is not read.
          if (sectionNames.isEmpty()) {
            break;
          }
          // Entries in sections that were not requested fall through with data == null and are
          // ignored.
          data = null; // erase any previously-selected data
          for (Iterator<String> it = sectionNames.iterator(); it.hasNext(); ) {
            String name = it.next();
            // For duplicate section names, the first one to appear is collected
            if (line.toUpperCase().contains(name)) {
              data = sectionData.get(name);
              it.remove();
              break;
            }
          }
        } else {
          if (data != null) {
            // Entries can span lines; pieces are joined with no separator until one ends with ';'.
            lineBuf.append(line);
            if (line.endsWith(";")) {
              int last = lineBuf.length();
              // Drops the terminating ';' before splitting the key from the value.
              line = lineBuf.delete(last - 1, last).toString().trim();
              // Splits at the first '=' with surrounding spaces removed; find() is called without
              // checking its result.
              Matcher matcher = Pattern.compile("(.*?)\\s*=\\s*(.*)").matcher(line);
              matcher.find();
              currentKey = matcher.group(1);
              String rawParams = matcher.group(2);
              List<String> params = new ArrayList<>();
              // \G anchors each match where the last one ended, so fields are read strictly left
              // to right. A field is unquoted text, a quoted string whose commas are kept, or
              // empty. For example "\"A,B\", 0x10, , 5" gives ["\"A,B\"", "0x10", "", "5"]; quotes
              // stay, and callers use unquote.
              Matcher rawPrmMatcher = Pattern.compile("\\G([^,\"].*?|\".*?\"|\\s*?)(\\s*,\\s*)").matcher(rawParams);
              int offset = 0;
              while (rawPrmMatcher.find()) {
                offset = rawPrmMatcher.end();
                params.add(rawPrmMatcher.group(1));
              }
              // Whatever follows the last comma is the final field; with no commas the whole value
              // is one field.
              params.add(rawParams.substring(offset));
              try {
                // Keys containing a digit are matched by prefix, all others must match exactly
                data.forEach((k, v) ->
                    Stream.of(k).filter(
                        k1 -> currentKey.matches(".*\\d.*")
                            ? currentKey.toLowerCase().startsWith(k1.toLowerCase()) : currentKey.toLowerCase().equals(k1.toLowerCase()))
                        .forEach(k1 -> v.accept(params)));
              } catch (IllegalEdsFormatException ex) {
                // Only format errors are recorded here; other runtime exceptions from a handler
                // leave the constructor.
                addException(ex);
              } finally {
                // Cleared in finally so later errors are not labelled with a stale key.
                currentKey = null;
              }
              // The next entry starts with an empty buffer whether or not its handler threw.
              lineBuf.setLength(0);
            }
          }
        }
      }
    } catch (IOException ex) {
      // A missing or unreadable file becomes an error message; the constructor then goes on with
      // empty data and the identity checks add more errors.
      addException(ex);
    }
  }

  /**
   * Value constraints for a parameter or literal: min, max, default, enum labels, fixed bits and
   * packed bit width. Range also formats values for display and parses packed-bit display strings
   * back into labels.
   */
  public static class Range implements Serializable {

    public static String getRangeStr(Number min, Number max, boolean inHex) {
      // Gives "(0, 255)", or the hex form of both bounds when inHex is true.
      return "(" + (inHex ? IpUtils.toHexDisplay(min) + ", " + IpUtils.toHexDisplay(max) : (min + ", " + max)) + ")";
    }

    private Number min, max;
    private Object init;
    private boolean inHex;

    /**
     * Orders keys by longValue, so Integer 3 and Long 3 are the same key; fractions are truncated,
     * so 2.5 and 2 collide.
     */
    private static class NumberComparator implements Serializable, Comparator {
      public int compareNumbers(Number k1, Number k2) {
        long l1 = k1.longValue();
        long l2 = k2.longValue();
        if (l1 > l2) {
          return 1;
        } else if (l1 < l2) {
          return -1;
        } else {
          return 0;
        }
      }

      @Override
      public int compare(Object o1, Object o2) {
        return compareNumbers((Number) o1, (Number) o2);
      }
    }

    /**
     * Sorted by the comparator above so Integer lookups find the Long keys stored by the Enum
     * pass.
     */
    private Map<Number, String> enumValues = new TreeMap<>(new NumberComparator());
    private Map<Number, Number> fixedValues = new TreeMap<>(new NumberComparator());
    private boolean enumConstrained;
    private int packedBitCount;

    public Range() {
    }

    /**
     * Only the default is set; with min and max null, getMinOrElse and getMaxOrElse fall back to
     * the default itself.
     */
    private Range(Number init) {
      this.init = init;
    }

    /**
     * Unsigned range of the given width: 3 bits gives 0..7, 8 bits gives 0..255.
     */
    private Range(Number init, int bits) {
      this.init = init;
      min = 0;
      max = (int) Math.pow(2, bits) - 1;
    }

    /**
     * Text bounds that fail to parse fall back to the data type's limits, but the default has no
     * fallback, so a bad default throws NumberFormatException; the Parameter constructor turns it
     * into an EDS format error.
     */
    private Range(EthernetIPDeviceTemplate ipStore, String min, String max, String init, DataType dataType, int typeCode,
                  boolean enumConstrained, int bitCnt) {
      this.enumConstrained = enumConstrained;
      this.packedBitCount = bitCnt;
      Number dataTypeMin = dataType.getMinValue(), dataTypeMax = dataType.getMaxValue();
      this.min = (Number) dataType.parseOrDefault(min.trim(), dataTypeMin);
      this.max = (Number) dataType.parseOrDefault(max.trim(), dataTypeMax);
      this.init = dataType.parseOrDefault(init.trim(), null);
      // Hex display is chosen when the type is integral and any of the three texts is written as
      // 0x...; for example min "0", max "0xFF" and default "0" all display in hex.
      this.inHex = dataType.isIntegral() && Stream.of(min, max, init).anyMatch(s -> s.matches("0[xX].*"));
      if (this.init == null) {
        throw new NumberFormatException("Invalid range/default values: " + min + "," + max + "," + init);
      } else {
        // Bounds wider than the data type are narrowed to the type's limits, with an error noting
        // the conversion.
        if (this.min.doubleValue() < dataTypeMin.doubleValue() || this.max.doubleValue() > dataTypeMax.doubleValue()) {
          this.min = dataType.clampValue(this.min, dataTypeMin, (v, m) -> v < m);
          this.max = dataType.clampValue(this.max, dataTypeMax, (v, m) -> v > m);
          // The type name is rebuilt by reversing its comma-separated parts: "Integer, 32 Bit
          // Unsigned" becomes "32 Bit Unsigned Integer".
          ipStore.addError("Converting data type " + DataType.getTypeName(typeCode) + " to " +
              Stream.of(dataType.toString().split(", ")).reduce((v, a) -> a + " " + v).get()
              + " with range " + this.min + "," + this.max);
        }
        // Checked after bounds are narrowed so the default is tested against the final range; the
        // error shows the old default text and the new value.
        if (!clampToRange()) {
          ipStore.addError("Changing default value from " + init + " to " + this.init);
        }
      }
    }

    public Number getMin() {
      return min;
    }

    public Number getMax() {
      return max;
    }

    public Object getInit() {
      return init;
    }

    public Map<Number, String> getEnumValues() {
      return enumValues;
    }

    public boolean isEnumConstrained() {
      return enumConstrained;
    }

    public int getPackedBitCount() {
      return packedBitCount;
    }

    public Map<Number, Number> getFixedValues() {
      return fixedValues;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.PassThroughAdapter.class)
    public void setMin(Number min) {
      this.min = min;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.PassThroughAdapter.class)
    public void setMax(Number max) {
      this.max = max;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.PassThroughAdapter.class)
    public void setInit(Object init) {
      this.init = init;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setEnumValues(Map<Number, String> enumValues) {
      if (enumValues != null) {
        this.enumValues.putAll(enumValues);
      }
    }

    @XmlElement
    public void setEnumConstrained(boolean enumConstrained) {
      this.enumConstrained = enumConstrained;
    }

    @XmlElement
    public void setPackedBitCount(int packedBitCount) {
      this.packedBitCount = packedBitCount;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setFixedValues(Map<Number, Number> fixedValues) {
      // Unlike setEnumValues there is no null check, so the caller must pass a map.
      this.fixedValues.putAll(fixedValues);
    }

    public boolean isEnabled() {
      // A collapsed range or a single allowed enum value disables the field. Bounds are compared
      // as ints, so a float range 0.1..0.9 becomes 0..0 and counts as disabled.
      return (!enumConstrained || enumValues.size() != 1) && getMaxOrElse().intValue() > getMinOrElse().intValue();
    }

    public boolean isEditable() {
      // Packed-bit values are never editable; enum-constrained values are editable only when no
      // labels exist; other values need max > min.
      return packedBitCount == 0 && (enumConstrained ? enumValues.isEmpty() : getMaxOrElse().intValue() > getMinOrElse().intValue());
    }

    public boolean isInHex() {
      return inHex;
    }

    /**
     * Values are shown as binary for packed bits, then as an enum label, then through the
     * converter, then with toString; null shows as "".
     */
    public String getDisplayValue(Object value, Function<Object, String> converter) {
      if (value == null) {
        return "";
      } else if (packedBitCount > 0) {
        if (value instanceof Number) {
          StringBuilder buf = new StringBuilder();
          int v = ((Number) value).intValue();
          // Builds the bits from least significant, inserting to the left with '_' every four
          // bits: 8 bits of 5 gives "0000_0101".
          for (int pos = 0; pos < packedBitCount; ++pos) {
            if (pos > 0 && pos % 4 == 0) {
              buf.insert(0, '_');
            }
            buf.insert(0, (v & 1) == 0 ? '0' : '1');
            v >>>= 1;
          }
          return buf.toString();
        } else if (value instanceof String[]) {
          // A label array starts as all zeros ("00000000" for 8 bits) and each named bit is set
          // counting from the right.
          StringBuilder buf = new StringBuilder(String.format("%0" + packedBitCount + "d", 0));
          String[] labels = (String[]) value;
          if (labels.length > 0 && labels[0] != null && !labels[0].toString().isEmpty()) {
            getBitIndexes(labels).map(i -> packedBitCount - i - 1).forEach(i -> buf.setCharAt(i, '1'));
          }
          // Separators go in from the right, so earlier inserts do not shift later positions: 16
          // bits gives "0000_0000_0000_0000".
          IntStream.range(1, packedBitCount / 4).forEach(i -> buf.insert(packedBitCount - i * 4, '_'));
          return buf.toString();
        }
      }
      // Only Numbers are looked up; the comparator lets Integer values find Long keys.
      String enumName = value instanceof Number ? enumValues.get(value) : null;
      return enumName != null ? enumName : converter != null ? converter.apply(value) : value.toString();
    }

    public String[] getSelectedBitLabels(String displayValue) {
      // Reverses getDisplayValue: with no enum labels and bits 0..7, "0000_0101" gives "Bit 0" and
      // "Bit 2". The map is a HashMap, so label order is not fixed.
      String bits = displayValue.replaceAll("_+", "");
      final int len = bits.length();
      return getBoundedEnumValues().entrySet().stream()
          .filter(e -> bits.charAt(len - e.getKey().intValue() - 1) == '1')
          .map(e -> e.getValue()).toArray(String[]::new);
    }

    public Stream<Integer> getBitIndexes(String[] bitNames) {
      // Labels are matched exactly; unknown labels yield nothing.
      return Stream.of(bitNames)
          .flatMap(str -> getBoundedEnumValues().entrySet().stream()
              .filter(entry -> str.equals(entry.getValue()))
              .map(entry -> entry.getKey().intValue()));
    }

    public Number getMinOrElse() {
      // For string defaults the length stands in: default "abc" with no min gives 3; nothing at
      // all gives 0.
      return min != null ? min : init instanceof Number ? (Number) init : init != null ? init.toString().length() : 0;
    }

    public Number getMaxOrElse() {
      return max != null ? max : init instanceof Number ? (Number) init : init != null ? init.toString().length() : 0;
    }

    public Range merge(Range other) {
      if (other == null) return this;
      // Adds the two defaults; both must be Numbers. The result's bounds are Doubles.
      double init = ((Number) this.init).doubleValue() + ((Number) other.init).doubleValue();
      Range merged = new Range(init);
      // The merged minimum is the smaller minimum but never more than the summed default; if only
      // one side has a minimum it is kept as is. (4, 0..10) merged with (6, 2..8) gives default
      // 10.0, range 0.0..10.0.
      merged.min = min != null && other.min != null ? Math.min(Math.min(min.doubleValue(), other.min.doubleValue()), init) :
          min != null ? min : other.min;
      merged.max = max != null && other.max != null ? Math.max(Math.max(max.doubleValue(), other.max.doubleValue()), init) :
          max != null ? max : other.max;
      return merged;
    }

    public String getRangeStr(boolean inHex) {
      return getRangeStr(getMinOrElse(), getMaxOrElse(), inHex);
    }

    @Override
    public String toString() {
      return (inHex ? IpUtils.toHexDisplay(init) : init) + getRangeStr(inHex);
    }

    public int getMinBit() {
      int min = getMinOrElse().intValue();
      // Lowest set bit of the minimum within the packed width, or 0 when none is set; min 0x0C
      // gives 2.
      return IntStream.range(0, packedBitCount).filter(i -> ((min >> i) & 1) != 0).findFirst().orElse(0);
    }

    public int getMaxBit() {
      int max = getMaxOrElse().intValue();
      // Highest set bit of the maximum scanning down, or the top bit when none is set; max 0x0C
      // gives 3, max 0 with 8 bits gives 7.
      return IntStream.range(0, packedBitCount).map(i -> packedBitCount - i - 1).filter(i -> (max & (1 << i)) != 0).findFirst().orElse(packedBitCount - 1);
    }

    public Map<Number, String> getBoundedEnumValues() {
      int minBit = getMinBit();
      int maxBit = getMaxBit();
      // Without labels it makes "Bit i" names for minBit..maxBit, so min and max 0x0C give {2: Bit
      // 2, 3: Bit 3}; with labels it keeps only those in range.
      return enumValues.isEmpty()
          ? IntStream.range(minBit, maxBit + 1).boxed().collect(Collectors.toMap(i -> i, i -> "Bit " + i))
          : enumValues.keySet().stream()
          .map(Number::intValue).filter(i -> i >= minBit && i <= maxBit)
          .collect(Collectors.toMap(i -> i, i -> enumValues.get(i)));
    }

    private void applyFixedValues(Map<Number, Number> fixedValues) {
      if (fixedValues != null) {
        this.fixedValues.putAll(fixedValues);
        // Bits whose fixed value is nonzero are ORed into the default: default 0x01 with {3: 1, 4:
        // 0} becomes 0x09. Fixed zeros never clear a bit.
        if (packedBitCount > 0 && init instanceof Number) {
          init = ((Number) init).intValue() | fixedValues.keySet().stream()
              .filter(k -> fixedValues.get(k).intValue() != 0)
              .map(k -> k.intValue()).reduce(0, (v, i) -> v | (1 << i));
        }
      }
    }

    /**
     * For bit- or range-constrained values, ensures that the default value is within range
     */
    private boolean clampToRange() {
      if (init instanceof Number) {
        // Packed values are narrowed by clearing bits outside minBit..maxBit rather than by
        // numeric comparison.
        if (packedBitCount > 0) {
          int value = ((Number) init).intValue();
          int onesToLowestBit = (1 << getMinBit()) - 1;
          // Java masks int shift counts to five bits, so for maxBit 31 (1 << 32) would be 1 and
          // the mask would clear every bit; the guard keeps the mask empty instead.
          int onesFromHighestBit = getMaxBit() > 30 ? 0 : ~((1 << (getMaxBit() + 1)) - 1);
          if ((value & onesToLowestBit) != 0 || (value & onesFromHighestBit) != 0) {
            // With minBit 2 and maxBit 5, default 0xFF becomes 0x3C.
            init = value & ~(onesToLowestBit | onesFromHighestBit);
            return false;
          }
        } else {
          double value;
          // A default of exactly 0 is left unchanged even when 0 lies outside min..max.
          if ((value = ((Number) init).doubleValue()) != 0) {
            if (value < min.doubleValue()) {
              init = min;
              return false;
            } else if (value > max.doubleValue()) {
              init = max;
              return false;
            }
          }
        }
      }
      return true;
    }

  }

  /**
   * A named list of parameter ids with a declared count; checked when created and ordered by
   * instance, so -1 ("All Parameters") sorts first.
   */
  public static class ParameterGroup implements Serializable, Comparable<ParameterGroup> {

    private int instance;
    private String name;
    private int paramCount;
    private List<Integer> params;
    public ParameterGroup() {
      // empty
    }
    public ParameterGroup(int instance) {
      this.instance = instance;
      this.params = new ArrayList<>();
    }
    public ParameterGroup(EthernetIPDeviceTemplate ipStore, int instance, String name, int paramCount, List<Integer> params) {
      this.instance = instance;
      this.name = name;
      this.paramCount = paramCount;
      this.params = params;
      validate(ipStore);
    }

    /**
     * The rules are: instance not 0, a name, a non-empty list (unless instance -1), a positive
     * count (unless -1), count equal to the list size after duplicates are removed, and every id
     * present in the template's parameters. Any other exception is turned into an EDS format
     * error.
     */
    private void validate(EthernetIPDeviceTemplate ipStore) {
      try {
        if (instance == 0) {
          throw ipStore.new IllegalEdsFormatException("Parameter group number is invalid");
        }
        if (name == null || name.length() == 0) {
          throw ipStore.new IllegalEdsFormatException("Parameter group name is missing or invalid");
        }
        if (params == null || params.size() == 0 && instance != -1) {
          throw ipStore.new IllegalEdsFormatException("Parameter group parameter list is missing or empty");
        }
        if (paramCount <= 0 && instance != -1) {
          throw ipStore.new IllegalEdsFormatException("Parameter group's parameter count is invalid");
        }
        if (paramCount != params.size()) {
          throw ipStore.new IllegalEdsFormatException("Parameter group's parameter count does not match the declared count");
        }
        for (int id : params) {
          if (!ipStore.parameters.containsKey(id)) {
            throw ipStore.new IllegalEdsFormatException("Parameter group references non-existent ID: " + id);
          }
        }
      } catch (IllegalEdsFormatException ex) {
        throw ex;
      } catch (Exception ex) {
        throw ipStore.new IllegalEdsFormatException(ex.getMessage());
      }
    }

    public int getInstance() {
      return instance;
    }

    public String getName() {
      return name;
    }

    public int getParamCount() {
      return paramCount;
    }

    public List<Integer> getParams() {
      return params;
    }

    @XmlElement
    public void setInstance(int instance) {
      this.instance = instance;
    }

    @XmlElement
    public void setName(String name) {
      this.name = name;
    }

    @XmlElement
    public void setParamCount(int paramCount) {
      this.paramCount = paramCount;
    }

    @XmlElement
    public void setParams(List<Integer> params) {
      this.params = params;
    }

    @Override
    public int compareTo(ParameterGroup other) {
      // Subtraction gives the order; instance numbers from EDS keys are small enough not to
      // overflow.
      return instance - other.instance;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * One parsed ParamN entry: id, resolved data type, byte size, name, value range and the indirect
   * flag.
   */
  public static class Parameter implements Serializable {

    private int id;
    private DataType dataType;
    private int size;
    private String name;
    private Range value;
    private boolean isIndirect = false;

    public Parameter() {
      // empty
    }

    /**
     * Wraps a literal member of an assembly as a 4-byte US32 with only a default value.
     */
    private Parameter(Number init) {
      this.dataType = DataType.US32;
      this.size = 4;
      this.value = new Range(init);
    }

    /**
     * Without an offset and width it shares the source's Range object. With both, it cuts a bit
     * field out of an Integer default: 0xB4, offset 2 and 3 bits give ((0xB4 >> 2) << 29) >>> 29 =
     * 5, in a 0..7 range, with size 180 / 256 + 1 = 1. A non-Integer default leaves value null and
     * size 0.
     */
    private Parameter(Parameter source, Integer offset, Integer bits) {
      this.id = source.id;
      this.dataType = source.dataType;
      this.name = source.name;
      this.isIndirect = source.isIndirect;
      if (offset == null || bits == null) {
        this.value = source.value;
        this.size = source.size;
      } else {
        Object initVal;
        if ((initVal = source.value.getInit()) instanceof Integer) {
          int intInit = (Integer) initVal;
          int shiftVal = 32 - bits;
          this.value = new Range(((intInit >> offset) << shiftVal) >>> shiftVal, bits);
          size = (intInit / 256) + 1;
        }
      }
    }

    /**
     * Fields by index: 3 descriptor, 4 type code, 5 size in bytes, 6 name, 9 min, 10 max, 11
     * default. Too few fields or bad numbers become EDS format errors.
     */
    private Parameter(EthernetIPDeviceTemplate ipStore, int id, List<String> params) {
      this.id = id;
      try {
        int param = Integer.decode(params.get(3).trim());
        size = Integer.decode(params.get(5).trim());
        name = unquote(params.get(6));
        int type = Integer.decode(params.get(4).trim());
        // Descriptor bit 0x400 marks the parameter indirect; 0x0500 gives true.
        isIndirect = ((param & 0x400) >> 10) == 1;
        dataType = isIndirect ? DataType.resolveType(ipStore, type) : DataType.findByCode(type);
        if (isIndirect && !DataType.isIndirectAllowed(type)) {
          throw ipStore.new IllegalEdsFormatException("Data type " + DataType.getTypeName(type) + " is not supported for indirect parameters");
        } else if (dataType == null) {
          throw ipStore.new IllegalEdsFormatException("Data type " + DataType.getTypeName(type) + " is not supported");
        } else if (dataType.getUnitSizeInBytes() != size) {
          throw ipStore.new IllegalEdsFormatException("Data size of " + size * 8 + " bits for type " +
              DataType.getTypeName(type) + " is not supported.");
        }
        // Bit 0x100 clear means the value is limited to its enum labels; 0x0500 has it set, so it
        // is not enum-constrained.
        this.value = new Range(ipStore, params.get(9), params.get(10), params.get(11), dataType, type,
            (param & 0x100) == 0, DataType.getPackedBitCount(type));
      } catch (IllegalEdsFormatException ex) {
        throw ex;
      } catch (Exception ex) {
        throw ipStore.new IllegalEdsFormatException(ex.getMessage());
      }
    }

    public int getId() {
      return id;
    }

    public DataType getDataType() {
      return dataType;
    }

    public String getTypeName() {
      // Uses the constant's name ("US16"), not its descriptive toString, so setTypeName's valueOf
      // can read it back.
      return dataType != null ? dataType.name() : null;
    }

    public int getSize() {
      return size;
    }

    public String getName() {
      return name;
    }

    public Range getValue() {
      return value;
    }

    public boolean isIndirect() {
      return isIndirect;
    }

    @XmlElement
    public void setId(int id) {
      this.id = id;
    }

    @XmlElement
    public void setTypeName(String typeName) {
      // Unknown names throw IllegalArgumentException from Enum.valueOf.
      this.dataType = typeName != null ? DataType.valueOf(typeName) : null;
    }

    @XmlElement
    public void setSize(int size) {
      this.size = size;
    }

    @XmlElement
    public void setName(String name) {
      this.name = name;
    }

    @XmlElement
    public void setValue(Range value) {
      this.value = value;
    }

    @XmlElement
    public void setIndirect(boolean indirect) {
      isIndirect = indirect;
    }

    @Override
    public String toString() {
      return "[Param" + id + "]" +
          "\n  name: " + name +
          "\n  dataType: " + dataType +
          "\n  size: " + size +
          "\n  isIndirect: " + isIndirect +
          "\n  value: " + value;
    }

  }

  /**
   * Inner class so its References can see the template's parameters and assemblies while being
   * parsed.
   */
  public class Assembly implements Serializable {

    private int id;
    private String name;
    private Integer size;
    private boolean treatIndirectAsDirect = false; // 0x800
    private IndirectParamHandling indirectParamHandling = null; // 0x60
    private List<Reference> references = new ArrayList<>();

    /**
     * Placeholder for a forward reference; it holds only the id until resolveAssembly swaps it for
     * the real instance.
     */
    private Assembly(Integer id) {
      this.id = id;
    }

    /**
     * Fields by index: 0 name, 2 size in bytes, 3 descriptor, then (size, member) pairs from index
     * 6. An unparseable size or descriptor leaves the size null and the flags at their defaults.
     */
    private Assembly(Integer id, List<String> params) {
      this.id = id;
      this.name = unquote(params.get(0));
      try {
        size = Integer.decode(params.get(2));
      } catch (Exception ex) {
        // ignore
      }
      try {
        int param = Integer.decode(params.get(3));
        treatIndirectAsDirect = ((param & 0x800) >> 11) == 1;
        // Bits 5 and 6 of the descriptor choose the indirect handling mode.
        indirectParamHandling = IndirectParamHandling.fromDescriptor(param);
      } catch (Exception ex) {
        // ignore
      }
      int last;
      // Pairs are read two at a time: [..., 16, Param1, 8, Param2] gives members (16, Param1) and
      // (8, Param2).
      for (int i = 6; i < (last = params.size()); i += 2) {
        Integer size = null;
        try {
          size = Integer.decode(params.get(i));
        } catch (Exception ex) {
          // ignore
        }
        // Forward assembly references are allowed here; a bad member throws before the assembly is
        // put in the map, so the whole entry is dropped.
        references.add(new Reference(size, params.get(i + 1), true));
      }
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public int getSize() {
      // With no declared size the member sizes are summed and rounded up to bytes: 16 + 8 gives
      // (24 + 7) / 8 = 3, and 12 gives 2.
      return size != null ? size : (references.stream().mapToInt(ref -> ref.getSize()).sum() + 7) / 8;
    }

    public boolean getTreatIndirectAsDirect() {
      return treatIndirectAsDirect;
    }

    public IndirectParamHandling getIndirectParamHandling() {
      return indirectParamHandling;
    }

    public List<ParameterBounds> getBitsParamPairs() {
      // Nested assemblies are flattened into one list of bit ranges.
      return references.stream().flatMap(ref -> ref.getBitsParamPairs().stream()).collect(Collectors.toList());
    }

    private boolean allReferencesResolved() {
      // allMatch stops at the first failure, so only that reference gets an error and later
      // placeholders stay unresolved; the assembly is dropped anyway.
      return references.stream().allMatch(r -> r.resolveAssembly());
    }

    @Override
    public String toString() {
      return "[Assem" + id + "]" +
          "\n  name: " + name +
          "\n  size: " + getSize() +
          "\n  treatIndirectAsDirect: " + treatIndirectAsDirect +
          "\n  indirectParamHandling: " + indirectParamHandling +
          "\n  members.size: " + references.size();
    }

  }

  /**
   * Defines the action taken when a Member size is more than of the width of one data element of the referenced Parameter.
   */
  public enum IndirectParamHandling {

    /**
     * Only a single data element will be indirectly accessed so the remaining bits of the reference will be ignored
     */
    IGNORE_SINGLE(0),

    /**
     * All of the referenced data elements will be indirectly accessed but the remaining bits of the reference will be ignored
     */
    IGNORE_REMAINING(1),

    /**
     * All of the referenced data elements will be indirectly accessed and the padding will be used
     */
    USE_PADDING(2);

    /**
     * Two-bit value taken from descriptor bits 5 and 6.
     */
    int flagBits;

    IndirectParamHandling(int flagBits) {
      this.flagBits = flagBits;
    }

    public static IndirectParamHandling fromDescriptor(int param) {
      // Descriptor 0x00 gives IGNORE_SINGLE, 0x20 IGNORE_REMAINING, 0x40 USE_PADDING; 0x60 matches
      // no constant and gives null.
      int bits = (param & 0x60) >> 5;
      for (IndirectParamHandling ih : IndirectParamHandling.values()) {
        if (ih.flagBits == bits) {
          return ih;
        }
      }
      return null;
    }

  }

  /**
   * An assembly, a parameter (with an optional bit offset) or a literal integer named in an
   * assembly, connection field or connection path.
   */
  public class Reference implements Serializable {

    private Assembly assembly;
    private Parameter param;
    private Integer constValue;
    private Integer bitOffset;
    private Integer size;
    private boolean isLiteral;

    private Reference(String member) {
      // Decimal literals; connection path tokens use the radix-16 constructor.
      parseReference(member, 10, false);
    }

    private Reference(String member, int radix) {
      parseReference(member, radix, false);
    }

    /**
     * A member's bit offset plus size must fit inside its target: Param1 of 2 bytes with offset 12
     * and size 8 gives 20 > 16 and throws.
     */
    private Reference(Integer size, String member, boolean allowCreateAssembly) {
      parseReference(member, 10, allowCreateAssembly);
      this.size = size;
      int sizeBytes = assembly != null ? assembly.getSize() : param != null ? param.getSize() : 0;
      if (bitOffset != null && size != null && bitOffset + size > sizeBytes * 8) {
        throw new IllegalEdsFormatException("Size and bit offset overflow");
      }
    }

    private void parseReference(String member, int radix, boolean allowCreateAssembly) {
      // Surrounding brackets are optional, so "[Param3]" and "Param3" are the same.
      if (member.startsWith("[") && member.endsWith("]")) {
        member = member.substring(1, member.length() - 1);
      }
      if (member.toLowerCase().startsWith("assem")) {
        Integer id = parseMemberRef(member)[0];
        assembly = assemblies.get(id);
        if (assembly == null && allowCreateAssembly) {
          assembly = new Assembly(id);
          // The placeholder return skips the existence check below, because the assembly may be
          // defined later.
          return;
        }
      } else if (member.toLowerCase().startsWith("param")) {
        Integer[] memberRef = parseMemberRef(member);
        param = parameters.get(memberRef[0]);
        // Only parameter references carry a bit offset, from "ParamN:offset".
        bitOffset = memberRef[1];
      } else {
        isLiteral = true;
        try {
          // Read through Long so full-width hex such as "FFFFFFFF" parses, then cut to int (-1). A
          // parse failure leaves constValue null, and the check below reports it.
          constValue = Long.valueOf(member, radix).intValue();
        } catch (Exception ex) {
          // ignore
        }
      }
      // An empty member is allowed and refers to nothing.
      if (assembly == null && param == null && constValue == null && !member.isEmpty()) {
        throw new IllegalEdsFormatException("Reference to a non-existent or invalid member '" + member + "'");
      }
    }

    public int getId() {
      return assembly != null ? assembly.getId() : param != null ? param.getId() : 0;
    }

    public int getSize() {
      // An explicit member size wins; otherwise the target's byte size, 4 bytes for a literal, or
      // 0.
      return size != null ? size : assembly != null ? assembly.getSize() : param != null ? param.getSize() :
          constValue != null ? DataType.US32.getUnitSizeInBytes() : 0;
    }

    public Range getSizeRange() {
      // Literals and assemblies give a fixed Range of their value or size; a parameter gives its
      // own range, so an editable size parameter keeps its limits.
      return constValue != null || assembly != null || param == null ? new Range(constValue != null ? constValue : (assembly != null ? assembly.getSize() : 0)) :
          param.getValue();
    }

    public Range getValue() {
      // Assembly references have no value and give null.
      return param != null ? param.getValue() : constValue != null ? new Range(constValue) : null;
    }

    public List<ParameterBounds> getBitsParamPairs() {
      if (assembly == null && param == null && size == null && constValue == null) {
        throw new IllegalEdsFormatException("Member size and reference cannot both be empty");
      }
      // Non-assembly members yield one entry: a literal wrapped as a US32 Parameter, or a
      // bit-field copy of the parameter.
      return assembly != null ? assembly.getBitsParamPairs() :
          Arrays.asList(
              new ParameterBounds(bitOffset, size, constValue != null ? new Parameter(constValue) : (param != null ? new Parameter(param, bitOffset, size) : null)));
    }

    public IndirectParamHandling getIndirectParamHandling() {
      return assembly != null ? assembly.indirectParamHandling : null;
    }

    public boolean isTreatIndirectAsDirect() {
      return assembly != null ? assembly.treatIndirectAsDirect : false;
    }

    /**
     * Gets the raw, default integer value of the parameter or constant, or null
     */
    private Integer getRawValue() {
      return param != null ? (Integer) param.getValue().getInit() : constValue != null ? constValue : null;
    }

    /**
     * Tells whether a raw integer value matches this reference's value
     */
    private boolean matchesValue(Integer value) {
      Integer rawValue = getRawValue();
      // == covers two nulls and equals compares boxed values, so a missing value matches only
      // null.
      return rawValue == value || rawValue != null && rawValue.equals(value);
    }

    private boolean isLiteral() {
      return isLiteral;
    }

    private boolean resolveAssembly() {
      // Literal references are skipped, so only assembly placeholders are looked up again.
      if (assembly != null && !isLiteral) {
        Integer id = assembly.getId();
        assembly = assemblies.get(id);
        if (assembly == null) {
          addError("Reference to a non-existent assembly instance '" + id + "'");
          return false;
        }
      }
      return true;
    }

  }

  /**
   * One bit range inside connection data: start bit, size and the parameter that fills it.
   */
  public static class ParameterBounds implements Serializable {

    private Integer start;
    private Integer size;
    private Parameter parameter;

    public ParameterBounds() {
      // empty
    }

    private ParameterBounds(Integer start, Integer size, Parameter parameter) {
      this.start = start;
      this.size = size;
      this.parameter = parameter;
    }

    public Integer getStart() {
      return start;
    }

    public Integer getSize() {
      return size;
    }

    public Parameter getParameter() {
      return parameter;
    }

    @XmlElement
    public void setStart(Integer start) {
      this.start = start;
    }

    @XmlElement
    public void setSize(Integer size) {
      this.size = size;
    }

    @XmlElement
    public void setParameter(Parameter parameter) {
      this.parameter = parameter;
    }
  }

  /**
   * One ConnectionN entry decoded into direction flags, RPI and size ranges, data layouts and
   * connection path values. The no-argument constructor and the setters exist for XML binding.
   */
  public static class Connection implements Serializable {

    private enum ConnectionKind {
      /**
       * The ordinal is the stored application type number, so reordering these constants changes
       * saved values.
       */
      exclusiveOwner(EXCLUSIVE_OWNER, true), inputOnly(INPUT_LISTEN_ONLY, false), listenOnly(INPUT_LISTEN_ONLY, false);
      private ApplicationType appType;
      private boolean sizeRequired;
      ConnectionKind(ApplicationType appType, boolean sizeRequired) {
        this.appType = appType;
        this.sizeRequired = sizeRequired;
      }
      private ApplicationType getApplicationType() {
        return appType;
      }
      private boolean isSizeRequired() {
        return sizeRequired;
      }
    }

    /**
     * Kept when the application type bits are zero.
     */
    private ConnectionKind kind = ConnectionKind.exclusiveOwner;

    private boolean otStatusHeaderIncluded; // 0x700 == 0x400
    private boolean otMulticast;  // 0x20000
    private boolean otUnicast; // 0x40000

    private boolean otTreatIndirectAsDirect;

    private boolean toStatusHeaderIncluded; // 0x7000 == 0x4000
    private boolean toMulticast; // 0x200000
    private boolean toUnicast; // 0x400000

    private boolean toTreatIndirectAsDirect;

    private Range otRpi;
    private Range otSize;
    private boolean otSizeFromFormat;
    private List<ParameterBounds> otBitsParamPairs = new ArrayList<>();
    private IndirectParamHandling otIndirectHandling;
    private Range toRpi;
    private Range toSize;
    private boolean toSizeFromFormat;
    private List<ParameterBounds> toBitsParamPairs = new ArrayList<>();
    private IndirectParamHandling toIndirectHandling;
    private String name;
    private Range configSize;
    private boolean configSizeFromFormat;
    private List<ParameterBounds> configBitsParamPairs = new ArrayList<>();
    private Range configInstanceRange;
    private Range otConnectionPointRange;
    private Range toConnectionPointRange;

    // NOTE: The parameter bound sizes are the number of BITS, not number of bytes
    private Map<Integer, ParameterBounds> indirectTargets = new HashMap<>();

    // From the connection path
    private int classSizeInBytes = 0;
    /**
     * Stays 4 when the path does not start with a class segment or cannot be parsed.
     */
    private int classValue = 4;
    private int configConnSizeInBytes = 0;
    private int otConnSizeInBytes = 0;
    private int toConnSizeInBytes = 0;

    public Connection() {
      // empty
    }

    /**
     * Option indexes: 0 trigger/transport, 1 connection parameters, 2 O->T RPI, 3 size, 4 format,
     * 5 T->O RPI, 6 size, 7 format, 8 to 11 two config (size, format) pairs, 12 name, 14 path.
     * Format errors are thrown; some problems are only recorded.
     */
    private Connection(EthernetIPDeviceTemplate ipStore, List<String> options) {
      BiFunction<String, String, String> invalid = (a, b) -> "Invalid " + a + ": " + b;
      Function<String, IllegalEdsFormatException> err = s -> ipStore.new IllegalEdsFormatException(s);
      BiFunction<String, String, IllegalEdsFormatException> error = (a, b) -> err.apply(invalid.apply(a, b));
      BiFunction<String, String, IllegalEdsFormatException> unsupported = (a, b) -> err.apply(invalid.apply(a, b) + " is not supported");
      // type is a running option index, 0 and then 1.
      int transportTrigger, type = 0;
      String opt = options.get(type);
      try {
        transportTrigger = Long.decode(opt).intValue();
      } catch (Exception ex) {
        throw error.apply("trigger/transport mask", opt);
      }
      // 0xf000000 selects bits 24 to 27; for example 0x04010002 gives exclusive owner, with the
      // cyclic and class 1 bits also set.
      switch (transportTrigger & 0xf000000) {
        case 0x01000000 -> kind = ConnectionKind.listenOnly;
        case 0x02000000 -> kind = ConnectionKind.inputOnly;
        case 0x04000000 -> kind = ConnectionKind.exclusiveOwner;
        case 0x08000000 -> throw unsupported.apply("application type", "redundant-owner");
        default -> {
          // leave default
        }
      }
      if ((transportTrigger & 0x00010000) == 0) {
        throw err.apply(String.format("Cyclic trigger not set in trigger/transport mask: 0x%08x", transportTrigger));
      }
      if ((transportTrigger & 0x00000002) == 0) {
        throw err.apply(String.format("No class 1 connection found in trigger/transport mask: 0x%08x", transportTrigger));
      }
      opt = options.get(++type);
      int connectionParam;
      try {
        connectionParam = Long.decode(opt).intValue();
      } catch (Exception ex) {
        throw error.apply("connection parameters", opt);
      }

      List<IllegalEdsFormatException> exceptions1 = new ArrayList<>(2), exceptions2 = new ArrayList<>(2);
      // For O->T, 0x2 marks variable size and 0x1 fixed; for T->O they are 0x8 and 0x4. Variable
      // sizes are only recorded, but a missing size type is fatal: with 0x0 the first message is
      // recorded and the second is thrown.
      Arrays.asList(Map.entry(0x2, "O->T"), Map.entry(0x8, "T->O")).forEach(e -> {
        int flag = e.getKey(), sizeBitPos = flag >> 1;
        String direction = e.getValue();
        if ((connectionParam & flag) == flag) {
          exceptions1.add(unsupported.apply("connection parameters", "variable sized " + direction));
        } else if ((connectionParam & sizeBitPos) == 0) {
          exceptions2.add(error.apply("connection parameters", "missing " + direction + " size type"));
        }
      });
      if (!exceptions1.isEmpty()) {
        for (int i = 0; i < exceptions1.size(); ++i) {
          ipStore.addException(exceptions1.get(i));
        }
      }
      if (!exceptions2.isEmpty()) {
        for (int i = 0; i < exceptions2.size() - 1; ++i) {
          ipStore.addException(exceptions2.get(i));
        }
        throw exceptions2.get(exceptions2.size() - 1);
      }

      // The status header needs bits 8 to 10 to equal 4; bits 12 to 14 do the same for T->O below.
      otStatusHeaderIncluded = (connectionParam & 0x700) == 0x400;
      otMulticast = (connectionParam & 0x20000) != 0;
      otUnicast = (connectionParam & 0x40000) != 0;
      if (!(otMulticast || otUnicast)) {
        throw unsupported.apply("connection parameters", "O->T Null Forward Open");
      }

      toStatusHeaderIncluded = (connectionParam & 0x7000) == 0x4000;
      toMulticast = (connectionParam & 0x200000) != 0;
      toUnicast = (connectionParam & 0x400000) != 0;
      if (!(toMulticast || toUnicast)) {
        throw unsupported.apply("connection parameters", "T->O Null Forward Open");
      }

      String arg = options.get(2);
      // A literal gives a fixed Range and a parameter gives its own Range.
      otRpi = arg.isEmpty() ? null : ipStore.new Reference(arg).getValue();

      arg = options.get(3);
      Reference osizeRef = arg.isEmpty() ? null : ipStore.new Reference(arg);

      arg = options.get(4);
      Reference odataRef = arg.isEmpty() ? null : ipStore.new Reference(arg);
      // Only exclusive owner needs output data: either a format reference or a size whose default
      // is not 0.
      if (kind.isSizeRequired() && odataRef == null && (osizeRef == null || osizeRef.getValue().getInit().equals(0))) {
        throw error.apply("O->T size of 0", "output data is required");
      }

      // Input-only and listen-only connections have their nonzero O->T size recorded as an error
      // and replaced with 0.
      if ((kind == ConnectionKind.inputOnly || kind == ConnectionKind.listenOnly) &&
          osizeRef != null && !osizeRef.getValue().getInit().equals(0)) {
        ipStore.addError("The EDS incorrectly specifies a non-zero size for a Input Only or Listen Only connection. " +
            "The size specified will be ignored and a value of 0 will be used for the O->T direction.");
        otSize = new Range(0);
      } else {
        otSize = osizeRef != null ? osizeRef.getSizeRange() :
            new Range(odataRef != null ? odataRef.getSize() : 0);
      }
      // True when the size comes from the format reference rather than a size field.
      otSizeFromFormat = osizeRef == null;

      if (odataRef != null) {
        otBitsParamPairs.addAll(odataRef.getBitsParamPairs());
        otTreatIndirectAsDirect = odataRef.isTreatIndirectAsDirect();
        otIndirectHandling = odataRef.getIndirectParamHandling();
      }

      arg = options.get(5);
      toRpi = arg.isEmpty() ? null : ipStore.new Reference(arg).getValue();

      arg = options.get(6);
      Reference tsizeRef = arg.isEmpty() ? null : ipStore.new Reference(arg);

      arg = options.get(7);
      Reference tdataRef = arg.isEmpty() ? null : ipStore.new Reference(arg);
      // Every kind needs T->O data, from a format reference or a nonzero size.
      if (tdataRef == null &&
          (tsizeRef == null || tsizeRef.getValue().getInit().equals(0))) {
        throw error.apply("T->O size of 0", "input data is required");
      }
      toSize = tsizeRef != null ? tsizeRef.getSizeRange() :
          new Range(tdataRef != null ? tdataRef.getSize() : 0);
      toSizeFromFormat = tsizeRef == null;

      if (tdataRef != null) {
        toBitsParamPairs.addAll(tdataRef.getBitsParamPairs());
        toTreatIndirectAsDirect = tdataRef.isTreatIndirectAsDirect();
        toIndirectHandling = tdataRef.getIndirectParamHandling();
      }

      configSizeFromFormat = false;
      // The two config pairs sit at 8/9 and 10/11; their sizes are merged by adding defaults. Size
      // 10 plus an empty pair gives default 10.0. configSizeFromFormat becomes true if either pair
      // lacks a size.
      for (int index = 8, iteration = 0; iteration < 2; ++iteration, index+=2) {
        arg = options.get(index);
        Range csize = arg.isEmpty() ? null : ipStore.new Reference(arg).getSizeRange();
        configSizeFromFormat |= csize == null;

        arg = options.get(index + 1);
        Reference cdataRef = arg.isEmpty() ? null : ipStore.new Reference(arg);
        try {
          Range range = csize != null ? csize : new Range(cdataRef != null ? cdataRef.getSize() : 0);
          configSize = configSize == null ? range : configSize.merge(range);
        } catch (Exception ex) {
          throw err.apply(ex.getMessage());
        }

        if (cdataRef != null) {
          configBitsParamPairs.addAll(cdataRef.getBitsParamPairs());
        }
      }

      // For each indirect config parameter, every existing parameter whose id lies in its min..max
      // range becomes a target sized in bits. Range 5..7 with parameters 5 and 7 of 2 bytes gives
      // {5: (0, 16), 7: (0, 16)}.
      for (ParameterBounds pb : configBitsParamPairs) {
        Parameter ref;
        if ((ref = pb.getParameter()) != null && ref.isIndirect) {
          for (int pi = ref.getValue().getMin().intValue(); pi <= ref.getValue().getMax().intValue(); ++pi) {
            if (!indirectTargets.containsKey(pi)) {
              Parameter param;
              if ((param = ipStore.parameters.containsKey(pi) ? ipStore.parameters.get(pi) : null) != null) {
                indirectTargets.put(pi, new ParameterBounds(0, param.getSize() * 8, param));
              }
            }
          }
        }
      }

      name = unquote(options.get(12));

      // Connection path: class segment followed by configuration and connection point segments
      try {
        // Path tokens are read as hex literals or parameter references.
        List<Reference> connPathParts = Stream.of(unquote(options.get(14)).trim().split("\\s+"))
            .map(p -> ipStore.new Reference(p, 16))
            .collect(Collectors.toList());
        // "20 04 24 64 2C 96 2C 65" gives class value 4 with one class byte, config instance 0x64,
        // O->T point 0x96 and T->O point 0x65. With 0x21 the class value is read from index 2, the
        // class takes 2 bytes, and segments start at index 4.
        boolean isSpecifiedWithExtendedSegment = connPathParts.get(0).matchesValue(0x21);
        if (connPathParts.get(0).matchesValue(0x20) || isSpecifiedWithExtendedSegment) {
          classSizeInBytes = isSpecifiedWithExtendedSegment ? 2 : 1;
          classValue = isSpecifiedWithExtendedSegment ? connPathParts.get(2).getRawValue() : connPathParts.get(1).getRawValue();
          boolean isFirstOtPoint = true;
          int sizeInBytes;
          int refCount;
          for (int segTypeIndex = isSpecifiedWithExtendedSegment ? 4 : 2, segCnt = connPathParts.size(); segTypeIndex < segCnt;
               segTypeIndex += refCount + sizeInBytes) {
            // The low two bits of the segment byte choose the value width: 0 means one value token
            // and no size token; otherwise one size token is skipped.
            int flag = connPathParts.get(segTypeIndex++).getRawValue(), seg = (flag & 0xfc);
            sizeInBytes = (flag & 0x3) == 0 ? 0 : 1;
            // the segment value follows the optional size byte
            int valueIndex = segTypeIndex + sizeInBytes;
            boolean isLiteral = connPathParts.get(valueIndex).isLiteral();
            // Literal values span 2^(flag & 3) tokens combined least significant first: "25 00 01
            // 02" skips "00" and gives 0x01 | 0x02 << 8 = 513 as the config instance.
            refCount = isLiteral ? (int) Math.pow(2, flag & 0x3) : 1;
            Range value = isLiteral
                ? new Range(IntStream.range(0, refCount).map(i -> connPathParts.get(valueIndex + i).getRawValue() << (8 * i)).sum())
                : connPathParts.get(valueIndex).getValue();
            if (seg == 0x24) {
              configInstanceRange = value;
              configConnSizeInBytes = refCount;
            } else if (seg == 0x2c) {
              // The first 0x2C segment is O->T and any later one is T->O.
              if (isFirstOtPoint) {
                otConnectionPointRange = value;
                otConnSizeInBytes = refCount;
                isFirstOtPoint = false;
              } else {
                toConnectionPointRange = value;
                toConnSizeInBytes = refCount;
              }
            }
          }
        }
      } catch (Exception ex) {
        // ignore
      }
    }

    public ApplicationType getApplicationType() {
      return kind.getApplicationType();
    }

    public int getAppTypeNumber() {
      return kind.ordinal();
    }

    public String getName() {
      return name;
    }

    public boolean isOTStatusHeaderIncluded() {
      return otStatusHeaderIncluded;
    }

    public boolean isOTMulticast() {
      return otMulticast;
    }

    public boolean isOTUnicast() {
      return otUnicast;
    }

    public boolean isOTTreatIndirectAsDirect() {
      return otTreatIndirectAsDirect;
    }

    public Range getOTRpi() {
      return otRpi;
    }

    public Integer getOTConnectionPoint() {
      // Assumes the default is an Integer, as literal path values are.
      return otConnectionPointRange == null ? null : (Integer) otConnectionPointRange.getInit();
    }

    public Range getOTConnectionPointRange() {
      return otConnectionPointRange;
    }

    public Range getOTSize() {
      return otSize;
    }

    public boolean isOTSizeFromFormat() {
      return otSizeFromFormat;
    }

    public List<ParameterBounds> getOTBitsParamPairs() {
      return otBitsParamPairs;
    }

    public IndirectParamHandling getOTIndirectHandling() {
      return otIndirectHandling;
    }

    public boolean isTOStatusHeaderIncluded() {
      return toStatusHeaderIncluded;
    }

    public boolean isTOMulticast() {
      return toMulticast;
    }

    public boolean isTOUnicast() {
      return toUnicast;
    }

    public boolean isTOTreatIndirectAsDirect() {
      return toTreatIndirectAsDirect;
    }

    public Range getTORpi() {
      return toRpi;
    }

    public Integer getTOConnectionPoint() {
      return toConnectionPointRange == null ? null : (Integer) toConnectionPointRange.getInit();
    }

    public Range getTOConnectionPointRange() {
      return toConnectionPointRange;
    }

    public Range getTOSize() {
      return toSize;
    }

    public boolean isTOSizeFromFormat() {
      return toSizeFromFormat;
    }

    public List<ParameterBounds> getTOBitsParamPairs() {
      return toBitsParamPairs;
    }

    public IndirectParamHandling getTOIndirectHandling() {
      return toIndirectHandling;
    }

    public Integer getConfigInstance() {
      return configInstanceRange == null ? null : (Integer) configInstanceRange.getInit();
    }

    public Range getConfigInstanceRange() {
      return configInstanceRange;
    }

    public Range getConfigSize() {
      return configSize;
    }

    public boolean isConfigSizeFromFormat() {
      return configSizeFromFormat;
    }

    public List<ParameterBounds> getConfigBitsParamPairs() {
      return configBitsParamPairs;
    }

    public Map<Integer, ParameterBounds> getIndirectTargets() {
      return indirectTargets;
    }

    public int getClassSizeInBytes() {
      return classSizeInBytes;
    }

    public int getClassValue() {
      return classValue;
    }

    public int getConfigConnSizeInBytes() {
      return configConnSizeInBytes;
    }

    public int getOTConnSizeInBytes() {
      return otConnSizeInBytes;
    }

    public int getTOConnSizeInBytes() {
      return toConnSizeInBytes;
    }

    @XmlElement
    public void setAppTypeNumber(int kind) {
      // Reverses getAppTypeNumber; a number outside the constant range throws
      // ArrayIndexOutOfBoundsException.
      this.kind = ConnectionKind.values()[kind];
    }

    @XmlElement
    public void setName(String name) {
      this.name = name;
    }

    @XmlElement
    public void setOTStatusHeaderIncluded(boolean otStatusHeaderIncluded) {
      this.otStatusHeaderIncluded = otStatusHeaderIncluded;
    }

    @XmlElement
    public void setOTMulticast(boolean otMulticast) {
      this.otMulticast = otMulticast;
    }

    @XmlElement
    public void setOTUnicast(boolean otUnicast) {
      this.otUnicast = otUnicast;
    }

    @XmlElement
    public void setOTTreatIndirectAsDirect(boolean otTreatIndirectAsDirect) {
      this.otTreatIndirectAsDirect = otTreatIndirectAsDirect;
    }

    @XmlElement
    public void setOTRpi(Range otRpi) {
      this.otRpi = otRpi;
    }

    @XmlElement
    public void setOTConnectionPoint(Integer otConnectionPoint) {
      // Only used when no range exists yet, so whatever order the binder calls setters in, a
      // stored range wins over the plain value; the same applies to the T->O and config setters.
      if (otConnectionPointRange == null) {
        this.otConnectionPointRange = new Range(otConnectionPoint);
      }
    }

    @XmlElement
    public void setOTConnectionPointRange(Range otConnectionPointRange) {
      this.otConnectionPointRange = otConnectionPointRange;
    }

    @XmlElement
    public void setOTSize(Range otSize) {
      this.otSize = otSize;
    }

    @XmlElement
    public void setOTSizeFromFormat(boolean otSizeFromFormat) {
      this.otSizeFromFormat = otSizeFromFormat;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setOTBitsParamPairs(List<ParameterBounds> otBitsParamPairs) {
      this.otBitsParamPairs = otBitsParamPairs;
    }

    @XmlElement
    public void setOTIndirectHandling(IndirectParamHandling indirectHandling) {
      this.otIndirectHandling = indirectHandling;
    }

    @XmlElement
    public void setTOStatusHeaderIncluded(boolean toStatusHeaderIncluded) {
      this.toStatusHeaderIncluded = toStatusHeaderIncluded;
    }

    @XmlElement
    public void setTOMulticast(boolean toMulticast) {
      this.toMulticast = toMulticast;
    }

    @XmlElement
    public void setTOUnicast(boolean toUnicast) {
      this.toUnicast = toUnicast;
    }

    @XmlElement
    public void setTOTreatIndirectAsDirect(boolean toTreatIndirectAsDirect) {
      this.toTreatIndirectAsDirect = toTreatIndirectAsDirect;
    }

    @XmlElement
    public void setTORpi(Range toRpi) {
      this.toRpi = toRpi;
    }

    @XmlElement
    public void setTOConnectionPoint(Integer toConnectionPoint) {
      if (toConnectionPointRange == null) {
        this.toConnectionPointRange = new Range(toConnectionPoint);
      }
    }

    @XmlElement
    public void setTOConnectionPointRange(Range toConnectionPointRange) {
      this.toConnectionPointRange = toConnectionPointRange;
    }

    @XmlElement
    public void setTOSize(Range toSize) {
      this.toSize = toSize;
    }

    @XmlElement
    public void setTOSizeFromFormat(boolean toSizeFromFormat) {
      this.toSizeFromFormat = toSizeFromFormat;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setTOBitsParamPairs(List<ParameterBounds> toBitsParamPairs) {
      this.toBitsParamPairs = toBitsParamPairs;
    }

    @XmlElement
    public void setTOIndirectHandling(IndirectParamHandling toIndirectHandling) {
      this.toIndirectHandling = toIndirectHandling;
    }

    @XmlElement
    public void setConfigInstance(Integer configInstance) {
      if (configInstanceRange == null) {
        this.configInstanceRange = new Range(configInstance);
      }
    }

    @XmlElement
    public void setConfigInstanceRange(Range configInstanceRange) {
      this.configInstanceRange = configInstanceRange;
    }

    @XmlElement
    public void setConfigSize(Range configSize) {
      this.configSize = configSize;
    }

    @XmlElement
    public void setConfigSizeFromFormat(boolean configSizeFromFormat) {
      this.configSizeFromFormat = configSizeFromFormat;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setConfigBitsParamPairs(List<ParameterBounds> configBitsParamPairs) {
      this.configBitsParamPairs = configBitsParamPairs;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setIndirectTargets(Map<Integer, ParameterBounds> indirectTargets) {
      this.indirectTargets = indirectTargets;
    }

    @XmlElement
    public void setClassSizeInBytes(int classSizeInBytes) {
      this.classSizeInBytes = classSizeInBytes;
    }

    @XmlElement
    public void setClassValue(int classValue) {
      this.classValue = classValue;
    }

    @XmlElement
    public void setConfigConnSizeInBytes(int configConnSizeInBytes) {
      this.configConnSizeInBytes = configConnSizeInBytes;
    }

    @XmlElement
    public void setOTConnSizeInBytes(int otConnSizeInBytes) {
      this.otConnSizeInBytes = otConnSizeInBytes;
    }

    @XmlElement
    public void setTOConnSizeInBytes(int toConnSizeInBytes) {
      this.toConnSizeInBytes = toConnSizeInBytes;
    }

  }

  /**
   * Device identity as text, parameter groups and connections for one EDS file; the unit stored in
   * EdsStore.
   */
  public static class ConnectionStore implements Serializable {

    public static final String[] defaultFeatures = {"ParameterGroups"};

    private String name;
    private String description;
    private String vendorCode;
    private String vendorName;
    private String productTypeNumber;
    private String productType;
    private String productCode;
    private String productName;
    private String partNumber;
    private String majorRevision;
    private String minorRevision;
    private String revisionNumber;
    private String sourceFileName;
    private String edsArchiveFileName;
    private Map<Integer, ParameterGroup> paramGroups = new HashMap<>();
    private List<Connection> connections = new ArrayList<>();
    private String[] featuresLoaded;

    private ConnectionStore() {
      // empty
    }

    private void addConnection(Connection c) {
      connections.add(c);
    }


    public String getUniqueDeviceKey() {
      // Joins the identity fields with '_'; the product type is printed in decimal, so "0x0C" and
      // "12" give the same key.
      return getVendorCode() + "_" + getProductTypeNumberDecimal() + "_" +
          getProductCode() + "_" + getMajorRevision();
    }

    public String getName() {
      return name;
    }

    public String getDescription() {
      return description;
    }

    public String getVendorCode() {
      return vendorCode;
    }

    public String getVendorName() {
      return vendorName;
    }

    public String getProductCode() {
      return productCode;
    }

    public String getProductTypeNumber() {
      return productTypeNumber;
    }

    public int getProductTypeNumberDecimal() {
      // "x" gives -1, "0x0C" gives 12 and "12" gives 12; an upper-case "0X" prefix is not handled
      // and parseInt throws NumberFormatException.
      if (productTypeNumber.equalsIgnoreCase("x")) {
        return -1;
      } else {
        return productTypeNumber.startsWith("0x") ? Integer.parseInt(productTypeNumber.substring(2), 16) :
            Integer.parseInt(productTypeNumber);
      }
    }

    public String getProductTypeOfficial() {
      // Falls back to the EDS's own type text, marked as unrecognized, when the number has no
      // official name.
      String name = EthernetIPDeviceTypeMap.getTypeName(getProductTypeNumberDecimal());
      return name != null ? name : "(Unrecognized) " + productType;
    }

    public String getProductType() {
      return productType;
    }

    public String getProductName() {
      return productName;
    }

    public String getPartNumber() {
      return partNumber;
    }

    public String getMajorRevision() {
      return majorRevision;
    }

    public String getMinorRevision() {
      return minorRevision;
    }

    public String getRevisionNumber() {
      return revisionNumber;
    }

    public String getSourceFileName() {
      return sourceFileName;
    }

    public String getEdsArchiveFileName() {
      return edsArchiveFileName;
    }

    public List<Connection> getConnections() {
      return connections;
    }

    public Map<Integer, ParameterGroup> getParamGroups() {
      return paramGroups;
    }

    public String[] getFeaturesLoaded() {
      return featuresLoaded;
    }

    @XmlElement
    public void setName(String name) {
      this.name = name;
    }

    @XmlElement
    public void setDescription(String description) {
      this.description = description;
    }

    @XmlElement
    public void setVendorCode(String vendorCode) {
      this.vendorCode = vendorCode;
    }

    @XmlElement
    public void setVendorName(String vendorName) {
      this.vendorName = vendorName;
    }

    @XmlElement
    public void setProductCode(String productCode) {
      this.productCode = productCode;
    }

    @XmlElement
    public void setProductTypeNumber(String productTypeNumber) {
      this.productTypeNumber = productTypeNumber;
    }

    @XmlElement
    public void setProductType(String productType) {
      this.productType = productType;
    }

    @XmlElement
    public void setProductName(String productName) {
      this.productName = productName;
    }

    @XmlElement
    public void setPartNumber(String partNumber) {
      this.partNumber = partNumber;
    }

    @XmlElement
    public void setMajorRevision(String majorRevision) {
      this.majorRevision = majorRevision;
    }

    @XmlElement
    public void setMinorRevision(String minorRevision) {
      this.minorRevision = minorRevision;
    }

    @XmlElement
    public void setRevisionNumber(String revisionNumber) {
      this.revisionNumber = revisionNumber;
    }

    public void setSourceFileName(String sourceFileName) {
      this.sourceFileName = sourceFileName;
    }

    @XmlElement
    public void setEdsArchiveFileName(String edsArchiveFileName) {
      this.edsArchiveFileName = edsArchiveFileName;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setConnections(List<Connection> connections) {
      this.connections = connections;
    }

    @XmlElement
    public void setParamGroups(Map<Integer, ParameterGroup> paramGroups) {
      this.paramGroups = paramGroups;
    }

    @XmlElement
    public void setFeaturesLoaded(String[] featuresLoaded) {
      this.featuresLoaded = featuresLoaded;
    }

    /**
     * Only these four fields are required; the rest get placeholders from
     * setDefaultsForMissingProps.
     */
    public void addErrorsForMissingProps(EthernetIPDeviceTemplate ipStore) {
      if (getRevisionNumber() == null || getRevisionNumber().equals("")) {
        ipStore.addError("Revision is missing");
      }
      if (getVendorName() == null || getVendorName().equals("")) {
        ipStore.addError("VendName is missing");
      }
      if (getProductType() == null || getProductType().equals("")) {
        ipStore.addError("ProdTypeStr is missing");
      }
      if (getProductName() == null || getProductName().equals("")) {
        ipStore.addError("ProdName is missing");
      }
    }

    /**
     * Returns true when neither product name nor part number exists, so one cannot stand in for
     * the other; the template constructor ignores the result.
     */
    public boolean setDefaultsForMissingProps() {
      boolean insufficientData = false;
      if (getRevisionNumber() == null || getRevisionNumber().equals("")) {
        setRevisionNumber("x.x");
      }
      if (getVendorName() == null || getVendorName().equals("")) {
        setVendorName("Generic EtherNet/IP devices");
      }
      if (getVendorCode() == null || getVendorCode().equals("")) {
        setVendorCode("x");
      }
      if (getProductCode() == null || getProductCode().equals("")) {
        setProductCode("x");
      }
      if (getProductType() == null || getProductType().equals("")) {
        setProductType("Generic Device");
      }
      if (getMajorRevision() == null || getMajorRevision().equals("")) {
        setMajorRevision("x");
      }
      if (getMinorRevision() == null || getMinorRevision().equals("")) {
        setMinorRevision("x");
      }
      if (getProductTypeNumber() == null || getProductTypeNumber().equals("")) {
        setProductTypeNumber("x");
      }
      if (getProductName() == null || getProductName().equals("")) {
        // A missing product name (possible for stores loaded through EdsStore) is filled from the
        // part number, for both name and product name.
        if (getPartNumber() != null && !getPartNumber().equals("")) {
          setName(getPartNumber());
          setProductName(getPartNumber());
        } else {
          insufficientData = true;
        }
      }
      if (getPartNumber() == null || getPartNumber().equals("")) {
        if (getProductName() != null && !getProductName().equals("")) {
          setPartNumber(getProductName());
        } else {
          insufficientData = true;
        }
      }

      return insufficientData;
    }

    /**
     * Determines whether this connection store is for a compatible device. The EDS archive file name needn't be set for both instances.
     *
     * @param other other connection store to compare
     * @return true if the two correspond to the same device
     */
    public boolean matchesDevice(ConnectionStore other) {
      // With no archive names on either side, the display fields are compared; with both set, the
      // numeric identity is compared; with only one set, the result is false. Null identity fields
      // in the first case throw NullPointerException.
      return getEdsArchiveFileName() == null && other.getEdsArchiveFileName() == null ?
          getRevisionNumber().equals(other.getRevisionNumber()) &&
              getVendorName().equals(other.getVendorName()) &&
              getProductType().equals(other.getProductType()) &&
              getProductName().equals(other.getProductName()) :
          getEdsArchiveFileName() != null && other.getEdsArchiveFileName() != null &&
              getRevisionNumber().equals(other.getRevisionNumber()) &&
              getVendorCode().equals(other.getVendorCode()) &&
              getProductTypeNumberDecimal() == other.getProductTypeNumberDecimal() &&
              getProductCode().equals(other.getProductCode()) &&
              getMajorRevision().equals(other.getMajorRevision());
    }

  }

  /**
   * XML root holding all stores; the timestamp and version are set at construction and replaced by
   * the setters when read back.
   */
  @XmlRootElement
  public static class EdsStore implements Serializable {

    private String dateTime = LocalDateTime.now().toString();
    private AdcVersionId versionId = AdcVersions.getReleaseVersion();
    private List<ConnectionStore> connectionStores = new ArrayList<>();

    public EdsStore() {
      // empty
    }

    public void addConnectionStore(ConnectionStore newContext) {
      connectionStores.add(newContext);
    }

    public String getDateTime() {
      return dateTime;
    }

    public AdcVersionId getVersionId() {
      return versionId;
    }

    public List<ConnectionStore> getConnectionStores() {
      return connectionStores;
    }

    @XmlElement
    public void setDateTime(String dateTime) {
      this.dateTime = dateTime;
    }

    @XmlElement
    public void setVersionId(AdcVersionId versionId) {
      this.versionId = versionId;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public void setConnectionStores(List<ConnectionStore> connectionStores) {
      this.connectionStores = connectionStores;
    }

    /**
     * Initializes the default values for attributes missing from the EDS file
     */
    public void initMissingData() {
      if (getConnectionStores() != null) {
        for (ConnectionStore cc : getConnectionStores()) {
          cc.setDefaultsForMissingProps();
        }
      }
    }

  }

  /**
   * Inner class so it can read the template's parse position.
   */
  public class IllegalEdsFormatException extends RuntimeException {

    /**
     * Copied at creation, so the line number is fixed even if parsing continues.
     */
    private int line = lineNumber;

    private IllegalEdsFormatException(String message) {
      super(message);
    }

    @Override
    public String getMessage() {
      return "Line " + line + ": " +
          (currentKey != null ? currentKey + ": " : "") +
          super.getMessage();
    }

  }

}
