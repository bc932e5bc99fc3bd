/*
 * Fills a Modbus read/write instruction's parameters from slot 18 onward. Slot 1 receives the byte
 * length at the end. It packs the byte-order options and a string-length check into a bit-flag
 * word, then writes the function code, the remote address and a sequential-option slot. It then
 * writes one of three payloads, chosen by that option: a counted list of tags with string padding,
 * one string tag with its length, or an array run built as tag[start]. getCounter pairs each
 * instance with a new InitModuleInstruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Vector;

public class ModbusModuleSettings extends SerialPortInstruction {
  public ModbusModuleSettings(PlcProgramCompiler context, AdcInstruction inst) {
    super(context, "SETMOD", inst);

    // With everything written from slot 18, the final length is (index - 1) * 4. That covers slots
    // 1 through index - 1.
    int index = 18;

    // Pack the byte order options into bit flags
    Boolean noFlag = false;
    int boolFlags = 0;
    boolean isInverseOrder = (Boolean) resolveArgument("getMap32To16Bit", noFlag);
    // The flag bits are: bit 0 for inverse 32-to-16-bit order, bit 1 for word swap, bit 2 for byte
    // swap, and bit 3 (below) for the string check. For example, word swap plus byte swap with
    // nothing else gives 6.
    boolFlags |= ((isInverseOrder ? 1 : 0) << 0);
    boolean isWordSwapped = (Boolean) resolveArgument("getWordSwap", noFlag);
    boolFlags |= ((isWordSwapped ? 1 : 0) << 1);
    boolean isByteSwapped = (Boolean) resolveArgument("getByteSwap", noFlag);
    boolFlags |= ((isByteSwapped ? 1 : 0) << 2);

    // If string length/tag length comparison optimization option chosen then
    // keep track of that
    int sequentialOpt = (Integer) resolveArgument("getSequentialOpt", 0);
    // Bit 3 is set only for option value 2, and only when the configured string length is smaller
    // than the string tag's data size. A missing tag counts as size 0, so the bit stays clear.
    if (sequentialOpt == 2) {
      // Set the flag for constant string length < tag length
      int stringLength = (Integer) resolveArgument("getStringLength", 0);
      AdcDataOperand stringOperand = (AdcDataOperand) resolveArgument("getStringTag", null);
      AdcAbstractTag stringTag = (stringOperand == null) ? null : stringOperand.getTag();
      int stringBufLen = (stringTag != null) ? stringTag.getDataSize() : 0;
      boolFlags |= ((stringLength < stringBufLen ? 1 : 0) << 3);
    }
    putInt(index++, boolFlags);

    // Add the various normal tag parameters
    Integer funcCode = (Integer) resolveArgument("getModbusFunctionCode", 0);
    putInt(index++, funcCode);
    // Process remote address depending on the Modbus addressing option
    Integer modbusAddrType = (Integer) resolveArgument("getModbusAddressing", 1);
    Integer noAddress = 0;
    Vector<Integer> noAddressVector = new Vector<Integer>();
    noAddressVector.add(noAddress);

    Integer remoteAddress = (Integer) resolveArgument("getModbusAddress", noAddressVector);
    // With addressing type 1, the address is reduced to its last five digits and made zero-based.
    // For example, 400101 becomes 101 and then 100.
    if (modbusAddrType == 1) {
      remoteAddress %= 100000;
      remoteAddress--;
    }
    putInt(index++, remoteAddress);
    // One slot is given to the sequential option. The branches below then pick the payload from it
    // through isSequentialOff, isString and isArray.
    addSequentialOption(index++);

    // Add the tag names to be sent/received and the rest of the overhead fields.
    if (isSequentialOff()) {
      // The tag-count slot is reserved here and written back once the loop has counted the tags
      // and padding words.
      int tagCountIndex = index++;
      int tagCount = 0;
      @SuppressWarnings("unchecked")
      Vector<AdcDataOperand> readTagVector =
        (Vector<AdcDataOperand>) resolveArgument("getModbusTagnames", new Vector<AdcDataOperand>());
      for (AdcDataOperand dataOperand : readTagVector) {
        AdcDataOperand cpiVersionBuffer = inst.validateOperandState(dataOperand, true);
        // Operands that resolve to null or to an empty tag name are skipped, and they take no
        // slot.
        if (cpiVersionBuffer != null && !"".equals(cpiVersionBuffer.getTagName())) {
          AdcAbstractTag tag = cpiVersionBuffer.getTag();
          // A derived tag is reported as an error but is still added below.
          if (tag.isDerivedTag()) {
            context.addErrorCode(CompilerException.ErrorCode.DERIVED_TAG, tag.getTagName());
          }
          // For an AdcInst_MRX instruction the tags are registered as outputs. For any other
          // instruction they are registered as inputs.
          TagCategory tagCategory = inst instanceof AdcInst_MRX ?
              TagCategory.CAT_ANY_OUT : TagCategory.CAT_ANY_IN;
          connectOperand(index++, cpiVersionBuffer, tagCategory);
          tagCount++;
          // Add sizing fields for string data types
          int dataType = cpiVersionBuffer.getDataType();
          if (dataType == 113 || dataType == 115 || dataType == 116 || dataType == 160) {
            // The string size is the string tag's own size, rounded up to whole registers by the
            // DataWorx rule for ASCII buffers, whichever Modbus instruction lists the tag.
            int asciiLength = AdcInst_DWX.getASCIILength(tag.getDataSize(), tag.getSystemId());
            // Verify the string buffer size
            if (asciiLength <= 0 || asciiLength > 256) {
              context.addErrorCode(CompilerException.ErrorCode.SIZE_ERR_TAGS, tag.getTagName(), asciiLength);
            }
            // Add padding for rest of string tag
            for (int i = 1; i < (asciiLength / 2); i++) {
              putInt(index++, 0xB0000000 | asciiLength);
              tagCount++;
            }
          }
        }
      }
      putInt(tagCountIndex, tagCount);
      // An empty list is reported with reportIf.
      reportIf(tagCount == 0);
    } else if (isString()) {
      int stringLength = (Integer) resolveArgument("getStringLength", 0);
      putInt(index++, stringLength);
      AdcDataOperand stringOperand = (AdcDataOperand) resolveArgument("getStringTag", null);
      AdcAbstractTag stringTag = (stringOperand == null) ? null : stringOperand.getTag();
      int stringBufLen = (stringTag != null) ? stringTag.getDataSize() : 0;
      // A configured length longer than the tag's data size is reported as an error, but the
      // length and operand are still written.
      if (stringLength > stringBufLen) {
        context.addErrorCode(CompilerException.ErrorCode.LENGTH_ERR_DATA, stringLength,
            stringBufLen, (stringOperand == null) ? "" : stringOperand.getTagName());
      }
      connectOperand(index++, stringOperand, TagCategory.CAT_STRING_IN);
    } else if (isArray()) {
      int startingIndex = (Integer) resolveArgument("getStartingIndex", 0);
      int endIndex = (Integer) resolveArgument("getEndIndex", 0);
      // Both indexes are inclusive, so start 5 and end 9 give a length of 5.
      int arrayLength = endIndex - startingIndex + 1;
      putInt(index++, arrayLength);
      AdcDataOperand startTagOperand = (AdcDataOperand) resolveArgument("getStartTag", null);
      // Now generate the equivalent tag of form: tag[startingIndex]
      AdcDataOperand constOperand = new AdcDataOperand(new AdcConstTag(startingIndex));
      // The array tag pairs the start tag with a constant index, so the operand refers to the
      // element at startingIndex rather than to the whole array.
      AdcArrayTag arrayTag = new AdcArrayTag(startTagOperand, constOperand);
      connectOutputOperand(index++, new AdcDataOperand(arrayTag), TagCategory.CAT_BASE_OUT);
    }

    // Store the total data length in bytes
    putInt(1, (index - 1) * 4);
  }

  @Override
  public CounterInstruction getCounter() {
    // Unlike the other settings commands, this one returns a new counter instruction built from
    // the same context.
    return new InitModuleInstruction(getContext());
  }
}
