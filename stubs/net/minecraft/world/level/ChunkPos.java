// Stand-in for the game's (Minecraft 1.18.2) chunk position.
package net.minecraft.world.level;

public class ChunkPos {

    /** Chunk X. */
    public final int f_45578_;
    /** Chunk Z. */
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    /** X of the chunk's middle block: chunk x 16 + 8. */
    public int m_151390_() {
        return f_45578_ * 16 + 8;
    }

    /** Z of the chunk's middle block: chunk z 16 + 8. */
    public int m_151393_() {
        return f_45579_ * 16 + 8;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos other && other.f_45578_ == f_45578_ && other.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return 31 * f_45578_ + f_45579_;
    }
}
