// Stand-in for AdMob's AdRequest (and its Builder).
package unnamed;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
