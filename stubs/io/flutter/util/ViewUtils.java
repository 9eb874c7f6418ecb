// Stand-in for Flutter's view utilities: only its view visitor type is used.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Visits a view; true stops the walk. */
    public interface ViewVisitor {
        boolean run(View view);
    }
}
