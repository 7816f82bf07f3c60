package app.camera;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of the exceptions recorded and dropped on demand.
 */
public class ExceptionCounter {
    public AtomicInteger recordedExceptions = new AtomicInteger();
    public AtomicInteger droppedExceptions = new AtomicInteger();
}
