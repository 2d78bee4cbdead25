/*
 * Holds the single approved flag a human task of the approvals process returns, as a MapOutput.
 */
package org.acme.travels;

import org.kie.kogito.MapOutput;

public class Approvals_4_TaskOutput implements MapOutput {

    private java.lang.Boolean approved;

    public Boolean getApproved() {
        return this.approved;
    }

    public void setApproved(Boolean value) {
        this.approved = value;
    }
}
