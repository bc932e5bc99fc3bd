package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;

/**
 * Interface of modules with a configuration version.
 */

public interface AdcConfigurableModule extends Copyable.ChannelDictionary {
	public AdcVersionId getConfigVersion();

	public void setConfigVersion(AdcVersionId vid);
}
