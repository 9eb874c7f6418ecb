/*
 * Checks IoUtils: copy must move every byte of a stream and return the count, and closeQuietly
 * must swallow an IOException from close and accept null.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;

public class IoUtilsTest {
    @Test
    public void copyWritesAndCountsEveryByteAcrossBuffers() throws IOException {
        byte[] bytes = new byte[20000];
        // A fixed seed keeps the 20000 bytes the same on every run.
        new Random(1).nextBytes(bytes);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        assertEquals(20000, IoUtils.copy(new ByteArrayInputStream(bytes), output));
        assertArrayEquals(bytes, output.toByteArray());
    }

    @Test
    public void closeQuietlySwallowsCloseErrorsAndAllowsNull() {
        // A one-element array lets the lambda record that close was reached.
        boolean[] closed = {false};
        Closeable failing = () -> {
            closed[0] = true;
            throw new IOException("close failed");
        };
        IoUtils.closeQuietly(failing);
        IoUtils.closeQuietly(null);
        assertTrue(closed[0]);
    }
}
