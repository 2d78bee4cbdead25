package org.kie.kogito.app;

import io.quarkus.runtime.Startup;

/**
 * Startup bean used to support hot reload.
 */
@Startup
public class HotReloadSupportClass {

    /**
     * Private and never read here, so the annotation suppresses the unused-field warning.
     */
    @SuppressWarnings("unused")
    private static final String ID = "adfa78f5-199f-4153-a350-ba852ffc5fc1";
}
