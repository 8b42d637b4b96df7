package Model;

/**
 * One organization video: its thumbnail URL and its video URL.
 */
public class OrganizationDetailVideoModel {

    private String photo, video;

    public OrganizationDetailVideoModel(String photo, String video) {
        this.photo = photo;
        this.video = video;
    }

    public String getPhoto() {
        return photo;
    }

    public String getVideo() {
        return video;
    }
}
