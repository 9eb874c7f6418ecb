// Stand-in for AndroidX core's content info builder.
package J;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    void h(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
