/*
 * Connects the approvals process model to the engine's instance lifecycle. Each constructor passes
 * its arguments unchanged to AbstractProcessInstance. They differ only in whether a business key
 * is given and whether an existing WorkflowProcessInstance is wrapped. The overridden bind and
 * unbind hooks convert the model to and from the variable map the runtime works with.
 */
package org.acme.travels;

import java.util.HashMap;
import java.util.Map;

import org.kie.api.runtime.process.ProcessRuntime;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.process.impl.AbstractProcessInstance;

public class ApprovalsProcessInstance extends AbstractProcessInstance<ApprovalsModel> {

    public ApprovalsProcessInstance(org.acme.travels.ApprovalsProcess process,
            org.acme.travels.ApprovalsModel value, ProcessRuntime rt) {
        super(process, value, rt);
    }

    public ApprovalsProcessInstance(org.acme.travels.ApprovalsProcess process,
            org.acme.travels.ApprovalsModel value, String businessKey, ProcessRuntime rt) {
        super(process, value, businessKey, rt);
    }

    public ApprovalsProcessInstance(org.acme.travels.ApprovalsProcess process,
            org.acme.travels.ApprovalsModel value, ProcessRuntime rt, WorkflowProcessInstance wpi) {
        super(process, value, rt, wpi);
    }

    public ApprovalsProcessInstance(org.acme.travels.ApprovalsProcess process,
            org.acme.travels.ApprovalsModel value, WorkflowProcessInstance wpi) {
        super(process, value, wpi);
    }

    @Override
    protected Map<String, Object> bind(org.acme.travels.ApprovalsModel variables) {
        // A null model yields an empty, mutable HashMap rather than null, so an instance can still
        // be created without variables.
        if (null != variables) {
            return variables.toMap();
        }
        return new HashMap<>();
    }

    @Override
    protected void unbind(org.acme.travels.ApprovalsModel variables, Map<String, Object> vmap) {
        // fromMap also receives this instance's id, so the model's id is set together with its
        // variables; unlike bind, this step needs a non-null model.
        variables.fromMap(id(), vmap);
    }
}
