// Stand-in for the concurrent library's completer of a future.
package completion;

public interface Completer {
    void set(Object result);

    void setException(Exception exception);
}
