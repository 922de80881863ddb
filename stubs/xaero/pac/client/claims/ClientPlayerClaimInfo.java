// Stand-in for the claims mod's client side: one player's claims, one position list per dimension.
package xaero.pac.client.claims;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.level.ChunkPos;
import xaero.pac.client.claims.player.api.IClientPlayerClaimInfoAPI;
import xaero.pac.common.claims.player.api.IPlayerClaimPosListAPI;
import xaero.pac.common.claims.player.api.IPlayerDimensionClaimsAPI;

/**
 * Keeps a player's chunks per dimension in arrival order, each dimension giving one list of all
 * its positions rather than the claims mod's lists per claim state.
 */
public class ClientPlayerClaimInfo implements IClientPlayerClaimInfoAPI {

    private final String username;
    private String claimsName;
    private final Map<String, List<ChunkPos>> claimsByDimension = new LinkedHashMap<>();

    ClientPlayerClaimInfo(String username) {
        this.username = username;
    }

    void setClaimsName(String claimsName) {
        this.claimsName = claimsName;
    }

    void addClaim(String dimension, ChunkPos pos) {
        claimsByDimension.computeIfAbsent(dimension, d -> new ArrayList<>()).add(pos);
    }

    @Override
    public String getPlayerUsername() {
        return username;
    }

    @Override
    public String getClaimsName() {
        return claimsName;
    }

    @Override
    public Stream<Map.Entry<String, IPlayerDimensionClaimsAPI>> getStream() {
        return claimsByDimension.entrySet().stream().map(entry -> {
            IPlayerClaimPosListAPI posList = () -> entry.getValue().stream();
            IPlayerDimensionClaimsAPI dimension = () -> Stream.of(posList);
            return Map.entry(entry.getKey(), dimension);
        });
    }
}
