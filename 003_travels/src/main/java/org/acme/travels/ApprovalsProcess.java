/*
 * Defines the process "approvals" as a Spring component and creates its instances. Every
 * createInstance overload builds an ApprovalsProcessInstance; the overloads that start a run pass
 * in a fresh runtime from createProcessRuntime(), while the read-only one passes none. process()
 * builds the flow start, first-line approval, second-line approval, end, joined in a straight line
 * with no branching. The two human tasks share the process variables approver, traveller,
 * firstLineApproval and secondLineApproval. The first task's ActorId output lands in approver, and
 * that value is then passed to the second task as ExcludedOwnerId, so whoever completed the first
 * approval is excluded as owner of the second.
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
 * The bean name "approvals" matches the id given to RuleFlowProcessFactory.createProcess in
 * process().
 */
@Component("approvals")
public class ApprovalsProcess extends AbstractProcess<ApprovalsModel> {

    @Autowired
    public ApprovalsProcess(Application app, CorrelationService correlations) {
        // An empty handler array means this class registers no work item handlers of its own; the
        // human tasks depend on whatever handlers the base class or application provide.
        super(app, Arrays.asList(new KogitoWorkItemHandler[0]), correlations);
        // activate() runs only after super() has stored the application and correlation service,
        // so the process is enabled with its dependencies in place.
        activate();
    }

    /**
     * Unlike the injected constructor, this one neither passes dependencies to the superclass nor
     * calls activate().
     */
    public ApprovalsProcess() {
    }

    @Override
    public ApprovalsProcessInstance createInstance(ApprovalsModel value) {
        // Each call gets its own runtime from createProcessRuntime(), so instances do not share
        // one runtime object through this method.
        return new ApprovalsProcessInstance(this, value, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, ApprovalsModel value) {
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, CompositeCorrelation correlation, ApprovalsModel value) {
        // The correlation is passed through unchanged, so callers can look the instance up by
        // these correlation keys as well as by business key.
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime(), correlation);
    }

    @Override
    public ApprovalsModel createModel() {
        return new ApprovalsModel();
    }

    /**
     * A Model of any type other than ApprovalsModel makes the cast throw ClassCastException before
     * an instance is created.
     */
    @Override
    public ApprovalsProcessInstance createInstance(Model value) {
    	// cast as here we expect that model is of the correct type as it was used to create an instance of the model itself
        return this.createInstance((ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, Model value) {
    	// cast as here we expect that model is of the correct type as it was used to create an instance of the model itself
        return this.createInstance(businessKey, (ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(WorkflowProcessInstance wpi) {
        // The instance starts with a new, empty ApprovalsModel; the existing
        // WorkflowProcessInstance is passed alongside it so the instance wraps that state rather
        // than starting a fresh run.
        return new ApprovalsProcessInstance(this, createModel(), createProcessRuntime(), wpi);
    }

    @Override
    public ApprovalsProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        // No runtime is supplied here, unlike createInstance(WorkflowProcessInstance), which is
        // what separates the read-only view from a live instance.
        return new ApprovalsProcessInstance(this, createModel(), wpi);
    }

    /**
     * The factory calls must end with validate() before getProcess(); node ids 1 to 4 are given
     * when the nodes are created and are used again by the connection calls at the end.
     */
    protected org.kie.api.definition.process.Process process() {
    	RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("approvals", true);
    	// Each variable is declared with a type, a null default and the "customTags" metadata;
    	// these four names are the ones the data associations below read from and write to.
    	factory.variable("approver", DataTypeResolver.fromClass(java.lang.String.class), null, "customTags", null);
    	factory.variable("traveller", DataTypeResolver.fromClass(org.acme.travels.Traveller.class), null, "customTags", null);
    	factory.variable("firstLineApproval", DataTypeResolver.fromClass(java.lang.Boolean.class), null, "customTags", null);
    	factory.variable("secondLineApproval", DataTypeResolver.fromClass(java.lang.Boolean.class), null, "customTags", null);
    	factory.name("approvals");
    	factory.packageName("org.acme.travels");
    	factory.dynamic(false);
    	factory.version("1.0");
    	factory.type("BPMN");
    	factory.visibility("Public");
    	factory.metaData("TargetNamespace","http://www.omg.org/bpmn20");
    	 // Importing Traveller lets the process resolve the type named in the traveller task
    	 // inputs.
    	 factory.imports("org.acme.travels.Traveller");
    	HumanTaskNodeFactory humanTaskNode1 = factory.humanTaskNode(1);
    	 humanTaskNode1.name("First Line Approval");
    	 humanTaskNode1.workParameter("NodeName", "First Line Approval");
    	 humanTaskNode1.workParameter("TaskName", "firstLineApproval");
    	 // The value is the target list followed by a delay in brackets: if the task is not
    	 // completed within 1m, it is reassigned to the listed users and groups.
    	 humanTaskNode1.workParameter("NotCompletedReassign", "[users:reviewer1,reviewer2|groups:Admin,Managers]@[1m]");
    	 humanTaskNode1.workParameter("Skippable", "true");
    	 // The trailing [PT30S] is an ISO-8601 duration, so one notification is sent if the task
    	 // has not been started after 30 seconds.
    	 humanTaskNode1.workParameter("NotStartedNotify", "[from:ops@notify.example|tousers:|togroups:|toemails:reviewer@mail.example|replyTo:|subject:just once|body:Can we start already?]@[PT30S]");
    	 humanTaskNode1.workParameter("GroupId", "managers");
    	 // [R/PT1M] is an ISO-8601 repeating interval, so this notification is sent again every
    	 // minute for as long as the task stays incomplete.
    	 humanTaskNode1.workParameter("NotCompletedNotify", "[from:tasks@notify.example|tousers:|togroups:|toemails:owner@mail.example|replyTo:|subject:You need to complete this|body:eventually]@[R/PT1M]");
    	 // ActorId is set only as a work parameter, not as a data input, and the second task has
    	 // none, so only the first task names a specific actor as well as the group.
    	 humanTaskNode1.workParameter("ActorId", "manager");
    	 // Inputs with an empty source list get a constant value through an Assignment; here the
    	 // TaskName input receives the literal firstLineApproval.
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_TaskNameInputX", "TaskName", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("47ae1d87-dd4b-4b84-88db-714ffc14792d", "EXPRESSION (firstLineApproval)", "java.lang.Object", "firstLineApproval"),
    	    			   new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_TaskNameInputX", "TaskName", "Object", null))),
    	    			   null));
    	 // This input has a source variable and no assignment, so the process variable traveller
    	 // is copied straight into the task's traveller input.
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("traveller", "traveller", "java.lang.Object", null)), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_travellerInputX", "traveller", "org.acme.travels.Traveller", null), null, null));
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_NotCompletedReassignInputX", "NotCompletedReassign", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("364cf5e2-50f6-454f-9a93-3c94b6a0e2bc", "EXPRESSION ([users:reviewer1,reviewer2|groups:Admin,Managers]@[1m])", "java.lang.Object", "[users:reviewer1,reviewer2|groups:Admin,Managers]@[1m]"),
    	    			   new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_NotCompletedReassignInputX", "NotCompletedReassign", "Object", null))),
    	    			   null));
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_NotStartedNotifyInputX", "NotStartedNotify", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("0da5f6b8-6cd2-4b57-8e6d-ecc4350cc5dd", "EXPRESSION ([from:ops@notify.example|tousers:|togroups:|toemails:reviewer@mail.example|replyTo:|subject:just once|body:Can we start already?]@[PT30S])", "java.lang.Object", "[from:ops@notify.example|tousers:|togroups:|toemails:reviewer@mail.example|replyTo:|subject:just once|body:Can we start already?]@[PT30S]"),
    	    			   new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_NotStartedNotifyInputX", "NotStartedNotify", "Object", null))),
    	    			   null));
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_NotCompletedNotifyInputX", "NotCompletedNotify", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("c7006d75-e8af-4d64-8caf-9ad7dd82c5ae", "EXPRESSION ([from:tasks@notify.example|tousers:|togroups:|toemails:owner@mail.example|replyTo:|subject:You need to complete this|body:eventually]@[R/PT1M])", "java.lang.Object", "[from:tasks@notify.example|tousers:|togroups:|toemails:owner@mail.example|replyTo:|subject:You need to complete this|body:eventually]@[R/PT1M]"),
    	    			   new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_NotCompletedNotifyInputX", "NotCompletedNotify", "Object", null))),
    	    			   null));
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_SkippableInputX", "Skippable", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("5eff5600-a0e7-4fee-b1b4-514e8c5e66eb", "EXPRESSION (true)", "java.lang.Object", "true"),
    	    			   new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_SkippableInputX", "Skippable", "Object", null))),
    	    			   null));
    	 humanTaskNode1.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_GroupIdInputX", "GroupId", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("cc54c920-b988-490e-aef6-a2fec3d08ac4", "EXPRESSION (managers)", "java.lang.Object", "managers"),
    	    			   new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_GroupIdInputX", "GroupId", "Object", null))),
    	    			   null));
    	 // When the task completes, its ActorId output is written to approver, which the second
    	 // task reads as ExcludedOwnerId.
    	 humanTaskNode1.mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_ActorIdOutputX", "ActorId", "String", null)), new DataDefinition("approver", "approver", "java.lang.Object", null), null, null));
    	 // The task's Boolean approved output is stored in firstLineApproval; nothing in this flow
    	 // reads it to choose a path.
    	 humanTaskNode1.mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_8B62D3CA-5D03-4B2B-832B-126469288BB4_approvedOutputX", "approved", "Boolean", null)), new DataDefinition("firstLineApproval", "firstLineApproval", "java.lang.Object", null), null, null));
    	humanTaskNode1.done();
    	// UniqueId, elementname and the x, y, width and height values are attached as node
    	// metadata; the four numbers place the node on a diagram and do not affect how the process
    	// runs.
    	humanTaskNode1.metaData("UniqueId", "_8B62D3CA-5D03-4B2B-832B-126469288BB4");
    	humanTaskNode1.metaData("elementname", "First Line Approval");
    	humanTaskNode1.metaData("x", 455);
    	humanTaskNode1.metaData("width", 154);
    	humanTaskNode1.metaData("y", 257);
    	humanTaskNode1.metaData("height", 102);
    	HumanTaskNodeFactory humanTaskNode2 = factory.humanTaskNode(2);
    	 humanTaskNode2.name("Second Line Approval");
    	 humanTaskNode2.workParameter("NodeName", "Second Line Approval");
    	 humanTaskNode2.workParameter("TaskName", "secondLineApproval");
    	 humanTaskNode2.workParameter("Skippable", "true");
    	 humanTaskNode2.workParameter("GroupId", "managers");
    	 humanTaskNode2.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_TaskNameInputX", "TaskName", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("832416d9-9d22-45d3-8ab9-8eaaa7935571", "EXPRESSION (secondLineApproval)", "java.lang.Object", "secondLineApproval"),
    	    			   new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_TaskNameInputX", "TaskName", "Object", null))),
    	    			   null));
    	 // Feeding approver in as ExcludedOwnerId keeps the person who completed the first
    	 // approval from owning this task.
    	 humanTaskNode2.mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("approver", "approver", "java.lang.Object", null)), new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_ExcludedOwnerIdInputX", "ExcludedOwnerId", "String", null), null, null));
    	 humanTaskNode2.mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("traveller", "traveller", "java.lang.Object", null)), new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_travellerInputX", "traveller", "org.acme.travels.Traveller", null), null, null));
    	 humanTaskNode2.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_SkippableInputX", "Skippable", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("4f7925a2-511c-40f0-b2cc-ce6f95e4e19e", "EXPRESSION (true)", "java.lang.Object", "true"),
    	    			   new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_SkippableInputX", "Skippable", "Object", null))),
    	    			   null));
    	 humanTaskNode2.mapDataInputAssociation(new DataAssociation(Arrays.asList(), new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_GroupIdInputX", "GroupId", "Object", null), Arrays.asList(new Assignment(null, new DataDefinition("f4c1fbf4-1039-42ef-a1ef-c46076350c9f", "EXPRESSION (managers)", "java.lang.Object", "managers"),
    	    			   new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_GroupIdInputX", "GroupId", "Object", null))),
    	    			   null));
    	 // The second decision is stored separately in secondLineApproval, so both answers are
    	 // kept side by side in the model.
    	 humanTaskNode2.mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_0DBFABE8-92B0-46E6-B52E-A9593AFA4371_approvedOutputX", "approved", "Boolean", null)), new DataDefinition("secondLineApproval", "secondLineApproval", "java.lang.Object", null), null, null));
    	humanTaskNode2.done();
    	humanTaskNode2.metaData("UniqueId", "_0DBFABE8-92B0-46E6-B52E-A9593AFA4371");
    	humanTaskNode2.metaData("elementname", "Second Line Approval");
    	humanTaskNode2.metaData("x", 689);
    	humanTaskNode2.metaData("width", 154);
    	humanTaskNode2.metaData("y", 257);
    	humanTaskNode2.metaData("height", 102);
    	StartNodeFactory startNode3 = factory.startNode(3);
    	 startNode3.name("StartProcess");
    	 // This marks the start node as interrupting.
    	 startNode3.interrupting(true);
    	startNode3.metaData("UniqueId", "_9861B686-DF6B-4B1C-B370-F9898EEB47FD");
    	startNode3.metaData("elementname", "StartProcess");
    	startNode3.metaData("x", 319);
    	startNode3.metaData("width", 56);
    	startNode3.metaData("y", 280);
    	startNode3.metaData("height", 56);
    	startNode3.done();
    	EndNodeFactory endNode4 = factory.endNode(4);
    	 endNode4.name("End");
    	 // With terminate(false), reaching End finishes only this path rather than aborting the
    	 // whole instance.
    	 endNode4.terminate(false);
    	endNode4.metaData("UniqueId", "_125D9683-9218-4BBC-94C2-59DDD449ADC6");
    	endNode4.metaData("elementname", "End");
    	endNode4.metaData("x", 923);
    	endNode4.metaData("width", 56);
    	endNode4.metaData("y", 280);
    	endNode4.metaData("height", 56);
    	endNode4.done();
    	 // The ids match the nodes created above: 3 (start) goes to 1, 1 to 2, and 2 to 4 (end).
    	 // Because there is no gateway, the second task runs even when firstLineApproval is false.
    	 factory.connection(3, 1, "_9EAFE6C1-69B4-4908-B764-EF3C4A55BEE3");
    	 factory.connection(1, 2, "_C13522F1-230A-4C26-B5A9-533A5D9FEE9D");
    	 factory.connection(2, 4, "_078F46FB-B7A1-4DBB-BE9A-75C7CB0CCD03");
    	// Validation checks the assembled node graph before the finished Process is returned.
    	factory.validate();
    	return factory.getProcess();
            }


}
