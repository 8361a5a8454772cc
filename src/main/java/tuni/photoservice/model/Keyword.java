/*
 * Holds a keyword's id and text as a mutable bean, which the tests map from JSON responses.
 */
package tuni.photoservice.model;

/**
 * A keyword on a photo.
 */
public class Keyword {

    private Long id = null;
    private String value = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
