/*
 * Declares a Checker Framework qualifier directly below NonNullType. It is the hierarchy's default
 * and is applied to literals.
 */
package app.annotation;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.QualifierForLiterals;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The empty target list keeps it from being written in source, so the checker only applies it
 * implicitly.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@Documented
@DefaultQualifierInHierarchy
@QualifierForLiterals
@SubtypeOf(NonNullType.class)
public @interface Marker {

}
