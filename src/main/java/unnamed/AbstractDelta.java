/*
 * One difference found between two line-numbered sequences, such as the rungs of a program before
 * and after formatting: its kind and the 1-based lines it starts at in the source and the target.
 */
package unnamed;

public abstract class AbstractDelta {

	public enum DeltaType {
		EQUAL,
		INSERT,
		DELETE,
		CHANGE
	}

	private final DeltaType type;
	private final Integer sourceLine;
	private final Integer targetLine;

	protected AbstractDelta(DeltaType type, Integer sourceLine, Integer targetLine) {
		this.type = type;
		this.sourceLine = sourceLine;
		this.targetLine = targetLine;
	}

	public DeltaType getType() {
		return type;
	}

	public Integer getSourceLine() {
		return sourceLine;
	}

	public Integer getTargetLine() {
		return targetLine;
	}
}
