/*
 * Watches one document URI and, on each content change, sends a documentChanged call carrying that
 * URI over the owning plugin's method channel. Callbacks run on the handler passed in.
 */
package app.documents;

import kotlin.collections.MapsKt;

public final class DocumentObserver extends android.database.ContentObserver {
    public final DocumentPlugin plugin;
    public final String uri;

    public DocumentObserver(DocumentPlugin plugin, String uri, android.os.Handler handler) {
        super(handler);
        this.plugin = plugin;
        this.uri = uri;
    }

    @Override
    public final void onChange(boolean selfChange) {
        plugin.channel.invokeMethod("documentChanged", MapsKt.mapOf(new kotlin.Pair("uri", uri)), null);
    }

    /**
     * The reported URI is ignored and the stored one is reused, so both callback forms send the
     * same message.
     */
    @Override
    public final void onChange(boolean selfChange, android.net.Uri uri) {
        onChange(selfChange);
    }
}
