// Stand-in for the claims mod's API: a list of claimed chunk positions.
package xaero.pac.common.claims.player.api;

import java.util.stream.Stream;

import net.minecraft.world.level.ChunkPos;

public interface IPlayerClaimPosListAPI {

    Stream<ChunkPos> getStream();
}
