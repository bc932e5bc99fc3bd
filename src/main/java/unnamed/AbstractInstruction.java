/*
 * Base for instructions whose slots are written directly rather than from fixed operand counts:
 * both operand-count hooks return zero and operand allocation does nothing, so subclasses fill
 * slots through putInt and the connect helpers. Two helpers encode variable-length data:
 * parseBitRanges turns a range list into a 16-word mask, and writeOperandList writes a counted
 * list of operand/length pairs. The two constructors differ only in argument order and in the
 * boolean passed to the superclass.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

public abstract class AbstractInstruction extends UdiInstruction {

    public AbstractInstruction(PlcProgramCompiler compiler, String str, AdcInstruction instruction,
                               AbstractOperand operand) {
        super(compiler, str, instruction, operand, false);
    }

    public AbstractInstruction(PlcProgramCompiler compiler, AbstractOperand operand, AdcInstruction instruction,
                               String str) {
        super(compiler, str, instruction, operand, true);
    }

    protected abstract String getPortName();

    @Override
    protected int normalOperandCount() {
        return 0;
    }

    @Override
    protected int udiOperandCount() {
        return 0;
    }

    @Override
    protected void allocateOperands(int i) {
    }

    /**
     * Parses a list of 1-based bit ranges such as "1-8,12" into a 512-bit mask that is
     * written as 16 words starting at the given position. Returns the highest bit number seen.
     */
    protected int parseBitRanges(int len, String operand) {

        // Highest in-range number read, even one from a token that then fails the state check;
        // zero for an empty list.
        int length = 0;

        if (operand == null) {
            // A null list is treated like an empty one, which yields an all-zero mask and no
            // error.
            operand = new String();
        }

        // 16 words of 32 bits cover bits 1 to 512; bit n lives in word (n-1)/32 at position
        // (n-1)%32.
        int[] maxBits = new int[16];
        for (int i = 0; i < maxBits.length; i++) maxBits[i] = 0;

        // Parser states: nothing pending, a first number read, a dash read after it, a range end
        // read.
        int ITEMIDLE = 0;
        int ITEMFIRST = 1;
        int ITEMDASH = 2;
        int ITEMLAST = 3;

        int state = ITEMIDLE;

        StreamTokenizer st = new StreamTokenizer(new StringReader(operand));
        // Taking digits out of numeric parsing and making them word characters makes numbers
        // arrive as TT_WORD strings, parsed by Integer.valueOf rather than as doubles.
        st.ordinaryChars('0', '9');
        st.wordChars('0', '9');
        st.ordinaryChar('-');
        st.ordinaryChar('.');

        int bitFirst = 0;
        int bitLast = 0;
        boolean eof = false;
        boolean err = false;

        int firstFrameBit;

        while (!eof && !err) {
            // Each token must clear err explicitly; any token the current state does not accept
            // ends the loop with BYTE_RANGE_ERROR.
            err = true;
            int token = 0;
            try {
                token = st.nextToken();
            } catch (Exception e) {
                getContext().addErrorWithCause(CompilerException.ErrorCode.INTERNAL_ERR_TOKEN, e);
                break;
            }

            switch (token) {
                // digits are word characters, so numbers arrive as words
                case StreamTokenizer.TT_WORD:
                    try {
                        int val = Integer.valueOf(st.sval).intValue();

                        // Zero, values above 512 and non-numeric words leave err set.
                        if ((val > 0) && (val < 513))
                        {
                            if (state == ITEMIDLE) {
                                bitFirst = val;
                                bitLast = val;
                                state = ITEMFIRST;
                                err = false;
                            } else if (state == ITEMDASH) {
                                // A descending range such as "8-3" is rejected here.
                                if (val >= bitFirst) {
                                    bitLast = val;
                                    state = ITEMLAST;
                                    err = false;
                                }
                            }

                            length = Math.max(length, val);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case ',':
                    if ((state == ITEMFIRST) || (state == ITEMLAST)) {
                        // A completed item sets bits bitFirst-1 through bitLast-1; for "1-8" that
                        // is bits 0 to 7 of word 0, i.e. 0xFF.
                        firstFrameBit = bitFirst - 1;
                        for (int bit = firstFrameBit; bit < bitLast; bit++) {
                            maxBits[bit / 32] |= (1 << (bit % 32));
                        }
                        state = ITEMIDLE;
                        err = false;
                    }
                    break;
                case '-':
                    if (state == ITEMFIRST) {
                        state = ITEMDASH;
                        err = false;
                    }
                    break;

                case StreamTokenizer.TT_EOF:
                    eof = true;
                    err = false;
                    break;
                default:
                    break;
            }
            if (err) {
                getContext().addErrorCode(CompilerException.ErrorCode.BYTE_RANGE_ERROR, operand,
                                (st.sval != null) ? st.sval : Character.valueOf((char) token));
                break;
            }
        }

        // The last item has no trailing comma, so it is committed here. For "1-8,12" the comma
        // commits 1-8 and this commits 12, giving word 0 = 0x8FF and a return value of 12.
        if (!err) {
            if ((state == ITEMFIRST) || (state == ITEMLAST)) {
                firstFrameBit = bitFirst - 1;
                for (int i = firstFrameBit; i < bitLast; i++) {
                    maxBits[i / 32] |= (1 << (i % 32));
                }
            } else if (operand.length() > 0) {
                getContext().addErrorCode(CompilerException.ErrorCode.BYTE_RANGE_ERROR, operand,
                                operand.substring(operand.length() - 1));
            }
        }

        // All 16 words are always written from slot len on, even after an error.
        for (int i = 0; i < maxBits.length; i++) {
            putInt(len++, maxBits[i]);
        }

        return length;

    }

    /**
     * Writes a count slot at addrTmp, then two slots per entry: the connected operand, then the
     * entry length in the high 16 bits with its running offset in the low 16 bits. Entries with
     * zero length or a null operand are skipped and do not advance the offset; pairing stops at
     * the shorter of the two vectors.
     */
    protected void writeOperandList(int addrTmp, Vector<AdcDataOperand> operands,
                                    Vector<Integer> lengths, TagCategory category, boolean checkLengths) {
        int addrMark = addrTmp;
        int offset = 0;
        addrTmp++;

        for (int i = 0; i < operands.size() && i < lengths.size(); i++) {
            int num = lengths.get(i).intValue();
            if (num == 0) {
                continue;
            }

            AdcDataOperand operand = operands.get(i);
            if (operand != null) {
                AdcAbstractTag tag = operand.getTag();
                // Without a tag the limit defaults to 4 bytes; otherwise it is the tag's bit size
                // rounded up to whole bytes, e.g. 12 bits gives 2.
                int tagLen = 4;
                if (tag != null) {
                    tagLen = (tag.getBitSize() + 7) / 8;
                }

                // When checkLengths is set, a length larger than the tag is reported, but the entry is
                // still written.
                if (checkLengths && num > tagLen) {
                    String s = (tag != null) ? tag.getDisplayTagName() : "";
                    if (tag instanceof AdcConstTag) {
                        s = "Const " + s;
                    }
                    getContext().addErrorCode(CompilerException.ErrorCode.LENGTH_ERR_DATA,
                                    Integer.valueOf(num), Integer.valueOf(tagLen), s);
                }

                connectOperand(addrTmp, operand, category);
                addrTmp++;

                // Lengths 4 then 2 give words 4<<16|0 and 2<<16|4.
                putInt(addrTmp, num << 16 | offset);
                offset += num;
                addrTmp++;
            }
        }

        // Steps back to the last written slot. With addrMark 3 and two entries, slots 4 to 7 are
        // used, so the count is (7-3)/2 = 2 and slot 1 receives 7*4 = 28.
        addrTmp--;
        putInt(addrMark, (addrTmp - addrMark) / 2);
        putInt(1, addrTmp * 4);

    }

}
