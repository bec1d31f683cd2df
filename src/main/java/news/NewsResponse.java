/*
 * A Gson model of a news reply: the list of NewsItem under news, plus status and success strings,
 * each with a getter.
 */
package news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsResponse {

    @SerializedName("news")
    @Expose
    private List<NewsItem> news;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<NewsItem> getNews() {
        return news;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
