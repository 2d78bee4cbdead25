/*
 * Connects the async process model to the engine's instance lifecycle. Each constructor passes its
 * arguments unchanged to AbstractProcessInstance. They differ only in whether a business key is
 * given and whether an existing WorkflowProcessInstance is wrapped. The overridden bind and unbind
 * hooks convert the model to and from the variable map the runtime works with.
 */
package org.acme.travels;

import java.util.HashMap;
import java.util.Map;

import org.kie.api.runtime.process.ProcessRuntime;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.process.impl.AbstractProcessInstance;

public class AsyncProcessInstance extends AbstractProcessInstance<AsyncModel> {

    public AsyncProcessInstance(org.acme.travels.AsyncProcess process,
            org.acme.travels.AsyncModel value, ProcessRuntime rt) {
        super(process, value, rt);
    }

    public AsyncProcessInstance(org.acme.travels.AsyncProcess process,
            org.acme.travels.AsyncModel value, String businessKey, ProcessRuntime rt) {
        super(process, value, businessKey, rt);
    }

    public AsyncProcessInstance(org.acme.travels.AsyncProcess process,
            org.acme.travels.AsyncModel value, ProcessRuntime rt, WorkflowProcessInstance wpi) {
        super(process, value, rt, wpi);
    }

    public AsyncProcessInstance(org.acme.travels.AsyncProcess process,
            org.acme.travels.AsyncModel value, WorkflowProcessInstance wpi) {
        super(process, value, wpi);
    }

    @Override
    protected Map<String, Object> bind(org.acme.travels.AsyncModel variables) {
        // A null model yields an empty, mutable HashMap rather than null, so an instance can still
        // be created without variables.
        if (null != variables) {
            return variables.toMap();
        }
        return new HashMap<>();
    }

    @Override
    protected void unbind(org.acme.travels.AsyncModel variables, Map<String, Object> vmap) {
        // fromMap also receives this instance's id, so the model's id is set with its variables;
        // here the model must not be null.
        variables.fromMap(id(), vmap);
    }
}
