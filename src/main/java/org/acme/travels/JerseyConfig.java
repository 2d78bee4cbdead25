package org.acme.travels;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;
import org.glassfish.jersey.servlet.ServletProperties;
import org.springframework.stereotype.Component;

/**
 * Serves the JAX-RS resources; what Jersey does not match goes on to Spring MVC.
 */
@Component
public class JerseyConfig extends ResourceConfig {

    public JerseyConfig() {
        register(ApprovalsResource.class);
        register(RolesAllowedDynamicFeature.class);
        property(ServletProperties.FILTER_FORWARD_ON_404, true);
    }
}
