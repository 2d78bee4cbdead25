/*
 * Tests the async greeting process over REST without credentials. Each test starts an instance
 * with a name and polls until hello or bye is filled. It then posts to the bye and complete
 * endpoints and covers list, schema, update, delete and unknown-id cases.
 */
package org.acme.travels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AsyncResourceTest {

    @Autowired
    TestRestTemplate rest;

    private String start(String name) {
        ResponseEntity<Map> created = rest.postForEntity("/async", Map.of("name", name), Map.class);
        assertEquals(HttpStatus.CREATED, created.getStatusCode());
        String id = (String) created.getBody().get("id");
        assertTrue(created.getHeaders().getLocation().getPath().endsWith("/async/" + id));
        return id;
    }

    /**
     * Polls at 100 ms intervals, at most 100 times (about 10 s), until the variable is non-null.
     * It sleeps before the first read and returns the last read even if the variable never
     * appeared, so the caller's assertion reports the failure.
     */
    private Map<?, ?> awaitVariable(String id, String variable) throws InterruptedException {
        Map<?, ?> instance = null;
        for (int i = 0; i < 100 && (instance == null || instance.get(variable) == null); i++) {
            Thread.sleep(100);
            instance = rest.getForObject("/async/" + id, Map.class);
        }
        return instance;
    }

    @Test
    void helloThenByeThenComplete() throws InterruptedException {
        String id = start("Ann");
        // Polling lets hello be filled after the start request has returned.
        assertEquals("Hello Ann!", awaitVariable(id, "hello").get("hello"));

        rest.postForObject("/async/" + id + "/bye", Map.of(), Map.class);
        // The bye value is awaited the same way; a start name of Bo would give "Bye Bo!".
        assertEquals("Bye Ann!", awaitVariable(id, "bye").get("bye"));

        rest.postForObject("/async/" + id + "/complete", Map.of(), Map.class);
        // After complete the instance has ended, so reading it gives 404.
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/async/" + id, Map.class).getStatusCode());
    }

    @Test
    void listSchemaUpdateTasksAndDelete() throws InterruptedException {
        String id = start("Bo");
        awaitVariable(id, "hello");
        assertTrue(rest.getForObject("/async", List.class).stream().anyMatch(o -> id.equals(((Map<?, ?>) o).get("id"))));
        assertTrue(((Map<?, ?>) rest.getForObject("/async/schema", Map.class).get("properties")).containsKey("hello"));
        // This process is expected to expose no open tasks, so the list is empty.
        assertEquals(List.of(), rest.getForObject("/async/" + id + "/tasks", List.class));

        ResponseEntity<Map> put = rest.exchange("/async/" + id, HttpMethod.PUT, new HttpEntity<>(Map.of("name", "Bo", "hello", "Hi Bo")), Map.class);
        // The update response echoes the new hello value.
        assertEquals("Hi Bo", put.getBody().get("hello"));

        rest.delete("/async/" + id);
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/async/" + id, Map.class).getStatusCode());
    }

    @Test
    void unknownInstanceIsNotFound() {
        // Reading, posting to bye and deleting an unknown id must each give 404.
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/async/unknown", Map.class).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, rest.postForEntity("/async/unknown/bye", Map.of(), Map.class).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, rest.exchange("/async/unknown", HttpMethod.DELETE, null, Map.class).getStatusCode());
    }
}
