/*
 * Wraps a work item in a TaskModel view with untyped parameter and result maps. Every getter reads
 * through to the work item on each call, so the view shows later changes of state, phase or
 * results instead of a snapshot.
 */
package org.acme.travels;

import java.util.Map;

import org.kie.kogito.process.WorkItem;
import org.kie.kogito.process.workitem.TaskModel;

public class Async_TaskModelFactory {

    public static TaskModel<Map<String, Object>, Map<String, Object>> from(WorkItem workItem) {
        // The anonymous class only captures workItem; nothing is copied when the view is created,
        // and the maps returned are the work item's own.
        return new TaskModel<Map<String, Object>, Map<String, Object>>() {

            @Override
            public String getId() {
                return workItem.getId();
            }

            @Override
            public String getName() {
                return workItem.getName();
            }

            @Override
            public int getState() {
                return workItem.getState();
            }

            @Override
            public String getPhase() {
                return workItem.getPhase();
            }

            @Override
            public String getPhaseStatus() {
                return workItem.getPhaseStatus();
            }

            @Override
            public Map<String, Object> getParameters() {
                return workItem.getParameters();
            }

            @Override
            public Map<String, Object> getResults() {
                return workItem.getResults();
            }
        };
    }
}
