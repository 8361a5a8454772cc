package tuni.photoservice.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

import tuni.photoservice.model.Photo;

/**
 * Repository of photos. The photos are loaded from a static file and can be
 * deleted during runtime.
 */
@Component
public class PhotoRepository {

    private static final Logger LOG = LoggerFactory.getLogger(PhotoRepository.class);

    // Classpath resource listing the photos
    private static final String PHOTO_LIST = "photos.txt";

    /**
     * Timestamp, in epoch milliseconds, of the first photo in the file.
     */
    private static final long DATE_INITIAL = 1527854400000L;
    /**
     * 24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic. Photo n gets DATE_INITIAL + n *
     * DATE_STEP.
     */
    private static final long DATE_STEP = 1 * 24 * 60 * 60 * 1000; // 1 day

    private List<Photo> _photos = null;

    public PhotoRepository() {
        initialize();
    }

    /**
     * Errors are only logged. Photos read before a failure stay loaded.
     */
    private void initialize() {
        // Read all photos
        try (InputStream is = new ClassPathResource(PHOTO_LIST).getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr)) {

            String line = null;
            long currentId = 0;
            _photos = new ArrayList<>();

            // dummy increasing date stamps
            long currentDate = DATE_INITIAL;

            while ((line = br.readLine()) != null) {
                Photo p = new Photo();

                // Photos are assigned increasing ids
                p.setId(currentId++);

                // Read the photos and assign the URIs
                String[] uris = line.split("\\s+");
                p.setUriOriginal(uris[0]);
                // Each line needs at least two whitespace-separated fields: the original URI, then
                // the thumbnail URI. Extra fields are ignored.
                p.setUriThumbnail(uris[1]);

                // Set the timestamp and increase the current date
                p.setTimestamp(new Date(currentDate));
                currentDate += DATE_STEP;

                _photos.add(p);
            }
        } catch (IOException ex) {
            LOG.error("Failed to read {}", PHOTO_LIST, ex);
        }
    }

    public void deletePhotos(@NotNull @Valid List<Long> photoId) {
        // Synchronize, as photos are removed from the list
        synchronized (_photos) {
            // Search though all photos and  delete if it matches
            for (Long id : photoId) 
            {
                Iterator<Photo> iter = _photos.iterator();

                while (iter.hasNext()) {
                    // Ids are unique, so the scan stops at the first match.
                    if (iter.next().getId().equals(id)) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    public List<Photo> getPhotos(@Valid List<Long> photoId, @Valid Date from, @Valid Date to, @Valid Integer startItem, @Valid Integer maxResults) {
        List<Photo> results = new ArrayList<>();

        // Synchronize for read consistence, no changes are applied to the elements
        synchronized (_photos) {
            for (Photo p : _photos) {
                // Check the date first
                Date timestamp = p.getTimestamp();

                // The timestamp is inclusive
                if ((from != null && from.after(timestamp))
                        || (to != null && to.before(timestamp))) {
                    continue;
                }

                // Check if any IDs are given
                if (photoId == null || photoId.isEmpty()) {
                    results.add(p);
                    continue;
                }

                // Only include photos with a requested id
                for (Long id : photoId) {
                    if (p.getId().equals(id)) {
                        results.add(p);
                        break;
                    }
                }
            }
        }

        // Paging applies after filtering. maxResults becomes an exclusive end index capped at the
        // size. With 10 results, startItem 3 and maxResults 4, this gives subList(3, 7).
        if (startItem != null && startItem > 0) {
            if (startItem >= results.size()) {
                return Collections.emptyList();
            }

            if (maxResults == null) {
                maxResults = results.size();
            } else {
                maxResults += startItem;
                if (maxResults >= results.size()) {
                    maxResults = results.size();
                }
            }

            // Sub sets are backed by the original list and therefore will
            // not use additional memory
            results = results.subList(startItem, maxResults);
        } else if (maxResults != null && maxResults < results.size()) {
            results = results.subList(0, maxResults);
        }

        return results;
    }

    public boolean contains(@NotNull @Valid Long photoId) {
        // Synchronize for read consistence, no changes are applied to the elements
        synchronized (_photos) {
            for (Photo p : _photos) {
                if (p.getId().equals(photoId)) {
                    return true;
                }
            }
        }

        return false;
    }
}
