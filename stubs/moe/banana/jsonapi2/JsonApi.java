// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the JSON:API type of a Resource class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonApi {
    String type();

    int priority() default 100;

    Policy policy() default Policy.SERIALIZATION_AND_DESERIALIZATION;
}
