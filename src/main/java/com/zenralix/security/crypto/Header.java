/*
 * Reads and writes the fixed 4096-byte block at the start of an encrypted file, serialized with
 * Java object streams as a magic string followed by version, mode and length. toBytes pads the
 * serialized fields with '0' bytes to exactly 4096. The parsing constructor requires exactly that
 * size and rejects any other magic, which FileCipher uses to tell encrypted files from plain ones.
 */
package com.zenralix.security.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

@SuppressWarnings({"UnusedDeclaration"})
final class Header
{
    static final int MODE_IN_PLACE = 0x01;
    static final int MODE_STREAM = 0x02;
    static final int VERSION = 0x01;

    Header()
    {
    }

    Header(byte[] input) throws IOException
    {
        // Callers pass their whole 4096-byte read buffer, so a short read still reaches the magic
        // check.
        if (input == null || input.length != 4096)
            throw new RuntimeException("Invalid header length");
        ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(input));
        if (!"LBE_SEC_CRYPTO".equals(stream.readUTF()))
            throw new RuntimeException("Invalid header magic");
        version = stream.readInt();
        mode = stream.readInt();
        length = stream.readInt();
    }

    public int version;
    public int mode;
    // Size of the relocated ciphertext block in MODE_IN_PLACE; stream headers store 0.
    public int length;

    final byte[] toBytes() throws IOException
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(stream);
        objectOutputStream.writeUTF("LBE_SEC_CRYPTO");
        objectOutputStream.writeInt(version);
        objectOutputStream.writeInt(mode);
        objectOutputStream.writeInt(length);
        objectOutputStream.flush();
        stream.flush();
        byte[] bytes = stream.toByteArray();
        // the header always fills a whole 4096 byte block, padded with '0'
        byte[] output = new byte[4096];
        Arrays.fill(output, (byte) '0');
        System.arraycopy(bytes, 0, output, 0, bytes.length);
        return output;
    }
}
