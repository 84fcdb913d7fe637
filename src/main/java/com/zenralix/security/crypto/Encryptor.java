/*
 * Encrypts data with one AES cipher per instance, put in encrypt mode at construction with the key
 * held by keyHolder; process feeds chunks and, when isFinal is set, ends the message, while finish
 * ends a message built only from earlier process calls.
 */
package com.zenralix.security.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class Encryptor
{
    final KeyHolder keyHolder;

    protected Cipher cipher;

    public Encryptor(KeyHolder keyHolder) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        this.keyHolder = keyHolder;
        cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.ENCRYPT_MODE, keyHolder.key);
    }

    public final byte[] finish() throws BadPaddingException, IllegalBlockSizeException
    {
        return cipher.doFinal();
    }

    public final byte[] process(byte[] input, int length, boolean isFinal) throws BadPaddingException, IllegalBlockSizeException
    {
        // Only input[0..length) is read, and a final call also returns the output the cipher held
        // back from earlier calls.
        return isFinal ? cipher.doFinal(input, 0, length) : cipher.update(input, 0, length);
    }
}
