/*
 * A vertical layout that stacks a header, a subclass-made content view taking the spare height,
 * and a footer, and turns vertical drags into refresh requests. checkPull, shared by the intercept
 * and touch handlers, records where the touch went down. On the first move past the touch slop in
 * an allowed direction, where the subclass reports the content is at that edge, it fixes pullMode;
 * from then the parent intercepts, and onTouchEvent shows the header or footer with a pull or
 * release label. Releasing past the threshold sets refreshing and calls the listener with the
 * mode; new pulls are then refused until onRefreshComplete() resets the state and hides both bars.
 */
package com.telbelia.view.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelia.R;

/**
 * A refreshable view between a header and a footer. Pulling down at the top reports
 * MODE_PULL_DOWN_TO_REFRESH, pulling up at the end MODE_PULL_UP_TO_REFRESH, once the pull is
 * released past the threshold; the owner ends the refresh with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called once per completed pull, with MODE_PULL_DOWN_TO_REFRESH or MODE_PULL_UP_TO_REFRESH.
     */
    public interface OnRefreshListener {
        void onRefresh(int mode);
    }

    /**
     * Bit flags, so the model attribute can allow one direction or both; the value 3 allows both.
     */
    static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    static final int MODE_PULL_UP_TO_REFRESH = 0x2;

    /**
     * Directions allowed by the model attribute; both when it is absent.
     */
    private final int allowedModes;
    /**
     * The smallest move in pixels that counts as a drag; smaller moves leave taps to the content.
     */
    private final int touchSlop;
    /**
     * Release distance of 60dp in pixels, for example 120 pixels at density 2.
     */
    private final float threshold;
    private final T refreshableView;
    private final View header;
    private final View footer;
    private OnRefreshListener onRefreshListener;
    /**
     * When false, checkPull never starts a pull and ACTION_DOWN is not consumed here.
     */
    private boolean pullEnabled = true;
    /**
     * True from a release past the threshold until onRefreshComplete(), and blocks new pulls
     * meanwhile.
     */
    private boolean refreshing;
    /**
     * 0 until a drag direction is fixed, then one of the MODE constants; reset on each
     * ACTION_DOWN.
     */
    private int pullMode;
    /**
     * Y position of the last ACTION_DOWN; both the slop and the threshold are measured from it.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        allowedModes = a.getInt(R.styleable.PullToRefresh_model,
                MODE_PULL_DOWN_TO_REFRESH | MODE_PULL_UP_TO_REFRESH);
        header = inflate(context, R.layout.pull_to_refresh_header, null);
        // The footer uses the header layout too, so show() finds the same text and progress views
        // in both.
        footer = inflate(context, R.layout.pull_to_refresh_header, null);
        // Called from this constructor before the subclass's own fields are initialized, so
        // createRefreshableView must not rely on them.
        refreshableView = createRefreshableView(context);
        if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
            refreshableView.setBackgroundDrawable(
                    a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
        }
        for (View v : new View[] { header, footer }) {
            if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
                v.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
            }
            if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
                ((TextView) v.findViewById(R.id.pull_to_refresh_text))
                        .setTextColor(a.getColor(R.styleable.PullToRefresh_headerTextColor, 0));
            }
            // Both bars start hidden and are shown only during a pull or refresh.
            v.setVisibility(View.GONE);
        }
        // Recycled only after every attribute has been read.
        a.recycle();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the space the visible bars leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        pullEnabled = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        pullMode = 0;
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    /**
     * Intercepts only once checkPull has fixed a direction, so ordinary scrolls and taps reach the
     * content until then.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return checkPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event reaches here when no child consumed it; returning true keeps the rest of
        // the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            checkPull(event);
            return pullEnabled && !refreshing;
        }
        // A move with no direction fixed yet tries to fix one; if none is fixed, the event goes
        // unconsumed.
        if (pullMode == 0 && !checkPull(event)) {
            return false;
        }
        // Compares the distance from downY with the threshold: at density 2, a 130-pixel drag is
        // past and a 100-pixel one is not.
        boolean past = Math.abs(event.getY() - downY) > threshold;
        boolean down = pullMode == MODE_PULL_DOWN_TO_REFRESH;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            show(down ? header : footer, down
                    ? (past ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label)
                    : (past ? R.string.pull_to_loadmore_release_label : R.string.pull_to_loadmore_pull_label), false);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a real lift past the threshold starts a refresh; CANCEL or a short release
            // resets everything through onRefreshComplete().
            if (past && event.getAction() == MotionEvent.ACTION_UP) {
                refreshing = true;
                show(down ? header : footer, down ? R.string.pull_to_refresh_refreshing_label
                        : R.string.pull_to_loadmore_loading_label, true);
                if (onRefreshListener != null) {
                    // The listener receives the mode while it is still set, before
                    // onRefreshComplete() clears it.
                    onRefreshListener.onRefresh(pullMode);
                }
            } else {
                onRefreshComplete();
            }
            break;
        }
        return true;
    }

    private boolean checkPull(MotionEvent event) {
        // No pull starts while pulling is disabled or a refresh is running, so the intercept
        // returns false and the content keeps the touches.
        if (!pullEnabled || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pullMode = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pullMode == 0) {
            float dy = event.getY() - downY;
            // Pulling down needs a downward move beyond the slop, the down mode allowed and the
            // content at its top; pulling up mirrors this at the bottom.
            if (dy > touchSlop && (allowedModes & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
                pullMode = MODE_PULL_DOWN_TO_REFRESH;
            } else if (dy < -touchSlop && (allowedModes & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
                pullMode = MODE_PULL_UP_TO_REFRESH;
            }
        }
        return pullMode != 0;
    }

    /**
     * While busy, the progress view is shown; pull and release labels hide it.
     */
    private void show(View v, int label, boolean busy) {
        v.setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.pull_to_refresh_text)).setText(label);
        v.findViewById(R.id.pull_to_refresh_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
    }
}
