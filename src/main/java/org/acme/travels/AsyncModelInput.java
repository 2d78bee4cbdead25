package org.acme.travels;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

import org.kie.kogito.Model;
import org.kie.kogito.codegen.Generated;
import org.kie.kogito.codegen.VariableInfo;

@Generated(value = "kogito-codegen", reference = "async", name = "Async", hidden = true)
public class AsyncModelInput implements Model {

    @VariableInfo(tags = "")
    @JsonProperty(value = "name")
    @Valid
    private java.lang.String name;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public AsyncModel toModel() {
        AsyncModel obj = new AsyncModel();
        obj.setName(getName());
        return obj;
    }
}
