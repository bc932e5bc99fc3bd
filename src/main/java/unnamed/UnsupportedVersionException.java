/*
 * A checked exception that carries the rejected version number both in a public field and in its
 * message.
 */
package unnamed;

public class UnsupportedVersionException extends Exception
{
	public int version;

	public UnsupportedVersionException(int version)
	{
		super("Unsupported version: " + version);
		this.version = version;
	}
	
}
