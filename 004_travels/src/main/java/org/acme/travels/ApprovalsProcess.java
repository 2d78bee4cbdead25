/*
 * Builds a two-step approval workflow with the jBPM/Kogito fluent process factory, and exposes it
 * as a Spring bean that creates instances of it. process() assembles the definition: four process
 * variables, a start node, two human tasks for the managers group and an end node, joined in the
 * fixed order start, first-line approval, second-line approval, end. The first task's ActorId
 * output is stored in approver and its approved output in firstLineApproval. The second task
 * receives approver as ExcludedOwnerId and writes its approved output to secondLineApproval. Every
 * createInstance overload wraps a model, business key, correlation or existing runtime instance
 * into an ApprovalsProcessInstance bound to this definition.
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
 * Registered under the bean name approvals, the same string used below as the process id and name.
 * The ApprovalsModel type argument fixes the model type that every instance factory here works
 * with.
 */
@Component("approvals")
public class ApprovalsProcess extends AbstractProcess<ApprovalsModel> {

    /**
     * This constructor allows injection of dependencies during instantiation
     */
    @Autowired
    public ApprovalsProcess(Application app, CorrelationService correlations) {
        // An empty handler array means this class registers no work item handlers of its own. The
        // application and correlation service go straight to the base class.
        super(app, Arrays.asList(new KogitoWorkItemHandler[0]), correlations);
        // Only this injecting constructor calls activate, so only objects built with an
        // Application and CorrelationService are activated by this class.
        this.activate();
    }

    /**
     * Takes no Application or CorrelationService and never calls activate, so an object made this
     * way is not activated here.
     */
    public ApprovalsProcess() {
        // default constructor
    }

    @Override
    public ApprovalsProcessInstance createInstance(ApprovalsModel value) {
        // Passes this process, the caller's model and a runtime from createProcessRuntime to the
        // instance constructor. This overload sets no business key.
        return new ApprovalsProcessInstance(this, value, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, ApprovalsModel value) {
        // Same as the model-only overload, plus a business key that goes directly to the instance
        // constructor.
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime());
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, CompositeCorrelation correlation, ApprovalsModel value) {
        // Extends the business-key overload with a CompositeCorrelation, handed to the instance
        // constructor as its last argument.
        return new ApprovalsProcessInstance(this, value, businessKey, createProcessRuntime(), correlation);
    }

    @Override
    public ApprovalsModel createModel() {
        // Returns a new empty model. The two WorkflowProcessInstance overloads below use it as the
        // model for the instances they build.
        return new ApprovalsModel();
    }

    @Override
    public ApprovalsProcessInstance createInstance(Model value) {
        // Narrows the generic Model to ApprovalsModel and delegates to the typed overload. A Model
        // of any other class makes the cast throw ClassCastException.
        return this.createInstance((ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(String businessKey, Model value) {
        // Same cast-and-delegate as the single-argument generic overload, keeping the business
        // key. A value that is not an ApprovalsModel throws ClassCastException at the cast.
        return this.createInstance(businessKey, (ApprovalsModel) value);
    }

    @Override
    public ApprovalsProcessInstance createInstance(WorkflowProcessInstance wpi) {
        // Wraps an already existing WorkflowProcessInstance with a newly created empty model and a
        // process runtime. No business key or correlation is passed.
        return new ApprovalsProcessInstance(this, createModel(), createProcessRuntime(), wpi);
    }

    @Override
    public ApprovalsProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        // Unlike the overload above, passes no process runtime. The instance is built only from an
        // empty model and the existing WorkflowProcessInstance.
        return new ApprovalsProcessInstance(this, createModel(), wpi);
    }

    /**
     * Assembles the whole definition in one pass: declare variables and headers, create nodes,
     * attach task inputs and outputs, connect the nodes, validate, then return. Connections refer
     * to nodes by the numeric ids given to startNode, endNode and humanTaskNode. Those ids, 1 to
     * 4, must therefore stay unique and match the connection calls.
     */
    protected org.kie.api.definition.process.Process process() {
        RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("approvals", true);
        // Header
        factory.variable("approver", DataTypeResolver.fromClass(String.class), null, "customTags", null);
        // Together with approver above, four variables are declared, each typed through
        // DataTypeResolver.fromClass and tagged with the customTags key. traveller is mapped into
        // both tasks, approver takes the first task's actor, and the two Boolean variables receive
        // each task's approved output.
        factory.variable("traveller", DataTypeResolver.fromClass(Traveller.class), null, "customTags", null);
        factory.variable("firstLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null);
        factory.variable("secondLineApproval", DataTypeResolver.fromClass(Boolean.class), null, "customTags", null);
        // Header values follow: display name, Java package, a non-dynamic flag, then version, type
        // and visibility strings.
        factory.name("approvals");
        factory.packageName("org.acme.travels");
        factory.dynamic(false);
        factory.version("1.0");
        factory.type("BPMN");
        factory.visibility("Public");
        // Both roles go in one comma-separated string. Only the managers group is assigned to the
        // human tasks below.
        factory.metaData("securityRoles",
                "employees,managers");
        factory.metaData("TargetNamespace",
                "http://www.jboss.org/drools");
        // Imports
        factory.imports(
                new String[] {
                        "org.acme.travels.Traveller"
                });
        // Nodes
        StartNodeFactory<?> startNode1 = factory.startNode(1);
        startNode1.name("StartProcess");
        startNode1.interrupting(true);
        startNode1.metaData("UniqueId", "StartEvent_1");
        startNode1.metaData("elementname", "StartProcess");
        // x and y position the start event in the diagram. Its width and height are 0 here,
        // whereas the end event uses 36.
        startNode1.metaData("x", 45);
        startNode1.metaData("width", 0);
        startNode1.metaData("y", 45);
        startNode1.metaData("height", 0);
        // done() finishes the start node's builder and returns control to the process factory
        // before the next node is created.
        startNode1.done();
        EndNodeFactory<?> endNode2 = factory.endNode(2);
        endNode2.name("End");
        // terminate(false) makes this a plain end event, so reaching it completes this path
        // instead of aborting the whole instance.
        endNode2.terminate(false);
        endNode2.metaData("UniqueId", "EndEvent_1");
        endNode2.metaData("elementname", "End");
        endNode2.metaData("x", 579);
        endNode2.metaData("width", 36);
        endNode2.metaData("y", 45);
        endNode2.metaData("height", 36);
        endNode2.done();
        // First approval step, a human task offered to the managers group with ActorId manager.
        // TaskName, Priority, GroupId and Skippable are set both as work parameters and as
        // literal-valued data inputs. Locale and traveller are data inputs only, and ActorId is a
        // work parameter only.
        HumanTaskNodeFactory<?> humanTaskNode3 = factory.humanTaskNode(3);
        humanTaskNode3.name("First Line approval");
        humanTaskNode3.workParameter("NodeName",
                "First Line approval");
        humanTaskNode3.workParameter("TaskName",
                "firstLineApproval");
        humanTaskNode3.workParameter("GroupId",
                "managers");
        humanTaskNode3.workParameter("Priority",
                "1");
        humanTaskNode3.workParameter("Skippable",
                "true");
        humanTaskNode3.workParameter("ActorId",
                "manager");
        // Each literal input is a DataAssociation with no source variables and one Assignment
        // whose source is a constant expression. Here the constant firstLineApproval is assigned
        // to the String TaskName input.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_1", "TaskName",
                        "java.lang.String", null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("a24426d4-0131-4834-b31e-b8c725b95f3e",
                                                "EXPRESSION (firstLineApproval)",
                                                "java.lang.Object",
                                                "firstLineApproval"),
                                        new DataDefinition("DataInput_1",
                                                "TaskName",
                                                "java.lang.String",
                                                null))
                        }),
                null));
        // Priority is an Integer input, while the source expression holding 1 is typed Object.
        // This matches the Priority work parameter string set earlier.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_2", "Priority",
                        "java.lang.Integer", null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("d2a584fc-d8c3-44c9-9f48-51e2a7b462e4",
                                                "EXPRESSION (1)",
                                                "java.lang.Object",
                                                "1"),
                                        new DataDefinition("DataInput_2",
                                                "Priority",
                                                "java.lang.Integer",
                                                null))
                        }),
                null));
        // GroupId gets the constant managers, the same value as the GroupId work parameter.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_5", "GroupId",
                        "java.lang.String", null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("9f202c59-b59e-404b-9fdc-5dce8bb7aa0f",
                                                "EXPRESSION (managers)",
                                                "java.lang.Object",
                                                "managers"),
                                        new DataDefinition("DataInput_5",
                                                "GroupId",
                                                "java.lang.String",
                                                null))
                        }),
                null));
        // Skippable is a Boolean input fed the constant true, matching the Skippable work
        // parameter string.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_6", "Skippable", "java.lang.Boolean",
                        null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("21e33995-7fc3-43a3-878f-ff5a9bcf905b",
                                                "EXPRESSION (true)", "java.lang.Object",
                                                "true"),
                                        new DataDefinition("DataInput_6", "Skippable", "java.lang.Boolean",
                                                null))
                        }),
                null));
        // Locale is a String input fed the constant en-UK, and this node has no matching work
        // parameter for it.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_8", "Locale", "java.lang.String",
                        null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("9dea8eff-0e02-4744-8354-c1b9fba7af6f",
                                                "EXPRESSION (en-UK)", "java.lang.Object",
                                                "en-UK"),
                                        new DataDefinition("DataInput_8", "Locale", "java.lang.String",
                                                null))
                        }),
                null));
        // Unlike the literal inputs, this association names the traveller process variable as its
        // source and has no Assignment. The variable is mapped directly onto the task's traveller
        // input, typed as Traveller.
        humanTaskNode3.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                                new DataDefinition("traveller",
                                        "traveller",
                                        "java.lang.Object",
                                        null)
                        }),
                new DataDefinition("DataInput_20", "traveller",
                        "org.acme.travels.Traveller", null),
                null, null));
        // The task's ActorId output is written to the approver variable, which the second task
        // later reads as its ExcludedOwnerId input.
        humanTaskNode3.mapDataOutputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                                new DataDefinition("DataOutput_1",
                                        "ActorId",
                                        "java.lang.String",
                                        null)
                        }),
                new DataDefinition("approver",
                        "approver",
                        "java.lang.Object",
                        null),
                null,
                null));
        // The task's Boolean approved output is written to firstLineApproval. No connection below
        // carries a condition, so this value does not choose the next node; the second task
        // follows whatever it holds.
        humanTaskNode3.mapDataOutputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                                new DataDefinition("DataOutput_2",
                                        "approved",
                                        "java.lang.Boolean",
                                        null)
                        }),
                new DataDefinition("firstLineApproval",
                        "firstLineApproval",
                        "java.lang.Object",
                        null),
                null,
                null));
        humanTaskNode3.done();
        // Diagram layout metadata for the first task, alongside its UniqueId and element name.
        humanTaskNode3.metaData("UniqueId", "UserTask_1");
        humanTaskNode3.metaData("elementname", "First Line approval");
        humanTaskNode3.metaData("x", 186);
        humanTaskNode3.metaData("width", 110);
        humanTaskNode3.metaData("y", 38);
        humanTaskNode3.metaData("height", 50);

        // Second approval step, built like the first with its own input and output ids. It has no
        // ActorId work parameter and adds an ExcludedOwnerId input.
        HumanTaskNodeFactory<?> humanTaskNode4 = factory.humanTaskNode(4);
        humanTaskNode4.name("Second Line approval");
        humanTaskNode4.workParameter("NodeName",
                "Second Line approval");
        humanTaskNode4.workParameter("TaskName",
                "secondLineApproval");
        humanTaskNode4.workParameter("GroupId",
                "managers");
        humanTaskNode4.workParameter("Priority",
                "1");
        humanTaskNode4.workParameter("Skippable",
                "true");
        // The TaskName input gets the constant secondLineApproval, matching the TaskName work
        // parameter above.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_10", "TaskName",
                        "java.lang.String", null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("ba4775e7-9479-4996-ab03-7170e1a04e5f",
                                                "EXPRESSION (secondLineApproval)",
                                                "java.lang.Object",
                                                "secondLineApproval"),
                                        new DataDefinition("DataInput_10",
                                                "TaskName",
                                                "java.lang.String",
                                                null))
                        }),
                null));
        // Priority again comes from the constant 1 into an Integer input, as in the first task.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_11", "Priority",
                        "java.lang.Integer", null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("f99ccc4c-15b2-41aa-a1b9-53acf00d9bc8",
                                                "EXPRESSION (1)",
                                                "java.lang.Object",
                                                "1"),
                                        new DataDefinition("DataInput_11",
                                                "Priority",
                                                "java.lang.Integer",
                                                null))
                        }),
                null));
        // GroupId gets managers, so both approval tasks go to the same group.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_14", "GroupId",
                        "java.lang.String", null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("9e2d78d1-d026-46bc-9831-b61eac970075",
                                                "EXPRESSION (managers)",
                                                "java.lang.Object",
                                                "managers"),
                                        new DataDefinition("DataInput_14",
                                                "GroupId",
                                                "java.lang.String",
                                                null))
                        }),
                null));
        // Skippable is the constant true, as in the first task.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_15", "Skippable", "java.lang.Boolean",
                        null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("b1ddd6f0-100a-4fec-87e6-3a28b0e650c7",
                                                "EXPRESSION (true)", "java.lang.Object",
                                                "true"),
                                        new DataDefinition("DataInput_15", "Skippable", "java.lang.Boolean",
                                                null))
                        }),
                null));
        // Locale is the constant en-UK, with no matching work parameter, as in the first task.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                        }),
                new DataDefinition("DataInput_17", "Locale", "java.lang.String",
                        null),
                Arrays.asList(
                        new Assignment[] {
                                new Assignment(
                                        null,
                                        new DataDefinition("f81d81cf-59db-4863-8699-f02ee5ad54ec",
                                                "EXPRESSION (en-UK)", "java.lang.Object",
                                                "en-UK"),
                                        new DataDefinition("DataInput_17", "Locale", "java.lang.String",
                                                null))
                        }),
                null));
        // ExcludedOwnerId is fed from the approver variable, filled by the first task's ActorId
        // output. The first-line approver is thus passed to this task as an owner to exclude.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                                new DataDefinition("approver",
                                        "approver",
                                        "java.lang.Object",
                                        null)
                        }),
                new DataDefinition("DataInput_19", "ExcludedOwnerId",
                        "java.lang.String", null),
                null, null));
        // traveller is mapped from the process variable into this task's input in the same way as
        // for the first task.
        humanTaskNode4.mapDataInputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                                new DataDefinition("traveller",
                                        "traveller",
                                        "java.lang.Object",
                                        null)
                        }),
                new DataDefinition("DataInput_21", "traveller",
                        "org.acme.travels.Traveller", null),
                null, null));
        // The approved output goes to secondLineApproval, the last variable the process writes
        // before reaching the end node.
        humanTaskNode4.mapDataOutputAssociation(new DataAssociation(
                Arrays.asList(
                        new DataDefinition[] {
                                new DataDefinition("DataOutput_3",
                                        "approved",
                                        "java.lang.Boolean",
                                        null)
                        }),
                new DataDefinition("secondLineApproval",
                        "secondLineApproval",
                        "java.lang.Object",
                        null),
                null,
                null));
        humanTaskNode4.done();
        // Diagram layout for the second task. Its y, width and height equal the first task's, and
        // only x differs.
        humanTaskNode4.metaData("UniqueId", "UserTask_2");
        humanTaskNode4.metaData("elementname", "Second Line approval");
        humanTaskNode4.metaData("x", 401);
        humanTaskNode4.metaData("width", 110);
        humanTaskNode4.metaData("y", 38);
        humanTaskNode4.metaData("height", 50);
        // Connections
        factory.connection(
                4,
                2,
                "SequenceFlow_6");
        // Connections are declared end-first, but only their source and target ids set the order.
        // Taken together, 1 to 3, 3 to 4 and 4 to 2 give the linear path start, first-line
        // approval, second-line approval, end.
        factory.connection(
                1,
                3,
                "SequenceFlow_4");
        factory.connection(
                3,
                4,
                "SequenceFlow_5");
        // validate() runs on the finished graph, so it must come after all nodes and connections
        // have been added.
        factory.validate();

        // No field in this class caches the result, so each call to process() assembles a new
        // definition.
        return factory.getProcess();
    }
}
