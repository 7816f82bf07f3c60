/*
 * Interface with one method, release, which takes and returns nothing.
 */
package app.tasks;

public interface Releasable {
    void release();
}
