package util;

import java.time.LocalDateTime;

public abstract class CardUtils {

    /**
     * Reads an ISO local date-time such as 2024-03-01T08:30.
     */
    public static LocalDateTime parseDateTime(String text) {
        return LocalDateTime.parse(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
