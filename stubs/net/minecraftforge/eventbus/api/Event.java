// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.eventbus.api;

public class Event {
}
