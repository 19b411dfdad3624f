package app.binding;

import c3.w_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@w_2(NamedValue.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseMarker {
}
