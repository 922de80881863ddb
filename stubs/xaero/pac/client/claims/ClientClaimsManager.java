// Stand-in for the claims mod's client side: an in-memory store of claims by player and dimension,
// which the game's server fills. Here the example and the tests play the server through addPlayer,
// addClaim and setLoading, before a search reads them.
package xaero.pac.client.claims;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.level.ChunkPos;
import xaero.pac.client.claims.api.IClientClaimsManagerAPI;
import xaero.pac.client.claims.player.api.IClientPlayerClaimInfoAPI;

public class ClientClaimsManager implements IClientClaimsManagerAPI {

    /** By username, in the order the server sent them. */
    private final Map<String, ClientPlayerClaimInfo> players = new LinkedHashMap<>();
    private boolean loading;

    /** The server tells of a player, with their claims name; a known player's name is updated. */
    public ClientPlayerClaimInfo addPlayer(String username, String claimsName) {
        ClientPlayerClaimInfo info = players.computeIfAbsent(username, ClientPlayerClaimInfo::new);
        info.setClaimsName(claimsName);
        return info;
    }

    /** The server tells of one chunk that the player has claimed in the dimension. */
    public void addClaim(String username, String claimsName, String dimension, int x, int z) {
        addPlayer(username, claimsName).addClaim(dimension, new ChunkPos(x, z));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public Stream<IClientPlayerClaimInfoAPI> getPlayerInfoStream() {
        return players.values().stream().map(IClientPlayerClaimInfoAPI.class::cast);
    }
}
