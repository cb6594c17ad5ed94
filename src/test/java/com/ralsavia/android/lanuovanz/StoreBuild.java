/*
 * Changes the resource package Robolectric loads for a test class. The build system properties are
 * copied, and in the android_resource_apk path resources.ap_ becomes resources-<store>.ap_, with
 * the store taken from the class's Store annotation.
 */
package com.ralsavia.android.lanuovanz;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class as a store's build of the app (@StoreBuild.Store("samsung")): the resources the
 * build packaged under that store's package name (com.ralsavia.samsung.lanuovanz), so the app is
 * installed as that build.
 */
public class StoreBuild extends RobolectricTestRunner {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Store {
        String value();
    }

    public StoreBuild(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties build = new Properties();
        build.putAll(super.getBuildSystemApiProperties());
        // The test class must carry the Store annotation; without it getAnnotation returns null
        // and this line throws.
        String store = getTestClass().getJavaClass().getAnnotation(Store.class).value();
        build.setProperty("android_resource_apk", build.getProperty("android_resource_apk").replace("resources.ap_", "resources-" + store + ".ap_"));
        return build;
    }
}
