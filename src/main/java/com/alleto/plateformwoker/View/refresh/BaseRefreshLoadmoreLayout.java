/*
 * Wraps a single scrolling child in a vertical LinearLayout with a header indicator above it and a
 * footer indicator below, and turns vertical drags at the child's edges into refresh and load-more
 * requests. onInterceptTouchEvent watches the child's drags and takes over the gesture once a drag
 * passes the touch slop while the child cannot scroll further that way. onTouchEvent then sizes
 * the header or footer to half the drag and, on ACTION_UP past the threshold, sets a busy flag and
 * calls the OnStartListener. mMode, mStartY and mPullHeight are shared by both touch methods, and
 * each busy flag stays set until stopRefresh or stopLoadmore clears it.
 */
package com.alleto.plateformwoker.View.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one scrolling child (a RecyclerView). Dragging down while the child
 * is at its top opens a header; dragging up while the child is at its end opens a footer. Released
 * past the threshold, the header starts a refresh and the footer a load-more through the
 * OnStartListener; the header or footer stays until stopRefresh / stopLoadmore.
 */
public class BaseRefreshLoadmoreLayout extends LinearLayout {

    /**
     * Which indicator the current gesture drives; MODE_NONE means no pull has been claimed yet.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOADMORE = 2;

    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private OnStartListener mOnStartListener;

    private int mTouchSlop;
    /**
     * Pull height in pixels at which a release starts the action: 50 dp, e.g. 100 px at density
     * 2.0.
     */
    private int mThreshold;
    /**
     * Reference Y of the gesture; it is moved to the claim point when a pull starts, so the
     * indicator grows from zero instead of jumping by the slop.
     */
    private float mStartY;
    private int mMode = MODE_NONE;
    /**
     * Set on a successful release and cleared only by stopRefresh / stopLoadmore; while a flag is
     * set, a new pull of that kind is not claimed.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Current indicator height: half the drag distance, never negative.
     */
    private int mPullHeight;

    public BaseRefreshLoadmoreLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects one child from XML, read before the indicators are added so index 0 is still the
        // content; with no child the next line throws.
        mContent = getChildAt(0);
        LayoutParams params = (LayoutParams) mContent.getLayoutParams();
        // Height 0 with weight 1 gives the content whatever space the header and footer leave, so
        // a growing indicator shrinks the content instead of pushing it out of the layout.
        params.height = 0;
        params.weight = 1;
        mContent.setLayoutParams(params);

        mHeader = createIndicator();
        // Header at index 0 above the content, footer appended after it; both start at height 0
        // and GONE.
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooter = createIndicator();
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createIndicator() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(View.GONE);
        return tv;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        mOnStartListener = onStartListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from MOVE takes the rest of the gesture into onTouchEvent, and the child
        // then receives ACTION_CANCEL.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mStartY;
                // canScrollVertically(-1) false means the child is at its top; the drag must also
                // pass the slop downward and no refresh may be running.
                if (dy > mTouchSlop && !mRefreshing && !mContent.canScrollVertically(-1)) {
                    mMode = MODE_REFRESH;
                    // Rebased here so the pull height starts at 0 from the claim point.
                    mStartY = ev.getY();
                    mPullHeight = 0;
                    return true;
                }
                // Mirror case: an upward drag with the child at its end and no load-more running.
                if (dy < -mTouchSlop && !mLoadingMore && !mContent.canScrollVertically(1)) {
                    mMode = MODE_LOADMORE;
                    mStartY = ev.getY();
                    mPullHeight = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached when no child consumed the DOWN; returning true keeps the rest of the
            // gesture coming here.
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mStartY;
                if (mMode == MODE_NONE) {
                    // A touch that began on an empty part of this layout.
                    if (dy > mTouchSlop && !mRefreshing && !mContent.canScrollVertically(-1)) {
                        mMode = MODE_REFRESH;
                    } else if (dy < -mTouchSlop && !mLoadingMore && !mContent.canScrollVertically(1)) {
                        mMode = MODE_LOADMORE;
                    }
                    // Rebased on every move while no mode is chosen, so the next slop test
                    // measures from this point.
                    mStartY = ev.getY();
                } else if (mMode == MODE_REFRESH) {
                    // Half the drag becomes the header height: a 240 px pull gives 120, past a 100
                    // px threshold, so the text switches to the release prompt; dragging back
                    // above the start clamps to 0 and hides the header.
                    mPullHeight = (int) Math.max(0, dy / 2);
                    setIndicator(mHeader, mPullHeight, mPullHeight >= mThreshold ? "松开刷新" : "下拉刷新");
                } else if (mMode == MODE_LOADMORE) {
                    // Same for the footer with the sign flipped, since an upward drag gives a
                    // negative dy.
                    mPullHeight = (int) Math.max(0, -dy / 2);
                    setIndicator(mFooter, mPullHeight, mPullHeight >= mThreshold ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode == MODE_REFRESH) {
                    // Only a real ACTION_UP past the threshold starts the action; CANCEL or a
                    // short pull collapses the indicator.
                    if (mPullHeight >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        // While busy the header is held at exactly the threshold height.
                        setIndicator(mHeader, mThreshold, "正在刷新...");
                        if (mOnStartListener != null) {
                            mOnStartListener.onStartRefresh(this);
                        }
                    } else {
                        setIndicator(mHeader, 0, "");
                    }
                } else if (mMode == MODE_LOADMORE) {
                    if (mPullHeight >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mLoadingMore = true;
                        setIndicator(mFooter, mThreshold, "加载中...");
                        if (mOnStartListener != null) {
                            mOnStartListener.onStartLoadmore(this);
                        }
                    } else {
                        setIndicator(mFooter, 0, "");
                    }
                }
                // Reset after every UP or CANCEL so the next gesture starts unclaimed.
                mMode = MODE_NONE;
                mPullHeight = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Resizes through layout params; a height of 0 also sets GONE, so the weighted content takes
     * the space back.
     */
    private void setIndicator(TextView indicator, int height, String text) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.height = height;
        indicator.setLayoutParams(params);
        indicator.setText(text);
        indicator.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the flag so a new downward pull can be claimed again, and collapses the header.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setIndicator(mHeader, 0, "");
    }

    public void stopLoadmore() {
        mLoadingMore = false;
        setIndicator(mFooter, 0, "");
    }

    /**
     * Both callbacks are called from onTouchEvent and receive this layout, so the handler can
     * later call stopRefresh or stopLoadmore on it.
     */
    public interface OnStartListener {
        void onStartRefresh(BaseRefreshLoadmoreLayout v);

        void onStartLoadmore(BaseRefreshLoadmoreLayout v);
    }
}
