/*
 * Describes a rule project to the Drools canonical model runtime: one knowledge base,
 * defaultKieBase, backed by a single rule model, with one stateless and one stateful session.
 * getModels supplies the model, getModelsForKieBase maps a base name to it, and getKieModuleModel
 * builds the matching module configuration. Each call builds new objects and keeps no state.
 */
package org.drools.project.model;

import java.util.Arrays;
import java.util.List;

import org.acme.travels.Rules2E460E98FBDF296CF50748F35F942A65;
import org.drools.compiler.kproject.ReleaseIdImpl;
import org.drools.model.Model;
import org.drools.modelcompiler.CanonicalKieModuleModel;
import org.kie.api.KieServices;
import org.kie.api.builder.ReleaseId;
import org.kie.api.builder.model.KieBaseModel;
import org.kie.api.builder.model.KieModuleModel;
import org.kie.api.builder.model.KieSessionModel;
import org.kie.api.conf.EventProcessingOption;
import org.kie.api.runtime.conf.ClockTypeOption;

public class ProjectModel implements CanonicalKieModuleModel {

    public String getVersion() {
        return "0.9.1-SNAPSHOT";
    }

    public List<Model> getModels() {
        // Creates a new model instance on every call; Arrays.asList returns a fixed-size list.
        return Arrays.asList(new Rules2E460E98FBDF296CF50748F35F942A65());
    }

    public List<Model> getModelsForKieBase(java.lang.String kieBaseName) {
        // Only defaultKieBase, the one base declared in getKieModuleModel, is accepted; any other
        // name throws, and a null name makes the string switch throw NullPointerException.
        switch (kieBaseName) {
            case "defaultKieBase": return getModels();
            default: throw new IllegalArgumentException("Unknown KieBase: " + kieBaseName);
        }
    }

    public ReleaseId getReleaseId() {
        // Fixed coordinates, unrelated to the value from getVersion.
        return new ReleaseIdImpl( "dummy", "dummy", "0.0.0");
    }

    public KieModuleModel getKieModuleModel() {
        KieModuleModel kModuleModel = KieServices.get().newKieModuleModel();

        KieBaseModel kieBaseModel_defaultKieBase = kModuleModel.newKieBaseModel( "defaultKieBase" );

        kieBaseModel_defaultKieBase.setDefault( true );
        kieBaseModel_defaultKieBase.setEventProcessingMode( EventProcessingOption.CLOUD );
        // The wildcard puts every package into this base.
        kieBaseModel_defaultKieBase.addPackage( "*" );
        KieSessionModel kieSessionModel_defaultStatelessKieSession = kieBaseModel_defaultKieBase.newKieSessionModel( "defaultStatelessKieSession" );
        // Both sessions are marked default, but they differ in type, so each is the default for
        // its own kind.
        kieSessionModel_defaultStatelessKieSession.setDefault( true );
        kieSessionModel_defaultStatelessKieSession.setType( KieSessionModel.KieSessionType.STATELESS );
        kieSessionModel_defaultStatelessKieSession.setClockType( ClockTypeOption.get( "realtime" ) );
        KieSessionModel kieSessionModel_defaultKieSession = kieBaseModel_defaultKieBase.newKieSessionModel( "defaultKieSession" );
        kieSessionModel_defaultKieSession.setDefault( true );
        kieSessionModel_defaultKieSession.setType( KieSessionModel.KieSessionType.STATEFUL );
        kieSessionModel_defaultKieSession.setClockType( ClockTypeOption.get( "realtime" ) );

        return kModuleModel;
    }
}
