/*
 * Defines the "approvals" workflow as a Spring bean and creates its instances. The process()
 * method builds the process graph: a start node, two human tasks assigned to the managers group,
 * and an end node, linked in a straight line. The instance factory methods wrap an ApprovalsModel,
 * and in some cases a business key, correlation or existing WorkflowProcessInstance, in an
 * ApprovalsProcessInstance. The first task records who approved it, and the second task excludes
 * that person as owner.
 */
package org.acme.travels;

import java.util.Arrays;

import org.jbpm.process.core.datatype.DataTypeResolver;
import org.jbpm.ruleflow.core.RuleFlowProcessFactory;
import org.jbpm.ruleflow.core.factory.EndNodeFactory;
import org.jbpm.ruleflow.core.factory.HumanTaskNodeFactory;
import org.jbpm.ruleflow.core.factory.StartNodeFactory;
import org.jbpm.workflow.core.impl.DataAssociation;
import org.jbpm.workflow.core.impl.DataDefinition;
import org.jbpm.workflow.core.node.Assignment;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.app.Application;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.correlation.CorrelationService;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemHandler;
import org.kie.kogito.process.impl.AbstractProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name matches the process id "approvals" passed to createProcess in process().
 */
@Component("approvals")
public class ApprovalsProcess extends AbstractProcess<ApprovalsModel> {

    /**
     * Spring injects the application and correlation service. The handler list is empty, so no
     * custom work item handlers are registered here. activate() runs only after super() has stored
     * both collaborators.
     */
    @Autowired
    public ApprovalsProcess(Application app, CorrelationService correlations) {
        super(app, Arrays.asList(new KogitoWorkItemHandler[0]), correlations);
        activate();
    }

    /**
     * Unlike the injected constructor, this passes nothing to the superclass and never calls
     * activate().
     */
    public ApprovalsProcess() {
    }

    /**
     * Each call builds a new process runtime, so instances do not share one runtime object.
     */
    @Override
    public ApprovalsProcessInstance createInstance(ApprovalsModel value) {
        return new ApprovalsProcessInstance(this, value, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, ApprovalsModel value) {
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime());
    }

    /**
     * The business key and correlation are both handed to the instance, and the correlation is
     * passed last.
     */
    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, CompositeCorrelation correlation, ApprovalsModel value) {
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime(), correlation);
    }

    @Override
    public ApprovalsModel createModel() {
        return new ApprovalsModel();
    }

    /**
     * The generic Model is cast to ApprovalsModel, so passing any other Model type throws
     * ClassCastException.
     */
    @Override
    public ApprovalsProcessInstance createInstance(Model value) {
        return this.createInstance((ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, Model value) {
        return this.createInstance(businessKey, (ApprovalsModel) value);
    }

    /**
     * Rebuilds an instance around an existing WorkflowProcessInstance, starting from a fresh empty
     * model rather than the caller's data.
     */
    @Override
    public ApprovalsProcessInstance createInstance(WorkflowProcessInstance wpi) {
        return new ApprovalsProcessInstance(this, createModel(), createProcessRuntime(), wpi);
    }

    /**
     * Same as the method above but without a process runtime, which is what separates the
     * read-only variant.
     */
    @Override
    public ApprovalsProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        return new ApprovalsProcessInstance(this, createModel(), wpi);
    }

    /**
     * The steps run in a fixed order: variables and metadata, then nodes, then connections, and
     * validate() comes last. Connections refer to node ids, so those nodes must already be
     * declared.
     */
    protected org.kie.api.definition.process.Process process() {
        RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("approvals", true);
        // approver is filled from the first task's ActorId output. firstLineApproval and
        // secondLineApproval are filled from each task's "approved" output, so all three stay null
        // until their task completes.
        factory.variable("approver", DataTypeResolver.fromClass(String.class), null, "customTags", null);
        factory.variable("traveller", DataTypeResolver.fromClass(Traveller.class), null, "customTags", null);
        factory.variable("firstLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null);
        factory.variable("secondLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null);
        factory.name("approvals");
        factory.packageName("org.acme.travels");
        factory.dynamic(false);
        factory.version("1.0");
        factory.type("BPMN");
        factory.visibility("Public");
        // The roles are stored as one comma-separated string, "employees,managers", not as a list.
        factory.metaData("securityRoles", "employees,managers");
        factory.metaData("TargetNamespace", "http://www.jboss.org/drools");

        factory.imports("org.acme.travels.Traveller");

        // The numeric ids 1L–4L given to the node factories are the same ids used by
        // factory.connection, so renumbering a node means updating those calls too.
        StartNodeFactory<?> startNode1 = factory.startNode(1L);
        startNode1.name("StartProcess");
        startNode1.interrupting(true);
        startNode1.metaData("UniqueId", "StartEvent_1");
        startNode1.metaData("elementname", "StartProcess");
        startNode1.metaData("x", 45);
        startNode1.metaData("width", 0);
        startNode1.metaData("y", 45);
        startNode1.metaData("height", 0);
        startNode1.done();

        EndNodeFactory<?> endNode2 = factory.endNode(2L);
        endNode2.name("End");
        // terminate(false) ends only this path, not the whole process instance.
        endNode2.terminate(false);
        endNode2.metaData("UniqueId", "EndEvent_1");
        endNode2.metaData("elementname", "End");
        endNode2.metaData("x", 579);
        endNode2.metaData("width", 36);
        endNode2.metaData("y", 45);
        endNode2.metaData("height", 36);
        endNode2.done();

        // The first task sets both GroupId "managers" and ActorId "manager", so it targets that
        // group and that actor.
        HumanTaskNodeFactory<?> humanTaskNode3 = factory.humanTaskNode(3L);
        humanTaskNode3.name("First Line approval");
        humanTaskNode3.workParameter("NodeName", "First Line approval");
        humanTaskNode3.workParameter("TaskName", "firstLineApproval");
        humanTaskNode3.workParameter("GroupId", "managers");
        humanTaskNode3.workParameter("Priority", "1");
        humanTaskNode3.workParameter("Skippable", "true");
        humanTaskNode3.workParameter("ActorId", "manager");
        // The TaskName input is assigned the same literal as the work parameter above, not the
        // process variable firstLineApproval, which stays null until this task completes.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_1", "TaskName", "java.lang.String", null),
            Arrays.asList(new Assignment(null, new DataDefinition("bbe3efe2-5078-49f4-bc13-da3cbacbcccc", "EXPRESSION (firstLineApproval)", "java.lang.Object", "firstLineApproval"), new DataDefinition("DataInput_1", "TaskName", "java.lang.String", null))),
            null));
        // The literal "1" is assigned to an input declared as java.lang.Integer, matching the
        // Priority work parameter.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_2", "Priority", "java.lang.Integer", null),
            Arrays.asList(new Assignment(null, new DataDefinition("445d15f8-69da-4e4a-ab8f-01ee165492c5", "EXPRESSION (1)", "java.lang.Object", "1"), new DataDefinition("DataInput_2", "Priority", "java.lang.Integer", null))),
            null));
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_5", "GroupId", "java.lang.String", null),
            Arrays.asList(new Assignment(null, new DataDefinition("d009910b-bd2c-49ec-8f0c-53f155b132c1", "EXPRESSION (managers)", "java.lang.Object", "managers"), new DataDefinition("DataInput_5", "GroupId", "java.lang.String", null))),
            null));
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_6", "Skippable", "java.lang.Boolean", null),
            Arrays.asList(new Assignment(null, new DataDefinition("19630f4c-7b7f-4095-9d59-5023350d10d0", "EXPRESSION (true)", "java.lang.Object", "true"), new DataDefinition("DataInput_6", "Skippable", "java.lang.Boolean", null))),
            null));
        // Locale is set only through this assignment. Unlike TaskName, Priority, GroupId and
        // Skippable, it has no matching workParameter call.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_8", "Locale", "java.lang.String", null),
            Arrays.asList(new Assignment(null, new DataDefinition("c7be509f-c3cf-4cb9-8935-d0caea11066a", "EXPRESSION (en-UK)", "java.lang.Object", "en-UK"), new DataDefinition("DataInput_8", "Locale", "java.lang.String", null))),
            null));
        // This input copies the traveller process variable directly by source definition, with no
        // assignment list, so the task sees the same Traveller value.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(new DataDefinition("traveller", "traveller", "java.lang.Object", null)),
            new DataDefinition("DataInput_20", "traveller", "org.acme.travels.Traveller", null),
            null,
            null));
        // The task's ActorId output is stored in approver. The second task later reads approver as
        // ExcludedOwnerId, so whoever completes this task is excluded from owning the second one.
        humanTaskNode3.mapDataOutputAssociation(new DataAssociation(
            Arrays.asList(new DataDefinition("DataOutput_1", "ActorId", "java.lang.String", null)),
            new DataDefinition("approver", "approver", "java.lang.Object", null),
            null,
            null));
        // The task's boolean "approved" output becomes firstLineApproval. Nothing in this graph
        // branches on it.
        humanTaskNode3.mapDataOutputAssociation(new DataAssociation(
            Arrays.asList(new DataDefinition("DataOutput_2", "approved", "java.lang.Boolean", null)),
            new DataDefinition("firstLineApproval", "firstLineApproval", "java.lang.Object", null),
            null,
            null));

        // The metadata below is set after done(), through the factory reference kept in
        // humanTaskNode3.
        humanTaskNode3.done();

        humanTaskNode3.metaData("UniqueId", "UserTask_1");
        humanTaskNode3.metaData("elementname", "First Line approval");
        humanTaskNode3.metaData("x", 186);
        humanTaskNode3.metaData("width", 110);
        humanTaskNode3.metaData("y", 38);
        humanTaskNode3.metaData("height", 50);

        // Unlike the first task, this one has no ActorId work parameter, so it is directed only at
        // GroupId "managers".
        HumanTaskNodeFactory<?> humanTaskNode4 = factory.humanTaskNode(4L);
        humanTaskNode4.name("Second Line approval");
        humanTaskNode4.workParameter("NodeName", "Second Line approval");
        humanTaskNode4.workParameter("TaskName", "secondLineApproval");
        humanTaskNode4.workParameter("GroupId", "managers");
        humanTaskNode4.workParameter("Priority", "1");
        humanTaskNode4.workParameter("Skippable", "true");
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_10", "TaskName", "java.lang.String", null),
            Arrays.asList(new Assignment(null, new DataDefinition("5cc64c01-bd4c-4520-af36-2af3726f6a40", "EXPRESSION (secondLineApproval)", "java.lang.Object", "secondLineApproval"), new DataDefinition("DataInput_10", "TaskName", "java.lang.String", null))),
            null));
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_11", "Priority", "java.lang.Integer", null),
            Arrays.asList(new Assignment(null, new DataDefinition("6f3d77eb-8b58-401d-a56a-8ec1835b7cb9", "EXPRESSION (1)", "java.lang.Object", "1"), new DataDefinition("DataInput_11", "Priority", "java.lang.Integer", null))),
            null));
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_14", "GroupId", "java.lang.String", null),
            Arrays.asList(new Assignment(null, new DataDefinition("cf58b267-ed76-41df-8106-71ac89f261e2", "EXPRESSION (managers)", "java.lang.Object", "managers"), new DataDefinition("DataInput_14", "GroupId", "java.lang.String", null))),
            null));
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_15", "Skippable", "java.lang.Boolean", null),
            Arrays.asList(new Assignment(null, new DataDefinition("47ea2ca8-1c48-4a29-864d-c63f8a314758", "EXPRESSION (true)", "java.lang.Object", "true"), new DataDefinition("DataInput_15", "Skippable", "java.lang.Boolean", null))),
            null));
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(),
            new DataDefinition("DataInput_17", "Locale", "java.lang.String", null),
            Arrays.asList(new Assignment(null, new DataDefinition("011a8c6e-9732-43e2-8027-c7a914d679ab", "EXPRESSION (en-UK)", "java.lang.Object", "en-UK"), new DataDefinition("DataInput_17", "Locale", "java.lang.String", null))),
            null));
        // Maps the approver captured from the first task into ExcludedOwnerId. If the first task
        // produced no ActorId, this input is null.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(new DataDefinition("approver", "approver", "java.lang.Object", null)),
            new DataDefinition("DataInput_19", "ExcludedOwnerId", "java.lang.String", null),
            null,
            null));
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
            Arrays.asList(new DataDefinition("traveller", "traveller", "java.lang.Object", null)),
            new DataDefinition("DataInput_21", "traveller", "org.acme.travels.Traveller", null),
            null,
            null));
        // The second task's "approved" output becomes secondLineApproval, the last variable the
        // process sets.
        humanTaskNode4.mapDataOutputAssociation(new DataAssociation(
            Arrays.asList(new DataDefinition("DataOutput_3", "approved", "java.lang.Boolean", null)),
            new DataDefinition("secondLineApproval", "secondLineApproval", "java.lang.Object", null),
            null,
            null));

        humanTaskNode4.done();

        humanTaskNode4.metaData("UniqueId", "UserTask_2");
        humanTaskNode4.metaData("elementname", "Second Line approval");
        humanTaskNode4.metaData("x", 401);
        humanTaskNode4.metaData("width", 110);
        humanTaskNode4.metaData("y", 38);
        humanTaskNode4.metaData("height", 50);

        // The flow is linear, 1→3→4→2, with no gateway or condition. The second-line task
        // therefore runs whatever the first-line result was. Example: firstLineApproval=false
        // still leads to node 4.
        factory.connection(4L, 2L, "SequenceFlow_6");
        factory.connection(1L, 3L, "SequenceFlow_4");
        factory.connection(3L, 4L, "SequenceFlow_5");

        // validate() checks the assembled definition before getProcess() hands it back.
        factory.validate();
        return factory.getProcess();
    }
}
