/*
 * The constructor takes one of two paths. Rows with a UDS name in column 19 only capture
 * user-structure fields for registerUds. All other rows run a fixed chain of parsers that fill the
 * tag fields and throw ModelParseException at the first violation. The chain's order matters
 * because each step reads fields set by earlier ones: the I/O address is checked before the name,
 * and the string length and remote-access flag are set before the initial value is built. The
 * TagRegistry is shared across rows, so a row with a data type or System ID registers it under the
 * normalized name, and later rows without one, such as ':n' element rows, look it up there. The
 * inner TagAddressParser strips ':n' and '(n)' parts from a name and writes the element index
 * straight into the enclosing row.
 */
package unnamed;

import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;
import com.renlalio.data.IpUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Represents a single row of imported tag metadata (typically from a CSV/table import),
 * decoding raw string columns into structured tag attributes and performing validation.
 *
 * <p>Each instance encapsulates one logical row: tag name, type, initial values,
 * array dimensions, Modbus address information, I/O address mapping (if applicable),
 * structure membership, and import flags. A row may instead describe a user structure (UDS)
 * or one of its members.
 *
 * <p>Column indices referenced in code correspond to the expected source layout:
 * <ul>
 *   <li>0: System ID</li>
 *   <li>1: Tag name or element path</li>
 *   <li>2: Has explicit initial value flag</li>
 *   <li>3: Initial value string</li>
 *   <li>4: Modbus address (decimal)</li>
 *   <li>6: String length</li>
 *   <li>7: Row count (2D arrays)</li>
 *   <li>8: Column count (arrays)</li>
 *   <li>9: Wiring label</li>
 *   <li>10: Comment / description</li>
 *   <li>11: Output-forced flag</li>
 *   <li>12: Input-forced flag</li>
 *   <li>13: Initial force value string</li>
 *   <li>14: Remote access flag</li>
 *   <li>15: I/O address string</li>
 *   <li>16: Data type code (file versions 3 and above)</li>
 *   <li>17: Description</li>
 *   <li>18: Boolean flag whose interpretation depends on the row (see logic)</li>
 *   <li>19: UDS name (UDS import mode)</li>
 *   <li>20: UDS member name (UDS import mode)</li>
 *   <li>21: UDS member data type name (UDS import mode)</li>
 *   <li>22: UDS member structure name (optional)</li>
 *   <li>23: UDS member comment</li>
 *   <li>24: UDS dimensions (if UDS element type is array and version >= 5)</li>
 *   <li>25: UDS retentive flag (version >= 5)</li>
 *   <li>26: UDS string length (version >= 5)</li>
 * </ul>
 */
class TagImportRow
{
    /**
     * Set from column 0, or in parseTagName from the registry or a native I/O address; it stays
     * null when none applies.
     */
    AdcTagSystemId systemId;
    /**
     * Column 1 with its ':n' suffix and '(n)' indices removed, as produced by TagAddressParser.
     */
    String tagName;

    /// Whether the tag has an initial value specified.
    boolean hasInitialValue = false;
    /**
     * Built from column 3 by TagUtil.createDataType; a blank column is passed on as null.
     */
    AdcDataType initialValue;

    /// Starting Modbus address.
    int modbusAddress = 0;

    /// Declared string length for STRING types (maximum characters).
    int stringLength = 0;

    /// Row count (2D arrays).
    int rowCount;

    /// Column count (1D/2D arrays).
    int columnCount;

    /// Wiring label text (user-provided).
    String wiringLabel;

    /// User comment/description.
    String comment;

    /// Forced output enabled?
    boolean isOutputForced = false;

    /// Forced input enabled?
    boolean isInputForced = false;

    /// Value used for forces (if provided).
    AdcDataType initialForceValue;

    /// Whether remote access is allowed.
    boolean remoteAccess;

    /// Parsed I/O address binding (scalar only).
    IOAddress ioAddress;

    /// Description (column 17).
    String description;

    /// Flag read from column 18.
    boolean isUdsMember;

    /// Tag row number, taken from the System ID or the name.
    int row = 0;

    /// Tag column number, taken from the System ID or the name.
    int column = 0;

    /// Array element count.
    int cellCount = 0;

    /// Integer code corresponding to AdcTagDefine.TagDataType.
    int dataTypeNumber;

    /// Number after the last ':' in a name, 0 if none.
    int elementIndex = 0;

    /**
     * Set for array rows whose name has no index or an empty "()".
     */
    boolean isPseudoTag = false;

    /**
     * Key under which a UDS row registers its structure.
     */
    int structureId;

    /**
     * Registry used to resolve / store tag definitions during import.
     */
    private TagRegistry tagDictionary;

    /**
     * Flag from column 18; together with an element index it marks a member or element row.
     */
    private boolean isSubfield = false;

    /**
     * False when the row is skipped because its type is not imported in non-strict mode.
     */
    private boolean valid = true;

    // UDS module rows
    private String udsName;
    private String udsElementName;
    private int udsDataType;
    private String udsStructName;
    private String udsComment;
    private int udsDimension;
    private boolean udsRetentive;
    /**
     * Keeps 15 when column 26 is missing or not a number.
     */
    private int udsStrLength = 15;

    /**
     * Construct and decode a row.
     *
     * @param tagDictionary Dictionary used for tag resolution/registration.
     * @param row           Array of column strings.
     * @param fileVersion   File / schema version code.
     * @param structureId   Key used when registering a UDS.
     * @param strict        When false, scalar and bit-packed rows are skipped.
     * @throws ModelParseException on format or constraint violations.
     */
    public TagImportRow (TagRegistry tagDictionary, String[] row, int fileVersion, int structureId, boolean strict) throws ModelParseException
    {
        this.tagDictionary = tagDictionary;
        this.structureId = structureId;

        // UDS import mode detection.
        if (row.length > 23 && !row[19].isEmpty())
        {
            // This branch is entered only when the row has more than 23 columns and column 19 is
            // non-empty, so udsName is non-null and isUDS returns true. The constructor returns
            // before any tag field is set, and isValid stays true.
            udsName = (row[19].isEmpty()? null : row[19]);
            checkMaxLength(udsName, 32, "UDS name");

            udsElementName = (row[20].isEmpty()? null : row[20]);
            checkMaxLength(udsElementName, 32, "UDS element name");

            String strDataType = row[21];
            // An empty type column gives UNKNOWN's type number instead of an error.
            AdcTagDefine.TagDataType dataType = (strDataType.isEmpty() ? AdcTagDefine.TagDataType.UNKNOWN : AdcTagDefine.TagDataType.getEnum(strDataType));
            udsDataType = dataType.getTypeNumber();

            udsStructName = (row[22].isEmpty()? null : row[22]);

            udsComment = row[23];
            checkMaxLength(udsComment, 512, "UDS comment");

            if (fileVersion >= 5)
            {
                // Column 24 is read only for types of rank above 0. A missing or non-numeric value
                // leaves udsDimension at 0, and registerUds then sets no dimensions.
                if (dataType.getRank() > 0)
                {
                    try { udsDimension = Integer.parseInt(row[24]); } catch (Exception e) {}
                }

                // Missing columns or a non-numeric length end this block silently. udsRetentive is
                // false unless column 25 reads "true", and udsStrLength stays 15.
                try
                {
                    udsRetentive = Boolean.valueOf(row[25]);
                    udsStrLength = Integer.parseInt(row[26]);
                }
                catch (Exception e) {}
            }

            return;
        }

        // Read first because resolveDataType and hasArrayIndex depend on it.
        isSubfield = parseBooleanOrDefault(row[18], false);

        // Column 0: optional System ID.
        parseSystemId(row);

        // Resolve the data type; false skips the row.
        if (valid = resolveDataType(row, strict, fileVersion))
        {
            parseIoAddress(row);    // Needed by parseTagName (below)
            parseTagName(row);      // Fills in system ID from the registry or I/O address
            parseFlags(row);
            // Element rows (a ':n' index and column 18 true) stop here, so their dimensions,
            // Modbus address and values keep their defaults. parseFlags and parseModbusAddress
            // must precede parseInitialValue, which uses remoteAccess and stringLength.
            if (!hasArrayIndex()){
                parseArrayDimensions(row);
                parseModbusAddress(row);
                parseInitialValue(row);
                parseInitialForceValue(row);
            }
        }
    }

    public boolean isUDS() { return udsName != null; }

    /**
     * Register a UDS definition or field - handles both creation and extension of existing structures.
     * @param structures Map of user structures to add the new UDS or UDS member field to.
     * @throws ModelParseException on invalid entries
     */
    public void registerUds (Map<Integer, UDS> structures) throws ModelParseException
    {
        // The stream is consumed once in either branch: by count() when declaring and by
        // findFirst() when adding a member.
        Stream<UDS> result = structures.values().stream().filter(x -> x.getName().equals(udsName));

        // If no element specified, declare a UDS.
        if (udsElementName == null)
        {
            // Names are matched exactly. A declaration whose name is already present throws;
            // otherwise the new empty UDS is stored under structureId, replacing any entry with
            // that key.
            if (result.count() > 0)
                throw new ModelParseException("The name '" + udsName + "' is already used by another user structure.");

            // Add UDS definition.
            structures.put(structureId, new UDS(udsName, udsComment, new ArrayList<>(), false));
        }
        else
        {
            // A member row needs a UDS with that name already in the map, for example one declared
            // by an earlier row.
            UDS uds = result.findFirst().orElse(null);
            if (uds == null)
                throw new ModelParseException("User structure '" + udsName + "' is not defined.");

            // Add field specification.
            UDS.UDSField field = new UDS.UDSField();
            field.setName(udsElementName);
            field.setDataType(udsDataType);
            if (udsStructName != null)
                field.setStructName(udsStructName);
            field.setComment(udsComment);
            // Only one dimension is recorded; 0 from a missing or non-array column leaves the
            // field without dimensions.
            if (udsDimension > 0)
                field.setDimensions(new int[] { udsDimension });
            field.setRetentive(udsRetentive);
            field.setStrLength(udsStrLength);

            uds.getMembers().add(field);
        }
    }

    public boolean isValid() { return valid; }

    public boolean isStructure() { return TagUtil.isStructureType(dataTypeNumber); }

    /**
     * Represents a row in a structure with a member specifier.
     * @return True if the tag name contains a '.' and a description is given.
     */
    public boolean isStructMember() { return tagName.contains(".") && description.length() > 0; }

    /**
     * Return the structure name of a member.
     * @return The tag name up to its last '.', otherwise the empty string.
     */
    public String getStructureName()
    {
        int dot;
        // Example: "Motor.Cfg.Speed" gives "Motor.Cfg", and a name without '.' gives "".
        return ((dot = tagName.lastIndexOf(".")) < 0? "" : tagName.substring(0, dot));
    }

    /**
     * Get the member name of a structure member row.
     * @return  The tag name after its last '.', or the empty string if not a member row
     */
    public String getMemberName()
    {
        // Example: "Motor.Cfg.Speed" with a non-empty description gives "Speed".
        return (isStructMember()? tagName.substring(tagName.lastIndexOf(".") + 1) : "");
    }

    /**
     * @return Whether the name carried an element index and the row is a subfield
     */
    public boolean hasArrayIndex() { return elementIndex > 0 && isSubfield; }

    /**
     * Get parsed array dimensions in order:
     *  rank 0: {}
     *  rank 1: { columns }
     *  rank 2: { columns, rows }
     * @return The dimensions
     */
    public int[] getDimensions()
    {
        // Example: a 2D type with 4 columns and 3 rows gives {4, 3}, while a scalar or structure
        // gives an empty array. The counts stay 0 for element rows, which skip
        // parseArrayDimensions.
        boolean rank1 = TagUtil.isArray1DType(dataTypeNumber);
        return (TagUtil.isArray2DType(dataTypeNumber) ? new int[] { columnCount, rowCount } : (rank1 ? new int[] { columnCount } : new int[] {}));
    }

    /**
     * Example: "Arr(2)(5)" sets row 2 and column 5 and gives {5, 2}. "Arr(5)" gives {5}, and a
     * name with no index gives null.
     */
    public int[] getCellDimensions() { return (column < 1 ? null : (row < 1 ? new int[]{ column } : new int[] { column, row })); }

    /**
     * Optional System ID in column 0; any "(n)" indices in it set the row and column.
     */
    private void parseSystemId (String[] row) throws ModelParseException
    {
        // An empty column leaves systemId null. The parser may also set elementIndex from a ':n'
        // suffix, and the row and column it finds win over those in the tag name.
        String sysId = row[0];
        if (sysId != null && !sysId.isEmpty())
        {
            String tagName;
            try {
                TagAddressParser parser = new TagAddressParser(sysId);
                tagName = parser.normalizedName;
                // Checked before the indices are stored. Each index must lie in 0..65535 unless an
                // empty "()" remains in the name.
                if (!parser.isInRange()) throw new ModelParseException("Row number or column number in System ID is out of range");
                this.row = parser.row;
                this.column = parser.column;
            }
            catch (NumberFormatException e) { throw new ModelParseException("Row number or column number in System ID is not a number"); }
            // Built from the normalized text, that is, with its '(n)' and ':n' parts removed.
            this.systemId = new AdcTagSystemId(tagName);
        }
    }

    /**
     * Parses the tag name from column 1, checks it, records its data type and resolves its System ID.
     */
    private void parseTagName (String[] row) throws ModelParseException
    {
        String name = row[1];
        if (name == null || name.length() == 0)
            throw new ModelParseException("Tag name is required");

        // Array row without an explicit index.
        if (TagUtil.isArrayTypeCode(this.dataTypeNumber) && ( !name.contains("(") || name.contains("()") ))
            this.isPseudoTag = true;

        // Strip a ':n' suffix and '(n)' indices from the name.
        TagAddressParser parser;
        try { parser = new TagAddressParser(row[1]); }
        catch (NumberFormatException e) { throw new ModelParseException("Row number or column number in tag name is not a number"); }
        // Example: "Arr(2)(5):3" becomes "Arr" with row 2, column 5, and elementIndex 3 written to
        // this row. The name check below is skipped for pseudo tags, element rows and scalars
        // named exactly as their I/O address. A failing name is still accepted when column 18 is
        // true.
        this.tagName = parser.normalizedName;

        // Verify valid tag name.
        if (!isPseudoTag && !hasArrayIndex() && !(TagUtil.isScalarType(this.dataTypeNumber) && this.ioAddress != null && this.ioAddress.toString().equals(this.tagName)))
            if (!TagUtil.isValidTagPathStrict(this.tagName, true, true))
                if (!parseBooleanOrDefault(row[18], false))
                    throw new ModelParseException("Tag name '" + this.tagName + "' contains disallowed characters from '" + IpUtils.Delimiter.joinSymbols(" ") + "'");

        // Either record the data type, or look it up from an earlier row.
        int type = this.dataTypeNumber;
        // A row with its own type registers it under the normalized name. A row without one, which
        // resolveDataType passed through with type 0, must find a type registered by an earlier
        // row. The found type is kept only in this local for the checks below.
        if (type != 0)
            tagDictionary.registerDataType(this.tagName, type);
        else
        {
            Integer knownType;
            if ((knownType = tagDictionary.findDataType(this.tagName)) == null)
                throw new ModelParseException("Data type is missing");
            type = knownType;
        }

        AdcTagSystemId dictSysId;
        // Precedence: a System ID already registered for the name overrides column 0; otherwise
        // column 0 is registered, and otherwise a scalar's native I/O address is turned into one.
        // A non-native address leaves systemId null.
        if ((dictSysId = tagDictionary.findSystemId(this.tagName)) != null)
            this.systemId = dictSysId;
        else if (this.systemId != null)  // System ID specified.
            tagDictionary.registerSystemId(this.tagName, this.systemId);
        else if (this.ioAddress != null)    // Scalars need to have ability to convert I/O address to a system ID.
        {
            if (!TagUtil.isScalarType(type))
                throw new ModelParseException("Invalid data type for the I/O address");

            if (this.ioAddress.getSpace() == IOAddress.AddressSpace.Native)
            {
                // Build System Id from I/O Address
                this.systemId = new AdcTagSystemId(this.ioAddress.getIOAddressString());
                tagDictionary.registerSystemId(this.tagName, this.systemId);
            }
        }
        else if (TagUtil.isScalarType(type)) // At this point no sysId or ioAddress.
            throw new ModelParseException("I/O address is required");

        // The name must not look like the System ID of another tag.
        if (this.systemId != null && !TagUtil.isUnambiguousName(this.tagName, this.systemId.getSysId()))
            throw new ModelParseException("Tag name cannot look like the System Id of a different tag");

        // Row and column from the name apply only if the System ID set none.
        try
        {
            // The name's indices fill in only when the System ID set neither. Example: System ID
            // "X(1)(2)" with name "Arr(3)(4)" keeps row 1 and column 2.
            if (!parser.isInRange()) throw new ModelParseException("Row number or column number in tag name is out of range");

            if (this.row == 0 && this.column == 0)
            {
                this.row = parser.row;
                this.column = parser.column;
            }
        }
        catch (NumberFormatException e) { throw new ModelParseException("Row number or column number in tag name is not a number"); }
    }

    /**
     * Returns false only in non-strict mode for scalar or bit-packed types; otherwise it sets
     * dataTypeNumber or throws. A row whose column 1 contains ':' and whose column 18 is true
     * passes through with type 0, for parseTagName to look up.
     */
    private boolean resolveDataType (String[] row, boolean strict, int fileVersion) throws ModelParseException
    {
        // Subfield rows with a ':' suffix take their type from the registry later.
        if (!row[1].contains(":") || !this.isSubfield)
        {
            // File version 0 derives the type from the System ID, so parseSystemId must run first.
            // Version 1 sets no type and fails the zero check below, while version 3 and above
            // read column 16.
            if (fileVersion == 0)
            {
                // Deduce base type from SysId & verify ok.
                if (this.systemId == null)
                    throw new ModelParseException("System ID is required for this version of file");

                this.dataTypeNumber = AdcTagDefine.TagDataType.getEnum(this.systemId.getSysId()).getTypeNumber();
            }
            else
            {
                if (fileVersion == 2) // Basic CSV files can't be imported
                    throw new ModelParseException("A Basic CSV file does not contain the \"Data Type\" column, which is necessary for import. Please use an \"Extended\" CSV File.");
                if (fileVersion >= 3)
                    this.dataTypeNumber = AdcTagDefine.TagDataType.getEnum(row[16]).getTypeNumber();
            }

            if (this.dataTypeNumber == 0)
                throw new ModelParseException("Unknown or missing data type");

            // In non-strict mode scalar and bit-packed rows are skipped.
            if (!strict && (TagUtil.isScalarType(this.dataTypeNumber) || TagUtil.isBitPackedType(this.dataTypeNumber)))
                return false;

            if (TagUtil.isSystemDataType(this.dataTypeNumber) && this.systemId == null)
                throw new ModelParseException("System ID is required");
        }

        return true;
    }

    private void parseArrayDimensions (String[] row) throws ModelParseException
    {
        if (!TagUtil.isArrayTypeCode(this.dataTypeNumber))
            return;

        // Columns.  Default to 1 column.
        this.columnCount = parseIntOrDefault(row[8], 1, "Number of Columns");
        // A blank column 8 gives 1. The column and row bounds are checked before their product is
        // taken.
        if (this.columnCount < 1 || this.columnCount > AdcArray.MAX_COLUMN_COUNT)
            throw new ModelParseException("Number of Columns must be at least 1 and at most " + (AdcArray.MAX_COLUMN_COUNT));

        // Cell count for a single row.
        int newElementCount = this.columnCount;

        //  Rows.
        if (TagUtil.isArray2DType(this.dataTypeNumber))
        {
            this.rowCount = parseIntOrDefault(row[7], 1, "Number of Rows");
            if (this.rowCount < 1 || this.rowCount > AdcArray.MAX_ROW_COUNT)
                throw new ModelParseException("Number of Rows must be at least 1 and at most " + AdcArray.MAX_ROW_COUNT);

            // Example: 10 columns and 20 rows give 200 cells, which must not exceed
            // AdcArray.MAX_ELEMENT_COUNT; 1D types check the column count alone.
            newElementCount *= this.rowCount;
        }

        if (newElementCount > AdcArray.MAX_ELEMENT_COUNT)
            throw new ModelParseException("Number of Cells must be at most " + AdcArray.MAX_ELEMENT_COUNT);
    }

    private void parseInitialValue (String[] row) throws ModelParseException
    {
        // Blank or whitespace-only text becomes null, meaning no initial value.
        String initialValueStr = row[3];
        if (initialValueStr != null && initialValueStr.trim().isEmpty())
            initialValueStr = null;

        try
        {
            // Any IllegalArgumentException from creation, including its subclass
            // NumberFormatException, is reported as the out-of-range error below.
            this.initialValue = TagUtil.createDataType(this.dataTypeNumber, initialValueStr, this.stringLength);
            // Copies the remote-access flag set by parseFlags onto the created value.
            if (this.initialValue != null)
                this.initialValue.setRemoteAccess(this.remoteAccess);
        }
        catch (IllegalArgumentException e) { throw new ModelParseException("The Initial Value is out of range for this type."); }
    }

    private void parseInitialForceValue (String[] row) throws ModelParseException
    {
        // Only types that can be forced get a force value; the same set of types decides the
        // forcing flags in parseFlags.
        if (TagUtil.isArrayTypeCode(this.dataTypeNumber) || TagUtil.isStructureType(this.dataTypeNumber) || TagUtil.isStringType(this.dataTypeNumber))
            return;

        String initialForceValueStr = row[13];
        // Unlike column 3, this text is not trimmed, so only an exactly empty column means no
        // force value.
        if (initialForceValueStr.length() == 0)
            initialForceValueStr = null;

        try { this.initialForceValue = TagUtil.createDataType(this.dataTypeNumber, initialForceValueStr, this.stringLength); }
        catch (IllegalArgumentException e) { throw new ModelParseException("The Initial Force Value is out of range for this type."); }
    }

    private void parseFlags (String[] row)
    {
        // Initial value flag.
        if (TagUtil.isNonScalarType(this.dataTypeNumber))
            this.hasInitialValue = parseBooleanOrDefault(row[2], false);

        // Forcing flags.
        if (!TagUtil.isArrayTypeCode(this.dataTypeNumber) && !TagUtil.isStructureType(this.dataTypeNumber) && !TagUtil.isStringType(this.dataTypeNumber))
        {
            this.isOutputForced = parseBooleanOrDefault(row[11], false);
            this.isInputForced = parseBooleanOrDefault(row[12], false);
        }

        // Structures and pseudo tags keep remoteAccess false, and a null or empty column also
        // reads as false (see parseBooleanOrDefault).
        if (!TagUtil.isStructureType(this.dataTypeNumber) && !this.isPseudoTag)
            this.remoteAccess = parseBooleanOrDefault(row[14], true);

        // Comes from the same column 18 as isSubfield.
        this.isUdsMember = parseBooleanOrDefault(row[18], true);
    }

    private void parseModbusAddress (String[] row) throws ModelParseException
    {
        // Structures keep address 0, which means unset and skips the range check below.
        if (!TagUtil.isStructureType(this.dataTypeNumber))
            this.modbusAddress = parseIntOrDefault(row[4], 0, "Starting Modbus address");

        // Column 6 is parsed for every type, so a non-numeric length fails even for non-string
        // tags; a blank column gives 15.
        this.stringLength = parseIntOrDefault(row[6], 15, "String length");

        // Validate addr, if it has been set
        if (this.modbusAddress != 0 && !AdcModbusAddress.IsAddressValid(this.dataTypeNumber, this.modbusAddress))
        {
            int baseAddress = AdcModbusAddress.getBaseAddress(this.dataTypeNumber);
            // The message gives the valid range as the type's base address + 1 up to base + 65536.
            throw new ModelParseException("Starting Modbus address (" + this.modbusAddress + ") is out of range. (min: " + (baseAddress + 1) + ", max: " + (baseAddress + 65536) + ")");
        }

        if (TagUtil.isStringType(this.dataTypeNumber))
        {
            if (this.stringLength > 128)
                throw new ModelParseException("Declared string length (" + this.stringLength + ") exceeds maximum (128)");

            if (this.stringLength < 1)
                throw new ModelParseException("Declared string length (" + this.stringLength + ") is less than 1");
        }
    }

    private void parseIoAddress (String[] row) throws ModelParseException
    {
        // Runs before parseTagName, so systemId here can only come from column 0. Each text is
        // trimmed before its length limit applies.
        this.wiringLabel = row[9].trim();
        checkMaxLength(this.wiringLabel, 128, "Wiring Label");

        this.comment = row[10].trim();
        checkMaxLength(this.comment, 512, "Comment");

        // Verify the system ID type matches I/O Address, if provided.
        String ioAddressStr = row[15].trim();
        checkMaxLength(ioAddressStr, 30, "I/O Address");

        // 0 stands for "no System ID type" when column 0 was empty.
        int sysIdDataType = (this.systemId == null ? 0 : this.systemId.getDataType());
        if (ioAddressStr.isEmpty())
        {
            // An empty address is allowed for non-scalar types; a scalar then needs a System ID
            // from column 0.
            if (TagUtil.isScalarType(this.dataTypeNumber))
            {
                if (this.systemId == null)
                    throw new ModelParseException("I/O address is required");

                // Derive the I/O address from the System ID
                if (sysIdDataType == this.dataTypeNumber)
                {
                    // When the System ID's type equals the tag type, the System ID text itself is
                    // parsed as the I/O address. When the types only match after
                    // normalizeBaseType, ioAddress stays null.
                    String sysId = this.systemId.getSysId();
                    try
                    {
                        this.ioAddress = new IOAddress(sysId);
                    }
                    catch (Exception e) { throw new ModelParseException("Invalid I/O address: " + sysId); }
                }
                else if (TagUtil.normalizeBaseType(this.dataTypeNumber) != sysIdDataType)
                    throw new ModelParseException("System ID is incompatible with tag type");
            }
        }
        else
        {
            // Assign I/O address; make sure same type as tag.
            this.ioAddress = new IOAddress(ioAddressStr);
            // A given address must carry exactly the tag's type number. When column 0 gave a
            // System ID, the address's System ID type must also match it.
            if (this.ioAddress.getTypeNumber() != this.dataTypeNumber)
                throw new ModelParseException("Invalid I/O address for data type");

            if (this.systemId != null && this.ioAddress.getSysIdTypeNumber() != sysIdDataType)
                throw new ModelParseException("Invalid system ID for I/O address");
        }

        // Read for every non-UDS row; isStructMember depends on it.
        this.description = row[17].trim();
    }

    private boolean parseBooleanOrDefault (String value, boolean defValue)
    {
        boolean boolVal;
        // Boolean.parseBoolean does not throw, so the result is true only for "true" in any letter
        // case. Null, empty or other text reads as false, whatever defValue is.
        try         { boolVal = Boolean.parseBoolean(value); }
        catch (NumberFormatException e)    { boolVal = defValue; }

        return boolVal;
    }

    private int parseIntOrDefault (String intVal, Integer defValue, String exceptionPrefix) throws ModelParseException {
        int numValue;
        try
        {
            // Blank text returns the default, while a null default forces Integer.parseInt, which
            // makes "( )" an error. The text is not trimmed before parsing, so " 5" fails.
            numValue = ((intVal != null && !intVal.trim().isEmpty()) || defValue == null ? Integer.parseInt(intVal) : defValue);
        }
        catch (NumberFormatException e) { throw new ModelParseException(exceptionPrefix + " (" + intVal + ") is not a number"); }
        return numValue;
    }

    private void checkMaxLength (String value, int len, String msg) throws ModelParseException
    {
        int strLen;
        // A null value passes; the length is counted in chars.
        if (value != null && (strLen = value.length()) > len)
            throw new ModelParseException("Length of " + msg + " (" + strLen + " characters) exceeds maximum (" + len + " characters)");
    }

    /**
     * Splits a name into its base part, an optional ':n' element index and '(n)' column and row
     * indices; a name that denotes a System ID is normalized.
     */
    private class TagAddressParser
    {
        public String normalizedName;

        public int column;
        public int row;

        public TagAddressParser (String name) throws ModelParseException
        {
            // Parsing order: the ':n' suffix first, then the last "(n)" as column and the one
            // before it as row, then possible reformatting of a name that reads as a System ID.
            this.normalizedName = name;
            int pos;
            if (this.normalizedName.lastIndexOf(':') >= 0)
            {
                pos = this.normalizedName.lastIndexOf(':');
                // Number after the last ':' is the element index.
                TagImportRow.this.elementIndex = Integer.valueOf(this.normalizedName.substring(pos + 1, this.normalizedName.length()));
                this.normalizedName = this.normalizedName.substring(0, pos);
            }

            // Example: "Arr(2)(5)" gives column 5 from "(5)", then row 2 from "(2)", leaving
            // "Arr".
            this.column = parseIndexSuffix("Column");
            this.row = parseIndexSuffix("Row");

            try
            {
                // If the base name parses as a System ID of a known type, it is replaced by that
                // type's formatted form; any exception keeps the name unchanged.
                AdcTagDefine.TagDataType tagType = AdcTagDefine.TagDataType.getEnum(this.normalizedName);
                long sysId;

                // Check for possible tag info embedded in name.
                if (tagType != AdcTagDefine.TagDataType.UNKNOWN && (sysId = tagType.getSysId(this.normalizedName)) != 0)
                    this.normalizedName = tagType.format(Long.valueOf(sysId));
            }
            catch (Exception e) {}
        }

        private int parseIndexSuffix (String name) throws ModelParseException
        {
            int index = 0;
            // An empty "()" is removed and yields index 0; each call removes only the first
            // occurrence.
            if (this.normalizedName.indexOf("()") >= 0)
            {
                int pos = this.normalizedName.indexOf("()");
                this.normalizedName = this.normalizedName.substring(0, pos) + this.normalizedName.substring(pos + 2);
            }
            else
            {
                int pos;
                if ((pos = this.normalizedName.lastIndexOf('(')) >= 0)
                {
                    int end = this.normalizedName.indexOf(')', pos);
                    // A '(' without a later ')' raises NumberFormatException, which parseSystemId
                    // turns into a "not a number" error.
                    if (end < 0) throw new NumberFormatException();

                    String indexStr = this.normalizedName.substring(pos + 1, end);
                    // The text between the brackets must be an integer. A blank one such as "( )"
                    // throws a ModelParseException prefixed with "Column" or "Row".
                    index = parseIntOrDefault(indexStr, null, name);

                    this.normalizedName = this.normalizedName.substring(0, pos) + this.normalizedName.substring(end + 1);
                }
            }

            return index;
        }

        public boolean isInRange ()
        {
            // True whenever an empty "()" is still in the name. Otherwise both indices must lie in
            // 0..65535, so "(-1)" fails.
            return this.normalizedName.indexOf("()") >= 0 || 0 <= this.row && this.row <= 65535 && 0 <= this.column && this.column <= 65535;
        }
    }
}
