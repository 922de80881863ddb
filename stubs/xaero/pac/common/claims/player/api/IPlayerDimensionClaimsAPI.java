// Stand-in for the claims mod's API: one player's claims in one dimension.
package xaero.pac.common.claims.player.api;

import java.util.stream.Stream;

public interface IPlayerDimensionClaimsAPI {

    Stream<IPlayerClaimPosListAPI> getStream();
}
