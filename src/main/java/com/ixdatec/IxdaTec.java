/*
 * Defines the mod's entry class: its constructor only logs a startup banner, and its constants
 * give the mod id, name, version and the shared logger other classes use.
 */
package com.ixdatec;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(IxdaTec.MODID)
public class IxdaTec {

    public static final String MODID   = "opac_claimfinder";
    public static final String NAME    = "OPAC ClaimFinder";
    public static final String VERSION = "1.0.0";
    /**
     * The logger takes its name from NAME, not from this class.
     */
    public static final Logger LOGGER  = LogManager.getLogger(NAME);

    public IxdaTec() {
        LOGGER.info("==========================================");
        LOGGER.info("  {} v{} initializing...", NAME, VERSION);
        LOGGER.info("==========================================");
        // All initialization happens via ForgeEvents (ScreenEvent handlers)
        // Nothing needed here for client-only mod
    }
}
