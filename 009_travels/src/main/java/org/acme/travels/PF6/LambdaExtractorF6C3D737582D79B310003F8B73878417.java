/*
 * Provides one shared function that reads a Person's age and reports a fixed hash string
 * identifying that expression.
 */
package org.acme.travels.PF6;

import org.acme.travels.Person;
import org.drools.compiler.kie.builder.MaterializedLambda;
import org.drools.model.functions.Function1;
import org.drools.model.functions.HashedExpression;

@MaterializedLambda
public enum LambdaExtractorF6C3D737582D79B310003F8B73878417 implements Function1<Person, Integer>, HashedExpression {

    INSTANCE;
    public static final String EXPRESSION_HASH = "5304D0F915BA9118A48705AB560D2163";

    public String getExpressionHash() {
        return EXPRESSION_HASH;
    }

    @Override
    public Integer apply( Person _this) {
        // The age comes back as an Integer, and a null Person argument throws NullPointerException
        // here.
        return _this.getAge();
    }
}
