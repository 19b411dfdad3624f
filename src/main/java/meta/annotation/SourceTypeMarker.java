/*
 * Checker Framework type qualifier for type uses and type parameters, dropped after compilation.
 */
package meta.annotation;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Having no supertypes makes it the top of its hierarchy. As the default it covers unannotated
 * types, and being invisible keeps it out of checker messages.
 */
@SubtypeOf({})
@InvisibleQualifier
@DefaultQualifierInHierarchy
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface SourceTypeMarker {

}
