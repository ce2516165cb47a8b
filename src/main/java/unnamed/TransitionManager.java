/*
 * Runs transitions on a scene root in two phases across a layout pass. beginDelayedTransition
 * marks a laid-out root as pending, clones the transition, pauses transitions already running
 * there, captures start values and attaches a TransitionListener. On the next pre-draw, the
 * listener captures end values, registers the transition as running, resumes the paused ones and
 * starts its animators. If the root detaches first, it resumes them and clears the clone's values
 * instead. pendingRoots and the per-thread running map are the state shared between these steps.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TransitionManager {
    /**
     * Used when null is passed; each call works on a clone, so this shared instance is never run
     * itself.
     */
    public static SceneTransition defaultTransition = new DefaultSceneTransition();
    /**
     * Held per thread behind a WeakReference, so the map can be collected once nothing else holds
     * it and is then rebuilt lazily.
     */
    public static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<SceneTransition>>>> runningTransitions =
            new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<SceneTransition>>>>();
    /**
     * A root stays here from beginDelayedTransition until its pre-draw or detach, and repeated
     * calls for that root are ignored meanwhile.
     */
    public static ArrayList<ViewGroup> pendingRoots = new ArrayList<ViewGroup>();

    public static void beginDelayedTransition(final ViewGroup sceneRoot, SceneTransition transition) {
        // Roots for which ViewHelper.isLaidOut is false get no transition at all.
        if (!pendingRoots.contains(sceneRoot) && ViewHelper.isLaidOut(sceneRoot)) {
            pendingRoots.add(sceneRoot);
            if (transition == null) {
                transition = defaultTransition;
            }

            SceneTransition transitionClone = transition.clone();
            sceneChangeSetup(sceneRoot, transitionClone);

            // The current scene is cleared after sceneChangeSetup has exited the previous one.
            TransitionScene.setCurrentScene(sceneRoot, null);
            addListeners(sceneRoot, transitionClone);
        }
    }

    /**
     * Returns this thread's map, creating one when there is no reference yet or the weak reference
     * has been cleared. A new map replaces a collected one, so entries held only in that map are
     * gone.
     */
    public static ArrayMap<ViewGroup, ArrayList<SceneTransition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<SceneTransition>>> runningTransitions =
                TransitionManager.runningTransitions.get();

        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<SceneTransition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }

        ArrayMap<ViewGroup, ArrayList<SceneTransition>> transitions =
                new ArrayMap<ViewGroup, ArrayList<SceneTransition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<SceneTransition>>>(transitions);
        TransitionManager.runningTransitions.set(runningTransitions);
        return transitions;
    }

    public static void addListeners(ViewGroup sceneRoot, SceneTransition transitionClone) {
        if (transitionClone != null && sceneRoot != null) {
            TransitionListener listener = new TransitionListener(transitionClone, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            // One object serves as both listeners, and whichever fires first (pre-draw or detach)
            // calls removeListeners, which removes both.
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    public static void sceneChangeSetup(ViewGroup sceneRoot, SceneTransition transition) {
        // Transitions already running on the root are paused here and resumed in onPreDraw after
        // end values are captured, or on detach.
        ArrayList<SceneTransition> currentTransitions = getRunningTransitions().get(sceneRoot);
        if (currentTransitions != null && currentTransitions.size() > 0) {
            for (SceneTransition runningTransition : currentTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }

        if (transition != null) {
            // captureValues gets true here and false in onPreDraw, so it is called once before and
            // once after the layout change.
            transition.captureValues(sceneRoot, true);
        }

        TransitionScene previousScene = TransitionScene.getCurrentScene(sceneRoot);
        if (previousScene != null) {
            previousScene.exit();
        }
    }

    public static class TransitionListener
            implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        public SceneTransition transition;
        public ViewGroup sceneRoot;

        public TransitionListener(SceneTransition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        public final void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            removeListeners();
            // If the root is no longer pending, for example after a detach, nothing runs, and
            // returning true lets the draw go ahead.
            if (!pendingRoots.remove(sceneRoot)) {
                return true;
            }
            ArrayMap<ViewGroup, ArrayList<SceneTransition>> runningTransitions =
                    getRunningTransitions();
            ArrayList<SceneTransition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<SceneTransition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<SceneTransition>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // The earlier transitions are copied before the new one is added, so only they are
                // resumed below.
                previousRunningTransitions = new ArrayList<SceneTransition>(currentTransitions);
            }
            currentTransitions.add(transition);
            transition.addListener(new SceneTransitionListener() {
                @Override
                public void onTransitionEnd(SceneTransition transition) {
                    // This uses the map captured in onPreDraw rather than fetching it again, so
                    // the end listener removes the transition from the list it was added to.
                    ArrayList<SceneTransition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                    transition.removeListener(this);
                }
            });
            transition.captureValues(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (SceneTransition previousTransition : previousRunningTransitions) {
                    previousTransition.resume(sceneRoot);
                }
            }
            // Animators start after the earlier transitions are resumed.
            transition.runAnimators(sceneRoot);

            return true;
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();
            pendingRoots.remove(sceneRoot);
            ArrayList<SceneTransition> currentTransitions = getRunningTransitions().get(sceneRoot);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                for (SceneTransition previousTransition : currentTransitions) {
                    previousTransition.resume(sceneRoot);
                }
            }
            // On detach the clone never runs, and its captured values are cleared.
            transition.clearValues(true);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }
    }
}
