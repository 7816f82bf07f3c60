/*
 * Empty class with no fields, constructors or methods declared.
 */
package app.tasks;

public class ImageResult {
}
