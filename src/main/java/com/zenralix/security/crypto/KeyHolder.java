package com.zenralix.security.crypto;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the AES key that Encryptor and Decryptor are made with.
 */
public final class KeyHolder
{
    final Key key;

    public KeyHolder(byte[] raw)
    {
        // SecretKeySpec rejects a null or empty array; other lengths fail only when a cipher is
        // initialised.
        this.key = new SecretKeySpec(raw, "AES");
    }
}
