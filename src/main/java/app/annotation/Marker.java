package app.annotation;

import c3.f0;
import c3.h_2;
import c3.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
@Documented
@h_2
@q_2
@f0(NonNullType.class)
public @interface Marker {

}
