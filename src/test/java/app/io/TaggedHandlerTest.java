/*
 * Builds TaggedHandler around several kinds of target, each with an int tag, and has each test
 * drive one role. The roles are answering a key event reply, committing keyboard content to a
 * view, making an instance from a constructor or a class, checking a view's type, and answering
 * with a fixed function result.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import function.FunctionResult;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaggedHandlerTest {
    /**
     * Wraps a key event response handler in one TaggedHandler and that in another, then replies
     * through the outer one; handled starts true, so only a false answer proves the handler ran.
     */
    static boolean replied(Object reply) {
        boolean[] handled = {true};
        new TaggedHandler(new TaggedHandler((KeyEventChannel.EventResponseHandler) value -> handled[0] = value, 0), 0).reply(reply);
        return handled[0];
    }

    @Test
    public void keyEventReplyIsHandledOnlyWhenItSaysSo() throws Exception {
        // Only a JSON object whose handled key is true counts as handled; another key or a null
        // reply counts as not handled.
        assertTrue(replied(new JSONObject("{\"handled\":true}")));
        assertFalse(replied(new JSONObject("{\"other\":1}")));
        assertFalse(replied(null));
    }

    @Test
    public void committedContentReachesTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<ContentInfo> received = new ArrayList<>();
        Uri content = Uri.parse("content://images/cat.png");
        Uri link = Uri.parse("https://example.invalid/cat");
        InputContentInfoCompat inputContent = InputContentInfoCompat.wrap(
                new InputContentInfo(content, new ClipDescription("cat", new String[]{"image/png"}), link));

        // A listener that returns null consumes the whole payload, so the commit reports true.
        view.setOnReceiveContentListener(new String[]{"image/*"}, (target, payload) -> {
            received.add(payload);
            return null;
        });
        assertTrue(new TaggedHandler(view, 0).commitContentCompat(inputContent, 1, null));
        ContentInfo payload = received.get(0);
        assertEquals(content, payload.getClip().getItemAt(0).getUri());
        assertEquals(link, payload.getLinkUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, payload.getSource());
        // The extras must carry the wrapped input content under the androidx key.
        assertTrue(payload.getExtras().containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));

        // This listener hands the payload back unconsumed, and the commit then reports false.
        view.setOnReceiveContentListener(new String[]{"image/*"}, (target, rest) -> rest);
        assertFalse(new TaggedHandler(view, 0).commitContentCompat(inputContent, 0, null));
    }

    public static class Throwing {
        public Throwing() {
            throw new IllegalStateException("inside");
        }
    }

    /**
     * Has no no-argument constructor; construct on its class must still yield an instance.
     */
    public static class NoDefault {
        final String name;

        public NoDefault(String name) {
            this.name = name;
        }
    }

    @Test
    public void instancesAreMadeByConstructorOrWithoutOne() throws Exception {
        assertEquals(ArrayList.class, new TaggedHandler(ArrayList.class.getConstructor(), 5).construct().getClass());
        assertEquals(NoDefault.class, new TaggedHandler(NoDefault.class, 0).construct().getClass());
        try {
            // The constructor's exception must come out as a RuntimeException whose cause carries
            // the message inside.
            new TaggedHandler(Throwing.class.getConstructor(), 5).construct();
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            assertEquals("inside", e.getCause().getMessage());
        }
    }

    @Test
    public void viewTypeCheckAndFixedFunctionAnswer() {
        View text = new TextView(RuntimeEnvironment.getApplication());
        View plain = new View(RuntimeEnvironment.getApplication());
        // run is true only when the view is an instance of a listed class; an empty list gives
        // false.
        TaggedHandler check = new TaggedHandler(new Class<?>[]{TextView.class}, 0);
        assertTrue(check.run(text));
        assertFalse(check.run(plain));
        assertFalse(new TaggedHandler(new Class<?>[0], 0).run(text));
        FunctionResult fixed = new FunctionResult() { };
        // apply answers the wrapped FunctionResult itself, whatever its argument.
        assertSame(fixed, new TaggedHandler(fixed, 0).apply(null));
    }
}
