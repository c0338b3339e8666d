/*
 * Stand-in for the scaling layout library, which no registry serves: a layout that grows from its
 * own (button) width to its parent's width, a() expanding and b() collapsing it over 200 ms.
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

    private c_2 state = c_2.COLLAPSED;
    private b_2 listener;
    private int collapsedWidth;

    public ScalingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(b_2 listener) {
        this.listener = listener;
    }

    public c_2 getState() {
        return state;
    }

    public void a() {
        if (collapsedWidth == 0) collapsedWidth = getWidth();
        int full = ((View) getParent()).getWidth();
        animateTo(getWidth(), full, 1f, c_2.EXPANDED);
    }

    public void b() {
        animateTo(getWidth(), collapsedWidth, 0f, c_2.COLLAPSED);
    }

    private void animateTo(int fromWidth, int toWidth, float toProgress, c_2 end) {
        state = c_2.PROGRESSING;
        final float fromProgress = 1f - toProgress;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) (fromWidth + (toWidth - fromWidth) * f);
            setLayoutParams(params);
            if (listener != null) listener.a(fromProgress + (toProgress - fromProgress) * f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = end;
                if (listener == null) return;
                if (end == c_2.EXPANDED) listener.b();
                else listener.a();
            }
        });
        animator.start();
    }
}
