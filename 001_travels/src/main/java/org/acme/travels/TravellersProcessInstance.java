/*
 * Connects one TravellersModel, which holds a stored flag and a traveller, to a process instance
 * by moving its values to and from the runtime's variable map. Each constructor passes its
 * arguments unchanged to AbstractProcessInstance, adding a business key, a correlation, or an
 * existing WorkflowProcessInstance. bind turns the model into the map, and unbind fills the model
 * from a map along with this instance's id.
 */
package org.acme.travels;

import java.util.HashMap;
import java.util.Map;

import org.kie.api.runtime.process.ProcessRuntime;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.process.impl.AbstractProcessInstance;

public class TravellersProcessInstance extends AbstractProcessInstance<TravellersModel> {

    public TravellersProcessInstance(org.acme.travels.TravellersProcess process,
            org.acme.travels.TravellersModel value, ProcessRuntime rt) {
        super(process, value, rt);
    }

    public TravellersProcessInstance(org.acme.travels.TravellersProcess process,
            org.acme.travels.TravellersModel value, String businessKey, ProcessRuntime rt) {
        super(process, value, businessKey, rt);
    }

    public TravellersProcessInstance(org.acme.travels.TravellersProcess process,
            org.acme.travels.TravellersModel value, ProcessRuntime rt, WorkflowProcessInstance wpi) {
        super(process, value, rt, wpi);
    }

    public TravellersProcessInstance(org.acme.travels.TravellersProcess process,
            org.acme.travels.TravellersModel value, WorkflowProcessInstance wpi) {
        super(process, value, wpi);
    }

    public TravellersProcessInstance(org.acme.travels.TravellersProcess process,
            org.acme.travels.TravellersModel value, String businessKey, ProcessRuntime rt,
            CompositeCorrelation correlation) {
        super(process, value, businessKey, rt, correlation);
    }

    @Override
    protected Map<String, Object> bind(org.acme.travels.TravellersModel variables) {
        // When no model is supplied, an empty HashMap is returned rather than null, so the caller
        // still gets a usable map.
        if (null != variables) {
            return variables.toMap();
        }
        return new HashMap<>();
    }

    @Override
    protected void unbind(org.acme.travels.TravellersModel variables, Map<String, Object> vmap) {
        // The instance id goes in with the map so the model receives it together with stored and
        // traveller.
        variables.fromMap(id(), vmap);
    }
}
