// Stand-in for Flutter's engine messenger (not served by any registry). The generated name also
// covers the IME's content info (field g) and the API 31+ content builder, as the callers use it.
package A1;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a_2 implements J.c_2 {
    /** The method handler set for each channel name. */
    public final Map<String, P1.n_2> handlers = new HashMap<>();
    /** Each call a channel sent to the Dart side, in order: channel name and call. */
    public final List<Map.Entry<String, P1.m_2>> sentToDart = new ArrayList<>();
    /** The IME's content info, an L.h_2. */
    public final Object g;
    private final ContentInfo.Builder builder;

    public a_2() {
        this.g = null;
        this.builder = null;
    }

    public a_2(L.h_2 contentInfo) {
        this.g = contentInfo;
        this.builder = null;
    }

    public a_2(ClipData clip, int source) {
        this.g = null;
        this.builder = new ContentInfo.Builder(clip, source);
    }

    /** The Dart side calls a method on a channel; the result is answered now or later on the main looper. */
    public O1.l send(String channel, String method, Object arguments) {
        O1.l result = new O1.l();
        P1.n_2 handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new P1.m_2(method, arguments), result);
        }
        return result;
    }

    public void toDart(String channel, P1.m_2 call) {
        sentToDart.add(new AbstractMap.SimpleEntry<>(channel, call));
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
