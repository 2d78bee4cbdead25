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

@Generated(value = "kogito-codegen", reference = "async", name = "Async", hidden = false)
public class AsyncModel implements Model, MapInput, MapInputId, MapOutput, MappableToModel<AsyncModelOutput> {

    private String id;
    @VariableInfo(tags = "")
    @JsonProperty(value = "name")
    @Valid
    private java.lang.String name;
    @VariableInfo(tags = "")
    @JsonProperty(value = "hello")
    @Valid
    private java.lang.String hello;
    @VariableInfo(tags = "")
    @JsonProperty(value = "bye")
    @Valid
    private java.lang.String bye;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getHello() {
        return this.hello;
    }

    public void setHello(String value) {
        this.hello = value;
    }

    public String getBye() {
        return this.bye;
    }

    public void setBye(String value) {
        this.bye = value;
    }

    @Override
    public AsyncModelOutput toModel() {
        AsyncModelOutput obj = new AsyncModelOutput();
        obj.setId(getId());
        obj.setName(getName());
        obj.setHello(getHello());
        obj.setBye(getBye());
        return obj;
    }
}
