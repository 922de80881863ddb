// Stand-in for the mod loader's (Forge 40) physical side.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
