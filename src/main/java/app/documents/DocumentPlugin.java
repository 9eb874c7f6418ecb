/*
 * Bridges Android document access to a Flutter method channel. Launch intents and the system
 * picker supply documents that queryDocument checks for a text type, grants permissions for and
 * counts. Channel calls then read, write, watch and close those documents. Documents from launch
 * intents wait in a queue: documentAvailable tells the channel peer to fetch them with
 * takePendingOpen. Open counts, persisted grant flags and observers are all keyed by the URI's
 * string form, and closeDocument undoes all three once the count reaches zero.
 */
package app.documents;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.MapsKt;

import app.noterecall.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.CloseableKt;

import kotlin.Pair;

public final class DocumentPlugin implements MethodChannel.MethodCallHandler {
    public final android.app.Activity activity;
    public final android.content.ContentResolver contentResolver;
    public final MethodChannel channel;
    public final android.os.Handler mainHandler;
    /**
     * A single worker thread, so submitted reads and writes never overlap and run in the order
     * they arrive.
     */
    public final java.util.concurrent.ExecutorService executor;
    /**
     * Documents accepted from launch intents, oldest first, until takePendingOpen removes them.
     */
    public final java.util.ArrayDeque<Map<String, Object>> pendingOpens;
    /**
     * Per URI, the number of acceptances by queryDocument minus the number of closeDocument calls;
     * cleanup runs when it drops to zero.
     */
    public final LinkedHashMap<String, Integer> openCounts;
    /**
     * Grant flags for each URI whose permission was persisted, kept so closeDocument can release
     * exactly those flags.
     */
    public final LinkedHashMap<String, Integer> persistedUris;
    public final LinkedHashMap<String, DocumentObserver> observers;
    /**
     * Result of the picker call in flight; while non-null, further pickNearbyDocument calls fail
     * with picker_busy.
     */
    public MethodChannel.Result pendingPicker;

    public DocumentPlugin(MainActivity mainActivity, android.content.ContentResolver contentResolver, BinaryMessenger messenger) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.activity = mainActivity;
        this.contentResolver = contentResolver;
        this.channel = new MethodChannel(messenger, "noterecall/android_documents");
        // Observers deliver change callbacks on this main-looper handler, so documentChanged is
        // sent from the main thread.
        this.mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        this.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        this.pendingOpens = new java.util.ArrayDeque<>();
        this.openCounts = new java.util.LinkedHashMap<>();
        this.persistedUris = new java.util.LinkedHashMap<>();
        this.observers = new java.util.LinkedHashMap<>();
        // Registers this object as the channel's handler, so every incoming call lands in
        // onMethodCall.
        channel.setMethodCallHandler(this);
    }

    /**
     * Hex digest used as a content version. Each of the 32 SHA-256 bytes becomes two lowercase hex
     * digits, giving 64 characters; a byte of -1 formats as ff because %x treats a Byte as
     * unsigned.
     */
    public static String sha256Hex(byte[] bytes) throws java.io.IOException, java.security.NoSuchAlgorithmException {
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(bytes);
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        StringBuilder sb = new StringBuilder();
        for (byte digestByte : digest) {
            sb.append(String.format("%02x", digestByte));
        }
        return sb.toString();
    }

    public final Map<String, Object> queryDocument(android.net.Uri uri, String providedMimeType, int flags, boolean persistPermission) {
        // Returns null at once unless the read grant bit is set, so a document granted only write
        // access is rejected.
        if ((flags & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
            Pair metadata = null;
            String displayName = null;
            try {
                // Asks only for the display-name column; a null or empty cursor leaves displayName
                // null.
                android.database.Cursor cursor = contentResolver.query(uri,
                        new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            displayName = cursor.getString(0);
                        }
                    } catch (Throwable e) {
                        // closeFinally closes the cursor while keeping the original exception as
                        // the one rethrown.
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
            } catch (java.lang.RuntimeException ignored) {
                // A provider that cannot be queried is treated as an unsupported document.
                return null;
            }

            // A MIME type from the caller wins. Otherwise the provider is asked, and a failure
            // there leaves the type null instead of rejecting the document.
            String mimeType = providedMimeType;
            if (mimeType == null) {
                try {
                    mimeType = contentResolver.getType(uri);
                } catch (java.lang.RuntimeException ignored) {
                    mimeType = null;
                }
            }

            // The name falls back to the last path segment and then to document.txt, which passes
            // the extension test below.
            String name = displayName;
            if (name == null) {
                name = uri.getLastPathSegment();
                if (name == null) {
                    name = "document.txt";
                }
            }

            boolean isText = Intrinsics.areEqual(mimeType, "text/plain")
                    || Intrinsics.areEqual(mimeType, "text/markdown")
                    || Intrinsics.areEqual(mimeType, "text/x-markdown")
                    || Intrinsics.areEqual(mimeType, "application/markdown")
                    || Intrinsics.areEqual(mimeType, "application/x-markdown");

            // The extension test ignores case under the root locale, so Notes.MD with no MIME type
            // is still accepted.
            boolean endsWithText = name.toLowerCase(java.util.Locale.ROOT)
                    .endsWith(".txt")
                    || name.toLowerCase(java.util.Locale.ROOT).endsWith(".md")
                    || name.toLowerCase(java.util.Locale.ROOT).endsWith(".markdown");

            // Either test is enough: a text/plain document named data.bin is accepted, and so is
            // notes.md served with an unrelated type.
            if (isText || endsWithText) {
                metadata = new Pair(name, mimeType);
            }
            if (metadata == null) {
                return null;
            }
            // Persisting is best effort. If the provider refuses, the document is still returned
            // but no flags are recorded, so closeDocument will not try to release them.
            if (persistPermission) {
                try {
                    contentResolver.takePersistableUriPermission(uri, flags);
                    persistedUris.put(uri.toString(), flags);
                } catch (java.lang.SecurityException ignored) {
                }
            }

            String uriString = uri.toString();
            Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
            // The count rises only for accepted documents. For example, two launches of the same
            // URI leave 2, so the first closeDocument keeps the observer and the permission.
            Integer openCount = openCounts.get(uriString);
            openCounts.put(uriString, (openCount != null ? openCount.intValue() : 0) + 1);
            Pair[] pairs = new Pair[4];
            pairs[0] = new Pair("uri", uriString);
            pairs[1] = new Pair("displayName", metadata.getFirst());
            // mimeType stays null when neither the caller nor the provider supplied one.
            pairs[2] = new Pair("mimeType", metadata.getSecond());
            // canWrite reflects only the write bit in the flags passed in; the provider is not
            // probed.
            pairs[3] = new Pair("canWrite", Boolean.valueOf((flags & android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0));
            return MapsKt.mapOf(pairs);
        }
        return null;
    }

    public final void handleLaunchIntent(android.content.Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")
                || Intrinsics.areEqual(intent.getAction(), "android.intent.action.EDIT")) {
            android.net.Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                // Only content URIs are handled; other schemes are dropped without notice.
                if (scheme != null && scheme.equals("content")) {
                    // Keep only the read and write grant bits.
                    int flags = intent.getFlags() & 3;
                    // A permanent grant is requested only when the sender granted a persistable
                    // permission.
                    Map<String, Object> document =
                            queryDocument(data, intent.getType(), flags, (intent.getFlags()
                                    & android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0);
                    if (document != null) {
                        // The document is queued before the notification, so a takePendingOpen
                        // made in response finds it; the notification itself carries no payload.
                        pendingOpens.addLast(document);
                        channel.invokeMethod("documentAvailable", null, null);
                    }
                }
            }
        }
    }

    public final Map<String, Object> readContent(android.net.Uri uri) {
        try {
            InputStream stream = contentResolver.openInputStream(uri);
            if (stream == null) {
                return MapsKt.mapOf(new Pair("status", "unavailable"));
            }
            byte[] bytes;
            try {
                // The buffer starts at 8192 bytes or at available(), whichever is larger, and
                // grows as needed. The loop copies chunks of up to 8 KiB until read returns -1.
                ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = stream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                bytes = output.toByteArray();
                Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            stream.close();
            Pair[] pairs = new Pair[3];
            pairs[0] = new Pair("status", "available");
            pairs[1] = new Pair("bytes", bytes);
            // version is the SHA-256 hex of the exact bytes read, so callers can compare it to
            // detect changed content.
            pairs[2] = new Pair("version", sha256Hex(bytes));
            return MapsKt.mapOf(pairs);
        } catch (java.io.FileNotFoundException e) {
            return MapsKt.mapOf(new Pair("status", "missing"));
        } catch (java.lang.SecurityException e) {
            return MapsKt.mapOf(new Pair("status", "unavailable"));
        } catch (java.lang.Exception e) {
            return MapsKt.mapOf(new Pair("status", "unavailable"));
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        String method = call.method;
        if (method == null) {
            result.notImplemented();
            return;
        }

        // Dispatch switches on the string's hash and then confirms with equals, so an unknown name
        // whose hash collides still reaches notImplemented.
        switch (method.hashCode()) {
            case -2037845891:
                if (method.equals("writeIfCurrent")) {
                    // Built with 1 here and with 0 for readDocument. The runner gets the result
                    // and runs on the worker thread, so this method replies nothing itself.
                    final DocumentSaver saver = new DocumentSaver(this, call, 1);
                    executor.execute(new DocumentTaskRunner(saver, this, result));
                    return;
                }
                break;

            case 672273205:
                if (method.equals("startWatching")) {
                    // A missing uri argument makes checkNotNull throw instead of replying.
                    Object uriArgument = call.argument("uri");
                    Intrinsics.checkNotNull(uriArgument);
                    android.net.Uri uri = android.net.Uri.parse((String) uriArgument);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    // Parsing and then re-serializing gives the same key form used by openCounts,
                    // persistedUris and observers.
                    String key = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
                    // At most one observer per URI; a repeated call changes nothing and still
                    // succeeds.
                    if (!observers.containsKey(key)) {
                        DocumentObserver observer = new DocumentObserver(this, key, mainHandler);
                        try {
                            // notifyForDescendants is false, so only changes reported for this
                            // exact URI fire. If registration throws, nothing is stored and the
                            // call still succeeds.
                            contentResolver.registerContentObserver(uri, false, observer);
                            observers.put(key, observer);
                        } catch (java.lang.RuntimeException ignored) {
                        }
                    }
                    result.success(null);
                    return;
                }
                break;

            case 2113641267:
                if (method.equals("closeDocument")) {
                    Object uriArgument = call.argument("uri");
                    Intrinsics.checkNotNull(uriArgument);
                    android.net.Uri uri = android.net.Uri.parse((String) uriArgument);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    String key = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
                    Integer openCount = openCounts.get(key);
                    // An untracked URI counts as 1 and so gets the full cleanup. For example, a
                    // stored 3 becomes 2 and is kept, while a stored 1 or an absent entry becomes
                    // 0 and everything for the URI is dropped.
                    int count = (openCount != null ? openCount.intValue() : 1) - 1;
                    if (count > 0) {
                        openCounts.put(key, count);
                    } else {
                        openCounts.remove(key);
                        DocumentObserver observer = observers.remove(key);
                        if (observer != null) {
                            contentResolver.unregisterContentObserver(observer);
                        }
                        // Releases exactly the flags that were persisted; a refused release is
                        // ignored.
                        Integer flags = persistedUris.remove(key);
                        if (flags != null) {
                            try {
                                contentResolver.releasePersistableUriPermission(uri, flags.intValue());
                            } catch (java.lang.SecurityException ignored) {
                            }
                        }
                    }
                    result.success(null);
                    return;
                }
                break;

            case -1408063110:
                if (method.equals("takePendingOpen")) {
                    Map<String, Object> res = null;
                    // Documents come out first in, first out; an empty queue replies null.
                    if (!pendingOpens.isEmpty()) {
                        res = pendingOpens.removeFirst();
                    }
                    result.success(res);
                    return;
                }
                break;

            case -759795909:
                if (method.equals("pickNearbyDocument")) {
                    Object uriArgument = call.argument("initialUri");
                    Intrinsics.checkNotNull(uriArgument);
                    android.net.Uri uri = android.net.Uri.parse((String) uriArgument);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    // Only one picker may be open at a time.
                    if (pendingPicker != null) {
                        result.error(
                                "picker_busy",
                                "The Android document picker is already open.",
                                null);
                        return;
                    }
                    android.content.Intent intent = new android.content.Intent(
                            android.content.Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(android.content.Intent.EXTRA_MIME_TYPES, textMimeTypes);
                    intent.addFlags(
                            android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // EXTRA_INITIAL_URI exists only from API 26, so older systems open the picker
                    // at its default location.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        intent.putExtra(android.provider.DocumentsContract.EXTRA_INITIAL_URI, uri);
                    }
                    // Stored before launching so a second call already sees the picker as busy;
                    // cleared again if the launch throws.
                    pendingPicker = result;
                    try {
                        activity.startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
                        return;
                    } catch (java.lang.RuntimeException ignored) {
                        pendingPicker = null;
                        result.error(
                                "picker_unavailable",
                                "Could not open the Android document picker.",
                                null);
                        return;
                    }
                }
                break;

            case -585328431:
                if (method.equals("readDocument")) {
                    final DocumentSaver reader = new DocumentSaver(this, call, 0);
                    executor.execute(new DocumentTaskRunner(reader, this, result));
                    return;
                }
                break;
        }
        // Unknown names and hash matches that failed equals end here.
        result.notImplemented();
    }

    /**
     * Request code passed to startActivityForResult; Android returns it with the picker's result.
     */
    public static final int REQUEST_OPEN_DOCUMENT = 40117;

    /**
     * The same five types as the isText check in queryDocument. The picker filter and the
     * acceptance test stay aligned only if both lists change together.
     */
    public static final String[] textMimeTypes = {
            "text/plain",
            "text/markdown",
            "text/x-markdown",
            "application/markdown",
            "application/x-markdown"
    };
}
