package reply;

/**
 * The app channel's reply to one call.
 */
public interface MethodReply {
    void success(Object result);

    void error(String code, String message);
}
