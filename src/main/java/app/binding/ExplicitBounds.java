package app.binding;

import c3.f0;
import c3.g0;
import c3.i0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained on type uses and type parameters, unlike TypeUseMarker.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0(NamedValue.class)
@g0({i0.EXPLICIT_LOWER_BOUND, i0.EXPLICIT_UPPER_BOUND})
public @interface ExplicitBounds {
}
