/*
 * Decrypts data with one AES cipher per instance, put in decrypt mode once at construction with
 * the key held by keyHolder; callers pass chunks to decryptUpdate and end each message with
 * decryptFinal, after which the cipher is ready for the next message.
 */
package com.zenralix.security.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class Decryptor
{

    final KeyHolder keyHolder;
    protected Cipher cipher;

    public Decryptor(KeyHolder keyHolder) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        this.keyHolder = keyHolder;
        cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.DECRYPT_MODE, keyHolder.key);
    }

    public final byte[] decryptFinal(byte[] data) throws BadPaddingException, IllegalBlockSizeException
    {
        // A null argument only releases what the cipher still holds from earlier update calls.
        return data != null ? cipher.doFinal(data) : cipher.doFinal();
    }

    public final byte[] decryptUpdate(byte[] input, int length)
    {
        return cipher.update(input, 0, length);
    }
}
