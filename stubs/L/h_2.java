// Stand-in for AndroidX core's IME content info; hands on to the platform's InputContentInfo.
package L;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class h_2 {
    private final InputContentInfo info;

    public h_2(InputContentInfo info) {
        this.info = info;
    }

    public void e() {
        info.requestPermission();
    }

    public Object a() {
        return info;
    }

    public ClipDescription getDescription() {
        return info.getDescription();
    }

    public Uri c() {
        return info.getContentUri();
    }

    public Uri h() {
        return info.getLinkUri();
    }
}
