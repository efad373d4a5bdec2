/* Stand-in for the Bukkit API that a Minecraft server provides: YAML files, handed on to bspfsystems yamlconfiguration. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class YamlConfiguration {

    private final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml;

    private YamlConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml) {
        this.yaml = yaml;
    }

    public static YamlConfiguration loadConfiguration(File dosya) {
        return new YamlConfiguration(dosya.exists() ? org.bspfsystems.yamlconfiguration.file.YamlConfiguration.loadConfiguration(dosya)
                : new org.bspfsystems.yamlconfiguration.file.YamlConfiguration());
    }

    public String getString(String yol) {
        return yaml.getString(yol);
    }

    public List<String> getStringList(String yol) {
        return yaml.getStringList(yol);
    }

    public int getInt(String yol) {
        return yaml.getInt(yol);
    }

    public boolean contains(String yol) {
        return yaml.contains(yol);
    }

    public void set(String yol, Object deger) {
        yaml.set(yol, deger);
    }

    public void save(File dosya) throws IOException {
        yaml.save(dosya);
    }
}
