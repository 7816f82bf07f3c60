// Stand-in for the component runtime's receiver of a count.
package sinks;

public interface IntSink {
    void accept(int value);
}
