// Stand-in for AndroidX core's ViewCompat: hands received content on to View.performReceiveContent.
package J;

import android.view.ContentInfo;
import android.view.View;

public final class S_2 {
    private S_2() {
    }

    /** Returns what the view did not take, null when it took all; below API 31 nothing is taken. */
    public static Object g(View view, Object payload) {
        if (payload instanceof ContentInfo) {
            return view.performReceiveContent((ContentInfo) payload);
        }
        return payload;
    }
}
