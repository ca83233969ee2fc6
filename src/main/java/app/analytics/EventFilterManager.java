package app.analytics;

import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

/**
 * The online event filter ("nds_event_filter"): names of events that are not stored. The value is
 * a JSON array of names or a comma-separated string.
 */
public class EventFilterManager {

    private static final EventFilterManager instance = new EventFilterManager();
    private volatile Set<String> filtered = new HashSet<>();

    public static EventFilterManager getInstance() {
        return instance;
    }

    public void updateFilter(JsonElement filter) {
        Set<String> names = new HashSet<>();
        if (filter != null && filter.isJsonArray()) {
            for (JsonElement e : filter.getAsJsonArray()) {
                names.add(e.getAsString().trim());
            }
        } else if (filter != null && filter.isJsonPrimitive()) {
            for (String name : filter.getAsString().split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        filtered = names;
    }

    public boolean isFiltered(String eventName) {
        return filtered.contains(eventName);
    }
}
