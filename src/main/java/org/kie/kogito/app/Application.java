/*
 * Spring component holding the engine's application object, built from the injected
 * ApplicationConfig and the Processes registry.
 */
package org.kie.kogito.app;

import org.kie.kogito.StaticApplication;
import org.springframework.stereotype.Component;

@Component
public class Application extends StaticApplication {

    public Application(ApplicationConfig config, Processes processes) {
        super(config, processes);
    }
}
