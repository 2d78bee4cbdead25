package org.acme.travels;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import org.kie.kogito.codegen.Generated;
import org.kie.kogito.codegen.VariableInfo;
import org.kie.kogito.Model;

@Generated(value = "kogito-codegen", reference = "travellers", name = "Travellers", hidden = true)
public class TravellersModelInput implements Model {

    @VariableInfo(tags = "")
    @Valid
    private Boolean stored;

    @VariableInfo(tags = "")
    @Valid
    private Traveller traveller;

    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("stored", stored);
        params.put("traveller", traveller);
        return params;
    }

    public TravellersModelInput fromMap(Map<String, Object> params) {
        fromMap(null, params);
        return this;
    }

    public void fromMap(String id, Map<String, Object> params) {
        this.stored = (Boolean) params.get("stored");
        this.traveller = (Traveller) params.get("traveller");
    }

    public Boolean getStored() {
        return stored;
    }

    public void setStored(Boolean stored) {
        this.stored = stored;
    }

    public Traveller getTraveller() {
        return traveller;
    }

    public void setTraveller(Traveller traveller) {
        this.traveller = traveller;
    }
}
