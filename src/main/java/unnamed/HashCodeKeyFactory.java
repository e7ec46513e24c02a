/*
 * Names disk-cache files by the decimal String.hashCode of the id, for example "ab" becomes
 * "3105".
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class HashCodeKeyFactory implements FileNameGenerator {

    @Override
    public String generate(String stableId) {
        return String.valueOf(stableId.hashCode());
    }
}
