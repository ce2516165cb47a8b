// Stand-in for SimpleCropView's LoadCallback (obfuscated name kept as CropActivity imports it).
package unnamed;

/**
 * Told on the UI thread how a CropImageView load ended.
 */
public interface ye7 {
    /** The image is loaded and shown. */
    void a();

    /** The image could not be read. */
    void b(Throwable e);
}
