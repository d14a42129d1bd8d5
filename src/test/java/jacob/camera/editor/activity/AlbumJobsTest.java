/*
 * Tests the photo album grid, the single-photo viewer with its share and delete actions, and the
 * privacy page, all under Robolectric. Before each test, setUp registers an in-memory SQLite
 * provider under the "media" authority and writes three PNG photos, each with a row in that
 * provider: two in the album folder and one in Download. The activities read those rows through
 * the content resolver. The tests therefore check which rows the album lists and in what order,
 * which file path the viewer passes on in its intents, and which files and rows remain after a
 * delete. The shadow ConnectivityManager decides which privacy page loads.
 */
package jacob.camera.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorvito.selfie.blurcamerafokus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jacob.camera.TestFixtures;

/** The album of saved photos, and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /** The device's media store: one table of images, whatever media URI is asked. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Created with a null path, so the database lives only in memory; setUp registers a new
         * provider each test, so every test starts from an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns carry MediaStore image column names, so projections, selections and sort
            // orders written with those names run against this one table; photo() fills only
            // _data, _display_name and datetaken.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every media URI reads the same table; filtering comes only
            // from the caller's selection and args.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id becomes the last path segment of the asked URI; SQLiteDatabase.insert
            // returns -1 on failure, which would then appear as that segment.
            return Uri.withAppendedPath(uri, "" + db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns the count of rows removed by the caller's selection, whatever the URI.
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, whichever row it names.
            return "image/jpeg";
        }
    }

    /**
     * The newer of the two album photos (datetaken 300 against 100), so it is expected at grid
     * position 0 and is the one the viewer tests open.
     */
    private File saved;

    @Before
    public void setUp() throws Exception {
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI has the authority "media", so photo()'s
        // inserts and the activities' queries all reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "BlurCamera");
        folder.mkdirs();
        File other = new File(android.os.Environment.getExternalStorageDirectory(), "Download");
        other.mkdirs();
        photo(new File(folder, "BlurCamera_20260101_100000.jpg"), 100);
        saved = photo(new File(folder, "BlurCamera_20260102_100000.jpg"), 300);
        // The Download photo's datetaken of 200 falls between the two album photos, so if the
        // album did not keep to its folder, the grid would show three items with this one second.
        photo(new File(other, "elsewhere.jpg"), 200);
    }

    /**
     * Writes a 30 by 20 PNG to the file and inserts its path, name and datetaken, returning the
     * file so a caller can keep it.
     */
    private static File photo(File file, long taken) throws Exception {
        TestFixtures.writeImage(file, 30, 20, Color.rgb(0, 120, 240));
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("datetaken", taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * Measures and lays out the grid at a fixed 320 by 400; findViewByPosition returns null for
     * positions that have not been laid out, so the click below needs this step.
     */
    private static RecyclerView grid(PhotoListActivity album) {
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        return grid;
    }

    @Test
    public void theAlbumListsTheSavedPhotosNewestFirstInThreeColumns() {
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        RecyclerView grid = grid(album);
        // Two items: the Download photo is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 0 must be the newer photo, which shows the order is by date taken, descending;
        // the click starts the viewer with the path in the "imagepath" extra.
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.flGridCell).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(saved.getPath(), open.getStringExtra("imagepath"));
        album.findViewById(R.id.btn_back_gallary).performClick();
        assertTrue(album.isFinishing());

        // No cursor yet, or none from the media store: an empty grid.
        PhotoGridAdapter empty = new PhotoGridAdapter(album);
        assertEquals(0, empty.getItemCount());
        empty.swapCursor(null);
        assertEquals(0, empty.getItemCount());
    }

    /**
     * Opens the viewer the way the album's cell click does, with the saved photo's path in
     * "imagepath".
     */
    private Image_Activity viewer() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Image_Activity.class).putExtra("imagepath", saved.getPath());
        return Robolectric.buildActivity(Image_Activity.class, open).setup().get();
    }

    @Test
    public void aTappedPhotoIsShown() {
        Image_Activity viewer = viewer();
        ImageView shown = viewer.findViewById(R.id.displayimage);
        // A width of 30 matches what photo() wrote, so the displayed bitmap comes from that file
        // at its own size.
        assertEquals(30, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sharePopupSendsTheFileOrSetsItAs() throws Exception {
        Image_Activity viewer = viewer();
        viewer.findViewById(R.id.btn_share).performClick();
        // The share button shows a PopupWindow; the application shadow keeps the latest one, whose
        // content holds the share and set-as rows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.llshareimg).performClick();
        // The share intent starts asynchronously, so the looper is pumped until an activity has
        // started, for up to 5000 ms.
        TestFixtures.runUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null, 5000);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btn_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llsetas).performClick();
        // Set-as is read without waiting: the chooser is expected to have started synchronously,
        // wrapping an ACTION_ATTACH_DATA that carries the photo's Uri as data.
        Intent setAs = ((Intent) shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(saved), setAs.getData());
    }

    @Test
    public void deleteRemovesTheFileAndItsRowAndTheAlbumNoLongerListsIt() {
        Image_Activity viewer = viewer();
        // Delete removes the file, starts the album again, and finishes the viewer; a freshly
        // built album then counts one item where it counted two.
        viewer.findViewById(R.id.btn_delete).performClick();
        assertFalse(saved.exists());
        assertEquals(PhotoListActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        assertEquals(1, grid(album).getAdapter().getItemCount());
    }

    @Test
    public void privacyShowsTheBundledPageOfflineAndTheOnlineOneWhenConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page load from the bundled asset.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PrivacyPolicyActivity offline = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        offline.findViewById(R.id.fback).performClick();
        assertTrue(offline.isFinishing());

        // A connected Wi-Fi network makes the same activity load an http(s) address instead.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        PrivacyPolicyActivity online = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertTrue(shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("http"));
    }
}
