/*
 * Declares a repeatable precondition for methods and constructors. The checker requires the listed
 * expressions to carry NamedValue before a call, and overriding methods inherit the requirement.
 */
package app.binding;

import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PreconditionAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Repeatable(MethodFields.MethodFieldsContainer.class)
@Documented
@PreconditionAnnotation(qualifier = NamedValue.class)
public @interface MethodFields {

    // Becomes the value argument of the required NamedValue qualifier.
    @QualifierArgument("value")
    String[] fields();

    // The expressions the precondition covers; by default only the receiver.
    String[] value() default {"this"};

    // Container that lets MethodFields appear more than once on one method or constructor.
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @PreconditionAnnotation(qualifier = NamedValue.class)
    @InheritedAnnotation
    @interface MethodFieldsContainer {

        MethodFields[] value();

    }
}
