package encoding;

/**
 * What an encode produced; value is the FieldBuffer of the card fields it wrote.
 */
public class EncodeResult {
    public Object value;
}
