// Stand-in for the work library's marker of a cancelled future.
package futures;

public class Cancelled {
}
