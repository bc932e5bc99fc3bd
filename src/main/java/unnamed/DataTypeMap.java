/*
 * Holds a mutable set of integer data-type codes plus a default code and four flags describing
 * which tag types a caller will accept. Maps are seeded from a DataType constant or a list through
 * one private constructor, then widened by the add methods or narrowed by pruneTypes and
 * remapTypes, all editing the same set in place. The boolean-present and internal-only flags are
 * derived from the set when built, so later edits to the set do not refresh them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DataTypeMap
{
    /**
     * A set, so codes a DataType list repeats (NUMBER_ALL lists 63 twice) collapse to one entry.
     */
    private HashSet<Integer> dataTypeSet;
    private String typeName;
    private int defaultType;
    private boolean constAllowed;
    private boolean internalOnly;
    private boolean booleanPresent;
    private boolean defaultAllowed = true;

    public DataTypeMap()
    {
        dataTypeSet = new HashSet<>();
    }

    /**
     * Goes through the private constructor so the set is a fresh HashSet and edits to the copy
     * leave the source alone; internalOnly is then overwritten because the private constructor
     * recomputes it from the codes and would lose a value set through setInternalOnly.
     */
    public DataTypeMap(DataTypeMap copy)
    {
        this(copy.constAllowed, copy.dataTypeSet, copy.booleanPresent, copy.defaultType);
        this.internalOnly = copy.internalOnly;
        this.defaultAllowed = copy.defaultAllowed;
        this.typeName = copy.typeName;
    }

    /**
     * An empty list gives default type 0, otherwise the first code is the default; booleanPresent
     * ends true only if the list holds a BOOLEAN_IN code.
     */
    public DataTypeMap(List<Integer> dataTypes)
    {
        this(false, dataTypes, true, dataTypes == null || dataTypes.isEmpty() ? 0 : dataTypes.get(0));
    }

    /**
     * booleanPresent is cleared after delegating, so maps built this way never report it.
     */
    public DataTypeMap(List<Integer> dataTypes, String typeName)
    {
        this(dataTypes);
        this.typeName = typeName;
        booleanPresent = false;
    }

    public DataTypeMap(DataType dataType)
    {
        this(dataType.isConstAllowed(), dataType);
    }

    public DataTypeMap(DataType dataType, boolean booleanPresent)
    {
        this(dataType.isConstAllowed(), dataType.getDataTypes(), booleanPresent, dataType.getFirstDataType());
    }

    public DataTypeMap(DataType dataType, boolean booleanPresent, boolean defaultAllowed)
    {
        this(dataType.isConstAllowed(), dataType.getDataTypes(), booleanPresent, dataType.getFirstDataType());
        this.defaultAllowed = defaultAllowed;
    }

    public DataTypeMap(boolean constAllowed, DataType dataType)
    {
        this(constAllowed, dataType.getDataTypes(), true, dataType.getFirstDataType());
    }

    /**
     * The set is filled first because hasBooleanIn and containsAny both read it; internalOnly is
     * true when any INTERNAL or STRUCTURE code is present, so FLOAT_IN's {63, 61} sets it since 63
     * is in INTERNAL.
     */
    private DataTypeMap(boolean constAllowed, Collection<Integer> dataTypes, boolean boolPresent, int firstDataType)
    {
        dataTypeSet = new HashSet<>();
        this.constAllowed = constAllowed;
        dataTypeSet.addAll(dataTypes);
        booleanPresent = boolPresent && this.hasBooleanIn();
        internalOnly = containsAny(Stream.of(DataType.INTERNAL, DataType.STRUCTURE).flatMap(d -> d.getDataTypes().stream()).collect(Collectors.toList()));
        defaultType = firstDataType;
    }

    public void addDataType(int dataType)
    {
        dataTypeSet.add(dataType);
    }

    /**
     * Results are gathered in a side list and added after the loop because adding to a HashSet
     * while iterating it throws ConcurrentModificationException; only codes that toArray1DType
     * changes add an entry.
     */
    public void addScalarVariants()
    {
        List<Integer> scalarTypes = new ArrayList<>();
        int dt;

        for (int dataType : dataTypeSet)
        {
            dt = TagUtil.toArray1DType(dataType);

            if (dt != dataType)
            {
                scalarTypes.add(dt);
            }
        }

        dataTypeSet.addAll(scalarTypes);
    }

    public void addArrayVariants()
    {
        List<Integer> arrayTypes = new ArrayList<>();
        int dt;

        for (int dataType : dataTypeSet)
        {
            dt = TagUtil.toArray2DType(dataType);

            if (dt != dataType)
            {
                arrayTypes.add(dt);
            }
        }

        dataTypeSet.addAll(arrayTypes);
    }

    /**
     * Adds the first two STRUCTURE codes; 400 is not added.
     */
    public void addStructureTypes()
    {
        dataTypeSet.add(200);
        dataTypeSet.add(300);
    }

    /**
     * Removes scalar and system data types and, if needed, picks a new default type from what is left.
     */
    public void pruneTypes()
    {
        Iterator<Integer> it = dataTypeSet.iterator();

        while (it.hasNext())
        {
            int dataType = it.next();

            if (TagUtil.isScalarType(dataType) || TagUtil.isSystemDataType(dataType))
            {
                it.remove();
            }
        }

		// Ensure the default type is valid...
        if (!dataTypeSet.contains(defaultType))
        {
            List<Integer> floatPresets = Arrays.asList(DataType.FLOAT_1D.getFirstDataType(), DataType.FLOAT_2D.getFirstDataType());
            List<Integer> udtPresets = Arrays.asList(DataType.NUMBER_1D.getFirstDataType(), DataType.NUMBER_2D.getFirstDataType());
            List<Integer> booleanPresets = Arrays.asList(DataType.BOOLEAN_1D.getFirstDataType(), DataType.BOOLEAN_2D.getFirstDataType());

			// The old default picks the fallback pair: float32 codes try 65 and 66, user types 45
			// and 46, anything else 15 and 16. With no break, the 2D code wins when both survive,
			// and if neither survives the default stays as it was.
			for (int dataType : (TagUtil.isFloat32Type(defaultType) ? floatPresets : TagUtil.isUserType(defaultType) ? udtPresets : booleanPresets))
            {
                if (dataTypeSet.contains(dataType))
                {
                    defaultType = dataType;
                }
            }
        }
    }

    public void setInternalOnly(boolean internalOnly)
    {
        this.internalOnly = internalOnly;
    }

    public void setBooleanPresent(boolean present)
    {
        booleanPresent = present && this.hasBooleanIn();
    }

    public void setDefaultAllowed(boolean allowed)
    {
        defaultAllowed = allowed;
    }

    /**
     * Does nothing without a BOOLEAN_IN code; {14} holds none of 11, 141 or 180, so it gains
     * INTEGER_OUT and INTEGER_AR codes, while {11} gains INTEGER_IN and INTEGER_AR codes.
     */
    public void addIntegerVariants()
    {
        if (this.hasBooleanIn())
        {
            // These are BOOLEAN_IN's codes beyond BOOLEAN_OUT; the ArrayList copy is needed
            // because removeAll on a fixed-size Arrays.asList view throws once it finds a match,
            // and its true result means one of them is in the set.
            List<Integer> boolAsNum = new ArrayList<>(Arrays.asList(new Integer[]{11, 141, 180}));

            if (boolAsNum.removeAll(dataTypeSet))
            { // One or more was present, add the integer inputs
                dataTypeSet.addAll(DataType.INTEGER_IN.getDataTypes());
            }
            else
            { // None were present so add just the outputs
                dataTypeSet.addAll(DataType.INTEGER_OUT.getDataTypes());
            }

            // Add any array types also!
            dataTypeSet.addAll(DataType.INTEGER_AR.getDataTypes());
        }
    }

    public void setDefaultType(int dataType)
    {
        defaultType = dataType;
    }

    public int getDefaultType()
    {
        return defaultType;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public boolean isInternalOnly()
    {
        return internalOnly;
    }

    public boolean isBooleanPresent()
    {
        return booleanPresent;
    }

    public boolean hasBooleanIn()
    {
        return containsAny(DataType.BOOLEAN_IN.getDataTypes());
    }

    public boolean hasIntegerIn()
    {
        return containsAny(DataType.INTEGER_IN.getDataTypes());
    }

    public boolean isDefaultAllowed()
    {
        return defaultAllowed;
    }

    /**
     * Pruning runs first, so the default may be re-picked before it is remapped; array type codes
     * go through toArray2DType of their element type, others through toArray1DType. typeName and
     * defaultAllowed survive, the other flags are cleared.
     */
    public void remapTypes()
    {
        Function<Integer, Integer> elementize = i -> TagUtil.getElementType(i);
        Function<Integer, Integer> remapTypes = i -> !TagUtil.isArrayTypeCode(i) ? TagUtil.toArray1DType(elementize.apply(i)) : TagUtil.toArray2DType(elementize.apply(i));

        pruneTypes();

        List<Integer> copy = new ArrayList<>(dataTypeSet);
        dataTypeSet.clear();

        // Remap the types...
        copy.forEach(t -> dataTypeSet.add(remapTypes.apply(t)));
        defaultType = remapTypes.apply(defaultType);
        constAllowed = false;
        internalOnly = false;
        booleanPresent = false;
    }

    private boolean containsAny(List<Integer> dataTypes)
    {
        return dataTypes.stream().anyMatch(i -> dataTypeSet.contains(i));
    }

    public boolean containsType(int dataType)
    {
        return dataTypeSet.contains(dataType);
    }

    /**
     * The live set: changes made through it alter this map but not the derived flags.
     */
    public Set<Integer> getDataTypeSet()
    {
        return dataTypeSet;
    }

    public void setConstAllowed(boolean constAllowed)
    {
        this.constAllowed = constAllowed;
    }

    public boolean isConstAllowed()
    {
        return constAllowed;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(64);

        sb.append("AdcTagDataTypeMap:  ");

        for (Integer dataType : dataTypeSet)
        {
            sb.append("DataType = ");
            sb.append(dataType);
            sb.append("\n");
        }

        return sb.toString();
    }
}
