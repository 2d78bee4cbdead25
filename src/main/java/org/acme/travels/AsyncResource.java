/*
 * Exposes the "async" process over REST at /async. Each endpoint hands the injected process
 * definition to ProcessService to start, list, read, update, delete or signal instances, and turns
 * an empty result into HTTP 404. Two POST endpoints send the "bye" and "complete" signals that the
 * process's event nodes wait for.
 */
package org.acme.travels;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.jbpm.util.JsonSchemaUtil;
import org.kie.kogito.auth.IdentityProviders;
import org.kie.kogito.auth.SecurityPolicy;
import org.kie.kogito.process.ProcessInstance;
import org.kie.kogito.process.ProcessService;
import org.kie.kogito.process.workitem.TaskModel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequestMapping("/async")
@Component
public class AsyncResource {

    /**
     * The qualifier picks the bean registered under the name "async", which is AsyncProcess.
     */
    @Autowired
    @Qualifier("async")
    org.kie.kogito.process.Process<AsyncModel> process;

    @Autowired
    ProcessService processService;

    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<AsyncModelOutput> createResource_async(@RequestHeader HttpHeaders httpHeaders, @RequestParam(value = "businessKey", required = false) String businessKey, @RequestBody(required = false) @Valid @NotNull AsyncModelInput resource, UriComponentsBuilder uriComponentsBuilder) {
        // A missing body becomes an empty input model. The business key is optional. If the
        // X-KOGITO-StartFromNode header appears, its first value is passed as the node to start
        // from; otherwise null is passed.
        ProcessInstance<AsyncModel> pi = processService.createProcessInstance(process, businessKey, (resource != null ? resource : new AsyncModelInput()).toModel(), httpHeaders.getOrEmpty("X-KOGITO-StartFromNode").stream().findFirst().orElse(null));
        // checkError() is called on the new instance before its variables are read for the
        // response.
        AsyncModel model = pi.checkError().variables();
        // Returns 201 Created with a Location of /async/{id} built from the new instance's id, and
        // the output form of the model as the body.
        return ResponseEntity.created(uriComponentsBuilder.path("/async/{id}").buildAndExpand(pi.id()).toUri()).body(model.toModel());
    }

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public List<AsyncModelOutput> getResources_async() {
        return processService.getProcessInstanceOutput(process);
    }

    @GetMapping(value = "/schema", produces = MediaType.APPLICATION_JSON_VALUE)
	public Map<String, Object> getResourceSchema_async() {
		// Loads the JSON schema stored under the process id, "async".
		return JsonSchemaUtil.load(this.getClass().getClassLoader(), process.id());
	}

    @GetMapping(value = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public AsyncModelOutput getResource_async(@PathVariable("id") String id) {
        return processService.findById(process, id).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
    }

    @DeleteMapping(value = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public AsyncModelOutput deleteResource_async(@PathVariable("id") String id) {
        return processService.delete(process, id).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
    }

    @PutMapping(value = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public AsyncModelOutput updateModel_async(@PathVariable("id") String id, @RequestBody(required = false) AsyncModel resource) {
        // The body may be omitted because it is marked not required. An unknown id gives 404.
        return processService.update(process, id, resource).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
    }

    @GetMapping(value = "/{id}/tasks", produces = MediaType.APPLICATION_JSON_VALUE)
    public List<TaskModel> getTasks_async(@PathVariable("id") String id, @RequestParam(value = "user", required = false) String user, @RequestParam(value = "group", required = false) List<String> groups) {
        // Both user and groups are optional and go into the security policy used to filter tasks.
        // An unknown instance gives 404; otherwise each task is converted through
        // Async_TaskModelFactory.
        return processService.getTasks(process, id, SecurityPolicy.of(IdentityProviders.of(user, groups))).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND)).stream().map(Async_TaskModelFactory::from).collect(Collectors.toList());
    }

    @PostMapping(value = "/{id}/complete", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public AsyncModelOutput signal_0(@PathVariable("id") String id) {
        // Sends the "complete" signal with no payload; this matches the eventType of the event
        // node that waits after the bye task.
        return processService.signalProcessInstance(process, id, null, "complete").orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
    }

    @PostMapping(value = "/{id}/bye", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public AsyncModelOutput signal_1(@PathVariable("id") String id) {
        // Sends the "bye" signal with no payload, which lets an instance waiting after the hello
        // task go on to the bye task.
        return processService.signalProcessInstance(process, id, null, "bye").orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
    }
}
