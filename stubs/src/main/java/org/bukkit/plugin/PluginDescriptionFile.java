/* Stand-in for Bukkit's PluginDescriptionFile (stubs/): what a plugin.yml says. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Object loaded = new Yaml().load(in);
		// YAML that is not a map becomes an empty map, and nothing is checked, so a missing key
		// later reads as the text "null"; Bukkit instead throws InvalidDescriptionException when
		// name, version or main is missing.
		yml = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
	}

	public PluginDescriptionFile(String name, String version, String main) {
		yml = new LinkedHashMap<String, Object>();
		yml.put("name", name);
		yml.put("version", version);
		yml.put("main", main);
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main")).trim();
	}

	/** The author, then the authors list. */
	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		if (yml.get("author") != null) {
			authors.add(String.valueOf(yml.get("author")));
		}
		if (yml.get("authors") instanceof List) {
			for (Object o : (List<?>) yml.get("authors")) {
				authors.add(String.valueOf(o));
			}
		}
		return authors;
	}

	/** The commands section: command name to its settings (usage, description). */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<String, Map<String, Object>>();
	}
}
