/*
 * The file system property must be set; when it is absent, getProperty returns null and new
 * File(null) throws NullPointerException. Output comes in three steps: the calls sent toward Dart
 * during launch, then the answer to takePendingOpen, then readDocument's status and version once
 * the main looper has delivered that answer.
 */
package app.noterecall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.RecordedResult;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import provider.FileDocumentProvider;

/**
 * Not a test: starts the program under Robolectric with the text file named by -Dfile, opened from
 * another app's documents provider with read and write grants, and prints what the Dart side gets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(FileDocumentProvider.class, "files");
        // A relative path is made absolute, so the files authority plus the path names the file
        // for FileDocumentProvider.
        Uri uri = Uri.parse("content://files" + new File(System.getProperty("file")).getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (Map.Entry<String, MethodCall> call : activity.messenger.sentToDart) {
            System.out.println("Dart side got " + call.getKey() + " " + call.getValue().method);
        }
        String channel = "noterecall/android_documents";
        System.out.println("takePendingOpen: " + activity.messenger.send(channel, "takePendingOpen", null).value);
        RecordedResult read = activity.messenger.send(channel, "readDocument", Map.of("uri", uri.toString()));
        // Unlike the call helper in MainActivityTest, this loop has no bound, so it keeps polling
        // until the read is answered.
        while (!read.answered) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<?, ?> document = (Map<?, ?>) read.value;
        System.out.println("readDocument: status " + document.get("status") + ", version " + document.get("version"));
    }
}
