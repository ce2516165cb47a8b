package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.view.View;

/**
 * The transition used when none is given: each view whose place changed slides from its old
 * place to its new one.
 */
public class DefaultSceneTransition extends SceneTransition {

    @Override
    public Animator createAnimator(View view, Rect start, Rect end) {
        if (start.left == end.left && start.top == end.top) {
            return null;
        }
        view.setTranslationX(start.left - end.left);
        view.setTranslationY(start.top - end.top);
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
    }
}
