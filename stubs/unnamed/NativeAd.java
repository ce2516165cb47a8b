// Stand-in for AdMob's com.google.android.gms.ads.nativead.NativeAd (obfuscated member names kept).
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** destroy */
    public abstract void a();

    /** advertiser */
    public abstract String b();

    /** call to action */
    public abstract String c();

    /** headline */
    public abstract String d();

    /** icon */
    public abstract Image e();

    /** price */
    public abstract String f();

    /** star rating */
    public abstract Double g();

    /** store */
    public abstract String h();

    public abstract static class Image {
        /** getDrawable */
        public abstract Drawable a();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
