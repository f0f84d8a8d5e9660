/* Stand-in for Bukkit's CommandBlock state (stubs/): the command and name of a command block snapshot. */
package org.bukkit.block;

public class CommandBlock extends BlockState {
	private String command;
	private String name;

	CommandBlock(Block block) {
		super(block);
		command = block.command;
		name = block.name;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command == null ? "" : command;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "@" : name;
	}

	@Override
	public boolean update(boolean force) {
		boolean placed = super.update(force);
		if (placed) {
			block.command = command;
			block.name = name;
		}
		return placed;
	}
}
