package app.io;

import java.util.function.Supplier;

/**
 * A {@link java.lang.ThreadLocal} holding an 8 KiB byte or char buffer per thread.
 */
public final class BufferThreadLocal extends ThreadLocal {
    public final Supplier supplier;

    public final int kind; // 0: byte, otherwise char

    public BufferThreadLocal(Supplier supplier, int kind) {
        this.supplier = supplier;
        this.kind = kind;
    }

    /**
     * Each thread receives its own new array the first time it reads the value.
     */
    @Override
    public final Object initialValue() {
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
