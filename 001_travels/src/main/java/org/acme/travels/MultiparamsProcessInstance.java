/*
 * Links one MultiparamsModel to a process instance by converting between the model and the
 * name-to-value map the process runtime uses. Each constructor hands its arguments straight to
 * AbstractProcessInstance and differs only in what it adds: a business key, a correlation, or an
 * existing WorkflowProcessInstance. bind builds the variable map from the model, and unbind writes
 * a map back into the model together with this instance's id.
 */
package org.acme.travels;

import java.util.HashMap;
import java.util.Map;

import org.kie.api.runtime.process.ProcessRuntime;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.process.impl.AbstractProcessInstance;

public class MultiparamsProcessInstance extends AbstractProcessInstance<MultiparamsModel> {

    public MultiparamsProcessInstance(org.acme.travels.MultiparamsProcess process,
            org.acme.travels.MultiparamsModel value, ProcessRuntime rt) {
        super(process, value, rt);
    }

    public MultiparamsProcessInstance(org.acme.travels.MultiparamsProcess process,
            org.acme.travels.MultiparamsModel value, String businessKey, ProcessRuntime rt) {
        super(process, value, businessKey, rt);
    }

    public MultiparamsProcessInstance(org.acme.travels.MultiparamsProcess process,
            org.acme.travels.MultiparamsModel value, ProcessRuntime rt, WorkflowProcessInstance wpi) {
        super(process, value, rt, wpi);
    }

    public MultiparamsProcessInstance(org.acme.travels.MultiparamsProcess process,
            org.acme.travels.MultiparamsModel value, WorkflowProcessInstance wpi) {
        super(process, value, wpi);
    }

    public MultiparamsProcessInstance(org.acme.travels.MultiparamsProcess process,
            org.acme.travels.MultiparamsModel value, String businessKey, ProcessRuntime rt,
            CompositeCorrelation correlation) {
        super(process, value, businessKey, rt, correlation);
    }

    @Override
    protected Map<String, Object> bind(org.acme.travels.MultiparamsModel variables) {
        // A null model gives an empty, mutable HashMap instead of null, so callers always get a
        // map they can read or fill.
        if (null != variables) {
            return variables.toMap();
        }
        return new HashMap<>();
    }

    @Override
    protected void unbind(org.acme.travels.MultiparamsModel variables, Map<String, Object> vmap) {
        // id() is passed along with the map so the model receives this instance's id as well as
        // the variable values.
        variables.fromMap(id(), vmap);
    }
}
