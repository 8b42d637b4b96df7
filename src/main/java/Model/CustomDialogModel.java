package Model;

/**
 * One entry of the contact chooser dialog: the value shown and acted on, its label (e.g. "Work")
 * and the channel code that decides which intent a tap starts.
 */
public class CustomDialogModel {

    private String name;
    private String labelType;
    private String type;

    public CustomDialogModel(String name, String labelType, String type) {
        this.name = name;
        this.labelType = labelType;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getType() {
        return type;
    }
}
