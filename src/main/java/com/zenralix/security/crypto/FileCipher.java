/*
 * Encrypts and decrypts files in 4096-byte blocks, with a 4096-byte Header at the start of each
 * encrypted file recording how it was produced. encryptFile streams the whole source into a new
 * file (MODE_STREAM), while encryptInPlace encrypts only the first block, writes the header over
 * it and appends that block's ciphertext to the end (MODE_IN_PLACE); decryptFile and
 * decryptToStream read the header and undo either layout. Each of the four public methods reports
 * its outcome as an int code instead of throwing. The given Encryptor or Decryptor carries cipher
 * state across the update and final calls of one file.
 */
package com.zenralix.security.crypto;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * This class is only used internally.
 *
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess", "StatementWithEmptyBody"})
public final class FileCipher
{
    // Returns 1 on success, 3 when the first block is not a readable header, 5 when the input is
    // missing or unreadable or an I/O error occurs, 7 on any other failure such as a bad key or
    // padding, 8 when the listener aborts and 9 for an unknown mode. An in-place file is restored
    // within in itself and out is not used; a stream file is decrypted into out.
    public static int decryptFile(Decryptor decryptor, File in, File out, ProgressListener progressListener)
    {
        if (!in.exists() || !in.canRead() || !in.canWrite())
            return 5;
        byte[] buffer = new byte[4096];
        RandomAccessFile in_file = null;
        RandomAccessFile out_file = null;
        try
        {
            if (progressListener != null)
                progressListener.onProgress(0);
            in_file = new RandomAccessFile(in, "rw");

            // check Header
            if (in_file.read(buffer) < 0)
            {
                in_file.close();
                return 5;
            }
            Header header;
            try
            {
                header = new Header(buffer);
            } catch (Exception e)
            {
                in_file.close();
                return 3;
            }
            if (header.mode == Header.MODE_IN_PLACE)
            {
                // the encrypted first block was moved to the end of the file and the header took its place
                byte[] encryptedBlock = new byte[header.length];
                // The relocated block occupies the last header.length bytes of the file.
                in_file.seek(in_file.length() - header.length);
                final int read = in_file.read(encryptedBlock);
                if (read == encryptedBlock.length)
                {
                    in_file.seek(0);
                    byte[] finalBlock = decryptor.decryptFinal(encryptedBlock);
                    in_file.write(finalBlock);
                    // Worked example: a 100-byte file whose first block encrypted to 112 bytes
                    // grew to 4096 + 112 = 4208 bytes; after the 100 decrypted bytes are written
                    // at 0, cutting to 4208 - 112 - 4096 + 100 = 100 restores the original length.
                    long length = in_file.length();
                    length -= header.length;
                    length -= 4096;
                    length += finalBlock.length;
                    in_file.setLength(length);
                    if (progressListener != null)
                        progressListener.onProgress(100);
                }
                else
                {
                    in_file.close();
                    return 5;
                }
            }
            else if (header.mode == Header.MODE_STREAM)
            {
                out_file = new RandomAccessFile(out, "rw");
                // Each 4096-byte read is decrypted with update, so the cipher carries partial
                // blocks from one read to the next.
                int blockCount = 0;
                // STREAM START
                while (true)
                {
                    int read = in_file.read(buffer);
                    if (read < 0)
                        break;
                    out_file.write(decryptor.decryptUpdate(buffer, read));
                    blockCount++;
                    // 256 reads of 4096 bytes give the listener progress about once per MiB, as
                    // the input position over the input length; for example, 1052672 of 2097152
                    // bytes gives 50, and a true return aborts.
                    if (blockCount % 256 == 0)
                    {
                        if (progressListener != null)
                            if (progressListener.onProgress((int) ((in_file.getFilePointer() * 100) / in_file.length())))
                            {
                                // User Abort: drop the partial output
                                out_file.close();
                                in_file.close();
                                out.delete();
                                return 8;
                            }
                    }
                }
                // The final call can throw BadPaddingException or IllegalBlockSizeException, which
                // the generic catch below turns into 7.
                out_file.write(decryptor.decryptFinal(null));
                out_file.close();
            }
            else
            {
                //unsupported mode
                in_file.close();
                return 9;
            }
            in_file.close();
            return 1;
        } catch (IOException e)
        {
            // I/O errors are printed and fall through to return 5 after the finally block has
            // closed both files.
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
            return 7;
        } finally
        {
            // close skips null, and closing an already closed RandomAccessFile has no effect, so
            // the early-return paths that closed a file need no extra checks.
            close(in_file);
            close(out_file);
        }
        return 5;
    }

    // Decrypts in into out without writing to in, using the same return codes as decryptFile
    // except 8, since no listener is called. out is flushed after stream mode but is never closed
    // here, so the caller keeps ownership of it.
    public static int decryptToStream(Decryptor decryptor, File in, OutputStream out)
    {
        if (!in.exists() || !in.canRead() || !in.canWrite())
            return 5;
        byte[] buffer = new byte[4096];
        RandomAccessFile in_file = null;
        try
        {
            in_file = new RandomAccessFile(in, "rw");
            // check Header
            if (in_file.read(buffer) < 0)
            {
                return 5;
            }

            Header header;
            try
            {
                header = new Header(buffer);
            } catch (Exception e)
            {
                return 3;
            }

            if (header.mode == Header.MODE_IN_PLACE)
            {
                // the encrypted first block was moved to the end of the file and the header took its place
                byte[] encryptedBlock = new byte[header.length];
                long offset = in_file.length();
                offset -= header.length;
                in_file.seek(offset);
                final int read = in_file.read(encryptedBlock);
                if (read == encryptedBlock.length)
                {
                    byte[] finalBlock = decryptor.decryptFinal(encryptedBlock);
                    out.write(finalBlock);
                    // Write the data stored in the clear between header and final block
                    in_file.seek(4096);
                    // offset is where the relocated block starts, so offset - 4096 bytes lie in
                    // between; a 14112-byte file with a 4112-byte block yields 10000 - 4096 =
                    // 5904, and an original under 4096 bytes leaves offset at 4096 and the section
                    // empty.
                    byte[] data = new byte[(int) (offset - 4096)];
                    if (in_file.read(data) == data.length)
                        out.write(data);
                    else
                        return 5;
                    in_file.close();
                    return 1;
                }
                else
                {
                    return 5;
                }
            }
            else if (header.mode == Header.MODE_STREAM)
            {
                // STREAM START
                int blockCount = 0;
                while (true)
                {
                    int read = in_file.read(buffer);
                    if (read < 0)
                        break;
                    out.write(decryptor.decryptUpdate(buffer, read));
                    blockCount++;
                    if (blockCount % 256 == 0)
                    {
                    }
                }
                // doFinal with no input releases the cipher's remaining output before the flush.
                out.write(decryptor.decryptFinal(null));
                out.flush();
                return 1;
            }
            else
            {
                //unsupported mode
                in_file.close();
                return 9;
            }
        } catch (IOException e)
        {
        } catch (Exception e)
        {
            return 7;
        } finally
        {
            close(in_file);
        }
        return 5;
    }

    // Encrypts only the first 4096 bytes of f and leaves the rest as it is. Returns 0 on success,
    // 4 when f already starts with a readable header, 5 when f is missing, unreadable or empty or
    // an I/O error occurs, and 6 on any other failure.
    public static int encryptInPlace(Encryptor encryptor, File f, ProgressListener progressListener)
    {
        if (!f.exists() || !f.canRead() || !f.canWrite())
            return 5;
        byte[] buffer = new byte[4096];
        int read;
        RandomAccessFile in = null;
        try
        {
            if (progressListener != null)
                progressListener.onProgress(0);
            in = new RandomAccessFile(f, "rw");
            read = in.read(buffer);
            if (read >= 0)
            {
                try
                {
                    new Header(buffer);
                    return 4;
                } catch (Exception e)
                {
                    // not encrypted yet
                }
                // the first block is encrypted and appended; the header overwrites it at the start
                byte[] finalBlock = encryptor.process(buffer, read, true);
                Header header = new Header();
                header.version = Header.VERSION;
                header.mode = Header.MODE_IN_PLACE;
                // header.length records the ciphertext size, which can differ from read, so that
                // decryption can find the block at the end of the file.
                header.length = finalBlock.length;
                in.seek(0);
                // Writing the 4096-byte header extends a file shorter than 4096 bytes to 4096, so
                // the appended block always starts at or after the end of the header.
                in.write(header.toBytes());
                final long length = in.length();
                final long grow = finalBlock.length;
                in.setLength(length + grow);
                in.seek(in.length() - finalBlock.length);
                in.write(finalBlock);
                in.close();
                if (progressListener != null)
                    progressListener.onProgress(100);
                return 0;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
            return 6;
        } finally
        {
            close(in);
        }
        return 5;
    }

    // Writes a stream-mode copy of in to out: a 4096-byte header with length 0, followed by the
    // ciphertext of the whole input. Returns 0 on success, 4 when in already has a header, 5 for a
    // missing, unreadable or empty input or an I/O error, 6 for other failures and 8 on abort.
    // After an exception, an out that was opened is deleted.
    public static int encryptFile(Encryptor encryptor, File in, File out, ProgressListener progressListener)
    {
        if (!in.exists() || !in.canRead() || !in.canWrite())
            return 5;
        byte[] buffer = new byte[4096];
        int read;
        RandomAccessFile in_file = null;
        RandomAccessFile out_file = null;
        try
        {
            if (progressListener != null)
                progressListener.onProgress(0);
            in_file = new RandomAccessFile(in, "r");
            read = in_file.read(buffer);
            if (read >= 0)
            {
                try
                {
                    new Header(buffer);
                    return 4;
                } catch (Exception e)
                {
                    // Not encrypted yet
                }
                out_file = new RandomAccessFile(out, "rw");

                // write header
                Header header = new Header();
                header.version = Header.VERSION;
                header.mode = Header.MODE_STREAM;
                header.length = 0;
                out_file.write(header.toBytes());
                // STREAM START

                int blockCount = 0;
                // The first read, already used for the header check, is encrypted on the first
                // pass; each chunk is processed before the next read, and the loop stops once a
                // read returns -1.
                while (true)
                {
                    if (read < 0)
                        break;
                    out_file.write(encryptor.process(buffer, read, false));
                    read = in_file.read(buffer);
                    blockCount++;
                    // Same progress cadence as decryptFile: once every 256 chunks, as the input
                    // position over the input length.
                    if (blockCount % 256 == 0)
                    {
                        if (progressListener != null)
                            if (progressListener.onProgress((int) ((in_file.getFilePointer() * 100) / in_file.length())))
                            {
                                // User Abort: drop the partial output
                                in_file.close();
                                out_file.close();
                                out.delete();
                                return 8;
                            }
                    }
                }
                // finish emits the output the cipher held back, so out holds the complete
                // ciphertext only after this write.
                out_file.write(encryptor.finish());
                in_file.close();
                out_file.close();
                if (progressListener != null)
                    progressListener.onProgress(100);

                return 0;
            }
        } catch (IOException e)
        {
            // drop the partial output
            if (out_file != null)
                out.delete();
        } catch (Exception e)
        {
            if (out_file != null)
                out.delete();
            return 6;
        } finally
        {
            close(in_file);
            close(out_file);
        }
        return 5;
    }

    // Closes a file if it was opened and ignores I/O errors, so a failed close never replaces the
    // result a caller already returned.
    private static void close(RandomAccessFile file)
    {
        try
        {
            if (file != null)
                file.close();
        } catch (IOException e)
        {
        }
    }
}
