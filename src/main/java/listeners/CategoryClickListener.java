package listeners;

/** Hears the choice of a report category. */
public interface CategoryClickListener {
    void onCategoryClick(String categoryId, String categoryCode, String categoryName);
}
