/*
 * RecyclerView adapter over a list of Video. Each card shows the title and a YouTube sddefault
 * thumbnail that Picasso loads from an id taken from the video URL. Tapping a card passes that id
 * to the VideoClickListener given at construction.
 */
package adapters;

import Common.CommonUtils;
import Common.MyTextView_Bold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.R;

import com.squareup.picasso.Picasso;
import listeners.VideoClickListener;
import videos.Video;

import java.util.List;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.VideoViewHolder> {
    class VideoViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public LinearLayout container;
        public MyTextView_Bold title;
        public VideoViewHolder(View view){
            super(view);
            container=(LinearLayout)view.findViewById(R.id.LinearLayout_MainLay);
            thumbnail=(ImageView)view.findViewById(R.id.ImageView_VideoImage);
            title=(MyTextView_Bold)view.findViewById(R.id.MyTextView_Bold_Text);
        }
    }
    private Context context;
    private List<Video> videos;
    private VideoClickListener listener;
    public VideoGalleryAdapter(Context context,List<Video> videos,VideoClickListener listener){
        this.context=context;
        this.videos=videos;
        this.listener=listener;
    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.video_gallery_lay,parent,false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // getUrl must return something normalize and getField accept. The id derived from it is
        // captured by the click listener below.
        Video vid=videos.get(position);
        final String title=vid.getTitle();
        // The id is the part at index 4 of the normalized URL split on "/", counted the way
        // CommonUtils.getField counts.
        final String videoId= CommonUtils.getField(CommonUtils.normalize(vid.getUrl()),"/",4);
        // The thumbnail address is the YouTube image host with the id in the path segment.
        final String yt="https://img.youtube.com/vi/" + videoId+ "/sddefault.jpg";
        // With an empty id no image is requested, so the holder keeps whatever its thumbnail
        // showed before.
        if(videoId.length()>0){
            try {
                Picasso.with(context)
                        .load(yt)
                        .into(holder.thumbnail);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        holder.title.setText(title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the same id used for the thumbnail, even when it is empty.
                listener.onVideoClick(videoId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
