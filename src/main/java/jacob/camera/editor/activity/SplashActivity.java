/*
 * Launch screen that opens FirstActivity after a 4-second delay, once write-storage, read-storage
 * and camera permissions are held. On API 23 and above, missing permissions are requested with
 * code 201. Navigation is scheduled only when all three are granted; otherwise the screen shows a
 * toast and finishes. Pressing back cancels any pending navigation and finishes.
 */
package jacob.camera.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.dorvito.selfie.blurcamerafokus.R;

public class SplashActivity extends Activity {
    /**
     * Created when the activity is instantiated on the main thread, so the posted runnable runs on
     * the main looper.
     */
    Handler handler = new Handler();




    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            Intent mainIntent = new Intent(SplashActivity.this, FirstActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            // Finishing the splash keeps back from FirstActivity from returning here.
            SplashActivity.this.finish();
        }
    };

    public void scheduleNavigation() {
        // The delay is 4000 ms.
        handler.postDelayed(navigateRunnable, 4000);
    }

    boolean checkPermissions() {
        int result, result1, result2;
        boolean isPermitted;
        result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Below API 23, permissions are granted at install time, so the method returns true and
        // ignores the results checked above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (result != PackageManager.PERMISSION_GRANTED ||
                    result1 != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        201);
                isPermitted = false;
            } else {
                isPermitted = true;
            }
        } else {
            isPermitted = true;
        }
        return isPermitted;
    }

    @Override
    public void onBackPressed() {
        try {
            // Removing the runnable stops it from opening FirstActivity after the user has left.
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception ex) {
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (checkPermissions()){
            scheduleNavigation();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // grantResults follows the order of the request array: write storage, read
                // storage, then camera. An empty array means the request was interrupted, and that
                // case takes the toast-and-finish branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    scheduleNavigation();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }

        }
    }
}
