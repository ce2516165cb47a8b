/*
 * Declares a contract for objects that expose a location as both a path string and a File.
 */
package unnamed;

import java.io.File;

public interface FileLocator {
    String getPath();

    File getFile();
}
