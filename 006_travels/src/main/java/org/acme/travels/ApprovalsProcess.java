/*
 * Builds and serves a two-step human approval workflow as a Spring component, using the Kogito and
 * jBPM process APIs. process() assembles the definition with a fluent factory: a start node, a
 * first-line approval task, a second-line approval task and an end node, wired in that order. Both
 * tasks receive the traveller variable. The first task's ActorId output is stored in approver,
 * which is then passed to the second task as its ExcludedOwnerId input. Every createInstance
 * overload returns an ApprovalsProcessInstance tied to this definition, and the Model-typed
 * overloads cast their argument and delegate to the typed ones.
 */
package org.acme.travels;

import java.util.Arrays;

import org.jbpm.process.core.datatype.DataTypeResolver;
import org.jbpm.ruleflow.core.RuleFlowProcessFactory;
import org.jbpm.workflow.core.impl.DataAssociation;
import org.jbpm.workflow.core.impl.DataDefinition;
import org.jbpm.workflow.core.node.Assignment;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.app.Application;
import org.kie.kogito.process.ProcessInstancesFactory;
import org.kie.kogito.process.impl.AbstractProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name matches the process id given to RuleFlowProcessFactory.createProcess and the name
 * set on the factory, so all three must change together.
 */
@Component("approvals")
public class ApprovalsProcess extends AbstractProcess<ApprovalsModel> {

    /**
     * Spring uses this constructor, injecting the application and the instance factory.
     */
    @Autowired
    public ApprovalsProcess(Application app, ProcessInstancesFactory processInstancesFactory) {
        // An empty list is passed as the superclass's second argument, so nothing extra is
        // registered through it here.
        super(app, Arrays.asList(), processInstancesFactory);
        // Activation happens as soon as the bean is built, so an injected instance is usable
        // without a further call. The no-argument constructor below skips this step.
        activate();
    }

    /**
     * Leaves the superclass in its default state and does not call activate(), unlike the injected
     * constructor.
     */
    public ApprovalsProcess() {
        super();
    }

    @Override
    public ApprovalsProcessInstance createInstance(ApprovalsModel value) {
        // Each new instance gets its own runtime from createProcessRuntime(), so two instances
        // never share one through this method.
        return new ApprovalsProcessInstance(this, value, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, ApprovalsModel value) {
        // Same as the single-argument form, but the caller's business key is passed into the
        // instance as well.
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime());
    }

    @Override
    public ApprovalsModel createModel() {
        // Returns a fresh, empty model; the WorkflowProcessInstance overloads below use it as
        // their starting data holder.
        return new ApprovalsModel();
    }

    @Override
    public ApprovalsProcessInstance createInstance(Model value) {
        // The cast throws ClassCastException when given any Model that is not an ApprovalsModel.
        return createInstance((ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, Model value) {
        // Narrows the model the same way as the overload above, keeping the business key.
        return createInstance(businessKey, (ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(WorkflowProcessInstance wpi) {
        // Wraps an existing engine instance with an empty model and a new runtime, so the result
        // can still be driven forward.
        return new ApprovalsProcessInstance(this, createModel(), createProcessRuntime(), wpi);
    }

    @Override
    public ApprovalsProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        // Unlike the overload above, no runtime is created or passed, which is what separates the
        // read-only wrapper from the live one.
        return new ApprovalsProcessInstance(this, createModel(), wpi);
    }

    /**
     * A new factory and a new definition are built on every call; nothing here caches the result.
     */
    @Override
    protected org.kie.api.definition.process.Process process() {
        // The id "approvals" is the key the definition is known by, so it must stay in step with
        // the component name.
        RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("approvals");
        // Declares four process variables (approver, traveller and the two Boolean approval
        // flags), each tagged "customTags". Node ids 1 to 4 are the keys that the connection calls
        // at the end refer to. The x, y, width and height metadata hold diagram layout only. Each
        // human task sets TaskName, GroupId, Priority, Skippable and ActorId as work parameters,
        // and repeats the first four as constant-expression input assignments. The traveller
        // variable is copied into each task's traveller input. The first task maps its ActorId
        // output into approver and its approved output into firstLineApproval. The second task
        // reads approver as ExcludedOwnerId and writes approved into secondLineApproval.
        // Connections run 1→3→4→2, so the end node is reached only after both tasks complete.
        factory
            // Imports
            .imports("org.acme.travels.Traveller")
            .variable("approver", DataTypeResolver.fromClass(String.class), null, "customTags", null)
            .variable("traveller", DataTypeResolver.fromClass(Traveller.class), null, "customTags", null)
            .variable("firstLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null)
            .variable("secondLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null)
            // Nodes
            .startNode(1L).name("StartProcess")
                .interrupting(true)
            .metaData("UniqueId", "StartEvent_1")
            .metaData("elementname", "StartProcess")
            .metaData("x", 46)
            .metaData("width", 56)
            .metaData("y", 144)
            .metaData("height", 56)
            .done()
            .endNode(2L).name("End")
                .terminate(false)
            .metaData("UniqueId", "EndEvent_1")
            .metaData("elementname", "End")
            .metaData("x", 811)
            .metaData("width", 56)
            .metaData("y", 144)
            .metaData("height", 56)
            .done()
            .humanTaskNode(3L).name("First Line approval")
                .workParameter("NodeName", "First Line approval")
                .workParameter("TaskName", "firstLineApproval")
                .workParameter("GroupId", "managers")
                .workParameter("Priority", "1")
                .workParameter("Skippable", "true")
                .workParameter("ActorId", "jdoe")
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_1_TaskNameInputX", "TaskName", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("bc22aacd-7207-4bc8-8786-e7f9b9a09119", "EXPRESSION (firstLineApproval)", "java.lang.Object", "firstLineApproval"),
                            new DataDefinition("UserTask_1_TaskNameInputX", "TaskName", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(
                        new DataDefinition("traveller", "traveller", "java.lang.Object", null)
                    ),
                    new DataDefinition("UserTask_1_travellerInputX", "traveller", "org.acme.travels.Traveller", null),
                    null,
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_1_SkippableInputX", "Skippable", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("133e6a2e-422c-4fc4-869c-a558034aa4fa", "EXPRESSION (true)", "java.lang.Object", "true"),
                            new DataDefinition("UserTask_1_SkippableInputX", "Skippable", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_1_GroupIdInputX", "GroupId", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("308203cb-c4b4-49a0-a71d-5b6b345108e2", "EXPRESSION (managers)", "java.lang.Object", "managers"),
                            new DataDefinition("UserTask_1_GroupIdInputX", "GroupId", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_1_PriorityInputX", "Priority", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("3bf74029-b971-4be1-942e-f87baada29dc", "EXPRESSION (1)", "java.lang.Object", "1"),
                            new DataDefinition("UserTask_1_PriorityInputX", "Priority", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataOutputAssociation(new DataAssociation(
                    Arrays.asList(
                        new DataDefinition("UserTask_1_ActorIdOutputX", "ActorId", "java.lang.String", null)
                    ),
                    new DataDefinition("approver", "approver", "java.lang.Object", null),
                    null,
                    null
                ))
                .mapDataOutputAssociation(new DataAssociation(
                    Arrays.asList(
                        new DataDefinition("UserTask_1_approvedOutputX", "approved", "java.lang.Boolean", null)
                    ),
                    new DataDefinition("firstLineApproval", "firstLineApproval", "java.lang.Object", null),
                    null,
                    null
                ))
            .metaData("UniqueId", "UserTask_1")
            .metaData("elementname", "First Line approval")
            .metaData("x", 210)
            .metaData("width", 190)
            .metaData("y", 115)
            .metaData("height", 115)
            .done()
            .humanTaskNode(4L).name("Second Line approval")
                .workParameter("NodeName", "Second Line approval")
                .workParameter("TaskName", "secondLineApproval")
                .workParameter("GroupId", "managers")
                .workParameter("Priority", "1")
                .workParameter("Skippable", "true")
                .workParameter("ActorId", "jdoe")
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_2_TaskNameInputX", "TaskName", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("95ef66ab-db7e-467f-8800-cbab436cbf79", "EXPRESSION (secondLineApproval)", "java.lang.Object", "secondLineApproval"),
                            new DataDefinition("UserTask_2_TaskNameInputX", "TaskName", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(
                        new DataDefinition("approver", "approver", "java.lang.Object", null)
                    ),
                    new DataDefinition("UserTask_2_ExcludedOwnerIdInputX", "ExcludedOwnerId", "java.lang.String", null),
                    null,
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(
                        new DataDefinition("traveller", "traveller", "java.lang.Object", null)
                    ),
                    new DataDefinition("UserTask_2_travellerInputX", "traveller", "org.acme.travels.Traveller", null),
                    null,
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_2_SkippableInputX", "Skippable", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("8bc688b4-6fec-4173-85ff-21aeea01b292", "EXPRESSION (true)", "java.lang.Object", "true"),
                            new DataDefinition("UserTask_2_SkippableInputX", "Skippable", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_2_GroupIdInputX", "GroupId", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("12177ea6-8c16-465f-9af6-8ac5332505eb", "EXPRESSION (managers)", "java.lang.Object", "managers"),
                            new DataDefinition("UserTask_2_GroupIdInputX", "GroupId", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataInputAssociation(new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("UserTask_2_PriorityInputX", "Priority", "Object", null),
                    Arrays.asList(
                        new Assignment(
                            null,
                            new DataDefinition("c5c46336-9b92-4bdb-bc40-5bc534b826c6", "EXPRESSION (1)", "java.lang.Object", "1"),
                            new DataDefinition("UserTask_2_PriorityInputX", "Priority", "Object", null)
                        )
                    ),
                    null
                ))
                .mapDataOutputAssociation(new DataAssociation(
                    Arrays.asList(
                        new DataDefinition("UserTask_2_approvedOutputX", "approved", "java.lang.Boolean", null)
                    ),
                    new DataDefinition("secondLineApproval", "secondLineApproval", "java.lang.Object", null),
                    null,
                    null
                ))
            .metaData("UniqueId", "UserTask_2")
            .metaData("elementname", "Second Line approval")
            .metaData("x", 541)
            .metaData("width", 171)
            .metaData("y", 115)
            .metaData("height", 114)
            .done()
            // Connections
            .connection(4L, 2L, "SequenceFlow_6")
            .connection(1L, 3L, "SequenceFlow_4")
            .connection(3L, 4L, "SequenceFlow_5");
        // Sets process-level attributes on the same factory. Its name repeats the id "approvals",
        // and the securityRoles metadata lists the roles "user" and "managers" as one
        // comma-separated string.
        factory
            .name("approvals")
            .packageName("org.acme.travels")
            .dynamic(false)
            .version("1.0")
            .visibility("Public")
            .metaData("securityRoles", "user,managers")
            .metaData("TargetNamespace", "http://www.omg.org/bpmn20");
        // Validation runs on the fully assembled definition, after every node and connection has
        // been added, so an invalid wiring is found before the process is returned.
        factory.validate();
        // Returns the definition built by this call; the factory itself is not kept once the
        // method returns.
        return factory.getProcess();
    }
}
