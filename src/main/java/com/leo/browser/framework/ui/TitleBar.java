package com.leo.browser.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.skin.SkinApplyTask;

/**
 * The title bar of the browser's screens: a back area with the title, a centred title used in
 * edit modes, and on the right the name-edit image, two option images and an option text. The
 * inner views keep the ids the screens switch on in onClick (layout_title_back, name_edit,
 * tv_option_image, tv_option_image1, tv_option_text).
 */
public class TitleBar extends RelativeLayout {

    private View backView;
    private ImageView backIcon;
    private TextView titleText;
    private TextView centerText;
    private ImageView nameEditImage;
    private ImageView optionImage;
    private ImageView optionImage1;
    private TextView optionText;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this, true);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.skin_default));
        }
        backView = findViewById(R.id.layout_title_back);
        backIcon = (ImageView) findViewById(R.id.title_back_icon);
        titleText = (TextView) findViewById(R.id.title_text_view);
        centerText = (TextView) findViewById(R.id.title_center_text);
        nameEditImage = (ImageView) findViewById(R.id.name_edit);
        optionImage = (ImageView) findViewById(R.id.tv_option_image);
        optionImage1 = (ImageView) findViewById(R.id.tv_option_image1);
        optionText = (TextView) findViewById(R.id.tv_option_text);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** A centred title in place of the normal one; null or "" brings the normal title back. */
    public void setTitleCentenTxValue(String title) {
        if (TextUtils.isEmpty(title)) {
            centerText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            centerText.setText(title);
            centerText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the back arrow; a tap closes the screen unless setBackViewListener gives another action. */
    public void openBackView() {
        backIcon.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    /** Shows the back arrow with listener as its action. */
    public void setBackViewListener(OnClickListener listener) {
        backIcon.setVisibility(View.VISIBLE);
        backView.setOnClickListener(listener);
    }

    /** One listener for the option views; it tells them apart by id. */
    public void setOptionListener(OnClickListener listener) {
        nameEditImage.setOnClickListener(listener);
        optionImage.setOnClickListener(listener);
        optionImage1.setOnClickListener(listener);
        optionText.setOnClickListener(listener);
    }

    public void setOptionImage(int resId) {
        optionImage.setImageResource(resId);
    }

    public void setOptionImageVisibility(int visibility) {
        optionImage.setVisibility(visibility);
    }

    public void setOptionImage1(int resId) {
        optionImage1.setImageResource(resId);
    }

    public void setOptionImage1Enable(boolean enable) {
        optionImage1.setEnabled(enable);
    }

    public void setOptionImage1Visibility(int visibility) {
        optionImage1.setVisibility(visibility);
    }

    public void setOptionText(String text) {
        optionText.setText(text);
    }

    public void setOptionTextVisibility(int visibility) {
        optionText.setVisibility(visibility);
    }

    public void setNameEditImage(int resId) {
        nameEditImage.setImageResource(resId);
    }

    public void setNameEditImageVisibility(int visibility) {
        nameEditImage.setVisibility(visibility);
    }

    public void setTitleBarColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBarSkin(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /** Takes the look of the selected skin again (after the skin changed). */
    public void updateButtonColor() {
        new SkinApplyTask(new View[]{this}, getContext()).execute();
    }
}
