// Stand-in for the claims mod's client API entry point.
package xaero.pac.client.api;

import xaero.pac.client.claims.ClientClaimsManager;

public class OpenPACClientAPI {

    private static final OpenPACClientAPI INSTANCE = new OpenPACClientAPI();

    private final ClientClaimsManager claimsManager = new ClientClaimsManager();

    public static OpenPACClientAPI get() {
        return INSTANCE;
    }

    public ClientClaimsManager getClaimsManager() {
        return claimsManager;
    }
}
