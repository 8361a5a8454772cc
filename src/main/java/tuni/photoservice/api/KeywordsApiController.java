/*
 * Implements the keyword endpoints by delegating to KeywordRepository, and uses PhotoRepository
 * only to check that a photo exists before a keyword is attached to it. Each handler wraps the
 * repository result in a ResponseEntity, and the only non-200 status produced here is 400 for an
 * unknown photo on add.
 */
package tuni.photoservice.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

import tuni.photoservice.database.KeywordRepository;
import tuni.photoservice.database.PhotoRepository;
import tuni.photoservice.model.Keyword;

@Controller
@Api(tags = {"keywords"})
public class KeywordsApiController implements KeywordsApi {

    // Filled by Spring field injection after construction, so the null initializer is replaced
    // before any handler runs, but the field is still null inside the constructor.
    @Autowired
    private KeywordRepository _kRepository = null;
    
    @Autowired
    private PhotoRepository _pRepository = null;
    
    @Autowired
    public KeywordsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
    }

    @Override
    public ResponseEntity<Void> deleteKeywords(@ApiParam(value = "Delete keywords(s) matching the give id(s).") @Valid @RequestParam(value = "keyword_id", required = false) List<Long> keywordId) {       
        // Without keyword_id nothing is deleted, yet the response is still 200, in line with the
        // documented rule that deleting nothing is not an error.
        if(keywordId != null) {
            _kRepository.deleteKeywords(keywordId);
        }
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @Override
    public ResponseEntity<List<Keyword>> getKeywords(@NotNull @ApiParam(value = "Return keywords for the photo matching the given id.", required = true) @Valid @RequestParam(value = "photo_id", required = true) Long photoId) {
        return new ResponseEntity<>(_kRepository.getKeywords(photoId), HttpStatus.OK);
    }
    
    @Override
    public ResponseEntity<Keyword> postKeyword(@NotNull @ApiParam(value = "Add keywords for this photo.", required = true) @Valid @RequestParam(value = "photo_id", required = true) Long photoId,
            @NotNull @ApiParam(value = "The keyword to add.", required = true) @Valid @RequestParam(value = "keyword", required = true) String keyword) {
        // Checked first so a keyword is never added for a photo id the photo repository doesn't
        // hold; for example, photo_id=99 with no such photo yields 400 and no keyword write.
        if(!_pRepository.contains(photoId)) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        }
        return new ResponseEntity<>(_kRepository.addKeyword(keyword, photoId), HttpStatus.OK);
    }
}
