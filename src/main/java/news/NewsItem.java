/*
 * A Gson model of one news entry: date, heading, id and the news text, all as strings read through
 * getters.
 */
package news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsItem {

    /**
     * The date stays the raw string the reply sent; nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("heading")
    @Expose
    private String heading;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("news")
    @Expose
    private String news;

    public String getDate() {
        return date;
    }

    public String getHeading() {
        return heading;
    }

    public String getId() {
        return id;
    }

    public String getNews() {
        return news;
    }
}
