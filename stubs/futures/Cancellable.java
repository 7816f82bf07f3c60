// Stand-in for the work library's cancellable future.
package futures;

public interface Cancellable {
    void cancel(boolean mayInterruptIfRunning);
}
