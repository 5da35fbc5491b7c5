/*
 * A thread-safe key-value store of strings backed by one JSON file, sync_state.json, in the given
 * folder. The constructor loads the file into a map when the file can be read. Each change
 * rewrites the whole file, so the file always matches the map after a successful write. Objects
 * are stored as their Gson JSON and read back by parsing that JSON again.
 */
package me.pjq.musicplayer.sdknew.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralrazo.model.KeyedObject;
import ralrazo.services.storage.KeyedObjectStoreLite;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Key-value store kept as one JSON file in the given folder; objects are stored as their JSON.
 */
public class JsonKVStore implements KeyedObjectStoreLite {
    private static final String FILE_NAME = "sync_state.json";
    private final Gson gson = new Gson();
    private final File file;
    /**
     * Starts empty, and is replaced by the loaded map only when the file holds valid content.
     */
    private Map<String, String> map = new HashMap<>();

    public JsonKVStore(String folder) {
        file = new File(folder, FILE_NAME);
        // A missing file raises FileNotFoundException, an IOException, so the first run starts
        // with an empty map.
        try (Reader reader = new FileReader(file)) {
            Map<String, String> saved = gson.fromJson(reader, new TypeToken<Map<String, String>>() {
            }.getType());
            // Gson returns null for an empty file, which would otherwise leave the map null.
            if (saved != null) {
                map = saved;
            }
        } catch (IOException e) {
            // nothing saved yet
        }
    }

    @Override
    public synchronized String get(String key) {
        return map.get(key);
    }

    @Override
    public synchronized Map<String, String> getAll() {
        // Returns a copy, so callers can neither change the store nor see later changes through
        // it.
        return new HashMap<>(map);
    }

    @Override
    public synchronized void save(String key, String value) {
        map.put(key, value);
        // The file is rewritten on every save, so frequent saves each cost a full write.
        write();
    }

    @Override
    public synchronized void remove(String key) {
        map.remove(key);
        write();
    }

    @Override
    public synchronized void clear() {
        map.clear();
        write();
    }

    @Override
    public synchronized Map<String, Object> getAllObjects() {
        Map<String, Object> objects = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Parsing to Object gives Gson's generic types: maps for objects, lists for arrays,
            // and Double for every number.
            objects.put(entry.getKey(), gson.fromJson(entry.getValue(), Object.class));
        }
        return objects;
    }

    @Override
    public synchronized <E> E get(String key, Class<E> type) {
        // A missing key gives null, because Gson returns null for a null string.
        return gson.fromJson(map.get(key), type);
    }

    @Override
    public void store(KeyedObject o) {
        // The object's own key decides where it is stored, so storing a second object with the
        // same key replaces the first.
        save(o.getKey(), gson.toJson(o));
    }

    private void write() {
        // FileWriter truncates the file first. When writing fails, the error is only printed and
        // the map in memory keeps the change.
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(map, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
