package unnamed;

/**
 * Structure describing a device.
 */
public class DeviceDescriptor {

	/** The device name. */
	public String name;

	/** The configuration label. */
	public String title;

	/** The configuration description. */
	public String description;

	/** The type of configuration. */
	public int type;

	/** The set of possible choices if the configuration is limited to a set of choices. */
	public ChoiceOption[] options;

	/** The identification keys of the device. */
	public String[] keys;

	/** The device main category. */
	public String group;
}
