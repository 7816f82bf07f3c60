// Stand-in for the support library's consumer.
package consumers;

public interface Consumer {
    void accept(Object value);
}
