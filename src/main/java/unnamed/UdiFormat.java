/*
 * Lists the UDI file formats, each pairing the signature bytes written at the end of a file with a
 * supplier of the key used to encrypt and decrypt it. getCurrent returns the last declared
 * constant, which writers use, and findBySignature returns null for unknown signatures.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Supplier;

public enum UdiFormat {
    ONE(new byte [] { 10, 13, 12, 00, 9, 2, 00, 2, 3 }, () -> new String(CryptoBase.toBytes(CryptoBase.decodeWords(new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0 }, 0x22), 4), StandardCharsets.UTF_8))
    ;
    
    private byte [] version;
    private Supplier<String> keygen;
    UdiFormat(byte [] version, Supplier<String> keygen) {
        this.version = version;
        this.keygen = keygen;
    }
    
    public byte [] getSignature() { return version; }
    /**
     * The supplier runs on every call; the key is not cached.
     */
    public String getKey() { return keygen.get(); }
    
    public static UdiFormat findBySignature(byte [] signature) {
        for(UdiFormat version : UdiFormat.values()) {
            if (Arrays.equals(version.version, signature)) return version;
        }
        return null;
    }
    public static UdiFormat getCurrent() {
        UdiFormat [] arr = UdiFormat.values();
        return arr[arr.length - 1];
    }
}
