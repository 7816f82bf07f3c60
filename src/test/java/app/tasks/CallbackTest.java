/*
 * Robolectric tests that drive DispatchRunnable directly with a kind, a target and a payload. The
 * kind picks the action. The tests cover crash-report kinds 17 to 19, work-future kinds 5, 14 and
 * 16, value hand-off kinds 6, 7, 8 and 15, and thread kinds 9 and 10. Most effects can be asserted
 * right after run returns. Kind 19's write goes through the key store's worker and has to be
 * waited for.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.os.StrictMode;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import app.camera.ExceptionCounter;
import constraints.ConstraintResult;
import crash.CrashReporter;
import crash.ReportSession;
import deferred.DeferredProvider;
import deferred.DeferredSet;
import foreground.ForegroundTask;
import futures.Cancelled;
import futures.ProgressFuture;
import holders.ChannelHolder;
import io.flutter.plugins.firebase.crashlytics.FlutterError;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import provided.ProvidedValue;
import results.StopResult;
import subscribers.Subscriber;
import threads.CompleterImpl;
import threads.ThreadTask;
import work.JobHolder;
import work.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    /**
     * Calls run on the test thread. Work handed to another executor still needs waiting for.
     */
    static void run(int kind, Object target, Object payload) {
        new DispatchRunnable(kind, target, payload).run();
    }

    @Test
    public void crashReportsCloseSessionsPublishCountsAndPersistKeys() throws Exception {
        CrashReporter reporter = new CrashReporter();
        ReportSession session = new ReportSession(reporter, new ExceptionCounter());
        session.exceptionCounter.recordedExceptions.set(3);
        session.exceptionCounter.droppedExceptions.set(1);
        FlutterError error = new FlutterError("boom");
        // Kind 17 must record the closed session id on the reporter.
        run(17, reporter, "session-1");
        run(18, session, error);

        assertEquals(List.of("session-1"), reporter.closedSessions);
        // Kind 18 publishes the counter values 3 and 1 as string keys.
        assertEquals(Map.of("com.crashlytics.on-demand.recorded-exceptions", "3", "com.crashlytics.on-demand.dropped-exceptions", "1"), reporter.keys);
        // With no settings provider, the error is logged but not reported.
        assertEquals("settingsProvider not set", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
        assertEquals(List.of(), reporter.reported);
        reporter.settingsProvider = new SettingsProvider();
        // Once the provider is set, the same error is reported.
        run(18, session, error);
        assertEquals(List.of(error), reporter.reported);

        run(19, session, "x".repeat(1100));
        // Waits on an empty task on the same worker, so the earlier write has finished, provided
        // the worker runs tasks in order.
        reporter.keyStore.dispatcher.worker.submit(() -> { }).get();
        // A value of 1100 characters is kept as its first 1024.
        assertEquals("x".repeat(1024), reporter.keyStore.persisted);
        reporter.keyStore.persisted = null;
        run(19, session, "x".repeat(1030));
        reporter.keyStore.dispatcher.worker.submit(() -> { }).get();
        // Cut to 1024, the 1030-character value matches the x's already stored, and no new write
        // is expected.
        assertNull(reporter.keyStore.persisted);
    }

    @Test
    public void workFuturesFollowTheJobAndConstraints() {
        JobHolder job = new JobHolder();
        ProgressFuture future = new ProgressFuture();
        // A running job leaves the future unset. Once the job's state is cancelled, kind 5
        // completes the future with Cancelled.
        run(5, job, future);
        assertNull(future.value);
        job.state.cancel(true);
        run(5, job, future);
        assertTrue(future.value instanceof Cancelled);

        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        worker.foregroundInfo.set("foreground");
        ProgressFuture info = new ProgressFuture();
        // Kind 14 copies the worker's foreground info into the future while the task's future is
        // not cancelled. With the cancelled job state it gives Cancelled instead.
        run(14, new ForegroundTask(new ProgressFuture(), worker), info);
        assertEquals("foreground", info.value);
        run(14, new ForegroundTask(job.state, worker), info);
        assertTrue(info.value instanceof Cancelled);

        ConstraintResult result = new ConstraintResult();
        result.set("done");
        run(16, worker, result);
        assertEquals("done", worker.future.value);
        worker.areConstraintsUnmet = true;
        // Kind 16 passes the constraint result through. With constraints unmet, it completes the
        // worker future with StopResult.
        run(16, worker, result);
        assertTrue(worker.future.value instanceof StopResult);
    }

    @Test
    public void componentsHandOnValues() {
        List<Object> seen = new ArrayList<>();
        Subscriber subscriber = new Subscriber() {
            public void notifyChanged(Object key, Object value) {
                seen.add(key + "=" + value + "/" + this.current);
            }
        };
        subscriber.key = "k";
        // Kind 6 notifies each subscriber in the list, twice here because it appears twice. Each
        // call gets the key and the owner's value, and current already holds that value.
        run(6, List.of(subscriber, subscriber), new owners.Owner("v"));
        assertEquals(List.of("k=v/v", "k=v/v"), seen);

        DeferredProvider provider = new DeferredProvider();
        provider.listener = value -> seen.add(value.get());
        ProvidedValue value = () -> "provided";
        run(7, provider, value);
        // Kind 7 stores the provided value and hands it to the listener. A second provide throws
        // IllegalStateException.
        assertEquals("provided", seen.get(2));
        assertEquals(value, provider.provided);
        assertThrows(IllegalStateException.class, () -> run(7, provider, value));

        DeferredSet set = new DeferredSet();
        run(8, set, value);
        // While values is null, kind 8 parks the provided value in pending. Once values exists, it
        // adds the provided result instead.
        assertEquals(Set.of(value), set.pending);
        set.values = new HashSet<>();
        run(8, set, value);
        assertEquals(Set.of("provided"), set.values);

        // Kind 15 reads 4 from the source and passes it to the sink.
        run(15, (counters.CounterSource) () -> 4, (sinks.IntSink) seen::add);
        assertEquals(4, seen.get(3));
    }

    @Test
    public void threadsApplySettingsAndCompleteCallables() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        List<Object> seen = new ArrayList<>();
        // Kind 9 must apply priority 10 and the given thread policy before the runnable runs.
        run(9, new ThreadTask(10, policy), (Runnable) () -> {
            seen.add(Process.getThreadPriority(Process.myTid()));
            seen.add(StrictMode.getThreadPolicy().toString());
        });
        assertEquals(List.of(10, policy.toString()), seen);

        CompleterImpl completer = new CompleterImpl();
        // Kind 10 calls the callable and completes the holder's completer with its result, or with
        // the exception it throws.
        run(10, (java.util.concurrent.Callable) () -> "result", new ChannelHolder(completer));
        assertEquals("result", completer.result);
        IllegalStateException failure = new IllegalStateException();
        run(10, (java.util.concurrent.Callable) () -> { throw failure; }, new ChannelHolder(completer));
        assertEquals(failure, completer.exception);
    }
}
