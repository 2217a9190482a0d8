package org.apache.poi.poifs.filesystem;

/** A store of fixed-size blocks: ResultHolder sizes its one-flag-a-block table by c(), the block size. */
public abstract class a_2 {
    public abstract int c();
}
