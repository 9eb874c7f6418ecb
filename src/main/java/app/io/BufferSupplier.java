package app.io;

import java.util.function.Supplier;

/**
 * Supplies a new 8 KiB byte or char buffer on each call, depending on its kind.
 */
public final class BufferSupplier implements Supplier {
    public final int kind; // 0: byte, otherwise char

    public BufferSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * Returns a fresh array on every call; nothing is shared between callers.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0 -> {
                return new byte[8192];
            }
            default -> {
                return new char[8192];
            }
        }
    }
}
