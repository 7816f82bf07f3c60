// Stand-in for the common library's null-safe equality helper.
package objects;

import java.util.Objects;

public abstract class ObjectsUtil {

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
