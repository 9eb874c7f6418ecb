// Stand-in for AndroidX core's IME content info (field g holds an L.h_2) and its API 31+ content
// builder, as the callers use them.
package A1;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class a_2 implements J.c_2 {
    /** The IME's content info, an L.h_2. */
    public final Object g;
    private final ContentInfo.Builder builder;

    public a_2(L.h_2 contentInfo) {
        this.g = contentInfo;
        this.builder = null;
    }

    public a_2(ClipData clip, int source) {
        this.g = null;
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void h(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public Object build() {
        return builder.build();
    }
}
