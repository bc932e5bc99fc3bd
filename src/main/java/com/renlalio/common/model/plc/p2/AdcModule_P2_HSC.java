/*
 * Fixes the point counts for this HybridHsInputModule: 16 Di, 0 Do, 9 Ai and 9 Ao points.
 * Everything else is inherited.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.HybridHsInputModule;

public class AdcModule_P2_HSC extends HybridHsInputModule implements AdcP2Module {
	
    @Override
    public int getNumDiPoints() {
        return 16;
    }

    @Override
    public int getNumDoPoints() {
        return 0;
    }

    @Override
    public int getNumAiPoints() {
        return 9;
    }

    @Override
    public int getNumAoPoints() {
        return 9;
    }
}
