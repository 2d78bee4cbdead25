package org.acme.travels;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import org.kie.kogito.Model;
import org.kie.kogito.codegen.Generated;
import org.kie.kogito.codegen.VariableInfo;

@Generated(value = "kogito-codegen", reference = "approvals", name = "Approvals", hidden = true)
public class ApprovalsModelInput implements Model {

    @VariableInfo(tags = "")
    @JsonProperty(value = "traveller")
    @Valid
    private org.acme.travels.Traveller traveller;

    public Traveller getTraveller() {
        return this.traveller;
    }

    public void setTraveller(Traveller value) {
        this.traveller = value;
    }

    public ApprovalsModel toModel() {
        ApprovalsModel obj = new ApprovalsModel();
        obj.setTraveller(getTraveller());
        return obj;
    }
}
