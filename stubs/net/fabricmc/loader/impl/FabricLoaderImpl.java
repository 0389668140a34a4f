// Stand-in for Fabric Loader: reads fabric.mod.json, creates entrypoints and, in place of weaving,
// runs the client mixins' @Inject handlers when a stand-in game method asks.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    // Its own class loader, not the system one: exec:java runs the program in a loader of its own.
    private final ClassLoader classLoader = FabricLoaderImpl.class.getClassLoader();
    private final List<JsonObject> mods = new ArrayList<>();
    private final List<Class<?>> mixins = new ArrayList<>();
    // One instance of each mixin class per target object, holding the mixin's instance fields.
    private final Map<Object, Map<Class<?>, Object>> mixinInstances = new WeakHashMap<>();

    private FabricLoaderImpl() {
        try {
            for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
                JsonObject mod = read(url);
                mods.add(mod);
                // Here each mixins entry must be an object with a config key; fabric.mod.json also
                // allows a plain string, which this stub rejects.
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    JsonObject config = read(classLoader.getResource(entry.getAsJsonObject().get("config").getAsString()));
                    // Only the config's client list is loaded; Mixin also applies the classes
                    // listed under mixins on both sides, which this stub skips.
                    for (JsonElement name : config.getAsJsonArray("client")) {
                        mixins.add(Class.forName(config.get("package").getAsString() + "." + name.getAsString(), false, classLoader));
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject read(URL url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Override
    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.gameDir", "")).resolve("config");
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (JsonObject mod : mods) {
                // A mod with no array under this key throws here, where Fabric Loader returns no
                // entrypoints for it.
                for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                    Class<?> entrypoint = Class.forName(name.getAsString(), true, classLoader);
                    entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return entrypoints;
    }

    /** Runs each @Inject handler of this method at this point, with its arguments and a CallbackInfo. */
    public void inject(Object target, String method, String at, Object... args) {
        Map<Class<?>, Object> instances = mixinInstances.computeIfAbsent(target, t -> new HashMap<>());
        try {
            for (Class<?> mixin : mixins) {
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject == null || !Arrays.asList(inject.method()).contains(method)
                            || Arrays.stream(inject.at()).map(At::value).noneMatch(at::equals)) {
                        continue;
                    }
                    if (!instances.containsKey(mixin)) {
                        instances.put(mixin, mixin.getDeclaredConstructor().newInstance());
                    }
                    Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
                    handlerArgs[args.length] = new CallbackInfo(method, inject.cancellable());
                    handler.setAccessible(true);
                    handler.invoke(instances.get(mixin), handlerArgs);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
