/*
 * Operand for one element of a one- or two-dimensional array tag. The constructor checks the
 * indexes through resolveIndexes. When both indexes are constant, it computes a 1-based flat
 * element number, so the address is fixed at compile time. Otherwise it keeps a descriptor for the
 * base array plus row and column operands, reserves storage, and leaves reads and writes to the
 * Get/Put instructions added by addReadInstr and addWriteInstr. The task and rung numbers captured
 * at construction go into every instruction it adds.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import unnamed.CompilerException.ErrorCode;

import java.util.Vector;

public class ArrayElementOperand extends Operand
{
	/**
	 * Set only by the public five-argument constructor. It selects GetArrayElemInstruction and
	 * PutArrayElemInstruction over the address-only read, and it decides whether getAddress keeps
	 * the storage address unchanged.
	 */
	private boolean indirect;
	private int taskNumber;
	private int rungNumber;

	private Operand arrayOperand = null;
	/**
	 * 1-based element number when both indexes are constant, otherwise -1.
	 */
	private int flatIndex = -1;

	private int rowIndex;
	private int colIndex;

	private ConstantOperand storage = null;

	private Operand rowOperand = null;
	private Operand colOperand = null;

	public ArrayElementOperand(PlcProgramCompiler compiler, AdcArrayTag tag)
	{
		this(compiler, tag, false, 0);
	}

	public ArrayElementOperand(PlcProgramCompiler compiler, AdcArrayTag tag, int taskIndex, int rungIndex, boolean indirect)
	{
		// An indirect boolean element gets storage data type 2; every other case gets 0.
		this(compiler, tag, taskIndex, rungIndex, false, indirect && TagUtil.isBooleanTag(tag) ? 2 : 0);
		// Assigned after the chained constructor returns, so it is still false while that
		// constructor runs.
		this.indirect = indirect;
	}

	protected ArrayElementOperand(PlcProgramCompiler compiler, AdcArrayTag tag, boolean skipAlloc, int dataType)
	{
		this(compiler, tag, compiler.getTaskId(), compiler.getRungNumber(), skipAlloc, dataType);
	}

	protected ArrayElementOperand(PlcProgramCompiler compiler, AdcArrayTag tag, int taskIndex, int rungIndex, boolean skipAlloc, int dataType)
	{
		super(compiler, new AdcDataOperand(tag));

		this.taskNumber = taskIndex;
		this.rungNumber = rungIndex;

		AdcAbstractTag baseTag = getAddressResolver().toTag(tag.getBaseTag());
		int[] index = resolveIndexes(tag, compiler);

		rowIndex = index[0];
		colIndex = index[1];

		// both indexes constant: the element offset is known at compile time
		boolean linear = colIndex > 0 && rowIndex > 0;

		// The base-array descriptor reserves its own storage only when the offset must be computed
		// at run time.
		arrayOperand = new ArrayDescriptorOperand(compiler, new AdcDataOperand(baseTag), !linear);

		// Row-major, using dimension 0 as the row length. If dimension 0 is 10, row 3 and column 4
		// give (3 - 1) * 10 + 4 = 24.
		if(linear)
			flatIndex = (rowIndex - 1) * baseTag.getDimension(0) + colIndex;

		else
		{
			RungNode output = compiler.getOutput();
			AdcAbstractTag[] indexes = tag.getIndexes();

			colOperand = output.makeRawNode(tag.getColTagRef());

			// A 2D base given one index uses it as the row and a constant 1 as the column,
			// matching resolveIndexes.
			if(baseTag.is2DArrayTag() && indexes.length < 2)
			{
				rowOperand = colOperand;
				colOperand = output.makeRawNode(new AdcDataOperand(new AdcConstTag(1)));
			}

			else
				rowOperand = output.makeRawNode(new AdcDataOperand(indexes.length > 1 ? indexes[1] : new AdcConstTag(1)));
		}

		// Flat-indexed elements need no storage unless skipAlloc forces it, as
		// IndirectArrayOperand does.
		if(skipAlloc || !isFlatIndexed())
			storage = new ConstantOperand(getContext(), dataType, false);
	}

	/**
	 * Returns {row, column}, each 1-based, or -1 for an index that is not a constant; a 1D array
	 * with no row index gets row 1. Problems are only reported through addErrorCode, so
	 * out-of-range constants are still returned.
	 */
	public static int[] resolveIndexes(AdcArrayTag tag, PlcProgramCompiler compiler)
	{
		AdcAbstractTag[] indexes = tag.getIndexes();
		AdcAbstractTag baseTag = tag.getBaseTag();
		AdcAbstractTag rowTag = indexes.length > 1 ? indexes[1] : null;

		if(TagUtil.isArray1DTag(baseTag) && rowTag != null)
			compiler.addErrorCode(ErrorCode.INVAL_1D_ROW, tag.getTagName());

		AdcAbstractTag colTag = indexes.length > 0 ? indexes[0] : null;

		if(colTag == null || colTag.getDisplayTagName().length() == 0)
			compiler.addErrorCode(ErrorCode.NULL_ARRAY_COL, tag.getTagName());

		if(rowTag != null && !TagUtil.isUserTypeTag(rowTag))
			compiler.addErrorCode(ErrorCode.INVAL_INDEX_ROW, tag.getTagName());

		if(colTag != null && !TagUtil.isUserTypeTag(colTag))
			compiler.addErrorCode(ErrorCode.INVAL_INDEX_COL, tag.getTagName());

		int rowIndex = -1;

		if(rowTag instanceof AdcConstTag)
		{
			int rows = baseTag.getDimension(1);

			rowIndex = ((AdcConstTag)rowTag).getConstValue().intValue();

			if(rowIndex < 1 || rowIndex > rows)
				compiler.addErrorCode(ErrorCode.INDEX_TOO_LARGE_ROW, tag.getTagName(), Integer.valueOf(rows));
		}

		else if(rowTag == null)
			if(TagUtil.isArray1DTag(baseTag))
				rowIndex = 1;

		int colIndex = -1;

		if(colTag instanceof AdcConstTag)
		{
			colIndex = ((AdcConstTag)colTag).getConstValue().intValue();

			int index = colIndex;
			int cols = baseTag.getDimension(0);

			// a single index into a 2D array selects the row
			if(TagUtil.isArray2DTag(baseTag) && rowTag == null)
			{
				rowIndex = index;
				colIndex = 1;

				// The single index is therefore checked against the row count, dimension 1,
				// instead of dimension 0.
				cols = baseTag.getDimension(1);
			}

			if(index < 1 || index > cols)
				compiler.addErrorCode(ErrorCode.INDEX_TOO_LARGE_COL, tag.getTagName(), Integer.valueOf(cols));
		}

		return new int[] { rowIndex, colIndex };
	}

	public int getTaskNumber()
	{
		return taskNumber;
	}

	public int getRungNumber()
	{
		return rungNumber;
	}

	@Override public int getTypeFlags()
	{
		return arrayOperand.getTypeFlags();
	}

	@Override public int getDataType()
	{
		return arrayOperand.getDataType();
	}

	public boolean isFlatIndexed()
	{
		return flatIndex >= 0;
	}

	public ConstantOperand getStorage()
	{
		return storage;
	}

	public void addReadInstr(PlcProgramCompiler compiler, AbstractOperand target, Vector<RungNode> instructions)
	{
		if(!isFlatIndexed())
		{
			if(indirect)
				instructions.add(new GetArrayElemInstruction(compiler, target, this, taskNumber, rungNumber));

			else
				instructions.add(new GetAddrArrayElemInstruction(compiler, target, this, taskNumber, rungNumber));
		}
	}

	public void addWriteInstr(PlcProgramCompiler compiler, AbstractOperand src, Vector<RungNode> instructions)
	{
		if(isFlatIndexed())
			return;

		if(indirect)
			instructions.add(new PutArrayElemInstruction(compiler, src, this, taskNumber, rungNumber));
	}

	@Override public int getItemSize()
	{
		return arrayOperand.getTag().getElementSize();
	}

	protected long computeFlatAddress()
	{
		if(!isFlatIndexed())
			getContext().addErrorCode(ErrorCode.INDEX_NOT_CONST, getTagName());

		// Element n lies n - 1 items past the encoded base. flatIndex 24 with item size 4 gives
		// base + 92.
		return getEncodedAddress() + (flatIndex - 1) * getItemSize();
	}

	@Override public long getAddress()
	{
		if(storage == null)
			return computeFlatAddress();

		// Without indirect access, the low 28 bits of the storage address are kept and the top
		// four bits are set to a fixed pattern.
		if(!indirect)
			return storage.getAddress() & 0x0fffffffL | 0xe0000000L;

		return storage.getAddress();
	}

	/**
	 * Emits the descriptor, then the column, then the row. It needs non-constant indexes, since
	 * only then do the row and column operands exist.
	 */
	public void collectOperands(CommandSequence out)
	{
		arrayOperand.writeTo(out);
		colOperand.writeTo(out);
		rowOperand.writeTo(out);
	}

	public String describeIndexes()
	{
		StringBuffer result = new StringBuffer();

		result.append(arrayOperand.toString()).append("(");
		result.append(rowOperand.toString()).append("),(");
		result.append(colOperand.toString()).append(")");

		return result.toString();
	}

	@Override public void writeTo(CommandSequence out)
	{
		out.add((int)getAddress());
	}

	@Override public String toString()
	{
		if(storage == null)
			return getTagName();

		return storage.toString();
	}
}
