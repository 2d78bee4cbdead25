/*
 * Drools predicate, held as a single enum instance, that accepts a Person only when their age
 * exceeds 18.
 */
package org.acme.travels;

@org.drools.compiler.kie.builder.MaterializedLambda
public enum LambdaPredicate6E23AB14D7F8CE319BD7283B46C6EA5D implements org.drools.model.functions.Predicate1<Person> {

    INSTANCE;

    public static final String EXPRESSION_HASH = "A14534181BDAB950D84BDF78ACC34B55";

    @Override
    public boolean test(Person _this) {
        // Strict comparison: age 19 passes, age 18 fails.
        return (org.drools.modelcompiler.util.EvaluationUtil.greaterThanNumbers(_this.getAge(), 18));
    }
}
