// Stand-in for Minecraft's RegionFile: one r.<x>.<z>.mca file holding up to 32x32 chunk tags (a plain format).
package net.minecraft.world.level.chunk.storage;

import java.nio.file.*;
import javax.annotation.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public class RegionFile implements AutoCloseable {
  private final Path file;
  private final CompoundTag chunks;

  public RegionFile(Path file) {
    this.file = file;
    this.chunks = Files.exists(file) ? NbtIo.read(file) : new CompoundTag();
  }

  @Nullable
  public CompoundTag read(ChunkPos pos) {
    return chunks.contains(pos.toString()) ? chunks.getCompound(pos.toString()).copy() : null;
  }

  /** Written through to the file at once. */
  public void write(ChunkPos pos, CompoundTag tag) {
    chunks.put(pos.toString(), tag.copy());
    NbtIo.write(chunks, file);
  }

  @Override
  public void close() {
  }
}
