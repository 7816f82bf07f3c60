// Stand-in for the work library's result that asks for a retry.
package results;

public class StopResult {
}
