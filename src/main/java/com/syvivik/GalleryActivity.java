/*
 * Shows the images of one named gallery from the local database as a swipeable pager with a row of
 * tappable thumbnails. onCreate injects the database through getAppComponent before anything reads
 * it, reads the gallery name from the "Name" intent extra and calls init. init queries the rows
 * for that gallery, each an image URL and alt text joined by "~". It hands the same list to
 * GalleryPagerAdapter for full-size pages and to loadThumbnails for the strip. Tapping a thumbnail
 * switches the pager page, and each page offers a share action for its URL and caption.
 */
package com.syvivik;

import javax.inject.Inject;

import Common.CommonUtils;
import Common.MyTextView_Regular;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.database.DatabaseHelper;
import butterknife.BindView;
import butterknife.ButterKnife;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

import components.AppComponent;
import components.DaggerAppComponent;
import modules.AppModule;
import com.squareup.picasso.Picasso;

public class GalleryActivity extends AppCompatActivity {

    @BindView(R.id.pager)
    ViewPager _pager;

    @BindView(R.id.thumbnails)
    LinearLayout _thumbnails;

    @BindView(R.id.btn_close)
    LinearLayout _closeButton;

    private String defaultName = "";
    private String galleryName = "";
    /**
     * Each entry is one database row; split on "~", field 1 is used as the image URL and field 2
     * as the alt text.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Inject
    public DatabaseHelper db;

    private AppComponent component;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and init because init reads db. The component is
        // built lazily on the first call.
        getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gellary_screen);
        ButterKnife.bind(this);

        // The caller must supply the "Name" extra, since init calls trim on it.
        galleryName = getIntent().getStringExtra("Name");
        init();
    }

    private void init() {
        // Quotes are doubled so the gallery name stays a literal inside the SQL string
        imageUrls = db.queryJoinedPairs("select image_url,alt_text from org_image_gallery where gallery_name='" + galleryName.trim().replace("'", "''") + "'");
        // With no rows, the pager gets no adapter, the close button gets no listener and no
        // thumbnails are added.
        if (imageUrls.size() > 0) {
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, imageUrls);
            _pager.setAdapter(adapter);
            // Keeps up to 15 pages on each side of the current one attached, so swiping back and
            // forth in a small gallery does not rebuild pages.
            _pager.setOffscreenPageLimit(15);
            _pager.setCurrentItem(0);
            _closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
            loadThumbnails(imageUrls);
        }
    }

    private void loadThumbnails(List<String> pairs) {

        // Clearing first stops repeated calls from stacking duplicate thumbnails.
        _thumbnails.removeAllViews();
        if (pairs.size() > 0) {

            for (int i = 0; i < pairs.size(); i++) {
                final String url = CommonUtils.getField(pairs.get(i), "~", 1);
                int margin = _thumbnails.getPaddingTop();
                // Thumbnails are square and sized to fit the space below the pager. With a pager
                // bottom margin of 100 px and strip top padding of 10 px, each thumbnail is 80 by
                // 80 with a 10 px gap on its right. The cast requires the pager to sit in a
                // FrameLayout.
                int viewSize = ((FrameLayout.LayoutParams) _pager.getLayoutParams()).bottomMargin - (margin * 2);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewSize, viewSize);
                params.setMargins(0, 0, margin, 0);

                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                // The position is stored as the tag so the click handler can read which page to
                // open.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        _pager.setCurrentItem(position);
                    }
                });

                _thumbnails.addView(imageView);

                Picasso.with(this).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Builds one page per entry by inflating pager_gallery_item. The layout's root must be a
     * LinearLayout, because destroyItem and isViewFromObject cast the page object to that type.
     */
    class GalleryPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        private List<String> imageUrls = new ArrayList<String>();

        public GalleryPagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageUrls = imageUrls;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = inflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(view);

            final ImageViewTouchBase imageView = (ImageViewTouch) view.findViewById(R.id.image);

            final TextView txtCaption = (MyTextView_Regular) view.findViewById(R.id.MyTextView_Regular_Caption);

            LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_Share);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is read again at click time using the captured position, and split
                    // the same way as when the page was built.
                    String item = imageUrls.get(position);
                    String imageUrl = CommonUtils.getField(item, "~", 1);
                    String altText = CommonUtils.getField(item, "~", 2);
                    // An alt text of "**" (in any case) means no caption; the shared text is then
                    // just a newline followed by the URL.
                    String caption = altText.equalsIgnoreCase("**") ? "" : altText;

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = caption + "\n" + imageUrl;
                    String shareSub = "Sample Clinic App";
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            });

            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            //Get individual caption - image url pair
            final String item = imageUrls.get(position);
            String imageUrl = CommonUtils.getField(item, "~", 1);
            final String altText = CommonUtils.getField(item, "~", 2);
            final String caption = altText.equalsIgnoreCase("**") ? "" : altText;

            // Backslashes are stripped before loading, so "a\/b.jpg" becomes "a/b.jpg".
            imageUrl = imageUrl.contains("\\") ? imageUrl.replace("\\", "") : imageUrl;

            Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
            txtCaption.setText(caption);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view returned by instantiateItem, so removing it undoes the addView
            // made there.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }
    }

    /**
     * Builds the component once and caches it. It depends on the application-wide component from
     * MyApplication and on an AppModule created for this activity.
     */
    public AppComponent getAppComponent() {

        if (component == null) {
            component = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .appComponent(MyApplication.get(this).getComponent()).build();

        }

        return component;

    }

}
