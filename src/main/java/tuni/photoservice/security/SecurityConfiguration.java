package tuni.photoservice.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

import tuni.photoservice.security.model.Definitions;

/**
 * HTTP Basic on every request, for users with ROLE_USER. CSRF is off, as the API
 * is stateless and called with Basic credentials.
 */
@Configuration
public class SecurityConfiguration {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // Every path needs ROLE_USER, and that includes the Swagger description. Missing or wrong
        // credentials get 401, not a redirect.
        http.csrf().disable()
                .authorizeRequests().anyRequest().hasAuthority(Definitions.ROLE_USER)
                .and().httpBasic();
        return http.build();
    }
}
