/*
 * Checks FileCipher's round trips with seeded random files in a temporary folder: encryption in
 * place and back, encryption to a separate file and back, and decryption into memory. It also pins
 * the integer codes that FileCipher returns and shows that a ProgressListener can cut a stream
 * short. Each call gets a fresh Encryptor or Decryptor built from a KeyHolder over raw key bytes.
 * Encryption reports success as 0 and decryption reports it as 1.
 */
package com.zenralix.security.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zenralix.security.message.ReportJobsTest;

public class FileCipherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two different 16-byte keys, so a file locked with KEY can be tried with OTHER_KEY.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] OTHER_KEY = "fedcba9876543210".getBytes();

    private File plainFile(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the content repeatable from run to run, and gives each size
        // its own bytes.
        new Random(size).nextBytes(data);
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    private static Encryptor encryptor(byte[] key) throws Exception {
        return new Encryptor(new KeyHolder(key));
    }

    private static Decryptor decryptor(byte[] key) throws Exception {
        return new Decryptor(new KeyHolder(key));
    }

    @Test
    public void fastModeEncryptsInPlaceAndRestores() throws Exception {
        for (int size : new int[] {1000, 10000}) {
            File f = plainFile("fast" + size, size);
            byte[] plain = Files.readAllBytes(f.toPath());
            // A null target file means the file is changed where it lies, and a null listener
            // means no progress reports.
            assertEquals(0, FileCipher.encryptInPlace(encryptor(KEY), f, null));
            byte[] locked = Files.readAllBytes(f.toPath());
            // Only the first plain.length bytes are compared, because copyOf trims or zero-pads
            // the locked bytes to that length whatever size the locked file has.
            assertFalse(Arrays.equals(plain, Arrays.copyOf(locked, plain.length)));
            // With no output file, decryption writes back into f, which is why the next line reads
            // f again.
            assertEquals(1, FileCipher.decryptFile(decryptor(KEY), f, null, null));
            assertArrayEquals(plain, Files.readAllBytes(f.toPath()));
        }
    }

    @Test
    public void fullModeStreamsToNewFileAndBack() throws Exception {
        // 3 * 4096 + 17 = 12305 bytes, a size that is not a multiple of 4096.
        File in = plainFile("full", 3 * 4096 + 17);
        File locked = new File(tmp.getRoot(), "full.lock");
        File out = new File(tmp.getRoot(), "full.out");
        assertEquals(0, FileCipher.encryptFile(encryptor(KEY), in, locked, null));
        assertEquals(1, FileCipher.decryptFile(decryptor(KEY), locked, out, null));
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));

        // the gallery and the thumbnails read it into memory; the file is let go again
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        assertEquals(1, FileCipher.decryptToStream(decryptor(KEY), locked, shown));
        assertArrayEquals(Files.readAllBytes(in.toPath()), shown.toByteArray());
        assertEquals(0, ReportJobsTest.openFilesIn(tmp.getRoot()));
    }

    @Test
    public void codesForEncryptedPlainMissingAndWrongKey() throws Exception {
        File f = plainFile("codes", 5000);
        File plain = plainFile("plain", 5000);
        assertEquals(0, FileCipher.encryptInPlace(encryptor(KEY), f, null));
        // A second encryption of an already locked file returns 4, both in place and to a new
        // file, and leaves the file as it was.
        assertEquals(4, FileCipher.encryptInPlace(encryptor(KEY), f, null));
        assertEquals(4, FileCipher.encryptFile(encryptor(KEY), f, new File(tmp.getRoot(), "x"), null));
        // Decrypting a file that was never encrypted returns 3, decrypting a missing file returns
        // 5, and decrypting with the wrong key returns 7.
        assertEquals(3, FileCipher.decryptFile(decryptor(KEY), plain, null, null));
        assertEquals(5, FileCipher.decryptFile(decryptor(KEY), new File(tmp.getRoot(), "none"), null, null));
        assertEquals(7, FileCipher.decryptFile(decryptor(OTHER_KEY), f, null, null));

        File locked = new File(tmp.getRoot(), "codes.lock");
        assertEquals(0, FileCipher.encryptFile(encryptor(KEY), plain, locked, null));
        // The wrong key is also reported as 7 when decryption streams to a separate file.
        assertEquals(7, FileCipher.decryptFile(decryptor(OTHER_KEY), locked, new File(tmp.getRoot(), "o"), null));
    }

    @Test
    public void progressListenerAbortStopsStreaming() throws Exception {
        // 300 * 4096 = 1228800 bytes, enough that the listener sees a positive progress before the
        // work ends.
        File in = plainFile("big", 300 * 4096);
        File locked = new File(tmp.getRoot(), "big.lock");
        // Returning true from the listener asks for an abort, so this one stops at the first
        // report above zero, which gives code 8.
        ProgressListener abortAfterStart = progress -> progress > 0;
        assertEquals(8, FileCipher.encryptFile(encryptor(KEY), in, locked, abortAfterStart));
        // After the aborted run, encrypting to the same target succeeds, so a partial output does
        // not block a later attempt.
        assertEquals(0, FileCipher.encryptFile(encryptor(KEY), in, locked, null));
        File out = new File(tmp.getRoot(), "big.out");
        assertEquals(8, FileCipher.decryptFile(decryptor(KEY), locked, out, abortAfterStart));
        // An aborted decryption leaves no output file behind.
        assertFalse(out.exists());
    }
}
