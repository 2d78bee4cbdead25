/*
 * Registry the engine asks for processes by id. Every call streams the Process beans afresh
 * through the ObjectProvider, so answers follow the beans present at that moment.
 */
package org.kie.kogito.app;

import java.util.Collection;
import java.util.stream.Collectors;

import org.kie.kogito.Model;
import org.kie.kogito.process.Process;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

@Component
public class Processes implements org.kie.kogito.process.Processes {

    // The process beans need the Application, which holds this engine: look them up only when asked.
    private final ObjectProvider<Process<? extends Model>> processes;

    public Processes(ObjectProvider<Process<? extends Model>> processes) {
        this.processes = processes;
    }

    @Override
    public Process<? extends Model> processById(String processId) {
        // Returns the first process whose id matches, or null when none does; with duplicate ids
        // the provider's order decides which one.
        return processes.stream().filter(p -> p.id().equals(processId)).findFirst().orElse(null);
    }

    @Override
    public Collection<String> processIds() {
        // Builds a new list on each call; duplicate ids are not removed.
        return processes.stream().map(Process::id).collect(Collectors.toList());
    }
}
