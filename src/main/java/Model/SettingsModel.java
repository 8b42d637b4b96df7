package Model;

/**
 * One row of the settings list. Type "1" opens the url in the web view, type "2" the contact
 * screen.
 */
public class SettingsModel {

    private String title;
    private String type;
    private String url;

    public SettingsModel(String title, String type, String url) {
        this.title = title;
        this.type = type;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
