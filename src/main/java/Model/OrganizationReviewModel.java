/*
 * Holds one review as six strings, read only through getters. The Parcel constructor must read the
 * fields in the same order writeToParcel writes them. CREATOR lets Android rebuild the object from
 * a Parcel.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One organization review. Parcelable, so the write screen and the review list can pass it in
 * intent extras.
 */
public class OrganizationReviewModel implements Parcelable {

    /**
     * All values, including rating and c_date, are kept as raw text, so parsing them is left to
     * the caller.
     */
    private String id, userFullName, comment, rating, photo, c_date;

    public OrganizationReviewModel(String id, String userFullName, String comment, String rating, String photo, String c_date) {
        this.id = id;
        this.userFullName = userFullName;
        this.comment = comment;
        this.rating = rating;
        this.photo = photo;
        this.c_date = c_date;
    }

    /**
     * The read order here must match writeToParcel field for field. Otherwise, for example,
     * comment and rating would swap when the object arrives.
     */
    protected OrganizationReviewModel(Parcel in) {
        id = in.readString();
        userFullName = in.readString();
        comment = in.readString();
        rating = in.readString();
        photo = in.readString();
        c_date = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it turns a Parcel back
     * into a review.
     */
    public static final Creator<OrganizationReviewModel> CREATOR = new Creator<OrganizationReviewModel>() {
        @Override
        public OrganizationReviewModel createFromParcel(Parcel in) {
            return new OrganizationReviewModel(in);
        }

        @Override
        public OrganizationReviewModel[] newArray(int size) {
            return new OrganizationReviewModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the same order the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(userFullName);
        dest.writeString(comment);
        dest.writeString(rating);
        dest.writeString(photo);
        dest.writeString(c_date);
    }

    public String getId() {
        return id;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getComment() {
        return comment;
    }

    public String getRating() {
        return rating;
    }

    public String getPhoto() {
        return photo;
    }

    public String getC_date() {
        return c_date;
    }
}
