/*
 * Callback interface that receives one SurfaceOutput per dispatch and returns nothing.
 */
package app.tasks;

public interface Dispatcher {
    void dispatch(SurfaceOutput output);
}
