// Stand-in for the claims mod's client API: the claims the server has sent to this client.
package xaero.pac.client.claims.api;

import java.util.stream.Stream;

import xaero.pac.client.claims.player.api.IClientPlayerClaimInfoAPI;

public interface IClientClaimsManagerAPI {

    /** Whether claims are still arriving from the server. */
    boolean isLoading();

    Stream<IClientPlayerClaimInfoAPI> getPlayerInfoStream();
}
