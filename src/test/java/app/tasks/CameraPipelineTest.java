/*
 * Checks that DispatchRunnable, run synchronously once per call through run(), routes each numeric
 * kind to its action on the target and payload. Kinds 0 and 2 pass an image and its metadata to a
 * receiver, kind 1 releases objects, and kind 4 calls a delegate. Kinds 3 and 11 attach outputs to
 * a SurfaceSession, and kind 13 hands an OutputChange to a consumer. Robolectric supplies working
 * Surface and SurfaceTexture objects, and the tests read results back through the shared seen
 * list.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.impl.ImageReceiver;
import app.camera.CaptureState;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scopes.Scope;
import surfaces.OutputRequest;
import surfaces.SurfaceSession;
import surfaces.TextureManager;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineTest {
    /**
     * Records calls in the order they happen; JUnit builds a new instance for each test, so every
     * test starts with an empty list.
     */
    final List<Object> seen = new ArrayList<>();

    /**
     * Runs the task on the calling thread, so its effects exist before the next line and the order
     * in seen matches the order of the run calls.
     */
    static void run(int kind, Object target, Object payload) {
        new DispatchRunnable(kind, target, payload).run();
    }

    @Test
    public void imagesReleasesAndDelegatesAreHandedOn() {
        // Each overload adds its argument to seen, so the recorded object shows which overload
        // kind 0 or kind 2 picked.
        ImageReceiver consumer = new ImageReceiver() {
            public void receive(ImageResult image) {
                seen.add(image);
            }

            public void receive(ImageMetadata metadata) {
                seen.add(metadata);
            }
        };
        ImageResult image = new ImageResult();
        ImageMetadata metadata = new ImageMetadata();
        CaptureState state = new CaptureState();
        run(0, image, consumer);
        run(2, metadata, consumer);
        // Kind 1 releases the target and then the payload; with a null payload, as on the next
        // line, only the target is released.
        run(1, (Releasable) () -> seen.add("target"), (Releasable) () -> seen.add("payload"));
        run(1, (Releasable) () -> seen.add("alone"), null);
        // The delegate records both of its arguments; the expected List.of(state, false) means
        // kind 4 passes the state first and false as the second argument.
        run(4, (work.Delegate) (captured, reschedule) -> seen.add(List.of(captured, reschedule)), state);

        assertEquals(List.of(image, metadata, "target", "payload", "alone", List.of(state, false)), seen);
    }

    @Test
    public void dispatchedOutputGetsASurfaceOnTheSessionTexture() {
        // Runs each scheduled task at once, so the session's work is finished when run returns.
        Scope direct = Runnable::run;
        SurfaceSession session = new SurfaceSession(direct, new TextureManager(5));
        SurfaceOutput output = new SurfaceOutput(new Size(640, 480));
        // Kind 3 is expected to count one frame, give the output a valid surface and the session's
        // scope as its executor, and wrap that same surface.
        run(3, session, output);

        assertEquals(1, session.frameCount);
        assertTrue(output.surface.isValid());
        assertSame(direct, output.executor);
        assertSame(output.surface, output.wrapper.surface);
        // Releasing the wrapper must release the surface it wraps, which the next line checks.
        output.wrapper.release();
        assertFalse(output.surface.isValid());
    }

    @Test
    public void outputRequestIsInstalledClosedAndRecorded() throws Exception {
        // Only queues each task into seen instead of running it, so the test can count posted
        // tasks and run them later.
        Scope queued = seen::add;
        TextureManager textures = new TextureManager(5);
        SurfaceSession session = new SurfaceSession(queued, textures);
        Surface known = new Surface(new SurfaceTexture(5));
        // A surface already in the map must keep its entry; only unknown surfaces should get the
        // placeholder.
        textures.surfaceMap.put(known, "texture");
        OutputRequest open = new OutputRequest(known);
        OutputRequest closed = new OutputRequest(new Surface(new SurfaceTexture(5)));
        closed.close();
        run(11, session, open);
        run(11, session, closed);

        // The known surface keeps "texture", while the closed request's unregistered surface gets
        // TextureManager.PLACEHOLDER.
        assertEquals(Map.of(known, "texture", closed.surface, TextureManager.PLACEHOLDER), textures.surfaceMap);
        // Both requests are recorded against their surfaces, even the one closed before dispatch.
        assertEquals(Map.of(open, known, closed, closed.surface), session.surfaceByOutput);
        assertSame(queued, open.executor);
        // One task is queued, for the closed request; running it removes that request, as the
        // check after it shows.
        assertEquals(1, seen.size());
        ((Runnable) seen.get(0)).run();
        assertEquals(Map.of(open, known), session.surfaceByOutput);

        Throwable[] thrown = new Throwable[1];
        // A local variable can't be assigned from the lambda, so the thrown exception goes into an
        // array; join() makes it visible here. Dispatching from a thread other than the test's is
        // expected to throw IllegalStateException.
        Thread other = new Thread(() -> thrown[0] = assertThrows(IllegalStateException.class, () -> run(11, session, open)));
        other.start();
        other.join();
        assertTrue(thrown[0] instanceof IllegalStateException);
        // Even on the test thread, kind 11 must throw while the texture manager is not
        // initialized.
        textures.initialized = false;
        assertThrows(IllegalStateException.class, () -> run(11, session, open));
    }

    @Test
    public void outputChangeGoesToTheCurrentConsumer() {
        OutputRequest request = new OutputRequest(null);
        // Kind 13 reads the consumer held by the reference and passes it an OutputChange carrying
        // the request.
        run(13, request, new AtomicReference<consumers.Consumer>(seen::add));

        assertSame(request, ((OutputChange) seen.get(0)).request);
    }
}
