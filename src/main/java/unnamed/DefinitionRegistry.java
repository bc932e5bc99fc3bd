/*
 * Receives where the compiler currently is, so that every error it raises can be attributed to a
 * place. track moves to a position: a program with its row and element, or a configuration object
 * with an index such as a device number. getSource and getLocation report it when a
 * CompilerException is built. register names the configuration object being checked, and
 * setDefinitions attributes the errors raised meanwhile to a set of definitions, until it is
 * called again with null. Trackers that only walk programs keep the defaults, which ignore both.
 */
package unnamed;

import com.renlalio.common.model.Copyable;

public interface DefinitionRegistry
{
	Copyable getSource();

	int[] getLocation();

	void track(Copyable source, int... location);

	default void register(Copyable source, int... location)
	{
	}

	default void setDefinitions(Copyable definitions)
	{
	}
}
