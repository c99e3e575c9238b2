/*
 * Robolectric tests of the wallpaper screen: gallery browsing and its looping edges, saving,
 * sharing and setting a wallpaper, the options menu, the interstitial and failed saves. Each test
 * starts from BehindCheck, and select and idle drain the main looper so that posted selection
 * callbacks and AsyncTask results arrive. Wallpapers are compared by the colour of pixel (4, 4),
 * decoded from the resource and from the full image or the saved file.
 */
package com.selvaRio.ios11.iphone8plus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Ios11IphoneXHomeTest {
    private Ios11IphoneXHome activity;

    @Before
    public void setUp() {
        activity = BehindCheck.start();
    }

    @Test
    public void startShowsNewhomeThenStopsAtPackageNameCheck() {
        ActivityController<Ios11IphoneXHome> controller =
                Robolectric.buildActivity(Ios11IphoneXHome.class);
        // create throws at the check, but the layout is already set by then, so the gallery view
        // can be found.
        assertThrows(NullPointerException.class, controller::create);
        assertNotNull(controller.get().findViewById(R.id.gallary1));
    }

    @Test
    public void browseShowsEachSelectedWallpaperFullSize() {
        // The adapter maps a position to index position - 3 (position 3 shows index 0), so
        // position 10 shows wallpaper 7 and position 40 shows wallpaper 37.
        select(10);
        assertEquals(colorOf(Ios11IphoneXHome.imagesUrl.get(7)), shownColor());
        select(40);
        assertEquals(colorOf(Ios11IphoneXHome.imagesUrl.get(37)), shownColor());
    }

    @Test
    public void loopEdgesLandOnTheSameWallpaperAsTheirTargets() {
        int size = Ios11IphoneXHome.imagesUrl.size();
        // Position 2 lies before the first real wallpaper; the activity jumps to size + 2, which
        // maps to (size + 2 - 3) mod size = size - 1, the same wallpaper that position 2 shows.
        select(2);
        assertEquals(size + 2, activity.gallery.getSelectedItemPosition());
        assertEquals(size - 1, activity.gallery.getSelectedView().getTag());
        // Position size + 4 lies past the last real wallpaper at size + 2; the jump goes to 4, and
        // both positions map to index 1.
        select(size + 4);
        assertEquals(4, activity.gallery.getSelectedItemPosition());
        assertEquals(1, activity.gallery.getSelectedView().getTag());
        // The test expects onNothingSelected to move the gallery to a position that shows index 0.
        activity.onNothingSelected(activity.gallery);
        idle();
        assertEquals(0, activity.gallery.getSelectedView().getTag());
    }

    @Test
    public void setAsWallpaperSavesTheJpegAndSendsAttachData() throws Exception {
        // Under the shift of 3, position 20 shows wallpaper 17, so the saved JPEG should carry
        // that wallpaper; position 30 gives 27 in the same way.
        select(20);
        activity.btn_setAsWallpaper.performClick();
        idle();
        assertEquals("Wallpaper Saved To Gallery", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, intent.getAction());
        assertEquals("image/jpeg", intent.getType());
        assertEquals("image/jpeg", intent.getStringExtra("mimeType"));
        assertSavedWallpaper(intent.getData(), 17);
    }

    @Test
    public void shareSavesAndOffersTheFile() throws Exception {
        select(30);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.btn_share));
        idle();
        assertEquals("Wallpaper Saved To Gallery", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertSavedWallpaper(share.getParcelableExtra(Intent.EXTRA_STREAM), 27);
    }

    @Test
    public void saveSavesAndToastsOnly() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.btn_save));
        idle();
        assertEquals("Wallpaper Saved To Gallery", ShadowToast.getTextOfLatestToast());
        // Unlike share and set-as, save starts no activity; the folder named after the app should
        // hold only the single file written.
        assertNull(shadowOf(activity).getNextStartedActivity());
        File folder = new File(android.os.Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name));
        assertEquals(1, folder.list().length);
    }

    @Test
    public void optionsMenuHasShareAndSave() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Share", menu.findItem(R.id.btn_share).getTitle());
        assertEquals("Save", menu.findItem(R.id.btn_save).getTitle());
    }

    @Test
    public void interstitialShowsOnceAcrossSetAsAndBackThenBackLeaves() {
        // A one-element array lets the anonymous subclass count show calls, because a captured
        // local must be effectively final.
        int[] shows = {0};
        InterstitialAd interstitial = new InterstitialAd(activity) {
            @Override
            public void show() {
                shows[0]++;
                super.show();
            }
        };
        interstitial.loadAd(new AdRequest.Builder().build());
        ReflectionHelpers.setField(activity, "interstitial", interstitial);
        // The test expects a single show across set-as and back; show clears the loaded flag that
        // loadAd set, and back still finishes the activity.
        activity.btn_setAsWallpaper.performClick();
        activity.onBackPressed();
        assertEquals(1, shows[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveSaysSoWithNoShareOrSetAs() throws Exception {
        // sd is resolved under a regular file, so it cannot be created as a directory and
        // getOutputMediaFile returns null.
        File notAFolder = File.createTempFile("storage", null);
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath().resolve("sd"));
        assertNull(activity.getOutputMediaFile());
        activity.btn_setAsWallpaper.performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.btn_share));
        idle();
        assertEquals("Wallpaper Not Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void select(int position) {
        activity.gallery.setSelection(position);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file is a JPEG of wallpaper index, within JPEG's loss on a solid colour. */
    private void assertSavedWallpaper(Uri uri, int index) throws Exception {
        File file = new File(uri.getPath());
        // The uri string is the failure message; the name must be IMG_, eight digits, an
        // underscore, six digits, then .jpg.
        assertTrue(uri + "", uri.getScheme().equals("file") && file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // Byte 1 of any JPEG is 0xD8, the second byte of the FF D8 start-of-image marker.
        assertEquals((byte) 0xD8, Files.readAllBytes(file.toPath())[1]);
        int expected = colorOf(Ios11IphoneXHome.imagesUrl.get(index));
        int saved = BitmapFactory.decodeFile(file.getPath()).getPixel(4, 4);
        // Shifts 0, 8 and 16 pick blue, green and red, each allowed a difference of up to 8 for
        // JPEG's loss; alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xFF, saved >> shift & 0xFF, 8);
        }
    }

    private int colorOf(int drawableId) {
        return BitmapFactory.decodeResource(activity.getResources(), drawableId).getPixel(4, 4);
    }

    private int shownColor() {
        return ((BitmapDrawable) activity.fullImage.getDrawable()).getBitmap().getPixel(4, 4);
    }
}
