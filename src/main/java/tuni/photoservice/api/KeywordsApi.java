/*
 * Declares the three HTTP operations on /keywords (delete, list and add) as a Spring MVC
 * interface, so the implementing controller inherits their mappings and parameter bindings. The
 * Swagger annotations only document each operation, its parameters, responses and the BasicAuth
 * scheme; they don't change request handling. Listing and adding are keyed by a photo id, while
 * deletion works on keyword ids.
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

import tuni.photoservice.model.Keyword;

@Api(value = "keywords")
public interface KeywordsApi {

    /**
     * DELETE /keywords takes an optional keyword_id list; Spring binds repeated or comma-separated
     * values, so keyword_id=4&keyword_id=7 and keyword_id=4,7 both give [4, 7], and omitting it
     * yields null.
     */
    @ApiOperation(value = "Delete keyword(s)", nickname = "deleteKeywords", notes = "Delete existing keywords. "
            + "Attempting to delete non-existing keywords does nothing.", 
            authorizations = {
        @Authorization(value = "BasicAuth")
    }, tags = {
        "keywords",})
    @ApiResponses({
        @ApiResponse(code = 200, message = "The keyword was deleted.")})
    @RequestMapping(value = "/keywords",
            method = RequestMethod.DELETE)
    ResponseEntity<Void> deleteKeywords(
            @ApiParam(value = "Delete keywords(s) matching the give id(s).") @Valid @RequestParam(
            value = "keyword_id", required = false) List<Long> keywordId);


    /**
     * GET /keywords requires photo_id; Spring rejects a request without it, or with a value that
     * can't convert to Long, with 400 before any handler code runs.
     */
    @ApiOperation(value = "Return an array of keywords",
            nickname = "getKeywords", notes = "Returns keywords for based on given criteria.",
            response = Keyword.class,
            responseContainer = "List",
            authorizations = {
        @Authorization(value = "BasicAuth")
    },
            tags = {
        "keywords",})
    @ApiResponses({
        @ApiResponse(code = 200, message = "successful operation", 
                response = Keyword.class,
                responseContainer = "List")
                })
    @RequestMapping(value = "/keywords",
            produces = {
        "application/json"
    },
            method = RequestMethod.GET)
    ResponseEntity<List<Keyword>> getKeywords(
            @NotNull @ApiParam(value = "Return keywords for the photo matching the given id.", required = true) 
            @Valid @RequestParam(value = "photo_id", required = true) Long photoId);

    /**
     * Both inputs arrive as request parameters, not a JSON body, and each is required, so Spring
     * rejects a request missing either one before the handler is called.
     */
    @ApiOperation(value = "Add a new keyword",
            nickname = "postKeyword",
            notes = "Add a new keyword for the specified photo.",
            response = Keyword.class,
            authorizations = {
        @Authorization(value = "BasicAuth")
    },
            tags = {
        "keywords",})
    @ApiResponses({@ApiResponse(code = 201, 
        message = "On success, returns a new keyword object representing the added keyword "
        + "or a previously created keyword object if the keyword was already added",
        response = Keyword.class
        ),
        @ApiResponse(code = 400, message = "Bad request.")})
    @RequestMapping(value = "/keywords",
            produces = {
        "application/json"
    },
            method = RequestMethod.POST)
    ResponseEntity<Keyword> postKeyword(
            @NotNull @ApiParam(value = "Add keywords for this photo.", required = true) @Valid @RequestParam(value = "photo_id", required = true) Long photoId, 
            @NotNull @ApiParam(value = "The keyword to add.", required = true) @Valid @RequestParam(value = "keyword", required = true) String keyword);

}
