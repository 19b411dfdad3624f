/*
 * Declares the polymorphic qualifier for the NamedValue hierarchy.
 */
package app.binding;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@PolymorphicQualifier(NamedValue.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseMarker {
}
