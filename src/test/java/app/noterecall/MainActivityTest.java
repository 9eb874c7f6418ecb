/*
 * Launches MainActivity under Robolectric and talks to it through activity.messenger. There, send
 * invokes a registered channel handler and returns a RecordedResult, and sentToDart lists the
 * method calls the activity sent toward Dart. Documents come from two content providers that serve
 * temporary files, so each test works on fresh files through content URIs. The tests cover the
 * opening, reading, saving, watching and picking of documents, the startup report, and plugin
 * registration by id.
 */
package app.noterecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import app.documents.PluginRegistration;
import app.documents.RegistrationState;
import app.documents.StartupPolicy;
import app.io.TaggedHandler;
import app.plugins.NativePluginRegistrar;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.RecordedResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import provider.FileDocumentProvider;

/** MainActivity as Robolectric starts it, with the messenger as the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String DOCUMENTS = "noterecall/android_documents";
    /**
     * Read plus write grants; a view intent carrying both makes the queued document report
     * canWrite true, while the read grant alone gives false.
     */
    static final int GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A documents provider that refuses every write. */
    public static class ReadOnlyProvider extends FileDocumentProvider {
        /**
         * Any mode containing w, such as w, rw or wt, is refused with SecurityException, which
         * writeIfCurrent must report as readOnly; reads pass through.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (mode.contains("w")) {
                throw new SecurityException("read only");
            }
            return super.openFile(uri, mode);
        }
    }

    @Before
    public void providers() {
        // Both providers serve the same files by absolute path under the authorities files and
        // readonly, so one file can be opened writable or read-only.
        Robolectric.setupContentProvider(FileDocumentProvider.class, "files");
        Robolectric.setupContentProvider(ReadOnlyProvider.class, "readonly");
    }

    /**
     * Writes the text as UTF-8 into a fresh temporary file and returns its absolute path under the
     * files authority, so a file at /t/notes.md is addressed as the files authority followed by
     * /t/notes.md.
     */
    Uri file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.parse("content://files" + file.getAbsolutePath());
    }

    static Intent view(Uri uri, int flags) {
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(flags);
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        // setup drives the activity through create, start and resume, so onCreate has already
        // handled the launch intent when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Waits for the answer, which may come from the executor through the main looper. */
    static RecordedResult call(MainActivity activity, String channel, String method, Object arguments) throws Exception {
        RecordedResult result = activity.messenger.send(channel, method, arguments);
        // Up to 500 rounds of 10 ms, about 5 s; idling runs whatever was posted to the main
        // looper, where work from the executor hands back its answer.
        for (int i = 0; i < 500 && !result.answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.answered);
        return result;
    }

    /**
     * keyValues alternate keys and values, as in uri followed by its value; an odd count fails on
     * the missing value, and the answer is cast to a map.
     */
    static Map<?, ?> document(MainActivity activity, String method, Object... keyValues) throws Exception {
        Map<String, Object> arguments = new java.util.HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        return (Map<?, ?>) call(activity, DOCUMENTS, method, arguments).value;
    }

    static NativePluginRegistrar registrar(MainActivity activity) {
        // Reaches the registrar through the handler on the native plugins channel, which
        // MainActivity built with the registrar as its target.
        return (NativePluginRegistrar) ((TaggedHandler) activity.messenger.handlers.get("noterecall/native_plugins")).target;
    }

    static String sha256(byte[] bytes) throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %064x pads to 64 hex digits
        // so leading zero bytes still show, giving the same form as the version strings compared
        // below.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    @Test
    public void startCreatesTheDocumentsPluginAndAnswersAllChannels() throws Exception {
        // A main intent opens no document, so only plugin registration and channel wiring are
        // checked.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        PluginRegistration documents = registrar(activity).plugins.get("documents");
        assertEquals(StartupPolicy.EAGER, documents.startupPolicy);
        assertEquals(RegistrationState.REGISTERED, documents.state);
        assertTrue(activity.documentPlugin != null);
        assertTrue(call(activity, DOCUMENTS, "takePendingOpen", null).answered);
        assertFalse(call(activity, "noterecall/startup", "reportFullyDrawn", null).notImplemented);
        // documents is already REGISTERED, so ensureRegistered answers without an error code.
        assertNull(call(activity, "noterecall/native_plugins", "ensureRegistered", "documents").errorCode);
        assertTrue(call(activity, DOCUMENTS, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void openFromAnotherAppQueuesDocumentsInArrivalOrder() throws Exception {
        Uri notes = file("notes.md", "# notes");
        Uri todo = file("todo.txt", "todo");
        // Two opens, a view with read and write grants at launch and an edit with only read as a
        // new intent, must each send documentAvailable and be queued in that order.
        ActivityController<MainActivity> controller = launch(view(notes, GRANTS));
        controller.newIntent(new Intent(Intent.ACTION_EDIT, todo).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        MainActivity activity = controller.get();

        assertEquals(2, activity.messenger.sentToDart.size());
        assertEquals("documentAvailable", activity.messenger.sentToDart.get(0).getValue().method);
        Map<?, ?> first = (Map<?, ?>) call(activity, DOCUMENTS, "takePendingOpen", null).value;
        assertEquals(notes.toString(), first.get("uri"));
        assertEquals("notes.md", first.get("displayName"));
        assertEquals("text/markdown", first.get("mimeType"));
        assertEquals(true, first.get("canWrite"));
        Map<?, ?> second = (Map<?, ?>) call(activity, DOCUMENTS, "takePendingOpen", null).value;
        assertEquals("todo.txt", second.get("displayName"));
        assertEquals(false, second.get("canWrite"));
        // Once both documents are taken the queue is empty and the answer is null.
        assertNull(call(activity, DOCUMENTS, "takePendingOpen", null).value);
    }

    @Test
    public void openQueuesNothingForAnotherTypeOrWithoutReadGrant() throws Exception {
        // photo.png is of another type, and plain.txt comes with a write grant but no read grant;
        // neither sends anything or queues an open.
        ActivityController<MainActivity> controller = launch(view(file("photo.png", "png"), GRANTS));
        controller.newIntent(view(file("plain.txt", "text"), Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        MainActivity activity = controller.get();
        assertTrue(activity.messenger.sentToDart.isEmpty());
        assertNull(call(activity, DOCUMENTS, "takePendingOpen", null).value);
    }

    @Test
    public void readAnswersBytesAndVersionOrMissing() throws Exception {
        Uri uri = file("read.md", "hello");
        MainActivity activity = launch(view(uri, GRANTS)).get();
        // version is the SHA-256 of the bytes in hex, here of the five bytes of hello.
        Map<?, ?> read = document(activity, "readDocument", "uri", uri.toString());
        assertEquals("available", read.get("status"));
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), (byte[]) read.get("bytes"));
        assertEquals(sha256("hello".getBytes(StandardCharsets.UTF_8)), read.get("version"));
        // A URI whose file does not exist answers status missing instead of failing the call.
        assertEquals("missing", document(activity, "readDocument", "uri", "content://files/nowhere.md").get("status"));
    }

    @Test
    public void saveIfUnchangedWritesOrReportsConflict() throws Exception {
        Uri uri = file("save.md", "old");
        MainActivity activity = launch(view(uri, GRANTS)).get();
        byte[] bytes = "new text".getBytes(StandardCharsets.UTF_8);
        // expectedVersion equals the hash of the current content old, so the write goes ahead.
        Map<?, ?> saved = document(activity, "writeIfCurrent", "uri", uri.toString(),
                "expectedVersion", sha256("old".getBytes(StandardCharsets.UTF_8)), "bytes", bytes);
        assertEquals("saved", saved.get("status"));
        assertEquals(sha256(bytes), saved.get("version"));
        // The files authority keeps the real path in the URI, so getPath locates the file on disk.
        assertArrayEquals(bytes, Files.readAllBytes(new File(uri.getPath()).toPath()));

        // The same expected version is now stale because the content is new text, so the answer is
        // conflict together with the current bytes and version.
        Map<?, ?> conflict = document(activity, "writeIfCurrent", "uri", uri.toString(),
                "expectedVersion", sha256("old".getBytes(StandardCharsets.UTF_8)), "bytes", new byte[]{1});
        assertEquals("conflict", conflict.get("status"));
        assertArrayEquals(bytes, (byte[]) conflict.get("bytes"));
        assertEquals(sha256(bytes), conflict.get("version"));
    }

    @Test
    public void saveReportsReadOnlyAndMissing() throws Exception {
        Uri uri = file("locked.md", "locked");
        // Same file through the readonly authority, with a matching version, so only the
        // provider's write refusal can produce readOnly.
        Uri locked = Uri.parse("content://readonly" + uri.getPath());
        MainActivity activity = launch(view(locked, GRANTS)).get();
        assertEquals("readOnly", document(activity, "writeIfCurrent", "uri", locked.toString(),
                "expectedVersion", sha256("locked".getBytes(StandardCharsets.UTF_8)), "bytes", new byte[]{1}).get("status"));
        // With no file, missing is answered even though the expected version x matches nothing.
        assertEquals("missing", document(activity, "writeIfCurrent", "uri", "content://files/gone.md",
                "expectedVersion", "x", "bytes", new byte[]{1}).get("status"));
    }

    @Test
    public void watchReportsChangesUntilTheLastClose() throws Exception {
        Uri uri = file("watch.md", "watch");
        // The launch carries a persistable grant, and the new intent opens the same URI again, so
        // the document is opened twice.
        ActivityController<MainActivity> controller = launch(view(uri, GRANTS | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        controller.newIntent(view(uri, GRANTS));
        MainActivity activity = controller.get();
        // Drops the documentAvailable messages from both opens so that only change notices are
        // counted.
        activity.messenger.sentToDart.clear();
        document(activity, "startWatching", "uri", uri.toString());
        // Watching takes the persistable permission that the launch intent offered.
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());

        // The first close leaves one open, so a change is still reported as documentChanged with
        // the URI, and the permission stays.
        document(activity, "closeDocument", "uri", uri.toString());
        activity.getContentResolver().notifyChange(uri, null);
        // Idling delivers change notifications posted to the main looper before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.messenger.sentToDart.size());
        MethodCall changed = activity.messenger.sentToDart.get(0).getValue();
        assertEquals("documentChanged", changed.method);
        assertEquals(uri.toString(), changed.argument("uri"));
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());

        // The second close ends the last open: no further message is sent, openCounts is empty and
        // the persisted permission is released.
        document(activity, "closeDocument", "uri", uri.toString());
        activity.getContentResolver().notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.messenger.sentToDart.size());
        assertTrue(activity.documentPlugin.openCounts.isEmpty());
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void pickAsksTheSystemPickerAndAnswersItsResult() throws Exception {
        Uri uri = file("picked.markdown", "picked");
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        // Sent without the call helper, since the answer only comes once the picker's activity
        // result arrives.
        RecordedResult pick = activity.messenger.send(DOCUMENTS, "pickNearbyDocument", Map.of("initialUri", uri.toString()));
        assertFalse(pick.answered);
        // A second pick while the first one waits fails at once with picker_busy.
        assertEquals("picker_busy",
                activity.messenger.send(DOCUMENTS, "pickNearbyDocument", Map.of("initialUri", uri.toString())).errorCode);

        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        assertTrue(Arrays.asList(asked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("text/markdown"));
        assertEquals(uri, asked.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Delivering RESULT_OK with the file and grants reaches onActivityResult, which answers
        // the waiting pick with the queried document.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri).addFlags(GRANTS));
        assertEquals("picked.markdown", ((Map<?, ?>) pick.value).get("displayName"));

        RecordedResult cancelled = activity.messenger.send(DOCUMENTS, "pickNearbyDocument", Map.of("initialUri", uri.toString()));
        // A cancelled picker with no data answers null rather than leaving the call open.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);
    }

    @Test
    public void reportFullyDrawnOnceAndNothingElse() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        assertTrue(call(activity, "noterecall/startup", "reportFullyDrawn", null).answered);
        assertTrue(activity.fullyDrawnReported);
        // A second report is accepted quietly, being neither not implemented nor an error.
        RecordedResult again = call(activity, "noterecall/startup", "reportFullyDrawn", null);
        assertFalse(again.notImplemented);
        assertNull(again.errorCode);
        assertTrue(call(activity, "noterecall/startup", "somethingElse", null).notImplemented);
    }

    @Test
    public void deferredPluginsRegisterOrFailByIdentifier() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        String channel = "noterecall/native_plugins";
        NativePluginRegistrar registrar = registrar(activity);
        // Registrations added after launch: late waits for the after-first-frame call, while
        // broken is on demand and its creator throws.
        registrar.plugins.put("late", new PluginRegistration("late", StartupPolicy.AFTER_FIRST_FRAME, null, () -> "late", 4));
        registrar.plugins.put("broken", new PluginRegistration("broken", StartupPolicy.ON_DEMAND, null, () -> {
            throw new IllegalStateException("broken");
        }, 4));

        RecordedResult afterFirstFrame = call(activity, channel, "registerAfterFirstFramePlugins", null);
        assertTrue(afterFirstFrame.answered);
        assertNull(afterFirstFrame.errorCode);
        assertEquals("unknown_plugin", call(activity, channel, "ensureRegistered", "nope").errorCode);
        // A non-string id such as 7 is also answered as unknown_plugin.
        assertEquals("unknown_plugin", call(activity, channel, "ensureRegistered", 7).errorCode);
        RecordedResult broken = call(activity, channel, "ensureRegistered", "broken");
        // The creator's exception message comes back as the error details.
        assertEquals("registration_failed", broken.errorCode);
        assertEquals("broken", broken.errorDetails);
        assertTrue(call(activity, channel, "other", null).notImplemented);
    }
}
