/*
 * Location tracker installed while the compiler checks the project settings and the hardware
 * configuration. Each object checked is registered first, with its index in its list where it has
 * one, so the errors raised while it is checked name it. While definitions are set they are
 * reported as the source instead. finish ends the checks and names the source of later errors.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.security.AdcUserAccountList;

public class ValidationContext implements DefinitionRegistry
{
	private Copyable source;
	private int[] location = new int[0];
	private Copyable definitions;

	/**
	 * Installs itself as the compiler's location tracker, as the compiler passes do.
	 */
	public ValidationContext(PlcProgramCompiler compiler)
	{
		compiler.setLocationTracker(this);
	}

	@Override
	public Copyable getSource()
	{
		return definitions != null ? definitions : source;
	}

	@Override
	public int[] getLocation()
	{
		return definitions != null ? new int[0] : location.clone();
	}

	@Override
	public void track(Copyable source, int... location)
	{
		this.source = source;
		this.location = location == null ? new int[0] : location.clone();
	}

	@Override
	public void register(Copyable source, int... location)
	{
		track(source, location);
	}

	@Override
	public void setDefinitions(Copyable definitions)
	{
		this.definitions = definitions;
	}

	/**
	 * The data logger settings are checked next; their errors name them.
	 */
	public void validateLogger(AdcPlcLoggerData loggerData)
	{
		register(loggerData);
	}

	/**
	 * The user accounts are checked next; their errors name them.
	 */
	public void validateUsers(AdcUserAccountList userAccounts)
	{
		register(userAccounts);
	}

	/**
	 * Ends the checks: from now on errors are attributed to source (none when it is null). The
	 * context stays installed, so later steps such as the memory layout can still set definitions
	 * on it.
	 */
	public void finish(Copyable source)
	{
		definitions = null;
		track(source);
	}
}
