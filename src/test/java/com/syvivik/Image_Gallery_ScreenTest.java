package com.syvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.syvivik.Video_Gallery.Video_Gallery;
import com.syvivik.Dynamic_Detail_Screen.YoutubeFullScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import start.Launch;

/** The image gallery and the video gallery. */
@RunWith(RobolectricTestRunner.class)
public class Image_Gallery_ScreenTest {

    @Before
    public void setUp() throws Exception {
        Launch.behindLicenceOnAFreshServer();
        Launch.signIn("1001");
    }

    @Test
    public void eachGalleryIsACardWhoseSlideOpensItsSwipeablePages() throws Exception {
        Image_Gallery_Screen screen = Launch.start(Image_Gallery_Screen.class).get();
        RecyclerView cards = screen.findViewById(R.id.RecyclerView_Gallery);
        cards.measure(0, 0);
        // The height of 4000 leaves room to lay out both cards, so holders exist for every
        // position used.
        cards.layout(0, 0, 1000, 4000);
        assertEquals(2, cards.getAdapter().getItemCount());
        View campus = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Campus", ((TextView) campus.findViewById(R.id.TextView_GalleryName)).getText().toString());
        // The SliderLayout is the first child of the card's slider container. Tapping its current
        // slide starts the gallery activity with the gallery name as the Name extra.
        SliderLayout slider = (SliderLayout) ((ViewGroup) campus.findViewById(R.id.LinearLayout_SliderLay)).getChildAt(0);
        Launch.tap(slider.getCurrentSlider().getView());
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals("Campus", gallery.getStringExtra("Name"));

        GalleryActivity pages = Launch.start(GalleryActivity.class, gallery).get();
        ViewPager pager = pages.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout thumbnails = pages.findViewById(R.id.thumbnails);
        // Tapping thumbnail 1 moves the pager to page 1, while pager child 0 still holds the first
        // page and its caption.
        Launch.tap(thumbnails.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        View first = pager.getChildAt(0);
        assertEquals("Main building", ((TextView) first.findViewById(R.id.MyTextView_Regular_Caption)).getText().toString());
        Launch.tap(first.findViewById(R.id.LinearLayout_Share));
        // The started intent wraps the share intent in EXTRA_INTENT. Its text is the caption, a
        // newline, then the server URL followed by the image path.
        Intent share = shadowOf(pages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Main building\n" + ApiServer.start().url() + "files/banner-city-1.png", share.getStringExtra(Intent.EXTRA_TEXT));
        Launch.tap(pages.findViewById(R.id.btn_close));
        assertTrue(pages.isFinishing());
    }

    @Test
    public void theVideosAreListedAndATapOpensThePlayer() throws Exception {
        Video_Gallery screen = Launch.start(Video_Gallery.class).get();
        RecyclerView videos = screen.findViewById(R.id.RecyclerView_Videos);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 4000);
        assertEquals(2, videos.getAdapter().getItemCount());
        Launch.tap(videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LinearLayout_MainLay));
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeFullScreen.class.getName(), player.getComponent().getClassName());
        // The second video's code is passed to YoutubeFullScreen as the Code extra.
        assertEquals("sg0000000b2", player.getStringExtra("Code"));
        ActivityController<YoutubeFullScreen> playing = Launch.start(YoutubeFullScreen.class, player);
        WebView web = webView(playing.get().findViewById(R.id.youtube_player_view));
        // Destroying the controller runs the activity's teardown, after which the player's WebView
        // must report destroy as called.
        playing.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /** The web view the player plays in. */
    private static WebView webView(View view) {
        // A depth-first search that returns the first WebView under the view, or null when there
        // is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
