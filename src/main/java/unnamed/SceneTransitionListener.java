package unnamed;

public interface SceneTransitionListener {

    /** All of the transition's animators have ended. */
    void onTransitionEnd(SceneTransition transition);
}
