/*
 * A themed dialog whose title, message, colors, text sizes, background and button mode are set
 * through setters before it is shown. onCreate reads those fields once and applies them to the
 * alert_dialog layout, so any setter called after the dialog is created has no visible effect. A
 * zero value in a size or dimension field selects a default: wrap-content height, 85% of
 * screenWidth for width, and fixed sp sizes for text. The buttons carry the "ok" and "cancel"
 * tags, and onClick uses these tags to route taps to the AlertListener. After the callback runs,
 * release clears the layout and dismisses the dialog.
 */
package jacob.camera.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dorvito.selfie.blurcamerafokus.R;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Only okText starts as the empty string; titleText and messageText start null. An empty
     * okText makes onCreate use the okDialog string resource.
     */
    String titleText, messageText, okText = "";
    /**
     * These all default to 0. A backgroundRes of 0 passed to setBackgroundResource shows no
     * background.
     */
    int buttonColor, messageColor, titleColor, backgroundRes;
    /**
     * An empty cancelText makes onCreate fall back to the cancelDialog string resource.
     */
    String cancelText = "";
    /**
     * When false, only the OK button is laid out, spanning the full dialog width, and the cancel
     * button and divider keep their layout defaults.
     */
    boolean twoButtons;
    /**
     * If this is still null at onCreate, the Context is cast to AlertListener, which throws
     * ClassCastException when the Context does not implement it.
     */
    AlertListener callback = null;
    Context context;
    TextView okButton, cancelButton;
    /**
     * A zero dialogHeight or dialogWidth selects defaults in onCreate. screenWidth drives every
     * computed size, so it must be set before show. For example, 1080 gives a 918 px window, 120
     * px button height, 459 px per button in two-button mode, a 24 px top margin and 72 px divider
     * height.
     */
    int dialogHeight, dialogWidth, screenWidth;
    /**
     * These sizes are in sp, and 0 means use the built-in default size.
     */
    float titleSize = 0, messageSize = 0, okSize = 0, cancelSizeValue = 0;

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public float getOkSize() {
        return okSize;
    }

    public float getCancelSize() {
        return cancelSizeValue;
    }

    public interface AlertListener {
        void onOk();

        void onCancel();
    }

    public String getOkText() {
        return okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(float sp) {
        this.titleSize = sp;
    }

    public void setMessageSize(float sp) {
        this.messageSize = sp;
    }


    public float getMessageSize() {
        return messageSize;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isTwoButtons() {
        return twoButtons;
    }

    public void setTwoButtons(boolean twoButtons) {
        this.twoButtons = twoButtons;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }


    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * onCreate assigns these tags to the buttons, and onClick compares against them to tell the
     * buttons apart.
     */
    String okTag = "ok";
    String cancelTag = "cancel";

    /**
     * The context is kept for loading the asset font, reading string resources and supplying the
     * default listener.
     */
    public CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    LayoutParams okParams, cancelParams, dividerParams;
    View divider;
    RelativeLayout dialogContainer;

    /**
     * Nulls the context, empties and drops the container, then dismisses the dialog. Any exception
     * is swallowed so the caller always continues.
     */
    public void release() {
        try {
            if (context != null)
                context = null;
            if (dialogContainer != null) {
                dialogContainer.removeAllViews();
                dialogContainer = null;
            }
            this.dismiss();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View view) {
        // toString is called on the tag, so only views that were given a tag may use this
        // listener. The container is cleared before the callback, and release runs after it.
        if (view.getTag().toString().equals(okTag)) {
            if (dialogContainer != null) {
                dialogContainer.removeAllViews();
                dialogContainer.setBackgroundResource(0);
            }

            callback.onOk();
            release();
        }

        if (view.getTag().toString().equals(cancelTag)) {
            if (dialogContainer != null) {
                dialogContainer.removeAllViews();
                dialogContainer.setBackgroundResource(0);
            }

            callback.onCancel();
            release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        // The window attributes are edited in place before the views are configured.
        if (getDialogHeight() == 0) {
            getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        } else {
            getWindow().getAttributes().height = getDialogHeight();
        }

        if (getDialogWidth() == 0) {
            getWindow().getAttributes().width = (int) (screenWidth * 0.85);
        } else {
            getWindow().getAttributes().width = getDialogWidth();
        }

        // Falls back to the hosting Context as the listener.
        if (callback == null) {
            callback = (AlertListener) context;
        }
        // The font is loaded from the assets on every onCreate, and a missing asset file throws
        // here.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + "Roboto-Regular.ttf");
        dialogContainer = (RelativeLayout) findViewById(R.id.alertDialogContainer);
        dialogContainer.setBackgroundResource(backgroundRes);
        TextView titleView = (TextView) findViewById(R.id.alertTitle);
        titleView.setTextColor(getTitleColor());
        titleView.setTypeface(tf);
        // The title defaults to 26.5sp.
        if (getTitleSize() == 0)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,26.5f);
        else
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleSize());
        titleView.setText(getTitleText());
        TextView messageView = (TextView) findViewById(R.id.alertMessage);
        messageView.setTypeface(tf);
        // Horizontal padding is 2% of the screen width on each side, for example 21 px for 1080
        // (21.6 truncated).
        messageView.setPadding((int)(screenWidth * 0.02f), 0, (int)(screenWidth * 0.02f), 0);
        messageView.setTextColor(getMessageColor());
        if (getMessageSize() == 0)
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        else
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getMessageSize());
        messageView.setText(getMessageText());

        // The button row is placed below the message, with a top margin of one forty-fifth of the
        // screen width.
        LayoutParams optionListParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionListParams.addRule(RelativeLayout.BELOW, messageView.getId());
        optionListParams.topMargin = screenWidth / 45;
        RelativeLayout optionList = (RelativeLayout) findViewById(R.id.bottomAlert);
        optionList.setLayoutParams(optionListParams);
        // Two buttons each take half of the 85% dialog width and align to opposite sides.
        if (isTwoButtons()) {
            okParams = new LayoutParams((int)(screenWidth * 0.85) / 2, screenWidth / 9);
            okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            okParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            okParams = new LayoutParams((int)(screenWidth * 0.85), screenWidth / 9);
            okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        if (isTwoButtons()) {
            cancelParams = new LayoutParams((int)(screenWidth * 0.85) / 2, screenWidth / 9);
            cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cancelButton = (TextView) findViewById(R.id.alertCancel);
            cancelButton.setTextColor(getMessageColor());
            cancelButton.setTypeface(tf);

            // The cancel text defaults to 15.5sp.
            if (getCancelSize() == 0)
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f);
            else
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getCancelSize());

            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setLayoutParams(cancelParams);
            cancelButton.setTag(cancelTag);
            // cancelText starts as an empty string, so isEmpty is called on a non-null value
            // unless a subclass changes it.
            if (cancelText.isEmpty())
                cancelButton.setText(context.getResources().getString(R.string.cancelDialog));
            else
                cancelButton.setText(getCancelText());

            cancelButton.setOnClickListener(this);

            // The divider is 3 px wide and one fifteenth of the screen width tall, centred between
            // the two half-width buttons.
            dividerParams = new LayoutParams(3, screenWidth / 15);
            dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            divider = findViewById(R.id.divider1);
            divider.setVisibility(View.VISIBLE);
            divider.setLayoutParams(dividerParams);
        }


        // The OK button is configured in both modes, and its visibility is left as the layout
        // defines it.
        okButton = (TextView) findViewById(R.id.alertOK);
        if (getCancelSize() == 0)
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f);
        else
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getOkSize());

        okButton.setTextColor(getMessageColor());
        okButton.setTypeface(tf);
        okButton.setTag(okTag);
        okButton.setLayoutParams(okParams);

        if (okText.isEmpty())
            okButton.setText(context.getResources().getString(R.string.okDialog));
        else
            okButton.setText(getOkText());
        okButton.setOnClickListener(this);
    }
}
