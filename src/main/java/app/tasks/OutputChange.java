/*
 * Wraps one OutputRequest in a final field that is set once, in the constructor.
 */
package app.tasks;

import surfaces.OutputRequest;

public class OutputChange {
    public final OutputRequest request;

    public OutputChange(OutputRequest request) {
        this.request = request;
    }
}
