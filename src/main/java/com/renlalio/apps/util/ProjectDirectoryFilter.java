/*
 * The project folder filter under the name the Modbus device settings use.
 */
package com.renlalio.apps.util;

public class ProjectDirectoryFilter extends ProjectDirFilter {
}
