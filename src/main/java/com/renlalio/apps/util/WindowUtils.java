/*
 * The Swing helpers of AdcSwingUtil under the name some callers use.
 */
package com.renlalio.apps.util;

public class WindowUtils extends AdcSwingUtil {
}
