/*
 * Return true from getFilter to keep a file in the listing.
 */
package unnamed;

import java.io.File;

/**
 * Picks the files FileUtils.listFilesWithFilter returns.
 */
public interface IGetFileFilter {

    boolean getFilter(File file);
}
