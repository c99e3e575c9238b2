/*
 * Shows a scrollable gallery of bundled wallpaper drawables with a full-size preview, and lets the
 * user save, share or set the current one. Picking a gallery item reads an index from the selected
 * view's tag, shows that drawable in the preview and stores the index in presentSelectedWallpaper.
 * Each action decodes that drawable into the shared bitmap field and then starts a saveEditedImage
 * task. The task writes the bitmap as a JPEG into a folder on external storage, shows a toast, and
 * then opens a share chooser or an attach-data screen, depending on its two flags. A banner ad and
 * a full-screen ad are loaded once in onCreate, and the full-screen ad is shown after set-as and
 * on back if it is ready.
 */
package com.selvaRio.ios11.iphone8plus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvaRio.ios11.iphone8plus.service.Ios11IphoneXImages;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning for the locale-less SimpleDateFormat used to build file names in
 * getOutputMediaFile.
 */
@SuppressLint("SimpleDateFormat")
public class Ios11IphoneXHome extends FragmentActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Ios11IphoneXImages adapter;
    /**
     * Holds drawable resource ids, not URLs, and is replaced by a new list each time populateList
     * runs.
     */
    public static List<Integer> imagesUrl;
    Gallery gallery;
    Button btn_setAsWallpaper;
    ImageView fullImage;
    private InterstitialAd interstitial;
    private Bitmap bitmap;

    /**
     * Starts at 0, so an action taken before any gallery selection uses the first drawable in the
     * list.
     */
    private int presentSelectedWallpaper = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the gallary1, full_image1, btn_setaswallpaper and adView ids,
        // since each lookup below is used without a null check.
        setContentView(R.layout.newhome);
		// getPackageName() must equal the three parts joined, or the next block runs.
		String xyzt="com.wallpapersfori";
		String qwe="phoneX.ios11.";
		String abc="iphone8plus";
		// Crash on purpose when running under a different package name
		if(this.getPackageName().compareTo(xyzt+qwe+abc)!=0)
		{
			String bcd=null;
			bcd.getBytes();
		}

        // Must run before the adapter is built, because the adapter is handed imagesUrl directly.
        populateList();
        gallery = findViewById(R.id.gallary1);

        adapter = new Ios11IphoneXImages(this, imagesUrl);

        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);

        fullImage = findViewById(R.id.full_image1);

        btn_setAsWallpaper = findViewById(R.id.btn_setaswallpaper);
        btn_setAsWallpaper.setOnClickListener(this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Create an interstitial ad
        interstitial = new InterstitialAd(this);
        // The unit id comes from a string resource, so it can change without touching this code.
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        // Create ad request
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Begin loading your interstitial
        interstitial.loadAd(adRequest1);

    }

    /**
     * Rebuilds the static list in display order, and the gallery's order follows this order.
     */
    public void populateList() {
        imagesUrl = new ArrayList<Integer>();

        imagesUrl.add(R.drawable.iphonex_iphone8_1);
        imagesUrl.add(R.drawable.iphonex_iphone8_2);
        imagesUrl.add(R.drawable.iphonex_iphone8_3);
        imagesUrl.add(R.drawable.iphonex_iphone8_4);
        imagesUrl.add(R.drawable.iphonex_iphone8_5);
        imagesUrl.add(R.drawable.iphonex_iphone8_6);
        imagesUrl.add(R.drawable.iphonex_iphone8_7);
        imagesUrl.add(R.drawable.iphonex_iphone8_8);
        imagesUrl.add(R.drawable.iphonex_iphone8_9);
        imagesUrl.add(R.drawable.iphonex_iphone8_10);
        imagesUrl.add(R.drawable.iphonex_iphone8_11);
        imagesUrl.add(R.drawable.iphonex_iphone8_12);
        imagesUrl.add(R.drawable.iphonex_iphone8_13);
        imagesUrl.add(R.drawable.iphonex_iphone8_14);
        imagesUrl.add(R.drawable.iphonex_iphone8_15);
        imagesUrl.add(R.drawable.iphonex_iphone8_16);
        imagesUrl.add(R.drawable.iphonex_iphone8_17);
        imagesUrl.add(R.drawable.iphonex_iphone8_18);
        imagesUrl.add(R.drawable.iphonex_iphone8_19);
        imagesUrl.add(R.drawable.iphonex_iphone8_20);
        imagesUrl.add(R.drawable.iphonex_iphone8_21);
        imagesUrl.add(R.drawable.iphonex_iphone8_22);
        imagesUrl.add(R.drawable.iphonex_iphone8_23);
        imagesUrl.add(R.drawable.iphonex_iphone8_24);
        imagesUrl.add(R.drawable.iphonex_iphone8_25);
        imagesUrl.add(R.drawable.iphonex_iphone8_26);
        imagesUrl.add(R.drawable.iphonex_iphone8_27);
        imagesUrl.add(R.drawable.iphonex_iphone8_28);
        imagesUrl.add(R.drawable.iphonex_iphone8_29);
        imagesUrl.add(R.drawable.iphonex_iphone8_30);
        imagesUrl.add(R.drawable.iphonex_iphone8_31);
        imagesUrl.add(R.drawable.iphonex_iphone8_32);
        imagesUrl.add(R.drawable.iphonex_iphone8_33);
        imagesUrl.add(R.drawable.iphonex_iphone8_34);
        imagesUrl.add(R.drawable.iphonex_iphone8_35);
        imagesUrl.add(R.drawable.iphonex_iphone8_36);
        imagesUrl.add(R.drawable.iphonex_iphone8_37);
        imagesUrl.add(R.drawable.iphonex_iphone8_38);
        imagesUrl.add(R.drawable.iphonex_iphone8_39);
        imagesUrl.add(R.drawable.iphonex_iphone8_40);
        imagesUrl.add(R.drawable.iphonex_iphone8_41);
        imagesUrl.add(R.drawable.iphonex_iphone8_42);
        imagesUrl.add(R.drawable.iphonex_iphone8_43);
        imagesUrl.add(R.drawable.iphonex_iphone8_44);
        imagesUrl.add(R.drawable.iphonex_iphone8_45);
        imagesUrl.add(R.drawable.iphonex_iphone8_46);
        imagesUrl.add(R.drawable.iphonex_iphone8_47);
        imagesUrl.add(R.drawable.iphonex_iphone8_48);
        imagesUrl.add(R.drawable.iphonex_iphone8_49);
        imagesUrl.add(R.drawable.iphonex_iphone8_50);

        // The numbering skips 51, so the list holds 55 entries and index n is not always drawable
        // number n+1.
        imagesUrl.add(R.drawable.iphonex_iphone8_52);
        imagesUrl.add(R.drawable.iphonex_iphone8_53);
        imagesUrl.add(R.drawable.iphonex_iphone8_54);
        imagesUrl.add(R.drawable.iphonex_iphone8_55);
        imagesUrl.add(R.drawable.iphonex_iphone8_56);
    }

    public static final int ADDED_EXTRA = 6;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // With 55 entries, positions 0 to 2 jump to 57 and positions 59 and up jump to 4, so only
        // positions 3 to 58 are left as they are; setSelection passes false so the jump is not
        // animated.
        if (position < 3) {
            gallery.setSelection(imagesUrl.size() + 2, false);
        }
        if (position > imagesUrl.size() + 3) {
            gallery.setSelection(4, false);
        }
        // The wallpaper is read from the selected view's tag, not from position. The tag must
        // therefore be a valid index into imagesUrl, or get(tag) throws.
        ImageView imageView = gallery.getSelectedView()
                .findViewById(R.id.gridview_image);
        // Joining the tag with an empty string turns a missing tag into the text "null", and
        // parseInt then throws NumberFormatException.
        int tag = Integer.parseInt("" + imageView.getTag()) ;
        fullImage.setImageDrawable(getResources().getDrawable(
                imagesUrl.get(tag)));
        // Save, share and set-as all read this index, so they act on the image shown in the
        // preview.
        presentSelectedWallpaper = tag;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, the gallery moves back to position 3, the lowest position the
        // bounds check above leaves alone.
        gallery.setSelection(3, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_setaswallpaper:

                // The bitmap field has to be set before execute(), because doInBackground reads it
                // on the worker thread.
                bitmap = BitmapFactory.decodeResource(getResources(),imagesUrl.get(presentSelectedWallpaper));

                // The flags mean no share and set-as, so once the save succeeds createSetAsIntent
                // opens with the saved file.
                new saveEditedImage(false, true).execute();
                // Runs right away on the UI thread and does not wait for the save to finish.
                displayInterstitial();

                break;

        }

    }

    /**
     * Inner, not static, so it reads the activity's bitmap and calls getOutputMediaFile and
     * startActivity on it.
     */
    class saveEditedImage extends AsyncTask<Void, Void, String> {
        boolean isShare;
        boolean setWall;

        public saveEditedImage(boolean share, boolean setWall) {
            this.isShare = share;
            this.setWall = setWall;
        }

        @Override
        protected String doInBackground(Void... params) {
            String savedMediaPath = null;

            try {
                // getOutputMediaFile returns null when the folder cannot be made, so getPath
                // throws here, the catch below handles it, and the task returns null.
                savedMediaPath = getOutputMediaFile().getPath();
                FileOutputStream out = new FileOutputStream(new File(
                        savedMediaPath));
                try {
                    // Writes the bitmap as a JPEG at quality 90, and the finally block closes the
                    // stream even when compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes onPostExecute say so and skip the share and the set-as step.
                savedMediaPath = null;
            }
            return savedMediaPath;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Toast.makeText(getBaseContext(), "Wallpaper Saved To Gallery",
                        Toast.LENGTH_LONG).show();
                if (isShare) {
                    // A file URI built from the absolute path of the saved JPEG.
                    Uri imageUri = Uri.parse("file://" + result);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(share, "Share"));
                }
                // Share and set-as are checked separately, but the shown callers set at most one
                // of them.
                if (setWall)
                    createSetAsIntent(result);
            } else {
                Toast.makeText(getBaseContext(), "Wallpaper Not Saved",
                        Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns a File for a new name and does not create the file itself; the caller's
     * FileOutputStream creates or truncates it.
     */
    public File getOutputMediaFile() {
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(), getResources()
                .getString(R.string.app_name));

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Christmas Wallpaper", "failed to create directory");
                // A null return here reaches doInBackground, which reports it as a failed save.
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        String mImageName = "IMG_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);
        Log.i("Christmas Wallpaper", mediaFile.getPath());
        return mediaFile;
    }

    /**
     * Sends ACTION_ATTACH_DATA with the JPEG type, so the system offers apps that can use the
     * image, such as setting it as wallpaper.
     */
    public void createSetAsIntent(String result) {
        Uri imageUri = Uri.parse("file://" + result);

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/jpeg");

        intent.putExtra("mimeType", "image/jpeg");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share passes (true, false) and save passes (false, false); both decode the current
        // drawable first, and both then fall through to the superclass call.
        switch (item.getItemId()) {
            case R.id.btn_share:
                bitmap = BitmapFactory.decodeResource(getResources(),imagesUrl.get(presentSelectedWallpaper));
                new saveEditedImage(true, false).execute();
                break;
            case R.id.btn_save:
                bitmap = BitmapFactory.decodeResource(getResources(),imagesUrl.get(presentSelectedWallpaper));
                new saveEditedImage(false, false).execute();
                // Called only after a save, not after share or set-as.
                AppRater.app_launched(Ios11IphoneXHome.this);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void displayInterstitial() {
        // Shows nothing if the ad has not finished loading, and it is only ever loaded once, in
        // onCreate.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before the superclass call, which then carries out the normal back
        // action.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        super.onBackPressed();
    }

}
