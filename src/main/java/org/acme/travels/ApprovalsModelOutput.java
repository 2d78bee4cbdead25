package org.acme.travels;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import org.kie.kogito.MapInput;
import org.kie.kogito.MapInputId;
import org.kie.kogito.MapOutput;
import org.kie.kogito.Model;
import org.kie.kogito.codegen.Generated;
import org.kie.kogito.codegen.VariableInfo;

@Generated(value = "kogito-codegen", reference = "approvals", name = "Approvals", hidden = true)
public class ApprovalsModelOutput implements Model, MapInput, MapInputId, MapOutput {

    private String id;
    @VariableInfo(tags = "")
    @JsonProperty(value = "approver")
    @Valid
    private java.lang.String approver;
    @VariableInfo(tags = "")
    @JsonProperty(value = "traveller")
    @Valid
    private org.acme.travels.Traveller traveller;
    @VariableInfo(tags = "")
    @JsonProperty(value = "firstLineApproval")
    @Valid
    private java.lang.Boolean firstLineApproval;
    @VariableInfo(tags = "")
    @JsonProperty(value = "secondLineApproval")
    @Valid
    private java.lang.Boolean secondLineApproval;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public String getApprover() {
        return this.approver;
    }

    public void setApprover(String value) {
        this.approver = value;
    }

    public Traveller getTraveller() {
        return this.traveller;
    }

    public void setTraveller(Traveller value) {
        this.traveller = value;
    }

    public Boolean getFirstLineApproval() {
        return this.firstLineApproval;
    }

    public void setFirstLineApproval(Boolean value) {
        this.firstLineApproval = value;
    }

    public Boolean getSecondLineApproval() {
        return this.secondLineApproval;
    }

    public void setSecondLineApproval(Boolean value) {
        this.secondLineApproval = value;
    }
}
