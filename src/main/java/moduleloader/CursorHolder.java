package moduleloader;

import android.database.Cursor;

/** The cursor of a version query, kept for the load that follows on the same thread. */
public final class CursorHolder {
  public Cursor cursor;
}
