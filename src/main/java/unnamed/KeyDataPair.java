package unnamed;

/**
 * Both fields are final, and the constructor accepts null for either.
 */
public final class KeyDataPair {
  public final e40 key;
  public final Object data;

  public KeyDataPair(e40 key, Object data) {
    this.key = key;
    this.data = data;
  }
}
