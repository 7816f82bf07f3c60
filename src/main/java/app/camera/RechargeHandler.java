package app.camera;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of the exceptions recorded (config) and dropped (display) on demand.
 */
public class RechargeHandler {
    public AtomicInteger config = new AtomicInteger();
    public AtomicInteger display = new AtomicInteger();
}
