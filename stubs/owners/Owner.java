// Stand-in for the component runtime's value owner.
package owners;

public class Owner {
    public Object value;

    public Owner(Object value) {
        this.value = value;
    }
}
