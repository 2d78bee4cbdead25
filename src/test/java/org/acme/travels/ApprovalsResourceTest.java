/*
 * Tests the approvals REST API end to end on a random port. It starts instances as the basic-auth
 * user and walks the two approval tasks as different managers. It also checks update, task abort,
 * instance delete, task schemas and the listed addons. Instances outlive a test inside Spring's
 * shared application context, so each check goes by the id its own test started.
 */
package org.acme.travels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.kie.kogito.app.Application;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApprovalsResourceTest {

    /**
     * Start request body with the traveller nested as a plain map, which the JSON binding turns
     * into the model's Traveller.
     */
    private static final Map<String, Object> ANN = Map.of("traveller", Map.of("firstName", "Ann", "lastName", "Lee", "email", "ann@example.org"));

    @Autowired
    TestRestTemplate rest;

    @Autowired
    Application application;

    /**
     * The signed-in template sends the configured user's credentials; the plain rest template
     * sends none, which rolesAllowedNeedsSignIn relies on.
     */
    private TestRestTemplate john() {
        return rest.withBasicAuth("john", "john");
    }

    @SuppressWarnings("unchecked")
    private String start() {
        // The raw Map response type leaves nested objects as maps, hence the unchecked casts.
        ResponseEntity<Map> created = john().postForEntity("/approvals", ANN, Map.class);
        assertEquals(HttpStatus.CREATED, created.getStatusCode());
        String id = (String) created.getBody().get("id");
        // The Location header must end with the new instance's own path.
        assertTrue(created.getHeaders().getLocation().getPath().endsWith("/approvals/" + id));
        assertEquals("Ann", ((Map<String, Object>) created.getBody().get("traveller")).get("firstName"));
        return id;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> tasks(String id, String user) {
        // The acting user and group travel as query parameters; the request itself is signed in.
        return john().getForObject("/approvals/" + id + "/tasks?user=" + user + "&group=managers", List.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    void approvalGoesThroughBothLinesAndEnds() {
        String id = start();
        // The new instance must be in the list, which may also hold instances from other tests.
        assertTrue(((List<Map<String, Object>>) john().getForObject("/approvals", List.class)).stream().anyMatch(o -> id.equals(o.get("id"))));

        List<Map<String, Object>> tasks = tasks(id, "manager");
        assertEquals(1, tasks.size());
        assertEquals("firstLineApproval", tasks.get(0).get("name"));
        // A task URL is instance id, task name and task id, followed by the acting user and group.
        String first = "/approvals/" + id + "/firstLineApproval/" + tasks.get(0).get("id") + "?user=manager&group=managers";
        // Task reads and completions go through the unsigned template, carrying the user only in
        // the query string.
        assertEquals("Ann", ((Map<String, Object>) rest.getForObject(first, Map.class).get("traveller")).get("firstName"));

        Map<String, Object> afterFirst = rest.postForObject(first, Map.of("approved", true), Map.class);
        // The response is the model after completion: the acting user is expected as approver and
        // the approved value as firstLineApproval.
        assertEquals("manager", afterFirst.get("approver"));
        assertEquals(true, afterFirst.get("firstLineApproval"));

        assertTrue(tasks(id, "manager").isEmpty(), "the first approver is excluded from the second line");
        // Another manager of the same group must see the second-line task.
        tasks = tasks(id, "mary");
        assertEquals("secondLineApproval", tasks.get(0).get("name"));
        String second = "/approvals/" + id + "/secondLineApproval/" + tasks.get(0).get("id") + "?user=mary&group=managers";
        assertNotNull(rest.getForObject(second, Map.class).get("traveller"));
        assertEquals(true, rest.postForObject(second, Map.of("approved", true), Map.class).get("secondLineApproval"));

        // After the second approval the process has ended, so reading the instance gives 404.
        assertEquals(HttpStatus.NOT_FOUND, john().getForEntity("/approvals/" + id, Map.class).getStatusCode());
    }

    @Test
    void rolesAllowedNeedsSignIn() {
        // Without credentials, both starting and listing must be refused with 403.
        assertEquals(HttpStatus.FORBIDDEN, rest.postForEntity("/approvals", ANN, Map.class).getStatusCode());
        assertEquals(HttpStatus.FORBIDDEN, rest.getForEntity("/approvals", String.class).getStatusCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    void updateAndAbort() {
        String id = start();
        // The update body carries a traveller without a last name.
        Map<String, Object> changed = Map.of("traveller", Map.of("firstName", "Ann", "email", "ann@new.org"));
        ResponseEntity<Map> put = john().exchange("/approvals/" + id, HttpMethod.PUT, new HttpEntity<>(changed), Map.class);
        assertEquals("ann@new.org", ((Map<String, Object>) put.getBody().get("traveller")).get("email"));
        // A fresh read confirms the change was stored and not only echoed.
        assertEquals("ann@new.org", ((Map<String, Object>) john().getForObject("/approvals/" + id, Map.class).get("traveller")).get("email"));

        String task = "/approvals/" + id + "/firstLineApproval/" + tasks(id, "manager").get(0).get("id") + "?user=manager&group=managers";
        // Deleting a task aborts it; the task stays listed with phase status Aborted.
        rest.delete(task);
        assertEquals("Aborted", tasks(id, "manager").get(0).get("phaseStatus"));

        // A second instance checks whole-instance delete: the first delete gives 200, and a repeat
        // gives 404 because the instance is gone.
        String other = start();
        assertEquals(HttpStatus.OK, john().exchange("/approvals/" + other, HttpMethod.DELETE, null, Map.class).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, john().getForEntity("/approvals/" + other, Map.class).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, john().exchange("/approvals/" + other, HttpMethod.DELETE, null, Map.class).getStatusCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    void taskSchemasWithAndWithoutPhases() {
        // The process-level task schema needs no instance and must list the approved output.
        Map<String, Object> schema = rest.getForObject("/approvals/secondLineApproval/schema", Map.class);
        assertTrue(((Map<String, Object>) schema.get("properties")).containsKey("approved"));

        String id = start();
        String task = "/approvals/" + id + "/firstLineApproval/" + tasks(id, "manager").get(0).get("id") + "/schema?user=manager&group=managers";
        // A live task's schema also lists its allowed phases; the list is printed if the check
        // fails.
        List<String> phases = (List<String>) rest.getForObject(task, Map.class).get("phases");
        assertTrue(phases.contains("complete") && phases.contains("abort"), phases.toString());
    }

    @Test
    void configListsTheAddons() {
        // Checks the exact addons, in order, that the application config reports.
        assertEquals(List.of("process-management", "jobs-management"), application.config().addons().availableAddons());
    }
}
