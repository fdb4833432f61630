// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on each mod bus after the mod is created: the time its deferred entries are registered.
 */
public class RegisterEvent extends Event {
}
