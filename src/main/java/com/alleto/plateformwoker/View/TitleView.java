package com.alleto.plateformwoker.View;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.plateformwoker.R;

/**
 * The title bar every page draws itself: a back view on the left, the title in the middle and an
 * optional right view. The title, the right text and which side views show come from the XML
 * attributes titleText, rightText, showBack (default true) and showRight (default false).
 * Until a page sets its own back listener, the back view finishes the host Activity.
 */
public class TitleView extends LinearLayout {

    private TextView tv_back;
    private TextView tv_name;
    private TextView tv_right;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        tv_back = (TextView) findViewById(R.id.tv_titleview_back);
        tv_name = (TextView) findViewById(R.id.tv_titleview_name);
        tv_right = (TextView) findViewById(R.id.tv_titleview_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        tv_name.setText(a.getString(R.styleable.TitleView_titleText));
        tv_right.setText(a.getString(R.styleable.TitleView_rightText));
        setTv_back(a.getBoolean(R.styleable.TitleView_showBack, true));
        setTv_right(a.getBoolean(R.styleable.TitleView_showRight, false));
        a.recycle();

        setOnTitleClik(null, null);
    }

    /**
     * A null back listener makes the back view finish the host Activity; a null right listener
     * leaves the right view without an action.
     */
    public void setOnTitleClik(final BackListenner back, final RightListenner right) {
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back != null) {
                    back.BackSet();
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (right != null) {
                    right.RightSet();
                }
            }
        });
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTv_back(boolean visible) {
        tv_back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTv_right(boolean visible) {
        tv_right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextName(String name) {
        tv_name.setText(name);
    }

    public TextView getRightView() {
        return tv_right;
    }

    public interface BackListenner {
        void BackSet();
    }

    public interface RightListenner {
        void RightSet();
    }
}
