package tuni.photoservice.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.stereotype.Component;

import tuni.photoservice.model.Keyword;

/**
 * Photo keyword repository. Each photo has many keywords and the same keyword value
 * can occur on several photos.
 */
@Component
public class KeywordRepository {

    // Maps photos to keywords. The same value on different photos
    // has different ids.
    private Map<Long, List<Keyword>> _keywords = new HashMap<>();
    private AtomicLong _currentId = new AtomicLong(0);

    /**
     * Returns the ids of photos that carry every given value, compared exactly and
     * case-sensitively. An empty list matches every photo with at least one keyword. The order
     * follows HashMap iteration and is unspecified.
     */
    public List<Long> search(@Valid List<String> keywords) {
        ArrayList<Long> result = new ArrayList<>();

        synchronized (_keywords) {
            for (Map.Entry<Long, List<Keyword>> e : _keywords.entrySet()) {
                // Whether the photo is assigned to all of the keywords
                boolean allFound = true;

                // Search whether the photo is assigned to all of the keywords
                for (String keyword : keywords) {
                    // Whether the current photo contains this keyword
                    boolean found = false;

                    // Search through all keywords for this photo
                    for (Keyword pk : e.getValue()) {
                        if (pk.getValue().equals(keyword)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {   // Keyword not found, not all mached
                        allFound = false;
                        break;
                    }
                }

                if (allFound) {
                    result.add(e.getKey());
                }
            }
        }

        return result;
    }

    /**
     * Removes the keywords with the given ids from all photos
     */
    public void deleteKeywords(@Valid List<Long> keywordId) {
        synchronized (_keywords) {
            // Search though all photos and their keywords
            Iterator<Map.Entry<Long, List<Keyword>>> entries = _keywords.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Long, List<Keyword>> e = entries.next();
                List<Keyword> keywords = e.getValue();
                Iterator<Keyword> iter = keywords.iterator();

                // Search through all keywords for this photo and delete
                // if the keyword is found
                while (iter.hasNext()) {
                    // Keyword ids are unique across all photos, so each id removes at most one
                    // keyword. Ids that match nothing are ignored.
                    if (keywordId.contains(iter.next().getId())) {
                        iter.remove();

                        // Delete empty marker
                        if (keywords.isEmpty()) {
                            // Dropping the photo's entry once its last keyword is gone keeps
                            // keyword-less photos out of search results.
                            entries.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so changes through it alter the repository. Unknown photos
     * get an immutable empty list.
     */
    public List<Keyword> getKeywords(@NotNull @Valid Long photoId) {
        synchronized (_keywords) {
            List<Keyword> keywords = _keywords.get(photoId);
            return keywords != null ? keywords : Collections.emptyList();
        }
    }

    /**
     * Adds a single keyword to the photo
     */
    public Keyword addKeyword(@NotNull @Valid String keyword, @NotNull @Valid Long photoId) {
        synchronized (_keywords) {
            List<Keyword> keywords = _keywords.get(photoId);

            // Check if the keyword already exists and return
            if (keywords == null) {
                keywords = new ArrayList<>();
                _keywords.put(photoId, keywords);
            } else {
                // The same value on one photo is never stored twice. Adding it again returns the
                // existing keyword and its id.
                for (Keyword k : keywords) {
                    if (k.getValue().equals(keyword)) {
                        return k;
                    }
                }
            }

            // Create new keyword
            Keyword k = new Keyword();
            k.setValue(keyword);
            // Ids start at 0 and are never reused, even after deletion.
            k.setId(_currentId.getAndIncrement());
            keywords.add(k);

            return k;
        }
    }
}
