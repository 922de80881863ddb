// Stand-in for the claims mod's client API: one player's claims.
package xaero.pac.client.claims.player.api;

import java.util.Map;
import java.util.stream.Stream;

import xaero.pac.common.claims.player.api.IPlayerDimensionClaimsAPI;

public interface IClientPlayerClaimInfoAPI {

    String getPlayerUsername();

    /** The player's custom name for their claims, or empty. */
    String getClaimsName();

    /** Dimension id to that dimension's claims. */
    Stream<Map.Entry<String, IPlayerDimensionClaimsAPI>> getStream();
}
