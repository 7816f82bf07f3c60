// Stand-in for the concurrent library's completer: keeps the result or the exception.
package threads;

import completion.Completer;

public class CompleterImpl implements Completer {
    public Object result;
    public Exception exception;

    @Override
    public void set(Object result) {
        this.result = result;
    }

    @Override
    public void setException(Exception exception) {
        this.exception = exception;
    }
}
