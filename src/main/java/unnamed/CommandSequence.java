/*
 * Holds a list of 32-bit command words and renders them as text. Words carrying the shared high
 * word are commands, and the words after each one, up to the next prefixed word, are printed as
 * its data. dump relies on CommandCodeMap.lookupCommand to name each command.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommandSequence extends ArrayList<Integer> {

	/**
	 * High word shared by every command code in a sequence.
	 */
	public static int commandPrefix = 0xDAD80000;
	
	private CommandCodeMap codeMap;
	
	/**
	 * Index where the last dump stopped decoding commands; addCode also advances it.
	 */
	private int position;
	
	
	/**
	 * Creates a new command code sequence.
	 * 
	 * @param mapping	command code mapping table
	 */
	public CommandSequence(CommandCodeMap mapping) {
		
		codeMap = mapping;
		position = 0;
	}
	
	
	/**
	 * Adds a single command code to this sequence.
	 * 
	 * @param code	command code value
	 */
	public void addCode(Integer code) {
		
		position++;
		add(code);
	}

	
	/**
	 * Adds a sequence of command codes to this sequence.
	 * 
	 * @param commandSeq	command code sequence to add
	 */
	public void addCodes(Collection<Integer> commandSeq) {
		
		addAll(commandSeq);
	}
	
	
	/**
	 * Indicates if a command code begins with the standard prefix.
	 * 
	 * @param commandCode	command code to check
	 * @return	<CODE>true</CODE> if prefix is present; <CODE>false</CODE> otherwise
	 */
	private boolean hasPrefix(int commandCode) {
		
		// Keeps only the high 16 bits, so 0xDAD80123 matches while 0x00000123 does not.
		return (commandCode & 0xFFFF0000) == commandPrefix;
	}
	
	public static String formatHex(long value) {
		
		// The cast keeps the low 32 bits, so 0x1000000FFL prints as 000000FF.
		return formatWord((int) value);
	}
	
	public static String formatWord(int value) {
		
		return String.format("%08X", value);
	}
	
	public String dump() {
		
		StringBuilder text = new StringBuilder();
		int i = 0, imax = size();
		boolean valid = true;
		
		// Stops after the end command or at the first word lookupCommand cannot map; that word and
		// every word after it are printed raw by the final loop.
		for (; (i < imax) && valid; ) {
			Object[] command = {0};
			String name;
			int value;
			
			try {
				command = codeMap.lookupCommand(value = get(i));
				// the end command stops the decoding of commands and their data words
				valid = (value != 0xDAD801F4);
			} catch (Exception e) {
				break;
			}
			
			name = (String) command[0];
			
			// i++ prints the command's own index and moves on to its first data word.
			text.append(String.format("%08X: %s(0x%08X)", i++, name, value));
			
			for (AtomicBoolean first = new AtomicBoolean(true); 
					valid && (i < imax) && !hasPrefix(get(i)); i++) {
				// compareAndExchange returns true only on the first call, so the first data word
				// follows a tab and later ones follow a comma.
				text.append(first.compareAndExchange(true, false) ? "\t" : ", ");
				text.append("0x").append(formatWord(get(i)));
			}
			
			text.append("\n");
		}
		
		position = i;
		
		for (; i < imax; i++) {
			text.append(formatWord(i)).append(": ").append("0x").append(formatWord(get(i))).append("\n");
		}
		
		return text.toString();
	}
	
	@Override
	public String toString() {
		
		StringBuilder text = new StringBuilder();
		
		for (int i = 0; i < size(); i++) {
			text.append(formatWord(get(i))).append(" ");
		}
		
		return text.toString();
	}
}
