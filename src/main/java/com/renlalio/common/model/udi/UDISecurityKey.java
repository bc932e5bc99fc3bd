/*
 * Represents a named security key whose password is kept only in encrypted form and compared by
 * name and encrypted password. A key made from a clear password gets a random session key that
 * encrypts it, while validateKey decrypts the stored value and adopts the result as the session
 * key. The session key is transient and has no XML accessor, so only the name and the encrypted
 * password are persisted.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import unnamed.CryptoBase;

/**
 * Security key shared among the UDI defs within the project.
 * <p>
 * equals() is overridden since we need to compare whether 2 instances of this object refer to the same
 * security key, especially when replacing a key (since an instance of newKey will be used to replace all matching
 * instances of oldKey)
 */
public class UDISecurityKey implements Serializable, Comparable<UDISecurityKey> {
    /**
     * Shared sentinel passed to the dialog when a definition loses its key.
     */
    public static final UDISecurityKey noSecurity = new UDISecurityKey("(No Security)", "", "");
    private String name;
    private String password;
    private transient String sessionKey;

    public UDISecurityKey() {
    }

    /**
     * This is to generate a new key by user
     */
    public UDISecurityKey(String name, String pwd) {
        this.name = name;
        // Generates the session key before encrypting, so the new key always holds one.
        savePassword(pwd);
    }

    /**
     * Creates a key from an already encrypted password; the session key argument is not used.
     */
    public UDISecurityKey(String name, String password, String sessionKey) {
        this.name = name;
        this.password = password;
    }

    /**
     * Short element names N and P are the XML form; changing them breaks files already saved.
     */
    @XmlElement(name = "N")
    public String getName() {
        return name;
    }

    @XmlElement(name = "P")
    public String getPassword() {
        return password;
    }

    /**
     * Used to determine if 2 keys are the same
     */
    public String getUniqueName() {
        return name + "_" + password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    /**
     * Encrypts the given password with the session key and stores it for this key
     */
    public void savePassword(String newPassword) {
        setPassword(CryptoBase.encrypt(generateSessionKeyBytes(), newPassword));
    }

    public boolean validateKey(String salt) {
        // Any decryption exception becomes false rather than propagating.
        return validateUserEntry(() -> decrypt(salt));
    }

    private boolean validateUserEntry(Supplier<byte[]> decrypt) {

        byte[] clearText = decrypt.get();

        if (clearText == null) {
            return false;
        }

        // A session key already present is kept, and a successful decrypt does not replace it.
        if (sessionKey == null) {
            sessionKey = new String(clearText, StandardCharsets.UTF_8);
        }

        return true;
    }

    private byte[] decrypt(String salt) {
        try {
            return CryptoBase.decrypt(password, salt);
        } catch (Exception e) {
            return null;
        }
    }

    private String generateSessionKey() {
        if (sessionKey == null) {
            // Made only once per object; later calls return the same value.
            sessionKey = CryptoBase.generateRandomKey(16);
        }
        return sessionKey;
    }

    private byte[] generateSessionKeyBytes() {
        return generateSessionKey().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * This is needed in order for 2 instances of this object refers to the same security key, to be replaced
     * by another key.
     *
     * @param obj the reference object with which to compare.
     * @return true if name and password are equal
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) return false;

        if (!(obj instanceof UDISecurityKey usk))
            return false;

        // Assumes name and password are non-null on both keys. hashCode stays consistent because
        // equal name and password give the same concatenation.
        return name.equals(usk.name) && password.equals(usk.password);
    }

    @Override
    public int hashCode() {
        return (name + password).hashCode();
    }

    @Override
    public int compareTo(UDISecurityKey key) {
        int result = name.compareTo(key.name);
        // A null password on the other key leaves the order decided by name alone.
        if (result == 0 && key.password != null) result = password.compareTo(key.password);
        return result;
    }

    public UDISecurityKey getCopy() {
        // The three-argument constructor drops its last argument, so the copy starts with no
        // session key.
        return new UDISecurityKey(name, password, sessionKey);
    }
}
