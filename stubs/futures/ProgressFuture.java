// Stand-in for the work library's settable future: value is null, the result, or a Cancelled.
package futures;

public class ProgressFuture implements Cancellable {
    public Object value;

    public void set(Object result) {
        this.value = result;
    }

    /**
     * Takes the other future's value when it has one.
     */
    public void setFuture(ProgressFuture other) {
        if (other.value != null) {
            this.value = other.value;
        }
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        this.value = new Cancelled();
    }
}
