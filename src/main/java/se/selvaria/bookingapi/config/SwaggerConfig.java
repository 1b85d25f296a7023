/*
 * Holds no beans; its annotation only supplies the title, version and description of the generated
 * OpenAPI document.
 */
package se.selvaria.bookingapi.config;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.context.annotation.Configuration;

@Configuration
@OpenAPIDefinition(
        info =@Info(
                title = "Booking API",
                version = "0.1",
                description = "API Information"
        )
)
public class SwaggerConfig {

}
