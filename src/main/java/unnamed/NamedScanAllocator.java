/*
 * Allocates scan memory: the per-instruction work areas (SCANL256, SCANSTR, ...) and the scan
 * blocks named by constant tags. All of them share the offsets of the scan space, whose prefixes
 * start with "SCAN". An instruction records the name of each of its scan variables under the
 * operand index it belongs to, and a constant tag carries its variable's name, so the next compile
 * finds the same variable again; a variable made for a subtask call is not recorded. A name taken
 * over by a second element in one compile gives that element a new variable.
 */
package unnamed;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Set;

public class NamedScanAllocator extends NamedDataAllocator
{
	private static final String SCAN = AdcTagDefine.TagDataType.SCAN.name();

	public NamedScanAllocator(PlcProgramCompiler context)
	{
		super(context);
	}

	@Override
	protected boolean sameSpace(String storedPrefix, String prefix)
	{
		return storedPrefix.startsWith(SCAN) && prefix.startsWith(SCAN);
	}

	/**
	 * A scan variable of the given size named by a constant tag. With prefix set, the space name
	 * is followed by the type of the tag's value, e.g. "SCANC" for a boolean. The initial value is
	 * the tag's value.
	 */
	public NumberedTag declareScanTag(AdcConstTag data, int size, boolean prefix)
	{
		AdcDataType value = data.getConstValue();
		String symbolPrefix = prefix ? SCAN + AdcTagDefine.TagDataType.getEnum(typeCodeOf(value)).name() : SCAN;
		NumberedTag symbol = declare(data.getTagName(), symbolPrefix, size, null);
		if (symbol.getInitValue() == null && value != null)
			symbol.setInitValue(value, getContext());
		String name = symbol.getName();
		if (!name.equals(data.getTagName()))
		{
			String oldName = data.getTagName();
			PlcProgramCompiler.ProgramEdit edit = new PlcProgramCompiler.ProgramEdit(getContext())
			{
				@Override
				public void undo()
				{
					data.setTagName(oldName);
					super.undo();
				}

				@Override
				public void redo()
				{
					data.setTagName(name);
					super.redo();
				}
			};
			getContext().applyEdit(edit);
		}
		return symbol;
	}

	/**
	 * The scan variable of operand index dim of an element; externTag is its prefix (such as
	 * "SCANL256") and symbol the tag it works for, if any. The variable starts at 4 bytes.
	 */
	public NumberedTag declareRef(SymbolIndex elementSymbol, int dim, String externTag, String symbol, SubtaskCallInstruction callInst)
	{
		String prefix = externTag.startsWith(SCAN) ? externTag : SCAN + externTag;
		Set<String> names = callInst == null ? elementSymbol.getSymbolNames(dim) : null;
		String recorded = names == null ? null : names.stream()
				.filter(n -> n.startsWith(prefix + "-")).findFirst().orElse(null);
		NumberedTag variable = declare(recorded, prefix, 4, symbol);
		String name = variable.getName();
		if (callInst == null && !name.equals(recorded))
		{
			PlcProgramCompiler.ProgramEdit edit = new PlcProgramCompiler.ProgramEdit(getContext())
			{
				@Override
				public void undo()
				{
					elementSymbol.removeSymbolName(dim, name);
					if (recorded != null)
						elementSymbol.addSymbolName(dim, recorded);
					super.undo();
				}

				@Override
				public void redo()
				{
					if (recorded != null)
						elementSymbol.removeSymbolName(dim, recorded);
					elementSymbol.addSymbolName(dim, name);
					super.redo();
				}
			};
			getContext().applyEdit(edit);
		}
		return variable;
	}

	/**
	 * A variable made from a constant tag, the only one with an initial value, has its value's
	 * type; an instruction's work area is scan memory.
	 */
	@Override
	public int typeCode(NumberedTag variable)
	{
		return variable.getInitValue() != null ? super.typeCode(variable) : AdcTagDefine.TagDataType.SCAN.getTypeNumber();
	}

}
