/*
 * Binds InsuranceItem records to a RecyclerView of service tiles, each showing a name and a
 * Picasso-loaded image tinted with Home_button_color. A tap on a tile sends that item's id to the
 * InsuranceClickListener given at construction.
 */
package adapters;

import Common.MyTextView_Regular;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivik.R;

import panel.InsuranceItem;
import listeners.InsuranceClickListener;

import java.util.List;

//This class is used to load the services list in a RecyclerView
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServicesViewHolder>{

    private Context context;
    private List<InsuranceItem> items;
    private InsuranceClickListener listener;

    public ServicesAdapter(Context context, List<InsuranceItem> items, InsuranceClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is given but attachToRoot is false, so layout params come from the
        // RecyclerView, which attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.services_list_lay, parent, false);//Inflating the layout

        ServicesViewHolder vhItem = new ServicesViewHolder(v); //Creating ViewHolder and passing the object of type view

        return vhItem;
    }

    @Override
    public void onBindViewHolder(ServicesViewHolder holder, int position) {

        InsuranceItem record=items.get(position);

        // Final so the click handler captures this item's id.
        final String Id=record.getId();
        String imageUrl=record.getImageUrl();
        String name=record.getName();

        holder.text.setText(name);

            // Set again on each bind, so a reused holder reports the id of the item it now shows.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPanelSelected(Id);
                }
            });

        try {
            // Picasso loads into the holder's ImageView in the background; only exceptions thrown
            // by the call itself reach the catch.
            com.squareup.picasso.Picasso.with(context).load(imageUrl).into(holder.image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // SRC_ATOP paints the color over the image's opaque pixels only, giving a one-color icon
        // that keeps its shape. Context.getColor(int) needs API level 23 or later.
        holder.image.setColorFilter(context.getColor(R.color.Home_button_color), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the image, text and layout once per holder, so onBindViewHolder only sets values
     * and the listener.
     */
    class ServicesViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public MyTextView_Regular text;
        public LinearLayout mainLayout;

        public ServicesViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.ImageView_ServImage) ;
            mainLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayout_MainLay) ;
            text=(MyTextView_Regular)itemView.findViewById(R.id.MyTextView_Regular_ServText) ;

        }

    }
}
