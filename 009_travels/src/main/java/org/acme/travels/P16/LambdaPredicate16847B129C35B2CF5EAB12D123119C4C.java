/*
 * Rule condition that accepts a Person only when their age is above 18, exposed as a single shared
 * enum instance.
 */
package org.acme.travels.P16;

import org.acme.travels.Person;
import org.drools.compiler.kie.builder.MaterializedLambda;
import org.drools.model.functions.Predicate1;
import org.drools.modelcompiler.util.EvaluationUtil;

@MaterializedLambda
public enum LambdaPredicate16847B129C35B2CF5EAB12D123119C4C implements Predicate1<Person> {

    INSTANCE;

    public static final String EXPRESSION_HASH = "A14534181BDAB950D84BDF78ACC34B55";

    @Override
    public boolean test( Person _this) {
        // The comparison is strict, so an age of 18 fails and 19 passes.
        return EvaluationUtil.greaterThanNumbers( _this.getAge(), 18 );
    }
}
