/*
 * Checks whether a Person's age is greater than 18, exposed as one stateless predicate constant
 * for the rule engine to call.
 */
package org.acme.travels.P2C;

import org.acme.travels.Person;
import org.drools.compiler.kie.builder.MaterializedLambda;
import org.drools.model.functions.Predicate1;
import org.drools.modelcompiler.util.EvaluationUtil;

@MaterializedLambda
public enum LambdaPredicate2CAB5791D8F0E973E04F28A4452B283D implements Predicate1<Person> {

    /**
     * The single constant means every caller shares one stateless instance.
     */
    INSTANCE;

    public static final String EXPRESSION_HASH = "A14534181BDAB950D84BDF78ACC34B55";

    @Override
    public boolean test(Person person) throws Exception {
        // The age is compared numerically against 18, so an age of 18 yields false and 19 yields
        // true.
        return EvaluationUtil.greaterThanNumbers( person.getAge(), 18);
    }
}
