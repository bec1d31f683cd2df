/*
 * Shows one card per gallery name, each with the gallery's images in a slider and the date of its
 * first image. On every bind it queries org_image_gallery by the trimmed name, builds a new slider
 * from the rows that have a non-empty image URL and swaps it into the card's container. Tapping a
 * slide opens the gallery screen for that slide's gallery name.
 */
package adapters;

import Common.MyTextView_Bold;
import Common.MyTextView_Regular;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.syvivik.GalleryActivity;
import com.syvivik.R;

import app.database.DatabaseHelper;
import gallery.GalleryImage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;
    private DatabaseHelper db;
    private List<String> galleryNames;

    // yyyy-MM-dd -> MMM dd, yyyy
    private String formatDate(String date)
    {
        // Returns an empty string when the input does not parse, leaving the date label blank; the
        // month name follows the device's default locale.
        String formattedDate = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        try {
            formattedDate = outputFormat.format(inputFormat.parse(date));
            System.out.println(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;


    }
    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        String date = "";

        String galleryName = galleryNames.get(position);
        holder.nameText.setText(galleryName);
        // Quotes in the name are doubled to keep it one SQL literal; the name is trimmed for the
        // query but shown untrimmed.
        List<GalleryImage> images = db.queryGalleryImages("select * from org_image_gallery where gallery_name='" + galleryName.trim().replace("'", "''") + "'");
        if(images.size() > 0)
        {
            // A new slider is created on every bind, so slides from a recycled card are never
            // carried over.
            SliderLayout slider = new SliderLayout(context);
            // Only the first image's date is shown, taken as the date of the whole gallery.
            date = images.get(0).getGalleryDate();
            date = formatDate( date);
            holder.dateText.setText(date);
            for(int i = 0; i< images.size(); i++)
            {
                GalleryImage image = images.get(i);
                String imageUrl = image.getImageUrl();
                // Rows without an image URL are skipped rather than shown as empty slides.
                if(imageUrl.length()> 0)
                {
                    BaseSliderView textSliderView = new DefaultSliderView(context);
                    textSliderView
                            .image(imageUrl)
                            .setScaleType(BaseSliderView.ScaleType.Fit);


                    // The gallery name rides in the slide's bundle under extra and is read back on
                    // click, so the listener needs no captured variable; the empty-string
                    // concatenation turns the stored value into text, null included.
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle().putString("extra", image.getGalleryName());
                    slider.addSlider(textSliderView);

                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            final String name = slider.getBundle().get("extra") + "";
                            Intent i=new Intent(context,GalleryActivity.class);
                            // SINGLE_TOP reuses the gallery screen if it is already on top; the
                            // name goes under the key Name.
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            i.putExtra("Name", name);
                            context.startActivity(i);


                        }
                    });
                }


              }

            if(images.size() > 0)
            {
                slider.setPresetTransformer(SliderLayout.Transformer.Default);
                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                slider.setDuration(1800);
            }
            // Clearing the container first keeps a rebound card from holding two sliders.
            holder.sliderContainer.removeAllViews();
            holder.sliderContainer.addView(slider);
        }
        holder.mainLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }




    public GalleryAdapter(Context context, List<String> galleryNames, DatabaseHelper db) {
        this.context = context;
        this.galleryNames = galleryNames;
        this.db = db;
    }



    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout parameters
        // while leaving attachment to the RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_lay, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return galleryNames.size();
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout sliderContainer;
        public RelativeLayout mainLayout;
        public MyTextView_Bold nameText;
        public MyTextView_Regular dateText;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            sliderContainer=(LinearLayout)itemView.findViewById(R.id.LinearLayout_SliderLay);
            mainLayout=(RelativeLayout)itemView.findViewById(R.id.RelativeLayout_MainLay);
            nameText=(MyTextView_Bold) itemView.findViewById(R.id.TextView_GalleryName);

            dateText=(MyTextView_Regular)itemView.findViewById(R.id.TextView_GalleryDate);
        }
    }

}
