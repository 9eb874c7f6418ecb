package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Small stream utilities.
 */
public abstract class IoUtils {

    /**
     * A shared, zero-length <code>byte[]</code> array; do not write to it.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    static {
        System.lineSeparator();
    }

    /** Thread-local byte and char buffers. **/
    private static final ThreadLocal BYTE_BUFFER = new BufferThreadLocal(new BufferSupplier(0), 0);
    /**
     * Kind 0 yields byte buffers and kind 1 yields char buffers.
     */
    private static final ThreadLocal CHAR_BUFFER = new BufferThreadLocal(new BufferSupplier(1), 1);

    /**
     * Closes a {@link Closeable} unconditionally.
     * <p>
     * Equivalent to {@link Closeable#close()}, except any exceptions will be ignored.
     *
     * @param closeable the object to close, may be null or already closed
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     * <p>
     * This method buffers the input internally.
     * <p>
     * Large streams (over 2GB) will return a bytes copied value of
     * <code>-1</code> after the copy has completed since the correct
     * number of bytes cannot be returned as an int.
     *
     * @param inputStream  The {@link InputStream} to read from
     * @param outputStream  The {@link OutputStream} to write to
     *
     * @return The number of bytes copied, or -1 if it exceeds the int range
     * @throws NullPointerException         if the input or output is null
     * @throws IOException          if an I/O error occurs
     */
    public static int copy(final InputStream inputStream, final OutputStream outputStream)
            throws IOException {
        // A fresh buffer is allocated on every call; the thread-local buffers are not used here.
        byte[] buffer = new byte[8192];
        Objects.requireNonNull(inputStream, "inputStream");
        Objects.requireNonNull(outputStream, "outputStream");

        // Counted as long so streams past 2 GiB keep an exact total until the final range check.
        long count = 0;
        while (true) {
            // The loop ends only at end of stream (-1); a blocking read into a non-empty buffer
            // returns at least one byte otherwise.
            int n = inputStream.read(buffer);
            if (-1 == n) {
                break;
            }
            // Only n bytes are written, because the rest of the buffer may still hold data from
            // earlier reads.
            outputStream.write(buffer, 0, n);
            count += n;
        }
        // For example, 2,147,483,648 bytes copied returns -1, although the full stream has been
        // written.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }

        return (int) count;
    }
}
