/*
 * Full-screen viewer for one image whose path arrives in the "imagepath" extra. The file is
 * decoded into a bitmap and displayed, while banner and interstitial ads load. The share button
 * opens a popup with share and set-as actions; both call saveBitmap to write the bitmap as PNG,
 * then pass a file Uri to a system chooser. Delete removes the file and its MediaStore row, then
 * returns toward PhotoListActivity. Back shows the interstitial ad when it has loaded.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvito.selfie.blurcamerafokus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image_Activity extends Activity implements View.OnClickListener {

    private InterstitialAd interstitialAd;
    ImageButton backButton, shareButton, deleteButton;
    String imagePath;
    Bitmap bitmap;
    String appName;
    Context context;
    Uri shareUri;
    PopupWindow popupWindow;
    File imageFile;
    Uri imageUri;

    /**
     * imageUri is built from imagePath before any writing, so the share and set-as paths get a Uri
     * even when the write fails. Any exception returns false.
     */
    private Boolean saveBitmap() {
        try {
            imageUri = Uri.parse(ContentResolver.SCHEME_FILE + "://" + imagePath);
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 70 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
            fos.flush();
            fos.close();
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }


    }

    /**
     * Deletes rows in the external Files table whose DATA column equals the file's canonical path.
     * If no row matches and the absolute path differs, such as a path through a symbolic link, it
     * retries with the absolute path. All errors are swallowed.
     */
    @SuppressLint("NewApi")
    public static void removeFromMediaStore(ContentResolver resolver, File file) {
        try {
            String path;

            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                path = file.getAbsolutePath();
            }

            Uri uri = MediaStore.Files.getContentUri("external");
            int result = resolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
            if (result == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(path)) {
                    resolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * The popup is anchored 20 px below the given button and sizes itself to its content.
     */
    public void showPopup(Context context, ImageButton imagebutton) {
        popupWindow = new PopupWindow(this);
        // A non-null background lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View view = getLayoutInflater().inflate(R.layout.pop_window, null);
        popupWindow.setContentView(view);

        final LinearLayout shareimg = (LinearLayout) view.findViewById(R.id.llshareimg);
        LinearLayout setas = (LinearLayout) view.findViewById(R.id.llsetas);

        shareimg.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // From API 11 on, the thread-pool executor runs the task in parallel instead of
                // queuing it behind other AsyncTasks.
                if (Build.VERSION.SDK_INT >= 11) {
                    new ShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ShareTask().execute();
                }
                popupWindow.dismiss();
            }
        });
        setas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs on the UI thread here and its result is ignored; the chooser uses
                // imageUri, which saveBitmap has already set.
                saveBitmap();
                try {
                    Uri uri = Uri.fromFile(new File(imageUri.getPath()));
                    Intent intentSet = new Intent(Intent.ACTION_ATTACH_DATA);
                    intentSet.setDataAndType(uri, "image/*");
                    intentSet.putExtra("png", "image/*");
                    startActivity(Intent.createChooser(intentSet, "Set as..."));
                } catch (Exception ex) {
                }

                popupWindow.dismiss();
            }
        });


        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(imagebutton, 0, 20);
    }

    @Override
    public void onBackPressed() {
        try {
            // interstitialAd may be null if its setup threw in onCreate. The exception is
            // swallowed, and the back navigation still happens.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back_gallary:
                onBackPressed();
                break;


            case R.id.btn_share:
                showPopup(getApplicationContext(), shareButton);
                break;

            case R.id.btn_delete:

                // The path is read again from the launching intent. If the file does not exist,
                // the code skips straight to going back.
                String filepath = getIntent().getExtras().getString("imagepath");

                File photoFile = new File(filepath);

                if (photoFile.exists()) {
                    boolean deleted = photoFile.delete();


                    // On success, removing the MediaStore row keeps the list query from returning
                    // the deleted image.
                    if (deleted) {
                        Log.e("-->", "file Deleted :" + filepath);
                        Intent listIntent = new Intent(getApplicationContext(), PhotoListActivity.class);
                        listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(listIntent);
                        removeFromMediaStore(getContentResolver(), photoFile);
                        onBackPressed();
                    } else {
                        Log.e("-->", "file not Deleted :" + filepath);
                    }
                }
                onBackPressed();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar, before the content view is set.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.image_effect_act);


        // Admob banner load

        try {
            // Ad failures are swallowed so the viewer works without ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }

        // Admob interstitial load
        try {
            interstitialAd = new InterstitialAd(this);
            // The interstitial unit id is read from the "full" string resource.
            interstitialAd.setAdUnitId(getString(R.string.full));

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }

        context = this;
        // getExtras returns null when no extras were passed, which makes this line throw.
        // decodeFile returns null for an unreadable file, leaving the ImageView empty. Default
        // options decode the image at full resolution.
        imagePath = getIntent().getExtras().getString("imagepath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        ImageView displayimage = (ImageView) findViewById(R.id.displayimage);
        displayimage.setImageBitmap(bitmap);
        appName = getResources().getString(R.string.app_name);

        backButton = (ImageButton) findViewById(R.id.btn_back_gallary);
        backButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

    }

    /**
     * Writes the bitmap off the UI thread, then builds the share intent on the UI thread in
     * onPostExecute. The Bitmap result is always null.
     */
    private class ShareTask extends AsyncTask<Void, Void, Bitmap> {

        protected void onPreExecute() {

        }

        protected Bitmap doInBackground(Void... unused) {

            saveBitmap();

            return null;
        }

        protected void onPostExecute(Bitmap sent) {
            shareImage(sent);

        }


        protected void shareImage(Bitmap sent) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // imageUri was set at the start of saveBitmap in doInBackground, which completes
            // before onPostExecute runs.
            shareUri = Uri.fromFile(new File(imageUri.getPath()));
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        }
    }
}
