// Stand-in for the game's (Minecraft 1.18.2) render transform stack; nothing is rendered here, so it holds nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
