package com.ixdatec.event;

import com.ixdatec.IxdaTec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.gui.screens.Screen;

public class MapPanController {

    /**
     * Static, so the field dump is logged once per run, not once per map screen.
     */
    private static boolean fieldsDiscovered = false;

    /**
     * Pans the given map screen to the given block position.
     * On first call, logs the map screen's numeric fields so we can identify the right ones.
     * Then attempts the pan using the fields we find.
     */
    public static void panTo(Screen mapScreen, int blockX, int blockZ) {
        if (mapScreen == null) {
            IxdaTec.LOGGER.warn("Cannot pan — map screen is null");
            return;
        }

        try {
            // On first call, log the numeric fields so we can see the structure
            if (!fieldsDiscovered) {
                logMapFields(mapScreen);
                // Set only after logging completes, so a failure while logging retries on the next
                // pan.
                fieldsDiscovered = true;
            }

            boolean success = tryPanViaFields(mapScreen, blockX, blockZ);

            if (success) {
                IxdaTec.LOGGER.info("Map panned to X:{} Z:{}", blockX, blockZ);
            } else {
                IxdaTec.LOGGER.warn(
                    "Could not find map pan fields — check log for available fields"
                );
            }

        } catch (Exception e) {
            IxdaTec.LOGGER.error("Failed to pan map", e);
        }
    }

    // ─── Pan Attempt ─────────────────────────────────────────────────────────

    private static boolean tryPanViaFields(Screen mapScreen, int blockX, int blockZ) {

        // Common field name patterns in Xaero's map mod
        // We try each known name until one works
        String[][] fieldPairs = {
            { "cameraX",      "cameraZ"      },
            { "mouseDestX",   "mouseDestY"   },
            { "destScale",    "destScale"    },
            { "scaledMouseX", "scaledMouseY" },
            { "x",            "z"            },
            { "camX",         "camZ"         }
        };

        // Pairs are tried in order. The first pair whose fields both exist with a supported type
        // wins, and later pairs are never written.
        for (String[] pair : fieldPairs) {
            try {
                Field fieldX = findField(mapScreen.getClass(), pair[0]);
                Field fieldZ = findField(mapScreen.getClass(), pair[1]);

                // A pair that names one field for both axes can't hold a position and is skipped.
                if (fieldX == null || fieldZ == null || fieldX.equals(fieldZ)) continue;

                // setAccessible can throw for restricted fields; the catch below then moves on to
                // the next pair.
                fieldX.setAccessible(true);
                fieldZ.setAccessible(true);

                // Handle double, float, or int field types
                Class<?> typeX = fieldX.getType();
                // Only the X field's type is checked. If Z has a different type, its setter throws
                // and the next pair is tried, but X keeps the value already written.
                if (typeX == double.class) {
                    // Block coordinates are written unchanged, with no scaling.
                    fieldX.setDouble(mapScreen, blockX);
                    fieldZ.setDouble(mapScreen, blockZ);
                } else if (typeX == float.class) {
                    fieldX.setFloat(mapScreen, blockX);
                    fieldZ.setFloat(mapScreen, blockZ);
                } else if (typeX == int.class) {
                    fieldX.setInt(mapScreen, blockX);
                    fieldZ.setInt(mapScreen, blockZ);
                } else {
                    continue; // unsupported field type, try next pair
                }

                IxdaTec.LOGGER.info("Pan successful using fields: {} / {}", pair[0], pair[1]);
                return true;

            } catch (Exception ignored) {
                // Try next field pair
            }
        }

        return false;
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    /**
     * Walks up the class hierarchy looking for a field by name.
     * Xaero's GuiMap may have fields defined in a parent class.
     */
    private static Field findField(Class<?> clazz, String fieldName) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            try {
                // getDeclaredField sees only this class's own fields, so each superclass is
                // searched in turn. A subclass field shadows a same-named field higher up.
                return current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        // Null means the field was not found in any class below Object.
        return null;
    }

    /**
     * Logs the numeric fields declared by the map screen class so we can identify the right ones.
     * Only runs once to avoid spamming the log.
     */
    private static void logMapFields(Screen mapScreen) {
        IxdaTec.LOGGER.info("=====================================");
        IxdaTec.LOGGER.info("  Discovering GuiMap fields");
        IxdaTec.LOGGER.info("  Class: {}", mapScreen.getClass().getName());
        IxdaTec.LOGGER.info("=====================================");

        // Lists only fields declared by the concrete class, although findField also searches
        // superclasses.
        for (Field f : mapScreen.getClass().getDeclaredFields()) {
            Class<?> type = f.getType();
            // Only log numeric fields that could be camera position
            if (type == double.class || type == float.class || type == int.class) {
                IxdaTec.LOGGER.info("  + {} {} ({})",
                    type.getSimpleName(),
                    f.getName(),
                    Modifier.isStatic(f.getModifiers()) ? "static" : "instance"
                );
            }
        }

        IxdaTec.LOGGER.info("=====================================");
    }
}
