/*
 * Data entry whose unit size and unit count are set together by configure; both start at 1.
 * toBytes flattens the list value, including nested lists, into bytes through the library's data
 * type conversions, then appends zero padding.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcUint8;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.IntStream;

public abstract class SizedDataArray extends DataEntry {

    private int unitSize = 1;
    private int unitCount = 1;

    public SizedDataArray(String internalName, ConstantOperand lineNumber) {
        super(internalName, lineNumber);
    }

    @Override
    public void configure(int size, int count) {
        this.unitSize = size;
        this.unitCount = count;
    }

    // Provide the byte form of this object.
    @Override
    public Vector<Byte> toBytes() {
        // The value must be a List; any other value fails this cast.
        Vector<Byte> bytes = flattenToBytes((List<?>) getValue());

        int size = bytes.size();
        // size starts at the flattened byte count and grows by one per step, while each step
        // appends one zero byte until unitCount units of getUnitSize() bytes are filled. For
        // example, 2 bytes with unit size 4 and count 5 take eighteen steps and end with 20 bytes.
        while (size < unitCount * getUnitSize()) {
            bytes.add((byte) 0);
            ++size;
        }
        return bytes;
    }

    //////////
    //    Convert a list of data to a flat list of bytes.
    //////////
    private Vector<Byte> flattenToBytes(List<?> vals) {
        Vector<Byte> bytes = new Vector<>();
        for (Object data : vals) {
            // Nested lists are flattened recursively in order, so [[1, 2], 3] yields the bytes of
            // 1, then 2, then 3.
            if (data instanceof List<?>) // allow for sub-arrays
            {
                bytes.addAll(flattenToBytes((List<?>) data));
            } else {
                // The element's class picks one converter: Byte becomes AdcUint8, Short AdcInt16,
                // Integer AdcInt32, Float AdcFloat32, Boolean AdcBoolean, and an AdcDataType is
                // used as is. The converted value's toBytes output is appended. An element that
                // matches no key, such as a Long, a String or null, adds no bytes.
                Map.of(AdcDataType.class, (Function<Object, AdcDataType>) AdcDataType.class::cast, Byte.class,
                           (Function<Object, AdcDataType>) (Object dt) -> new AdcUint8(((Byte) dt).byteValue()), Short.class,
                       (Function<Object, AdcDataType>) (Object dt) -> new AdcInt16(((Short) dt).shortValue()), Integer.class,
                       (Function<Object, AdcDataType>) (Object dt) -> new AdcInt32(((Integer) dt).intValue()), Float.class,
                       (Function<Object, AdcDataType>) (Object dt) -> new AdcFloat32(((Float) dt).floatValue()), Boolean.class,
                       (Function<Object, AdcDataType>) (Object dt) -> new AdcBoolean(((Boolean) dt).booleanValue()))
                    .entrySet().stream()
                    .filter(entry -> entry.getKey().isInstance(data))
                    .map(entry -> (entry.getValue().apply(data)).toBytes())
                    .forEach(subArray -> IntStream.range(0, subArray.length)
                        .forEach(i -> bytes.add(subArray[i])));
            }
        }
        return bytes;
    }

    @Override
    public int getUnitSize() {
        return unitSize;
    }

    @Override
    public int getCount() {
        return unitCount;
    }
}
