// Stand-in for AdMob's initialization.InitializationStatus (no adapters here, so it carries nothing).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
