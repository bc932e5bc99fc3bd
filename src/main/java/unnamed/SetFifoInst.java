/*
 * Emits a SETFIFO rung command listing the addresses of the operands returned by the context's
 * hardware list. The constructor fills the list once, and getSize, emit and toString all read it,
 * so all three agree on the entry count. An empty list produces no code, a size of 0 and an empty
 * string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SetFifoInst extends RungNode {
	
	private List<VariableOperand> fifoEntries; // one entry per selected tag
	
	public SetFifoInst(PlcProgramCompiler ctx) {
		
		super(ctx, "SETFIFO");
		
		// Entries are fixed at construction; later changes to the context are not reflected here.
		fifoEntries = ctx.buildHwList(null, new ArrayList());
		
	}
	
	public int totalDataSize() { // total size of all FIFO entries
		
		// Sums each entry's own size, for example entries of sizes 2 and 4 give 6.
		int totalSize = fifoEntries.stream().mapToInt((VariableOperand iFifoEntry) -> iFifoEntry.getSize()).sum();
		
		return (totalSize);
		
	}

	@Override
	public int getSize() {
		
		// Counts one opcode, one parameter size, one entry count and one address per entry, so 2
		// entries give 5; this must match the number of addCode calls in emit.
		return (fifoEntries.size() == 0 ? 0 : fifoEntries.size() + 3);
		
	}

	@Override
	public void emit(CommandSequence cmdSeq) {
				
		int numberOfEntries = fifoEntries.size();
		
		if (numberOfEntries > 0) {
		
			cmdSeq.addCode(getProgramInfo().getOpcode(getLabel()));
			
			// Counts the entry count, one word per address and one more word, at 4 bytes each; 3
			// entries give (3+2)*4 = 20.
			int paramSize = ((numberOfEntries + 1) + 1) * 4; // Parameter size in bytes
			
			cmdSeq.addCode(paramSize);
			
			cmdSeq.addCode(numberOfEntries);
			
			for (VariableOperand iFifoEntry : fifoEntries) {
			
				// Addresses are narrowed to int, so only their low 32 bits are emitted.
				cmdSeq.addCode((int) iFifoEntry.getAddress());
				
			}
					
		}
		
	}

	@Override
	public String toString() {
		
		int numberOfEntries = fifoEntries.size();
		
		StringBuffer sb = new StringBuffer();
		
		if (numberOfEntries > 0) {
		
			sb.append(this.getName());
			
			sb.append("\t");
			
			int paramSize = ((numberOfEntries + 1) + 1) * 4; // Parameter size in bytes
		
			// Uses the same size formula as emit so the listing matches the emitted code.
			sb.append(paramSize).append(",      ");
			
			sb.append(numberOfEntries);
			
			for (VariableOperand iFifoEntry : fifoEntries) {
				
				sb.append(",      ").append("0x"+CommandSequence.formatHex(iFifoEntry.getAddress()).toUpperCase());
				
			}
			
			sb.append("\n");
					
		}

		return (sb.toString());
		
	}	
	
}
