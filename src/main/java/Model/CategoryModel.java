package Model;

/**
 * A category from the local category table. Parent id 0 marks a top-level category.
 */
public class CategoryModel {

    private int categoryId;
    private String title;
    private int parentCategoryId;

    public CategoryModel(int categoryId, String title, int parentCategoryId) {
        this.categoryId = categoryId;
        this.title = title;
        this.parentCategoryId = parentCategoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }
}
