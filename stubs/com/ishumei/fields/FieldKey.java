// Stand-in for Shumei's FieldKey annotation (com.ishumei.fields, not served here): the short key a report field is sent under.
package com.ishumei.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {
    String value();
}
