/*
 * Holds one list row as six strings and makes it Parcelable so it can be put into an Intent or
 * Bundle. The Parcel constructor and writeToParcel must handle the fields in the same order. The
 * CREATOR is how Android rebuilds the row on the other side.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the home and search lists: an organization (type "1" or "2") or a card.
 */
public class HomeListModel implements Parcelable {
    private String id;
    private String type;
    private String title;
    private String subTitle;
    private String subSubTitle;
    private String photo;

    public HomeListModel(String id, String type, String title, String subTitle, String subSubTitle, String photo) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.subSubTitle = subSubTitle;
        this.photo = photo;
    }

    /**
     * The fields are read back in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both places the same way.
     */
    protected HomeListModel(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        subTitle = in.readString();
        subSubTitle = in.readString();
        photo = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild rows from a Parcel. It must
     * stay public and static.
     */
    public static final Creator<HomeListModel> CREATOR = new Creator<HomeListModel>() {
        @Override
        public HomeListModel createFromParcel(Parcel in) {
            return new HomeListModel(in);
        }

        @Override
        public HomeListModel[] newArray(int size) {
            return new HomeListModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, and the matching readString gives null back.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(subSubTitle);
        dest.writeString(photo);
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubSubTitle() {
        return subSubTitle;
    }

    public String getPhoto() {
        return photo;
    }
}
