/*
 * Drives the HTTP API through MockMvc against the full application context, adding Basic
 * credentials through call and seeding keywords through addKeyword. The context is rebuilt after
 * each test method, so keywords added or photos deleted in one test never reach another. Within a
 * method, later requests see the changes made by earlier ones, so the order of calls matters.
 */
package tuni.photoservice.api;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import tuni.photoservice.model.Keyword;

/**
 * The photo and keyword jobs, through the controllers and repositories as Spring joins them,
 * signed in as the user of application.properties, then the sign-in and the Swagger description.
 * Each test starts from the photos of photos.txt and no keywords.
 */
@SpringBootTest
@AutoConfigureMockMvc
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
public class PhotoServiceTest {

    @Autowired
    private MockMvc _mvc = null;

    @Autowired
    private ObjectMapper _mapper = null;

    @Value("${spring.security.user.name}")
    private String _user = null;

    @Value("${spring.security.user.password}")
    private String _password = null;

    /**
     * Every signed-in request goes through here; tests that check rejection call _mvc directly,
     * with missing or wrong credentials.
     */
    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return _mvc.perform(request.with(httpBasic(_user, _password)));
    }

    /**
     * Fails the test unless the post returns 200, then parses the body so the caller can use the
     * keyword's id later.
     */
    private Keyword addKeyword(long photoId, String keyword) throws Exception {
        String body = call(post("/keywords").param("photo_id", String.valueOf(photoId)).param("keyword", keyword))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return _mapper.readValue(body, Keyword.class);
    }

    @Test
    public void getPhotosListsPagesAndPicksIds() throws Exception {
        // Without paging parameters, all twelve seeded photos come back, starting at id 0, with
        // both URIs set.
        call(get("/photos")).andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(12)))
                .andExpect(jsonPath("$[0].id").value(0))
                .andExpect(jsonPath("$[0].uriOriginal").isNotEmpty())
                .andExpect(jsonPath("$[0].uriThumbnail").isNotEmpty())
                .andExpect(jsonPath("$[0].timestamp").value("2018-06-01T12:00:00.000+00:00"));
        // start_item is a zero-based offset and max_results is a count: starting at 9 and taking 2
        // gives ids 9 and 10, and an offset of 12 is past the end.
        call(get("/photos").param("start_item", "9").param("max_results", "2"))
                .andExpect(jsonPath("$[*].id", contains(9, 10)));
        call(get("/photos").param("start_item", "12")).andExpect(jsonPath("$", empty()));
        call(get("/photos").param("max_results", "2")).andExpect(jsonPath("$[*].id", contains(0, 1)));
        // Ids asked for as 4 then 1 come back as 1, 4, so results follow id order rather than
        // parameter order.
        call(get("/photos").param("photo_id", "4", "1")).andExpect(jsonPath("$[*].id", contains(1, 4)));
    }

    @Test
    public void getPhotosByInclusiveDateRange() throws Exception {
        call(get("/photos").param("from", "2018-06-03T12:00:00Z").param("to", "2018-06-05T12:00:00+00:00"))
                .andExpect(jsonPath("$[*].id", contains(2, 3, 4)));
        // Moving from one hour later drops photo 2, and 13:00+02:00 is 11:00 UTC, an hour before
        // the previous upper bound, which drops photo 4. This shows that offsets are applied and
        // that the earlier range kept both of its ends.
        call(get("/photos").param("from", "2018-06-03T13:00:00Z").param("to", "2018-06-05T13:00:00+02:00"))
                .andExpect(jsonPath("$[*].id", contains(3)));
        // A date without a time part, or free text, is refused with 400.
        call(get("/photos").param("from", "2018-06-03")).andExpect(status().isBadRequest());
        call(get("/photos").param("to", "yesterday")).andExpect(status().isBadRequest());
    }

    @Test
    public void getPhotosByAllKeywords() throws Exception {
        addKeyword(3, "cat");
        addKeyword(3, "dog");
        addKeyword(5, "cat");
        // A photo must carry every keyword asked for, so photo 5, which has only cat, is left out.
        call(get("/photos").param("keywords", "cat", "dog")).andExpect(jsonPath("$[*].id", contains(3)));
        // photo_id and keywords intersect: of photos 5 and 6 only 5 has cat, and asking for 6
        // alone gives nothing.
        call(get("/photos").param("keywords", "cat").param("photo_id", "5", "6"))
                .andExpect(jsonPath("$[*].id", contains(5)));
        call(get("/photos").param("keywords", "cat").param("photo_id", "6")).andExpect(jsonPath("$", empty()));
        call(get("/photos").param("keywords", "bird")).andExpect(jsonPath("$", empty()));
    }

    @Test
    public void deletePhotosRemovesThem() throws Exception {
        // The id 99 matches no photo and causes no error, while photo 7 is still removed, leaving
        // eleven.
        call(delete("/photos").param("photo_id", "7", "99")).andExpect(status().isOk());
        call(get("/photos")).andExpect(jsonPath("$", hasSize(11)));
        call(get("/photos").param("photo_id", "7")).andExpect(jsonPath("$", empty()));
    }

    @Test
    public void postAndGetKeywords() throws Exception {
        Keyword cat = addKeyword(2, "cat");
        assertEquals("cat", cat.getValue());
        // Posting the same keyword to the same photo again returns the existing id, and the
        // listing below shows a single cat.
        assertEquals(cat.getId(), addKeyword(2, "cat").getId());
        addKeyword(11, "cat");
        // Photo 11 is the last seeded photo; id 12 has none, so the keyword is refused.
        call(post("/keywords").param("photo_id", "12").param("keyword", "cat")).andExpect(status().isBadRequest());
        call(get("/keywords").param("photo_id", "2"))
                .andExpect(jsonPath("$[*].value", contains("cat")))
                .andExpect(jsonPath("$[0].id").value(cat.getId().intValue()));
        call(get("/keywords").param("photo_id", "4")).andExpect(jsonPath("$", empty()));
    }

    @Test
    public void deleteKeywordsRemovesThemFromPhotoAndSearch() throws Exception {
        Keyword cat = addKeyword(1, "cat");
        Keyword dog = addKeyword(1, "dog");
        addKeyword(2, "cat");
        // A delete with no keyword_id removes nothing, as the two keywords still on photo 1 show.
        call(delete("/keywords")).andExpect(status().isOk());
        call(get("/keywords").param("photo_id", "1")).andExpect(jsonPath("$", hasSize(2)));
        call(delete("/keywords").param("keyword_id", cat.getId().toString(), dog.getId().toString()))
                .andExpect(status().isOk());
        call(get("/keywords").param("photo_id", "1")).andExpect(jsonPath("$", empty()));
        // Deleting photo 1's keywords by id leaves photo 2's cat in place, so the search still
        // finds photo 2.
        call(get("/photos").param("keywords", "cat")).andExpect(jsonPath("$[*].id", contains(2)));
    }

    @Test
    public void signInIsRequired() throws Exception {
        // Calls with no credentials or a wrong password, and the keyword post without credentials,
        // all get 401; the last two calls show that the same requests pass once signed in.
        _mvc.perform(get("/photos")).andExpect(status().isUnauthorized());
        _mvc.perform(get("/photos").with(httpBasic(_user, "wrong"))).andExpect(status().isUnauthorized());
        _mvc.perform(post("/keywords").param("photo_id", "1").param("keyword", "cat")).andExpect(status().isUnauthorized());
        call(get("/photos")).andExpect(status().isOk());
        addKeyword(1, "cat");
    }

    @Test
    public void apiDocsDescribeOperationsAndBasicAuth() throws Exception {
        // The five operations must each list BasicAuth in their security, declared as type basic,
        // which comes from the Docket bean in Application.
        call(get("/v2/api-docs")).andExpect(status().isOk())
                .andExpect(jsonPath("$.paths./photos.get.security[0].BasicAuth").isArray())
                .andExpect(jsonPath("$.paths./photos.delete.security[0].BasicAuth").isArray())
                .andExpect(jsonPath("$.paths./keywords.get.security[0].BasicAuth").isArray())
                .andExpect(jsonPath("$.paths./keywords.post.security[0].BasicAuth").isArray())
                .andExpect(jsonPath("$.paths./keywords.delete.security[0].BasicAuth").isArray())
                .andExpect(jsonPath("$.securityDefinitions.BasicAuth.type").value("basic"));
    }
}
