// Stand-in for the component runtime's provider of one value.
package provided;

public interface ProvidedValue {
    Object get();
}
