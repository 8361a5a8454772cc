/*
 * Serves the photo endpoints by turning request parameters into PhotoRepository calls, using
 * KeywordRepository first to turn keywords into photo ids. A search runs in a fixed order: keyword
 * matches are resolved and intersected with any explicit ids, an empty result ends the request
 * early, then the from and to strings are parsed, and only then is the repository queried with
 * ids, dates and paging values. Parse failures are logged and answered with 400.
 */
package tuni.photoservice.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

import tuni.photoservice.database.KeywordRepository;
import tuni.photoservice.database.PhotoRepository;
import tuni.photoservice.model.Photo;

@Controller
@Api(tags = {"photos"})
public class PhotosApiController implements PhotosApi {
    
    // FastDateFormat is thread-safe, so one shared instance serves concurrent requests; the
    // pattern needs whole seconds plus an XXX zone such as +00:00 or Z, so 2019-09-09T06:33:09Z
    // parses while a value without a zone fails.
    private static final FastDateFormat DATETIME_FORMATTER = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Logger LOG = LoggerFactory.getLogger(PhotosApiController.class);
    
    // Injected by Spring after construction, like the photo repository below, so both are still
    // null inside the constructor.
    @Autowired
    private KeywordRepository _kRepository = null;

    @Autowired
    private PhotoRepository _pRepository = null;
    
    @Autowired
    public PhotosApiController(ObjectMapper objectMapper, HttpServletRequest request) {
    }

    @Override
    public ResponseEntity<Void> deletePhotos(
            @NotNull @ApiParam(value = "Delete photos, which match the data id(s)", 
                    required = true) 
            @Valid @RequestParam(value = "photo_id", required = true) List<Long> photoId) {
        _pRepository.deletePhotos(photoId);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @Override
    public ResponseEntity<List<Photo>> getPhotos(
            @ApiParam(value = "Return photos matching have the given id(s)") @Valid @RequestParam(value = "photo_id", required = false) List<Long> photoId, 
            @ApiParam(value = "Returns photos uploaded since the given date (inclusive). In RFC3339 (2019-09-09T06:33:09Z or 2019-09-09T06:33:09+00:00) format.") @Valid @RequestParam(value = "from", required = false) String from, 
            @ApiParam(value = "Returns photos uploaded before the given date (inclusive). In RFC3339 (2019-09-09T06:33:09Z or 2019-09-09T06:33:09+00:00) format.") @Valid @RequestParam(value = "to", required = false) String to, 
            @ApiParam(value = "Maximum number of results for the query. Default value is 9.") @Valid @RequestParam(value = "max_results", required = false) Integer maxResults, 
            @ApiParam(value = "Index of the first item, indexing starts at 0. Can be used for paging together with max_results. For example, start_item=0&max_results=10 will return the first 10 results,"
                    + " start_item=9&max_results=10 the next 10 results, etc. Default value is 0.") @Valid @RequestParam(value = "start_item", required = false) Integer startItem, 
            @ApiParam(value = "Return photos matching all of the given keywords.") @Valid @RequestParam(value = "keywords", required = false) List<String> keywords) {
        //Build the list of matching photos
        if(keywords != null && !keywords.isEmpty()) {
            // With keywords given, their search result becomes the id filter: it is used as is
            // when no photo_id came in, or intersected in place with the bound list otherwise, so
            // photo_id=1,2,3 with search ids [2, 5] leaves [2].
            List<Long> ids = this._kRepository.search(keywords);
            if(photoId == null) {
                photoId = ids;
            } else {
                photoId.retainAll(ids);
            }
            // An empty filter means no photo can match, so the handler returns an empty list with
            // 200 and skips both date parsing and the photo query; a malformed date therefore goes
            // unreported in this case.
            if(photoId.isEmpty()) {
                return new ResponseEntity<>(Collections.emptyList(), HttpStatus.OK);
            }
        }
        Date start = null;
        Date end = null;
        // isBlank treats null, empty and whitespace-only strings alike, so from= leaves start
        // null, just as an absent parameter does.
        if(!StringUtils.isBlank(from)) {
            try {
                start = DATETIME_FORMATTER.parse(from);
            } catch(ParseException ex) {
                LOG.warn("Failed to parse from date.", ex);
                return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
            }
        }
        if(!StringUtils.isBlank(to)) {
             try {
                end = DATETIME_FORMATTER.parse(to);
            } catch(ParseException ex) {
                LOG.warn("Failed to parse to date.", ex);
                return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
            }
        }
        // startItem and maxResults are passed through even when null, and photoId is still null
        // when neither ids nor keywords were given.
        return new ResponseEntity<>(_pRepository.getPhotos(photoId, start, end, startItem, maxResults), HttpStatus.OK);
    }
}
