// Stand-in for the component runtime's listener for a provided value.
package provided;

public interface ValueConsumer {
    void accept(ProvidedValue value);
}
