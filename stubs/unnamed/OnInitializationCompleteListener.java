// Stand-in for AdMob's OnInitializationCompleteListener.
package unnamed;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
