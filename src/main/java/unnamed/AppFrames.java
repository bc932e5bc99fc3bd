/*
 * The name the chassis edits use for AdcSwingUtil; it adds nothing to it.
 */
package unnamed;

import com.renlalio.apps.util.AdcSwingUtil;

public class AppFrames extends AdcSwingUtil {
}
