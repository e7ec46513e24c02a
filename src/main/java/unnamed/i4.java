package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface i4<T, Z> {

  boolean b(T source, h4 options) throws IOException;

  /**
   * This may return null, and both methods may throw IOException.
   */
  @Nullable
  w5<Z> a(
      T source, int width, int height, h4 options) throws IOException;
}
