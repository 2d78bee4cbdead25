/*
 * Publishes the library's process service implementation as a Spring bean working on this
 * application's Application component.
 */
package org.kie.kogito.app;

import org.kie.kogito.process.impl.ProcessServiceImpl;
import org.springframework.stereotype.Component;

@Component
public class ProcessService extends ProcessServiceImpl {

    public ProcessService(Application application) {
        super(application);
    }
}
