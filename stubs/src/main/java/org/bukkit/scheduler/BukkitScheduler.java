/* Stand-in for Bukkit's scheduler (stubs/): nothing runs by itself; each tick() runs the tasks that are due, in the
   order they were scheduled. A delay below one tick counts as one. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		int id;
		Runnable run;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
		return scheduleSyncRepeatingTask(plugin, run, delay, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
		// Ignores the plugin; Bukkit rejects a plugin that is not enabled.
		Task t = new Task();
		t.id = ++lastId;
		t.run = run;
		t.next = currentTick + Math.max(1, delay);
		t.period = period;
		tasks.add(t);
		return t.id;
	}

	public void cancelTask(int id) {
		tasks.removeIf(t -> t.id == id);
	}

	/** Lets one tick pass. */
	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.next > currentTick || !tasks.contains(t)) {
				continue;
			}
			if (t.period > 0) {
				t.next = currentTick + t.period;
			} else {
				tasks.remove(t);
			}
			try {
				t.run.run();
			} catch (Throwable e) {
				System.err.println("Task #" + t.id + " threw an exception");
				e.printStackTrace();
			}
		}
	}
}
