/*
 * Client entrypoint whose only job is to force the config to load early, creating its folder and
 * files.
 */
package net.lorvelia.pop.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PopClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		PopConfig.getInstance();
	}
}
