/*
 * Shows the privacy policy in a full-screen WebView. When ConnectionChecker reports a connection
 * it loads the remote page; otherwise it loads the bundled asset copy and shows a toast asking the
 * user to connect. A non-cancelable progress dialog stays up until the page finishes loading or
 * the load call throws.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.utils.ConnectionChecker;

public class PrivacyPolicyActivity extends Activity {
    ImageView backButton;
    ProgressDialog progressDialog;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_privacy_policy);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        // Because the dialog is non-cancelable, only onPageFinished or a load exception dismisses
        // it.
        progressDialog.setCancelable(false);


        backButton = (ImageView) findViewById(R.id.fback);
        webView = (WebView) findViewById(R.id.webView1);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // JavaScript is enabled for whichever page gets loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        final Activity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are reported to the user as a short toast showing the WebView's
                // description.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });

        if (ConnectionChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {
            progressDialog.show();
            try {
                webView.loadUrl("http://developer.example/pages/privacy_policy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else {
            // Offline, the bundled HTML asset is loaded, and the user is still prompted to
            // connect.
            progressDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }


    }


}
