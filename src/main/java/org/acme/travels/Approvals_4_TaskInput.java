/*
 * Reads the traveller parameter of a human-task work item into a read-only holder.
 */
package org.acme.travels;

import org.kie.kogito.process.WorkItem;

public class Approvals_4_TaskInput {

    private org.acme.travels.Traveller traveller;

    public static Approvals_4_TaskInput from(WorkItem workItem) {
        Approvals_4_TaskInput item = new Approvals_4_TaskInput();
        // A parameter of another type throws ClassCastException; a missing one leaves traveller
        // null.
        item.traveller = (org.acme.travels.Traveller) workItem.getParameters().get("traveller");
        return item;
    }

    public Traveller getTraveller() {
        return this.traveller;
    }
}
