// Stand-in for the view that receives content committed by the IME.
package p;

import android.content.Context;
import android.view.View;

public class u_2 extends View {
    public u_2(Context context) {
        super(context);
    }
}
