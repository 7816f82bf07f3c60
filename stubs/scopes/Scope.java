// Stand-in for the camera library's executor.
package scopes;

import java.util.concurrent.Executor;

public interface Scope extends Executor {
}
