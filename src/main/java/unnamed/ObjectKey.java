/*
 * Glide cache key wrapping a non-null object. Equality and hashing delegate to that object, and
 * its toString text, encoded in the Key charset, feeds the disk-cache digest.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

   public final Object object;


   public ObjectKey(Object object) {
      // Throws on null, so the later methods need no null checks.
      this.object = Preconditions.checkNotNull(object);
   }


   @Override
   public void updateDiskCacheKey(MessageDigest digest) {
      // Two objects with the same toString give the same disk-cache digest even when equals says
      // they differ.
      digest.update(this.object.toString().getBytes(CHARSET));
   }


   @Override
   public boolean equals(Object other) {
      if (other instanceof ObjectKey) {
         ObjectKey otherKey = (ObjectKey)other;
         return this.object.equals(otherKey.object);
      } else {
         return false;
      }
   }


   @Override
   public int hashCode() {
      return this.object.hashCode();
   }


   @Override
   public String toString() {
      return "ObjectKey{object=" + this.object + '}';
   }
}
