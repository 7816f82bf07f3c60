package app.tasks;

import java.util.LinkedHashMap;

/**
 * The card fields that an encode wrote, by name, in the order written.
 */
public class FieldBuffer extends LinkedHashMap<String, Object> {
}
