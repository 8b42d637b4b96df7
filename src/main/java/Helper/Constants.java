package Helper;

/**
 * Names shared between screens: the home filter's intent extras, the filter broadcast, the screens
 * that open the photo picker, and the thumbnail address of a photo.
 */
public class Constants {

    public static class FILTER_KEYS {
        public static final String homeSelectedTab = "homeSelectedTab";
        public static final String selectedFilterType = "selectedFilterType";
        public static final String selectedCategoryId = "selectedCategoryId";
        public static final String selectedCityProvince = "selectedCityProvince";
        public static final String selectedNearBy = "selectedNearBy";
        public static final String selectedNearLat = "selectedNearLat";
        public static final String selectedNearLng = "selectedNearLng";
    }

    public static class BROADCAST_RECEIVER {
        public static final String filter = "com.alvarix.android.FILTER";
    }

    public static class SCREEN_FLAG {
        public static final String CONTACT_US = "contact_us";
        public static final String EVENT_CREATE = "event_create";
        public static final String OGRANIZATION_PHOTO_VIDEO = "organization_photo_video";
        public static final String OGRANIZATION_UPLOAD_DOCUMENT = "organization_upload_document";
    }

    /**
     * The server keeps a thumbnail beside each photo, named with "thumb_" before the file name.
     */
    public static String getThumbImage(String photo) {
        if (photo == null || photo.isEmpty() || !photo.contains("/")) {
            return photo;
        }
        int slash = photo.lastIndexOf('/');
        return photo.substring(0, slash + 1) + "thumb_" + photo.substring(slash + 1);
    }
}
