/*
 * Holds a number as its original decimal text and parses that text again on every conversion.
 * Serialization writes a BigDecimal in its place. Equality and hashing compare the raw strings, so
 * "1.0" and "1" are not equal.
 */
package unnamed;

import java.math.BigDecimal;

public final class DecimalString extends Number {
   public final String value;

   public DecimalString(String value) {
      this.value = value;
   }

   /**
    * Java serialization calls writeReplace, so the stream carries a BigDecimal instead of this
    * class.
    */
   private Object writeReplace() {
      return new BigDecimal(this.value);
   }

   public double doubleValue() {
      return Double.parseDouble(this.value);
   }

   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof DecimalString)) {
         return false;
      } else {
         DecimalString other = (DecimalString)obj;
         return this.value == other.value || this.value.equals(other.value);
      }
   }

   public float floatValue() {
      return Float.parseFloat(this.value);
   }

   public int hashCode() {
      return this.value.hashCode();
   }

   /**
    * Tries int first, then long, then BigDecimal for fractional or very large text; for example,
    * "3.7" fails both integer parses and BigDecimal truncates it to 3.
    */
   public int intValue() {
      try {
         return Integer.parseInt(this.value);
      } catch (NumberFormatException e) {
         // not an int, try parsing as long
      }

      long longValue;
      try {
         longValue = Long.parseLong(this.value);
      } catch (NumberFormatException e) {
         return (new BigDecimal(this.value)).intValue();
      }

      // The cast keeps only the low 32 bits: "4294967297" (2^32 + 1) gives 1.
      return (int)longValue;
   }

   public long longValue() {
      try {
         return Long.parseLong(this.value);
      } catch (NumberFormatException e) {
         // BigDecimal.longValue drops the fraction, so "12.9" gives 12; non-numeric text throws
         // NumberFormatException from the constructor.
         return (new BigDecimal(this.value)).longValue();
      }
   }

   public String toString() {
      return this.value;
   }
}
