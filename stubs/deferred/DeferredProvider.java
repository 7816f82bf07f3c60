// Stand-in for the component runtime's deferred provider: not provided until provide() runs.
package deferred;

import provided.ProvidedValue;
import provided.ValueConsumer;

public class DeferredProvider {
    public static final ProvidedValue NOT_PROVIDED = () -> null;

    public ProvidedValue provided = NOT_PROVIDED;
    public ValueConsumer listener = value -> {
    };
}
