/*
 * IOException that wraps another IOException and carries a Serializable payload. It copies the
 * wrapped message, and getCause returns the wrapped IOException.
 */
package app.io;

import java.io.IOException;
import java.io.Serializable;

public final class PayloadIOException extends IOException {

    public static final int DEFAULT_CODE = 0;

    public final Serializable payload;

    public PayloadIOException(IOException exception, Serializable payload) {
        super(exception.getMessage(), exception);
        this.payload = payload;
    }

    @Override
    public synchronized IOException getCause() {
        return (IOException) super.getCause();
    }
}
