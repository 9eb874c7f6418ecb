package app.documents;

/**
 * Every callback is a no-op except d.
 */
public final class ActivityLifecycleStub implements v1.a_2 {
    public static final ActivityLifecycleStub INSTANCE = new ActivityLifecycleStub();

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(v1.c_2 ignored) {
    }

    @Override
    public final void d(G1.c_2 binding) {
        // Nothing is passed on when binding.d is null.
        G1.d_2 delegate = binding.d;
        if (delegate != null) {
            delegate.a(new i1.a_2());
        }
    }

    @Override
    public final void e() {
    }

}
