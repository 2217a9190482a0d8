package org.apache.poi.poifs.filesystem;

/** A store of fixed-size blocks: ResultHolder sizes its one-flag-a-block table by its block size. */
public abstract class BlockSizeSource {
    public abstract int getBlockSize();
}
