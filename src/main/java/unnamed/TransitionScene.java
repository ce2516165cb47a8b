package unnamed;

import android.view.ViewGroup;

import androidx.transition.R;

/**
 * A scene shown in a scene root. The root keeps its current scene in a tag; the scene's exit
 * action runs when it is left.
 */
public class TransitionScene {
    public final ViewGroup sceneRoot;
    public final Runnable exitAction;

    public TransitionScene(ViewGroup sceneRoot, Runnable exitAction) {
        this.sceneRoot = sceneRoot;
        this.exitAction = exitAction;
    }

    public static void setCurrentScene(ViewGroup sceneRoot, TransitionScene scene) {
        sceneRoot.setTag(R.id.transition_current_scene, scene);
    }

    public static TransitionScene getCurrentScene(ViewGroup sceneRoot) {
        return (TransitionScene) sceneRoot.getTag(R.id.transition_current_scene);
    }

    /** Runs the exit action if this is still the root's current scene. */
    public void exit() {
        if (getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }
}
