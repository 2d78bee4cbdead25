/*
 * Supplies the engine's static process configuration as a Spring component. It uses the default
 * work item handler and event listener configurations, and a unit-of-work manager backed by a
 * collecting unit-of-work factory. It is built once, with no constructor arguments.
 */
package org.kie.kogito.app;

import org.kie.kogito.process.impl.DefaultProcessEventListenerConfig;
import org.kie.kogito.process.impl.DefaultWorkItemHandlerConfig;
import org.kie.kogito.process.impl.StaticProcessConfig;
import org.kie.kogito.services.uow.CollectingUnitOfWorkFactory;
import org.kie.kogito.services.uow.DefaultUnitOfWorkManager;
import org.springframework.stereotype.Component;

@Component
public class ProcessConfig extends StaticProcessConfig {

    public ProcessConfig() {
        // No jobs service is given: the process runtime then uses the in-memory one.
        super(new DefaultWorkItemHandlerConfig(), new DefaultProcessEventListenerConfig(),
                new DefaultUnitOfWorkManager(new CollectingUnitOfWorkFactory()), null);
    }
}
