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

@Generated(value = "kogito-codegen", reference = "timers", name = "Timers", hidden = true)
public class TimersModelInput implements Model, MapInput, MapInputId, MapOutput, MappableToModel<TimersModel> {

  @VariableInfo(tags = "")
  @Valid
  @JsonProperty("delay")
  private String delay;

  public String getDelay() {
    return delay;
  }

  public void setDelay(String delay) {
    this.delay = delay;
  }

  @Override
  public TimersModel toModel() {
    TimersModel result = new TimersModel();
    result.setDelay(getDelay());
    return result;
  }
}
