/* Stand-in for ACRA's @ReportsCrashes, the crash reporter's configuration annotation (its form
   URL is the member j). */
package org.acra.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.acra.sender.HttpSender;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportsCrashes {
    HttpSender.Type reportType() default HttpSender.Type.FORM;

    String j() default "";
}
