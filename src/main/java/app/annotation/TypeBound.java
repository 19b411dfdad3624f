package app.annotation;

import c3.f0;
import c3.h_2;
import c3.i0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained and allowed on both type parameters and type uses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Documented
@h_2
@c3.e_2(types = Void.class, value = {i0.UPPER_BOUND, i0.LOWER_BOUND})
@f0({})
public @interface TypeBound {

}
