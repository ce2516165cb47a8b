package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * A transition between two layouts of a scene root: the bounds of the views under the root are
 * captured before (start) and after (end) the change, and createAnimator animates each view
 * captured both times.
 */
public abstract class SceneTransition implements Cloneable {
    public long duration = 300;
    public ArrayMap<View, Rect> startValues = new ArrayMap<View, Rect>();
    public ArrayMap<View, Rect> endValues = new ArrayMap<View, Rect>();
    public ArrayList<SceneTransitionListener> listeners = new ArrayList<SceneTransitionListener>();
    public ArrayList<Animator> animators = new ArrayList<Animator>();

    /** The animator taking the view from its start to its end bounds, or null if it needs none. */
    public abstract Animator createAnimator(View view, Rect start, Rect end);

    /** A copy with its own values, listeners and animators. */
    @Override
    public SceneTransition clone() {
        try {
            SceneTransition clone = (SceneTransition) super.clone();
            clone.startValues = new ArrayMap<View, Rect>();
            clone.endValues = new ArrayMap<View, Rect>();
            clone.listeners = new ArrayList<SceneTransitionListener>();
            clone.animators = new ArrayList<Animator>();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void captureValues(ViewGroup sceneRoot, boolean start) {
        ArrayMap<View, Rect> values = start ? startValues : endValues;
        values.clear();
        capture(sceneRoot, values);
    }

    /** Bounds in the parent, so a view moves with its parent without an animator of its own. */
    private static void capture(ViewGroup parent, ArrayMap<View, Rect> values) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            values.put(child, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
            if (child instanceof ViewGroup) {
                capture((ViewGroup) child, values);
            }
        }
    }

    public void clearValues(boolean start) {
        (start ? startValues : endValues).clear();
    }

    /** Starts the animators; the listeners hear the end once the last has ended. */
    public void runAnimators(ViewGroup sceneRoot) {
        for (int i = 0; i < endValues.size(); i++) {
            Rect start = startValues.get(endValues.keyAt(i));
            Animator animator = start == null ? null : createAnimator(endValues.keyAt(i), start, endValues.valueAt(i));
            if (animator != null) {
                animators.add(animator);
            }
        }
        if (animators.isEmpty()) {
            end();
            return;
        }
        AnimatorListenerAdapter ender = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                if (animators.isEmpty()) {
                    end();
                }
            }
        };
        for (Animator animator : new ArrayList<Animator>(animators)) {
            animator.setDuration(duration);
            animator.addListener(ender);
            animator.start();
        }
    }

    private void end() {
        for (SceneTransitionListener listener : new ArrayList<SceneTransitionListener>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    public void pause(View sceneRoot) {
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public void resume(View sceneRoot) {
        for (Animator animator : animators) {
            animator.resume();
        }
    }

    public SceneTransition addListener(SceneTransitionListener listener) {
        listeners.add(listener);
        return this;
    }

    public SceneTransition removeListener(SceneTransitionListener listener) {
        listeners.remove(listener);
        return this;
    }
}
