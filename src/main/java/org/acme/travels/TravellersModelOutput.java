package org.acme.travels;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import org.kie.kogito.MapInput;
import org.kie.kogito.MapInputId;
import org.kie.kogito.MapOutput;
import org.kie.kogito.MappableToModel;
import org.kie.kogito.Model;
import org.kie.kogito.codegen.Generated;
import org.kie.kogito.codegen.VariableInfo;

@Generated(value = "kogito-codegen", reference = "travellers", name = "Travellers", hidden = true)
public class TravellersModelOutput implements Model, MapInput, MapInputId, MapOutput, MappableToModel<TravellersModel> {

    private String id;
    @VariableInfo(tags = "")
    @JsonProperty(value = "stored")
    @Valid
    private java.lang.Boolean stored;
    @VariableInfo(tags = "")
    @JsonProperty(value = "traveller")
    @Valid
    private org.acme.travels.Traveller traveller;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public Boolean getStored() {
        return this.stored;
    }

    public void setStored(Boolean value) {
        this.stored = value;
    }

    public Traveller getTraveller() {
        return this.traveller;
    }

    public void setTraveller(Traveller value) {
        this.traveller = value;
    }

    @Override
    public TravellersModel toModel() {
        TravellersModel obj = new TravellersModel();
        obj.setId(getId());
        obj.setStored(getStored());
        obj.setTraveller(getTraveller());
        return obj;
    }
}
