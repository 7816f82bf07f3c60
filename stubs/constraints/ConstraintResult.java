// Stand-in for the work library's future of a constrained worker's result.
package constraints;

import futures.ProgressFuture;

public class ConstraintResult extends ProgressFuture {
}
