/*
 * A designation row that cannot be changed once made: it is built once with its own id, the id of
 * its organization and a title, and it has only getters.
 */
package Model;

/**
 * One designation of an organization, with the organization it belongs to.
 */
public class OrganizationDetailDesignationModel {

    private String designationId, organizationId, title;

    public OrganizationDetailDesignationModel(String designationId, String organizationId, String title) {
        this.designationId = designationId;
        this.organizationId = organizationId;
        this.title = title;
    }

    public String getDesignationId() {
        return designationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTitle() {
        return title;
    }
}
