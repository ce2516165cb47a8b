// Stand-in for Play Services com.google.android.gms.tasks.OnCompleteListener.
package unnamed;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
