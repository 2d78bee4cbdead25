/*
 * Builds greeting strings; a null name is concatenated as the text null, giving "Hello null!".
 */
package org.kie.kogito;

public class HelloService {

    public String hello(String name) {
        return "Hello " + name + "!";
    }

    public String bye(String name) {
        return "Bye " + name + "!";
    }
}
