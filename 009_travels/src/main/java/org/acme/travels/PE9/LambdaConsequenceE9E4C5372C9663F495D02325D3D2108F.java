/*
 * Rule action that marks a matched Person as adult, then reports that change to the rule engine.
 */
package org.acme.travels.PE9;

import org.acme.travels.DomainClassesMetadata2E460E98FBDF296CF50748F35F942A65;
import org.acme.travels.Person;
import org.drools.compiler.kie.builder.MaterializedLambda;
import org.drools.model.BitMask;
import org.drools.model.Drools;
import org.drools.model.functions.Block2;

@MaterializedLambda
public enum LambdaConsequenceE9E4C5372C9663F495D02325D3D2108F implements Block2<Drools, Person> {

    INSTANCE;

    public static final String EXPRESSION_HASH = "8BFD0A7608EC312E61AC2DDF2D5C5E7C";

    /**
     * The mask is built from Person metadata naming only the "adult" property.
     */
    private final BitMask mask_$person = BitMask.getPatternMask(DomainClassesMetadata2E460E98FBDF296CF50748F35F942A65.org_acme_travels_Person_Metadata_INSTANCE, "adult");

    @Override
    public void execute( Drools drools, Person $person) throws Exception {
        $person.setAdult( true );
        // The update call follows the setter so the engine sees the new value, and it is limited
        // by that mask.
        drools.update( $person, mask_$person );
    }
}
