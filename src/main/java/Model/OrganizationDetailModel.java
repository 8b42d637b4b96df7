/*
 * Caches one organization's detail as fourteen strings. The list fields are left as JSON text for
 * the caller to parse. Getters exist for all fields except organization_id and organization_name.
 */
package Model;

/**
 * One cached organization detail row. The list fields (photos, videos, phone_number, email,
 * website, address, designation, sub_organization) hold raw JSON array text.
 */
public class OrganizationDetailModel {

    /**
     * rating and no_of_review are kept as text, so turning them into numbers is left to whoever
     * reads them.
     */
    private String organization_id, organization_name, photo, photos, videos, description, phone_number, email, website,
            address, designation, sub_organization, rating, no_of_review;

    /**
     * All fourteen parameters are String and are matched by position, so two arguments passed in
     * the wrong order still compile and land in the wrong fields.
     */
    public OrganizationDetailModel(String organization_id, String organization_name, String photo, String photos, String videos,
                                   String description, String phone_number, String email, String website, String address,
                                   String designation, String sub_organization, String rating, String no_of_review) {
        this.organization_id = organization_id;
        this.organization_name = organization_name;
        this.photo = photo;
        this.photos = photos;
        this.videos = videos;
        this.description = description;
        this.phone_number = phone_number;
        this.email = email;
        this.website = website;
        this.address = address;
        this.designation = designation;
        this.sub_organization = sub_organization;
        this.rating = rating;
        this.no_of_review = no_of_review;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotos() {
        return photos;
    }

    public String getVideos() {
        return videos;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public String getDesignation() {
        return designation;
    }

    public String getSub_organization() {
        return sub_organization;
    }

    public String getRating() {
        return rating;
    }

    public String getNo_of_review() {
        return no_of_review;
    }
}
