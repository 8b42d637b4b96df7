package Model;

/**
 * One image of the device gallery in the multi-photo picker: its path, name, size text and
 * whether it is checked.
 */
public class ImageListModel {

    private String imagePath;
    private String imageName;
    private String imageSize;
    private boolean ischeck;

    public ImageListModel() {
    }

    public ImageListModel(String imagePath, String imageName, String imageSize, boolean ischeck) {
        this.imagePath = imagePath;
        this.imageName = imageName;
        this.imageSize = imageSize;
        this.ischeck = ischeck;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageSize() {
        return imageSize;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
