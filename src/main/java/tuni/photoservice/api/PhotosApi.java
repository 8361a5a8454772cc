/*
 * Declares the /photos operations for deleting photos by id and for searching them by id,
 * upload-time range, keywords and paging, as a Spring MVC interface whose mappings the controller
 * inherits. Swagger annotations only document parameters, responses and the BasicAuth requirement.
 * Every search criterion is an optional query parameter. Dates travel as plain strings so the
 * implementation can parse them itself and answer malformed values with 400.
 */
package tuni.photoservice.api;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import tuni.photoservice.model.Photo;

@Api(value = "photos", description = "the photos API")
public interface PhotosApi {

    /**
     * DELETE /photos requires photo_id; Spring binds repeated or comma-separated values, so
     * photo_id=3,8 gives [3, 8], and it answers 400 without calling the handler when the parameter
     * is absent.
     */
    @ApiOperation(value = "Delete previously added photos.",
            nickname = "deletePhotos",
            notes = "Delete photos matching the given criteria. "
                    + "Attempting to delete non-existing "
            + "photos does nothing.",
            authorizations = {
        @Authorization(value = "BasicAuth")
    },
            tags = {
        "photos",})
    @ApiResponses({
        @ApiResponse(code = 200, message = "Successful operation.")})
    @RequestMapping(value = "/photos",
            method = RequestMethod.DELETE)
    ResponseEntity<Void> deletePhotos(
            @NotNull @ApiParam(value = "Delete photos, which match the given id(s)", 
                    required = true) @Valid @RequestParam(value = "photo_id", required = true) List<Long> photoId);

    /**
     * GET /photos combines whatever filters are given: from and to are date strings with seconds
     * and a zone offset, max_results and start_item page through the matches, and keywords narrows
     * results by keyword. The documented 400 covers unparsable dates, while non-numeric ids or
     * paging values fail Spring's conversion with 400 as well.
     */
    @ApiOperation(value = "Return an array of photos", nickname = "getPhotos",
            notes = "Returns photos based on the given criteria.", response = Photo.class,
            responseContainer = "List",
            authorizations = {
        @Authorization(value = "BasicAuth")
    },
            tags = {
        "photos",})
    @ApiResponses({@ApiResponse(code = 200, message = "Successful operation", response = Photo.class, responseContainer = "List"),
        @ApiResponse(code = 400, message = "Malformed parameter(s) given.")})
    @RequestMapping(value = "/photos",
            produces = {
        "application/json"
    },
            method = RequestMethod.GET)
    ResponseEntity<List<Photo>> getPhotos(
            @ApiParam(value = "Return photos matching have the given id(s)") @Valid @RequestParam(value = "photo_id", required = false) List<Long> photoId, 
            @ApiParam(value = "Returns photos uploaded since the given date (inclusive). In RFC3339 (2019-09-09T06:33:09Z or 2019-09-09T06:33:09+00:00) format.") @Valid @RequestParam(value = "from", required = false) String from, 
            @ApiParam(value = "Returns photos uploaded before the given date (inclusive). In RFC3339 (2019-09-09T06:33:09Z or 2019-09-09T06:33:09+00:00) format.") @Valid @RequestParam(value = "to", required = false) String to, 
            @ApiParam(value = "Maximum number of results for the query. Default value is 9.") @Valid @RequestParam(value = "max_results", required = false) Integer maxResults, 
            @ApiParam(value = "Index of the first item, indexing starts at 0. Can be used for paging together with max_results. For example, start_item=0&max_results=10 will return the first 10 results,"
                    + " start_item=9&max_results=10 the next 10 results, etc. Default value is 0.") @Valid @RequestParam(value = "start_item", required = false) Integer startItem, 
            @ApiParam(value = "Return photos matching all of the given keywords.") @Valid @RequestParam(value = "keywords", required = false) List<String> keywords);

}
