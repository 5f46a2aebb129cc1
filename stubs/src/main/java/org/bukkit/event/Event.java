// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.event;

/** The base of the stand-in's events. */
public class Event {
    /**
     * Every event here can be cancelled; in Bukkit only Cancellable ones.
     */
    private boolean cancelled;

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
