/*
 * Defines the "async" workflow and binds it to the engine. Data runs through the nodes in this
 * order: Start, the "hello" service task, a wait for the "bye" signal, the "bye" service task, a
 * wait for the "complete" signal, and End. The process variable name is copied into each service
 * task, and each task's response is copied back into the variable hello or bye. The Spring-wired
 * constructor registers the two work item handlers and then activates the process. The
 * createInstance overloads wrap a model or an existing runtime instance in an
 * AsyncProcessInstance.
 */
package org.acme.travels;

import java.util.Arrays;

import org.jbpm.process.core.datatype.DataTypeResolver;
import org.jbpm.ruleflow.core.RuleFlowProcessFactory;
import org.jbpm.ruleflow.core.factory.EndNodeFactory;
import org.jbpm.ruleflow.core.factory.EventNodeFactory;
import org.jbpm.ruleflow.core.factory.StartNodeFactory;
import org.jbpm.ruleflow.core.factory.WorkItemNodeFactory;
import org.jbpm.workflow.core.impl.DataAssociation;
import org.jbpm.workflow.core.impl.DataDefinition;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.app.Application;
import org.kie.kogito.handlers.HelloService_bye_4_Handler;
import org.kie.kogito.handlers.HelloService_hello_5_Handler;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemHandler;
import org.kie.kogito.process.impl.AbstractProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("async")
public class AsyncProcess extends AbstractProcess<AsyncModel> {

	public AsyncProcess(Application app) {
		// Builds its own handler instances so the process can be set up outside Spring injection,
		// then hands them to the injecting constructor.
		this(app, new HelloService_bye_4_Handler(), new HelloService_hello_5_Handler());
	}

	@Autowired
	public AsyncProcess(Application app, HelloService_bye_4_Handler helloService_bye_4_Handler, HelloService_hello_5_Handler helloService_hello_5_Handler) {
		// The handlers go to the superclass as a list, in the order bye then hello; the order does
		// not matter for lookup by name.
		super(app, Arrays.asList(new KogitoWorkItemHandler[]{helloService_bye_4_Handler, helloService_hello_5_Handler}));
		// Runs last, after the superclass already holds the application and both handlers.
		activate();
	}

	/**
	 * Does not pass an application or handlers to the superclass and does not call activate().
	 */
	public AsyncProcess() {
	}

	@Override
    public AsyncProcessInstance createInstance(AsyncModel value) {
		return new AsyncProcessInstance(this, value, createProcessRuntime());
    }

    @Override
    public AsyncProcessInstance createInstance(String businessKey, AsyncModel value) {
		return new AsyncProcessInstance(this, value, businessKey, createProcessRuntime());
	}

	@Override
	public AsyncModel createModel() {
		return new AsyncModel();
	}

	@Override
	public AsyncProcessInstance createInstance(Model value) {
		// The cast throws ClassCastException for any Model that is not an AsyncModel, so callers
		// must pass this process's own model type.
		return this.createInstance( (AsyncModel) value);
	}

	@Override
	public AsyncProcessInstance createInstance(String businessKey, Model value) {
		return this.createInstance( businessKey, (AsyncModel) value);
	}

	@Override
	public AsyncProcessInstance createInstance(WorkflowProcessInstance wpi) {
		// Starts from an empty model and gives the instance a runtime, so it can be driven
		// further.
		return new AsyncProcessInstance(this, createModel(), createProcessRuntime(), wpi);
	}
	
	@Override
	public AsyncProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
		// Leaves out the process runtime, so the instance can be inspected but not advanced.
		return new AsyncProcessInstance(this, createModel(), wpi);
	}
	
    /**
     * Builds the process definition on each call. Nodes are declared by numeric id and wired
     * afterwards by id, so the order of declaration has no effect on the flow.
     */
    public org.kie.api.definition.process.Process process() {
		RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("async");
		// Header
		factory.variable("name", DataTypeResolver.fromType("java.lang.String", AsyncProcess.class.getClassLoader()), null, "customTags", null);
		factory.variable("hello", DataTypeResolver.fromType("java.lang.String", AsyncProcess.class.getClassLoader()), null, "customTags", null);
		factory.variable("bye", DataTypeResolver.fromType("java.lang.String", AsyncProcess.class.getClassLoader()), null, "customTags", null);
		factory.name("async");
		factory.packageName("org.acme.travels");
		factory.dynamic(false);
		factory.version("1.0");
		factory.visibility("Public");
		factory.metaData("TargetNamespace", "http://www.omg.org/bpmn20");
		// Nodes
		EventNodeFactory<?> eventNode1 = factory.eventNode(1);
		eventNode1.name("complete");
		eventNode1.eventType("complete");
		eventNode1.metaData("UniqueId", "_3A4800AB-2B7A-490E-9D57-44F289795143");
		eventNode1.metaData("elementname", "complete");
		eventNode1.metaData("EventType", "signal");
		eventNode1.metaData("x", 891);
		eventNode1.metaData("width", 56);
		eventNode1.metaData("y", 210);
		eventNode1.metaData("height", 56);
		eventNode1.done();
		EndNodeFactory<?> endNode2 = factory.endNode(2);
		endNode2.name("End");
		// Ends normally without terminating the whole instance.
		endNode2.terminate(false);
		endNode2.metaData("UniqueId", "_B9E500DD-6557-4587-B167-B93C0A9366F4");
		endNode2.metaData("x", 998);
		endNode2.metaData("width", 56);
		endNode2.metaData("y", 210);
		endNode2.metaData("height", 56);
		endNode2.done();
		// Waits between the two tasks until a "bye" signal arrives, so the bye task never runs
		// before that signal.
		EventNodeFactory<?> eventNode3 = factory.eventNode(3);
		eventNode3.name("bye");
		eventNode3.eventType("bye");
		eventNode3.metaData("UniqueId", "_7E4B483A-094F-40F5-BCA2-6FB6317A2379");
		eventNode3.metaData("elementname", "bye");
		eventNode3.metaData("EventType", "signal");
		eventNode3.metaData("x", 584);
		eventNode3.metaData("width", 56);
		eventNode3.metaData("y", 210);
		eventNode3.metaData("height", 56);
		eventNode3.done();
		WorkItemNodeFactory<?> workItemNode4 = factory.workItemNode(4);
		workItemNode4.name("bye");
		// The work name must match the registered handler, which is HelloService_bye_4_Handler
		// passed to the constructor.
		workItemNode4.workName("org.kie.kogito.HelloService_bye_4_Handler");
		workItemNode4.workParameter("NodeName", "bye");
		workItemNode4.workParameter("Interface", "org.kie.kogito.HelloService");
		workItemNode4.workParameter("Operation", "bye");
		workItemNode4.workParameter("interfaceImplementationRef", "org.kie.kogito.HelloService");
		workItemNode4.workParameter("operationImplementationRef", "bye");
		workItemNode4.workParameter("implementation", "Java");
		// Copies the process variable name into the task's "name" input parameter.
		workItemNode4.mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("name", "name", "java.lang.Object", null)), 
new DataDefinition("_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E_nameInputX", "name", "String", null), null, null));
    
		// Copies the task's "response" output into the process variable bye.
		workItemNode4.mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E_responseOutputX", "response", "String", null)), 
new DataDefinition("bye", "bye", "java.lang.Object", null), null, null));
		workItemNode4.done();
		workItemNode4.metaData("UniqueId", "_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E");
		// Both service tasks carry customAsync set to "true" in their metadata.
		workItemNode4.metaData("customAsync", "true");
		workItemNode4.metaData("Implementation", "Java");
		workItemNode4.metaData("elementname", "bye");
		workItemNode4.metaData("Type", "Service Task");
		workItemNode4.metaData("OperationRef", "_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E_ServiceOperation");
		workItemNode4.metaData("x", 686);
		workItemNode4.metaData("width", 154);
		workItemNode4.metaData("y", 187);
		workItemNode4.metaData("height", 102);
		WorkItemNodeFactory<?> workItemNode5 = factory.workItemNode(5);
		workItemNode5.name("hello");
		// Bound to the HelloService_hello_5_Handler registered in the constructor.
		workItemNode5.workName("org.kie.kogito.HelloService_hello_5_Handler");
		workItemNode5.workParameter("NodeName", "hello");
		workItemNode5.workParameter("Interface", "org.kie.kogito.HelloService");
		workItemNode5.workParameter("Operation", "hello");
		workItemNode5.workParameter("interfaceImplementationRef", "org.kie.kogito.HelloService");
		workItemNode5.workParameter("operationImplementationRef", "hello");
		workItemNode5.workParameter("implementation", "Java");
		workItemNode5.mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("name", "name", "java.lang.Object", null)), 
new DataDefinition("_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F_nameInputX", "name", "String", null), null, null));
    
		// The task's "response" output lands in the process variable hello.
		workItemNode5.mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F_responseOutputX", "response", "String", null)), 
new DataDefinition("hello", "hello", "java.lang.Object", null), null, null));
		workItemNode5.done();
		workItemNode5.metaData("UniqueId", "_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F");
		workItemNode5.metaData("customAsync", "true");
		workItemNode5.metaData("Implementation", "Java");
		workItemNode5.metaData("elementname", "hello");
		workItemNode5.metaData("Type", "Service Task");
		workItemNode5.metaData("OperationRef", "_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F_ServiceOperation");
		workItemNode5.metaData("x", 368);
		workItemNode5.metaData("width", 154);
		workItemNode5.metaData("y", 187);
		workItemNode5.metaData("height", 102);
		StartNodeFactory<?> startNode6 = factory.startNode(6);
		startNode6.name("Start");
		// The start node is marked non-interrupting.
		startNode6.interrupting(false);
		startNode6.metaData("UniqueId", "_459575F0-71A6-4ECB-A809-AB04213A3EF9");
		startNode6.metaData("x", 232);
		startNode6.metaData("width", 56);
		startNode6.metaData("y", 210);
		startNode6.metaData("height", 56);
		startNode6.done();
		// Connections
		factory.connection(4, 1, "_8E6BB681-019C-4A65-A032-D491576578ED");		
		factory.connection(1, 2, "_B16F4B51-57C0-4959-A5EF-461A4A4E8FDE");		
		factory.connection(5, 3, "_081637BA-F35A-478C-AD70-72A1BDA1F4D6");		
		factory.connection(3, 4, "_7F64F507-4BD6-41E3-8789-D81D0D68D242");		
		factory.connection(6, 5, "_D13DA799-0FCC-4E7C-A97A-66943891C7F4");		
		// Checks the assembled graph before it is returned.
		factory.validate();
		return factory.getProcess();
	}

}
