// Stand-in for the data encoder library's field descriptors: a descriptor maps an annotation type
// to the value describing the field.
package helpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class SchemaRegistry {

    public static Map<Class<?>, Object> describe(Class<?> type, Object property) {
        Map<Class<?>, Object> descriptor = new HashMap<>();
        descriptor.put(type, property);
        return descriptor;
    }

    public static Map<Class<?>, Object> build(Map<Class<?>, Object> descriptor) {
        return Collections.unmodifiableMap(descriptor);
    }

    public static RuntimeException unsupported(Object target) {
        return new UnsupportedOperationException("No encoder for " + target.getClass().getName());
    }
}
