package listeners;

/** Hears the choice of a news item. */
public interface NewsClickListener {
    void onNewsSelected(String title, String news);
}
