package org.zalnevio.service.types;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;

/**
 * Compares service type objects by listing every value they hold, field by field, one
 * "path = value" line each; an absent value lists nothing.
 */
public class TypeCompareUtil {

    /**
     * The listing of one object. With sortArrays, the entries of each list are sorted, so that
     * only which entries a list holds matters, not their order.
     */
    public static List<String> reportSubtypesListing(Object type, boolean sortArrays) {
        List<String> lines = new ArrayList<String>();
        // The root path is the class's simple name, so lines read like "Type/field = value".
        list(type.getClass().getSimpleName(), type, sortArrays, lines);
        return lines;
    }

    /**
     * Compares the listings of the labelled objects with the first one's. The first line names the
     * objects; each further line is a listing line that one of them holds and the first does not,
     * or the other way round. Objects with the same values give that first line alone.
     */
    public static List<String> compareD1ServiceType(Map<String, Object> labeledTypes, boolean sortArrays) {
        List<String> diffs = new ArrayList<String>();
        diffs.add("comparing " + StringUtils.join(labeledTypes.keySet(), ", "));
        String firstLabel = null;
        List<String> first = null;
        for (Entry<String, Object> labeled : labeledTypes.entrySet()) {
            List<String> listing = reportSubtypesListing(labeled.getValue(), sortArrays);
            // The first entry in the map's iteration order is the reference. An ordered map
            // decides which one it is.
            if (first == null) {
                firstLabel = labeled.getKey();
                first = listing;
                continue;
            }
            for (String line : first) {
                // Lines are compared whole with contains, so a line held twice on one side and
                // once on the other is not reported.
                if (!listing.contains(line)) {
                    diffs.add(firstLabel + " only: " + line);
                }
            }
            for (String line : listing) {
                if (!first.contains(line)) {
                    diffs.add(labeled.getKey() + " only: " + line);
                }
            }
        }
        return diffs;
    }

    private static void list(String path, Object value, boolean sortArrays, List<String> lines) {
        if (value == null) {
            return;
        }
        if (value instanceof List) {
            List<String> entries = new ArrayList<String>();
            for (Object entry : (List<?>) value) {
                List<String> entryLines = new ArrayList<String>();
                // Each entry is listed from an empty path, and its lines are joined with spaces
                // into one string, so each entry becomes a single indexed line.
                list("", entry, sortArrays, entryLines);
                entries.add(StringUtils.join(entryLines, " "));
            }
            if (sortArrays) {
                // Entries are sorted by their rendered text, and indices are assigned after
                // sorting.
                Collections.sort(entries);
            }
            for (int i = 0; i < entries.size(); i++) {
                lines.add(path + "[" + i + "] = " + entries.get(i));
            }
        } else if (value.getClass().getName().startsWith("org.zalnevio.service.types.") && !value.getClass().isEnum()) {
            // Only classes of the service types package that are not enums are walked. Enums and
            // all other values are leaves. getDeclaredFields excludes inherited fields.
            for (Field field : value.getClass().getDeclaredFields()) {
                // Static fields are not values of the object.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    list(path + "/" + field.getName(), field.get(value), sortArrays, lines);
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked so the listing methods declare no checked exception.
                    throw new IllegalStateException(e);
                }
            }
        } else {
            // Dates are printed as epoch milliseconds, so equal instants give equal lines.
            lines.add(path + " = " + (value instanceof Date ? ((Date) value).getTime() : value));
        }
    }
}
