/*
 * Declares a qualifier directly below TypeBound, usable on type uses and type parameters and
 * retained at runtime.
 */
package app.annotation;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf(TypeBound.class)
public @interface TypeParamBound {

}
