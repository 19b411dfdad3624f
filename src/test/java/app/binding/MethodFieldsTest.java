/*
 * Checks that MethodFields is repeatable: two uses on one method are stored in
 * MethodFieldsContainer, visible through reflection at run time, each keeping its own fields and
 * value.
 */
package app.binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;

public class MethodFieldsTest {

    @MethodFields(fields = "a")
    @MethodFields(fields = "b", value = "other")
    void twice() {
    }

    @Test
    public void repeatsIntoContainerReadAtRunTime() throws Exception {
        Method m = getClass().getDeclaredMethod("twice");
        // Repeated uses are wrapped in the container, so a direct lookup finds none.
        assertNull(m.getAnnotation(MethodFields.class));
        MethodFields[] all = m.getAnnotation(MethodFields.MethodFieldsContainer.class).value();
        assertEquals(2, all.length);
        assertArrayEquals(new String[] {"a"}, all[0].fields());
        // The first use sets no value, so this is the default value.
        assertArrayEquals(new String[] {"this"}, all[0].value());
        assertArrayEquals(new String[] {"other"}, all[1].value());
    }
}
