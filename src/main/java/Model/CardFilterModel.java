package Model;

/**
 * One search filter chip of the card tab: the id sent to the server and the label shown.
 */
public class CardFilterModel {

    private String id;
    private String value;

    public CardFilterModel(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
