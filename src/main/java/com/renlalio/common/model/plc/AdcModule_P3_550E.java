/*
 * A variant of the 550 CPU module without SRAM revisions. init clears the revision its parent set,
 * and every revision query returns null or does nothing.
 */
package com.renlalio.common.model.plc;

import java.util.Set;

/**
 * CPU module.
 */

public class AdcModule_P3_550E extends AdcModule_P3_550
{
	@Override
	public void init ()
	{
		super.init();
		setRevision((Revision) null);
	}

	@Override
	public String getRevisionName ()
	{
		return null;
	}

	@Override
	public void setRevisionName (String name)
	{
	}

	@Override
	public Set<? extends Revision> getAvailableRevisions ()
	{
		return null;
	}

	public void setRevision (int index)
	{
	}

	public void setRevisionIndex (int index)
	{
	}

}
