/*
 * Wraps an array as a fixed-size list that writes through to the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

   public static <T> List<T> toList(T[] array) {
      return Arrays.asList(array);
   }
}
