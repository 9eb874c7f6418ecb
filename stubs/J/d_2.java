// Stand-in for AndroidX core's content info builder below API 31: keeps the parts as they are set.
package J;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class d_2 implements c_2 {
    public ClipData g;
    public int h;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void h(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return this;
    }
}
