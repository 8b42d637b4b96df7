/*
 * A child organization row that cannot be changed: an id and a title, set once in the constructor.
 */
package Model;

/**
 * Id and title of a child organization.
 */
public class OrganizationDetailSubOrganizationModel {

    private String organizationId, title;

    public OrganizationDetailSubOrganizationModel(String organizationId, String title) {
        this.organizationId = organizationId;
        this.title = title;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTitle() {
        return title;
    }
}
