/*
 * Shows a three-column grid of external-storage images whose file path contains a fixed folder
 * name, newest first. The MediaStore query result is handed as a Cursor to a PhotoGridAdapter. A
 * back button simply finishes the screen.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvito.selfie.blurcamerafokus.R;

public class PhotoListActivity extends Activity {

    RecyclerView recyclerView;

    PhotoGridAdapter adapter;
    String sourceActivity = "photos";

    /**
     * The % wildcards make LIKE match the folder name anywhere in the DATA path. Results are
     * sorted by datetaken, newest first.
     */
    public void loadPhotos() {
        String[] searchParams = new String[]{
                "%BlurCamera%"
        };
        String selection = MediaStore.Images.Media.DATA + " like ? ";

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};
        String order = "datetaken DESC";
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                searchParams,
                order);
        // The cursor is handed over only when an adapter exists; onCreate creates the adapter just
        // before calling this method.
        if (adapter != null) {
            adapter.swapCursor(cursor);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);

        // Admob banner load
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

            adView.loadAd(adRequest);
        } catch (Exception e) {

        }

        findViewById(R.id.btn_back_gallary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The grid uses three columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);

        if (getIntent() != null) {
            // getStringExtra returns null when the "activity" extra is absent.
            sourceActivity = getIntent().getStringExtra("activity");
            adapter = new PhotoGridAdapter(this);
            recyclerView.setAdapter(adapter);
            loadPhotos();
        }
    }


}
