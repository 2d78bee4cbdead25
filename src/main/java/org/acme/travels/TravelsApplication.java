/*
 * Starts Spring Boot, scanning both packages so the engine components under org.kie.kogito are
 * registered too.
 */
package org.acme.travels;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = { "org.acme.travels", "org.kie.kogito" })
public class TravelsApplication {

    public static void main(String[] args) {
        SpringApplication.run(TravelsApplication.class, args);
    }
}
