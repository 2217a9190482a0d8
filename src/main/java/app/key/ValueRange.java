/*
 * Holds an immutable numeric range, a start and an end plus a flag for whether the range is
 * inclusive, with value-based equality, hashing and a text form. Two instances are equal exactly
 * when all three fields match.
 */
package app.key;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ValueRange {
   public final long rangeEnd;
   public final boolean inclusive;
   public final long rangeStart;

   public ValueRange(long rangeStart, long rangeEnd, boolean inclusive) {
      this.rangeStart = rangeStart;
      this.rangeEnd = rangeEnd;
      this.inclusive = inclusive;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ValueRange)) {
         return false;
      } else {
         ValueRange key = (ValueRange)other;
         // Fields are compared in the same order hashCode folds them in: start, end, then the
         // flag.
         if (this.rangeStart != key.rangeStart) {
            return false;
         } else if (this.rangeEnd != key.rangeEnd) {
            return false;
         } else {
            return this.inclusive == key.inclusive;
         }
      }
   }

   public int hashCode() {
      int hashCode = Long.hashCode(this.rangeStart);
      int endHash = Long.hashCode(this.rangeEnd);
      boolean inclusive = this.inclusive;
      // Computes (startHash * 31 + endHash) * 31 + flagHash; for start 1, end 2, not inclusive: (1
      // * 31 + 2) * 31 = 1023, plus 1237 for false gives 2260.
      return Boolean.hashCode(inclusive) + 31 * (endHash + hashCode * 31);
   }

   public String toString() {
      // Builds the text as start, end and flag in that order, each separated by a decoded literal.
      StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
      sb.append(this.rangeStart);
      sb.append(NPStringFog.decode(""));
      sb.append(this.rangeEnd);
      sb.append(NPStringFog.decode(""));
      sb.append(this.inclusive);
      sb.append(NPStringFog.decode(""));
      return sb.toString();
   }
}
