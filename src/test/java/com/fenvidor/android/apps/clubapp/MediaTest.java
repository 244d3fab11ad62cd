/*
 * Tests the media screens: the YouTube playlist and its player, the Facebook album screens, and
 * the product catalogue. BookingsTest's open logs in and opens a feature on the main screen, and
 * its rowTexts reads the list rows. Album screens are checked up to the SDK's initialisation, its
 * login hand-over and the views shown when the albums request returns nothing; album photos are
 * then given to AlbumViewActivity directly through onFinish, with pictures served from
 * AppConfigNew.SERVER_URL. Image loads are waited for by checking the drawable each view ends up
 * with.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.facebook.AlbumViewActivity;
import com.fenvidor.android.apps.clubapp.facebook.ImageViewActivity;
import com.fenvidor.android.apps.clubapp.facebook.PageAlbumsActivity;
import com.fenvidor.android.apps.clubapp.facebook.TouchImageView;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;
import com.fenvidor.android.apps.clubapp.youtube.YoutubeVideo;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenvidor.android.apps.clubapp.BookingsTest.open;
import static com.fenvidor.android.apps.clubapp.BookingsTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Media: the YouTube playlist and its player, the Facebook albums as far as the SDK goes without
 * Facebook's servers, and the catalogue.
 */
public class MediaTest extends AppTestCase {

    @Test
    public void playlistShowsItsVideosAndTheTappedOnePlays() throws Exception {
        // open logs in and opens the YOUTUBE feature.
        DrawerMainActivity main = open("9876500001", "arjun123", FeatureType.YOUTUBE, "Videos");
        List<String> titles = rowTexts(main, R.id.list);
        assertEquals(Arrays.asList("Talk: Saving for retirement", "Talk: Heart health", "Talk: Green homes"), titles);

        // The second row, which should play the second video.
        View row = ((RecyclerView) main.findViewById(R.id.list)).getChildAt(1);
        final ImageView thumb = (ImageView) row.findViewById(R.id.img_thumbnail);
        // Waits until Glide has put the fetched thumbnail in, so its load is finished before the
        // click starts another screen.
        waitFor(() -> loaded(thumb));
        row.performClick();
        YoutubeVideo video = start(YoutubeVideo.class, nextStarted(main));
        assertEquals("Talk: Heart health", BookingsTest.text(video, R.id.video_title));
        // The player must be given the tapped video's id.
        assertEquals("vid0102", ((YouTubePlayerView) video.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
    }

    @Test
    public void albumsScreenStartsTheSdkAndShowsThePrivatePageViewsWhenFacebookDoesNotAnswer() throws Exception {
        DrawerMainActivity main = open("9876500001", "arjun123", FeatureType.ALBUMS, "Albums");
        PageAlbumsActivity albums = start(PageAlbumsActivity.class, nextStarted(main));
        // Opening the albums screen initialises the Facebook SDK.
        assertTrue(FacebookSdk.isInitialized());
        // Without an access token the screen shows notLogged.
        assertEquals(View.VISIBLE, albums.findViewById(R.id.notLogged).getVisibility());
        // The SDK's login button hands over to the SDK's login screen, which needs Facebook.
        find(albums.getWindow().getDecorView(), LoginButton.class).performClick();
        // Clicking the login button starts the SDK's own activity, which is as far as this can go.
        assertEquals(FacebookActivity.class.getName(), nextStarted(albums).getComponent().getClassName());

        // Back with a token, as a completed login leaves it: the page's albums are asked for.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "1",
                null, null, null, null, null, null));
        // A fresh albums screen now finds the current token and asks for the albums.
        final PageAlbumsActivity again = start(PageAlbumsActivity.class, new Intent());
        waitFor(() -> again.findViewById(R.id.privateText).getVisibility() == View.VISIBLE);
        // AlbumLoader logs the Graph API's answer to the albums request: no data without Facebook.
        assertTrue(ShadowLog.getLogsForTag("MyLog").stream().anyMatch(log -> log.msg.equals("getPageAlbums=null")));
        // With no albums the screen shows loginUrl and privateText, hides notLogged and stops the
        // progress bar.
        assertEquals(View.VISIBLE, again.findViewById(R.id.loginUrl).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.notLogged).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void albumPhotosShowInAGridAndOpenFullScreen() throws Exception {
        AlbumViewActivity album = start(AlbumViewActivity.class,
                new Intent().putExtra("albumName", "Annual Day").putExtra("albumId", "42"));
        // The album's name from the intent becomes the title.
        assertEquals("Annual Day", album.getSupportActionBar().getTitle());
        // Facebook can't answer here, so the screen is handed the page PicturesLoader would bring.
        album.onFinish(new ArrayList<>(Arrays.asList(photo("vid0001.png", 5, 2), photo("vid0002.png", 7, 0))));
        final GridView grid = (GridView) album.findViewById(R.id.gridView);
        // The grid's adapter is set after onFinish, so this waits for both photos.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // Tapping position 1 must open the viewer at the same page.
        grid.performItemClick(null, 1, 1);
        ImageViewActivity viewer = start(ImageViewActivity.class, nextStarted(album));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        List<String> likes = new ArrayList<>();
        // A ViewPager holds only a few pages as children and not in page order, so the texts are
        // collected and compared without order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            likes.add(((TextView) pager.getChildAt(i).findViewById(R.id.likesView)).getText().toString());
        }
        // Each count comes from summary.total_count in the photo's JSON: likes 5 and comments 2
        // give "5 likes \n2 comments".
        assertTrue(likes.toString(), likes.containsAll(Arrays.asList("5 likes \n2 comments", "7 likes \n0 comments")));
        final TouchImageView image = (TouchImageView) pager.getChildAt(0).findViewById(R.id.imgDisplay);
        // Volley's loader shows loading_image (48 px) until the server's 32 px picture arrives.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);
    }

    @Test
    public void catalogueProductsShowAndOneOpensItsDetail() throws Exception {
        // HOME is opened first and Catalogue is then picked from the side menu by its label.
        DrawerMainActivity main = open("9876500001", "arjun123", FeatureType.HOME, "Home");
        tapMenuRow(main, "Catalogue");
        List<String> names = rowTexts(main, R.id.list);
        // All ten products are shown, the third being Chocolates.
        assertEquals(10, names.size());
        assertEquals("Chocolates", names.get(2));

        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(2).performClick();
        // Tapping a product starts ProductDetailActivity, whose collapsing toolbar is titled with
        // its name.
        ProductDetailActivity detail = start(ProductDetailActivity.class, nextStarted(main));
        assertEquals("Chocolates", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
    }

    /**
     * Builds a photo whose picture and thumbnail are both the same file under the server's
     * uploads/photos.
     */
    private static FbPhoto photo(String file, int likes, int comments) {
        FbPhoto photo = new FbPhoto();
        photo.setPhoto(AppConfigNew.SERVER_URL + "/uploads/photos/" + file);
        photo.setThumbnail(AppConfigNew.SERVER_URL + "/uploads/photos/" + file);
        // Likes and comments are JSON strings with a summary.total_count, here filled with the
        // given numbers.
        photo.setLikes("{\"summary\":{\"total_count\":" + likes + "}}");
        photo.setComments("{\"summary\":{\"total_count\":" + comments + "}}");
        return photo;
    }

    /**
     * Depth-first search for the first view of the type, for views that are reached by class, not
     * by id.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree is of that type.
        return null;
    }

    /** Whether Glide has put a picture it fetched into the view (it fades in over the placeholder). */
    static boolean loaded(ImageView view) {
        // Layer 1 of the TransitionDrawable is the one faded in, so it holds Glide's bitmap once
        // loading is done.
        return view.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable;
    }
}
