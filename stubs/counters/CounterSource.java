// Stand-in for the component runtime's source of a count.
package counters;

public interface CounterSource {
    int count();
}
