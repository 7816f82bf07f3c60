/*
 * Empty class that declares no state or behaviour of its own.
 */
package app.tasks;

public class ImageMetadata {
}
