/*
 * Exposes the approvals process over JAX-RS, so clients can start, list, read, update and abort
 * its instances and drive its two human tasks, firstLineApproval and secondLineApproval. Each
 * endpoint looks up instances through process.instances(). Every handler that changes state runs
 * inside UnitOfWorkExecutor.executeInUnitOfWork with the application's unit-of-work manager, so
 * the change is committed as one unit. The handlers that only read look instances up in READ_ONLY
 * mode. An unknown instance id becomes a NotFoundException, and task calls pass the user and group
 * query parameters to the engine as a Policies value.
 */
package org.acme.travels;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.security.RolesAllowed;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.jbpm.process.instance.impl.humantask.HumanTaskTransition;
import org.jbpm.util.JsonSchemaUtil;
import org.kie.kogito.Application;
import org.kie.kogito.process.ProcessInstance;
import org.kie.kogito.process.WorkItem;
import org.kie.kogito.process.workitem.Policies;
import org.kie.kogito.services.uow.UnitOfWorkExecutor;
import org.springframework.beans.factory.annotation.Autowired;

@javax.ws.rs.Path("/approvals")
@org.springframework.stereotype.Component
public class ApprovalsResource {

  /**
   * The process bean qualified as "approvals"; every endpoint works through its id and its
   * instance store.
   */
  @Autowired
  @org.springframework.beans.factory.annotation.Qualifier("approvals")
  org.kie.kogito.process.Process<ApprovalsModel> process;

  /**
   * Supplies the unit-of-work manager for the handlers that write, and the process config the
   * schema-and-phases endpoints read their work item handler from.
   */
  @Autowired
  Application application;

  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @RolesAllowed({ "employees", "managers"})
  public Response createResource_approvals(@Context HttpHeaders httpHeaders,
                                           @Context UriInfo uriInfo,
                                           @javax.ws.rs.QueryParam("businessKey") String businessKey,
                                           @javax.validation.Valid @NotNull ApprovalsModelInput resource) {
    // Creation, start and error check share one unit of work, so the new instance and its started
    // state are committed together.
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(), () -> {
      // Falls back to an empty input model when no body arrived, so toModel() below always has an
      // object to work on.
      ApprovalsModelInput inputModel = resource!=null?resource:new ApprovalsModelInput();
      // businessKey is optional; when it is absent, null is handed to createInstance as is.
      ProcessInstance<ApprovalsModel> pi = process.createInstance(businessKey, inputModel.toModel());
      // With the X-KOGITO-StartFromNode header, the instance starts at the named node instead of
      // running start().
      String startFromNode = httpHeaders.getHeaderString("X-KOGITO-StartFromNode");
      if (startFromNode != null) {
        pi.startFrom(startFromNode);
      } else {
        pi.start();
      }

      // Builds the Location header by appending the instance id to the request path, e.g. POST
      // /approvals creating id abc gives /approvals/abc.
      URI location = uriInfo.getAbsolutePathBuilder().path(pi.id()).build();

      // checkError() runs before the output is built, so an error raised while starting is
      // reported from inside the unit of work rather than returned as variables.
      return Response.created(location).entity(pi.checkError().variables().toOutput()).build();
    });

  }


  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @RolesAllowed({ "employees", "managers"})
  public List<ApprovalsModelOutput> getResources_approvals() {
    // Maps every instance in the store to its output model, with no paging or filtering.
    return process.instances().values().stream().map(pi -> pi.variables().toOutput()).collect(Collectors.toList());
  }

  @GET
  @javax.ws.rs.Path("/{id}")
  @Produces(MediaType.APPLICATION_JSON)
  @RolesAllowed({ "employees", "managers"})
  public ApprovalsModelOutput getResource_approvals(@javax.ws.rs.PathParam("id") String id) {
    // READ_ONLY lookup: the instance is only read, never written back.
    return process.instances().findById(id, org.kie.kogito.process.ProcessInstanceReadMode.READ_ONLY)
        .map(pi -> pi.variables().toOutput()).orElseThrow(() -> new NotFoundException());
  }

  @DELETE
  @javax.ws.rs.Path("/{id}")
  @Produces(MediaType.APPLICATION_JSON)
  @RolesAllowed({ "employees", "managers"})
  public ApprovalsModelOutput deleteResource_approvals(@javax.ws.rs.PathParam("id") String id) {
    // Aborting and then reading the variables happen in one unit of work; the response is the
    // instance's variables as they stood after the abort.
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(),
        () -> process.instances().findById(id).map(pi -> {
          pi.abort();
          // checkError() comes before the variables are read, as in creation.
          return pi.checkError().variables().toOutput();
        }).orElseThrow(() -> new NotFoundException()));

  }

  @PUT
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @javax.ws.rs.Path("/{id}")
  @RolesAllowed({ "employees", "managers"})
  public ApprovalsModelOutput updateModel_approvals(@PathParam("id") String id, ApprovalsModel resource) {

    // updateVariables applies the request body to the instance's variables, and its result is
    // converted to the output model that is returned.
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(),
        () -> process.instances().findById(id).map(pi -> pi.updateVariables(resource).toOutput())
        .orElseThrow(() -> new NotFoundException()));
  }

  @javax.ws.rs.Path("/{id}/tasks")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @RolesAllowed({ "employees", "managers"})
  public List<WorkItem> getTasks_approvals(@PathParam("id") String id,
                                           @javax.ws.rs.QueryParam("user") String user,
                                           @javax.ws.rs.QueryParam("group") List<String> groups) {

    // Returns only the work items the Policies built from user and groups allow; several groups
    // arrive as repeated parameters, e.g. ?group=a&group=b.
    return process.instances().findById(id, org.kie.kogito.process.ProcessInstanceReadMode.READ_ONLY)
        .map(pi -> pi.workItems(org.kie.kogito.process.workitem.Policies.of(user, groups)))
        .orElseThrow(() -> new NotFoundException());
  }

  /**
   * Moves a firstLineApproval work item to the given phase, "complete" by default; the body
   * carries the task's results as Approvals_3_TaskOutput.
   */
  @javax.ws.rs.Path("/{id}/firstLineApproval/{workItemId}")
  @POST
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ApprovalsModelOutput completeTask_firstLineApproval_0(@PathParam("id") String id,
                                                               @PathParam("workItemId") String workItemId,
                                                               @QueryParam("phase") @DefaultValue("complete") String phase,
                                                               @QueryParam("user") String user,
                                                               @javax.ws.rs.QueryParam("group") List<String> groups,
                                                               Approvals_3_TaskOutput model) {
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(),
        () -> process.instances().findById(id).map(pi -> {
          // The transition runs before the variables are read, so the returned output already
          // reflects what the task produced.
          pi.transitionWorkItem(workItemId,
              HumanTaskTransition.withModel(phase, model,
                  org.kie.kogito.process.workitem.Policies.of(user, groups)));
          return pi.variables().toOutput();
        }).orElseThrow(() -> new NotFoundException()));

  }

  /**
   * Returns the firstLineApproval work item's inputs, built by Approvals_3_TaskInput.from; the
   * work item lookup takes the same user and group policies as the transitions.
   */
  @javax.ws.rs.Path("/{id}/firstLineApproval/{workItemId}")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Approvals_3_TaskInput getTask_firstLineApproval_0(@PathParam("id") String id,
                                                           @PathParam("workItemId") String workItemId,
                                                           @QueryParam("user") String user,
                                                           @javax.ws.rs.QueryParam("group") List<String> groups) {

    return process.instances().findById(id, org.kie.kogito.process.ProcessInstanceReadMode.READ_ONLY).map(pi -> {
      WorkItem wi = pi.workItem(workItemId, Policies.of(user, groups));
      return Approvals_3_TaskInput.from(wi);
    }).orElseThrow(() -> new NotFoundException());
  }

  /**
   * The path has no leading slash, but it still resolves under the class path as
   * /approvals/firstLineApproval/schema; it needs no instance id.
   */
  @javax.ws.rs.Path("firstLineApproval/schema")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Map<String, Object> getSchema_firstLineApproval_0() {
    // Loads the task's JSON schema via the class loader, keyed by process id and task name.
    return JsonSchemaUtil.load(this.getClass().getClassLoader(), process.id(), "firstLineApproval");
  }
  
  @javax.ws.rs.Path("/{id}/firstLineApproval/{workItemId}/schema")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Map<String, Object> getSchemaAndPhases_firstLineApproval_0(@PathParam("id") String id,
                                                                                      @PathParam("workItemId") String workItemId,
                                                                                      @QueryParam("user") String user,
                                                                                      @javax.ws.rs.QueryParam("group") List<String> groups) {
    // Loads the same schema as the static endpoint, then extends it below for one work item.
    Map<String, Object> schema = JsonSchemaUtil.load(this.getClass().getClassLoader(), process.id(), "firstLineApproval");
    // addPhases uses the "Human Task" work item handler from the process config, together with the
    // instance, work item and policies, to add the phases available to this caller.
    return JsonSchemaUtil.addPhases(process, application.config().get(org.kie.kogito.process.ProcessConfig.class).workItemHandlers().forName("Human Task"), id, workItemId, Policies.of(user, groups), schema);
  }
  
  /**
   * Moves a firstLineApproval work item to a phase without a result model; the phase is "abort"
   * unless ?phase= names another.
   */
  @javax.ws.rs.Path("/{id}/firstLineApproval/{workItemId}")
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  public ApprovalsModelOutput abortTask_firstLineApproval_0(@PathParam("id") String id,
                                                            @PathParam("workItemId") String workItemId,
                                                            @QueryParam("phase") @DefaultValue("abort") String phase,
                                                            @QueryParam("user") String user,
                                                            @javax.ws.rs.QueryParam("group") List<String> groups) {
    // Runs in a unit of work like the other transitions, and answers with the instance's variables
    // after the phase change.
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(),
        () -> process.instances().findById(id).map(pi -> {
          pi.transitionWorkItem(workItemId,
              HumanTaskTransition.withoutModel(phase,
                  org.kie.kogito.process.workitem.Policies.of(user, groups)));
          return pi.variables().toOutput();
        }).orElseThrow(() -> new NotFoundException()));

  }

  /**
   * Same flow as the firstLineApproval completion, for secondLineApproval, with
   * Approvals_4_TaskOutput as the body.
   */
  @javax.ws.rs.Path("/{id}/secondLineApproval/{workItemId}")
  @POST
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ApprovalsModelOutput completeTask_secondLineApproval_1(@PathParam("id") String id,
                                                               @PathParam("workItemId") String workItemId,
                                                               @QueryParam("phase") @DefaultValue("complete") String phase,
                                                               @QueryParam("user") String user,
                                                               @javax.ws.rs.QueryParam("group") List<String> groups,
                                                               Approvals_4_TaskOutput model) {
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(),
        () -> process.instances().findById(id).map(pi -> {
          // The transition runs before the variables are read, so the response shows the
          // second-line decision.
          pi.transitionWorkItem(workItemId,
              HumanTaskTransition.withModel(phase, model,
                  org.kie.kogito.process.workitem.Policies.of(user, groups)));
          return pi.variables().toOutput();
        }).orElseThrow(() -> new NotFoundException()));

  }

  /**
   * Returns the secondLineApproval work item's inputs via Approvals_4_TaskInput.from, under a
   * READ_ONLY lookup.
   */
  @javax.ws.rs.Path("/{id}/secondLineApproval/{workItemId}")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Approvals_4_TaskInput getTask_secondLineApproval_1(@PathParam("id") String id,
                                                           @PathParam("workItemId") String workItemId,
                                                           @QueryParam("user") String user,
                                                           @javax.ws.rs.QueryParam("group") List<String> groups) {

    return process.instances().findById(id, org.kie.kogito.process.ProcessInstanceReadMode.READ_ONLY).map(pi -> {
      WorkItem wi = pi.workItem(workItemId, Policies.of(user, groups));
      return Approvals_4_TaskInput.from(wi);
    }).orElseThrow(() -> new NotFoundException());
  }

  /**
   * Static schema for secondLineApproval, reachable without an instance id at
   * /approvals/secondLineApproval/schema.
   */
  @javax.ws.rs.Path("secondLineApproval/schema")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Map<String, Object> getSchema_secondLineApproval_1() {
    return JsonSchemaUtil.load(this.getClass().getClassLoader(), process.id(), "secondLineApproval");
  }
  
  @javax.ws.rs.Path("/{id}/secondLineApproval/{workItemId}/schema")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Map<String, Object> getSchemaAndPhases_secondLineApproval_1(@PathParam("id") String id,
                                                                                      @PathParam("workItemId") String workItemId,
                                                                                      @QueryParam("user") String user,
                                                                                      @javax.ws.rs.QueryParam("group") List<String> groups) {
    // The schema is keyed by process id and "secondLineApproval", the same key the static endpoint
    // uses.
    Map<String, Object> schema = JsonSchemaUtil.load(this.getClass().getClassLoader(), process.id(), "secondLineApproval");
    // Phases are worked out per work item and per caller, so two users can receive different phase
    // lists for the same task.
    return JsonSchemaUtil.addPhases(process, application.config().get(org.kie.kogito.process.ProcessConfig.class).workItemHandlers().forName("Human Task"), id, workItemId, Policies.of(user, groups), schema);
  }
  
  /**
   * Abort counterpart for secondLineApproval; "abort" is the default phase, and no model is sent.
   */
  @javax.ws.rs.Path("/{id}/secondLineApproval/{workItemId}")
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  public ApprovalsModelOutput abortTask_secondLineApproval_1(@PathParam("id") String id,
                                                            @PathParam("workItemId") String workItemId,
                                                            @QueryParam("phase") @DefaultValue("abort") String phase,
                                                            @QueryParam("user") String user,
                                                            @javax.ws.rs.QueryParam("group") List<String> groups) {
    return UnitOfWorkExecutor.executeInUnitOfWork(application.unitOfWorkManager(),
        () -> process.instances().findById(id).map(pi -> {
          // withoutModel means the transition carries only the phase and the policies, with no
          // task results.
          pi.transitionWorkItem(workItemId,
              HumanTaskTransition.withoutModel(phase,
                  org.kie.kogito.process.workitem.Policies.of(user, groups)));
          return pi.variables().toOutput();
        }).orElseThrow(() -> new NotFoundException()));

  }
}
