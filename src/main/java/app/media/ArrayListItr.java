/*
 * Walks an ImmutableList in both directions as a read-only ListIterator, keeping a cursor that
 * sits between elements. The constructor checks the start index and stores the list size, and the
 * navigation methods all compare the cursor with that stored size; add and set throw.
 */
package app.media;

import app.codec2.IndexChecks;
import app.location2.ImmutableList;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ArrayListItr extends ListIteratorBase implements ListIterator {
   public final int size;
   public int cursor;
   public final ImmutableList list;

   public ArrayListItr(ImmutableList list, int index) {
      super(0);
      int membersSize = list.size();
      // Accepts 0 through size inclusive: for a list of 3, index 3 starts past the end so hasNext
      // is false and previous returns element 2, while index 4 throws.
      if (index >= 0 && index <= membersSize) {
         this.size = membersSize;
         this.cursor = index;
         this.list = list;
      } else {
         String message = IndexChecks.outOfBoundsMessage(index, membersSize, NPStringFog.decode(""));
         throw new IndexOutOfBoundsException(message);
      }
   }

   public final Object getItem(int index) {
      return this.list.get(index);
   }

   public final void add(Object obj) {
      throw new UnsupportedOperationException();
   }

   public final boolean hasNext() {
      return this.cursor < this.size;
   }

   public final boolean hasPrevious() {
      return this.cursor > 0;
   }

   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         // Reads then advances: from cursor 1, next returns element 1 and leaves the cursor at 2.
         int i = this.cursor++;
         return this.getItem(i);
      }
   }

   public final int nextIndex() {
      return this.cursor;
   }

   public final Object previous() {
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      } else {
         // Moves back first, so next followed by previous returns the same element.
         int index = this.cursor - 1;
         this.cursor = index;
         return this.getItem(index);
      }
   }

   public final int previousIndex() {
      return this.cursor - 1;
   }

   public final void set(Object obj) {
      throw new UnsupportedOperationException();
   }
}
