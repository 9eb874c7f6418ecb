// Stand-in for AndroidX core's IME content info: its implementation in field mImpl hands on to the
// platform's InputContentInfo.
package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoCompatImpl mImpl;

    private InputContentInfoCompat(InputContentInfoCompatImpl impl) {
        this.mImpl = impl;
    }

    /** Wraps the platform's content info, as the IME hands it in. */
    public static InputContentInfoCompat wrap(Object inputContentInfo) {
        return new InputContentInfoCompat(new InputContentInfoCompatImpl((InputContentInfo) inputContentInfo));
    }

    public static final class InputContentInfoCompatImpl {
        private final InputContentInfo info;

        InputContentInfoCompatImpl(InputContentInfo info) {
            this.info = info;
        }

        public void requestPermission() {
            info.requestPermission();
        }

        public Object getInputContentInfo() {
            return info;
        }

        public ClipDescription getDescription() {
            return info.getDescription();
        }

        public Uri getContentUri() {
            return info.getContentUri();
        }

        public Uri getLinkUri() {
            return info.getLinkUri();
        }
    }
}
