/*
 * Tests the launch path: the splash screen asks for storage and camera permissions and, after a
 * delay, opens the first-launch screen, which copies bundled data into the working folder and then
 * leads to the front page, whose buttons and settings menu start other screens. Each test builds
 * real activities with Robolectric and reads what they started from the shadow's queue of started
 * intents. Delayed work only runs when the test advances the main looper, so timing is checked by
 * idling it for chosen spans. setUp hands every test an empty working folder, so the first-launch
 * copy always starts from nothing.
 */
package jacob.camera.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.dorvito.selfie.blurcamerafokus.BlurMainActivity;
import com.dorvito.selfie.blurcamerafokus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import jacob.camera.TestFixtures;
import jacob.camera.overam.camera.CameraActivity;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Folder returned by TestFixtures.freshWorkingFolder, renewed before each test; the
     * first-launch test looks for installables.zip and its unpacked content here.
     */
    private File work;

    @Before
    public void setUp() throws Exception {
        work = TestFixtures.freshWorkingFolder();
    }

    /**
     * splashAnswered compares this array as a list with what the splash requested, so the order
     * must match, and each result passed in lines up with the permission at the same index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Builds a splash, checks that it requested the three permissions with request code 201, then
     * answers with the given results, where 0 is PERMISSION_GRANTED.
     */
    private SplashActivity splashAnswered(int... results) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(201, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // Robolectric records the system permission dialog as a started activity;
        // getNextStartedActivity removes it from the queue, so later checks see only what the
        // splash starts after the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(201, PERMISSIONS, results);
        return splash;
    }

    @Test
    public void splashOpensFirstLaunchFourSecondsAfterAllowed() {
        SplashActivity splash = splashAnswered(0, 0, 0);
        // Idling 3900 ms and then 200 ms more brackets the delay: nothing has started before 3.9
        // seconds, and the first-launch screen has started by 4.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosesOnDenialAndBackCancelsTheWait() {
        // One denial among three grants is enough: the splash shows the toast and finishes without
        // waiting.
        SplashActivity denied = splashAnswered(0, PackageManager.PERMISSION_DENIED, 0);
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        SplashActivity left = splashAnswered(0, 0, 0);
        left.onBackPressed();
        // Five seconds is past the four-second delay, so the empty queue shows that back cancelled
        // the pending start rather than postponing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left).getNextStartedActivity());
        assertTrue(left.isFinishing());
    }

    @Test
    public void firstLaunchCopiesTheDataThenStartOpensTheFrontPage() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ProgressBar progress = first.findViewById(1234098);
        // The progress bar shows while the copy runs and turns invisible once it is done.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(R.drawable.front_1, shadowOf(first.frameView.getDrawable()).getCreatedFromResId());

        // Polls until the start button appears, with a limit of 30000; the button only shows after
        // the copy has finished.
        TestFixtures.runUntil(() -> first.startButton.getVisibility() == View.VISIBLE, 30000);
        assertTrue(new File(work, "installables.zip").isFile());
        // The file named filter exists only if the copied zip was also unpacked into the working
        // folder.
        assertTrue("installables.zip is unpacked", new File(work, "filter").isFile());
        assertEquals(R.drawable.front_5, shadowOf(first.frameView.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        SharedPreferences prefs = first.getSharedPreferences("MainActivityPrefFileOveram", 0);
        // The DATA_COPIED flag is what the second launch below depends on.
        assertTrue(prefs.getBoolean("DATA_COPIED", false));

        first.startButton.performClick();
        assertEquals(FrontPageActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // With the flag already set, a new first-launch screen skips the copy, goes straight to
        // the front page and finishes.
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(FrontPageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * Explicit intents are reported by class name and implicit ones by action, so one assertion
     * form covers screens, the store link and the chooser alike.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void frontPageButtonsOpenTheirScreens() {
        FrontPageActivity front = Robolectric.buildActivity(FrontPageActivity.class).setup().get();

        TestFixtures.tap(front.findViewById(R.id.iv_gallery));
        // Only the gallery button starts for a result: request code 1 with a GET_CONTENT intent
        // for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(front).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        TestFixtures.tap(front.findViewById(R.id.iv_blurcam));
        assertEquals(BlurMainActivity.class.getName(), started(front));
        TestFixtures.tap(front.findViewById(R.id.iv_album));
        assertEquals(PhotoListActivity.class.getName(), started(front));
        TestFixtures.tap(front.findViewById(R.id.iv_camera));
        assertEquals(CameraActivity.class.getName(), started(front));
        // By the end of these taps the front page is finishing.
        assertTrue(front.isFinishing());
    }

    @Test
    public void settingsMenuOffersStoreShareAndPrivacy() {
        FrontPageActivity front = Robolectric.buildActivity(FrontPageActivity.class).setup().get();
        String[] expected = {Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, PrivacyPolicyActivity.class.getName()};
        // The popup is opened afresh for each of the three items, and each item must start the
        // intent listed at the same index of expected.
        for (int item = 0; item < 3; item++) {
            TestFixtures.tap(front.findViewById(R.id.iv_setting_btn));
            // Idling lets the popup show before the latest popup window is read from the
            // application shadow.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = (ListView) popup.getContentView();
            assertEquals(3, list.getAdapter().getCount());
            // performItemClick needs the item's view, its position and its id, all taken from the
            // list's own adapter.
            list.performItemClick(list.getAdapter().getView(item, null, list), item, list.getAdapter().getItemId(item));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[item], started(front));
        }
        // None of the three menu items finishes the front page.
        assertFalse(front.isFinishing());
    }
}
