// Stand-in for the Bukkit API.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
    @Override
    public String toString() { return type + " for " + duration + " ticks, amplifier " + amplifier; }
}
