/*
 * A filter option with a fixed id and title, and a checked state that setChecked can change while
 * the options list is shown.
 */
package Model;

/**
 * One checkable row of the filter options list.
 */
public class FilterSortByModel {

    private String id;
    private String title;
    /**
     * This is the only field that can change after construction.
     */
    private boolean checked;

    public FilterSortByModel(String id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
