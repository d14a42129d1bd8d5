/*
 * Shows a progress dialog with its own layout: a spinner and a loading message set in Roboto.
 * Callers configure size, text and spinner visibility through the setters before the dialog is
 * first shown, because onCreate reads those fields once while it builds the views. The spinner is
 * square and a quarter of a reference size, and the message text size depends on the same choice
 * of reference.
 */
package jacob.camera.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.config.AppConfig;

public class LoadingDialog extends ProgressDialog {
    TextView messageView;
    ProgressBar progressBar;
    LinearLayout container;
    Context context;

    LinearLayout.LayoutParams layoutParams;
    int size, extraSize;
    String loadingText = null;
    boolean showProgress = true;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only size is read later, and only when AppConfig.screenSize is 0.
     */
    public void setSize(int size, int extraSize) {
        this.size = size;
        this.extraSize = extraSize;
    }

    public void setLoadingText(String msg) {
        this.loadingText = msg;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Any failure while finding or styling views is printed and swallowed, so the dialog still
     * appears, possibly with only some settings applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);

        try {
            container = (LinearLayout) findViewById(R.id.phool_pattiContainer);
            setProgressStyle(R.style.SpinnerDialog);

            // A nonzero AppConfig.screenSize wins over the value from setSize; for example, 1080
            // gives a 270 by 270 pixel spinner.
            if (AppConfig.screenSize != 0)
                layoutParams = new LinearLayout.LayoutParams(
                        AppConfig.screenSize / 4,
                        AppConfig.screenSize / 4);
            else
                layoutParams = new LinearLayout.LayoutParams(size / 4, size / 4);

            layoutParams.gravity = Gravity.CENTER;

            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf");

            messageView = (TextView) findViewById(R.id.textLoading);
            messageView.setTypeface(typeface);

            // The smaller 25 dip text goes with the screenSize-based spinner, and 28 dip is used
            // otherwise.
            if (AppConfig.screenSize != 0)
                messageView.setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP, 25);
            else
                messageView.setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP, 28);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            if (showProgress)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);

            progressBar.setLayoutParams(layoutParams);

            // With no text set, the message keeps whatever the layout defines.
            if (loadingText != null) {

                messageView.setText(loadingText);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
