// Stand-in for AndroidX core's ViewCompat: hands received content on to View.performReceiveContent.
package androidx.core.view;

import android.view.ContentInfo;
import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    /** Returns what the view did not take, null when it took all; below API 31 nothing is taken. */
    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        if (payload.toContentInfo() == null) {
            return payload;
        }
        ContentInfo rest = view.performReceiveContent(payload.toContentInfo());
        return rest == null ? null : new ContentInfoCompat(rest);
    }
}
