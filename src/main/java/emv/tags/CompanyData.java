package emv.tags;

/**
 * One company from the company list.
 */
public class CompanyData {
    public final int id;
    public final String name;

    public CompanyData(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
