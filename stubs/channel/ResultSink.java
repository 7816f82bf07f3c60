// Stand-in for the app channel's result of one call.
package channel;

public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object details);
}
