// Stand-in for the settings value's generated builder: the values it was given, untyped.
package helpers;

public class SchemaBuilder {
    public Object header;
    public Object enabled;
    public Object mode;
    public Object start;
    public Object end;
}
