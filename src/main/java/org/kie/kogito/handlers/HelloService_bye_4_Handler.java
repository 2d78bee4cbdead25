/*
 * Runs the bye service task synchronously. It reads the name parameter, builds the farewell and
 * completes the work item at once with the text under the result key response. Aborting does
 * nothing, and getName returns the fixed name the handler is known by.
 */
package org.kie.kogito.handlers;

import java.util.Collections;

import org.kie.kogito.HelloService;
import org.kie.kogito.internal.process.runtime.KogitoWorkItem;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemHandler;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemManager;
import org.springframework.stereotype.Component;

@Component
public class HelloService_bye_4_Handler implements KogitoWorkItemHandler {

    /**
     * Each handler creates its own HelloService instead of receiving one from Spring.
     */
    private final HelloService service = new HelloService();

    @Override
    public void executeWorkItem(KogitoWorkItem workItem, KogitoWorkItemManager workItemManager) {
        // A non-String name throws ClassCastException; a missing one gives "Bye null!".
        String response = service.bye((String) workItem.getParameter("name"));
        workItemManager.completeWorkItem(workItem.getStringId(), Collections.singletonMap("response", response));
    }

    @Override
    public void abortWorkItem(KogitoWorkItem workItem, KogitoWorkItemManager workItemManager) {
    }

    @Override
    public String getName() {
        return "org.kie.kogito.HelloService_bye_4_Handler";
    }
}
