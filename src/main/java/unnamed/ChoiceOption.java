package unnamed;

/**
 * A configuration option whose values are limited to a set of choices.
 */
public class ChoiceOption {

	/** The list of choices. */
	public String[] labels;

	/** The default choice. */
	public String defaultValue;
}
