/*
 * Writes a per-namespace datapack holding one custom biome JSON into the first loaded world's
 * folder. It also wraps biome lookups on blocks so that a NullPointerException becomes null or a
 * caller-supplied default. writeBiomeDatapack creates the pack directory and pack.mcmeta on first
 * use, fills one of two fixed templates and overrides only the colors the caller supplied. A
 * lazily created singleton holds the BiomeHandler that ImplLoader picks, and callers reach it only
 * through getProvider.
 */
package ia.compat;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;

@Deprecated()
public final class BiomeHelper {

    /**
     * Loaded when the singleton is constructed, that is on the first getProvider call, not when
     * the class loads.
     */
    final BiomeHandler<?> provider = ImplLoader.load(BiomeHandler.class);
    static BiomeHelper instance;

    BiomeHelper() {
    }

    private static BiomeHelper getInstance() {
        if (instance == null) instance = new BiomeHelper();
        return instance;
    }

    public static BiomeHandler<?> getProvider() {
        return getInstance().provider;
    }

    /**
     * Writes <world>/datapacks/ia_<namespace>/data/<namespace>/worldgen/biome/<biomeName>.json,
     * where a color of -1 keeps the template value; with no world loaded, get(0) throws
     * IndexOutOfBoundsException.
     */
    public static void writeBiomeDatapack(String namespace, String biomeName, int waterColor, int foliageColor, int grassColor) {
        final World world = Bukkit.getServer().getWorlds().get(0);
        // The replace call binds only to the last literal, so just the worldgen/biome segment gets
        // platform separators, while the packDir line below applies replace to the whole
        // parenthesised path.
        final File biomeDir = new File(world.getWorldFolder(), "datapacks/ia_" + namespace + "/data/" + namespace + "/worldgen/biome".replace("/", File.separator));
        final File packDir = new File(world.getWorldFolder(), ("datapacks/ia_" + namespace + "/").replace("/", File.separator));
        // mkdirs also creates packDir, since it is an ancestor of biomeDir, so pack.mcmeta can be
        // written into it; when the biome directory already exists this block is skipped and any
        // existing mcmeta is left as is.
        if (!biomeDir.exists()) {
            biomeDir.mkdirs();
            final File mcmeta = new File(packDir, "pack.mcmeta");
            final String packMcmeta = "{\n" +
                    "  \"pack\": {\n" +
                    "    \"pack_format\": 6,\n" +
                    "    \"description\": \"ItemsAdder - colored fluids\"\n" +
                    "  }\n" +
                    "}";
            try {
                FileUtils.write(mcmeta, packMcmeta);
            } catch (IOException e) {
                // The error is only logged, and the method still goes on to write the biome file.
                ErrorLogger.logError("Failed to write pack.mcmeta of " + namespace + " datapack");
                e.printStackTrace();
            }
        }

        final JsonObject object;
        // The two templates differ only in how rain is stated: a boolean has_precipitation or the
        // string value of precipitation.
        if (Features.modernPrecipitation) {
            object = Json.gson.fromJson("{\n" +
                    "  \"surface_builder\": \"minecraft:grass\",\n" +
                    "  \"depth\": 0.125,\n" +
                    "  \"scale\": 0.05,\n" +
                    "  \"temperature\": 0.8,\n" +
                    "  \"downfall\": 0.4,\n" +
                    "  \"has_precipitation\": true,\n" +
                    "  \"category\": \"plains\",\n" +
                    "  \"effects\": {\n" +
                    "    \"sky_color\": 7907327,\n" +
                    "    \"fog_color\": 12638463,\n" +
                    "    \"water_color\": 4159204,\n" +
                    "    \"water_fog_color\": 329011,\n" +
                    "    \"foliage_color\": 7842607,\n" +
                    "    \"grass_color\": 9551193\n" +
                    "  },\n" +
                    "  \"starts\": [],\n" +
                    "  \"spawners\": {},\n" +
                    "  \"spawn_costs\": {},\n" +
                    "  \"carvers\": {},\n" +
                    "  \"features\": []\n" +
                    "}", JsonObject.class);
        } else {
            object = Json.gson.fromJson("{\n" +
                    "  \"surface_builder\": \"minecraft:grass\",\n" +
                    "  \"depth\": 0.125,\n" +
                    "  \"scale\": 0.05,\n" +
                    "  \"temperature\": 0.8,\n" +
                    "  \"downfall\": 0.4,\n" +
                    "  \"precipitation\": \"rain\",\n" +
                    "  \"category\": \"plains\",\n" +
                    "  \"effects\": {\n" +
                    "    \"sky_color\": 7907327,\n" +
                    "    \"fog_color\": 12638463,\n" +
                    "    \"water_color\": 4159204,\n" +
                    "    \"water_fog_color\": 329011,\n" +
                    "    \"foliage_color\": 7842607,\n" +
                    "    \"grass_color\": 9551193\n" +
                    "  },\n" +
                    "  \"starts\": [],\n" +
                    "  \"spawners\": {},\n" +
                    "  \"spawn_costs\": {},\n" +
                    "  \"carvers\": {},\n" +
                    "  \"features\": []\n" +
                    "}", JsonObject.class);
        }
        if (waterColor != -1) {
            object.getAsJsonObject("effects").addProperty("water_color", waterColor);
        }
        // The water color is reused for the water fog: waterColor 255 sets both keys to 255, while
        // -1 leaves both template values.
        if (waterColor != -1) {
            object.getAsJsonObject("effects").addProperty("water_fog_color", waterColor);
        }
        if (foliageColor != -1) {
            object.getAsJsonObject("effects").addProperty("foliage_color", foliageColor);
        }
        if (grassColor != -1) {
            object.getAsJsonObject("effects").addProperty("grass_color", grassColor);
        }
        // An existing file with the same biome name is overwritten.
        final File file = new File(biomeDir, biomeName + ".json");
        try {
            FileUtils.write(file, Json.gson.toJson(object));
        } catch (IOException e) {
            ErrorLogger.logError("Failed to write datapack for: " + namespace + ":" + biomeName);
            e.printStackTrace();
        }
    }

    /**
     * Touches no state; the provider still loads only through getProvider.
     */
    public static void init() {
        // no-op
    }

    @Nullable
    public static Biome getBiome(Block block) {
        // A null block also lands here, because calling getBiome on it throws
        // NullPointerException, so it yields null too.
        try {
            return block.getBiome();
        } catch (NullPointerException e) {
            return null;
        }
    }

    // safe getter
    public static Biome getBiomeOrDefault(Block block, Biome default_) {
        // default_ is returned as given, so passing null can still yield null.
        final Biome value = getBiome(block);
        if (value == null) return default_;
        return value;
    }
}
