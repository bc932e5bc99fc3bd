/*
 * Loads a table of named command codes from a text resource and answers lookups by name or by
 * code. Each line gives a name, a code written as a number or an expression, an argument count and
 * an optional tag. Codes written as '+n' or '-n' are taken relative to the previous line's code,
 * because baseValue carries that value forward. Parse and lookup problems go to the owning
 * compiler's error list instead of being thrown, except in lookupCommand, which throws when a code
 * has no usable entry.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.CompilerException.ErrorCode;

public class CommandCodeMap {

	/**
	 * Command code mapping information. Entries in this map consist
	 * of four values: a command name, a command code value, an
	 * argument count and an optional tag.
	 */
	private LinkedList<Object[]> entries;
	
	/**
	 * The default base to which all command code expression values
	 * are added.
	 */
	private int baseValue;
	
	private PlcProgramCompiler owner;
	
	
	/**
	 * Creates a new command code mapping information table, which
	 * contains mapping information for each ADC task command to a 
	 * value function.
	 * 
	 * @param processor	compiler building a command sequence
	 */
	public CommandCodeMap(PlcProgramCompiler processor) {

		final String src = "core/conf/AdcCommandCodeMap";
		baseValue = 0;
		entries = new LinkedList<>();
		owner = processor;
		
		// The tokenizer treats every printable character as part of a word, so an expression such
		// as NAME+4 arrives as one token.
		try (Reader data = new BufferedReader(new InputStreamReader(Resources.openResource(src)))) {
			StreamTokenizer in = createTokenizer(data);
			
			// A token read failure reports an error and yields TT_EOF, which ends the loop.
			for (; (nextToken(in, null) != StreamTokenizer.TT_EOF);) {
				if (in.ttype == StreamTokenizer.TT_EOL) {
					continue;
				}
				
				String name = in.sval;
				Long value;
				Integer args;
				String tag;
				
				nextToken(in, name);
				
				try {
					// a token without '+' or '-' is a single number; anything else, or a token
					// that fails to decode, is evaluated as an expression
					value = (!in.sval.contains("+") && !in.sval.contains("-")) ? Long.decode(in.sval) : evalExpression(in.sval, name);
				} catch (NumberFormatException e) {
					value = evalExpression(in.sval, name);
				}
				
				// Stored as the int view of the masked Long, so 0xFFFFFFFF becomes -1; a relative
				// expression on the next line starts from this value.
				baseValue = value.intValue();
				
				nextToken(in, name);
				
				try {
					args = Integer.valueOf(in.sval);
				} catch (Exception e) {
					// The entry is still added, with a null argument count.
					args = null;					
					reportError(ErrorCode.CMD_CODE_ERR_PARSE, in.sval, name);
				}
				
				tag = "";
				
				// Because line ends are significant, a missing tag shows up here as the line end,
				// which also completes the entry.
				if (nextToken(in, name) != StreamTokenizer.TT_EOL) {
					tag = in.sval;
					
					nextToken(in, name); // skip past '\n' terminating the entry's line
				}

				entries.add(new Object[] {name, baseValue, args, tag});
			}
		} catch (IOException e) {
			reportError(ErrorCode.FILE_ERR_READ, src, e.getMessage());		
		}
	}
	
	
	/**
	 * Returns the value for an expression that represents a command
	 * code value.
	 * 
	 * @param expr	expression to evaluate to a value
	 * @param name	name of command whose expression refers to a command code
	 * 
	 * @return	resulting value
	 */
	protected Long evalExpression(String expr, String name) {
		StreamTokenizer in = new StreamTokenizer(new StringReader(expr));
		int val, op;

		in.ordinaryChars('0', '9');
		in.ordinaryChar('+');
		in.ordinaryChar('-');
		// Digits are made word characters so tokens like 0x10 or CMD_2 stay whole for
		// Integer.decode or for name lookup.
		in.wordChars('0', '9');
		in.wordChars('_', '_');
		// Starting from baseValue lets '+4' mean the previous entry's code plus 4: with a previous
		// code of 0x100, '+' becomes op, 4 is decoded, and the result is 0x104.
		val = baseValue;
		
		if (nextToken(in, name) == StreamTokenizer.TT_WORD) {
			val = resolveCommandCode(in.sval, name);

			if (nextToken(in, name) == StreamTokenizer.TT_EOF) {
				// A lone name yields that command's code, returned through the mask as an unsigned
				// 32-bit value.
				return val & 0xFFFFFFFFL;
			}
		}
		
		op = in.ttype;
		
		nextToken(in, name);
		
		int num = 0;
		
		try {
			num = Integer.decode(in.sval);
		} catch (Exception e) {
			reportError(ErrorCode.CMD_CODE_ERR_PARSE, in.sval, name);
		}

		switch (op) {
			case '+':
				val += num;
				break;
				
			case '-':
				val -= num;
				break;
				
			default: 
				// An unknown operator leaves val unchanged after the report.
				reportError(ErrorCode.CMD_CODE_ERR_OPR, op, expr, name);
				break;
		}

		return val & 0xFFFFFFFFL;
	}
	
	
	/**
	 * Convenience method to advance the tokenizer to the next token.
	 * 
	 * @param in	{@link StreamTokenizer} being used to parse the data
	 * @param command	name of ADC task command whose encoding is being parsed
	 * 
	 * @return	type of the next token
	 */
	private int nextToken(StreamTokenizer in, String command) {
		
		try {
			return in.nextToken();
		} catch (Exception e) {
			reportError(ErrorCode.CMD_CODE_ERR_TOKEN, command);
		}
		
		return StreamTokenizer.TT_EOF;
	}


	/**
	 * Scans the mapping table for an entry based on certain search criteria.
	 * The mapping table is scanned from the first entry to the last one.
	 * 
	 * @param key	value to match a entry with
	 * @param field	index of key field within an entry
	 * 
	 * @return	matching entry data
	 */
	public Object[] findEntry(Object key, int field) {
		
		return findEntryFrom(key, field, null);
	}
	
	
	/**
	 * Scans the mapping table for an entry based on certain search criteria. 
	 * The scan starts with the entry following the specified named entry.
	 * 
	 * @param key	value to match a entry with
	 * @param field	index of key field within an entry
	 * @param name	unique name of an entry from which to start searching within the mapping table
	 * 
	 * @return	matching entry data
	 */
	public Object[] findEntryFrom(Object key, int field, String name) {
		
		Iterator<Object[]> i = entries.iterator();

		if (name != null) {
			// Advances past the first entry with this name, so the search below begins after it;
			// an unknown name exhausts the iterator and the result is null.
			for (; i.hasNext() && !((String) i.next()[0]).equals(name); );
		}
		
		for (Object[] entry; i.hasNext();) {
			if (key.equals((entry = i.next())[field])) {
				return entry;
			}
		}

		return null;
	}
	
	
	/**
	 * Returns the command code for a named ADC task command.
	 * 
	 * @param command	name of a ADC task command
	 * 
	 * @return	command code value
	 */
	public Integer getCommandCode(String command) {

		Object[] entry;

		if ((entry = findEntry(command, 0)) != null) {
			return (Integer) entry[1];
		} else {
			reportError(ErrorCode.CMD_CODE_ERR_CMD, command);
		}

		// Unknown names yield 0, which resolveCommandCode treats as unresolved.
		return 0;
	}
	
	
	/**
	 * Returns the command code of an instruction's label; the instruction nodes ask for it as
	 * opcode, label number or label address.
	 */
	public Integer getOpcode(String label) {
		return getCommandCode(label);
	}
	
	
	public Integer getLabelNumber(String label) {
		return getCommandCode(label);
	}
	
	
	public Integer getLabelAddress(String label) {
		return getCommandCode(label);
	}
	
	
	public Integer resolveCommandCode(String cmd, String seq) {
		
		Integer code = getCommandCode(cmd);
		
		if (code == 0) {
			reportError(ErrorCode.CMD_CODE_ERR_CODECMD, cmd, seq);
		}
		
		return code;
	}
	
	
	public Object[] lookupCommand(Integer code) throws Exception {
		
		Object[] cmd = null;
		
		if ((code & 0xFFFF0000) == CommandSequence.commandPrefix) {
			Object[] entry = findEntry(code, 1);
			
			// entries whose names start with '_' are passed over for a later entry with the same code
			for (; (entry != null) && ((String) entry[0]).startsWith("_"); ) {
				entry = findEntryFrom(code, 1, (String) entry[0]);
			}
			
			if (entry != null) {
				// The result pairs the command name with its argument count.
				cmd = new Object[2];
				cmd[0] = entry[0];
				cmd[1] = entry[2];
			}
		}
		
		if (cmd == null) {
			// dump catches this to stop decoding at an unmapped word.
			throw new Exception();
		}
		
		return cmd;
	}
	
	
	private StreamTokenizer createTokenizer(Reader data) {
		
		StreamTokenizer in = new StreamTokenizer(data);

		in.resetSyntax();
		in.wordChars('!', '~');
		in.whitespaceChars(0, ' ');
		in.whitespaceChars(',', ',');
		
		in.commentChar('#');
		
		in.quoteChar('\"');
		in.quoteChar('\'');
		
		in.eolIsSignificant(true);
		
		return in;
	}
	
	
	private void reportError(ErrorCode code, Object... values) {
		// Without an owner, errors are dropped silently.
		if (owner != null) {
			owner.addErrorCode(code, values);
		}
	}
}
