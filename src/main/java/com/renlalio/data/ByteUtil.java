/*
 * The name some modules use for ByteUtils; it adds nothing to it.
 */
package com.renlalio.data;

public class ByteUtil extends ByteUtils {
}
