/*
 * Starts the Spring Boot service and publishes a Swagger 2 description of the request handlers in
 * the api package, with a Basic sign-in scheme that the documented operations refer to.
 */
package tuni.photoservice;

import java.util.Collections;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.BasicAuth;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@SpringBootApplication
@EnableSwagger2
public class Application {

    public static void main(String[] args) {
        // Builds the application context, which scans this package and its sub-packages, so it
        // also picks up the security configuration and the Docket bean below.
        SpringApplication.run(Application.class, args);
    }

    /**
     * Swagger description of the API at /v2/api-docs, with the BasicAuth scheme that its operations name.
     */
    @Bean
    public Docket api() {
        return new Docket(DocumentationType.SWAGGER_2)
                .select().apis(RequestHandlerSelectors.basePackage("tuni.photoservice.api")).build()
                .securitySchemes(Collections.singletonList(new BasicAuth("BasicAuth")));
    }
}
