/*
 * Stores five values given at construction, each readable and replaceable through its own getter
 * and setter pair. Nothing is derived or checked, so every value stays exactly as last set, null
 * included.
 */
package Model;

/**
 * Holds one photo or video entry of an upload: its uri, video thumbnail, type, photo id and deleted flag.
 */
//------------------------
public class UploadPhotoVideoModel
{
    /**
     * Package-private, so other code in the Model package can read or change these directly
     * without going through the accessors.
     */
    String uri,videoThumb,type;
    String photoID;
    /**
     * Only held here; nothing in this class acts on the flag.
     */
    boolean isDeleted;
    //------------------------
    public UploadPhotoVideoModel(String uri, String videoThumb ,String type, String photoID, boolean isDeleted)
    {
        super();
        // Each argument is stored as given, with no check for null or empty values.
        this.uri = uri;
        this.videoThumb=videoThumb;
        this.type = type;
        this.photoID = photoID;
        this.isDeleted= isDeleted;
    }
    //------------------------
    public String getUri()
    {
        return uri;
    }
    //------------------------
    public void setUri(String uri)
    {
        this.uri = uri;
    }
    //------------------------
    public String getType()
    {
        return type;
    }
    //------------------------
    public void setType(String type)
    {
        this.type = type;
    }
    //------------------------
    public String getPhotoID()
    {
        return photoID;
    }
    //------------------------
    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }
    //------------------------
    public boolean isDeleted()
    {
        return isDeleted;
    }
    //------------------------
    public void setDeleted(boolean deleted)
    {
        // The setter drops the "is" prefix, but it writes the same isDeleted field that
        // isDeleted() reads back.
        isDeleted = deleted;
    }
    //------------------------
    public String getVideoThumb()
    {
        return videoThumb;
    }
    //------------------------
    public void setVideoThumb(String videoThumb)
    {
        this.videoThumb = videoThumb;
    }
    //------------------------
}
//=============================================================
