// Stand-in for the component runtime's lazy set: values stay null until it is resolved, and
// providers wait in pending until then.
package deferred;

import java.util.LinkedHashSet;
import java.util.Set;
import provided.ProvidedValue;

public class DeferredSet {
    public Set<Object> values;
    public final Set<ProvidedValue> pending = new LinkedHashSet<>();
}
