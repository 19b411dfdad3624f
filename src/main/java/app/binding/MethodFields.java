package app.binding;

import c3.a0_2;
import c3.p_2;
import c3.x_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repeatable: several uses on one method or constructor are stored in MethodFieldsContainer, whose
 * targets and retention must stay compatible.
 */
@p_2
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Repeatable(MethodFields.MethodFieldsContainer.class)
@Documented
@x_2(qualifier = NamedValue.class)
public @interface MethodFields {

    // fields has no default, so every use must supply it. value defaults to {"this"}.
    @a0_2("value")
    String[] fields();

    String[] value() default {"this"};

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @x_2(qualifier = NamedValue.class)
    @p_2
    @interface MethodFieldsContainer {

        MethodFields[] value();

    }
}
