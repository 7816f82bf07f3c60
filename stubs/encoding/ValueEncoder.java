// Stand-in for the data encoder library's object encoder interface.
package encoding;

public interface ValueEncoder {
    void encode(Object target, Object args);
}
