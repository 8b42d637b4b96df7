package Model;

/**
 * One search filter chip of the organization tab: the id sent to the server and the label shown.
 */
public class OrganizationFilterModel {

    private String id;
    private String value;

    public OrganizationFilterModel(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
