/*
 * Builds and serves a two-step travel approval workflow as a Spring bean named "approvals". The
 * process() method assembles the definition in code: a start node, a "First Line approval" human
 * task, a "Second Line approval" human task and an end node, run in that order. The createInstance
 * overloads wrap either a new ApprovalsModel or an existing WorkflowProcessInstance in an
 * ApprovalsProcessInstance. Data moves through four process variables: both tasks read traveller,
 * the first task writes approver and firstLineApproval, and the second task reads approver and
 * writes secondLineApproval.
 */
package org.acme.travels;

import java.util.Arrays;

import org.jbpm.process.core.datatype.DataTypeResolver;
import org.jbpm.ruleflow.core.RuleFlowProcessFactory;
import org.jbpm.ruleflow.core.factory.HumanTaskNodeFactory;
import org.jbpm.workflow.core.impl.DataAssociation;
import org.jbpm.workflow.core.impl.DataDefinition;
import org.jbpm.workflow.core.node.Assignment;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.app.Application;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemHandler;
import org.kie.kogito.process.impl.AbstractProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name "approvals" is the same string used as the process id and name in process(), so
 * the two stay consistent.
 */
@Component("approvals")
public class ApprovalsProcess extends AbstractProcess<ApprovalsModel> {

    @Autowired
    public ApprovalsProcess(Application app) {
        // An empty handler array is passed, so this class registers no custom work item handlers
        // of its own.
        super(app, Arrays.asList(new KogitoWorkItemHandler[0]));
        // activate() is called only after super has received the application, so it must stay
        // after the super call.
        activate();
    }
    
    /**
     * Unlike the autowired constructor, this one supplies no Application and never calls
     * activate().
     */
    public ApprovalsProcess() {
    	super();
    }

    @Override
    public ApprovalsProcessInstance createInstance(ApprovalsModel value) {
        // Each call builds a new process runtime, so separate instances do not share one.
        return new ApprovalsProcessInstance(this, value, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, ApprovalsModel value) {
        // Same as the single-argument form, but also passes the business key through to the new
        // instance.
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime());
    }

    @Override
    public ApprovalsModel createModel() {
        // A new model has every variable unset until the caller or a task output fills it in.
        return new ApprovalsModel();
    }

    @Override
    public ApprovalsProcessInstance createInstance(Model value) {
        // The cast fails with a ClassCastException if the caller passes a Model that is not an
        // ApprovalsModel.
        return createInstance((ApprovalsModel) value);
    }
    
    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, Model value) {
        // Casts the same way as the keyless overload and then delegates to the typed business-key
        // form.
        return createInstance(businessKey, (ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(WorkflowProcessInstance wpi) {
        // Rebuilds a live wrapper around an existing engine instance. The model starts empty, and
        // a fresh runtime is attached so the instance can keep running.
        return new ApprovalsProcessInstance(this, createModel(), createProcessRuntime(), wpi);
    }

    @Override
    public ApprovalsProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        // Unlike the live overload, no process runtime is created here, so the wrapper gets only
        // the model and the existing instance.
        return new ApprovalsProcessInstance(this, createModel(), wpi);
    }

    
    /**
     * Builds the whole process graph each time it is called. Nodes are declared first, then
     * connected by their numeric ids, then validated.
     */
    protected org.kie.api.definition.process.Process process() {
        // The id "approvals" must match the bean name above and the one used in the process
        // metadata.
        RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("approvals");
        // The header declares four typed variables (approver and traveller, plus the two Boolean
        // approvals), each tagged with the "customTags" metadata. Node 3 is the first human task.
        // Its constant inputs (TaskName, Priority 1, GroupId managers, Skippable true, Locale
        // en-UK) are set by Assignments from EXPRESSION definitions. Its traveller input is copied
        // from the process variable of the same name. On completion, the task's ActorId output is
        // written to approver and its approved output to firstLineApproval. The factory is held in
        // a variable so that metadata can be set on it afterwards.
        HumanTaskNodeFactory<?> humanTaskNode3 = factory
            // Header
            .variable("approver", DataTypeResolver.fromClass(String.class), null, "customTags", null)
            .variable("traveller", DataTypeResolver.fromClass(Traveller.class), null, "customTags", null)
            .variable("firstLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null)
            .variable("secondLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null)
            .name("approvals")
            .packageName("org.acme.travels")
            .dynamic(false)
            .version("1.0")
            .visibility("Public")
            .metaData("securityRoles", "employees,managers")
            .metaData("TargetNamespace", "http://www.jboss.org/drools")
            .imports("org.acme.travels.Traveller")
            // Nodes
            .startNode(1L)
            	.name("StartProcess")
            	.interrupting(true)
	            .metaData("UniqueId", "StartEvent_1")
	            .metaData("elementname", "StartProcess")
	            .metaData("x", 45)
	            .metaData("width", 0)
	            .metaData("y", 45)
	            .metaData("height", 0)
            .done()
            .endNode(2L)
            	.name("End")
            	.terminate(false)
	            .metaData("UniqueId", "EndEvent_1")
	            .metaData("elementname", "End")
	            .metaData("x", 579)
	            .metaData("width", 36)
	            .metaData("y", 45)
	            .metaData("height", 36)
            .done()
            .humanTaskNode(3L)
            	.name("First Line approval")
            	.workParameter("NodeName", "First Line approval")
            	.workParameter("TaskName", "firstLineApproval")
            	.workParameter("GroupId", "managers")
            	.workParameter("Priority", "1")
            	.workParameter("Skippable", "true")
            	.workParameter("ActorId", "manager")
            	// input map
            	.mapDataInputAssociation(
                    new DataAssociation(
                        Arrays.asList(),
                        new DataDefinition("DataInput_1", "TaskName", "java.lang.String", null),
                        Arrays.asList(new Assignment(null, new DataDefinition("cfa741e7-97ae-4be5-9ff6-3a15ea5c079f", "EXPRESSION (firstLineApproval)", "java.lang.Object", "firstLineApproval"), new DataDefinition("DataInput_1", "TaskName", "java.lang.String", null))),
                        null
                    )
                )
                .mapDataInputAssociation(
                    new DataAssociation(
                        Arrays.asList(),
                        new DataDefinition("DataInput_2", "Priority", "java.lang.Integer", null),
                        Arrays.asList(new Assignment(null, new DataDefinition("7719abc6-9dde-4767-9d6f-6247b0b92179", "EXPRESSION (1)", "java.lang.Object", "1"), new DataDefinition("DataInput_2", "Priority", "java.lang.Integer", null))),
                        null
                    )
                )
                .mapDataInputAssociation(
                    new DataAssociation(
                        Arrays.asList(),
                        new DataDefinition("DataInput_5", "GroupId", "java.lang.String", null),
                        Arrays.asList(new Assignment(null, new DataDefinition("1921afba-2cb9-4c81-9dd9-5a381c36f873", "EXPRESSION (managers)", "java.lang.Object", "managers"), new DataDefinition("DataInput_5", "GroupId", "java.lang.String", null))),
                        null
                    )
                )
                .mapDataInputAssociation(
                    new DataAssociation(
                        Arrays.asList(),
                        new DataDefinition("DataInput_6", "Skippable", "java.lang.Boolean", null),
                        Arrays.asList(new Assignment(null, new DataDefinition("6eb5b8f7-9f39-4248-9272-860ea9f7ba6d", "EXPRESSION (true)", "java.lang.Object", "true"), new DataDefinition("DataInput_6", "Skippable", "java.lang.Boolean", null))),
                        null
                    )
                )
                .mapDataInputAssociation(
                    new DataAssociation(
                        Arrays.asList(),
                        new DataDefinition("DataInput_8", "Locale", "java.lang.String", null),
                        Arrays.asList(new Assignment(null, new DataDefinition("c0ab5205-d1b9-4d19-85ac-919912c837b0", "EXPRESSION (en-UK)", "java.lang.Object", "en-UK"), new DataDefinition("DataInput_8", "Locale", "java.lang.String", null))),
                        null
                    )
                )
                .mapDataInputAssociation(
                    new DataAssociation(
                    	Arrays.asList(new DataDefinition("traveller", "traveller", "java.lang.Object", null)),
                        new DataDefinition("DataInput_20", "traveller", "org.acme.travels.Traveller", null),
                        null,
                        null
                    )
                )
                // output map
                .mapDataOutputAssociation(
                    new DataAssociation(
                        Arrays.asList(new DataDefinition("DataOutput_1", "ActorId", "java.lang.String", null)),
                        new DataDefinition("approver", "approver", "java.lang.Object", null),
                        null,
                        null
                    )
                )
                .mapDataOutputAssociation(
                    new DataAssociation(
                        Arrays.asList(new DataDefinition("DataOutput_2", "approved", "java.lang.Boolean", null)),
                        new DataDefinition("firstLineApproval", "firstLineApproval", "java.lang.Object", null),
                        null,
                        null
                    )
                );
        // done() closes the first task's builder; the chain then continues from the process
        // factory.
        humanTaskNode3
            .done();
        // node metadata is set on the task node itself after it is done
        humanTaskNode3
            .metaData("UniqueId", "UserTask_1")
            .metaData("elementname", "First Line approval")
            .metaData("x", 186)
            .metaData("width", 110)
            .metaData("y", 38)
            .metaData("height", 50);
        // Node 4 is built like node 3 but has no ActorId work parameter. It also takes one extra
        // input: the approver variable that the first task wrote is fed into the ExcludedOwnerId
        // parameter. Its only output maps approved to secondLineApproval. Because nothing here
        // writes approver, that variable keeps the first-line value after this task finishes.
        HumanTaskNodeFactory<?> humanTaskNode4 = factory
            .humanTaskNode(4L)
	        	.name("Second Line approval")
	        	.workParameter("NodeName", "Second Line approval")
	        	.workParameter("TaskName", "secondLineApproval")
	        	.workParameter("GroupId", "managers")
	        	.workParameter("Priority", "1")
	        	.workParameter("Skippable", "true")
            // input map
            .mapDataInputAssociation(
                new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("DataInput_10", "TaskName", "java.lang.String", null),
                    Arrays.asList(new Assignment(null, new DataDefinition("f76b3526-6bf7-4813-97a9-707289af6f28", "EXPRESSION (secondLineApproval)", "java.lang.Object", "secondLineApproval"), new DataDefinition("DataInput_10", "TaskName", "java.lang.String", null))),
                    null
                )
            )
            .mapDataInputAssociation(
                new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("DataInput_11", "Priority", "java.lang.Integer", null),
                    Arrays.asList(new Assignment(null, new DataDefinition("fed668e9-1f4c-4384-9261-38d68f0bb26a", "EXPRESSION (1)", "java.lang.Object", "1"), new DataDefinition("DataInput_11", "Priority", "java.lang.Integer", null))),
                    null
                )
            )
            .mapDataInputAssociation(
                new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("DataInput_14", "GroupId", "java.lang.String", null),
                    Arrays.asList(new Assignment(null, new DataDefinition("36997bee-4a33-48e6-914e-55220197308d", "EXPRESSION (managers)", "java.lang.Object", "managers"), new DataDefinition("DataInput_14", "GroupId", "java.lang.String", null))),
                    null
                )
            )
            .mapDataInputAssociation(
                new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("DataInput_15", "Skippable", "java.lang.Boolean", null),
                    Arrays.asList(new Assignment(null, new DataDefinition("8850d59e-af31-43f5-8350-cfa0d8a1f4ed", "EXPRESSION (true)", "java.lang.Object", "true"), new DataDefinition("DataInput_15", "Skippable", "java.lang.Boolean", null))),
                    null
                )
            )
            .mapDataInputAssociation(
                new DataAssociation(
                    Arrays.asList(),
                    new DataDefinition("DataInput_17", "Locale", "java.lang.String", null),
                    Arrays.asList(new Assignment(null, new DataDefinition("519ac81e-568c-40b3-b6f0-2ac17d073918", "EXPRESSION (en-UK)", "java.lang.Object", "en-UK"), new DataDefinition("DataInput_17", "Locale", "java.lang.String", null))),
                    null
                )
            )
            .mapDataInputAssociation(
                new DataAssociation(
                	Arrays.asList(new DataDefinition("approver", "approver", "java.lang.Object", null)),
                    new DataDefinition("DataInput_19", "ExcludedOwnerId", "java.lang.String", null),
                    null,
                    null
                )
            )
            .mapDataInputAssociation(
                new DataAssociation(
                	Arrays.asList(new DataDefinition("traveller", "traveller", "java.lang.Object", null)),
                    new DataDefinition("DataInput_21", "traveller", "org.acme.travels.Traveller", null),
                    null,
                    null
                )
            )
            // output map
            .mapDataOutputAssociation(
                new DataAssociation(
                    Arrays.asList(new DataDefinition("DataOutput_3", "approved", "java.lang.Boolean", null)),
                    new DataDefinition("secondLineApproval", "secondLineApproval", "java.lang.Object", null),
                    null,
                    null
                )
            );
        // done() closes the second task's builder, just as it did for node 3.
        humanTaskNode4
            .done();
        // The layout values (x 401, y 38, size 110 by 50) place this task to the right of the
        // first task, which sits at x 186.
        humanTaskNode4
            .metaData("UniqueId", "UserTask_2")
            .metaData("elementname", "Second Line approval")
            .metaData("x", 401)
            .metaData("width", 110)
            .metaData("y", 38)
            .metaData("height", 50);
        // The connections give the sequence 1 → 3 → 4 → 2: start, first-line approval, second-line
        // approval, end. Each id must match a node declared above. validate() runs on the finished
        // graph, so it must come after every node and connection has been added.
        factory
            // Connections
            .connection(4L, 2L, "SequenceFlow_6")
            .connection(1L, 3L, "SequenceFlow_4")
            .connection(3L, 4L, "SequenceFlow_5")
            .validate();    

        // Returns the process assembled by the factory, with all nodes, connections and variables
        // declared above.
        return factory.getProcess();
    }
}
