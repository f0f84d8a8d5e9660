/* Stand-in for Bukkit's Event (stubs/): the base of the events the host fires, with their cancelled flag. */
package org.bukkit.event;

public abstract class Event {
	/**
	 * Every event here can be cancelled; in Bukkit only Cancellable events can.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
