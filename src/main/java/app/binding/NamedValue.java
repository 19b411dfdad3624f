package app.binding;

import c3.f0;
import c3.h_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained on type uses and type parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@h_2
@f0({})
public @interface NamedValue {

    // The empty default lets it be written with no arguments.
    String[] value() default {};

}
