/*
 * The application settings of AppSettings under the name some callers use.
 */
package com.renlalio.apps.util;

public class AppUtil extends AppSettings {
}
