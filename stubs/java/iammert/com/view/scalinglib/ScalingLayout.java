/*
 * Stand-in for the scaling layout library, which no registry serves: a layout that grows from its
 * own (button) width to its parent's width, expanding and collapsing over 200 ms.
 */
package iammert.com.view.scalinglib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ScalingLayout extends FrameLayout {

    private State state = State.COLLAPSED;
    private ScalingLayoutListener listener;
    private int collapsedWidth;

    public ScalingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ScalingLayoutListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public void expand() {
        if (collapsedWidth == 0) collapsedWidth = getWidth();
        int full = ((View) getParent()).getWidth();
        animateTo(getWidth(), full, 1f, State.EXPANDED);
    }

    public void collapse() {
        animateTo(getWidth(), collapsedWidth, 0f, State.COLLAPSED);
    }

    /**
     * Only the width changes here. This is unlike the library, which also rounds the layout's
     * corners by its radius factor while scaling.
     */
    private void animateTo(int fromWidth, int toWidth, float toProgress, State end) {
        state = State.PROGRESSING;
        final float fromProgress = 1f - toProgress;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) (fromWidth + (toWidth - fromWidth) * f);
            setLayoutParams(params);
            if (listener != null) listener.onProgress(fromProgress + (toProgress - fromProgress) * f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = end;
                if (listener == null) return;
                if (end == State.EXPANDED) listener.onExpanded();
                else listener.onCollapsed();
            }
        });
        animator.start();
    }
}
