// Stand-in for the Bukkit API: handlers are found by type.
package org.bukkit.event;

public class HandlerList {}
