/*
 * Holds a role-name string constant; the private constructor blocks instantiation.
 */
package tuni.photoservice.security.model;

public final class Definitions {

    public static final String ROLE_USER = "ROLE_USER";

    private Definitions() {
        // Prevent instances
    }
}
