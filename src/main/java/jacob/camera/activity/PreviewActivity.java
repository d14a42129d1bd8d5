package jacob.camera.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo the camera has just saved, whose path comes in the "imageAddress" extra.
 */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFF000000);
        // decodeFile returns null when the file can't be decoded, and the view then shows only
        // black. The photo is decoded at full size.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageAddress")));
        setContentView(imageView);
    }
}
